package com.example.easyanimation;

/**
 * An animation of one view, started with animate().
 */
public abstract class Animation {

	/**
	 * Subclasses start the animation and return at once; the view keeps animating afterwards.
	 */
	public abstract void animate();
}
