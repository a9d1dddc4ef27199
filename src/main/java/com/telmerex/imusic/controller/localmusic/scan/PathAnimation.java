/*
 * Moves a View around a closed loop of points by animating a float from 0 to the number of points
 * and mapping that value to the view's translation. Each point is in dp relative to (50, 50). The
 * last point joins back to the first, so the view ends at the point where it started.
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 让View沿一组点移动一圈。点的坐标以(50, 50)为原点、单位为dp，例如(47, 50)表示向左偏移3dp
 */
public class PathAnimation extends Animation {
    private static final float ORIGIN = 50f;
    private List<PointF> points = new ArrayList<PointF>();

    public PathAnimation(View view) {
        super(view);
    }

    public PathAnimation setPoints(List<PointF> points) {
        this.points = points == null ? new ArrayList<PointF>() : points;
        return this;
    }

    @Override
    public void animate() {
        // With no points, nothing runs and the listener gets no callbacks.
        if (points.isEmpty()) {
            return;
        }
        final float density = view.getResources().getDisplayMetrics().density;
        final int size = points.size();
        // The whole loop takes duration, however many points there are.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, size);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Clamping keeps the final value, which equals size, in range. With 4 points, 2.5
                // gives index 2 halfway to point 3, and 4.0 gives index 3 with fraction 1, which
                // is point 0.
                int index = Math.min((int) value, size - 1);
                float fraction = value - index;
                PointF from = points.get(index);
                PointF to = points.get((index + 1) % size);
                float x = from.x + (to.x - from.x) * fraction;
                float y = from.y + (to.y - from.y) * fraction;
                // Offsets in dp become pixels: at density 2, x = 47 gives a translation of -6 px.
                view.setTranslationX((x - ORIGIN) * density);
                view.setTranslationY((y - ORIGIN) * density);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart(PathAnimation.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(PathAnimation.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(PathAnimation.this);
                }
            }
        });
        animator.start();
    }
}
