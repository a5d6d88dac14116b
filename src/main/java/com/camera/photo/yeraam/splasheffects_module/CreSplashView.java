/*
 * Paints a color-splash effect. Finger strokes erase pixels along their path in an offscreen copy
 * of one bitmap and refill them from a second bitmap, and the result is shown panned and zoomed
 * through a matrix. onTouch turns screen points into bitmap coordinates, records each stroke as a
 * MyDrawPath in a history list and collects the latest segments in a short path. onDraw then
 * either composites just those segments or, after a swap or an edge change, rebuilds the whole
 * result by replaying the history from the upper bitmap. Pinch and pan gestures change a scale and
 * a translation, which resetMatrix folds into the zoom matrix and into the mapped view corners
 * used for coordinate conversion. During a stroke onDraw also copies a magnified patch around the
 * finger onto an external preview canvas, and two listener interfaces report touch points and
 * button enable states.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.camera.photo.yeraam.R;

import java.util.ArrayList;
import java.util.Iterator;

public class CreSplashView extends ImageView implements View.OnTouchListener {
    Context mContext;
    /**
     * Image revealed by LOWER_MODE strokes; setLowerBmp recycles the previous one before replacing
     * it.
     */
    Bitmap lowerBmp;
    /**
     * Starting image: the result bitmap is rebuilt as a copy of it, and UPPER_MODE strokes refill
     * cleared pixels from it.
     */
    Bitmap upperBmp;

    /**
     * A scale about the view center followed by a translation; resetMatrix rebuilds it and onDraw
     * draws resultBitmap through it.
     */
    Matrix zoomMatrix;
    /**
     * Mutable ARGB_8888 copy of upperBmp that strokes edit in place through resultCanvas;
     * getResultBitmap hands out this same object.
     */
    Bitmap resultBitmap;
    Canvas resultCanvas;

    /**
     * Square scratch bitmap, at least 50 px wide, that receives the patch around the finger
     * through localPreviewCanvas; previewCanvas is the caller's canvas that gets it scaled.
     */
    Bitmap previewBitmap;
    Canvas previewCanvas = null;
    Canvas localPreviewCanvas;

    /**
     * Every stroke since the last reset, in drawing order; replayed in full when useAllPath or
     * blurEdgeMode is set.
     */
    ArrayList<MyDrawPath> allPathList = new ArrayList<MyDrawPath>();
    /**
     * Holds only the newest stroke: after each add, the oldest entry is dropped once the size
     * reaches curPathSize (2).
     */
    ArrayList<MyDrawPath> curPathList = new ArrayList<MyDrawPath>();
    /**
     * Set by setReverse so the next onDraw rebuilds the result from allPathList; onDraw clears it
     * after the replay.
     */
    private boolean useAllPath = false;
    private int curPathSize = 2;

    /**
     * Stroke in progress; created on the first move of a gesture and set to null on ACTION_UP, so
     * the next gesture starts a new one.
     */
    private MyDrawPath curPath = null;
    /**
     * Segments added since the last onDraw; onDraw composites only these and then restarts it at
     * the last touch point, so each frame handles just the new part of the stroke.
     */
    private MyDrawPath mPath = new MyDrawPath();

    /**
     * Brush width in screen pixels; divided by currentScale when stored on a new path.
     */
    private int strockwidth = 30;
    /**
     * Stored on each new path as its paint color; the full replay batches only paths whose colors
     * match.
     */
    private int backgroundColor = 0x7f7f7f;
    private int previewBitmapWidth = 10;
    /**
     * Extra pixels added to the brush width to size the preview bitmap on ACTION_DOWN, e.g. 30 +
     * 30 gives 60.
     */
    private int previewDiffer = 30;
    private int paintBrushStyle = MyDrawPath.SOLIDEDGE;
    /**
     * Preview state: 1 after ACTION_DOWN, 2 after a drawn move, 0 once the first preview of a
     * gesture is drawn, 3 after a pointer goes up; onDraw draws the preview only for 1 or 2.
     */
    private int status = 3;
    private int curMode = MyDrawPath.LOWER_MODE;

    /**
     * Set by blurEdge; forces a full replay that blurs the edges of every path, then onDraw clears
     * it.
     */
    private boolean blurEdgeMode = false;

    /**
     * True from a second pointer going down until the next ACTION_DOWN; while it is set, moves
     * pinch-zoom and onDraw only redraws the result.
     */
    private boolean isZoomMoveMode = false;
    private boolean isTransParentMode = true;

    private boolean isChanged = false;

    PointF startPointF = new PointF();
    PointF curPointF = new PointF();

    PointF mMid = new PointF();

    float oldDist;
    /**
     * Committed zoom; pinch changes collect in accrualScale and are added here on the next down or
     * pointer-down.
     */
    float matrixScale = 1;
    /**
     * Home translation from setDefaultTranslate; resetColorSplash restores matrixTranslate to it.
     */
    float[] orignalTranslate = {0, 0};
    float[] matrixTranslate = {0, 0};

    /**
     * View corners (0,0) and (width,height) mapped through zoomMatrix, as left, top, right,
     * bottom; onTouch uses them to convert touches into bitmap coordinates.
     */
    public float[] m_transformedPoints = new float[4];
    float accrualScale = 0;
    float defMatrixScale = 1f;

    /**
     * Pointer count of the previous event; a move whose count differs is skipped, so a finger
     * joining or leaving does not cause a jump.
     */
    int backTouchCount = 0;

    private boolean isMoveMode = false;
    private boolean isDrawing = false;
    private boolean isRunning = true;

    /**
     * Last states reported to controlEnableListener, so each callback fires only when a state
     * flips.
     */
    boolean isEnableUnDoState = false;
    boolean isEnableReDoState = false;
    boolean isEnableResetState = false;
    boolean isEnablePositionResetState = false;

    int pathCount = 0;

    /**
     * Total scale last applied by resetMatrix; new strokes divide the brush width by it.
     */
    float currentScale = 1f;
    /**
     * Lets onDraw rebuild the matrix once, when the view has a size.
     */
    boolean isFirstDraw = true;

    private boolean isReverse = false;

    boolean modeChagne = false;

    public CreSplashView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CreSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public Paint sPaint;

    public void setControlEnableListener(ColorSplashControlEnableListener controlEnableListener) {
        this.controlEnableListener = controlEnableListener;
    }

    /**
     * Recycles the previous upper bitmap unless it is already recycled, so callers must not keep
     * using it.
     */
    public void setUpperBmp(Bitmap upBmp) {
        if (upperBmp != null && !upperBmp.isRecycled()) {
            upperBmp.recycle();
            upperBmp = null;
        }
        upperBmp = upBmp;
    }

    public void setLowerBmp(Bitmap lowBmp) {
        if (lowerBmp != null && !lowerBmp.isRecycled()) {
            lowerBmp.recycle();
            lowerBmp = null;
        }
        lowerBmp = lowBmp;
    }

    /**
     * Both bitmaps are stored before the result is rebuilt as a copy of upBmp, which therefore
     * must not be null.
     */
    public void setImageBitmap(Bitmap upBmp, Bitmap lowBmp) {
        setUpperBmp(upBmp);
        setLowerBmp(lowBmp);
        resetResultBitmap(upBmp);
    }

    /**
     * Starts the zoom over at defScale and drops any pending pinch change.
     */
    public void setDefaultScale(float defScale) {
        defMatrixScale = defScale;
        accrualScale = 0;
        matrixScale = defMatrixScale;
        resetMatrix();
        invalidate();
    }

    /**
     * Sets both the home and the current translation; unlike setDefaultScale it does not request a
     * redraw.
     */
    public void setDefaultTranslate(float x, float y) {
        orignalTranslate[0] = x;
        orignalTranslate[1] = y;
        matrixTranslate[0] = x;
        matrixTranslate[1] = y;
        resetMatrix();
    }


    /**
     * Frees the old preview first, then creates a square ARGB_8888 bitmap whose side is at least
     * 50, e.g. 40 becomes 50.
     */
    private void createPreviewBitmap(int width) {
        if (previewBitmap != null) {
            localPreviewCanvas = null;
            recycleBitmap(previewBitmap);
        }

        if (width < 50) width = 50;
        previewBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            localPreviewCanvas = new Canvas(previewBitmap);
        }
    }

    /**
     * Sets up the eraser paint: CLEAR mode with round caps and joins, so stroking a path makes its
     * pixels in resultBitmap transparent for drawResultBitmap to refill.
     */
    private void init() {
        sPaint = new Paint();
        sPaint.setColor(Color.TRANSPARENT);
        sPaint.setAlpha(0xff);
        sPaint.setStrokeWidth(strockwidth);
        sPaint.setDither(true);
        sPaint.setStrokeJoin(Paint.Join.ROUND);
        sPaint.setStyle(Paint.Style.STROKE);
        sPaint.setStrokeCap(Paint.Cap.ROUND);
        sPaint.setAntiAlias(true);
        sPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnTouchListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setScaleType(ScaleType.MATRIX);

        createPreviewBitmap(previewDiffer + 30);
        // resetMatrix overwrites this matrix on every call, and onDraw draws the result through
        // it.
        zoomMatrix = getImageMatrix();
    }

    //外部设置预览canvas
    public Canvas getPreviewCanvas() {
        return previewCanvas;
    }

    /**
     * wh is the side of the area the preview fills on the given canvas; onDraw scales
     * previewBitmap by wh divided by its own width.
     */
    public void setPreviewCanvas(Canvas canvas, int wh) {
        previewCanvas = canvas;
        previewBitmapWidth = wh;
    }

    private CreSplashViewOnTouch mListener;

    public void setCreSplashViewOnTouchListener(CreSplashViewOnTouch l) {
        mListener = l;
    }

    /**
     * Also updates the stroke in progress, using the width as given rather than divided by
     * currentScale.
     */
    public void setStrokeWidth(int width) {
        strockwidth = width;
        if (curPath != null)
            curPath.setStrockWidth(width);
    }

    /**
     * Mode for paths created from now on; paths already drawn keep their own mode.
     */
    public void setBackgroundMode(int mode) {
        if (curMode != mode) {
            curMode = mode;
        }
    }

    public Bitmap getResultBitmap() {
        return resultBitmap;
    }

    /**
     * Drops all paths, redraws the result from upperBmp and restores the starting pan and zoom.
     * Listeners are told only about buttons whose state actually changes.
     */
    public void resetColorSplash() {
        allPathList.clear();
        curPathList.clear();

        curPath = null;
        matrixTranslate[0] = orignalTranslate[0];
        matrixTranslate[1] = orignalTranslate[1];

        accrualScale = 0;
        matrixScale = defMatrixScale;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            drawBitmap(resultCanvas, upperBmp, new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }

        resetMatrix();
        invalidate();
        if (isEnableUnDoState) {
            isEnableUnDoState = false;
            if (controlEnableListener != null)
                controlEnableListener.enableUnDoState(isEnableUnDoState);
        }
        if (isEnableReDoState) {
            isEnableReDoState = false;
            if (controlEnableListener != null)
                controlEnableListener.enableReDoState(isEnableReDoState);
        }
        if (isEnableResetState) {
            isEnableResetState = false;
            if (controlEnableListener != null)
                controlEnableListener.enableResetState(isEnableResetState);
        }
        if (isEnablePositionResetState) {
            isEnablePositionResetState = false;
            if (controlEnableListener != null)
                controlEnableListener.enablePositionState(isEnablePositionResetState);
        }

        isChanged = !isChanged;
    }


    /**
     * Only stores the color for new paths; it does not call the View implementation, so the view's
     * own background is left unchanged.
     */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    ColorSplashControlEnableListener controlEnableListener;

    /**
     * The identity ColorMatrix filter leaves colors unchanged; the bitmap is drawn at the canvas
     * origin with the given transfer mode.
     */
    private void drawBitmap(Canvas canvas, Bitmap bitmap, Xfermode porterduffMode) {
        Paint mRightPaint = new Paint();
        mRightPaint.setXfermode(porterduffMode);
        mRightPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix()));
        canvas.drawBitmap(bitmap, 0, 0, mRightPaint);
    }

    /**
     * DST_ATOP keeps existing result pixels where they are opaque and fills cleared pixels from
     * the source, so only the area the eraser just cleared takes the chosen bitmap. With a blurred
     * eraser, the partly cleared edge blends both bitmaps. Paths with any other mode stay cleared.
     */
    private void drawResultBitmap(Canvas canvas, MyDrawPath cPath) {
        int mode = cPath.getPathMode();
        if (mode == MyDrawPath.LOWER_MODE) {
            drawBitmap(canvas, lowerBmp, new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        } else if (mode == MyDrawPath.UPPER_MODE) {
            drawBitmap(canvas, upperBmp, new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        }
    }

    /**
     * Swaps the two images and requests a full replay, so every stored stroke is applied again
     * against the swapped pair; curMode is left as it is.
     */
    public void setReverse(boolean reverse) {
        useAllPath = true;
        Bitmap tBmp = upperBmp;
        upperBmp = lowerBmp;
        lowerBmp = tBmp;
        invalidate();
    }

    /**
     * Toggles between LOWER_MODE and UPPER_MODE; any other value becomes LOWER_MODE.
     */
    public void reverseCurPathMode() {
        if (curMode == MyDrawPath.LOWER_MODE) {
            curMode = MyDrawPath.UPPER_MODE;
        } else {
            curMode = MyDrawPath.LOWER_MODE;
        }
    }

    /**
     * Copies bmp into a new mutable ARGB_8888 bitmap so strokes never alter the source; the old
     * result is recycled first.
     */
    public void resetResultBitmap(Bitmap bmp) {
        resultCanvas = null;
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
            resultBitmap = null;
        }
        resultBitmap = bmp.copy(Bitmap.Config.ARGB_8888, true);
        resultCanvas = new Canvas(resultBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRunning) return;
        // Fills the view with the app background, since the zoomed result may not cover the whole
        // view.
        canvas.drawColor(getResources().getColor(R.color.main_bg));
        // By the first draw the view is laid out, so getWidth and getHeight give real corners for
        // the touch mapping.
        if (isFirstDraw) {
            isFirstDraw = false;
            resetMatrix();

        }
        
        // Nothing more is drawn until both images are set.
        if (lowerBmp == null || lowerBmp.isRecycled()) return;
        if (upperBmp == null || upperBmp.isRecycled()) return;

        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resetResultBitmap(upperBmp);
        }

        // While panning or pinching, strokes are not composited; the current result is only
        // redrawn through the new matrix.
        if (isZoomMoveMode || isMoveMode) {
            canvas.drawBitmap(resultBitmap, zoomMatrix, null);
            return;
        }

        isDrawing = true;

        MyDrawPath mp = null;
        ArrayList<MyDrawPath> currentPathList = curPathList;
        // The replay changes the brush style for each path, so the style is saved here and
        // restored after compositing.
        int paintBrushStyleBak = paintBrushStyle;
        // Full replay: starts from a fresh copy of upperBmp and applies every stored path in
        // order.
        if (useAllPath || blurEdgeMode) {
            Iterator<MyDrawPath> mPathIter = allPathList.iterator();
            resetResultBitmap(upperBmp);
            if (blurEdgeMode)
                setPaintEdgeStyle(MyDrawPath.BLUREDGE);
            // mp carries a path that the batching loop read ahead but could not add to the batch;
            // it is processed next, before the iterator is read again.
            while (true) {
                MyDrawPath path;
                if (mp != null) {
                    path = mp;
                    mp = null;
                } else {
                    if (!mPathIter.hasNext()) {
                        break;
                    }
                    path = mPathIter.next();
                }

                // Null and empty paths are skipped.
                if (path == null || path.isEmpty()) continue;

                int mode = path.getPathMode();

                sPaint.setStrokeWidth(path.getStrockWidth());
                if (!blurEdgeMode)
                    setPaintEdgeStyle(path.getEdgeMode());
                // Transparent-mode paths are cleared too, as the incremental draw clears them,
                // but they are composited one by one.
                resultCanvas.drawPath(path, sPaint);

                // following mode-2 paths with the same edge and color are drawn before compositing once
                while (mPathIter.hasNext() && !path.isTransparentMode()) {
                    mp = mPathIter.next();
                    if (mp == null || mp.getPathMode() != mode || mp.getEdgeMode() != path.getEdgeMode()
                            || mode != MyDrawPath.UPPER_MODE || path.getPaintColor() != mp.getPaintColor()) {
                        break;
                    }
                    sPaint.setStrokeWidth(mp.getStrockWidth());
                    if (!blurEdgeMode)
                        setPaintEdgeStyle(path.getEdgeMode());
                    if (!path.isTransparentMode()) {
                        resultCanvas.drawPath(mp, sPaint);
                    }
                    mp = null;
                }
                // Composites once for the path and any batched followers, so e.g. three matching
                // UPPER_MODE strokes clear their areas and are refilled with one full-bitmap draw
                // instead of three.
                drawResultBitmap(resultCanvas, path);
            }
            // Clears the replay request and reports that the rebuild finished.
            useAllPath = false;
            if (controlEnableListener != null) {
                controlEnableListener.onProcessOver();
            }
        } else {
            // Incremental draw: only the segments gathered in mPath since the last frame are
            // cleared and refilled, in the mode of curPath.
            if (mPath != null && !mPath.isEmpty()
                    && curPath != null && !curPath.isEmpty()
                    ) {
                sPaint.setStrokeWidth(curPath.getStrockWidth());
                setPaintEdgeStyle(curPath.getEdgeMode());
                resultCanvas.drawPath(mPath, sPaint);
                drawResultBitmap(resultCanvas, curPath);
                // Restarting mPath at the last accepted point keeps the next segments joined to
                // the stroke.
                mPath.reset();
                mPath.moveTo(startPointF.x, startPointF.y);
            }
        }
        // Clearing the flag sends later frames back to incremental drawing.
        if (blurEdgeMode) blurEdgeMode = false;
        paintBrushStyle = paintBrushStyleBak;
        setPaintEdgeStyle(paintBrushStyle);
        canvas.drawBitmap(resultBitmap, zoomMatrix, null);
        isDrawing = false;
        // The preview is drawn only while a stroke starts or moves, and only with a touch listener
        // and an external canvas set.
        if (mListener != null && (status == 1 || status == 2)
                && previewCanvas != null
                && previewBitmap != null && !previewBitmap.isRecycled()
                ) {
            MyDrawPath cpath = curPath;
            // Falls back to the newest stored path, or stops when no path exists.
            if (curPath == null || curPath.isEmpty()) {
                if (allPathList.size() > 0) {
                    cpath = allPathList.get(allPathList.size() - 1);
                } else return;
            }

            int preWidth = previewBitmap.getWidth();

            //获取到预览区实际的宽高
            float cw = previewBitmap.getWidth() * 1.0f / matrixScale;
            // Patch side in bitmap pixels is the preview width divided by the zoom, at least 50;
            // e.g. a 60 px preview at zoom 2 gives 30, raised to 50.
            if (cw < 50) cw = 50;

            // Centers the patch on the last touch point in bitmap coordinates; e.g. point (200,
            // 300) with side 50 gives the rectangle from 175,275 to 225,325.
            int left = (int) (startPointF.x - 1f * cw / 2);
            int top = (int) (startPointF.y - 1f * cw / 2);
            int right = left + (int) cw;
            int bottom = top + (int) cw;

            // The black fill wipes the previous patch before the new one is copied in.
            localPreviewCanvas.drawColor(Color.BLACK);
            //大预览图上对应的区域
            localPreviewCanvas.drawBitmap(resultBitmap
                    , new Rect(left, top, right, bottom)
                    , new RectF(0, 0, preWidth, preWidth), null);

            if (previewCanvas != null && previewBitmap != null && !previewBitmap.isRecycled()) {

                // pscale maps previewBitmap onto the caller's wh-sized area, e.g. wh 180 over a 60
                // px bitmap gives 3.
                float pscale = previewBitmapWidth * 1.0f / (previewBitmap.getWidth() * 1.0f);
                //笔刷按 预览图与实际大图的比例来放大
                float sr = cpath.getStrockWidth() * pscale * (previewBitmap.getWidth() * 1.0f / (int) cw);

                Matrix matrix = new Matrix();
                matrix.setScale(pscale, pscale);
                previewCanvas.drawBitmap(previewBitmap, matrix, null);
            }
            // After the first preview of a gesture, status 0 stops further previews until a drawn
            // move sets 2 again.
            if (status == 1) status = 0;
        }
    }

    /**
     * Midpoint of the first two pointers, so the event must hold at least two.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        point.set((x0 + x1) / 2, (y0 + y1) / 2);
    }

    private PointF midPoint(PointF point, PointF point2) {
        float x0 = point.x;
        float y0 = point.y;
        float x1 = point2.x;
        float y1 = point2.y;
        return new PointF((x0 + x1) / 2, (y0 + y1) / 2);
    }

    /**
     * Distance between the first two pointers, used as the pinch span.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float spacing(PointF mid, PointF point) {
        float x = mid.x - point.x;
        float y = mid.y - point.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps the pointer of the current action into the coordinates of the
     * view's drawable, undoing the image matrix and the view's scroll.
     *
     * @param view {@link ImageView} whose image matrix is inverted
     * @param e    touch event holding the pointer
     * @return x/y of the pointer in drawable coordinates
     */
    final float[] getPointerCoords(ImageView view, MotionEvent e) {
        final int index = e.getActionIndex();
        final float[] coords = new float[]{e.getX(index), e.getY(index)};
        Matrix matrix = new Matrix();
        view.getImageMatrix().invert(matrix);
        matrix.postTranslate(view.getScrollX(), view.getScrollY());
        matrix.mapPoints(coords);
        return coords;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int tCount = event.getPointerCount();

        // Converts the touch into bitmap coordinates by placing it between the mapped view
        // corners; e.g. at zoom 2 about the center of a 1000 px wide view with no translation the
        // corners are -500 and 1500, so x 500 gives (500+500)/2000*1000 = 500.
        float findStartPointX = (event.getX() - m_transformedPoints[0]) / (m_transformedPoints[2] - m_transformedPoints[0]) * getWidth();
        float findStartPointY = (event.getY() - m_transformedPoints[1]) / (m_transformedPoints[3] - m_transformedPoints[1]) * getHeight();

        switch (event.getActionMasked()) {
            // Commits any pinch change, starts the preview state and rebuilds the preview bitmap
            // when its width differs from the brush width plus previewDiffer.
            case MotionEvent.ACTION_DOWN:
                startPointF.set(findStartPointX, findStartPointY);
                curPointF.set(event.getX(), event.getY());
                isZoomMoveMode = false;
                matrixScale += accrualScale;
                accrualScale = 0;
                status = 1;

                if (previewBitmap == null
                        || (previewBitmap != null && previewBitmap.getWidth() != (strockwidth + previewDiffer))) {
                    createPreviewBitmap(strockwidth + previewDiffer);
                }
                backTouchCount = 1;
                resetMatrix();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are handled only when the pointer count matches the previous event;
                // backTouchCount is updated below in either case.
                if (backTouchCount == tCount) {
                    if (!isZoomMoveMode) {
                        if (!isMoveMode) {
                            // The first move of a gesture starts the stroke, so a tap without
                            // movement stores no path.
                            if (curPath == null) {
                                curPath = new MyDrawPath();
                                curPath.reset();
                                curPath.setPathMode(curMode);
                                // Width in bitmap pixels, so the stroke looks as wide as the brush
                                // on screen; e.g. 30 at zoom 2 stores 15.
                                curPath.setStrockWidth(strockwidth / currentScale);
                                curPath.setPaintColor(backgroundColor);
                                curPath.setEdgeMode(paintBrushStyle);
                                curPath.setTransparentMode(isTransParentMode);

                                allPathList.add(curPath);

                                curPathList.add(curPath);

                                if (curPathList.size() >= curPathSize) {
                                    curPathList.remove(0);
                                }

                                curPath.moveTo(findStartPointX, findStartPointY);
                                mPath.reset();
                                mPath.moveTo(findStartPointX, findStartPointY);

                                // A new stroke enables undo and reset and disables redo.
                                if (!isEnableUnDoState) {
                                    isEnableUnDoState = true;
                                    if (controlEnableListener != null)
                                        controlEnableListener.enableUnDoState(isEnableUnDoState);
                                }
                                if (!isEnableResetState) {
                                    isEnableResetState = true;
                                    if (controlEnableListener != null)
                                        controlEnableListener.enableResetState(isEnableResetState);
                                }
                                if (isEnableReDoState) {
                                    isEnableReDoState = false;
                                    if (controlEnableListener != null)
                                        controlEnableListener.enableReDoState(isEnableReDoState);
                                }
                                resetMatrix();
                            }

                            // Movement below 3 bitmap pixels on both axes adds no segment.
                            float dx = Math.abs(startPointF.x - findStartPointX);
                            float dy = Math.abs(startPointF.y - findStartPointY);

                            if (dx >= 3 || dy >= 3) {
                                if (mListener != null) mListener.onTouchPointer(new PointF(event.getX(), event.getY()));
                                // The control point lies halfway between the previous and the new
                                // point; curPath keeps the segment for replay and mPath keeps it
                                // for the next frame.
                                float cx = (startPointF.x + findStartPointX) / 2;
                                float cy = (startPointF.y + findStartPointY) / 2;
                                curPath.quadTo(cx, cy, findStartPointX, findStartPointY);
                                mPath.quadTo(cx, cy, findStartPointX, findStartPointY);
                                startPointF.set(findStartPointX, findStartPointY);

                                status = 2;
                                curPointF.set(event.getX(), event.getY());

                                isChanged = true;
                                invalidate();
                            }

                            // Runs on every handled move, including moves below the threshold.
                            mPath.addPoint(findStartPointX, findStartPointY);

                        } else {
                            // Move mode pans by the change in screen pixels since the last event.
                            float dx = event.getX() - curPointF.x;
                            float dy = event.getY() - curPointF.y;
                            matrixTranslate[0] += dx;
                            matrixTranslate[1] += dy;
                            curPointF.set(event.getX(), event.getY());
                            resetMatrix();
                            if (!isEnableResetState) {
                                isEnableResetState = true;
                                if (controlEnableListener != null)
                                    controlEnableListener.enableResetState(isEnableResetState);
                            }
                            if (!isEnablePositionResetState) {
                                isEnablePositionResetState = true;
                                if (controlEnableListener != null)
                                    controlEnableListener.enablePositionState(isEnablePositionResetState);
                            }
                            invalidate();
                        }
                    } else {

                        // In zoom mode every move reports the last stroke point as a touch-up.
                        if (mListener != null) {
                            mListener.onCreSplashViewSinglePointerTouchUp(startPointF);
                        }

                        if (tCount > 1) {
                            // oldDist is zeroed on pointer-down, so the first pinch move only sets
                            // the baseline.
                            if (oldDist == 0) {
                                oldDist = spacing(event);
                                curPointF.set(event.getX(), event.getY());
                            }
                            float newDist = spacing(event);
                            // Adds the relative change of span; e.g. going from 100 to 110 px adds
                            // 0.1, which resetMatrix applies while matrixScale stays as it is
                            // until the next down.
                            accrualScale += newDist / oldDist - 1;
                            oldDist = newDist;

                            // Pans by the movement of the first pointer, so a pinch can zoom and
                            // drag at the same time.
                            float dx = event.getX() - curPointF.x;
                            float dy = event.getY() - curPointF.y;
                            matrixTranslate[0] += dx;
                            matrixTranslate[1] += dy;

                            curPointF.set(event.getX(), event.getY());
                            resetMatrix();

                            if (!isEnableResetState) {
                                isEnableResetState = true;
                                if (controlEnableListener != null)
                                    controlEnableListener.enableResetState(isEnableResetState);
                            }
                            if (!isEnablePositionResetState) {
                                isEnablePositionResetState = true;
                                if (controlEnableListener != null)
                                    controlEnableListener.enablePositionState(isEnablePositionResetState);
                            }

                            invalidate();
                        }
                    }
                }
                backTouchCount = tCount;
                break;
            case MotionEvent.ACTION_UP:
                // Ends the stroke; status 3 stops the preview, and the next move starts a new
                // path.
                status = 3;
                if (mListener != null) {
                    mListener.onCreSplashViewSinglePointerTouchUp(startPointF);
                }
                curPath = null;
                curPointF.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (tCount >= 1) {
                    oldDist = 0;
                    midPoint(mMid, event);
                    // A second pointer enters zoom mode, commits the pending scale and resets the
                    // pinch baseline.
                    isZoomMoveMode = true;
                    matrixScale += accrualScale;
                    accrualScale = 0;
                    backTouchCount = tCount;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                status = 3;
                if (mListener != null) {
                    mListener.onCreSplashViewSinglePointerTouchUp(startPointF);
                }
                break;
        }
        return true;
    }

    public void resetMatrix() {
        resetMatrix(true, 0, 0);
    }

    /**
     * Builds zoomMatrix as a scale of matrixScale plus accrualScale about the view center, or
     * about (scaleX, scaleY) when isUserBitmapCenter is false, followed by the translation. A
     * total below 0.2 is clamped and committed, e.g. 0.5 with -0.4 pending becomes 0.2 with
     * nothing pending. The view corners are then remapped for touch conversion, and currentScale
     * is updated.
     */
    public void resetMatrix(boolean isUserBitmapCenter, float scaleX, float scaleY) {
        m_transformedPoints[0] = 0;
        m_transformedPoints[1] = 0;
        m_transformedPoints[2] = getWidth();
        m_transformedPoints[3] = getHeight();
        float tscale = matrixScale + accrualScale;
        if (tscale < 0.2f) {
            tscale = 0.2f;
            accrualScale = 0;
            matrixScale = 0.2f;
        }
        if (isUserBitmapCenter)
            zoomMatrix.setScale(tscale, tscale, m_transformedPoints[2] / 2, m_transformedPoints[3] / 2);
        else
            zoomMatrix.setScale(tscale, tscale, scaleX, scaleY);
        zoomMatrix.postTranslate(matrixTranslate[0], matrixTranslate[1]);
        zoomMatrix.mapPoints(m_transformedPoints);
        currentScale = tscale;
    }

    /**
     * Stores the width plus 4, e.g. 26 gives 30.
     */
    public void setPaintBruseSize(int bruseWidth) {
        strockwidth = bruseWidth + 4;
        sPaint.setStrokeWidth(strockwidth);
    }


    /**
     * Styles 1 to 4 pick blurred or solid edges, with 1 and 2 transparent and 3 and 4 not; other
     * values keep the current style. The mask filter is then set to match: none for solid edges, a
     * normal blur of radius 10 for blurred ones.
     */
    public void setPaintBrushStyle(int PaintBrushStyle) {
        switch (PaintBrushStyle) {

            case 1:
                paintBrushStyle = MyDrawPath.BLUREDGE;
                isTransParentMode = true;
                break;
            case 2:
                paintBrushStyle = MyDrawPath.SOLIDEDGE;
                isTransParentMode = true;
                break;
            case 3:
                paintBrushStyle = MyDrawPath.BLUREDGE;
                isTransParentMode = false;
                break;
            case 4:
                paintBrushStyle = MyDrawPath.SOLIDEDGE;
                isTransParentMode = false;
                break;
        }
        if (paintBrushStyle == MyDrawPath.SOLIDEDGE) {
            sPaint.setMaskFilter(null);
        } else if (paintBrushStyle == MyDrawPath.BLUREDGE) {
            sPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
        }
    }

    /**
     * Replaces the mask filter only when the style changes, so repeated calls with the same style
     * do nothing.
     */
    public void setPaintEdgeStyle(int style) {
        if (paintBrushStyle != style) {
            paintBrushStyle = style;
            if (paintBrushStyle == MyDrawPath.SOLIDEDGE) {
                sPaint.setMaskFilter(null);
            } else if (paintBrushStyle == MyDrawPath.BLUREDGE) {
                sPaint.setMaskFilter(new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL));
            }
        }
    }

    /**
     * Marks every stored path as blurred and requests a full replay; a path can be in both lists
     * and so be set twice.
     */
    public void blurEdge() {
        blurEdgeMode = true;
        for (int i = 0; i < allPathList.size(); i++) {
            MyDrawPath p = allPathList.get(i);
            if (p != null) {
                p.setEdgeMode(MyDrawPath.BLUREDGE);
            }
        }
        for (int i = 0; i < curPathList.size(); i++) {
            MyDrawPath p = curPathList.get(i);
            if (p != null) {
                p.setEdgeMode(MyDrawPath.BLUREDGE);
            }
        }
        invalidate();
    }

    /**
     * Draws the bitmap in grayscale by setting saturation to 0.
     */
    private void drawGrayBitmap(Canvas canvas, Bitmap bitmap, Xfermode porterduffMode) {
        Paint mGrayBitPaint = new Paint();
        mGrayBitPaint.setXfermode(porterduffMode);
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        mGrayBitPaint.setColorFilter(new ColorMatrixColorFilter(cm));
        canvas.drawBitmap(bitmap, 0, 0, mGrayBitPaint);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap) {
        canvas.drawBitmap(bitmap, 0, 0, new Paint());
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public interface CreSplashViewOnTouch {
        void onCreSplashViewSinglePointerTouchDown(PointF p);

        void onCreSplashViewSinglePointerTouchUp(PointF p);

        void onCreSplashViewSinglePointerMove(PointF p);

        void onTouchPointer(PointF p);
    }

    /**
     * Receives enable or disable calls for the control buttons, each sent only when the matching
     * flag flips, plus onProcessOver after a full replay.
     */
    public interface ColorSplashControlEnableListener {
        void enableUnDoState(boolean isEnable);

        void enableReDoState(boolean isEnable);

        void enableResetState(boolean isEnable);

        void enablePositionState(boolean isEnable);

        void onProcessOver();
    }

    public boolean isChanged() {
        return isChanged;
    }

    public void setChanged(boolean isAlter) {
        isChanged = isAlter;
    }

    /**
     * Stops drawing and frees the preview and result bitmaps; the image references are dropped
     * without recycling, and onDraw returns early from then on.
     */
    public void dispose() {
        isRunning = false;
        resultCanvas = null;
        previewCanvas = null;
        localPreviewCanvas = null;
        lowerBmp = null;
        upperBmp = null;
        recycleBitmap(previewBitmap);
        recycleBitmap(resultBitmap);
        curPath = null;
    }

    /**
     * Returns the live history list, so changes to it affect the next full replay.
     */
    public ArrayList<MyDrawPath> getPathList() {
        return allPathList;
    }

    public boolean isMoveMode() {
        return isMoveMode;
    }

    public void setMoveMode(boolean isMoveMode) {
        this.isMoveMode = isMoveMode;
    }
}
