/*
 * An ImageView that clips its drawing to a rounded rectangle and lets the user drag the image with
 * one finger and pinch-zoom it with two, by editing the image matrix. On each touch event the view
 * switches to MATRIX scaling and copies the current image matrix. A gesture start stores the touch
 * point or finger midpoint and spacing along with savedMatrix, and every move rebuilds the matrix
 * from that snapshot. A long click is posted on touch down and cancelled by lifting, cancelling, a
 * second finger or a small move. Two quick taps restore center-crop, and the static turn and
 * finish flags are shared by all instances.
 */
package com.camera.photo.yeraam.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CollageTouchView extends ImageView {

	/**
	 * Set in onDraw while touchMode is true: the view corners (0,0) and (width,height) mapped
	 * through the image matrix, stored as x0, y0, x1, y1.
	 */
	public float[] m_transformedPoints = new float[4];
	public int frame_id;
	private long lastTapTime;
	/**
	 * Corner radius in pixels for the rounded clip in onDraw; 0 gives square corners with no
	 * inset.
	 */
	public int progress;
	/**
	 * Finger distance when the second finger landed; the pinch scale is the current spacing
	 * divided by this.
	 */
	float oldSpacing = 1f;
	PointF oldMid = new PointF();
	Matrix matrixZoom = new Matrix();
	/**
	 * Matrix at the start of a drag or pinch; each move starts from it, so offsets are measured
	 * from the gesture start rather than added up per event.
	 */
	Matrix savedMatrix = new Matrix();
	PointF mid = new PointF();
	Handler handler = new Handler();
	Runnable runnable;
	/**
	 * True only during a one-finger drag begun by ACTION_DOWN; a second finger or a lifted finger
	 * clears it, so the remaining finger stops panning.
	 */
	boolean fingerChange = false;
	/**
	 * Static, so every instance sees the same value; a pinch is applied only while both turn and
	 * finish are true.
	 */
	public static boolean turn = false;
	public static boolean finish = false;
	/**
	 * Also the return value of onTouchEvent, so when false the view does not consume the touch.
	 */
	public boolean touchMode = true;

	public CollageTouchView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CollageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CollageTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.context = context;
		setScaleType(ScaleType.CENTER_CROP);
	}

	Context context;

	@Override
	protected void onDraw(Canvas canvas) {
		final Path clippingPath = new Path();
		// Example: progress 20 gives radius 20 and inset 10, so the clip is (10,10)-(w-10,h-10)
		// with 20 px corners.
		float radius = progress;
		// inset the rounded clip by half the corner radius
		float inset = radius / 2f;

		int vWidth = getWidth();
		int vHeight = getHeight();

		clippingPath.addRoundRect(new RectF(inset, inset, vWidth - inset,
				vHeight - inset), radius, radius, Path.Direction.CW);
		// The clip is set before super.onDraw so the bitmap drawn by ImageView is cut to the
		// rounded shape.
		canvas.clipPath(clippingPath);
		super.onDraw(canvas);

		if (touchMode) {
			m_transformedPoints[0] = 0;
			m_transformedPoints[1] = 0;
			m_transformedPoints[2] = getWidth();
			m_transformedPoints[3] = getHeight();
			getImageMatrix().mapPoints(m_transformedPoints);

		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		setScaleType(ScaleType.MATRIX);
		matrixZoom.set(getImageMatrix());

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			fingerChange = true;
			runnable = new Runnable() {
				
				@Override
				public void run() {
					performLongClick();
				}
			};
			// The long click fires after 1000 ms unless an up, a cancel, a second finger or a 4 px
			// move removes it first.
			handler.postDelayed(runnable, 1000);
			start.set(event.getX(), event.getY());
			savedMatrix.set(matrixZoom);
			break;

		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(runnable);
			turn = false;
			invalidate();
			// a quick second tap resets the image to center crop
			if (System.currentTimeMillis() - this.lastTapTime < 350L) {
				setScaleType(ScaleType.CENTER_CROP);
				lastTapTime = 0;
				invalidate();
			}
			this.lastTapTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(runnable);
			break;
		// a second finger landing
		case MotionEvent.ACTION_POINTER_DOWN:
			fingerChange = false;
			handler.removeCallbacks(runnable);
			finish = true;
			turn = true;
			// oldMid is the reference for translating the image, and mid is the fixed pivot for
			// scaling; both start at the same midpoint.
			oldSpacing = spacing(event);
			midPoint(oldMid, event);
			midPoint(mid, event);
			savedMatrix.set(matrixZoom);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			start.set(event.getX(), event.getY());
			fingerChange = false;
			finish = false;
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move of 4 px or more in any direction cancels the pending long click.
			if(Math.abs(event.getX()-start.x)>=4 || Math.abs(event.getY()-start.y)>=4){
				handler.removeCallbacks(runnable);
			}
			if (turn && finish) {
				matrixZoom.set(savedMatrix);
				PointF newMid = new PointF();
				midPoint(newMid, event);
				matrixZoom.postTranslate(newMid.x - oldMid.x, newMid.y
						- oldMid.y);
				float newSpacing = spacing(event);
				// Spacing of 5 px or less is skipped; for example, fingers that start 100 px apart
				// and are now 150 px apart give a scale of 1.5 about mid.
				if (newSpacing > 5f) {
					float scale = newSpacing / oldSpacing;
					matrixZoom.postScale(scale, scale, mid.x, mid.y);
					setImageMatrix(matrixZoom);
					invalidate();
				}
			} else if (fingerChange) {
				matrixZoom.set(savedMatrix);
				matrixZoom.postTranslate(event.getX() - start.x, event.getY()
						- start.y);
				setImageMatrix(matrixZoom);
				invalidate();
			}
			break;
		}

		return touchMode;
	}

	private void midPoint(PointF point, MotionEvent event) {
		// Reads only pointer indices 0 and 1, so at least two pointers must be down.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	PointF start = new PointF();

	private float spacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	public void setFrameId(int id) {
		frame_id = id;
	}

}
