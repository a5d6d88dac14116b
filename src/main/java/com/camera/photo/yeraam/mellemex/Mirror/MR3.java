/*
 * Shows a bitmap as a top-bottom mirror. A horizontal band half the image's height fills the
 * bottom pane, and its vertical reflection fills the top pane. The constructor builds the two
 * panes in the given RelativeLayout, starts with the centred band and attaches a drag listener to
 * that layout. Vertical drags slide the band up or down the image, and Update swaps in a new
 * source at the same band position. All fields but ctx are static, so the listener and Update use
 * the latest constructor's views and limits.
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

public class MR3 extends View {
    /**
     * bmp is the source; flipBmp is the unflipped band shown in the bottom pane.
     */
    static Bitmap bmp, flipBmp;
    /**
     * Y offset of the band's top edge in bmp pixels, kept from 0 to limit.
     */
    static int incr = 0;
    /**
     * Half the constructor bitmap's height, the largest offset that keeps a half-height band
     * inside the image; Update does not recompute it.
     */
    static int limit = 0;
    /**
     * Last touch y of the current drag; 0 means none recorded yet.
     */
    static int prev = 0;
    static ImageView top, bottom;
    static RelativeLayout rl;
    Context ctx;

    public MR3(Bitmap bmp, Context ctx, RelativeLayout rl) {
        super(ctx);
        this.bmp = bmp;
        this.ctx = ctx;
        // Creates top and bottom, which the following setImageBitmap calls need.
        addLinearLayout(rl);
        limit = (bmp.getHeight()) / 2;

        this.rl = rl;
        // Centred start: for a height of 1200 the band spans y 300 to 900.
        incr = bmp.getHeight() / 4;
        flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 4, bmp.getWidth() * 1, bmp.getHeight() / 2, null, false);
        bottom.setImageBitmap(flipBmp);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // A horizontal flip followed by a 180-degree turn is a vertical flip: (x, y) goes to (-x,
        // y) and then to (x, -y), so the top pane shows the band upside down.
        matrix.postRotate(180);
        top.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
        top.invalidate();
        bottom.invalidate();
        // rl is set above, as the listener is attached to it.
        right_onTouch();
    }


    /**
     * Returning true for all events keeps the layout receiving moves after the unhandled down.
     */
    public static void right_onTouch() {
        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Clearing prev makes the next drag begin without jumping by the gap from
                        // the previous finger position.
                        prev = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (prev != 0) {
                            // An upward move raises the offset and moves the band down the image:
                            // prev 500 and y 460 turn an offset of 300 into 340.
                            incr = incr + (int) (prev - event.getY());
                            if (incr < 0) {
                                incr = 0;
                            }
                            // For height 1200 the offset tops out at 600, where the band covers y
                            // 600 to 1200.
                            if (incr > limit) {
                                incr = limit;
                            }

                        }
                        prev = (int) event.getY();
                        try {
                            // Exceptions from cropping are swallowed and the panes keep showing
                            // their previous images.
                            flipBmp = Bitmap.createBitmap(bmp, 0, incr, ((bmp.getWidth() * 1)), bmp.getHeight() / 2, null, false);
                            bottom.setImageBitmap(flipBmp);
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            matrix.postRotate(180);
                            top.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
                            top.invalidate();
                            bottom.invalidate();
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
     * Redraws at the stored offset, keeping the dragged band position; a source too short for that
     * offset throws inside the try, and the old images stay.
     */
    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        try {

            flipBmp = Bitmap.createBitmap(bmp, 0, incr, ((bmp.getWidth() * 1)), bmp.getHeight() / 2, null, false);
            bottom.setImageBitmap(flipBmp);
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            matrix.postRotate(180);
            top.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
            top.invalidate();
            bottom.invalidate();
            System.gc();

        } catch (Exception e) {


        }
    }

    /**
     * The panes are stacked vertically with equal weight. "top" is added first and so sits on
     * top.
     */
    private void addLinearLayout(RelativeLayout rl) {

        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ll.setOrientation(LinearLayout.VERTICAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setWeightSum(2);

        ll.setLayoutParams(lp);

        bottom = new ImageView(ctx);
        // Both panes share weight 1 against a sum of 2, so each gets half the height; FIT_XY
        // stretches each band to fill its pane.
        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
        bottom.setScaleType(ScaleType.FIT_XY);

        top = new ImageView(ctx);
        top.setScaleType(ScaleType.FIT_XY);

        bottom.setLayoutParams(lpimgVw);
        top.setLayoutParams(lpimgVw);

        ll.addView(top);
        ll.addView(bottom);


        rl.addView(ll);
    }

}
