package com.camera.photo.yeraam.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A horizontal list with a gap between its items.
 */
public class HorizontalListView extends HorizontalView {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDividerWidth(int width) {
		// The gap between items is the list's item margin.
		setItemMargin(width);
	}
}
