/*
 * Builds each fragment's view inside a shared frame with an optional title bar. onCreateView
 * inflates a root layout and finds its title and content containers. When the subclass asks for a
 * title bar, it fills the title container with a TitleBarImpl, then places the subclass's
 * createView result in the content container. Back presses arrive from the title bar's back icon
 * or from a forwarded back key-up and go to backClick. backClick removes this fragment when more
 * than one fragment is registered, and finishes a FullActivity when this is its tagged top
 * fragment. onDestroy tears the tree down and nulls the view fields, so the show, hide and notify
 * methods check for null.
 */
package com.telmerex.imusic.controller.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @Description: Fragment 基类，实现统一的标题栏，整个应用标题栏统一风格
 */
public abstract class BaseFragment2 extends BaseSkinFragment {

    /**
     * Shared by all instances. While it is null, PatchProxy.isSupport reports no support and every
     * method runs its own body. Each method starts with the same guard: if a redirect claims the
     * call, the boxed arguments go through PatchProxy.accessDispatch and the rest of the method is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /*class tag*/
    public final String TAG = "BaseFragment2";
    /**
     * Created only in onCreateView when isShowTitleBar returns true, so it stays null for
     * fragments without a bar, and onDestroy nulls it again.
     */
    private TitleBar titleBar;
    /**
     * Kept so that a title set before onCreateView is passed to the bar once the bar exists.
     */
    private String title;
    /*root view*/
    private RelativeLayout rootLayout;
    /*container for titleBar*/
    private LinearLayout titleLayout;
    /*container for contentView*/
    private LinearLayout contentLayout;

    /** 返回值表示是否需要显示标题栏 */
    public abstract boolean isShowTitleBar();

