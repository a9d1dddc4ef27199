/*
 * Shows a three-tab recently-played screen (tracks, programmes, videos) under a title bar whose
 * clear icon wipes the history of the tab being shown. createView inflates the layout. initViews2
 * then binds a ViewPager to LocalAdapter and to a PagerSlidingTabStrip, and styles the strip.
 * LocalAdapter builds each page only when first asked and stores it both in fragmentCache and in a
 * typed field. The clear handler reads those typed fields, so a tab's history can be cleared only
 * after the adapter has built that page. Most methods begin with a PatchProxy check that hands the
 * call to an installed Robust patch and skips the rest of the body.
 */
package com.telmerex.imusic.controller.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 最近播放
 */
public class ListenHistoryTabFragment extends BaseFragment {
    /**
     * Robust hot-patch hook that the PatchProxy checks at the top of this class's methods consult.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Inflated layout; stays null if inflation threw, and onDestroy frees its drawing cache only
     * when it is set.
     */
    private View rootView;
    private ViewPager viewPager;
    /**
     * Pages built by LocalAdapter, keyed by tab position 0 to 2, so a repeated getItem call
     * returns the same instance; cleared and set to null in onDestroy.
     */
    private Map<Integer, Fragment> fragmentCache = new HashMap();
    private PagerSlidingTabStrip tabStrip;

    /**
     * These three hold the same page objects as fragmentCache, so the clear icon can call each
     * page's own clear method; each stays null until the adapter first builds that page.
     */
    private ListenHistoryFragment historyFragment; //最近听过
    private ListenHistoryTabProgrammeFragment programmeFragment;
    private ListenHistoryTabVideoFragment videoFragment;

