package com.example.jony_filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The app's colour filters: effect 0 to 16, each a colour matrix over the red, green, blue and
 * alpha of every pixel.
 */
public class Mix_Filters {

	/**
	 * Each row is a 4x5 ColorMatrix, row-major: rows for red, green, blue and alpha, each with
	 * multipliers for R, G, B and A and then an offset on the 0 to 255 scale. Results are clamped
	 * to that range. Every row keeps alpha unchanged. For example, contrast maps 128 to 1.6*128 -
	 * 77 = 127.8 and 200 to 243, and grey turns pure red into 76.5 in each channel.
	 */
	private static final float[][] EFFECTS = {
		// 0 grey
		{ .30f, .59f, .11f, 0, 0, .30f, .59f, .11f, 0, 0, .30f, .59f, .11f, 0, 0, 0, 0, 0, 1, 0 },
		// 1 sepia
		{ .39f, .77f, .19f, 0, 0, .35f, .69f, .17f, 0, 0, .27f, .53f, .13f, 0, 0, 0, 0, 0, 1, 0 },
		// 2 negative
		{ -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 },
		// 3 warm
		{ 1.2f, 0, 0, 0, 10, 0, 1, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
		// 4 cold
		{ .8f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.2f, 0, 10, 0, 0, 0, 1, 0 },
		// 5 contrast
		{ 1.6f, 0, 0, 0, -77, 0, 1.6f, 0, 0, -77, 0, 0, 1.6f, 0, -77, 0, 0, 0, 1, 0 },
		// 6 bright
		{ 1, 0, 0, 0, 60, 0, 1, 0, 0, 60, 0, 0, 1, 0, 60, 0, 0, 0, 1, 0 },
		// 7 dark
		{ .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, .6f, 0, 0, 0, 0, 0, 1, 0 },
		// 8 vivid
		{ 1.9f, -.6f, -.3f, 0, 0, -.3f, 1.6f, -.3f, 0, 0, -.3f, -.6f, 1.9f, 0, 0, 0, 0, 0, 1, 0 },
		// 9 pale
		{ .65f, .3f, .05f, 0, 0, .15f, .8f, .05f, 0, 0, .15f, .3f, .55f, 0, 0, 0, 0, 0, 1, 0 },
		// 10 faded
		{ .7f, 0, 0, 0, 60, 0, .7f, 0, 0, 55, 0, 0, .7f, 0, 45, 0, 0, 0, 1, 0 },
		// 11 red
		{ 1, 0, 0, 0, 70, 0, .8f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
		// 12 green
		{ .8f, 0, 0, 0, 0, 0, 1, 0, 0, 70, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0 },
		// 13 blue
		{ .8f, 0, 0, 0, 0, 0, .8f, 0, 0, 0, 0, 0, 1, 0, 70, 0, 0, 0, 1, 0 },
		// 14 polaroid
		{ 1.44f, -.03f, -.03f, 0, 12, -.06f, 1.26f, -.05f, 0, -12, -.02f, -.02f, 1.12f, 0, -12, 0, 0, 0, 1, 0 },
		// 15 black and white
		{ .6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, 0, 0, 0, 1, 0 },
		// 16 swap colours
		{ 0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0 },
	};

	/** A new bitmap of the source's size with the effect applied; the source stays as it is. */
	public static Bitmap getSlumberEffect(Bitmap source, int effect) {
		// The result is always ARGB_8888, whatever the source's config.
		Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// effect must be 0 to 16; any other index throws ArrayIndexOutOfBoundsException.
		paint.setColorFilter(new ColorMatrixColorFilter(EFFECTS[effect]));
		new Canvas(result).drawBitmap(source, 0, 0, paint);
		return result;
	}
}
