/*
 * Radio screen fragment: a title bar with a search icon that opens a search fragment, over a
 * three-tab ViewPager for province, network and recent stations. createView stores the host
 * activity, inflates the layout and sets a player flag, then calls initViews, which attaches the
 * adapter and tab strip and calls configureTabStrip for sizes and per-app colours. The pager
 * adapter creates each tab fragment once and keeps it in fragmentCache by position, so the same
 * instance is reused.
 */
package com.telmerex.iting.musiclib.radio;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class Ctrl_Radio extends BaseFragment {
    /**
     * Tab positions shared by getItem, getPageTitle and initViews, which opens on INDEX_PROVINCE.
     */
    public static final int INDEX_PROVINCE = 0;
    public static final int INDEX_NET = 1;
    public static final int INDEX_MY = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must match the three cases in getItem; a larger count would give pages whose getItem returns
     * null from the cache.
     */
    private static final int COUNT = 3;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ViewPager viewPager;
    /**
     * Filled lazily by RadioPagerAdapter.getItem, keyed by tab position.
     */
    private HashMap<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * Assigned in createView. The search click and applyTabColors read it, so they depend on
     * createView having run first.
     */
    private Context activity;

    public Ctrl_Radio() {
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 14465, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 14465, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // "收音机" means "Radio".
        titleBar.setTitle("收音机");
        titleBar.addIcon("搜索", SkinManager.getInstance().getDrawable(R.drawable.title_search), new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14459, new Class[]{MenuItem.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 14459, new Class[]{MenuItem.class}, Void.TYPE);
                    return;
                }
                // The cast fails if the host is not an IMusicMainActivity; that exception, and any
                // other from addFragment, is only printed, and the click then does nothing.
                try {
                    RadioSearchFragment fragment = new RadioSearchFragment();
                    ((IMusicMainActivity) activity).addFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 14461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Must be set before the two lines below, which take the display metrics and the inflater
        // from it.
        this.activity = getActivity();


        displayMetrics = activity.getResources().getDisplayMetrics();
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_home_music_lib, container, false);

        //标记ximalaya的XmPlayerManager已初始化
        try {
            // The static flag is switched on once; later views find it already true and skip the
            // assignment and the log.
            if (!MusicPlayManager.XIMALAYA_INIT_XMPLAYER) {
                MusicPlayManager.XIMALAYA_INIT_XMPLAYER = true;
                Log.e("XmPlayerControl", "Ctrl_Radio XmPlayerManager init is ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        initViews(view);
        return view;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14462, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14462, new Class[]{View.class}, Void.TYPE);
            return;
        }
        notifyTitleBarChanged();
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager makes the tab fragments children of this fragment.
        viewPager.setAdapter(new RadioPagerAdapter(getChildFragmentManager()));
        // A limit of 3 is at least COUNT - 1, so once created, all three tab pages stay alive
        // while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // The strip reads its pages and titles from the pager, so the adapter has to be set before
        // this call.
        tabStrip.setViewPager(viewPager);
        configureTabStrip();
        viewPager.setCurrentItem(Ctrl_Radio.INDEX_PROVINCE, true);

    }


    private void configureTabStrip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14463, new Class[0], Void.TYPE);
            return;
        }
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // The sizes are converted to pixels and truncated. At a density of 3.0, the 1 dp underline
        // becomes 3 px and the 2 dp indicator 6 px. The 14 sp text scales by scaledDensity, for
        // example to 42 px at 3.0.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, displayMetrics));
        // The app checks need a Context; without one, the strip keeps its default colours.
        if (activity != null) {
            applyTabColors();
        }
        //删除白色的高亮menu背景
        tabStrip.setTabBackground(0);
    }

    private void applyTabColors() {


        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14464, new Class[0], Void.TYPE);
            return;
        }
        // Both app variants colour the indicator and the selected text with the theme's primary
        // colour. The iMusic variant also makes the background transparent and uses gray for
        // normal text. Any other app leaves the strip's colours unchanged.
        if (AppUtil.isITingApp(activity)) {
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
        } else if (AppUtil.isIMusicApp(activity)) {
            tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }

    }


    /**
     * Inner, non-static class, so it shares the fragment's fragmentCache.
     */
    class RadioPagerAdapter extends FragmentPagerAdapter {
        public RadioPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14460, new Class[]{int.class}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14460, new Class[]{int.class}, Fragment.class);
            }
            // Each case builds its fragment only when the cache has none for that position.
            // Repeated calls, for example after the pager recreates its pages, return the same
            // instance.
            switch (position) {
                case INDEX_PROVINCE:
                    if (fragmentCache.get(INDEX_PROVINCE) == null) {
                        GrobalRadioView radioMuseumView = new GrobalRadioView();
                        fragmentCache.put(INDEX_PROVINCE, radioMuseumView);
                    }
                    return fragmentCache.get(INDEX_PROVINCE);
                case INDEX_NET:
                    //网络电台
                    if (fragmentCache.get(INDEX_NET) == null) {
                        RadioView radioNetView = new RadioView();
                        fragmentCache.put(INDEX_NET, radioNetView);
                    }
                    return fragmentCache.get(INDEX_NET);
                case INDEX_MY:
                    //我的电台
                    if (fragmentCache.get(INDEX_MY) == null) {
                        MyRadioView myRadioView = new MyRadioView();
                        fragmentCache.put(INDEX_MY, myRadioView);
                    }
                    return fragmentCache.get(INDEX_MY);
                default:
                    break;
            }
            // Reached only for positions outside 0 to 2; nothing is ever stored under those keys,
            // so the result is null.
            return fragmentCache.get(position);
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The third tab, which shows MyRadioView, is titled "最近" (Recent). "省份" means Province
            // and "网络" means Network. Any other position returns a null title.
            String title = null;
            switch (position) {
                case INDEX_PROVINCE:
                    // 省份
                    title = "省份";
                    break;
                case INDEX_NET:
                    // 网络电台
                    title = "网络";
                    break;
                case INDEX_MY:
                    // 最近
                    title = "最近";
                    break;
            }
            return title;
        }
    }

}
