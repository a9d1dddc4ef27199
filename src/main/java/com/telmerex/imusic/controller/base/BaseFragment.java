/*
 * Base class for app screens hosted as fragments: onCreateView inflates a shared layout with a
 * title area and a content area, builds a TitleBar that the subclass fills in initTitleBar when
 * isShowTitleBar is true, puts the subclass's createView result in the content area, and wraps the
 * whole in a SwipeBackLayout unless isSupportSwipeBack returns false. onAttach must run before
 * onCreate, because onCreate builds the swipe layout from mBaseActivity and locks the drawer
 * through myInterface, both set in onAttach. The back key, the back icon and a finished swipe all
 * end in backClick, which closes a web or full-screen host's own fragment or removes this fragment
 * and pops the back stack. onDestroyView unlocks the drawer when at most one back stack entry
 * remains, and onDestroy releases the views and their drawables. Each method first offers its call
 * to PatchProxy and runs its own body only when no redirect is reported.
 */
package com.telmerex.imusic.controller.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.homeview.UserInfoFragment;
import com.telmerex.imusic.controller.playlist.PlaylistBuild;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.iting.musiclib.Activity_GedanInfo;
import com.telmerex.iting.musiclib.WebViewActivity;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 1.主从界面的公共类，主界面，二级界面，某个二级界面在次展开的界面等都继承这个
 * 2.继承BaseFragment的界面实现createView方法
 */
