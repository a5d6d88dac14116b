package com.camera.photo.yeraam.collage.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.widget.RelativeLayout;

import com.camera.photo.yeraam.collage.view.FreeImageItem;

import java.util.ArrayList;

/**
 * The free collage (issue #8): what the grid needs to compile.
 */
public class FreeCollage extends BaseFragment {

	public static ArrayList<FreeImageItem> stickerImgList = new ArrayList<FreeImageItem>();
	public static RelativeLayout rl_imagesContainer;
	public boolean btn_bgBorder;

	public void save() {
	}

	public void setBackground(BitmapDrawable bitmapDrawable) {
	}

	public void setBackgroundColor(int color) {
	}

	public void clickEffect() {
	}
}
