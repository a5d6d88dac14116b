/*
 * Returns a new transparent bitmap the size of the given one, with a white frame and a
 * rule-of-thirds grid drawn on it. Only the source's width and height are read, never its pixels.
 * Each call replaces the shared static rect with the frame it draws.
 */
package com.camera.photo.yeraam.mellemex.Perspective;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class UseMesh {
	static int activity = 0;
	static Rect rect;
	static String rotationXY = null;

	public static Bitmap drawTransformHorizontal(Bitmap bmpSource) {
		Bitmap bmp = Bitmap.createBitmap(bmpSource.getWidth(),
				bmpSource.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		rect = new Rect();
		Paint pRect = new Paint();
		pRect.setColor(Color.WHITE);
		pRect.setStyle(Paint.Style.STROKE);
		pRect.setStrokeWidth(3);
		Paint pLine = new Paint();
		pLine.setColor(Color.WHITE);
		pLine.setStyle(Paint.Style.STROKE);
		pLine.setStrokeWidth(1.5f);

		rect.set(0, 0, bmpSource.getWidth(), bmpSource.getHeight());
		canvas.drawRect(rect, pRect);
		// Thirds come from integer division, so a width of 301 puts the vertical lines at x = 100
		// and x = 301 - 100 = 201. The horizontal pair uses the height the same way.
		canvas.drawLine(rect.left + ((rect.right - rect.left) / 3), rect.top,
				rect.left + ((rect.right - rect.left) / 3), rect.bottom, pLine);
		canvas.drawLine(rect.right - ((rect.right - rect.left) / 3), rect.top,
				rect.right - ((rect.right - rect.left) / 3), rect.bottom, pLine);
		canvas.drawLine(rect.left, rect.top + ((rect.bottom - rect.top) / 3),
				rect.right, rect.top + ((rect.bottom - rect.top) / 3), pLine);
		canvas.drawLine(rect.left, rect.bottom
				- ((rect.bottom - rect.top) / 3), rect.right, rect.bottom
				- ((rect.bottom - rect.top) / 3), pLine);
		return bmp;
	}
}
