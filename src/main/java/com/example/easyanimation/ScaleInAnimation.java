package com.example.easyanimation;

import android.view.View;

/**
 * Shows the view by scaling it up from nothing to its full size.
 */
public class ScaleInAnimation extends Animation {
	View view;

	public ScaleInAnimation(View view) {
		this.view = view;
	}

	@Override
	public void animate() {
		// The scale is reset before the view is shown, so it never flashes at full size.
		view.setScaleX(0f);
		view.setScaleY(0f);
		view.setVisibility(View.VISIBLE);
		view.animate().scaleX(1f).scaleY(1f).setDuration(400);
	}
}
