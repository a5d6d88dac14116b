package com.camera.photo.yeraam.collage.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One sticker of the sticker screen: its picture, where it is drawn and its number.
 */
public class ZoomAdjusterModel {

	public int id;
	public Bitmap bitmap;
	public Matrix matrix = new Matrix();

	public ZoomAdjusterModel(int id, Bitmap bitmap) {
		this.id = id;
		this.bitmap = bitmap;
	}

	/** The sticker's corners, left-top, right-top, right-bottom, left-bottom, on the canvas. */
	public float[] corners() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] points = { 0, 0, w, 0, w, h, 0, h };
		matrix.mapPoints(points);
		return points;
	}

	/**
	 * Undoes the matrix to test the point in the bitmap's own pixels, so a rotated sticker is hit
	 * by its true outline.
	 */
	public boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] p = { x, y };
		inverse.mapPoints(p);
		return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
	}
}
