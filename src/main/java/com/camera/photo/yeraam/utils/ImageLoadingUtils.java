/*
 * Decodes a photo in two passes. The first reads only its bounds to choose a power-of-two
 * subsample that still covers the screen. The second decodes the photo, which is then scaled to
 * fit the screen with its aspect ratio kept.
 */
package com.camera.photo.yeraam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image loading helper of a screen; it holds the screen's context.
 */
public class ImageLoadingUtils {

	Context context;

	public ImageLoadingUtils(Context context) {
		this.context = context;
	}

	/** The photo decoded to fit the screen; null when it is not a picture. */
	public Bitmap decodeScaledToScreen(Uri uri) throws IOException {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = 1;
		// Doubles only while half again would still cover the screen in both directions: a
		// 4320x7680 photo on a 1080x1920 screen gets 2, then 4 (1080x1920), and stops before 8.
		while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
				&& options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
		in.close();
		if (decoded == null) {
			return null;
		}
		// The smaller ratio makes the whole photo fit, and a small photo is scaled up. For
		// example, 2000x1500 on a 1080x1920 screen gives min(0.54, 1.28) = 0.54, so 1080x810.
		float scale = Math.min((float) dm.widthPixels / decoded.getWidth(), (float) dm.heightPixels / decoded.getHeight());
		return Bitmap.createScaledBitmap(decoded, Math.max(1, Math.round(decoded.getWidth() * scale)),
				Math.max(1, Math.round(decoded.getHeight() * scale)), true);
	}
}
