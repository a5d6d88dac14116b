package com.camera.photo.yeraam.magzine_module.Utils;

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
 * Full-screen view combining a mask, a background and a frame overlay with Porter-Duff modes.
 */
public class MultiMaskImageView extends View {
    private Bitmap mIcon;
    private Bitmap mIconGlossy;
    private Bitmap mIconMask;

    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGlossyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public DisplayMetrics display = getResources().getDisplayMetrics();

    int animal_index = 0;
    boolean maskFlag = false;
    private Bitmap bitmap_mask;
    Bitmap front_Image_png;
    Bitmap background;
    Bitmap bgImages;

    private void init() {
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mGlossyPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        // All layers are stretched to the display size regardless of aspect, so the RectF draws
        // below line up pixel for pixel.
        mIconMask = scaleBitmap(bitmap_mask, display.widthPixels, display.heightPixels);
        mIconGlossy = scaleBitmap(background, display.widthPixels, display.heightPixels);
        front_Image_png = scaleBitmap(front_Image_png, display.widthPixels, display.heightPixels);
        bgImages = Bitmap.createScaledBitmap(mIconMask, display.widthPixels, display.heightPixels, false);
        Log.d("Width", display.widthPixels + "");
        Log.d("Height", display.heightPixels + "");

    }



    @SuppressLint("NewApi")
    public MultiMaskImageView(Context context, Bitmap mask, Bitmap front_CustomImage, Bitmap background) {
        super(context);
        this.bitmap_mask = mask;
        this.front_Image_png = front_CustomImage;
        this.background = background;
        init();
    }

    int canvasWidth;
    int canvasHeight = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Canvas size is captured on the first draw only; later size changes are not picked up.
        if (canvasWidth == 0) {
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();
        }
        if (maskFlag) {
            drawMask1(canvas);
        } else {
            drawMask2(canvas);
        }
    }

    /**
     * Uses mIcon, which is never assigned here, so this path needs maskFlag false unless mIcon is
     * set elsewhere.
     */
    private void drawMask1(Canvas canvas) {
        canvas.save();

        // Shift binds looser than minus, so this is (getWidth() - mIcon.getWidth()) / 2, centering
        // the icon.
        canvas.translate(getWidth() - mIcon.getWidth() >> 1, getHeight() - mIcon.getHeight() >> 1);

        canvas.drawBitmap(mIcon, 0, 0, null);

        canvas.drawBitmap(mIconMask, 0, 0, mMaskPaint);

        canvas.drawBitmap(mIconGlossy, 0, 0, mGlossyPaint);
        canvas.restore();
    }

    private void drawMask2(Canvas canvas) {
        Log.i("gggkk", getHeight() + "," + display.widthPixels);

        // Mask with DST_IN, then the background with DST_ATOP, then the frame on top
        canvas.drawBitmap(mIconMask, null, new RectF(0, 0, canvasWidth, canvasHeight), mMaskPaint);
        // DST_ATOP keeps the background only where the masked content is opaque.
        canvas.drawBitmap(mIconGlossy, null, new RectF(0, 0, canvasWidth, canvasHeight), mGlossyPaint);
        canvas.drawBitmap(front_Image_png, null, new RectF(0, 0, canvasWidth, canvasHeight), null);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        bitmap = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, true);
        Log.e("BitmapWidth", bitmap.getWidth() + "");
        Log.e("BitmapHeight", bitmap.getHeight() + "");
        return bitmap;
    }


    /**
     * Argument order is height then width. E.g. 400x200 into 100x100 uses scale 0.5, draws 200x100
     * at left -50, cropping both sides.
     */
    public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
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

        // The target rectangle for the new, scaled version of the source
        // bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    /**
     * Despite the name, aspect is kept and the image is cropped from the top-left, anchoring it to
     * the bottom-right.
     */
    public Bitmap scaleFitXY(Bitmap source, int newHeight, int newWidth) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Compute the scaling factors to fit the new height and width,
        // respectively.
        // To cover the final image, the final scaling will be the bigger
        // of these two.
        float xScale = (float) newWidth / sourceWidth;
        float yScale = (float) newHeight / sourceHeight;
        float scale = Math.max(xScale, yScale);

        // Now get the size of the source bitmap when scaled
        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;

        // Upper left coordinates aligning the scaled bitmap to the
        // bottom right corner of the new size
        float left = newWidth - scaledWidth;
        float top = newHeight - scaledHeight;

        // The target rectangle for the new, scaled version of the source
        // bitmap will now
        // be
        RectF targetRect = new RectF(left, top, left + scaledWidth, top
                + scaledHeight);

        // Finally, we create a new bitmap of the specified size and draw our
        // new,
        // scaled bitmap onto it.
        Bitmap dest = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

    public void changeBgImage(Bitmap background) {
        // Square at screen width, unlike the layers from init, so it is stretched when drawn into
        // the canvas rectangle.
        mIconGlossy = scaleCenterCrop(background, display.widthPixels,
                display.widthPixels);
        invalidate();
    }
}
