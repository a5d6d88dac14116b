package com.camera.photo.yeraam.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

/**
 * Draws a square, screen-width-sized composite: a mask, a background clipped by it, then a front
 * overlay.
 */
public class MultiMaskImageView extends View {

	private Bitmap mIconMask;
	private Bitmap mIconGlossy;
	private Bitmap mIcon;
	Bitmap front_Image_png;
	Bitmap bgImages,photo;
	private Bitmap bitmap_mask;
	private final  Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final  Paint mPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
	public DisplayMetrics display = getResources().getDisplayMetrics();
	
	boolean maskFlag = false;

	@SuppressLint("NewApi")
	public MultiMaskImageView(Context context, Bitmap bit_mask, Bitmap front_CustomImage, Bitmap photo) {
		super(context);
		bitmap_mask = bit_mask;
		front_Image_png = front_CustomImage;
		this.photo = photo;
		init();
	}

	private void init() {
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
		
		
		// All layers are cropped to widthPixels by widthPixels so that they line up pixel for
		// pixel at the same origin.
		mIconMask = scaleCenterCrop(bitmap_mask,
				display.widthPixels, display.widthPixels);	
		mIconGlossy = scaleCenterCrop(photo,
				display.widthPixels,display.widthPixels);
	
		front_Image_png = scaleCenterCrop(front_Image_png,
				display.widthPixels, display.widthPixels);
		
		
		 bgImages = Bitmap.createScaledBitmap(mIconMask, display.widthPixels, display.widthPixels, false);
		
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// maskFlag is never set to true in this class, so drawMask2 is the path taken; drawMask1
		// also needs mIcon, which is never assigned here.
		if(maskFlag){
			drawMask1(canvas);
		}else{
			drawMask2(canvas);
		}
		
	}

	private void drawMask1(Canvas canvas) {
		canvas.save();
		// The shift binds looser than the subtraction, so this halves the width difference, like
		// the vertical term.
		canvas.translate(this.getWidth()-this.mIcon.getWidth()>> 1, (getHeight() - mIcon.getHeight()) >> 1);
		
		// Draw bg icon
		canvas.drawBitmap(mIcon, 0, 0, null);
		
		canvas.drawBitmap(mIconMask, 0, 0, mPaint);

		

		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1); 

		// Restore canvas to its original state (remove mask)
		canvas.restore();
	}
	
	private void drawMask2(Canvas canvas) {
		canvas.save();
		Log.i("gggkk", getHeight()+","+display.widthPixels);
		// Centres the square composite in the view; with the layout narrower than the screen width
		// the offset turns negative.
		canvas.translate((this.getWidth()-display.widthPixels) >> 1, (getHeight() - display.widthPixels) >> 1);

		// Draw mask
		canvas.drawBitmap(mIconMask, 0, 0, mPaint);

		// Apply glossy icon on top
		canvas.drawBitmap(mIconGlossy, 0, 0, mPaint1);
		// Drawn without a transfer mode, so the front image sits on top of the masked result.
		canvas.drawBitmap(front_Image_png, 0, 0, null);

		// Restore canvas to its original state (remove mask)
		canvas.restore();
	}



	/**
	 * Centre-crop: scale so both sides cover the target, then centre, letting the overflow fall
	 * outside. For example, 400x200 into 100x100 gives scale 0.5, 200x100, left -50. The result
	 * uses the source's config.
	 */
	public  Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		    int sourceWidth = source.getWidth();
		    int sourceHeight = source.getHeight();

		    // Compute the scaling factors to fit the new height and width, respectively.
		    // To cover the final image, the final scaling will be the bigger 
		    // of these two.
		    float xScale = (float) newWidth / sourceWidth;
		    float yScale = (float) newHeight / sourceHeight;
		    float scale = Math.max(xScale, yScale);

		    // Now get the size of the source bitmap when scaled
		    float scaledWidth = scale * sourceWidth;
		    float scaledHeight = scale * sourceHeight;

		    // Let's find out the upper left coordinates if the scaled bitmap
		    // should be centered in the new size give by the parameters
		    float left = (newWidth - scaledWidth) / 2;
		    float top = (newHeight - scaledHeight) / 2;

		    // The target rectangle for the new, scaled version of the source bitmap will now
		    // be
		    RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

		    // Finally, we create a new bitmap of the specified size and draw our new,
		    // scaled bitmap onto it.
		    Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
		    Canvas canvas = new Canvas(dest);
		    canvas.drawBitmap(source, null, targetRect, null);

		    return dest;
		}



	/**
	 * Only the background layer is replaced; the mask and front stay as built.
	 */
	public void changeBgImage(Bitmap bitmap1) {
		mIconGlossy = scaleCenterCrop(bitmap1,
				display.widthPixels, display.widthPixels);
		invalidate();
	
	}

}
