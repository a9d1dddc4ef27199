/*
 * A ViewPager whose swiping can be turned off at run time with setScrollable. While it is off, it
 * neither intercepts touches from its pages nor moves between pages itself.
 */
package com.telmerex.imusic.controller.diy.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class UnScrollViewPager extends ViewPager {
    private boolean scrollable = true;

    public UnScrollViewPager(Context context) {
        super(context);
    }
    public UnScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable=scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable){
           return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled it returns true, consuming the event without paging, so the event is not
        // passed on to parent views.
        return scrollable ? super.onTouchEvent(ev) : true;
    }
}
