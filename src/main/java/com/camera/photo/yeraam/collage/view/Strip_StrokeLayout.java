package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel of the collage screen with the strip's scale and round bars and its hide button (its children are in fragment_collage).
 */
public class Strip_StrokeLayout extends FrameLayout {

	/**
	 * Only the two-argument constructor exists, so this panel comes from an inflated layout.
	 */
	public Strip_StrokeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
