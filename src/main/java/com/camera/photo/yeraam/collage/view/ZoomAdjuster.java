/*
 * Draws a photo fitted and centred in the view, then each sticker of
 * TransferBitmap.zoomAdjstrArray through its own matrix, and lets touches pick, drag, scale and
 * turn them. The sticker list is static in TransferBitmap, while selected is only this view's
 * pointer into it. A touch down decides between turning, when it lands on the selected sticker's
 * handle, and dragging. Later moves change only the selected sticker's matrix, and every event
 * ends with a redraw.
 */
package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.camera.photo.yeraam.collage.TransferBitmap;

/**
 * The sticker canvas: the photo, and over it the stickers, each moved by a drag and scaled and
 * rotated by the handle at its corner.
 */
public class ZoomAdjuster extends View {

	/** A tap beside every sticker cancels the selection while this is set. */
	public boolean cancel;
	/** Set before saving: the frame and handle of the selected sticker are not drawn. */
	public boolean validLine;
	private Bitmap photo;
	/**
	 * The sticker whose frame and handle are drawn and which moves change; null when none is
	 * chosen.
	 */
	private ZoomAdjusterModel selected;
	/**
	 * Decided at each touch down and kept for the whole gesture.
	 */
	private boolean turning;
	/**
	 * Finger position of the previous event; each move applies only the change since then.
	 */
	private float lastX, lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Radius of the handle circle, 12 dp in pixels; the touch zone around it is twice as wide.
	 */
	private final float handle;

	public ZoomAdjuster(Context context, AttributeSet attrs) {
		super(context, attrs);
		handle = 12 * getResources().getDisplayMetrics().density;
	}

	public void setBitmap(Bitmap bitmap) {
		photo = bitmap;
		invalidate();
	}

	/** Adds a sticker a third of the canvas wide in its middle; select shows its handle at once. */
	public void addSticker(Bitmap bitmap, boolean select) {
		// The counter is read, then raised, so the next sticker gets the next number.
		ZoomAdjusterModel model = new ZoomAdjusterModel(TransferBitmap.arrayListId++, bitmap);
		// Example: on a 900 px wide canvas a 600 px sticker gets scale 0.5 and is 300 px wide.
		float scale = getWidth() / 3f / bitmap.getWidth();
		model.matrix.setScale(scale, scale);
		model.matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		TransferBitmap.zoomAdjstrArray.add(model);
		if (select) {
			selected = model;
		}
		validLine = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (photo != null) {
			// The smaller ratio keeps all of the photo visible; a 1000x500 photo in an 800x800
			// view scales by 0.8 to 800x400 and is drawn from y 200.
			float scale = Math.min((float) getWidth() / photo.getWidth(), (float) getHeight() / photo.getHeight());
			float w = photo.getWidth() * scale, h = photo.getHeight() * scale;
			RectF dst = new RectF((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
			canvas.drawBitmap(photo, null, dst, paint);
		}
		// List order is drawing order, so later stickers lie over earlier ones.
		for (ZoomAdjusterModel model : TransferBitmap.zoomAdjstrArray) {
			canvas.drawBitmap(model.bitmap, model.matrix, paint);
		}
		// The contains check skips the frame once the selected sticker is no longer in the list.
		if (selected != null && !validLine && TransferBitmap.zoomAdjstrArray.contains(selected)) {
			float[] c = selected.corners();
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(2);
			// Each edge joins corner i to the next one, and % 8 wraps the last back to the first.
			for (int i = 0; i < 8; i += 2) {
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
			}
			// The handle sits on the right-bottom corner, indices 4 and 5.
			canvas.drawCircle(c[4], c[5], handle, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			turning = selected != null && Math.hypot(x - selected.corners()[4], y - selected.corners()[5]) <= handle * 2;
			if (!turning) {
				ZoomAdjusterModel touched = null;
				// The loop keeps the last hit, which is the topmost drawn sticker.
				for (ZoomAdjusterModel model : TransferBitmap.zoomAdjstrArray) {
					if (model.contains(x, y)) {
						touched = model;
					}
				}
				// A touch beside every sticker keeps the current selection unless cancel is set.
				if (touched != null || cancel) {
					selected = touched;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (selected == null) {
				break;
			}
			if (turning) {
				float[] c = selected.corners();
				// The midpoint of the left-top to right-bottom diagonal is the centre, even when
				// turned.
				float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
				// Example: the finger going from 100 px to 150 px from the centre scales by 1.5.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
				float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
				selected.matrix.postScale(scale, scale, cx, cy);
				selected.matrix.postRotate(degrees, cx, cy);
			} else {
				selected.matrix.postTranslate(x - lastX, y - lastY);
			}
			break;
		}
		// Kept on every action, so the first move after a down is measured from the down.
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
