package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A shape button of the splash bar: it shows its normal image, or its selected one once tapped. A
 * tap on an unselected button reports onClick, a tap on the selected one onClickChange.
 */
public class ShapeSelectView extends ImageView {

	/**
	 * iniData takes a mode, but every value draws the same normal image.
	 */
	public enum StyleBtnMode {
		STYLE_1
	}

	public interface OnSplashClickListener {
		void onClick();

		void onClickChange();
	}

	private int normalRes;
	private int selectedRes;
	private OnSplashClickListener mListener;

	public ShapeSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener a tap does nothing, and the button does not switch to its
				// selected image either.
				if (mListener == null)
					return;
				if (isSelected()) {
					mListener.onClickChange();
				} else {
					// reported first: the listener resets the bar, then this button shows selected
					mListener.onClick();
					setImageResource(selectedRes);
				}
			}
		});
	}

	public void setBgResource(int normal, int selected) {
		normalRes = normal;
		selectedRes = selected;
		iniData(StyleBtnMode.STYLE_1);
	}

	public void iniData(StyleBtnMode mode) {
		setImageResource(normalRes);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		// Selection follows the image. Any resource equal to selectedRes marks the view selected
		// and any other clears it, so equal normal and selected resources leave it always
		// selected.
		setSelected(resId == selectedRes);
	}

	public void setOnSplashClickListener(OnSplashClickListener l) {
		mListener = l;
	}
}
