/*
 * Builds one collage cell by inflating mag_collage_custom_framelayout into itself and holding its
 * zoomable ImageViewTouch. The owner first stores the cell's target size with setLayoutPostion and
 * its corner points with setPoligonPostion. It then hands over a photo through
 * setBitmapInCollageView1 or suffle_BitmapInCollageView, which scale the photo to cover that size
 * and show it. refreshView hides the photo and clears the attach flag, and frame_id links the cell
 * to its frame slot.
 */
package com.camera.photo.yeraam.magzine_module.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.magzine_module.MagzineActivity;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

@SuppressLint("NewApi")
public class CustomFrameLayout extends FrameLayout {

    /**
     * Public so the owning screen can read or change the photo's zoom and pan directly.
     */
    public ImageViewTouch imageViewTouch;
    int x, y;
    FrameLayout add_photo_layout;
    int width1, height1;
    float scaleX, scaleY;
    private Bitmap scaled_bitmap;
    private float width, height;
    private boolean ImageAttach = false;
    private int frame_id;
    /**
     * Four corner points A to D of the cell's polygon; they are only stored here, for callers to
     * read.
     */
    public float angle, Ax, Ay, Bx, By, Cx, Cy, Dx, Dy;
    int firstWidth = -1;
    int firstHeight = -1;
    Context context;
    Activity activity;


    public CustomFrameLayout(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Inflate the frame layout and attach it to this view
        inflater.inflate(R.layout.mag_collage_custom_framelayout, this, true);
        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);
    }

    /**
     * Unlike the one-argument constructor, this one turns off the image view's automatic fitting
     * and draws in software.
     */
    public CustomFrameLayout(Context context, MagzineActivity activity) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the frame layout and attach it to this view
        inflater.inflate(R.layout.mag_collage_custom_framelayout, this, true);
        this.context = context;
        this.activity = activity;
        add_photo_layout = (FrameLayout) findViewById(R.id.add_photo_layout);
        imageViewTouch = (ImageViewTouch) findViewById(R.id.image);

        imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Shows the foreground bitmap held by the app-wide utils UserObject rather than a scaled copy,
     * so the size set by setLayoutPostion plays no part.
     */
    public void setImage() {
        imageViewTouch.setImageBitmap(com.camera.photo.yeraam.utils.UserObject.getForgroundBitmap());
        invalidate();

    }

    public boolean isImageAttach() {
        return ImageAttach;
    }

    public void setImageAttach(boolean imageAttach) {
        this.ImageAttach = imageAttach;
        invalidate();
    }

    public int getFrame_id() {
        return frame_id;
    }

    public void setFrame_id(int number) {
        frame_id = number;
    }

    /**
     * Only width, height and angle are kept; width and height must be set before a bitmap is
     * placed, because both placement methods divide them by the bitmap's size.
     */
    public void setLayoutPostion(int pos_x, int pos_y, float width, float height, float angle) {
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    /**
     * The eight values are copied as given, with no check that they form a convex shape.
     */
    public void setPoligonPostion(float Ax, float Ay, float Bx, float By, float Cx, float Cy, float Dx, float Dy) {

        this.Ax = Ax;
        this.Ay = Ay;
        this.Bx = Bx;
        this.By = By;
        this.Cx = Cx;
        this.Cy = Cy;
        this.Dx = Dx;
        this.Dy = Dy;
    }

    /**
     * The i and j arguments are not read; the result depends only on the bitmap and the stored
     * width and height.
     */
    public void setBitmapInCollageView1(Bitmap bitmap, int i, int j) {
        getBitmapOffset(this, true);
        imageViewTouch.setVisibility(View.VISIBLE);
        // For a 300x200 cell and a 600x800 photo, scaleX is 0.5 and scaleY 0.25, so both axes use
        // 0.5 and the photo becomes 300x400, filling the width and overflowing the height.
        scaleX = width / bitmap.getWidth();
        scaleY = height / bitmap.getHeight();

        Matrix matrix = new Matrix();

        // Scale by the larger factor so the bitmap covers the frame
        if (scaleX > scaleY) {

            matrix.setScale(scaleX, scaleX);
        } else {

            matrix.setScale(scaleY, scaleY);
        }
        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        imageViewTouch.setImageBitmap(scaled_bitmap);
    }

    /**
     * Does the same scale-to-cover work as setBitmapInCollageView1, so a change to one usually
     * needs the same change here.
     */
    public void suffle_BitmapInCollageView(Bitmap bitmap, int i, int j) {
        getBitmapOffset(this, true);
        imageViewTouch.setVisibility(View.VISIBLE);
        scaleX = width / bitmap.getWidth();
        scaleY = height / bitmap.getHeight();

        Matrix matrix = new Matrix();

        // Scale by the larger factor so the bitmap covers the frame
        if (scaleX > scaleY) {

            matrix.setScale(scaleX, scaleX);
        } else {

            matrix.setScale(scaleY, scaleY);
        }
        scaled_bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);


        imageViewTouch.setImageBitmap(scaled_bitmap);
    }

    /**
     * Returns {vertical, horizontal} in that order, and throws ClassCastException if the view's
     * layout params are not MarginLayoutParams.
     */
    public static int[] getBitmapOffset(View img, Boolean includeLayout) {
        int[] offset = new int[2];
        float[] values = new float[9];

        // The values array is freshly created, so both slots start at 0 before the layout terms
        // are added.
        offset[0] = (int) values[5];
        offset[1] = (int) values[2];

        if (includeLayout) {
            // With a top margin of 4, top padding of 2, left margin of 6 and left padding of 0,
            // the result is {6, 6}.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
            int paddT = img.getPaddingTop();
            int paddL = img.getPaddingLeft();
            offset[0] += lp.topMargin + paddT;
            offset[1] += lp.leftMargin + paddL;
        }

        return offset;

    }

    /**
     * Hides the image rather than clearing it, so the last scaled bitmap stays in the view until
     * another one is set.
     */
    public void refreshView() {
        imageViewTouch.setVisibility(View.GONE);
        ImageAttach = false;
        invalidate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Records the size chosen by the parent's measure spec before setting it back unchanged;
        // firstWidth and firstHeight stay -1 until the first measure pass.
        firstWidth = getMeasuredWidth();
        firstHeight = getMeasuredHeight();

        setMeasuredDimension(firstWidth, firstHeight);
    }


}