    private ArrayList<DownloadInfo> downloadInfos = new ArrayList<>();

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {  //清空 删除当前标签页的历史记录
        // When an installed patch supports this method, the patch runs instead and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 3697, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 3697, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("最近播放");
        // The clear icon acts only on the tab currently shown, never on all three at once.
        titleBar.addIcon("清空", R.drawable.ic_history_delete_all, new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMenuItemClick(MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3693, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3693, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                // onDestroy sets the pager to null, so a click arriving after that does nothing
                // and logs no event.
                if (viewPager != null) {
                    // Positions follow LocalAdapter's order: 0 is tracks, 1 is programmes, 2 is
                    // videos.
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {   //单曲
                        // Null when the adapter has not built this page yet; the click then clears
                        // nothing but is still reported below.
                        if (historyFragment != null)
                            historyFragment.delHistoryAll();
                    } else if (current == 1) {    //节目
                        if (programmeFragment != null)
                            programmeFragment.clearHistory();

                    } else if (current == 2) {  //视频
                        if (videoFragment != null)
                            videoFragment.clearHistory();
                    }
                    // Reporting errors are caught so that a failed analytics call cannot break the
                    // clear action.
                    try {
                        CountlyAgent.onEvent(getActivity(), "activity_played_delete");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3698, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3698, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // An Exception here is only logged and leaves rootView null, so the setup in initViews2
        // fails inside its own catch and null is returned; an OutOfMemoryError returns null at
        // once, without any view setup.
        try {
            rootView = inflater.inflate(R.layout.history_listen_tab, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        initViews2();
        initData();
        return rootView;
    }

    //初始化标签栏与ViewPager
    private void initViews2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3699, new Class[0], Void.TYPE);
            return;
        }
        try {
            notifyTitleBarChanged();
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.home_local_title_indicator);

            //不显示空内容界面
            RelativeLayout mNoDownload = (RelativeLayout) rootView.findViewById(R.id.home_local_nothing);
            // The layout's empty-state panel is hidden unconditionally, so this screen never shows
            // it.
            mNoDownload.setVisibility(View.GONE);
            viewPager = (ViewPager) rootView.findViewById(R.id.home_local_viewpager);
            // The tab pages live in the activity's fragment manager, as MyCollectFragment's do:
            // their edit pages open over the main screen with the tab page as target fragment,
            // which must belong to the same manager.
            LocalAdapter downloadAdapter = new LocalAdapter(getFragmentManager());
            viewPager.setAdapter(downloadAdapter);
            // The adapter is set before the strip is bound, because the strip builds its tabs from
            // the titles the pager's adapter supplies.
            tabStrip.setViewPager(viewPager);
            // Only page selection is used here, to report which tab was chosen; the scroll
            // callbacks are left empty.
            tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3694, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3694, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    try {
                        // The labels sent match the tab titles returned by getPageTitle.
                        if (position == 0) {
                            CountlyAgent.onEvent(getActivity(), "activity_played_tab", "单曲");
                        } else if (position == 1) {
                            CountlyAgent.onEvent(getActivity(), "activity_played_tab", "节目");
                        } else if (position == 2) {
                            CountlyAgent.onEvent(getActivity(), "activity_played_tab", "视频");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Styling runs after binding; any exception in the steps above is logged and leaves
            // the screen partly set up.
            styleTabStrip(tabStrip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        if (PatchProxy.isSupport(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3700, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3700, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabStrip.setShouldExpand(true); //是否均等铺满屏幕空间
        tabStrip.setDividerColor(Color.TRANSPARENT);//设置Tab两边分割线的颜色
        // Sizes are converted to pixels with the screen metrics and truncated by the int cast. At
        // density 3.0, 1dp gives a 3px underline and 2dp a 6px indicator; at scaledDensity 3.0,
        // 14sp gives 42px text.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // Zero passes no background resource for the tabs.
        tabStrip.setTabBackground(0);

        // Colours depend on which app build is running; when neither check matches, only the
        // sizing settings above apply. The indicator and the selected text both use the theme's
        // primary colour.
        if (AppUtil.isITingApp(getActivity())) {
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else if (AppUtil.isIMusicApp(getActivity())) {
            //背景
            tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
            //指示
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            //未选中的框内字体颜色
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            //选中状态下字体颜色
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }
    }

    private void initData() {
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3701, new Class[0], Void.TYPE);
            return;
        }
        if (rootView != null) {
            rootView.destroyDrawingCache();// 释放根view的缓存数据
        }
        // The cache is emptied and dropped together with the pager reference; the null check on
        // viewPager in the click handler keeps the clear icon inert afterwards.
        fragmentCache.clear();
        fragmentCache = null;
        viewPager = null;
        super.onDestroy();
    }

    /**
     * Fixed three-page adapter. It is asked for a page only when that page must be created, and it
     * returns the cached instance so the typed fields keep pointing at the live page.
     */
    private class LocalAdapter extends FragmentStatePagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocalAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * getItem and getPageTitle handle only positions 0 to 2, matching this count.
         */
        public int getCount() {
            return 3;
        }

        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3695, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3695, new Class[]{Integer.TYPE}, Fragment.class);
            }
            switch (position) {
                case 0:
                    // Created only on the first request for this position, and also stored in the
                    // typed field that the clear icon uses.
                    if (fragmentCache.get(0) == null) {
                        historyFragment = new ListenHistoryFragment();
                        fragmentCache.put(0, historyFragment);
                    }
                    break;
                case 1:
                    if (fragmentCache.get(1) == null) {
                        programmeFragment = new ListenHistoryTabProgrammeFragment();
                        Bundle bundle = new Bundle(); //节目
                        // The programme page receives its content type through the "type"
                        // argument; the value is passed on unchanged.
                        bundle.putInt("type", 83);
                        programmeFragment.setArguments(bundle);
                        fragmentCache.put(1, programmeFragment);
                    }
                    break;
                case 2:
                    if (fragmentCache.get(2) == null) {
                        videoFragment = new ListenHistoryTabVideoFragment();
                        fragmentCache.put(2, videoFragment);
                    }
                    break;
            }
            // Returns null for any position outside 0 to 2, because no entry is ever stored for
            // one.
            return fragmentCache.get(position);
        }

        public CharSequence getPageTitle(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3696, new Class[]{Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3696, new Class[]{Integer.TYPE}, CharSequence.class);
            }
            switch (position) {
                case 0:
                    return "单曲";
                case 1:
                    return "节目";
                case 2:
                    return "视频";
            }
            // Positions outside 0 to 2 fall back to the base adapter's title.
            return super.getPageTitle(position);

        }
    }
}
