/*
 * Pixel sizes from the context's display metrics.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public class ScreenInfoUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 11 dp at density 1.5 is 16.5,
		// giving 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
