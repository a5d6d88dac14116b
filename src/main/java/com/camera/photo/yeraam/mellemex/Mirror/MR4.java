/*
 * Shows a bitmap as a top-bottom mirror with the reflection below. A horizontal band half the
 * image's height fills the top pane, and its vertical reflection fills the bottom pane. The
 * constructor lays out both panes in the given RelativeLayout, picks the centred band and
 * registers a drag listener on that layout. Vertical drags move the band through the image, and
 * Update replaces the source while keeping the band's offset. The shared static fields mean the
 * listener and Update follow whichever instance was constructed last.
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

public class MR4 extends View {
    /**
     * bmp is the source; flipBmp is the band shown unflipped in the top pane.
     */
    static Bitmap bmp, flipBmp;
    /**
     * Y offset of the band's top edge within bmp, held between 0 and limit.
     */
    static int incr = 0;
    /**
     * Half the constructor bitmap's height; it is not refreshed by Update.
     */
    static int limit = 0;
    /**
     * Previous touch y during a drag; 0 marks the start of a new drag.
     */
    static int prev = 0;
    static ImageView top, bottom;
    static RelativeLayout rl;
    Context ctx;

    public MR4(Bitmap bmp, Context ctx, RelativeLayout rl) {
        super(ctx);
        this.bmp = bmp;
        this.ctx = ctx;
        // Must come first, since it creates the top and bottom views used just below.
        addLinearLayout(rl);
        limit = (bmp.getHeight()) / 2;

        this.rl = rl;
        // Centred start: a height of 800 gives an offset of 200 and a band from y 200 to 600.
        incr = bmp.getHeight() / 4;
        flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 4, bmp.getWidth() * 1, (bmp.getHeight()) / 2, null, false);
        top.setImageBitmap(flipBmp);
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        // Scaling x by -1 and then rotating 180 degrees maps (x, y) to (x, -y), so the bottom pane
        // holds the vertical reflection of the top.
        matrix.postRotate(180);
        bottom.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
        top.invalidate();
        bottom.invalidate();
        // rl has been stored, which the listener registration relies on.
        right_onTouch();
    }


    /**
     * Every event returns true, so moves keep arriving after the down that begins a drag.
     */
    public static void right_onTouch() {
        rl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Zeroing prev lets the next drag start from its own first position.
                        prev = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (prev != 0) {
                            // An upward move raises the offset: prev 400 and y 350 take an offset
                            // of 200 to 250, moving the band down the image.
                            incr = incr + (int) (prev - event.getY());
                            if (incr < 0) {
                                incr = 0;
                            }
                            // With height 800 the cap is 400, where the band reaches the bottom
                            // edge at y 800.
                            if (incr > limit) {
                                incr = limit;
                            }

                        }
                        prev = (int) event.getY();
                        try {
                            // Any cropping exception is swallowed, and the panes keep their
                            // previous images.
                            flipBmp = Bitmap.createBitmap(bmp, 0, incr, ((bmp.getWidth() * 1)), bmp.getHeight() / 2, null, false);
                            top.setImageBitmap(flipBmp);
                            Matrix matrix = new Matrix();
                            matrix.preScale(-1.0f, 1.0f);
                            matrix.postRotate(180);
                            bottom.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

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
     * Rebuilds both panes from the new source at the existing offset; if that offset does not fit
     * the new bitmap, the exception is swallowed and the old images remain.
     */
    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        try {

            flipBmp = Bitmap.createBitmap(bmp, 0, incr, ((bmp.getWidth() * 1)), bmp.getHeight() / 2, null, false);
            top.setImageBitmap(flipBmp);
            Matrix matrix = new Matrix();
            matrix.preScale(-1.0f, 1.0f);
            matrix.postRotate(180);
            bottom.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));

            top.invalidate();
            bottom.invalidate();
            System.gc();

        } catch (Exception e) {


        }
    }

    /**
     * Two equal panes stacked vertically. "top" is added first and is therefore the top pane.
     */
    private void addLinearLayout(RelativeLayout rl) {

        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ll.setOrientation(LinearLayout.VERTICAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setWeightSum(2);

        ll.setLayoutParams(lp);

        bottom = new ImageView(ctx);
        // Shared params with weight 1 for each pane out of a sum of 2 split the height evenly;
        // FIT_XY stretches each band to the pane.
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
