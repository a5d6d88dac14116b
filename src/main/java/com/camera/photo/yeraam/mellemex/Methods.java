package com.camera.photo.yeraam.mellemex;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Bitmap helpers of the magic effects screen.
 */
public class Methods {

	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		// Both sizes are taken as given, so the aspect ratio is kept only if the caller keeps it.
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/** The bitmap over a plain colour, so its erased (transparent) pixels take that colour. */
	public static Bitmap getBitmapBgChng(Bitmap bitmap, int color) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(color);
		// Partly transparent pixels blend with the colour.
		canvas.drawBitmap(bitmap, 0, 0, null);
		return result;
	}
}
