package com.telmerex.globalLibrary.gwidget;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.graphics.PathParser;
import android.text.TextUtils;

/**
 * An icon drawn from SVG path data ("M2,2 L22,2 ..."), whose coordinates are in dp. After
 * computeDatas, mPath holds the path in pixels and mWidth/mHeight its extent from the origin.
 */
public class PathDataSet {
    /** Orientation of an icon placed left or right of a text. */
    public static final int ORIENTATION_HORIZONTAL = 1;
    /** Orientation of an icon placed above or below a text. */
    public static final int ORIENTATION_VERTICAL = 2;

    public Path mPath = new Path();
    public Paint mPaint;
    public float mWidth;
    public float mHeight;
    public int mOrientation = ORIENTATION_HORIZONTAL;

    public PathDataSet() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void computeDatas(String pathData) {
        computeDatas(pathData, mOrientation);
    }

    /**
     * Parses the path data; an empty or bad text gives an empty path of size 0.
     */
    public void computeDatas(String pathData, int orientation) {
        mOrientation = orientation;
        mPath = new Path();
        mWidth = 0;
        mHeight = 0;
        if (TextUtils.isEmpty(pathData)) {
            return;
        }
        Path parsed;
        try {
            parsed = PathParser.createPathFromPathData(pathData.trim());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (parsed == null) {
            return;
        }
        float density = Resources.getSystem().getDisplayMetrics().density;
        Matrix matrix = new Matrix();
        matrix.setScale(density, density);
        parsed.transform(matrix);
        mPath = parsed;
        RectF bounds = new RectF();
        mPath.computeBounds(bounds, true);
        mWidth = Math.max(0, bounds.right);
        mHeight = Math.max(0, bounds.bottom);
    }
}
