/*
 * Wraps a fragment's view in a SwipeBackLayout. onCreate builds a full-size transparent layout on
 * mBaseActivity and registers this fragment as its swipe listener. attachToSwipeBack hands the
 * layout the given view and returns the layout as the fragment's root. The three drag callbacks
 * are empty hooks for subclasses, and getPreFragment asks the layout which fragment lies beneath.
 */
package com.telmerex.imusic.controller.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseSwipeBackFragment extends BaseFragment implements SwipeBackLayout.OnSwipeListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    public final String TAG = "BaseSwipeBackFragment";
    protected SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2966, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2966, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // mBaseActivity is inherited and is read here, so it must be set by the time onCreate
        // runs.
        mSwipeBackLayout = new SwipeBackLayout(mBaseActivity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSwipeBackLayout.setLayoutParams(params);
        mSwipeBackLayout.setBackgroundColor(Color.TRANSPARENT);

        if (mSwipeBackLayout != null) {
            mSwipeBackLayout.addSwipeListener(this);
        }
    }

    @Override
    public View attachToSwipeBack(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2967, new Class[]{View.class}, View.class);
        }
        // Requires onCreate to have run first, since mSwipeBackLayout is created only there.
        // Callers must use the returned layout, not the view they passed in.
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    @Override
    public void onDragStateChange(int state) {
    }

    @Override
    public void onEdgeTouch(int edgeFlag) {
    }

    @Override
    public void onDragScrolled(float scrollPercent) {
    }

    @Override
    public Fragment getPreFragment() {
        // The same redirect guard as the other methods, written as a conditional expression that
        // falls back to the layout's answer.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2968, new Class[0], Fragment.class) : mSwipeBackLayout.getPreFragment();
    }
}
