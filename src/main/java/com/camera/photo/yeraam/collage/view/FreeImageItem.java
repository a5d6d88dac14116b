package com.camera.photo.yeraam.collage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.collage.CollageFragment;
import com.camera.photo.yeraam.collage.CollageTouchView;
import com.camera.photo.yeraam.collage.Collage_MainActivity;
import com.camera.photo.yeraam.collage.fragment.FreeCollage;

/**
 * A photo of the free collage: a drag moves it, the handle at its corner scales and rotates it.
 * While the photo's touchMode is on, a drag moves the picture inside it instead (crop).
 */
public class FreeImageItem extends FrameLayout {

	public CollageTouchView imageV_main;
	public Bitmap bitmap;
	private ImageView handle;
	private final int size;
	private float lastX, lastY;

	public FreeImageItem(Context context, Bitmap bitmap, int size) {
		super(context);
		this.size = size;
		// Square at the given size; resizeChildren grows it from this same size.
		setLayoutParams(new LayoutParams(size, size));
		setBackgroundColor(Color.WHITE);
		imageV_main = new CollageTouchView(context);
		imageV_main.touchMode = false;
		addView(imageV_main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setBitmap(bitmap);
		handle = new ImageView(context);
		handle.setImageResource(R.drawable.collage_setting);
		// The handle is a fifth of the photo, e.g. 60px on a 300px photo, in the bottom-right
		// corner.
		addView(handle, new LayoutParams(size / 5, size / 5, android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM));
		handle.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				float cx = getX() + getWidth() / 2f, cy = getY() + getHeight() / 2f;
				// The finger is mapped into the container because this view scales and rotates
				// with the drag, so its own coordinates would turn with it.
				float[] finger = inContainer(handle.getLeft() + event.getX(), handle.getTop() + event.getY());
				float x = finger[0], y = finger[1];
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Scale is multiplied by the finger's distance from the centre now over the
					// last event's, e.g. 150 over 100 gives 1.5.
					float scale = (float) (getScaleX() * Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
					setScaleX(scale);
					setScaleY(scale);
					setRotation(getRotation() + (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)));
				}
				lastX = x;
				lastY = y;
				return true;
			}
		});
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		imageV_main.setImageBitmap(bitmap);
	}

	/** A touch selects the photo as the current one; a drag moves it. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Collage_MainActivity.selectedView = this;
			// Removing and adding puts this photo last in the list, as bringToFront puts it on
			// top.
			FreeCollage.stickerImgList.remove(this);
			FreeCollage.stickerImgList.add(this);
			for (FreeImageItem item : FreeCollage.stickerImgList) {
				item.setControlItemsHidden(item != this);
			}
			bringToFront();
			CollageFragment.showFreeOptions();
		}
		float[] finger = inContainer(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			setX(getX() + finger[0] - lastX);
			setY(getY() + finger[1] - lastY);
		}
		lastX = finger[0];
		lastY = finger[1];
		return true;
	}

	/** A point of this photo in its container's coordinates, the ones that getX()/getY() use. */
	private float[] inContainer(float x, float y) {
		float[] point = { x, y };
		getMatrix().mapPoints(point);
		point[0] += getLeft();
		point[1] += getTop();
		return point;
	}

	public void setControlItemsHidden(boolean hidden) {
		handle.setVisibility(hidden ? INVISIBLE : VISIBLE);
	}

	/** Crop ended or started: the picture fills the photo again. */
	public void setFitCenter(boolean fitCenter) {
		imageV_main.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
	}

	/** The photo grows by the inner size on each side. */
	public void resizeChildren(int inner) {
		// Built from the constructor size, so calls don't add up: size 300 and inner 10 give 320.
		getLayoutParams().width = getLayoutParams().height = size + 2 * inner;
		requestLayout();
	}

	/** The border: the photo's background shows this wide around the picture. */
	public void setMargin(int margin) {
		setPadding(margin, margin, margin, margin);
	}
}
