/*
 * Draws as many dots as fit the width and centres the row. While running, a Runnable on the view's
 * handler advances the active index every jumpingSpeed ms and redraws, then posts itself again.
 * The dot count is set in onDraw, so jump wraps the index with the count from the last draw.
 */
package com.example.animationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.example.easyanimation.R;

/**
 * A row of dots in which the active dot jumps from one to the next while progress runs. Its
 * attributes are those of com.example.easyanimation.R.styleable.DottedProgressBar.
 */
public class DottedProgressBar extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private final float dotSize, spacing;
	private final int emptyDotsColor, activeDotColor, jumpingSpeed;
	private int activeDotIndex, dots;
	private boolean running;

	private final Runnable jump = new Runnable() {
		public void run() {
			// Before the first draw dots is 0, so the index stays at 0.
			activeDotIndex = dots > 0 ? (activeDotIndex + 1) % dots : 0;
			invalidate();
			handler.postDelayed(this, jumpingSpeed);
		}
	};

	public DottedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DottedProgressBar);
		emptyDotsColor = a.getColor(R.styleable.DottedProgressBar_emptyDotsColor1, Color.LTGRAY);
		activeDotColor = a.getColor(R.styleable.DottedProgressBar_activeDotColor1, Color.rgb(255, 193, 7));
		dotSize = a.getDimension(R.styleable.DottedProgressBar_dotSize1, 8 * getResources().getDisplayMetrics().density);
		// Without the attribute, the gap between dots equals one dot size.
		spacing = a.getDimension(R.styleable.DottedProgressBar_spacing1, dotSize);
		jumpingSpeed = a.getInt(R.styleable.DottedProgressBar_jumpingSpeed1, 200);
		activeDotIndex = a.getInt(R.styleable.DottedProgressBar_activeDotIndex1, 0);
		a.recycle();
	}

	public void startProgress() {
		if (!running) {
			running = true;
			// The running flag keeps a second start from posting a second chain of jumps, which
			// would double the speed.
			handler.post(jump);
		}
	}

	public void stopProgress() {
		running = false;
		// Removing the pending callback ends the self-posting chain.
		handler.removeCallbacks(jump);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// n dots need n*dotSize + (n-1)*spacing, so at most (width+spacing)/(dotSize+spacing) fit.
		// Width 100 with dot and spacing 8 gives 108/16, so 6 dots spanning 88 px, and left =
		// (100-96+8)/2 = 6 centres them.
		dots = (int) ((getWidth() + spacing) / (dotSize + spacing));
		float left = (getWidth() - dots * (dotSize + spacing) + spacing) / 2;
		for (int i = 0; i < dots; i++) {
			paint.setColor(running && i == activeDotIndex ? activeDotColor : emptyDotsColor);
			// Each dot's centre is one dotSize+spacing further along, plus half a dot from its
			// left edge.
			canvas.drawCircle(left + i * (dotSize + spacing) + dotSize / 2, getHeight() / 2f, dotSize / 2, paint);
		}
	}
}
