package com.camera.photo.fotoeditor.effects;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for image views.
 */
public class Effects2 {

	/** Mode 5 is brightness: value 0..220, 110 leaves the colours as they are. Other modes: none. */
	public static ColorFilter adjustColor(int mode, int value) {
		// Only mode 5 builds a filter; every other mode returns null, which clears any colour
		// filter set on a view.
		if (mode != 5) {
			return null;
		}
		// Shift the value so that 110 is the neutral point: 0 gives -110 and 220 gives +110 on
		// each of red, green and blue.
		float shift = value - 110;
		// The fifth column of each row is added to that channel on the 0..255 scale. Alpha passes
		// through unchanged.
		return new ColorMatrixColorFilter(new float[] { 1, 0, 0, 0, shift, 0, 1, 0, 0, shift, 0, 0, 1, 0, shift, 0, 0, 0, 1, 0 });
	}
}
