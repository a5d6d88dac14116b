package com.camera.photo.yeraam.overlay_fx;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.camera.photo.yeraam.R;

import java.util.List;

/**
 * This adapter holds the overlay preview images and their names
 * 
 * @see BaseAdapter
 * 
 */
public class HorizontalImageAdapterOverlay extends BaseAdapter {
	/**
	 * A value of -1 means no item is selected. Whoever changes this field must refresh the adapter
	 * for the selection mark to move.
	 */
	public int selected_mark_pos = -1;
	private List<Bitmap> plotsImages;
	private LayoutInflater l_Inflater;
	/**
	 * The holder is static, so it is shared by every instance of the adapter; it is only valid
	 * while getView is running.
	 */
	private static ViewHolder holder;
	private String[] strings;

	/**
	 * This view holder class to a holder item view
	 */
	private static class ViewHolder {
		ImageView imageView;
		ImageView select_mark;
		TextView mEffectName;
	}

	/**
	 * Constructor to initialize and store the data.
	 * 
	 * @param context
	 * @param plotsImages
	 */
	public HorizontalImageAdapterOverlay(Context context,
			List<Bitmap> plotsImages) {
		this.plotsImages = plotsImages;
		l_Inflater = LayoutInflater.from(context);
		// Item names come from R.array.blendlist by position, so the array needs at least as many
		// entries as there are images, or getView will index past its end.
		strings = context.getResources().getStringArray(R.array.blendlist);
	}

	/**
	 * Getting the number of item from the arraylist
	 */
	@Override
	public int getCount() {
		return plotsImages.size();
	}

	/**
	 * Items and ids are not exposed; callers work with positions only.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * This function handle the UI as per the layout xml file
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused; the holder saved in the tag spares repeated
		// findViewById calls.
		if (convertView == null) {

			/**
			 * ViewHolder caches the child views of the item layout
			 */

			holder = new ViewHolder();
			convertView = l_Inflater
					.inflate(
							R.layout.overlay_collagefilterlist_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.icon);
			holder.select_mark = (ImageView) convertView
					.findViewById(R.id.icon_background);
			holder.mEffectName = (TextView) convertView
					.findViewById(R.id.effects_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The mark is set on every bind so that a reused row does not keep the previous row's
		// state.
		if (selected_mark_pos == position) {
			holder.select_mark.setVisibility(View.VISIBLE);
		} else {
			holder.select_mark.setVisibility(View.GONE);
		}

		holder.mEffectName.setText(strings[position]);
		holder.imageView.setImageBitmap(plotsImages.get(position));
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		return convertView;
	}
}
