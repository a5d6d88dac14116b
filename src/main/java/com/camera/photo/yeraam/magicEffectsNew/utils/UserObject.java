package com.camera.photo.yeraam.magicEffectsNew.utils;

import android.graphics.Bitmap;

/**
 * Static holder of the photo the effect tools work on; each tool starts from it.
 */
public class UserObject {

	/**
	 * Null until set; getFullBitmap returns this same instance, not a copy.
	 */
	private static Bitmap mFullBitmap;

	public static void setFullBitmap(Bitmap bitmap) {
		mFullBitmap = bitmap;
	}

	public static Bitmap getFullBitmap() {
		return mFullBitmap;
	}
}