    /**
     * Called from onCreateView after the title bar is set up. A null return leaves the content
     * container with whatever the inflated layout already holds.
     */
    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /** 在此方法中初始化标题栏 */
    public abstract void initTitleBar(TitleBar titleBar);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2952, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2952, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns null before onCreateView, for fragments that hide the bar, and after onDestroy.
     */
    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 2953, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 2953, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Stored before the null check, so the title survives a call made before the bar exists
        // and is applied later in onCreateView.
        this.title = title;
        if (titleBar != null)
            titleBar.setTitle(title); // 设置标题
        else
            Log.d(TAG, "titleBar in null when setTitle");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2954, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2954, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Inflated without a parent, so the fragment manager attaches the returned root itself.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.base_fragment_2, null, false);
        // Must run before the title branch below, which uses titleLayout.
        initViews(rootLayout);
        if (isShowTitleBar()) {// 显示标题栏
            Activity parent;
            // When the activity is embedded in another activity, the bar is built on the outer
            // one.
            if (getActivity().getParent() != null)
                parent = getActivity().getParent();
            else
                parent = getActivity();
            titleBar = new TitleBarImpl(parent);
            // Applies any title stored by an earlier setTitle call.
            titleBar.setTitle(title);
            // 回调监听
            titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
                @Override
                public void onBackIconClick() {
                    // If a redirect claims this listener call, backClick is not called.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2951, new Class[0], Void.TYPE);
                    } else {
                        backClick(); /*响应点击事件*/
                    }
                }
            });
            // 初始化TitleBar
            initTitleBar(titleBar);
            // 显示标题栏
            titleLayout.setVisibility(View.VISIBLE);
            // initTitleBar has already run, so the view taken here includes the subclass's setup.
            // If getView returns null, the container is still made visible but keeps its existing
            // children.
            View v = titleBar.getView();
            if (v != null) {
                titleLayout.removeAllViews();
                titleLayout.addView(v);
                // Width is set after addView, because addView is what gives the child layout
                // params from the LinearLayout.
                v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {// 隐藏标题栏
            // GONE rather than INVISIBLE, so the title area takes no space.
            titleLayout.setVisibility(View.GONE);
        }
        View contentView = createView(inflater, container, savedInstanceState);
        if (contentView != null) {
            // Placeholder children are cleared first, and the subclass content is then made to
            // fill the container in both directions.
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
            contentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return rootLayout;
    }

    /* 设置或清除窗口的透明状态栏标志 */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        // The boolean is passed boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2955, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2955, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // getActivity returns null once the fragment is detached. Any Exception or Error is
        // printed and the window is left unchanged.
        try {
            Window win = getActivity().getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            // Only the translucent-status bit is set or cleared, and other flags are kept. For
            // example, flags 0 with on true become just this bit, and clearing it again gives 0.
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            // The edited params take effect only once they are written back to the window.
            win.setAttributes(winParams);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /*find the views in the activity layout*/
    private void initViews(View activityLayout) {
        if (PatchProxy.isSupport(new Object[]{activityLayout}, this, changeQuickRedirect, false, 2956, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityLayout}, this, changeQuickRedirect, false, 2956, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The lookup below reads the rootLayout field rather than the parameter, so the field must
        // be assigned before this call, as onCreateView does.
        titleLayout = (LinearLayout) activityLayout.findViewById(R.id.title_ll);
        contentLayout = (LinearLayout) activityLayout.findViewById(R.id.content_ll);
        View activityLL = rootLayout.findViewById(R.id.base_fragment_ll);
        // Setting any click listener, even null, makes the view clickable. Touches on this layer
        // are then consumed instead of reaching views beneath the fragment.
        activityLL.setOnClickListener(null);/*prevent clicks*/
    }

    public void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2957, new Class[0], Void.TYPE);
            return;
        }
        // The containers are null before onCreateView and after onDestroy, so these calls do
        // nothing at those times.
        if (titleLayout != null)
            titleLayout.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2958, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2958, new Class[0], Void.TYPE);
            return;
        }
        if (titleLayout != null)
            titleLayout.setVisibility(View.GONE);
    }

    public void notifyTitleBarChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2959, new Class[0], Void.TYPE);
            return;
        }
        // Precondition: titleBar is non-null, which holds only when isShowTitleBar returned true.
        // Unlike onCreateView, this path does not reset the width to MATCH_PARENT.
        if (titleLayout != null) {
            titleLayout.removeAllViews();
            titleLayout.addView(titleBar.getView());
        }
    }

    /*按钮响应事件*/
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key code is boxed as an Integer for the redirect.
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2960, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 2960, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns true for back so the caller treats the key as handled; every other key returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return false;
    }

    /*back button*/
    public void backClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2961, new Class[0], Void.TYPE);
            return;
        }
        // The removal happens only when the manager lists at least two fragments, so a lone
        // fragment stays in place. The keyboard is hidden before the removal.
        List<Fragment> fragmentList = getFragmentManager().getFragments();
        if (!fragmentList.isEmpty() && fragmentList.size() > 1) {
            AppUtils.hideInputKeyboard(getActivity());
            getFragmentManager().beginTransaction().remove(this).commit();
        }
        // commit only schedules the removal, so the tagged fragment can still be found here.
        Fragment topFragment = getFragmentManager().findFragmentByTag(FullActivity.TAG);
        if (getActivity() instanceof FullActivity && topFragment != null && this == topFragment) {
            //当FullActivity中的自顶层的Fragment按下Back返回时Activity finish
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2962, new Class[0], Void.TYPE);
            return;
        }
        // Applies the same finish rule as backClick before the view is torn down, so the host
        // closes whichever path destroys the top fragment's view.
        Fragment topFragment = getFragmentManager().findFragmentByTag(FullActivity.TAG);
        if (getActivity() instanceof FullActivity && topFragment != null && this == topFragment) {
            //当FullActivity中的自顶层的Fragment销毁视图时Activity finish
            getActivity().finish();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2963, new Class[0], Void.TYPE);
            return;
        }
        // recycleView walks the tree while the children are still attached. Only after that walk
        // are the root's own children dropped.
        if (rootLayout != null) {
            recycleView(rootLayout);
            rootLayout.destroyDrawingCache();
            rootLayout.removeAllViews();
            rootLayout = null;
        }
        titleBar = null;
        if (contentLayout != null) {
            contentLayout.destroyDrawingCache();
            contentLayout.removeAllViews();
            contentLayout = null;
        }
        if (titleLayout != null) {
            titleLayout.destroyDrawingCache();
            titleLayout.removeAllViews();
            titleLayout = null;
        }
        // Only requests a collection, which the runtime may ignore.
        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2964, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    /**
     * Recurses depth first. Each view's background drawable has its callback cleared, and all
     * children are visited before their parent group is emptied.
     */
    private void recycleView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2965, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2965, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view != null) {
            if (view.getBackground() != null)
                view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // getChildCount is read on every pass, and nothing is removed until the loop ends, so
            // the count stays stable while it runs.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i)
                recycleView(((ViewGroup) view).getChildAt(i));
            // AdapterView does not support removeAllViews, so its children stay attached and only
            // its drawing cache is cleared.
            if (!(view instanceof AdapterView))
                ((ViewGroup) view).removeAllViews();
            else
                view.destroyDrawingCache();
        }
    }
}
