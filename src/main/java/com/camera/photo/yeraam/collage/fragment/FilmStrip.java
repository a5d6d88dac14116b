/*
 * Builds the film-strip collage twice, as a vertical strip and a horizontal strip, from the photo
 * paths in Collage_MainActivity.ImageList. The frame and divider pages of the strip asset that
 * match the photo count are scaled from a 700-wide design to the screen width. Each page entry
 * becomes one cell per photo in each strip. Each photo is decoded once into its vertical cell, and
 * that drawable is shared with the horizontal cell. Only one strip's scroll view is visible at a
 * time, and save captures whichever strip is showing, while the background setters style both
 * strips.
 */
package com.camera.photo.yeraam.collage.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.CollageTouchView;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.util.Json_StripDivider;
import com.camera.photo.yeraam.collage.util.Json_StripFrame;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The strip collage: the picked photos one after another on a film strip, down or across. The
 * strip asset gives each photo's frame (width and height of a 700 wide strip) and the divider
 * before it (its thickness, the strip's side margin and the frame it leads).
 */
public class FilmStrip extends BaseFragment {

	static final String LAYOUTS = "strip_layouts.json";

	public View stripViewVertical, stripViewHorizontal;
	/** The rounding that the cells take, from the strip's round bar. */
	public int roundProgress;
	public ArrayList<CollageTouchView> verticalImageList = new ArrayList<CollageTouchView>();
	public ArrayList<CollageTouchView> horizontalImageList = new ArrayList<CollageTouchView>();
	View verticalScroll, horizontalScroll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.film_strip, container, false);
		verticalScroll = view.findViewById(R.id.strip_scroll_vertical);
		horizontalScroll = view.findViewById(R.id.strip_scroll_horizontal);
		stripViewVertical = view.findViewById(R.id.strip_vertical);
		stripViewHorizontal = view.findViewById(R.id.strip_horizontal);
		int count = Collage_MainActivity.ImageList.size();
		ArrayList<HashMap<String, String>> frames = page(new Json_StripFrame(getActivity()).readJsonFile(LAYOUTS), count);
		ArrayList<HashMap<String, String>> dividers = page(new Json_StripDivider(getActivity()).readJsonFile(LAYOUTS), count);
		// Scales design units to pixels. On a 1080-pixel-wide screen the scale is about 1.543, so
		// a frame 350 units wide becomes 540 pixels.
		float scale = getResources().getDisplayMetrics().widthPixels / 700f;
		for (int i = 0; i < count; i++) {
			// Each chosen page must hold at least count entries for these lookups to succeed.
			HashMap<String, String> frame = frames.get(i), divider = dividers.get(i);
			int w = (int) (Integer.parseInt(frame.get("width")) * scale), h = (int) (Integer.parseInt(frame.get("height")) * scale);
			// In the vertical strip, the divider thickness becomes the top margin and the side
			// margin goes left and right. The horizontal strip swaps the frame's width and height,
			// uses the thickness as a left margin, and puts the side margin above and below.
			int gap = (int) (Integer.parseInt(divider.get("widthORheight")) * scale), side = (int) (Integer.parseInt(divider.get("margin")) * scale);
			int position = Integer.parseInt(frame.get("position"));
			verticalImageList.add(cell(stripViewVertical, position, w, h, side, gap, side, 0));
			horizontalImageList.add(cell(stripViewHorizontal, position, h, w, gap, side, 0, side));
		}
		for (int i = 0; i < count; i++) {
			// compressImage may return null, which leaves the cell empty. The horizontal cell then
			// gets the very same drawable object.
			verticalImageList.get(i).setImageBitmap(compressImage(Collage_MainActivity.ImageList.get(i)));
			horizontalImageList.get(i).setImageDrawable(verticalImageList.get(i).getDrawable());
		}
		button_verticalClicked();
		return view;
	}

	/** The page of the strip asset with a frame for each photo. */
	static ArrayList<HashMap<String, String>> page(ArrayList<ArrayList<HashMap<String, String>>> pages, int count) {
		// Returns the first page whose size equals the photo count. With three photos and pages of
		// sizes 2, 3 and 4 it picks the second page; with no match it falls back to the first
		// page.
		for (ArrayList<HashMap<String, String>> page : pages) {
			if (page.size() == count) {
				return page;
			}
		}
		return pages.get(0);
	}

	CollageTouchView cell(View strip, int position, int w, int h, int left, int top, int right, int bottom) {
		CollageTouchView cell = new CollageTouchView(getActivity());
		cell.progress = roundProgress;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.setMargins(left, top, right, bottom);
		((LinearLayout) strip).addView(cell, Math.min(position, ((LinearLayout) strip).getChildCount()), params);
		return cell;
	}

	public void button_verticalClicked() {
		verticalScroll.setVisibility(View.VISIBLE);
		horizontalScroll.setVisibility(View.GONE);
	}

	public void button_HorizontalClicked() {
		verticalScroll.setVisibility(View.GONE);
		horizontalScroll.setVisibility(View.VISIBLE);
	}

	public void save() {
		// The scroll views' visibility is the only record of the chosen orientation, so it decides
		// which strip is captured.
		new SaveImage(verticalScroll.getVisibility() == View.VISIBLE ? stripViewVertical : stripViewHorizontal).execute();
	}

	public void setBackground(BitmapDrawable bitmapDrawable) {
		stripViewVertical.setBackgroundDrawable(bitmapDrawable);
		// The horizontal strip gets a new drawable from the same constant state, so the two views
		// do not share one drawable object and its bounds.
		stripViewHorizontal.setBackgroundDrawable(bitmapDrawable.getConstantState().newDrawable());
	}

	public void setBackgroundColor(int color) {
		stripViewVertical.setBackgroundColor(color);
		stripViewHorizontal.setBackgroundColor(color);
	}
}
