package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.View;

/**
 * The shape splash: the photo in grey, with the colour photo showing through a shape mask
 * (splash_mask_1..28 the bar's shapes, 29..38 the digits 0 to 9, 39..64 the letters A to Z)
 * centred on the photo, or around the shape once the same shape is loaded again (inside out).
 */
public class PhotoInPhotoEffectView extends View {

	private Bitmap mBitmap;
	private float mScale;
	private Bitmap mMask;
	private int mShapeIndex;
	private boolean isReverse;
	private Paint greyPaint = new Paint();
	private Paint colorPaint = new Paint();

	public PhotoInPhotoEffectView(Context context) {
		super(context);
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		greyPaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	/**
	 * The photo (or null) and the scale from its pixels to the view. The next shape loaded starts
	 * the right way out.
	 */
	public void setImageBitmap(Bitmap bitmap, float scale) {
		mBitmap = bitmap;
		mScale = scale;
		// The old mask still draws. The reset index makes the next loadSplashShape reload the
		// mask, except index 0, which only flips isReverse.
		mShapeIndex = 0;
		invalidate();
	}

	public void loadSplashShape(int index) {
		if (index == mShapeIndex) {
			isReverse = !isReverse;
		} else {
			destroy();
			mMask = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(
					"splash_mask_" + index, "drawable", getContext().getPackageName()));
			mShapeIndex = index;
			isReverse = false;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		render(canvas, mScale);
	}

	/** Renders the effect at the canvas's size, the photo's own. */
	public void drawImage(Canvas canvas) {
		if (mBitmap != null)
			render(canvas, (float) canvas.getWidth() / mBitmap.getWidth());
	}

	private void render(Canvas canvas, float scale) {
		if (mBitmap == null || mBitmap.isRecycled())
			return;
		int w = mBitmap.getWidth();
		int h = mBitmap.getHeight();
		// The mask fills the centred square of side min(w, h): an 800 x 600 photo gets the square
		// from (100, 0) to (700, 600).
		int side = Math.min(w, h);
		canvas.save();
		canvas.scale(scale, scale);
		canvas.drawBitmap(mBitmap, 0, 0, greyPaint);
		if (mMask != null) {
			// The offscreen layer holds only the mask, so SRC_IN keeps colour where the mask is
			// opaque and SRC_OUT keeps it where the mask is clear, leaving the grey photo beneath
			// untouched.
			int layer = canvas.saveLayer(0, 0, w, h, null);
			canvas.drawBitmap(mMask, null, new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2), null);
			colorPaint.setXfermode(new PorterDuffXfermode(isReverse ? PorterDuff.Mode.SRC_OUT : PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(mBitmap, 0, 0, colorPaint);
			canvas.restoreToCount(layer);
		}
		canvas.restore();
	}

	public void destroy() {
		if (mMask != null)
			mMask.recycle();
		mMask = null;
	}
}
