/*
 * Declares the end callbacks for scale animations, overloaded so a listener can tell a scale-in
 * end from a scale-out end.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import com.example.easyanimation.ScaleInAnimation;
import com.example.easyanimation.ScaleOutAnimation;

public abstract interface AnimationListener {
	void onAnimationEnd(ScaleInAnimation animation);

	void onAnimationEnd(ScaleOutAnimation animation);
}
