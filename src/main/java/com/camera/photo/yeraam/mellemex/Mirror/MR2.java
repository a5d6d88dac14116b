/*
 * Shows a bitmap as a left-right mirror with the reflection on the left. A vertical strip half the
 * image's width fills the right pane, and a horizontally flipped copy fills the left pane. The
 * constructor builds both panes in the given RelativeLayout, starts with the centred strip and
 * hooks a drag listener onto that layout. Horizontal drags move the strip, and Update replaces the
 * source at the same strip position. The static fields tie the listener and Update to the most
 * recently constructed instance.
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

public class MR2 extends View {
    /**
     * bmp is the source image; flipBmp is the unflipped strip shown in the right pane.
     */
    static Bitmap bmp, flipBmp;
    /**
     * X offset of the strip's left edge in bmp pixels, held within 0 to limit.
     */
    static int incr = 0;
    /**
     * Half the constructor bitmap's width; Update does not change it.
     */
    static int limit = 0;
    /**
     * Last touch x of the ongoing drag, with 0 standing for no sample yet.
     */
    static int prev = 0;
    static ImageView left, right;
    static RelativeLayout rl;
    Context ctx;

    public MR2(Bitmap bmp, Context ctx, RelativeLayout rl) {
        super(ctx);
        this.bmp = bmp;
        this.ctx = ctx;

        // Stored before right_onTouch runs, since the listener is attached to rl.
        this.rl = rl;

        // Creates left and right, so it must precede the setImageBitmap calls.
        addLinearLayout(rl);
        limit = bmp.getWidth() / 2;
        incr = bmp.getWidth() / 4;
        // Centred start: for a width of 600 the strip begins at x 150 and ends at 450.
        flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
        right.setImageBitmap(flipBmp);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);

        // The -1 x scale mirrors the strip, so the left pane shows the reflection of the right.
        left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

        left.invalidate();
        right.invalidate();
        right_onTouch();


    }


    /**
     * Consumes every event so the layout keeps getting moves after the down that starts a drag.
     */
    public static void right_onTouch() {

        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Resetting prev stops the next drag from leaping by the distance since
                        // the last one ended.
                        prev = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (prev != 0) {
                            // A leftward move raises the offset: prev 200 and x 260 take an offset
                            // of 150 down to 90.
                            incr = incr + (int) (prev - event.getX());
                            if (incr < 0) {
                                incr = 0;
                            }
                            // For width 600 the ceiling is 300, giving a strip from x 300 to 600,
                            // the right edge.
                            if (incr > limit) {
                                incr = limit;
                            }

                        }
                        prev = (int) event.getX();
                        try {
                            // Cropping failures are swallowed, leaving the earlier images
                            // displayed.
                            flipBmp = Bitmap.createBitmap(bmp, incr, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
                            right.setImageBitmap(flipBmp);
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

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
     * Redraws from the new source at the current offset; any exception, such as a source too
     * narrow for that offset, is swallowed and the old images remain.
     */
    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        try {

            flipBmp = Bitmap.createBitmap(bmp, incr, 0, ((bmp.getWidth() * 1) / 2), bmp.getHeight(), null, false);
            right.setImageBitmap(flipBmp);
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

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
        // One shared params object with weight 1 for each pane against a weight sum of 2 splits
        // the row evenly; FIT_XY stretches each strip to fill its half.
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