public abstract class BaseFragment extends BaseSkinFragment implements
        SwipeBackLayout.OnSwipeListener {

    public final String TAG = "BaseFragment";
    /**
     * 内容区域
     */
    private LinearLayout contentContainer;
    /**
     * Holds the title bar view and its divider line; it is null until onCreateView runs and null
     * again after onDestroy.
     */
    private LinearLayout titleContainer;

    /**
     * Created in onCreate; onCreateView returns it as the fragment's root whenever swipe back is
     * supported.
     */
    protected SwipeBackLayout mSwipeBackLayout;
    /**
     * True only while popForSwipeBack is inside backClick, so code reading it can tell a swipe
     * close from a key or icon close.
     */
    public boolean mIsSwipeBacking = false;

    private TitleBar titleBar;
    /**
     * Kept so that a title set before the title bar exists is applied when onCreateView builds it.
     */
    private String mTitle;
    protected BaseActivity mBaseActivity;
    private RelativeLayout mView;
    /**
     * Set only when the host is IMusicMainActivity; otherwise it stays null and the drawer lock
     * and unlock are skipped.
     */
    IDrawerLockListener myInterface;

    //子类实现，返回是否显示标题栏
    public abstract boolean isShowTitleBar();

    //子类要重写，将自己内容布局添加到base的内容区域
    public abstract View createView(LayoutInflater inflater,
                                    ViewGroup container, Bundle savedInstanceState);

    // 子类实现,自定义设置title bar
    public abstract void initTitleBar(TitleBar titleBar);
    /**
     * Static, so one value is shared by all instances; it is passed to every PatchProxy check in
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onAttach(Activity mActivity) {
        // When PatchProxy reports a redirect for this method, the call is handed over with the
        // same arguments and the body below does not run; the same pattern opens every method
        // here.
        if (PatchProxy.isSupport(new Object[]{mActivity}, this, changeQuickRedirect, false, 2930, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mActivity}, this, changeQuickRedirect, false, 2930, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(mActivity);
            try {
                // A host that is not a BaseActivity throws here; the catch below prints it and
                // leaves mBaseActivity and myInterface unset.
                mBaseActivity = (BaseActivity) mActivity;
                if (mActivity instanceof IMusicMainActivity) {
                    // These three screen types hide the main activity's status bar; any other
                    // fragment in that activity shows it again.
                    if (this instanceof PlaylistBuild || this instanceof Activity_GedanInfo || this instanceof UserInfoFragment) {
                        ((IMusicMainActivity) mActivity).hideStatusbar();
                    } else {
                        ((IMusicMainActivity) mActivity).showStatusbar();
                    }
                    // If the main activity does not implement IDrawerLockListener this cast throws
                    // after the status bar was already set, leaving myInterface null.
                    myInterface = (IDrawerLockListener) mActivity;
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2931, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2931, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The drawer stays locked while this screen is up; onDestroyView unlocks it.
            if (myInterface != null) {
                myInterface.lockDrawer();
            }
            // Needs mBaseActivity from onAttach as its context, so onAttach must have run first.
            mSwipeBackLayout = new SwipeBackLayout(mBaseActivity);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mSwipeBackLayout.setLayoutParams(params);
            mSwipeBackLayout.setBackgroundColor(Color.TRANSPARENT);
            if (mSwipeBackLayout != null) {
                // Registers this fragment for the drag callbacks below; onDestroy removes it
                // again.
                mSwipeBackLayout.addSwipeListener(this);
            }
        }
    }

    /**
     * 页面侧滑返回后，直接执行返回
     */
    public void popForSwipeBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2932, new Class[0], Void.TYPE);
        } else {
            Log.d(TAG, "pop for swipe back");
            // backClick catches its own exceptions, so the flag is always cleared once it returns.
            mIsSwipeBacking = true;
            backClick();
            mIsSwipeBacking = false;
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * 设置嵌入的titleBar的标题，文字
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 2933, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 2933, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Stored even when the title bar is not built yet, so onCreateView can apply it later.
        mTitle = title;
        if (titleBar != null) {
            titleBar.setTitle(title);
        } else {
            Log.d(TAG, "titleBar in null when setTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2934, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2934, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        Activity parentActivity = null;
        // Inflated without a parent; initViews must run before the title and content steps because
        // it sets titleContainer and contentContainer.
        mView = (RelativeLayout) inflater.inflate(R.layout.base_fragment,
                null, false);
        initViews(mView);
        if (this.isShowTitleBar()) {
            // When the activity is embedded in a parent activity, the title bar and divider are
            // built with the parent as their context.
            if (getActivity().getParent() != null)
                parentActivity = getActivity().getParent();
            else
                parentActivity = getActivity();

            titleBar = new TitleBarImpl(parentActivity);
            // Applies any title stored by setTitle before the view existed.
            titleBar.setTitle(mTitle);
            titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {

                @Override
                public void onBackIconClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2929, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2929, new Class[0], Void.TYPE);
                    } else {
                        // Inside this listener the object passed to PatchProxy is the listener
                        // itself, while backClick is called on the enclosing fragment.
                        backClick();
                    }
                }
            });
            // initTitleBar方法是该抽象类需要实现的方法，实现方需填充titleBar的内容
            this.initTitleBar(titleBar);
            // The container is shown even when getView returns null, in which case its earlier
            // children are left in place.
            titleContainer.setVisibility(View.VISIBLE);
            View action_bar = titleBar.getView();
            if (action_bar != null) {
                titleContainer.removeAllViews();
                titleContainer.addView(action_bar);
                // The width is set after addView, since by then the container has given the view
                // layout params.
                action_bar.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                View lineView = addLine(parentActivity);
                titleContainer.addView(lineView);
            }
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        // The subclass gets the original container; if it returns null, the content area is left
        // as inflated.
        View view = this.createView(inflater, container, savedInstanceState);
        if (view != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
            view.getLayoutParams().width = LayoutParams.MATCH_PARENT;
            view.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        }
        // A subclass returning false from isSupportSwipeBack gets the plain inflated layout as its
        // root.
        if (this.isSupportSwipeBack())
            return this.attachToSwipeBack(mView);
        else
            return mView;
    }

    /**
     * 默认支持滑动返回
     *
     * @return 是否支持滑动返回
     */
    public boolean isSupportSwipeBack() {
        return true;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2935, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2935, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The base_fragment layout must provide title_ll and content_ll as LinearLayouts, or these
        // casts fail.
        titleContainer = (LinearLayout) view.findViewById(R.id.title_ll);
        contentContainer = (LinearLayout) view.findViewById(R.id.content_ll);
        // 对整个fragment的根布局设置空点击监听，使其消费点击事件
        View mBaseFragmentLL = mView.findViewById(R.id.base_fragment_ll);
        // Passing null still marks the view clickable, so taps on empty areas stop here and do not
        // reach a screen underneath.
        mBaseFragmentLL.setOnClickListener(null);
    }

    public View attachToSwipeBack(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2936, new Class[]{View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2936, new Class[]{View.class}, View.class);
        }
        // The swipe layout wraps the given view and is tied to this fragment; the caller returns
        // the wrapper as the root.
        mSwipeBackLayout.attachToFragment(this, view);
        return mSwipeBackLayout;
    }

    public Fragment getPreFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], Fragment.class);
        } else {
            // Relies on the swipe layout created in onCreate.
            return mSwipeBackLayout.getPreFragment();
        }
    }

    @Override
    public void onDragStateChange(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2938, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 2938, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // These three swipe callbacks only log at error level; subclasses can override them to
            // react.
            Log.e("OnSwipeListener", "onDragStateChange state:" + state);
        }
    }


    @Override
    public void onEdgeTouch(int edgeFlag) {
        if (PatchProxy.isSupport(new Object[]{new Integer(edgeFlag)}, this, changeQuickRedirect, false, 2939, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(edgeFlag)}, this, changeQuickRedirect, false, 2939, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            Log.e("OnSwipeListener", "onEdgeTouch :" + edgeFlag);
        }
    }


    @Override
    public void onDragScrolled(float scrollPercent) {
        if (PatchProxy.isSupport(new Object[]{new Float(scrollPercent)}, this, changeQuickRedirect, false, 2940, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scrollPercent)}, this, changeQuickRedirect, false, 2940, new Class[]{Float.TYPE}, Void.TYPE);
        } else {
            Log.e("OnSwipeListener", "onDragScrolled:" + scrollPercent);
        }
    }

    /**
     * 显示title bar
     */
    public void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], Void.TYPE);
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏title bar
     */
    public void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], Void.TYPE);
        } else {
            if (titleContainer != null) {
                titleContainer.setVisibility(View.GONE);
            }
        }
    }

    public void notifyTitleBarChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], Void.TYPE);
        } else {
            if (titleContainer != null) {
                titleContainer.removeAllViews();
                // Swaps in the current title bar view; the divider line added in onCreateView is
                // not added again here.
                titleContainer.addView(titleBar.getView());
            }
        }
    }

    /**
     * Only the back key is consumed and routed to backClick; any other key returns false so the
     * caller can handle it.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2944, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2944, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        } else {
            return false;
        }
    }

    public void backClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2945, new Class[0], Void.TYPE);
        } else {
            try {
                // First case: the host is WebViewActivity and this is its fragment tagged
                // WebViewActivity.TAG, so the host goes to its main view and the stack is popped.
                Fragment webFragment = getFragmentManager().findFragmentByTag(WebViewActivity.TAG);
                if (getActivity() instanceof WebViewActivity && webFragment != null && this == webFragment) {
                    ((WebViewActivity) getActivity()).toMain();
                    getFragmentManager().popBackStack();
                } else {
                    // Second case: the host is FullActivity and this is its tagged fragment, so
                    // the whole activity is closed.
                    Fragment fullFragment = getFragmentManager().findFragmentByTag(FullActivity.TAG);
                    if (getActivity() instanceof FullActivity && fullFragment != null && this == fullFragment) {
                        getActivity().finish();
                    }// 其他Activity
                    else {
                        List<Fragment> frags = getFragmentManager().getFragments();
                        // Otherwise the fragment is removed only when the manager holds more than
                        // one fragment; with a single fragment nothing happens, so the last screen
                        // is never removed here.
                        if (!frags.isEmpty() && frags.size() > 1) {
                            // The keyboard is hidden before removal so it does not stay open over
                            // the previous screen.
                            AppUtils.hideInputKeyboard(getActivity());
                            getFragmentManager().beginTransaction().remove(this)
                                    .commit();
                            getFragmentManager().popBackStack();
                        }
                    }
                }
            } catch (Exception e) {
                // If the fragment is no longer attached, getFragmentManager can return null; the
                // resulting exception is caught and only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * 分割线
     */
    private View addLine(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2946, new Class[]{Context.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2946, new Class[]{Context.class}, View.class);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // With a null root the attach flag has no effect and the inflated view itself is
            // returned.
            View lineView = inflater.inflate(R.layout.split_h_df, null, true);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 1);
            lineView.setLayoutParams(layoutParams);
            return lineView;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2947, new Class[0], Void.TYPE);
            return;
        }
        // 返回栈不超过一层时解锁抽屉
        if (myInterface != null && mBaseActivity.getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            // Unlocks when the activity's back stack holds one entry or none; with two entries the
            // drawer stays locked. myInterface is non-null only after the mBaseActivity cast
            // succeeded, so mBaseActivity is set here.
            myInterface.unlockDrawer();
        }
        Fragment fullFragment = getFragmentManager().findFragmentByTag(FullActivity.TAG);
        // Repeats the FullActivity check from backClick, so that activity also finishes when its
        // tagged fragment's view is destroyed some other way.
        if (getActivity() instanceof FullActivity && fullFragment != null && this == fullFragment) {
            getActivity().finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2948, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2948, new Class[0], Void.TYPE);
            return;
        }
        if (mSwipeBackLayout != null) {
            // Undoes the addSwipeListener call made in onCreate.
            mSwipeBackLayout.removeSwipeListener(this);
        }
        if (mView != null) {
            // Drawable callbacks are cleared across the whole tree before the root's children are
            // removed.
            unbindDrawables(mView);
            mView.destroyDrawingCache();
            mView.removeAllViews();
            mView = null;
        }
        if (titleBar != null) {
            // After this getTitleBar returns null and setTitle only stores and logs the title.
            titleBar = null;
        }
        if (contentContainer != null) {
            contentContainer.destroyDrawingCache();
            contentContainer.removeAllViews();
            contentContainer = null;
        }
        if (titleContainer != null) {
            titleContainer.destroyDrawingCache();
            titleContainer.removeAllViews();
            titleContainer = null;
        }
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2949, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    private void unbindDrawables(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2950, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2950, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null && view.getBackground() != null) {
            // Clearing the callback stops the background drawable from holding a reference back to
            // its view.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // The child count is read again on each pass, and children are only removed after the
            // loop, so the indices stay valid while recursing depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            // AdapterView不支持removeAllViews，只清除绘制缓存
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            } else {
                // AdapterView throws UnsupportedOperationException on removeAllViews, so only its
                // drawing cache is cleared.
                view.destroyDrawingCache();
            }
        }
    }

    /**
     * 返回键回调，默认不处理
     */
    public void onBackPressed() {

    }
}
