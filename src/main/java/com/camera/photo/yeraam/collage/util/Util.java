package com.camera.photo.yeraam.collage.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Util {

	public static final int FLIP_VERTICAL = 1;
	public static final int FLIP_HORIZONTAL = 2;

	/** A mirrored copy: FLIP_VERTICAL turns it upside down, FLIP_HORIZONTAL left to right. */
	public static Bitmap flip(Bitmap src, int type) {
		Matrix matrix = new Matrix();
		// Any type other than FLIP_VERTICAL mirrors left to right.
		if (type == FLIP_VERTICAL) {
			matrix.preScale(1f, -1f);
		} else {
			matrix.preScale(-1f, 1f);
		}
		// A new bitmap is returned; src is left as it is.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
