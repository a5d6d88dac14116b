/*
 * Extends Path so that each moveTo and quadTo also records its end point in a list and widens a
 * running bounding box, alongside per-path settings (path mode, edge mode, colour, stroke width,
 * transparency) that callers read back. The box uses -1 in minX and minY as an unset marker until
 * the first point arrives, and reset restores both the list and the marker. addPoint can widen the
 * box without recording a point or extending the path.
 */
package com.camera.photo.yeraam.splasheffects_module;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦基本路径
 */
public class MyDrawPath extends Path{

    /**
     * Values for pathMode; they overlap numerically with the edge constants below, so the two
     * settings cannot be told apart by value alone.
     */
    public static final int LOWER_MODE = 1;
    public static final int UPPER_MODE = 2;
    public static final int COLORMODE = 3;
    /**
     * Values for edgeMode.
     */
    public static final int SOLIDEDGE = 1;
    public static final int BLUREDGE = 2;
    private int edgeMode = SOLIDEDGE; //边缘虚化模式
    private boolean isTransparentMode = false; //颜色透明或不透明模式
    /**
     * Bounding box of the recorded points; minX and minY start at -1 meaning unset, maxX and maxY
     * at 0.
     */
    float minX,minY,maxX,maxY;

    private int paintColor = 0x00FFFFFF;
    private int pathMode = LOWER_MODE;

    //路径中的点坐标
    private List<PointF> points = new ArrayList<>();
    /**
     * Stroke width used until setStrockWidth is called.
     */
    private float strockWidth = 30.0f;

    public MyDrawPath()
    {
        super();
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }

    public int getPathMode() {
        return pathMode;
    }

    public void setPathMode(int pathMode) {
        this.pathMode = pathMode;
    }

    public float getStrockWidth() {
        return strockWidth;
    }

    public void setStrockWidth(float strockWidth) {
        this.strockWidth = strockWidth;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public int getEdgeMode() {
        return edgeMode;
    }

    public void setEdgeMode(int edgeMode) {
        this.edgeMode = edgeMode;
    }

    public boolean isTransparentMode() {
        return isTransparentMode;
    }

    public void setTransparentMode(boolean transparentMode) {
        isTransparentMode = transparentMode;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing points together with the bounds keeps getPointsSize and the box in step with
        // the emptied path.
        points.clear();
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;

    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new PointF(x,y));
        // The first point fills the -1 markers, and the else-if means a value that lowers a
        // minimum is not also checked against the maximum. Example: on an empty path, moveTo(50,
        // 80) sets minX 50 and minY 80, then maxX 50 and maxY 80, since both exceed 0.
        if(minX == -1)
            minX = x;
        if(minY == -1)
            minY = y;
        if(x<minX)
            minX = x;
        else if(x>maxX)
            maxX = x;
        if(y<minY)
            minY = y;
        else if(y>maxY)
            maxY = y;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        // Only the end point is recorded and bounded; the control point (x1, y1) shapes the curve
        // but enters neither points nor the box.
        points.add(new PointF(x2,y2));

        if(minX == -1)
            minX = x2;
        if(minY == -1)
            minY = y2;
        if(x2<minX)
            minX = x2;
        else if(x2>maxX)
            maxX = x2;
        if(y2<minY)
            minY = y2;
        else if(y2>maxY)
            maxY = y2;
    }

    /**
     * Returns the live list, so callers that modify it change what this path reports.
     */
    public List<PointF> getPoints() {
        return points;
    }

    public PointF getPointF(int position)
    {
        // Returns a copy, so changing the result leaves the stored point untouched; a position at
        // or past the end yields (0, 0).
        PointF retPoint = new PointF(0,0);
        if(position<points.size())
        {
            retPoint.set(points.get(position));
        }
        return retPoint;
    }

    public PointF getLastPointF()
    {
        // An empty path yields (0, 0) rather than failing.
        PointF retPoint = new PointF(0,0);
        if(points.size()>0)
        {
            retPoint.set(points.get(points.size()-1));
        }
        return retPoint;
    }

    public int getPointsSize() {
        return points.size();
    }

    /**
     * Updates only the bounding box; nothing is added to points or to the Path. Negative values
     * never lower a minimum, and while minX is still -1 no x can lower it, since x would have to
     * be both below -1 and non-negative.
     */
    public void addPoint(float x, float y)
    {
        if(x<minX&&x>=0)
            minX = x;
        else if(x>maxX)
            maxX = x;
        if(y<minY&&y>=0)
            minY = y;
        else if(y>maxY)
            maxY = y;
    }

    /**
     * Both bound getters build a new PointF on each call, so callers may keep or modify the
     * result.
     */
    public PointF getMinPoint()
    {
        return new PointF(minX,minY);
    }

    public PointF getMaxPoint()
    {
        return new PointF(maxX,maxY);
    }
}
