/*
 * Keeps a transparent bitmap the size of the view, stamps finger strokes into it, and draws it
 * over the pixelated layer. In eraser mode the stroke paint is shaded with mainBitmap and blends
 * with SRC, which paints the unpixelated picture back. In brush mode it uses CLEAR, which empties
 * those pixels so the layer beneath shows again. onTouchEvent grows the stroke path and a short
 * list of recent points, then invalidates. onDraw stamps the path and a grey trail along those
 * points into the bitmap and canvas that onSizeChanged creates.
 */
package com.camera.photo.yeraam.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class PixellateImageView extends ImageView {

    public Bitmap emptyBitmap;

    private Path checkPath;

    /**
     * Static, so all instances share one list; it holds at most 15 recent points for the grey
     * trail.
     */
    public static ArrayList<PointF> pathArray = new ArrayList<PointF>();

    Paint steamDrawPaint = new Paint();

    public Bitmap mainBitmap;

    public Paint mPaint = new Paint(), mainErasePaint = new Paint();
    Canvas mainDrawCanvas;

    Path erasePath = new Path(), effectPath = new Path();
    float currentX, currentY;

    /**
     * While true, the next onDraw only shows the bitmap and clears the flag, without stamping
     * strokes.
     */
    public boolean first = true;

    public PixellateImageView(Context context, Bitmap copybmp) {
        super(context);
        mainBitmap = copybmp.copy(Bitmap.Config.ARGB_8888, true);
    }

    public PixellateImageView(Context context) {
        super(context);
    }

    public PixellateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void eraserSetup() {
        // CLAMP extends edge pixels beyond the picture. With SRC, the stroke writes the picture's
        // pixels, alpha included, over whatever was there.
        mainErasePaint.setShader(new BitmapShader(mainBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        mainErasePaint.setAntiAlias(true);
        mainErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    }

    public void brushSetup() {
        mainErasePaint.setStyle(Paint.Style.STROKE);
        mainErasePaint.setStrokeWidth(25);
        mainErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mainErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mainErasePaint.setAntiAlias(true);
        // CLEAR makes every pixel under the stroke transparent, whatever the paint's colour or
        // shader.
        mainErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mainErasePaint.setColor(Color.BLACK);

        mPaint.setStyle(Paint.Style.STROKE);
        // The trail is 2 px narrower than the stroke so the next stroke pass paints over it. Its
        // colour below is a faint translucent grey.
        mPaint.setStrokeWidth(25 - 2);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mPaint.setColor(Color.argb(75, 170, 170, 170));

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("abcd", "onSizeChange");
        // A new size starts an empty bitmap, so all strokes made so far are dropped. brushSetup
        // then puts the paints back to brush mode at width 25.
        emptyBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        mainDrawCanvas = new Canvas(emptyBitmap);
        steamDrawPaint = new Paint();

        brushSetup();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            erasePath.reset();
            effectPath.reset();
            erasePath = new Path();
            effectPath = new Path();
            erasePath.moveTo(event.getX(), event.getY());
            effectPath.moveTo(event.getX(), event.getY());
            currentX = event.getX();
            currentY = event.getY();
            break;
        case MotionEvent.ACTION_MOVE:

            // Strokes grow only while ZoomView.pixelateCheck is set, so touches used for zooming
            // do not draw.
            if (ZoomView.pixelateCheck) {
                // keep only the latest 15 touch points
                if (pathArray.size() < 15) {
                    pathArray.add(new PointF(event.getX(), event.getY()));
                } else {
                    for (int i = 0; i < pathArray.size() - 1; i++) {
                        pathArray.set(i, pathArray.get(i + 1));
                    }
                    pathArray.set(pathArray.size() - 1, new PointF(event.getX(), event.getY()));
                }

                // The control point equals the previous point, so each segment runs straight to
                // the new point.
                erasePath.quadTo(currentX, currentY, event.getX(), event.getY());
                effectPath.quadTo(currentX, currentY, event.getX(), event.getY());
                currentX = event.getX();
                currentY = event.getY();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // Clearing the points on lift, or when a parent takes the gesture, removes the grey
            // trail from the next frame.
            pathArray.clear();
            break;

        }
        invalidate();
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        if (first) {
            first = false;
        } else {
            mainDrawCanvas.save();
            // The whole stroke since touch-down is stamped again each frame, covering the grey
            // trail left by the previous frame.
            mainDrawCanvas.drawPath(erasePath, mainErasePaint);

            checkPath = new Path();

            for (int i = 0; i < pathArray.size(); i++) {
                if (i == 0) {
                    checkPath.moveTo(pathArray.get(0).x, pathArray.get(0).y);
                }

                checkPath.lineTo(pathArray.get(i).x, pathArray.get(i).y);
            }

            // The trail is drawn into the bitmap itself and stays there until the next frame's
            // stroke covers it.
            mainDrawCanvas.drawPath(checkPath, mPaint);

            mainDrawCanvas.restore();
        }
        canvas.drawBitmap(emptyBitmap, getImageMatrix(), null);
    }
}
