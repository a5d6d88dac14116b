/*
 * Shows a bitmap as a left-right mirror. A vertical strip half the image's width fills the left
 * pane, and a flipped copy of it fills the right pane. The constructor builds both panes inside
 * the given RelativeLayout, starts with the centred strip and attaches a drag listener to that
 * layout. Horizontal drags slide the strip across the image, and Update swaps in a new source
 * while keeping the strip's position. Every field but ctx is static, so the listener and Update
 * work on whatever the latest constructor stored.
 */
package com.camera.photo.yeraam.mellemex.Mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR1 extends View {
    /**
     * bmp is the source image; flipBmp is the strip cut from it, shown unflipped in the left pane.
     */
    static Bitmap bmp, flipBmp;
    /**
     * X offset of the strip's left edge in bmp pixels, kept between 0 and limit by the drag
     * handler.
     */
    static int incr = 0;
    /**
     * Half the constructor bitmap's width, the largest offset that keeps a half-width strip inside
     * the image; Update leaves it unchanged.
     */
    static int limit = 0;
    /**
     * Last touch x seen in the current drag; 0 means no earlier sample.
     */
    static int prev = 0;
    static ImageView left, right;
    static RelativeLayout rl;
    Context ctx;

    public MR1(Bitmap bmp, Context ctx, RelativeLayout rl) {
        super(ctx);
        this.bmp = bmp;
        this.ctx = ctx;
        // Must run before the images are set, because it creates left and right.
        addLinearLayout(rl);
        limit = bmp.getWidth() / 2;

        this.rl = rl;
        // Start centred: for a width of 800 the offset is 200 and the strip spans x 200 to 600.
        incr = bmp.getWidth() / 4;
        flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
        left.setImageBitmap(flipBmp);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // preScale(-1, 1) flips the strip horizontally, and createBitmap shifts the result back
        // into view, so the right pane shows the reflection.
        right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
        left.invalidate();
        right.invalidate();
        // rl is already stored at this point, which the listener needs.
        right_onTouch();
    }


    /**
     * Returning true for every event, including the unhandled down, keeps the layout receiving the
     * rest of each gesture.
     */
    public static void right_onTouch() {
        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Clearing prev makes the next drag's first move only record its start
                        // point instead of jumping by the gap from the old finger position.
                        prev = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (prev != 0) {
                            // A leftward move raises the offset and slides the strip right: with
                            // prev 300 and x 250, an offset of 200 becomes 250.
                            incr = incr + (int) (prev - event.getX());
                            if (incr < 0) {
                                incr = 0;
                            }
                            // With width 800 the offset stops at 400, where the strip spans x 400
                            // to 800.
                            if (incr > limit) {
                                incr = limit;
                            }

                        }
                        prev = (int) event.getX();

                        try {
                            // Any exception from cropping is swallowed and the panes keep their
                            // previous images.
                            flipBmp = Bitmap.createBitmap(bmp, incr, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
                            left.setImageBitmap(flipBmp);
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

                            left.invalidate();
                            right.invalidate();
                            System.gc();

                        } catch (Exception e) {

                        }
                        break;

                }
                return true;
            }
        });

    }

    /**
     * Redraws at the stored offset, so a new picture keeps the dragged position; exceptions, such
     * as one from a bitmap too small for that offset, leave the old images.
     */
    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        try {

            flipBmp = Bitmap.createBitmap(bmp, incr, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
            left.setImageBitmap(flipBmp);
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

            left.invalidate();
            right.invalidate();
            System.gc();

        } catch (Exception e) {


        }
    }

    private void addLinearLayout(RelativeLayout rl) {

        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ll.setOrientation(LinearLayout.HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setWeightSum(2);

        ll.setLayoutParams(lp);

        right = new ImageView(ctx);
        // Both panes share these params: weight 1 each against a sum of 2 gives each half the row,
        // and FIT_XY stretches each strip to fill it.
        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        right.setScaleType(ScaleType.FIT_XY);

        left = new ImageView(ctx);
        left.setScaleType(ScaleType.FIT_XY);

        right.setLayoutParams(lpimgVw);
        left.setLayoutParams(lpimgVw);

        ll.addView(left);
        ll.addView(right);


        rl.addView(ll);
    }

}
