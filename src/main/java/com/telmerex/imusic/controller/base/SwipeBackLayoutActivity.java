package com.telmerex.imusic.controller.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * The swipe-back layout of a whole activity: attachToActivity wraps the activity's content, and
 * a finished swipe (or scrollToFinishActivity) slides it out and finishes the activity.
 */
public class SwipeBackLayoutActivity extends SwipeBackLayout {
    private Activity activity;

    public SwipeBackLayoutActivity(Context context) {
        this(context, null);
    }

    public SwipeBackLayoutActivity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    public void scrollToFinishActivity() {
        if (contentView == null) {
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        dragHelper.smoothSlideViewTo(contentView, contentView.getWidth(), 0);
        invalidate();
    }

    @Override
    protected boolean canSwipe() {
        return activity != null;
    }

    @Override
    protected void onSwipeStarted() {
        Utils.convertActivityToTranslucent(activity);
    }

    @Override
    protected void onSwipeFinished() {
        if (!activity.isFinishing()) {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
