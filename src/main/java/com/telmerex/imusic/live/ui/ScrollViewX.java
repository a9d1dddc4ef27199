/*
 * Extends ScrollView to report to one OnScrollListener when the content reaches its top or bottom
 * and when the scroll direction turns up or down. dispatchTouchEvent records where and when a
 * touch began, how far it has moved and how long it lasted, and onScrollChanged reads those values
 * on each scroll step. A direction is reported either during a drag once the finger has moved more
 * than MIN_DY pixels, or after the finger lifts when the drag's distance over its duration exceeds
 * MIN_SPEED. The flags reset on each new touch; reports that would repeat a direction already
 * given are suppressed.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自定义ScrollView，在ScrollView基础上添加了监听函数如滚动到底部、顶部及正在滚动等回调
 *
 */

public class ScrollViewX extends ScrollView {
    public static ChangeQuickRedirect changeQuickRedirect;

    private float downY;
    private long downTime;
    private boolean isReachTop;
    private boolean isReachBottom;
    /**
     * True from finger-up until the next down or move, so scroll steps from a fling after release
     * see it set.
     */
    private boolean isTouchUp;
    /**
     * The last direction reported; with isScrollingDown it blocks a reversed report once the
     * finger has lifted.
     */
    private boolean isScrollingUp;
    private boolean isScrollingDown;
    private OnScrollListener onScrollListener;
    private float movingY;
    /**
     * Absolute vertical distance from downY to the latest move; it is not cleared on finger-up, so
     * the speed test after release uses the final drag distance.
     */
    private float dy;
    private long upTime;
    /**
     * Milliseconds from the last down to the last up; it is 0 before the first release.
     */
    private long durationTime;
    /**
     * Pixels a drag must cover before a direction is reported during the touch.
     */
    private final int MIN_DY = 200;
    /**
     * Pixels per millisecond; for example a 300-pixel drag lasting 500 ms gives 0.6 and passes.
     */
    private final float MIN_SPEED = 0.4f;

    public ScrollViewX(Context context) {
        super(context);
    }

    public ScrollViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9822, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9822, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // A new touch resets the edge and direction flags, so each edge and each direction can be
        // reported again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (onScrollListener != null) {
                onScrollListener.onTouchDown();
            }
            isTouchUp = false;
            isReachTop = false;
            isReachBottom = false;
            isScrollingUp = false;
            isScrollingDown = false;
            downY = ev.getY();
            downTime = System.currentTimeMillis();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            isTouchUp = false;
            movingY = ev.getY();
            // Measured from downY, which onScrollChanged moves up to the current finger position
            // after each report, so dy restarts from 0 there.
            dy = Math.abs(movingY - downY);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            isTouchUp = true;
            movingY = 0;
            downY = 0;
            upTime = System.currentTimeMillis();
            durationTime = upTime - downTime;
        }
        // Always passes the event on, so the normal scrolling and fling behaviour is unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * t and oldt are the new and previous vertical scroll offsets; t < oldt means the content
     * moved toward its top and is reported as scrolling up.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.isSupport(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, 9823, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l, t, oldl, oldt}, this, changeQuickRedirect, false, 9823, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onScrollChanged(l, t, oldl, oldt);
            // Each edge is reported once until its flag is reset by a new touch or by a report of
            // the opposite direction.
            if (isAtTop() && !isReachTop) {
                isReachTop = true;
                if (onScrollListener != null) {
                    onScrollListener.onScrollToTop();
                }
            }
            if (isAtBottom() && !isReachBottom) {
                isReachBottom = true;
                if (onScrollListener != null) {
                    onScrollListener.onScrollToBottom();
                }
            }

            // Once an edge has been reached and the finger is up, the fling's remaining steps
            // report no direction.
            if (isReachTop || isReachBottom) {
                if (isTouchUp) {
                    return;
                }
            }
            //根据位移长短
            if (dy > MIN_DY) {
                if (t < oldt) {
                    if (isTouchUp && isScrollingDown) {
                        return;
                    }
                    if (onScrollListener != null) {
                        onScrollListener.onScrollingUp();
                    }
                    downY = movingY;
                    dy = 0;
                    isScrollingUp = true;
                    isScrollingDown = false;
                    isReachBottom = false;
                } else if (t > oldt) {

                    if (isTouchUp && isScrollingUp) {
                        return;
                    }

                    if (onScrollListener != null) {
                        onScrollListener.onScrollingDown();
                    }
                    downY = movingY;
                    dy = 0;
                    isScrollingDown = true;
                    isScrollingUp = false;
                    isReachTop = false;
                }
            }
            //根据位移与时间比值
            if (dy / durationTime > MIN_SPEED) {
                if (t < oldt) {
                    // A direction that opposes the one already reported is not reported after
                    // release.
                    if (!isTouchUp || isScrollingDown) {
                        return;
                    }
                    if (onScrollListener != null) {
                        onScrollListener.onScrollingUp();
                    }

                    isScrollingUp = true;
                    isScrollingDown = false;
                    isReachBottom = false;
                } else if (t > oldt) {
                    if (!isTouchUp || isScrollingUp) {
                        return;
                    }
                    if (onScrollListener != null) {
                        onScrollListener.onScrollingDown();
                    }

                    isScrollingDown = true;
                    isScrollingUp = false;
                    isReachTop = false;
                }
            }

        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        //滚动事件监听接口
        onScrollListener = listener;
    }

    /**
     * 判断指定View是否在当前可视区域内
     */
    public boolean isChildVisible(View childView) {
        if (PatchProxy.isSupport(new Object[]{childView}, this, changeQuickRedirect, false, 9824, new Class[]{View.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{childView}, this, changeQuickRedirect, false, 9824, new Class[]{View.class}, Boolean.TYPE);
        }
        if (childView != null) {
            Rect rect = new Rect();
            // getLocalVisibleRect overwrites rect with the child's visible area, and its return
            // value, true when any part of the child is on screen, is the result.
            ScrollViewX.this.getHitRect(rect);
            return childView.getLocalVisibleRect(rect);
        }
        return false;
    }

    /**
     * 判断是否滚动到顶部
     */
    public boolean isAtTop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9825, new Class[]{}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9825, new Class[]{}, Boolean.TYPE);
        }
        // A scroll offset of 0 or less counts as the top.
        if (getScrollY() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否滚动到底部
     */
    public boolean isAtBottom() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 9826, new Class[]{}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 9826, new Class[]{}, Boolean.TYPE);
        }
        // Needs at least one child; it compares the last child's bottom plus bottom padding to the
        // viewport's bottom edge for exact equality.
        if (getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom() == (getHeight() + getScrollY())) {
            return true;
        }
        return false;
    }

    /**
     * onTouchDown is called at the start of every touch; the other four come from onScrollChanged.
     */
    public interface OnScrollListener {
        /**
         * 滚动到底
         */
        void onScrollToBottom();

        /**
         * 滚动到顶
         */
        void onScrollToTop();

        /**
         * 向下滚动
         */
        void onScrollingDown();

        /**
         * 向上滚动
         */
        void onScrollingUp();

        /**
         * 手指触摸屏幕
         */
        void onTouchDown();

    }
}
