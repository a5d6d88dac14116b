/*
 * Callback that receives the Animation instance once it reports ending.
 */
package com.example.easyanimation;

public interface AnimationListener {
	void onAnimationEnd(Animation animation);
}
