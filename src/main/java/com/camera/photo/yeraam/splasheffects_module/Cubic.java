/*
 * Cubic easing where end is the change added to start, not the final value: at time = duration,
 * easeIn and easeOut return start + end.
 */
package com.camera.photo.yeraam.splasheffects_module;

public class Cubic implements Easing {

	@Override
	public double easeOut(double time, double start, double end, double duration) {
		return end * ((time = time / duration - 1) * time * time + 1) + start;
	}

	@Override
	public double easeIn(double time, double start, double end, double duration) {
		return end * (time /= duration) * time * time + start;
	}

	@Override
	public double easeInOut(double time, double start, double end, double duration) {
        // At half duration time becomes 1, so the else branch gives start + end / 2.
        if ((time /= duration / 2) < 1) {
            return end / 2 * time * time * time + start;
        } else {
            return end / 2 * ((time -= 2) * time * time + 2) + start;
        }
	}
}
