package com.camera.photo.yeraam.melleMexNew.tools;

/**
 * Callback for the end of either scale animation, overloaded by animation type.
 */
public abstract interface AnimationListener {
	void onAnimationEnd(ScaleInAnimation animation);

	void onAnimationEnd(ScaleOutAnimation animation);
}
