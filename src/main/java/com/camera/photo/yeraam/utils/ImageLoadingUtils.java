package com.camera.photo.yeraam.utils;

import android.content.Context;

/**
 * Image loading helper of a screen; it holds the screen's context.
 */
public class ImageLoadingUtils {

	Context context;

	public ImageLoadingUtils(Context context) {
		this.context = context;
	}
}
