package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Panel of the collage screen with the grid's border and shadow bars and its hide button (its children are in fragment_collage).
 */
public class BorderLayout extends FrameLayout {

	/**
	 * Only the two-argument constructor exists, so this panel comes from an inflated layout.
	 */
	public BorderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
