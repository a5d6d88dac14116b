package com.camera.photo.yeraam.collage.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.camera.photo.yeraam.collage.CollageTouchView;

import java.util.ArrayList;

/**
 * The strip collage (issue #8): what the grid needs to compile.
 */
public class FilmStrip extends BaseFragment {

	public View stripViewVertical, stripViewHorizontal;
	public int ROUND_PROGRESS;
	public ArrayList<CollageTouchView> verticalImageList = new ArrayList<CollageTouchView>();
	public ArrayList<CollageTouchView> horizontalImageList = new ArrayList<CollageTouchView>();

	public void button_verticalClicked() {
	}

	public void button_HorizontalClicked() {
	}

	public void save() {
	}

	public void setBackground(BitmapDrawable bitmapDrawable) {
	}

	public void setBackgroundColor(int color) {
	}
}
