/*
 * Stand-in for the DiscreteSeekBar library, which no registry serves: the platform SeekBar
 * under the library's listener. Progress stays within 0..max; a drag reports start, changes
 * from the user and stop; setProgress that changes the value reports it, not from the user.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

	public interface OnProgressChangeListener {
		void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

		void onStartTrackingTouch(DiscreteSeekBar seekBar);

		void onStopTrackingTouch(DiscreteSeekBar seekBar);
	}

	public DiscreteSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
		setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				listener.onStartTrackingTouch(DiscreteSeekBar.this);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				listener.onStopTrackingTouch(DiscreteSeekBar.this);
			}
		});
	}

	public void setThumbColor(int startColor, int pressedColor) {
		setThumbTintList(new ColorStateList(new int[][] { { android.R.attr.state_pressed }, {} },
				new int[] { pressedColor, startColor }));
	}

	public void setScrubberColor(int color) {
		setProgressTintList(ColorStateList.valueOf(color));
	}
}
