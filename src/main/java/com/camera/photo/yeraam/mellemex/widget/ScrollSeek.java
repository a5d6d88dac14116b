/*
 * Each finger move is turned into whole steps of the scale, and those steps go through setValue,
 * the one place that clamps, gives haptic feedback, redraws and tells the listener. onDraw places
 * the ticks from value alone, so any change of value moves the scale under the fixed centre mark.
 * The listener gets start on touch down and stop on touch up.
 */
package com.camera.photo.yeraam.mellemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal wheel: a finger drag turns its scale under the centre mark, one step per tick, and
 * its value runs from 0 to 100. Every value set, by a drag or by setValue, goes to the listener.
 */
public class ScrollSeek extends View implements VibrationWidget {

	public interface OnWheelChangeListener {
		void onStartTrackingTouch(ScrollSeek view);

		void OnValueChanged(ScrollSeek view, int value);

		void onStopTrackingTouch(ScrollSeek view);
	}

	int value = 50;
	float lastX, step;
	boolean vibration;
	OnWheelChangeListener listener;
	Paint paint = new Paint();

	public ScrollSeek(Context context, AttributeSet attrs) {
		super(context, attrs);
		// One value per 8 dp of drag, in pixels: at density 2 a step is 16 px.
		step = 8 * getResources().getDisplayMetrics().density;
		paint.setStrokeWidth(2);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// Clamped to 0..100 before anything else. A drag past an end still calls the listener
		// again with 0 or 100.
		this.value = Math.max(0, Math.min(100, value));
		if (vibration) {
			performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
		}
		invalidate();
		if (listener != null) {
			listener.OnValueChanged(this, this.value);
		}
	}

	public void setOnWheelChangeListener(OnWheelChangeListener listener) {
		this.listener = listener;
	}

	public void setVibrationEnabled(boolean vibrationDesired) {
		vibration = vibrationDesired;
	}

	public boolean getVibrationEnabled() {
		return vibration;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The cast truncates toward zero, so only whole steps count: with a 16 px step, a 40
			// px drag gives 2 ticks, lastX moves 32 px, and the 8 px left over counts toward the
			// next move. A drag to the left gives negative ticks and lowers the value.
			int ticks = (int) ((event.getX() - lastX) / step);
			if (ticks != 0) {
				lastX += ticks * step;
				setValue(value + ticks);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// Returning true for the down event is what makes the view receive the move and up events
		// that follow it.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		paint.setColor(Color.LTGRAY);
		for (int v = 0; v <= 100; v++) {
			// The tick for the current value sits at the centre, and each other tick is offset by
			// its distance from it in steps: at value 50, tick 60 is 10 steps right of centre.
			float x = getWidth() / 2f + (v - value) * step;
			// Every tenth tick runs from h/5 to 4h/5, the others only from h/3 to 2h/3.
			canvas.drawLine(x, v % 10 == 0 ? h / 5 : h / 3, x, h - (v % 10 == 0 ? h / 5 : h / 3), paint);
		}
		paint.setColor(Color.YELLOW);
		canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
	}
}
