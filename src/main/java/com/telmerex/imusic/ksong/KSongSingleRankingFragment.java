/*
 * Presents one accompaniment's detail page: cover image, singer, song name and size, a button that
 * opens recording, and a two-tab pager of ranking lists. show packs the accompaniment into the
 * fragment's arguments and starts the fragment inside FullActivity. createView later inflates the
 * layout, builds the views and tabs in initViews, then reads the arguments back in
 * bindAccompaniment. The pager's adapter creates one KSongRankingListViewFragment per tab, passing
 * it a type of 0 or 1 and the same accompaniment, and each non-trivial method first defers to a
 * registered Robust patch.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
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
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class KSongSingleRankingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Rank type values that match the pager positions and the EXTRA_KEY_TYPE given to each page: 0
     * for the first tab and 1 for the second.
     */
    public static final int TYPE_ALL_RANK = 1;
    public static final int TYPE_MOUTH_RANK = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by bindAccompaniment from the arguments; it stays null if the argument is absent, and
     * then the record button does nothing.
     */
    private Accompaniment accompaniment;
    private SingRankingAdapter adapter;
    /**
     * The host activity, captured in createView before initViews runs, because initViews and
     * setTabsValue both read it.
     */
    private Context context;
    /**
     * Pages keyed by pager position, overwritten each time the adapter builds a page.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    private IMSimpleDraweeView headerImage;
    private TextView ksongButton;
    private TextView musicNameView;
    private TextView musicSizeView;
    private TextView singerNameView;
    private View splitView;
    private PagerSlidingTabStrip tabStrip;
    private View rootView;
    private ViewPager viewPager;

    /**
     * Does nothing when either argument is null. The "accompaniment" key must match the one
     * bindAccompaniment reads, or the page opens without data.
     */
    public static void show(Context context, Accompaniment accompaniment) {
        if (PatchProxy.isSupport(new Object[]{context, accompaniment}, null, changeQuickRedirect, true, 9236, new Class[]{Context.class, Accompaniment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, accompaniment}, null, changeQuickRedirect, true, 9236, new Class[]{Context.class, Accompaniment.class}, Void.TYPE);
        } else if (context != null && accompaniment != null) {
            KSongSingleRankingFragment kSongSingleRankingFragment = new KSongSingleRankingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("accompaniment", accompaniment);
            kSongSingleRankingFragment.setArguments(bundle);
            FullActivity.startFullActivity(context, kSongSingleRankingFragment);
        }
    }

    public boolean isShowTitleBar() {
        return true;
    }

    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 9234, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 9234, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("歌曲详情");
    }

    /**
     * Fixed two-page adapter. FragmentStatePagerAdapter can drop a page and ask for it again, and
     * getItem builds a new fragment on every call rather than reusing the map entry.
     */
    class SingRankingAdapter extends FragmentStatePagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SingRankingAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * The two cases differ only in the type value. Each page gets whatever accompaniment holds
         * when getItem runs, so the field must be bound before the pager builds its pages. A
         * position other than 0 or 1 creates nothing and returns the map's existing entry, which
         * is null if none was stored.
         */
        public Fragment getItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9233, new Class[]{Integer.TYPE}, Fragment.class)) {
                return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 9233, new Class[]{Integer.TYPE}, Fragment.class);
            }
            switch (position) {
                case 0:
                    KSongRankingListViewFragment monthlyFragment = new KSongRankingListViewFragment();
                    Bundle monthlyArgs = new Bundle();
                    monthlyArgs.putInt(KSongRankingListViewFragment.EXTRA_KEY_TYPE, 0);
                    monthlyArgs.putSerializable(KSongRankingListViewFragment.EXTRA_KEY_ACCOMPANIMENT, KSongSingleRankingFragment.this.accompaniment);
                    monthlyFragment.setArguments(monthlyArgs);
                    KSongSingleRankingFragment.this.fragments.put(0, monthlyFragment);
                    break;
                case 1:
                    KSongRankingListViewFragment totalFragment = new KSongRankingListViewFragment();
                    Bundle totalArgs = new Bundle();
                    totalArgs.putInt(KSongRankingListViewFragment.EXTRA_KEY_TYPE, 1);
                    totalArgs.putSerializable(KSongRankingListViewFragment.EXTRA_KEY_ACCOMPANIMENT, KSongSingleRankingFragment.this.accompaniment);
                    totalFragment.setArguments(totalArgs);
                    KSongSingleRankingFragment.this.fragments.put(1, totalFragment);
                    break;
            }
            return KSongSingleRankingFragment.this.fragments.get(Integer.valueOf(position));
        }

        public int getCount() {
            return 2;
        }

        /**
         * Position 0 is the monthly list and 1 is the overall list, matching the type set in
         * getItem.
         */
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "月榜";
                case 1:
                    return "总榜";
                default:
                    return null;
            }
        }
    }

    public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9235, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 9235, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false, so the returned view is not yet added to viewGroup.
        this.rootView = layoutInflater.inflate(R.layout.sing_ranking_activity, viewGroup, false);
        // Must come before initViews: the night-skin branch there and the app checks in
        // setTabsValue use this.context.
        this.context = getActivity();
        initViews(this.rootView);
        // Runs after initViews because it writes into the header views that initViews looks up.
        bindAccompaniment();
        return this.rootView;
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9237, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9237, new Class[]{View.class}, Void.TYPE);
            return;
        }
        this.splitView = view.findViewById(R.id.split_view);
        // The title item's background is cleared to transparent whatever the skin.
        view.findViewById(R.id.res_title_item).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // In the night skin the divider is transparent; otherwise it takes the skin's grey
        // background color.
        if (SkinManager.getInstance().isNightNodeSkin()) {
            this.splitView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
        } else {
            this.splitView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.iting_v2_grey_defalut_background_color));
        }
        this.viewPager = (ViewPager) view.findViewById(R.id.sing_ranking_viewpager);
        this.tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.sing_ranking_title_indicator);
        this.singerNameView = (TextView) view.findViewById(R.id.tv_singer_name);
        this.headerImage = (IMSimpleDraweeView) view.findViewById(R.id.img_header);
        this.musicNameView = (TextView) view.findViewById(R.id.tv_music_name);
        this.musicSizeView = (TextView) view.findViewById(R.id.tv_music_size);
        this.ksongButton = (TextView) view.findViewById(R.id.ksong);
        this.ksongButton.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        // Clicks land in this fragment's onClick, which filters by view id.
        this.ksongButton.setOnClickListener(this);
        // setupTabs attaches the adapter and also styles the strip; setTabsValue then applies the
        // same styling again.
        setupTabs(this.tabStrip);
        setTabsValue(this.tabStrip);
    }

    private void bindAccompaniment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9238, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9238, new Class[0], Void.TYPE);
        } else if (getArguments() != null && getArguments().containsKey("accompaniment")) {
            this.accompaniment = (Accompaniment) getArguments().getSerializable("accompaniment");
            if (this.accompaniment != null) {
                ImageLoaderUtils.load(this, this.headerImage, this.accompaniment.pic_url);
                this.singerNameView.setText(this.accompaniment.singer_name);
                this.musicNameView.setText(this.accompaniment.song_name);
                this.musicSizeView.setText(this.accompaniment.size);
            }
        }
    }

    private void setupTabs(PagerSlidingTabStrip pagerSlidingTabStrip) {
        if (PatchProxy.isSupport(new Object[]{pagerSlidingTabStrip}, this, changeQuickRedirect, false, 9239, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagerSlidingTabStrip}, this, changeQuickRedirect, false, 9239, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
            return;
        }
        this.adapter = new SingRankingAdapter(getChildFragmentManager());
        // A limit of 2 keeps the other page alive next to the current one, so switching tabs does
        // not rebuild its list.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(this.adapter);
        // The strip takes its tabs and titles from the pager, so the adapter must already be set.
        pagerSlidingTabStrip.setViewPager(this.viewPager);
        // All callbacks are empty, so page changes trigger no extra work here.
        pagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
        setTabsValue(pagerSlidingTabStrip);
        // Opens on the first, monthly tab.
        this.viewPager.setCurrentItem(0, true);
    }

    /**
     * Common styling applies in every app. Colors are then chosen per app, and if neither app
     * check matches, only the common styling is applied.
     */
    public void setTabsValue(PagerSlidingTabStrip pagerSlidingTabStrip) {
        if (PatchProxy.isSupport(new Object[]{pagerSlidingTabStrip}, this, changeQuickRedirect, false, 9240, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pagerSlidingTabStrip}, this, changeQuickRedirect, false, 9240, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
            return;
        }
        // Sizes are converted from dp and sp to pixels. For example, the 2 dp
        // indicator is 6 px at density 3.0.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.tabStrip.setShouldExpand(true);
        this.tabStrip.setDividerColor(0);
        this.tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, displayMetrics));
        this.tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, displayMetrics));
        // Text size uses sp, so it follows the user's font scale: 14 sp at a scaled density of 3.0
        // gives 42 px.
        this.tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, displayMetrics));
        // This padding value is passed on without any dp conversion.
        this.tabStrip.setTabPaddingLeftRight(20);
        this.tabStrip.setTabBackground(0);
        // Both branches take the indicator and selected-text colors from the theme's primary
        // color. They differ in the normal text color, and only the second one clears the strip
        // background.
        if (AppUtil.isITingApp(this.context)) {
            this.tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            this.tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            this.tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else if (AppUtil.isIMusicApp(this.context)) {
            this.tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
            this.tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            this.tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            this.tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }
    }

    /**
     * Only the record button's id is handled; clicks from other views are ignored.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9241, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9241, new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.ksong) {
            openRecord();
        }
    }

    /**
     * Does nothing until an accompaniment has been bound, so a tap on a page opened without one is
     * ignored.
     */
    private void openRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9242, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9242, new Class[0], Void.TYPE);
        } else if (this.accompaniment != null) {
            ActivityFunctionManager.showKSongRecord(this.context, this.accompaniment);
        }
    }
}
