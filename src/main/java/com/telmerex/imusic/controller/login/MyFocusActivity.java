/*
 * Shows a two-tab pager of a member's followed users and followed singers, and swaps between an
 * empty-state view and the pager content based on a running follow count. The count comes from the
 * launching intent or from saved instance state, and it sets the first visibility in setupPager.
 * After that, the list fragments report changes to it through a shared listener. The inner adapter
 * builds both list fragments up front with the same member id and parent path. It reattaches the
 * listener whenever the pager instantiates a page, so fragments that the fragment manager restores
 * still report to this activity.
 */
package com.telmerex.imusic.controller.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 我的关注
 */
public class MyFocusActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private NavigationAdapter pagerAdapter;
    private View emptyErrorView , contentView;
    private String memberId;
    /**
     * Shared by the listener and setupPager, and kept across recreation through
     * onSaveInstanceState.
     */
    private int focusNum = 0; // 关注数量
    // 关注数量变化的回调
    UserInfoFocusListViewFragment.FocusNumListener focusNumListener = new UserInfoFocusListViewFragment.FocusNumListener(){
        @Override
        public void changeFocusNum(int i) {
            // i is a delta, not a new total. For example, a count of 1 with i = -1 gives 0, which
            // is below 1, so the empty view shows. Any negative total also shows the empty view.
            focusNum += i;
            // Skips calls that arrive before initViews has found the views; contentView is assumed
            // to be found whenever emptyErrorView is.
            if(emptyErrorView != null) {
                if (focusNum < 1) {
                    emptyErrorView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                } else {
                    emptyErrorView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    @Override
    public void initTitleBar(TitleBar mTitleBar) {
        mTitleBar.setTitle("我的关注");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 向Activity传递参数<br/>
     * 1、用户数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_focus);
        memberId = getIntent().getStringExtra("MEMBERID");
        // Defaults to 0, so an intent without this extra starts on the empty view.
        focusNum = getIntent().getIntExtra("focusNum" , 0);
        if (savedInstanceState != null) {
            // A saved value wins over the intent value; passing the intent value as the default
            // keeps it when the bundle lacks the key.
            focusNum = savedInstanceState.getInt("focusNum", focusNum);
        }
        // Must be set before setupPager, because styleTabStrip uses context for dip2px and the app
        // checks.
        context = this;
        setupPager();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the count as changed by the callbacks, so a recreated activity does not fall back
        // to the intent's original count.
        outState.putInt("focusNum", focusNum);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.focus_indicator);
        emptyErrorView = findViewById(R.id.empty_error_content_layout);
        contentView = findViewById(R.id.content_layout);
    }

    private void setupPager() {
        // Views must be looked up before the adapter wiring and the visibility code below use
        // them.
        initViews();
        pagerAdapter = new NavigationAdapter(getSupportFragmentManager(), memberId , focusNumListener , "myfocus");
        // With only two pages, a limit of 2 keeps both fragments attached, so the hidden tab can
        // still report count changes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // The strip takes its tab titles from the adapter's getPageTitle.
        tabStrip.setViewPager(viewPager);

        // Tab Strip
        styleTabStrip(tabStrip);

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // This sets the initial visibility from the intent count, or the saved one after a
        // restore. After this, only changeFocusNum switches the views.
        if(focusNum == 0) {
            // This branch tests for exactly zero, while the callback tests for below 1, so a
            // negative starting count shows the content here.
            emptyErrorView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }else{
            emptyErrorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(0);
        // Converts dp to pixels for the screen density; at density 2.0 the underline is 2 px and
        // the indicator 4 px, and the cast truncates fractions.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize(ViewUtil.dip2px(context, 16));
        // The indicator and the selected tab text both follow the theme's primary color.
        tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        tabStrip.setTabBackground(0);
        // Styling depends on the host app: one app also clears the strip background, the other
        // only changes the text color, and any other app keeps the strip defaults.
        if(AppUtil.isIMusicApp(context)){
            tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
        }else if(AppUtil.isITingApp(context)){
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
        }
        // Opaque grey subtext at size 14.
        tabStrip.setTabSubtextColor(0xff999999 , 14);
    }

    private static class NavigationAdapter extends FragmentPagerAdapter {

        /**
         * Keys 0 and 1 are the pager positions.
         */
        private SparseArray<Fragment> fragments;
        private UserInfoFocusListViewFragment.FocusNumListener focusNumListener;

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public NavigationAdapter(FragmentManager fm, String memberId , UserInfoFocusListViewFragment.FocusNumListener focusNumListener , String parentPath) {
            super(fm);
            this.focusNumListener = focusNumListener;
            // If an exception is thrown here, it is printed and the array keeps only the fragments
            // already put, so getCount may report fewer than two pages.
            try {
                fragments = new SparseArray<Fragment>();
                Fragment fragment = new UserInfoFocusListViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("memberId", memberId);
                // Page 0 gets list type 0 and page 1 gets list type 2; the title for position 0 is
                // followed users and for position 1 is followed singers.
                bundle.putInt("list_type_extra", 0);
                bundle.putString("list_parentpath_extra", parentPath);
                ((UserInfoFocusListViewFragment) fragment).setArguments(bundle);
                ((UserInfoFocusListViewFragment) fragment).setFocusNumListener(focusNumListener);
                fragments.put(0, fragment);

                fragment = new UserInfoFocusListViewFragment();
                bundle = new Bundle();
                bundle.putString("memberId", memberId);
                bundle.putInt("list_type_extra", 2);
                bundle.putString("list_parentpath_extra", parentPath);
                ((UserInfoFocusListViewFragment) fragment).setFocusNumListener(focusNumListener);
                fragment.setArguments(bundle);
                fragments.put(1, fragment);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position, or
            // calls getItem otherwise; restored fragments do not come from the array, so they get
            // the listener again here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof UserInfoFocusListViewFragment) {
                ((UserInfoFocusListViewFragment) item).setFocusNumListener(focusNumListener);
            }
            return item;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                // Any exception from the superclass is printed and swallowed rather than thrown.
                super.setPrimaryItem(container, position, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions other than 0 and 1 leave the title null.
            String title = null;
            switch (position) {
                case 0:
                    title = "关注用户";
                    break;
                case 1:
                    title = "关注歌手";
                    break;
            }
            return title;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null once destroyAll has run, or when the position has no entry in the
            // array.
            return fragments != null ? fragments.get(position) : null;
        }


        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        /**
         * Clears the array and notifies the pager so that it sees a count of 0. After the array is
         * set to null, getCount returns 0 and getItem returns null.
         */
        public void destroyAll(ViewPager view) {
            try {
                if (fragments != null) {
                    fragments.clear();
                    notifyDataSetChanged();
                }
                fragments = null;

            } catch (Exception e) {
                fragments = null;
                e.printStackTrace();
            }
        }
    }

}
