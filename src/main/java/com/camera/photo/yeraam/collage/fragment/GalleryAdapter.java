/*
 * Lists device photos for the picker grid as fixed-height, centre-cropped tiles, which the image
 * loader fills from file URIs. addAll replaces the whole data set. Selection state lives on each
 * CustomGallery item's isSeleted flag, which selectDATA sets and getSelected reads back.
 */
package com.camera.photo.yeraam.collage.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The device photos of the picker grid, each shown through the image loader.
 */
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<CustomGallery> data = new ArrayList<CustomGallery>();
	private boolean isActionMultiplePick;

	public GalleryAdapter(Context context, ImageLoader imageLoader) {
		this.context = context;
		this.imageLoader = imageLoader;
	}

	public void setMultiplePick(boolean isMultiplePick) {
		isActionMultiplePick = isMultiplePick;
	}

	/**
	 * Replaces rather than appends: earlier items are dropped before the new ones are added.
	 */
	public void addAll(ArrayList<CustomGallery> files) {
		data.clear();
		data.addAll(files);
		notifyDataSetChanged();
	}

	public ArrayList<CustomGallery> getSelected() {
		ArrayList<CustomGallery> selected = new ArrayList<CustomGallery>();
		for (CustomGallery item : data) {
			if (item.isSeleted) {
				selected.add(item);
			}
		}
		return selected;
	}

	/** Marks the item picked and returns the picked items, the clicked one first. */
	public ArrayList<CustomGallery> selectDATA(int position) {
		CustomGallery clicked = data.get(position);
		// In single-pick mode the clicked item is marked as not picked, yet it still heads the
		// returned list.
		clicked.isSeleted = isActionMultiplePick;
		ArrayList<CustomGallery> selected = getSelected();
		// Removing the item and then inserting it at 0 keeps the clicked item exactly once, in
		// first place. For example, picked items A and C with C clicked give C, A.
		selected.remove(clicked);
		selected.add(0, clicked);
		return selected;
	}

	public int getCount() {
		return data.size();
	}

	public CustomGallery getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Tiles fill the column width and stand 100 dp tall.
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (100 * context.getResources().getDisplayMetrics().density)));
		}
		imageLoader.displayImage("file://" + data.get(position).sdcardPath, imageView);
		return imageView;
	}
}
