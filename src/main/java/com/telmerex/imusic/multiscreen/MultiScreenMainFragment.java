/*
 * Builds the casting home screen: it inflates its layout, skins a custom title bar and puts four
 * content pages in a ViewPager fed by MultiScreenMainFragmentPagerAdapter, with a
 * PagerSlidingTabStrip above it. Title bar taps go to the hosting MultiScreenMainActivity when the
 * host is that activity: back finishes it, search adds a MultiScreenSearchFragment, and the bind
 * area opens a bind or unbind dialog depending on the isBound flag. That flag is set from outside
 * through updateTitleBarStbStatus, which also swaps the status icon. jumpToRecommden and
 * onActivityResult let the host switch pages and pass results on to every page fragment.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingStyleUtil;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 投屏首页
 * 
 */
public class MultiScreenMainFragment extends MultiScreenBaseFragment {

    private PagerSlidingTabStrip tabStrip = null;

    private ViewPager viewPager = null;

    private MultiScreenMainFragmentPagerAdapter pagerAdapter = null;

    private LinearLayout bindStatusLayout = null;

    private ImageView bindStatusIcon = null;

    private ImageView searchIcon = null;

    private LinearLayout searchLayout = null;

    private ImageButton backButton = null;

    private TextView titleText = null;

    /**
     * Starts false, so until updateTitleBarStbStatus is called a tap on the bind area opens the
     * bind dialog, not the unbind one.
     */
    private boolean isBound = false;

    /**
     * Kept from createView so the click handlers and styleTabStrip can check the host type and app
     * flavor; it is assigned before initViews runs.
     */
    private Context activityContext = null;

    @Override
    public boolean isShowTitleBar() {
        // Returning false hides the base title bar; this fragment draws its own from
        // R.id.layout_ms_titlebar in initViews.
        return false;
    }

    @Override
    public void initTitleBar(TitleBar tb) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.multi_screen_main_fragment, container, false);
        // Must come before initViews, because styleTabStrip passes activityContext to the AppUtil
        // checks and the bind click handler tests its type.
        activityContext = getActivity();
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        ITingStyleUtil.setTitleBarStyle(getActivity(), rootView.findViewById(R.id.layout_ms_titlebar));

        backButton = (ImageButton) rootView.findViewById(R.id.ibtn_ms_titlebar_back);
        backButton.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_back_icon));
        backButton.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hosted directly in MultiScreenMainActivity the whole screen is closed; in
                // any other host the base class backClick() handles it.
                if (getActivity() instanceof MultiScreenMainActivity) {
                    getActivity().finish();
                } else {
                    backClick();
                }
            }
        });
        titleText = (TextView) rootView.findViewById(R.id.tv_ms_titlebar_title);
        titleText.setText("投屏专区");
        bindStatusLayout = (LinearLayout) rootView.findViewById(R.id.layout_ms_titlebar_bind_status);
        bindStatusLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
        bindStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the dialog from the last state given to updateTitleBarStbStatus; if the
                // host is not MultiScreenMainActivity the tap does nothing.
                if (isBound) {
                    if (activityContext instanceof MultiScreenMainActivity) {
                        ((MultiScreenMainActivity) activityContext).showUnBindDialog();
                    }
                } else {
                    if (activityContext instanceof MultiScreenMainActivity) {
                        ((MultiScreenMainActivity) activityContext).showBindDialog();
                    }
                }
            }
        });
        bindStatusIcon = (ImageView) rootView.findViewById(R.id.iv_ms_titlebar_bind_status_icon);
        bindStatusIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.multi_screen_status_unbind));

        searchLayout = (LinearLayout) rootView.findViewById(R.id.layout_ms_titlebar_search);
        searchLayout.setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.tilte_menu_drawable));
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search fragment is built on every tap, but it is shown only when the host
                // is MultiScreenMainActivity.
                MultiScreenSearchFragment fragment = new MultiScreenSearchFragment();
                if (getActivity() instanceof MultiScreenMainActivity) {
                    ((MultiScreenMainActivity) getActivity()).addFragment(fragment);
                }
            }
        });
        searchIcon = (ImageView) rootView.findViewById(R.id.iv_search_icon);
        searchIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.title_search));

        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.indicator);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pagerAdapter = new MultiScreenMainFragmentPagerAdapter(getChildFragmentManager());
        // With four pages, a limit of three keeps every other page within reach of the current
        // one, so all four page fragments stay alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        styleTabStrip(tabStrip);
    }

    private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Converts dp to pixels and truncates: at a density of 3.0 the 1dp underline is 3px and
        // the 2dp indicator is 6px; at 1.5 the 1dp underline becomes 1px after the int cast.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize(ViewUtil.dip2px(getActivity(), 16));

        // Only the ITing and IMusic flavors get themed colors, both using the theme's primary
        // color for the indicator and the selected text; any other app keeps the strip's default
        // colors. IMusic also makes the strip background transparent.
        if (AppUtil.isITingApp(activityContext)) {
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else if (AppUtil.isIMusicApp(activityContext)){
            tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        }
        tabStrip.setTabBackground(0);
        // Tabs get no background resource and an opaque gray subtext color.
        tabStrip.setTabSubtextColor(0xFF999999, 14);
    }

    /**
     * Stores the state even before the view exists, so the bind click handler can use it later;
     * the icon and visibility change only once bindStatusLayout has been inflated.
     */
    public void updateTitleBarStbStatus(boolean isBound) {
        this.isBound = isBound;
        if (bindStatusLayout != null) {
            bindStatusLayout.setVisibility(View.VISIBLE);
            if (isBound) {
                bindStatusIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.multi_screen_status_bind));
            } else {
                bindStatusIcon.setImageDrawable(SkinManager.getInstance().getDrawable(R.drawable.multi_screen_status_unbind));
            }
        }
    }

    /**
     * Maps an outside code to a page: 6 selects page 0 and 5 selects page 1, each only when enough
     * child views are attached to the pager; any other value leaves the page unchanged.
     */
    public void jumpToRecommden(int position) {
        if (viewPager != null) {
            if (position == 6) {
                if (viewPager.getChildCount()>0)
                viewPager.setCurrentItem(0);
            } else if (position == 5) {
                if (viewPager.getChildCount()>1)
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pagerAdapter != null) {
            // Asks the adapter rather than the fragment manager, and getItem creates any page
            // fragment not made yet, so each of the four pages receives the result.
            int count = pagerAdapter.getCount();
            for (int i = 0; i < count; i++) {
                pagerAdapter.getItem(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
