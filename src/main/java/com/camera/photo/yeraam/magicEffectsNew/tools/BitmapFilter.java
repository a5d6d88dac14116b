/*
 * Applies a numbered image style to a bitmap; only the pixelate style is handled, and any other
 * style number returns the bitmap unchanged.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.graphics.Bitmap;

import cn.Ragnarok.PixelateFilter;

public class BitmapFilter {
	public static final int PIXELATE_STYLE = 6;
	public static int size;

	/**
	 * The first option, when given, must be an Integer block size, or the cast throws
	 * ClassCastException.
	 */
	public static Bitmap changeStyle(Bitmap bitmap, int styleNo,
			Object... options) {
		if (styleNo == PIXELATE_STYLE) {
			// Without an explicit block size the shared default is used
			if (options.length < 1)
				bitmap = PixelateFilter.changeToPixelate(bitmap, size);
			else
				bitmap = PixelateFilter.changeToPixelate(bitmap,
						((Integer) options[0]).intValue());
		}
		return bitmap;
	}
}
