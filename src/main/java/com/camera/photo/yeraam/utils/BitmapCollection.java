/*
 * Pairs a bitmap with an integer frame id; the no-argument constructor leaves the bitmap null and
 * the id 0, and neither constructor sets address.
 */
package com.camera.photo.yeraam.utils;

import android.graphics.Bitmap;

public class BitmapCollection {

	int frame_id;
	Bitmap bitmap;

	public String address;

	public BitmapCollection(Bitmap bitmap, int frame_id) {
		super();
		this.bitmap = bitmap;
		this.frame_id = frame_id;
	}

	public BitmapCollection() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getFrame_id() {
		return frame_id;
	}

	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}

}
