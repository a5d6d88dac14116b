package com.camera.photo.yeraam.stickerapihhitter;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view as high as it is wide.
 */
public class CustomImageView extends ImageView {

	public CustomImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is passed as the height spec too, so the height is measured exactly like
		// the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
