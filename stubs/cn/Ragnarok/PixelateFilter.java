/*
 * Stand-in for the cn.Ragnarok image filter library, which no registry serves: the pixelate
 * filter, each size x size block filled with the mean colour of its pixels.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;

public class PixelateFilter {

	public static Bitmap changeToPixelate(Bitmap bitmap, int size) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int by = 0; by < h; by += size) {
			for (int bx = 0; bx < w; bx += size) {
				int ex = Math.min(bx + size, w), ey = Math.min(by + size, h);
				long a = 0, r = 0, g = 0, b = 0;
				for (int y = by; y < ey; y++) {
					for (int x = bx; x < ex; x++) {
						int p = pixels[y * w + x];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
					}
				}
				int n = (ex - bx) * (ey - by);
				int mean = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				for (int y = by; y < ey; y++) {
					for (int x = bx; x < ex; x++) {
						pixels[y * w + x] = mean;
					}
				}
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
