package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Pinch-zoom container: two fingers zoom its content (smoothZoom, 1 is no zoom) around their
 * midpoint; a one-finger touch goes on to the content, mapped through the zoom, and while it does
 * pixelateCheck and sparkleDrawing are true, so the drawing views draw only then.
 */
public class ZoomView extends FrameLayout {

	public static boolean pixelateCheck, sparkleDrawing;
	public float smoothZoom = 1;
	float focusX, focusY, startSpan, startZoom;
	boolean pinching;

	public ZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// After a pinch starts, every event is consumed here until UP or CANCEL, so the finger
		// left down never reaches the content.
		if (event.getPointerCount() > 1 || pinching) {
			pixelateCheck = sparkleDrawing = false;
			if (action == MotionEvent.ACTION_POINTER_DOWN && !pinching) {
				pinching = true;
				focusX = (event.getX(0) + event.getX(1)) / 2;
				focusY = (event.getY(0) + event.getY(1)) / 2;
				startSpan = span(event);
				startZoom = smoothZoom;
			} else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
				// The zoom is clamped to 1..4: starting at 2, doubling the finger span gives 4 and
				// halving it gives 1.
				smoothZoom = Math.max(1, Math.min(4, startZoom * span(event) / startSpan));
				invalidate();
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				pinching = false;
			}
			return true;
		}
		pixelateCheck = sparkleDrawing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		MotionEvent unzoomed = MotionEvent.obtain(event);
		Matrix inverse = new Matrix();
		// Undoes dispatchDraw's scale around the same focus: at zoom 2 and focus (100, 100), a
		// touch at (200, 200) reaches the content at (150, 150).
		inverse.setScale(1 / smoothZoom, 1 / smoothZoom, focusX, focusY);
		unzoomed.transform(inverse);
		boolean handled = super.dispatchTouchEvent(unzoomed);
		unzoomed.recycle();
		return handled;
	}

	static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		canvas.scale(smoothZoom, smoothZoom, focusX, focusY);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
