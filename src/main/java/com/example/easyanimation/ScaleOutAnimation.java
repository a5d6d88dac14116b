package com.example.easyanimation;

import android.view.View;

/**
 * Hides the view by scaling it down to nothing; it is invisible at the end.
 */
public class ScaleOutAnimation extends Animation {
	View view;

	public ScaleOutAnimation(View view) {
		this.view = view;
	}

	@Override
	public void animate() {
		view.animate().scaleX(0f).scaleY(0f).setDuration(400).withEndAction(new Runnable() {
			@Override
			public void run() {
				// Hidden only once the animation ends. The scale stays at 0, so showing the view
				// again needs a reset such as ScaleInAnimation does.
				view.setVisibility(View.INVISIBLE);
			}
		});
	}
}
