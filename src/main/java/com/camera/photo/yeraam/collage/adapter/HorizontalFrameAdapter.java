/*
 * Feeds a horizontal TwoWayView with one square ImageView per drawable in the given list, in list
 * order.
 */
package com.camera.photo.yeraam.collage.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import org.lucasr.twowayview.TwoWayView;

/**
 * The style thumbnails of the grid, one square image each.
 */
public class HorizontalFrameAdapter extends BaseAdapter {

	private Context context;
	private List<Drawable> drawables;

	public HorizontalFrameAdapter(Context context, List<Drawable> drawables) {
		this.context = context;
		this.drawables = drawables;
	}

	public int getCount() {
		return drawables.size();
	}

	public Object getItem(int position) {
		return drawables.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is cast straight to ImageView because this adapter creates no other kind of
		// view.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Converts 60 dp to pixels; at density 2.0 each square is 120 by 120 pixels.
			int size = (int) (60 * context.getResources().getDisplayMetrics().density);
			imageView = new ImageView(context);
			imageView.setLayoutParams(new TwoWayView.LayoutParams(size, size));
			// The padding is 4 raw pixels and is not scaled by density, so it looks thinner on
			// dense screens.
			imageView.setPadding(4, 4, 4, 4);
		}
		imageView.setImageDrawable(drawables.get(position));
		return imageView;
	}
}
