/*
 * Shows effect thumbnails, one image for each drawable id in array. A view is inflated only when
 * none is offered for reuse; it is tagged with a ViewHolder and recycled on later calls, when only
 * its image is changed.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

public class EffectAdapter extends BaseAdapter {
	/**
	 * Thumbnail order here is the order shown, so a position indexes this array directly.
	 */
	public int[] array={
			R.drawable.banner_thumb_curve,R.drawable.banner_thumb_pixelization,
			R.drawable.banner_thumb_prespective,R.drawable.banner_thumb_mirroreffect,
			R.drawable.banner_thumb_lightpainting,R.drawable.banner_thumb_fireworks
	};
	Context context;
	public EffectAdapter(Context con) {
		context=con;
	}
	public int getCount() {
		return array.length;
	}

	public Object getItem(int pos) {
		return array.length;
	}

	public long getItemId(int position) {
		return array.length;
	}
	private class ViewHolder {
		  ImageView imageView;
		  
		 }
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;
		
		// Inflating happens only without a recycled view; the holder tag saves repeating
		// findViewById on reuse.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.smallbanner_adapter, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img_vw);
		
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.imageView.setImageResource(array[pos]);
	
		
		return convertView;
	}

}
