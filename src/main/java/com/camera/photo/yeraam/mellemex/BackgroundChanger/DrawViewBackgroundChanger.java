/*
 * Implements a brush eraser over a picture: finger strokes are drawn with a CLEAR paint into an
 * opaque black mask bitmap, and each onDraw recomposes the result bitmap as the cached picture
 * kept only where the mask is still opaque. Touch points are shifted by an offset, so the user
 * drags a red handle while erasing happens at a ring up and to the left of it; the points are then
 * mapped from view to bitmap coordinates through the image matrix. Two-finger pinches zoom that
 * matrix, a seek bar or preset buttons set the brush size, and Undo rebuilds the mask from stored
 * strokes.
 */
package com.camera.photo.yeraam.mellemex.BackgroundChanger;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.camera.photo.yeraam.R;
import com.camera.photo.yeraam.mellemex.TransferUtilPhoto;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DrawViewBackgroundChanger extends ImageView implements View.OnTouchListener, SeekBar.OnSeekBarChangeListener {
    UserObjects _object;
    private Path mPath;
    private Paint mPaint;
    /**
     * Last accepted stroke point in bitmap coordinates; touch_move measures the tolerance against
     * it and uses it as the curve control point.
     */
    private float mX, mY;
    private static final float TOUCH_TOLERANCE = 4;
    private Canvas mCanvas;
    private Paint DrawBitmapPaint;
    /**
     * Brush width in bitmap pixels for mPaint; onDraw reapplies it on every draw.
     */
    int strokeWidth = 21;
    /**
     * Copy of the current stroke kept for undo, since mPath is reset after each stroke.
     */
    Path toAdd;
    /**
     * Set by a drawing MOVE; touch_up stores the stroke for undo only when this is true, so a tap
     * on the handle leaves no undo entry.
     */
    boolean add = false;
    /**
     * Start and end point of the current stroke; finished strokes are appended to array alongside
     * their undoArray entry.
     */
    ArrayList<PointF> pointArray;
    ArrayList<ArrayList<PointF>> array = new ArrayList<>();
    /**
     * Finger spacing and midpoint from when the second finger went down; each pinch MOVE scales
     * and shifts relative to these and savedMatrix.
     */
    float oldDistSpac = 1f;
    PointF oldDist = new PointF();
    Matrix matrixZoom = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF mid = new PointF();
    boolean zoomGesture = false, pinching = false;
    /**
     * scaleValue is the product of all finished pinch factors; pastScaleValue is the factor of the
     * pinch under way, folded in on POINTER_UP.
     */
    float scaleValue = 1f;
    float pastScaleValue = 1f;
    /**
     * progress is the brush size before zoom; circleValue is progress times scaleValue and sets
     * the ring radius in onDraw.
     */
    int progress = strokeWidth, circleValue = strokeWidth;
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * diff is the handle offset in dp; pixels is diff times density, set on the first onDraw, and
     * the handle sits pixels/2 to the right of and pixels below the eraser ring.
     */
    private float pixels, density, diff = 90;
    /**
     * Image-space points (0,0) and (view width, view height) mapped through the image matrix in
     * onDraw; onTouch uses them to undo the matrix's scale and translation.
     */
    public float[] m_transformedPoints = new float[4];
    float[] matrixValues = new float[9];
    boolean move = false;
    float touchStartX, touchStartY;
    /**
     * masked is the mask that strokes clear, cachedImage the picture, and result the composed
     * output; temp holds the shared cropping bitmap.
     */
    Bitmap masked, temp, cachedImage;
    /**
     * Static, so the latest composed bitmap can be reached from outside this view.
     */
    public static Bitmap result;
    PointF eraseCirclePnt, touchCirclePnt;
    /**
     * When false, onDraw skips every circle; TransferUtilPhoto.showCIRCLE must also be true for
     * them to appear.
     */
    public static boolean drawCircle = true;
    private Paint circlePaint;

    /**
     * Finished strokes with their widths, oldest first; Undo replays all but the last.
     */
    public ArrayList<PaintModel> undoArray = new ArrayList<>();
    Context context;

    public DrawViewBackgroundChanger(Context ctx) {
        super(ctx);
        this.setOnTouchListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // afterGetBitmap runs before mPaint and the circle points are created, so it must not
        // touch them. _object must be set before it, as it reads the cropping bitmap from it.
        _object = UserObjects.getInstance();
        afterGetBitmap();
        this.setOnTouchListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.context = ctx;
        eraseCirclePnt = new PointF();
        touchCirclePnt = new PointF();
        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);
        mPath = new Path();
        DrawBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        // Starts fitted to the view; onTouch switches to MATRIX on the first touch so that zooming
        // can take over.
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Form used when the view is inflated from layout XML; it sets up the same state as the
     * one-argument constructor.
     */
    public DrawViewBackgroundChanger(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        _object = UserObjects.getInstance();
        this.setOnTouchListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        afterGetBitmap();
        this.setOnTouchListener(this);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.context = ctx;
        eraseCirclePnt = new PointF();
        touchCirclePnt = new PointF();
        circlePaint = new Paint();
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(5);
        mPath = new Path();
        DrawBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setMaskFilter(new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Density is zero only before the first draw, so this runs once, when the view size is
        // known: with density 2, pixels is 180 and the handle starts 90 right of and 180 below the
        // centred eraser ring.
        if (density == 0) {
            density = getResources().getDisplayMetrics().density;
            pixels = diff * density;
            touchCirclePnt.x = (getWidth() / 2 + pixels / 2);
            touchCirclePnt.y = (getHeight() / 2 + pixels);
            touchStartX = getWidth() / 2;
            touchStartY = getHeight() / 2;
            eraseCirclePnt.x = getWidth() / 2;
            eraseCirclePnt.y = getHeight() / 2;

        }

        mPaint.setStrokeWidth(strokeWidth);
        // Maps the view-size rectangle through the current image matrix, so onTouch sees that
        // matrix's current scale and offset.
        m_transformedPoints[0] = 0;
        m_transformedPoints[1] = 0;
        m_transformedPoints[2] = getWidth();
        m_transformedPoints[3] = getHeight();
        this.getImageMatrix().mapPoints(m_transformedPoints);
        Canvas resultCanvas = new Canvas(result);

        // DST_IN keeps the picture just drawn only where masked has alpha, so areas a stroke
        // cleared from the mask turn transparent in result.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        resultCanvas.drawBitmap(cachedImage, 0, 0, null);
        resultCanvas.drawBitmap(masked, 0, 0, maskPaint);
        maskPaint.setXfermode(null);


        if (result != null) {

            // Drawn with the image matrix, so result follows the same zoom and position as the
            // blank drawable set in setImageBitmap.
            canvas.drawBitmap(result, getImageMatrix(), null);
            canvas.drawRect(mY, 0, mY, 0, DrawBitmapPaint);
            if (eraseCirclePnt.x != 0 && eraseCirclePnt.y != 0) {
                if (drawCircle) {
                    if (TransferUtilPhoto.showCIRCLE) {
                        circlePaint.setStyle(Paint.Style.STROKE);
                        circlePaint.setColor(Color.YELLOW);
                        // Ring radii follow circleValue with integer halving: for circleValue 21,
                        // the yellow ring is (10-5)*2+15 = 25 and the black one 10*2+10 = 30.
                        canvas.drawCircle(eraseCirclePnt.x, eraseCirclePnt.y, ((circleValue / 2) - 5) * 2 + 15, circlePaint);
                        circlePaint.setColor(Color.BLACK);
                        canvas.drawCircle(eraseCirclePnt.x, eraseCirclePnt.y, ((circleValue / 2)) * 2 + 10, circlePaint);
                        // The handle is a black outline of radius 18 around a filled red dot of
                        // radius 15; the style is left at FILL, so the STROKE reset above is
                        // needed on the next draw.
                        canvas.drawCircle(touchCirclePnt.x, touchCirclePnt.y, 18, circlePaint);
                        circlePaint.setColor(Color.RED);
                        circlePaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(touchCirclePnt.x, touchCirclePnt.y, 15, circlePaint);
                    }
                }
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // MATRIX mode keeps any matrix set through setImageMatrix; matrixZoom starts from the
        // matrix the view currently uses, including one computed by FIT_CENTER.
        this.setScaleType(ImageView.ScaleType.MATRIX);

        matrixZoom.set(this.getImageMatrix());
        // Shifts the finger to the eraser ring, then undoes the image matrix: with a left edge of
        // 100, scale 2 and a ring x of 300, touchX is (300-100)/(2*width)*width = 100 in bitmap
        // pixels.
        float touchX = ((((event.getX() - pixels / 2) - m_transformedPoints[0]) / (m_transformedPoints[2] - m_transformedPoints[0])) * getWidth());
        float touchY = ((((event.getY() - pixels) - m_transformedPoints[1]) / (m_transformedPoints[3] - m_transformedPoints[1])) * getHeight());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Log.d("abcd", "Down");
                // A 140-pixel square around the handle counts as grabbing it; only then is move
                // set, so that later MOVE events erase.
                Rect control = new Rect((int) touchCirclePnt.x - 70, (int) touchCirclePnt.y - 70, (int) (touchCirclePnt.x + 70), (int) (touchCirclePnt.y + 70));
                if (control.contains((int) event.getX(), (int) event.getY())) {
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    move = true;
                    Log.d("abcd", "SecondTime");
                    pointArray = new ArrayList<>();
                    touch_start(touchX, touchY);

                } else {
                    // Touching elsewhere jumps the ring to the finger and puts the handle at its
                    // offset, without enabling erasing for this touch.
                    mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    touchCirclePnt.x = event.getX() + (pixels / 2);
                    touchCirclePnt.y = (event.getY() + pixels);
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    eraseCirclePnt.x = event.getX();
                    eraseCirclePnt.y = event.getY();
                    Log.d("abcd", "First");
                    pointArray = new ArrayList<>();
                    touch_start(touchX, touchY);
                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:

                // A touch that only moved the eraser erases nothing.
                if (move) {
                    touch_up();
                }
                add = false;
                zoomGesture = false;
                move = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                // pinching clears when a finger lifts, which stops the zoom, while zoomGesture
                // stays set until the last finger lifts.
                if (zoomGesture && pinching) {
                    matrixZoom.set(savedMatrix);
                    PointF pointF = new PointF();
                    midPoint(pointF, event);
                    // Moves the image by how far the finger midpoint has travelled since the pinch
                    // began, on top of the matrix saved at that moment.
                    matrixZoom.postTranslate(pointF.x - oldDist.x, pointF.y - oldDist.y);


                    float newDist = spacing(event);
                    // Spacing of 5 pixels or less is skipped to avoid huge factors; with fingers
                    // 200 apart at the start and 300 now, scale is 1.5. The translation above
                    // reaches the view only when this branch sets the matrix.
                    if (newDist > 5f) {
                        float scale = newDist / oldDistSpac;
                        pastScaleValue = scale;
                        matrixZoom.postScale(scale, scale, mid.x, mid.y);
                        setImageMatrix(matrixZoom);
                        invalidate();
                    }
                }

                // Drawing needs a grabbed handle and no pinch during this touch, since zoomGesture
                // clears only on ACTION_UP.
                if (!zoomGesture && move) {
                    Log.d("abcd", "Move");
                    add = true;

                    // With showCIRCLE false, moving the handle neither moves the circles nor
                    // extends the stroke.
                    if (TransferUtilPhoto.showCIRCLE) {
                        touchCirclePnt.x = event.getX();
                        touchCirclePnt.y = event.getY();
                        eraseCirclePnt.x = event.getX() - pixels / 2;
                        eraseCirclePnt.y = event.getY() - pixels;
                        touch_move(touchX, touchY);
                        invalidate();

                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinching = true;
                zoomGesture = true;
                // Records the starting spacing and midpoint and the current matrix, which each
                // pinch MOVE rebuilds from.
                oldDistSpac = spacing(event);
                // A pinch that never moves scales by 1, not by the last pinch's factor.
                pastScaleValue = 1f;
                midPoint(oldDist, event);
                midPoint(mid, event);
                savedMatrix.set(matrixZoom);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                pinching = false;
                // Folds the finished pinch into the running zoom: pinches of 1.5 then 2 give
                // scaleValue 3, and with progress 12 circleValue becomes 36.
                scaleValue *= pastScaleValue;
                circleValue = (int) (progress * scaleValue);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Starts a stroke at a bitmap-space point in both the drawing path and its undo copy, and
     * draws the new path onto masked right away.
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        toAdd = new Path();
        mPath.moveTo(x, y);
        toAdd.moveTo(x, y);
        mX = x;
        mY = y;
        pointArray.add(new PointF(x, y));
        mCanvas.drawPath(mPath, mPaint);
    }

    /**
     * Adds a segment only when the finger moved at least TOUCH_TOLERANCE on either axis, curving
     * through the last point to the midpoint, so going from (10,10) to (20,10) curves to (15,10).
     * The whole path is redrawn on each call, and since CLEAR gives the same pixels twice the
     * result does not change.
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            toAdd.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;

        }
        mCanvas.drawPath(mPath, mPaint);
    }

    /**
     * Finishes the stroke at the last accepted point, stores it for undo only if a MOVE happened,
     * commits it to the mask, then empties mPath for the next stroke.
     */
    private void touch_up() {
        mPath.lineTo(mX, mY);
        toAdd.lineTo(mX, mY);
        pointArray.add(new PointF(mX, mY));

        if (add) {

            // The width is saved with the path because Undo replays each stroke at the width it
            // was drawn with.
            undoArray.add(new PaintModel(toAdd, strokeWidth));
            array.add(pointArray);
        }
        Log.d("abcd", "" + undoArray.size() + array.size());
        // commit the path to our offscreen
        mCanvas.drawPath(mPath, mPaint);
        // kill this so we don't double draw
        mPath.reset();
    }

    /**
     * Uses pointers 0 and 1 only, so any further fingers do not affect the pinch.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set((x / 2), (y / 2));
    }

    /**
     * Determine the space between the first two fingers
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    public void Invalidate() {
        invalidate();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        strokeWidth = progress;
        this.progress = progress;
        circleValue = (int) (progress * scaleValue);
        invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The view holds a blank bitmap of the same size only to get the right image matrix; the
        // picture itself is drawn from result in onDraw.
        super.setImageBitmap(Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig()));
        // A mutable copy, so later edits to bm do not reach the eraser.
        cachedImage = bm.copy(bm.getConfig(), true);
        masked = Bitmap.createBitmap(cachedImage.getWidth(), cachedImage.getHeight(), Bitmap.Config.ARGB_8888);
        // All black means fully opaque, so every pixel of the picture shows until a stroke clears
        // it.
        masked.eraseColor(Color.BLACK);
        result = masked.copy(Bitmap.Config.ARGB_8888, true);
        result.eraseColor(Color.TRANSPARENT);
        mCanvas = new Canvas(masked);
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        invalidate();
    }

    /**
     * Presets set the width in steps of 7 but progress in steps of 4, so the third preset gives
     * width 21 and, at zoom 1, circleValue 12; an unknown id changes nothing.
     */
    public void setSize(int id) {
        switch (id) {
            case R.id.first_image:
                strokeWidth = 7;
                progress = 4;
                circleValue = (int) (4 * scaleValue);
                break;
            case R.id.sec_image:
                strokeWidth = 14;
                progress = 8;
                circleValue = (int) (8 * scaleValue);
                break;
            case R.id.third_image:
                strokeWidth = 21;
                progress = 12;
                circleValue = (int) (12 * scaleValue);
                break;
            case R.id.fourth_image:
                strokeWidth = 28;
                progress = 16;
                circleValue = (int) (16 * scaleValue);
                break;
            case R.id.fifth_image:
                strokeWidth = 35;
                progress = 20;
                circleValue = (int) (20 * scaleValue);
                break;
            case R.id.sixth_image:
                strokeWidth = 42;
                progress = 24;
                circleValue = (int) (24 * scaleValue);
                break;
        }
        invalidate();
    }

    /**
     * Rebuilds the mask from black by replaying every stored stroke except the newest, then drops
     * that one. mPaint still carries the CLEAR mode set on the touch that made the strokes, and
     * onDraw restores the brush width that the replay changed.
     */
    public void Undo() {
        if (!undoArray.isEmpty()) {
            masked.eraseColor(Color.BLACK);
            for (int i = 0; i < undoArray.size() - 1; i++) {
                mPaint.setStrokeWidth(undoArray.get(i).getWidth());
                mCanvas.drawPath(undoArray.get(i).getPath(), mPaint);
            }
            undoArray.remove(undoArray.size() - 1);
        }


        invalidate();
    }

    /**
     * Scales each pixel's alpha by opacity/255 through DST_IN with a colour that carries only that
     * alpha; only the low 8 bits count, so 175 keeps about 69 percent. A mutable bitmap is changed
     * in place, and an immutable one is copied first.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap = bitmap.isMutable() ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }


    public void afterGetBitmap() {
        // Reads the bitmap from UserObjects, which stays null until the tool is first opened,
        // though mainImageBmp may be left from an earlier visit to the screen.
        if (TransferUtilPhoto.mainImageBmp != null && _object.getBitmapForCropping() != null) {
            temp = _object.getBitmapForCropping();
            super.setImageBitmap(Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888));
            // cachedImage is the shared cropping bitmap itself, unlike in setImageBitmap, which
            // copies; onDraw therefore reads whatever that bitmap holds at each draw.
            cachedImage = _object.getBitmapForCropping();
            masked = Bitmap.createBitmap(cachedImage.getWidth(), cachedImage.getHeight(), Bitmap.Config.ARGB_8888);
            masked.eraseColor(Color.BLACK);
            result = masked.copy(Bitmap.Config.ARGB_8888, true);
            result.eraseColor(Color.TRANSPARENT);
            result = adjustOpacity(result, 175);
            mCanvas = new Canvas(masked);
            invalidate();
        }
    }
}
