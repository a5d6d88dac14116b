/*
 * Stand-in for the cn.Ragnarok image filter library, which no registry serves: the HDR, lomo and
 * soft-glow filters that the collage's filter strip calls, each computed on the pixels.
 */
package cn.Ragnarok;

import android.graphics.Bitmap;

import com.camera.photo.yeraam.utils.Snippet;

public class ImageFilterEffect {

	/** Local contrast: each channel overlaid on its blurred neighbourhood. */
	public static Bitmap changeToHDR(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = pixels(bitmap), blur = blur(pix, w, h, Math.max(1, w / 20));
		for (int i = 0; i < pix.length; i++) {
			int out = pix[i] & 0xff000000;
			for (int s = 0; s < 24; s += 8) {
				int c = (pix[i] >> s) & 0xff, b = (blur[i] >> s) & 0xff;
				out |= (b < 128 ? 2 * c * b / 255 : 255 - 2 * (255 - c) * (255 - b) / 255) << s;
			}
			pix[i] = out;
		}
		return result(pix, w, h);
	}

	/** Lomo: stronger contrast and a vignette that darkens outside the given radius from the centre. */
	public static Bitmap changeToLomo(Bitmap bitmap, double radius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = pixels(bitmap);
		double far = Math.max(1, Math.hypot(w / 2.0, h / 2.0) - radius);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				double d = Math.hypot(x - w / 2.0, y - h / 2.0) - radius;
				double shade = d <= 0 ? 1 : Math.max(0, 1 - d / far);
				int p = pix[y * w + x], out = p & 0xff000000;
				for (int s = 0; s < 24; s += 8) {
					int c = (p >> s) & 0xff;
					out |= clamp((int) (((c - 128) * 1.3 + 128) * shade)) << s;
				}
				pix[y * w + x] = out;
			}
		}
		return result(pix, w, h);
	}

	/** Soft glow: a blurred copy screened over the picture; blurRadius scales the blur. */
	public static Bitmap softGlowFilter(Bitmap bitmap, double blurRadius) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pix = pixels(bitmap), blur = blur(pix, w, h, Math.max(1, (int) (blurRadius * w / 10)));
		for (int i = 0; i < pix.length; i++) {
			int out = pix[i] & 0xff000000;
			for (int s = 0; s < 24; s += 8) {
				int c = (pix[i] >> s) & 0xff, b = (blur[i] >> s) & 0xff;
				out |= (255 - (255 - c) * (255 - b) / 255) << s;
			}
			pix[i] = out;
		}
		return result(pix, w, h);
	}

	private static int[] pixels(Bitmap bitmap) {
		int[] pix = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pix, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pix;
	}

	private static Bitmap result(int[] pix, int w, int h) {
		return Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
	}

	/** A blurred copy of the pixels: the app's box blur of radius r. */
	private static int[] blur(int[] pix, int w, int h, int r) {
		int[] blurred = pix.clone();
		Snippet.GetBlurredBitmap(blurred, r, w, h);
		return blurred;
	}

	private static int clamp(int c) {
		return c < 0 ? 0 : c > 255 ? 255 : c;
	}
}
