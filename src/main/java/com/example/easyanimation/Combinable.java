/*
 * Contract for combinable animations: the setters return Animation so calls can chain, animate()
 * runs it, and getAnimatorSet() exposes an Android AnimatorSet.
 */
package com.example.easyanimation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public interface Combinable {

	Animation setDuration(long duration);

	long getDuration();

	Animation setInterpolator(TimeInterpolator interpolator);

	Animation setListener(AnimationListener listener);

	void animate();

	AnimatorSet getAnimatorSet();

}
