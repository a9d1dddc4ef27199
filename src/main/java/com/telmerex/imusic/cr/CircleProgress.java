/*
 * An ImageView that draws its image and then overlays a stroked arc, starting at the top and
 * running clockwise in proportion to mainProgress over maxProgress; each setter stores its value
 * and calls invalidate to redraw.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 彩铃试听按钮：中间为播放/暂停图标，外圈画出播放进度（默认满值100，即百分比）。
 */
public class CircleProgress extends ImageView {
    private int maxProgress = 100;
    private int mainProgress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFE8443C);
    }

    public void setMainProgress(int progress) {
        // Clamped into 0..maxProgress, e.g. with max 100 a value of 150 becomes 100 and -5 becomes
        // 0.
        mainProgress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public int getMainProgress() {
        return mainProgress;
    }

    public void SetMaxProgress(int max) {
        maxProgress = max > 0 ? max : 100;
        invalidate();
    }

    public void setProgressColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mainProgress <= 0) {
            return;
        }
        float half = paint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the stroke stays inside the view bounds;
        // -90 degrees is the top, and 25 of 100 sweeps 90 degrees.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, -90, 360f * mainProgress / maxProgress, false, paint);
    }
}
