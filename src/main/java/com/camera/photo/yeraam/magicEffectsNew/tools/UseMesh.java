/*
 * Builds an overlay the same size as the given bitmap: a transparent image with a 3-pixel white
 * border and two vertical and two horizontal 1.5-pixel lines that divide it into thirds. Only the
 * input's dimensions are used, not its pixels, and the static rect keeps the bounds of the last
 * call.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class UseMesh {

	static int activity = 0;

	static String rotationXY = null;
	static Rect rect;

	static Bitmap drawTransformHorizontal(Bitmap bitmap) {

		// make transparent bitmap
		Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		rect = new Rect();
		// setup paint for rectangle
		Paint pRect = new Paint();
		pRect.setColor(Color.WHITE);
		pRect.setStyle(Paint.Style.STROKE);
		pRect.setStrokeWidth(3);

		// setup paint for line
		Paint pLine = new Paint();
		pLine.setColor(Color.WHITE);
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setStrokeWidth(1.5f);
		rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// draw border and rule-of-thirds grid
		c.drawRect(rect, pRect);
		// Integer division places the lines: a width of 100 puts them at x=33 and x=67, and a
		// width of 300 at x=100 and x=200.
		c.drawLine(rect.left + (rect.right - rect.left) / 3, rect.top,
				rect.left + (rect.right - rect.left) / 3, rect.bottom, pLine);
		c.drawLine(rect.right - (rect.right - rect.left) / 3, rect.top,
				rect.right - (rect.right - rect.left) / 3, rect.bottom, pLine);
		c.drawLine(rect.left, rect.top + (rect.bottom - rect.top) / 3,
				rect.right, rect.top + (rect.bottom - rect.top) / 3, pLine);
		c.drawLine(rect.left, rect.bottom - (rect.bottom - rect.top) / 3,
				rect.right, rect.bottom - (rect.bottom - rect.top) / 3, pLine);
		return bmp;

	}

}
