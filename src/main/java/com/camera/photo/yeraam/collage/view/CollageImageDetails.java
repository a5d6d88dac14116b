package com.camera.photo.yeraam.collage.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The grid cell being dragged: its views and pictures, kept until another cell takes the drop.
 */
public class CollageImageDetails {

	public static ImageView currentImageView, duplicateImageView, originalImageView;
	public static Drawable currentDrawable;
	public static Bitmap duplicateBitmap, originalBitmap;

	/**
	 * Drops every reference at once, so the static fields keep no views or bitmaps from an ended
	 * drag.
	 */
	public static void clearImageInfo() {
		currentImageView = duplicateImageView = originalImageView = null;
		currentDrawable = null;
		duplicateBitmap = originalBitmap = null;
	}
}
