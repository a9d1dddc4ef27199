package com.telmerex.imusic.controller.base;

/**
 * An activity that can be closed by swiping it away from the left edge.
 */
public interface SwipeBackActivityBase {
    SwipeBackLayoutActivity getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    /**
     * Slides the page away and then finishes the activity.
     */
    void scrollToFinishActivity();
}
