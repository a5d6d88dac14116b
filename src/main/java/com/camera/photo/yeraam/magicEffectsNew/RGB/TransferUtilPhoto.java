package com.camera.photo.yeraam.magicEffectsNew.RGB;

import android.graphics.Bitmap;

/**
 * Holds bitmaps shared across screens through static fields.
 */
public class TransferUtilPhoto {
	// Variable to give RGB constraint on Bitmap
	public static Bitmap currentBmpRGB = null, originalBmpRGB = null;
}
