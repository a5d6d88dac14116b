package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.collage.CollageTouchView;

/**
 * A photo of the free collage (issue #8): what the grid needs to compile.
 */
public class FreeImageItem extends FrameLayout {

	public CollageTouchView imageV_main;

	public FreeImageItem(Context context) {
		super(context);
	}

	public void setControlItemsHidden(boolean hidden) {
	}

	public void isScaleType(boolean scale) {
	}

	public void resizeChildren(int size) {
	}

	public void setMargin(int margin) {
	}
}
