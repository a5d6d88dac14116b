/*
 * Contract for an animation that can be started, given a duration, interpolator and end listener,
 * and asked for its duration and AnimatorSet.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public abstract interface Combinable {
	void animate();

	android.view.animation.Animation setDuration(long duration);

	android.view.animation.Animation setInterpolator(TimeInterpolator interpolator);

	android.view.animation.Animation setListener(AnimationListener listener);

	long getDuration();

	AnimatorSet getAnimatorSet();
}
