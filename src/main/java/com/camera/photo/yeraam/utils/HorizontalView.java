package com.camera.photo.yeraam.utils;

import android.content.Context;
import android.util.AttributeSet;

import org.lucasr.twowayview.TwoWayView;

/**
 * A list of items that scrolls horizontally.
 */
public class HorizontalView extends TwoWayView {

	public HorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super(), so it overrides any orientation given in the layout attributes.
		setOrientation(Orientation.HORIZONTAL);
	}
}
