/*
 * Turns a view's touch events into placements of one object of a MultiTouchObjectCanvas. A down
 * asks the canvas for the object under the finger, then anchor snapshots its placement with the
 * finger geometry. Each move builds a new placement from that snapshot plus the change in finger
 * midpoint, distance and angle, and offers it to the canvas, which may refuse. A change in finger
 * count takes a new snapshot so the object does not jump; once no finger is down the selection is
 * cleared. At most two fingers are read.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Moves the object under the first finger of a canvas: one finger drags it, two fingers also
 * scale it by the change of their distance and turn it (radians) by the change of their angle.
 * The last placement is kept in dropCurrentPoint, dropCurrentScale and dropCurrentAngle.
 */
public class MultiTouchController<T> {

	public interface MultiTouchObjectCanvas<T> {
		/**
		 * Returns the object under the point, or null, and with null moves change nothing.
		 */
		T getDraggableObjectAtPoint(PointInfo touchPoint);

		void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

		/**
		 * Returns whether the placement was taken; only then are the drop fields updated.
		 */
		boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

		void selectObject(T obj, PointInfo touchPoint);
	}

	public PointF dropCurrentPoint = new PointF(), dropCurrentScale = new PointF();
	public float dropCurrentAngle;
	MultiTouchObjectCanvas<T> objectCanvas;
	PointInfo touch = new PointInfo();
	/**
	 * start is the placement at the last anchor; moved is reused for each placement offered.
	 */
	PositionAndScale start = new PositionAndScale(), moved = new PositionAndScale();
	T selected;
	/**
	 * Finger count, midpoint, distance and angle at the last anchor, which moves are measured
	 * against.
	 */
	int startPoints;
	float startX, startY, startSpan, startAngle;

	public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
		this.objectCanvas = objectCanvas;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// UP and CANCEL mark the touch as not down, which sends it to the clearing branch below.
		touch.set(event, action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		if (action == MotionEvent.ACTION_DOWN) {
			selected = objectCanvas.getDraggableObjectAtPoint(touch);
			objectCanvas.selectObject(selected, touch);
			anchor();
		} else if (!touch.isDown()) {
			// The canvas is told of the end with a null object.
			objectCanvas.selectObject(selected = null, touch);
		} else if (selected != null && (action == MotionEvent.ACTION_POINTER_DOWN || touch.numPoints != startPoints)) {
			anchor();
		} else if (selected != null && action == MotionEvent.ACTION_MOVE) {
			// Example: fingers 200 px apart at the anchor and now 300 give ratio 1.5, so scale 2
			// becomes 3; with one finger the ratio is 1 and only the drag counts.
			float ratio = touch.numPoints > 1 ? touch.span() / startSpan : 1;
			float angle = start.angle + (touch.numPoints > 1 ? touch.angle() - startAngle : 0);
			// The offset is the start offset plus how far the midpoint moved; the start flags are
			// passed on so set resets the parts the object does not allow to change.
			moved.set(start.xOff + touch.midX() - startX, start.yOff + touch.midY() - startY, start.updateScale,
					start.scale * ratio, start.updateScaleXY, start.scaleX * ratio, start.scaleY * ratio, start.updateAngle, angle);
			if (objectCanvas.setPositionAndScale(selected, moved, touch)) {
				dropCurrentPoint.set(moved.xOff, moved.yOff);
				dropCurrentScale.set(moved.scaleX, moved.scaleY);
				dropCurrentAngle = angle;
			}
		}
		return true;
	}

	/** The gesture starts again from the present fingers and placement. */
	void anchor() {
		if (selected != null) {
			objectCanvas.getPositionAndScale(selected, start);
		}
		startPoints = touch.numPoints;
		startX = touch.midX();
		startY = touch.midY();
		// At least 1, so a one-finger span of 0 is never a divisor.
		startSpan = Math.max(1, touch.span());
		startAngle = touch.angle();
	}

	/** The fingers of one touch event; without a lifted finger. */
	public static class PointInfo {
		int numPoints;
		float[] xs = new float[2], ys = new float[2], pressures = new float[2];
		boolean down;

		void set(MotionEvent event, boolean down) {
			// A POINTER_UP event still lists the lifted finger, so its index is skipped.
			int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
			numPoints = 0;
			// Only two fingers fit the arrays; further ones are ignored.
			for (int i = 0; i < event.getPointerCount() && numPoints < 2; i++) {
				if (i != lifted) {
					xs[numPoints] = event.getX(i);
					ys[numPoints] = event.getY(i);
					pressures[numPoints++] = event.getPressure(i);
				}
			}
			this.down = down;
		}

		public void set(PointInfo other) {
			numPoints = other.numPoints;
			// Cloned, so a later set from an event on the other object does not change this copy.
			xs = other.xs.clone();
			ys = other.ys.clone();
			pressures = other.pressures.clone();
			down = other.down;
		}

		float midX() {
			// With one finger the midpoint is that finger.
			return numPoints > 1 ? (xs[0] + xs[1]) / 2 : xs[0];
		}

		float midY() {
			return numPoints > 1 ? (ys[0] + ys[1]) / 2 : ys[0];
		}

		float span() {
			return numPoints > 1 ? (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]) : 0;
		}

		float angle() {
			return numPoints > 1 ? (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]) : 0;
		}

		public boolean isDown() {
			return down;
		}

		public int getNumTouchPoints() {
			return numPoints;
		}

		public float getX() {
			return xs[0];
		}

		public float getY() {
			return ys[0];
		}

		public float[] getXs() {
			return xs;
		}

		public float[] getYs() {
			return ys;
		}

		public float[] getPressures() {
			return pressures;
		}
	}

	/** Where an object is, how large and how turned; the flags say which of these it lets change. */
	public static class PositionAndScale {
		float xOff, yOff, scale = 1, scaleX = 1, scaleY = 1, angle;
		boolean updateScale, updateScaleXY, updateAngle;

		public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY, float scaleX,
				float scaleY, boolean updateAngle, float angle) {
			this.xOff = xOff;
			this.yOff = yOff;
			this.updateScale = updateScale;
			// With a flag off the value falls back to neutral: scale 1, angle 0, and scaleX and
			// scaleY follow scale.
			this.scale = updateScale ? scale : 1;
			this.updateScaleXY = updateScaleXY;
			this.scaleX = updateScaleXY ? scaleX : this.scale;
			this.scaleY = updateScaleXY ? scaleY : this.scale;
			this.updateAngle = updateAngle;
			this.angle = updateAngle ? angle : 0;
		}

		public float getXOff() {
			return xOff;
		}

		public float getYOff() {
			return yOff;
		}

		public float getScale() {
			return scale;
		}

		public float getScaleX() {
			return scaleX;
		}

		public float getScaleY() {
			return scaleY;
		}

		public float getAngle() {
			return angle;
		}
	}
}
