/*
 * Shows a three-tab pager (chat room, details, recommendations) under a PagerSlidingTabStrip and
 * ties page switches to the shared CRPlayer. onCreateView inflates the layout, then initView wires
 * the adapter, tab strip and page listener and styles the tabs. The adapter builds each child
 * fragment once and keeps it in viewMaps by position. The details and recommendation tabs get the
 * live id from a hosting LiveActivity under "live_res_id". setLiveChatNum relabels the first tab
 * with an online count once initView has run, and onDestroy empties and drops the cache.
 */
package com.telmerex.imusic.live.ui;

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

import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class LiveInfoFragment extends Fragment {
    /**
     * When set, each method that opens with PatchProxy.isSupport may be routed to
     * PatchProxy.accessDispatch under its numeric id, and its own body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private PagerSlidingTabStrip mIndicator;
    private ViewPager mPager;
    private LiveInfoPagerAdapter mPagerAdapter;
    /**
     * Position-to-fragment cache that getItem fills lazily, so each tab has at most one instance
     * while the map lives; after onDestroy it is null.
     */
    private Map<Integer, Fragment> viewMaps = new HashMap<Integer, Fragment>();
    /**
     * Last live id read from LiveActivity in getItem; it is only used to build the child
     * fragments' arguments.
     */
    private long liveResId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9753, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9753, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.live_info_fragment, container, false);
            // Runs before the view is returned, so mPager, mIndicator and mPagerAdapter are set
            // from then on, which setLiveChatNum checks for.
            initView(view);
            return view;
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9754, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9754, new Class[]{View.class}, Void.TYPE);
            return;
        }
        mPager = (ViewPager) view.findViewById(R.id.live_info_viewpager);
        mIndicator = (PagerSlidingTabStrip) view.findViewById(R.id.live_info_tabs);
        // Uses the child fragment manager, so the three tab fragments belong to this fragment
        // rather than to the activity.
        mPagerAdapter = new LiveInfoPagerAdapter(getChildFragmentManager());
        // 缓存打3个Fragment
        mPager.setOffscreenPageLimit(3);
        // The adapter goes on the pager before the strip is bound to that pager on the next line.
        mPager.setAdapter(mPagerAdapter);
        mIndicator.setViewPager(mPager);
        // The page listener is given to the strip, not to mPager directly.
        mIndicator.setOnPageChangeListener(pageChangeListener);
        setTabsValue(mIndicator);
    }

    //设置tabs样式
    private void setTabsValue(PagerSlidingTabStrip indicator) {
        if (PatchProxy.isSupport(new Object[]{indicator}, this, changeQuickRedirect, false, 9755, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{indicator}, this, changeQuickRedirect, false, 9755, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
            return;
        }
        // 设置Tab是自动填充满屏幕的
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        indicator.setShouldExpand(true);
        // 设置Tab的分割线的颜色
        indicator.setDividerColor(Color.TRANSPARENT);
        indicator.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        indicator.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // Text size comes from ViewUtil.dip2px instead of applyDimension, with 16 as the dp input.
        indicator.setTextSize(ViewUtil.dip2px(getActivity(), 16));
        indicator.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm));
        // The indicator line and the selected tab text both take the skin's primary color, so they
        // follow theme changes, while the background and normal text below are fixed colors.
        indicator.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        indicator.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        indicator.setTabBackground(0);
        indicator.setBackgroundColor(Color.parseColor("#2b2c3f"));
        indicator.setTextColor(Color.parseColor("#fefefe"));
    }

    /**
     * Only page selection does anything; scroll progress and scroll-state changes are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 9751, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 9751, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // 切换页面时，释放播放器资源
            try {
                // Errors from the player are printed and swallowed, so a failed release never
                // blocks the page switch.
                CRPlayer.getInstance().releaseFromIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets tab 0's text to the count plus "人", so 128 becomes "128人". Zero or a negative value
     * leaves the title alone, and a call before initView does nothing.
     */
    public void setLiveChatNum(long onLine) {
        if (PatchProxy.isSupport(new Object[]{onLine}, this, changeQuickRedirect, false, 9756, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onLine}, this, changeQuickRedirect, false, 9756, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (mPagerAdapter != null && mIndicator != null) {
                if (onLine > 0) {
                    mIndicator.updateTabText(0, onLine + "人");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three pages fit in the offscreen limit of 3, so the state adapter keeps every page
     * attached. getItem still returns the cached instance whenever it is asked again.
     */
    private class LiveInfoPagerAdapter extends FragmentStatePagerAdapter {
        public LiveInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 9752, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 9752, new Class[]{Integer.TYPE}, Fragment.class);
            }
            switch (position) {
                case 0:
                    if (viewMaps.get(0) == null) {
                        viewMaps.put(0, new LiveChatFragment());
                    }
                    break;
                case 1:
                    if (viewMaps.get(1) == null) {
                        LiveDetailFragment fragment = new LiveDetailFragment();
                        try {
                            // Arguments are added only when the host is a LiveActivity; under any
                            // other activity the fragment is made with no arguments.
                            if (getActivity() instanceof LiveActivity) {
                                Bundle args = new Bundle();
                                liveResId = ((LiveActivity) getActivity()).getLiveId();
                                args.putLong("live_res_id", liveResId);
                                fragment.setArguments(args);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewMaps.put(1, fragment);
                    }
                    break;
                case 2:
                    if (viewMaps.get(2) == null) {
                        // Same steps as the details tab, with the same "live_res_id" key.
                        LiveRecommendFragment fragment = new LiveRecommendFragment();
                        try {
                            if (getActivity() instanceof LiveActivity) {
                                Bundle args = new Bundle();
                                liveResId = ((LiveActivity) getActivity()).getLiveId();
                                args.putLong("live_res_id", liveResId);
                                fragment.setArguments(args);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewMaps.put(2, fragment);
                    }
                    break;
                default:
                    break;
            }
            // Positions outside 0–2 have no entry, so null is returned for them.
            return viewMaps.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the getItem order; an unknown position gets a null title.
            String title = null;
            switch (position) {
                case 0:
                    title = "聊天室";
                    break;
                case 1:
                    title = "详情";
                    break;
                case 2:
                    title = "推荐";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and getPageTitle.
            return 3;
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9757, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9758, new Class[0], Void.TYPE);
            return;
        }
        try {
            // super.onDestroy runs first. The cache is then cleared and set to null, so getItem
            // must not be reached after this point.
            super.onDestroy();
            if (viewMaps != null) {
                viewMaps.clear();
                viewMaps = null;
            }
            if (mPager != null) {
                mPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
