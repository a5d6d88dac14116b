/*
 * Shows sticker thumbnails from the shared static list pic, loading each one with Picasso into the
 * cell's ImageView. Creating an adapter clears pic, so the list has to be filled after
 * construction. getStickerId maps a position back to the sticker's image name, and child views are
 * found once and then cached through ViewHolder.get.
 */
package com.camera.photo.yeraam.collage.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.stickerapihhitter.ImageValues;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {

	/**
	 * Static, so every instance and getStickerId read the same list.
	 */
	public static ArrayList<ImageValues> pic=new ArrayList<ImageValues>();
	LayoutInflater inflater ;
	Context context;
	StickerAdapter adapter;
	public int selected_mark_pos = -1;
	public  StickerAdapter(Context context){
		Log.d("abcd", "Constructor");
		pic.clear();
		adapter = this;
		this.context=context;
		inflater = (LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside pic.
	 */
	public static String getStickerId(int position){
		return pic.get(position).getImageName();
	}

	@Override
	public int getCount() {
		return pic.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int pos, View convertview, ViewGroup vg) {
		// Inflating against vg with attachToRoot false keeps the XML root's layout params without
		// adding the view to the parent.
		if(convertview==null)
			convertview=LayoutInflater.from(context).inflate(R.layout.inflate_imageview_and,vg,false);

		ImageView img=ViewHolder.get(convertview, R.id.image_inflate_sticker);
        ImageView select_mark = ViewHolder.get(convertview,R.id.icon_background);

        if(selected_mark_pos == pos){
            select_mark.setVisibility(View.GONE);
        }else{
            select_mark.setVisibility(View.GONE);
        }
		if(img!=null){
			// Because of fit, Picasso waits until the ImageView has a size and then resizes to it,
			// showing the placeholder until then; a new request on a recycled ImageView replaces
			// its earlier one.
			Picasso.with(context)
			.load(pic.get(pos).getThumbnail())
		   .placeholder(R.drawable.pe_circle)
			.fit().noFade()	
			.into(img);
		}
		return convertview;
	}

	public static class ViewHolder
	{
		/**
		 * Keeps a SparseArray of children in the view's tag, created on first use, and returns the
		 * cached child for an id or finds and stores it. The cast is unchecked, so the caller's
		 * type must match the real view, and a tag already holding another type throws
		 * ClassCastException.
		 */
		public static <T extends View> T get(View view, int id)
		{
			SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
			if (viewHolder == null)
			{
				viewHolder = new SparseArray<View>();
				view.setTag(viewHolder);
			}
			View childView = viewHolder.get(id);
			if (childView == null)
			{
				childView = view.findViewById(id);
				viewHolder.put(id, childView);
			}
			return (T) childView;
		}
	}


}
