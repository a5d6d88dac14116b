package com.camera.photo.yeraam.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container that holds the photo being edited.
 */
public class CustomRelativeLayout extends RelativeLayout {

	/**
	 * Behaves exactly as a RelativeLayout; only the type differs.
	 */
	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
