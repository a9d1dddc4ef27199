/*
 * Gives an activity a SwipeBackLayoutActivity. onActivityCreate builds the layout. onPostCreate,
 * which needs the content view already set, moves the theme's window background onto the content
 * and puts the layout into the window. Calling onPostCreate before onActivityCreate fails on the
 * null layout, and findViewById returns null until the layout exists.
 */
package com.telmerex.imusic.controller.base;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity swipe-back: call onActivityCreate from onCreate and onPostCreate from
 * onPostCreate.
 */
public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayoutActivity swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayoutActivity(activity);
    }

    /**
     * Moves the window background onto the content, so the window itself can turn translucent
     * during a swipe.
     */
    public void onPostCreate() {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        // A value of 0 means the theme gives no background resource, so nothing is moved onto the
        // content.
        int background = a.getResourceId(0, 0);
        a.recycle();
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // This must run before the background is set, because it is what makes the activity's
        // content child 0 of the layout.
        swipeBackLayout.attachToActivity(activity);
        if (background != 0) {
            swipeBackLayout.getChildAt(0).setBackgroundResource(background);
        }
    }

    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayoutActivity getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
