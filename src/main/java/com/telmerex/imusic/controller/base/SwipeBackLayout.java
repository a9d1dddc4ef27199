/*
 * A FrameLayout that uses ViewDragHelper to let the user drag its content view to the right,
 * starting only from the left edge. While the layout is enabled and a content view is set, touches
 * go to the drag helper. DragCallback clamps the drag, records contentLeft and scrollPercent,
 * tells the OnSwipeListeners, and on release settles the view either back at 0 or at the full
 * width. Reaching 99% of the width calls onSwipeFinished once per capture to close the page.
 * Subclasses override canSwipe, onSwipeStarted and onSwipeFinished, and drawChild paints a fading
 * scrim over the uncovered strip.
 */
package com.telmerex.imusic.controller.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a page's view and lets the user drag it to the right from the left edge; dragged far
 * enough (or flung) it slides out and the page is closed: a fragment is popped
 * (BaseFragment.popForSwipeBack); SwipeBackLayoutActivity closes an activity the same way.
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * The fraction of the width past which a release with zero horizontal speed still completes
     * the swipe.
     */
    private static final float DEFAULT_SCROLL_THRESHOLD = 0.4f;
    /**
     * The scrim's alpha at the start of a drag (153 of 255). It fades linearly to 0 as the page
     * slides out.
     */
    private static final int SCRIM_ALPHA = 0x99;

    protected final ViewDragHelper dragHelper;
    private final List<OnSwipeListener> listeners = new ArrayList<OnSwipeListener>();
    private BaseFragment fragment;
    /**
     * Set by attachToFragment or by a subclass. While it is null, touches are neither intercepted
     * nor handled here.
     */
    protected View contentView;
    private boolean enable = true;
    private float scrollPercent;
    /**
     * The last left edge of the dragged view. onLayout reapplies it so that a relayout during a
     * drag does not snap the page back to 0.
     */
    private int contentLeft;

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only drags that begin at the left edge can capture the content.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(OnSwipeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Puts view into this layout; a finished swipe pops fragment.
     */
    public void attachToFragment(BaseFragment fragment, View view) {
        this.fragment = fragment;
        this.contentView = view;
        // A view can have only one parent, so the view is detached from its old parent before
        // addView.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    /**
     * The fragment added just before this one, which shows through while it is dragged.
     */
    public Fragment getPreFragment() {
        if (fragment == null) {
            return null;
        }
        FragmentManager manager = fragment.getFragmentManager();
        if (manager == null) {
            return null;
        }
        List<Fragment> fragments = manager.getFragments();
        // If this fragment is not in the list, indexOf gives -1, the loop does not run and the
        // result is null.
        int index = fragments.indexOf(fragment);
        // The loop walks backwards to the nearest earlier fragment that still has a view, skipping
        // null entries and fragments without views.
        for (int i = index - 1; i >= 0; i--) {
            Fragment pre = fragments.get(i);
            if (pre != null && pre.getView() != null) {
                return pre;
            }
        }
        return null;
    }

    /**
     * Whether there is a page to swipe away.
     */
    protected boolean canSwipe() {
        // In this base class, only a layout attached to a fragment can be swiped.
        return fragment != null;
    }

    /**
     * Called when the user starts dragging the page.
     */
    protected void onSwipeStarted() {
    }

    /**
     * Called once the page has slid out completely: closes it.
     */
    protected void onSwipeFinished() {
        // A fragment that is already detached is not popped.
        if (!fragment.isDetached()) {
            fragment.popForSwipeBack();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enable || contentView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // Any ArrayIndexOutOfBoundsException thrown by the drag helper is treated as no
            // interception, so the event goes on to the children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the helper sees the moves
        // and the release.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A contentLeft of 0 means the view is not dragged or has been reset after a finish, so
        // the position from super's layout stays.
        if (contentView != null && contentLeft != 0) {
            contentView.layout(contentLeft, contentView.getTop(), contentLeft + contentView.getMeasuredWidth(), contentView.getBottom());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The scrim is drawn only while a drag or settle is running and the view has moved, and it
        // is clipped to the strip left of the content's edge. At scrollPercent 0.5 the alpha is
        // (int)(153 × 0.5) = 76.
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb((int) (SCRIM_ALPHA * (1 - scrollPercent)), 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle animation and asks for another frame until the animation
        // ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private boolean finished;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Listeners hear every left-edge touch, but the view is captured only if it is the
            // content view.
            boolean edge = dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edge) {
                for (OnSwipeListener l : new ArrayList<OnSwipeListener>(listeners)) {
                    l.onEdgeTouch(ViewDragHelper.EDGE_LEFT);
                }
            }
            return child == contentView && edge;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            finished = false;
            onSwipeStarted();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // With a range of 0, ViewDragHelper does not start a horizontal drag, so a page that
            // canSwipe rejects stays in place. Any positive value enables the drag.
            return canSwipe() ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the left edge between 0 and the view's width, so the page moves only to the
            // right and never beyond fully off-screen.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Dividing by width + 1 avoids division by zero for a zero width. For a width of 1080,
            // left 540 gives 540/1081 ≈ 0.4995, and left 1080 gives ≈ 0.999, which still passes
            // the 0.99 check.
            scrollPercent = Math.abs((float) left / (contentView.getWidth() + 1));
            invalidate();
            for (OnSwipeListener l : new ArrayList<OnSwipeListener>(listeners)) {
                l.onDragScrolled(scrollPercent);
            }
            // The finished flag makes this fire only once per capture, even though the position
            // keeps changing while the view settles.
            if (scrollPercent >= 0.99f && !finished && canSwipe()) {
                finished = true;
                // Reset so that later layouts put the view back at its normal position.
                contentLeft = 0;
                onSwipeFinished();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            // Any rightward velocity completes the swipe and any leftward velocity returns the
            // page, whatever its position. A release with zero speed at 50% exceeds 0.4 and
            // completes; at 30% it returns.
            int left = xvel > 0 || (xvel == 0 && scrollPercent > DEFAULT_SCROLL_THRESHOLD) ? width : 0;
            // This starts the settle animation, which computeScroll then drives frame by frame.
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (OnSwipeListener l : new ArrayList<OnSwipeListener>(listeners)) {
                l.onDragStateChange(state);
            }
        }
    }
}
