package com.camera.photo.yeraam.utils;

import android.graphics.Bitmap;

/**
 * Blur used for the blurred backdrops.
 */
public class Snippet {

	/** A blurred copy of the bitmap, radius 0 to 40; the bitmap itself is left as it is. */
	public static Bitmap GetBlurredBitmap(Bitmap original, int radius) {
		int w = original.getWidth(), h = original.getHeight();
		int[] pix = new int[w * h];
		original.getPixels(pix, 0, w, 0, 0, w, h);
		GetBlurredBitmap(pix, radius, w, h);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pix, 0, w, 0, 0, w, h);
		return blurred;
	}

	/** Blurs the w x h ARGB pixels in place: a box blur of the radius across, then down. */
	public static void GetBlurredBitmap(int[] pix, int radius, int w, int h) {
		// A radius of 0 or below leaves the pixels unchanged.
		if (radius < 1) {
			return;
		}
		// One scratch line, sized for the longer side, serves both passes.
		int[] line = new int[Math.max(w, h)];
		for (int y = 0; y < h; y++) {
			blurLine(pix, y * w, 1, w, radius, line);
		}
		for (int x = 0; x < w; x++) {
			blurLine(pix, x, w, h, radius, line);
		}
	}

	private static void blurLine(int[] pix, int start, int step, int n, int radius, int[] line) {
		for (int i = 0; i < n; i++) {
			// Copied first because the results are written back into pix while later inputs are
			// still needed.
			line[i] = pix[start + i * step];
		}
		long a = 0, r = 0, g = 0, b = 0;
		int count = 0;
		// Running sums over the window i-radius to i+radius: each step adds the pixel entering and
		// drops the one leaving. Fewer pixels are counted at the ends, so with radius 1 pixel 0
		// averages pixels 0 and 1.
		for (int i = -radius; i < n; i++) {
			int in = i + radius, out = i - radius - 1;
			if (in < n) {
				int c = line[in];
				// Alpha uses >>> so it stays 0 to 255 instead of turning negative.
				a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				count++;
			}
			if (out >= 0) {
				int c = line[out];
				a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
				count--;
			}
			if (i >= 0) {
				pix[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
			}
		}
	}
}
