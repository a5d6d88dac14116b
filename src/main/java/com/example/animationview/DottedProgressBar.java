package com.example.animationview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots in which the active dot jumps from one to the next while progress runs.
 */
public class DottedProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private final float dotSize, spacing;
	private final int emptyDotsColor = Color.LTGRAY, activeDotColor = Color.rgb(255, 193, 7), jumpingSpeed = 200;
	private int activeDotIndex, dots;
	private boolean running;

	private final Runnable jump = new Runnable() {
		public void run() {
			activeDotIndex = dots > 0 ? (activeDotIndex + 1) % dots : 0;
			invalidate();
			handler.postDelayed(this, jumpingSpeed);
		}
	};

	public DottedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotSize = 8 * getResources().getDisplayMetrics().density;
		spacing = dotSize;
	}

	public void startProgress() {
		if (!running) {
			running = true;
			handler.post(jump);
		}
	}

	public void stopProgress() {
		running = false;
		handler.removeCallbacks(jump);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		dots = (int) ((getWidth() + spacing) / (dotSize + spacing));
		float left = (getWidth() - dots * (dotSize + spacing) + spacing) / 2;
		for (int i = 0; i < dots; i++) {
			paint.setColor(running && i == activeDotIndex ? activeDotColor : emptyDotsColor);
			canvas.drawCircle(left + i * (dotSize + spacing) + dotSize / 2, getHeight() / 2f, dotSize / 2, paint);
		}
	}
}
