package com.camera.photo.yeraam.utils;

/**
 * Process-wide flags.
 */
public class Utils {

	/** True until the home screen has been created once in this process. */
	private static boolean forFirstTime = true;

	public static boolean getForFirstTime() {
		return forFirstTime;
	}

	public static void setForFirstTime(boolean firstTime) {
		// Static, so the value returns to true only when the process restarts.
		forFirstTime = firstTime;
	}
}
