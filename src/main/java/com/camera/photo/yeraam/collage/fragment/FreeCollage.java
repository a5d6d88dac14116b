/*
 * Lays out the free collage on a square canvas as wide as the screen, with one FreeImageItem per
 * picked photo. Each item is half the screen wide and placed along the diagonal. The static
 * stickerImgList keeps the items in insertion order, and its last item is the one that border and
 * effect actions act on. For an effect, that item's bitmap is saved to the cache and the editor
 * activity is started for a result. On success, the path returned in UserObject is decoded to
 * replace the bitmap.
 */
package com.camera.photo.yeraam.collage.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.camera.photo.yeraam.CreativeSdkActivityOther;
import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.Constant;
import com.camera.photo.yeraam.collage.view.FreeImageItem;
import com.camera.photo.yeraam.utils.FileUtils;
import com.camera.photo.yeraam.utils.UserObject;

import java.io.File;
import java.util.ArrayList;

/**
 * The free collage: the picked photos laid over each other, each moved, scaled and rotated.
 */
public class FreeCollage extends BaseFragment {

	/** The photos; the last one is the current one, which the free tools act on. */
	public static ArrayList<FreeImageItem> stickerImgList = new ArrayList<FreeImageItem>();
	/**
	 * Static, and reassigned to the new container on each onCreateView.
	 */
	public static RelativeLayout rl_imagesContainer;
	/** Set: a background choice goes to the current photo's border; else to the canvas. */
	public boolean btn_bgBorder;
	View canvas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.collage_multi_layout, container, false);
		canvas = view.findViewById(R.id.base_layout);
		rl_imagesContainer = (RelativeLayout) view.findViewById(R.id.addview);
		int width = getResources().getDisplayMetrics().widthPixels;
		// Makes the canvas square by setting its height to the screen width.
		canvas.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
		// Clears items left from an earlier collage so that current() points at this collage's
		// photos.
		stickerImgList.clear();
		Collage_MainActivity.selectedView = null;
		int count = Collage_MainActivity.ImageList.size();
		for (int i = 0; i < count; i++) {
			FreeImageItem item = new FreeImageItem(getActivity(), compressImage(Collage_MainActivity.ImageList.get(i)), width / 2);
			// Spreads the photos evenly from the top-left corner to the centre. With width 1080
			// and three photos, the offsets are 0, 270 and 540. For a single photo, max(1, ...)
			// keeps count 1 from dividing by zero and the photo sits at 0.
			item.setX(i * width / 2 / Math.max(1, count - 1));
			item.setY(i * width / 2 / Math.max(1, count - 1));
			item.setControlItemsHidden(true);
			rl_imagesContainer.addView(item);
			stickerImgList.add(item);
		}
		return view;
	}

	public void save() {
		for (FreeImageItem item : stickerImgList) {
			// Hides every item's control handles first, so they are not drawn into the saved
			// image.
			item.setControlItemsHidden(true);
		}
		new SaveImage(canvas).execute();
	}

	public void setBackground(BitmapDrawable bitmapDrawable) {
		(btn_bgBorder ? current() : canvas).setBackgroundDrawable(bitmapDrawable);
	}

	public void setBackgroundColor(int color) {
		(btn_bgBorder ? current() : canvas).setBackgroundColor(color);
	}

	/**
	 * The last item in the list; callers need at least one photo, since an empty list has no last
	 * index.
	 */
	FreeImageItem current() {
		return stickerImgList.get(stickerImgList.size() - 1);
	}

	/** The current photo goes to the photo editor; what it hands back replaces it. */
	public void clickEffect() {
		try {
			File file = new File(getActivity().getCacheDir(), "free_" + System.currentTimeMillis() + ".png");
			// A failure writing the file or starting the editor is only logged, and the photo
			// stays as it was.
			FileUtils.saveBitmapPNG(file.getPath(), current().bitmap);
			startActivityForResult(new Intent(getActivity(), CreativeSdkActivityOther.class).putExtra("IMAGE_DATA", file.getPath()), Constant.REQUESTED_CODE_AVIARY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == android.app.Activity.RESULT_OK) {
			// The returned file is decoded with the same 816-pixel cap as the originals; any other
			// result code leaves the photo unchanged.
			current().setBitmap(compressImage(UserObject.getFileLocation()));
		}
	}
}
