/*
 * Shows a ringtone area as four swipeable tabs under a sliding tab strip. onCreate inflates the
 * layout, then initViews binds an adapter and the page listener to the strip, styles the strip,
 * and may jump to the tab named by the "index" intent extra. The adapter creates each tab's
 * fragment on first request and keeps it in a map keyed by tab index. getTabTitle supplies titles
 * to both the adapter and the page listener. Leaving through the back key or the title bar's back
 * icon releases CRPlayer before finishing.
 */
package com.telmerex.imusic.cr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.HashMap;
import java.util.Map;

public class RingIndexActivity extends ProgressBaseActivity {
    /**
     * Intent extra key read in initViews; its int value picks the starting tab, and it is read
     * only when the extra is present.
     */
    public static final String EXTRA_KEY_INDEX = "index";

    /**
     * Tab positions, used as pager positions, fragment map keys and getTabTitle cases, so they
     * must stay consecutive from 0 and match getCount.
     */
    public static final int INDEX_FREE = 0;
    public static final int INDEX_HOT = 1;
    public static final int INDEX_CALL = 2;
    public static final int INDEX_MUSIC_BOX = 3;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Filled lazily by the adapter's getItem; cleared and set to null in onDestroy.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();
    /**
     * Stays INDEX_FREE, the pager's default first page, unless the intent carries EXTRA_KEY_INDEX.
     */
    private int currentIndex = INDEX_FREE;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // The label joins position and title, for example "1_热门" for position 1. The same
                // string is stored in Umeng.TAB_NAME and Umeng.source.
                CountlyAgent.onEvent(RingIndexActivity.this.getContext(), "activity_crbt_tab", position + "_" + getTabTitle(position));
                Umeng.TAB_NAME = position + "_" + getTabTitle(position);
                Umeng.source = position + "_" + getTabTitle(position);
                // Releases CRPlayer on every tab change; the try block keeps a failure here from
                // escaping the listener.
                CRPlayer.getInstance().releaseFromIndex();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

        titleBar.setTitle("铃声专区");
        titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
            @Override
            public void onBackIconClick() {
                // Mirrors onBackPressed, so both ways out release the player before finishing.
                CRPlayer.getInstance().release();
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cr_ringindex_activity);
        try {
            initViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        try {
            notifyTitleBarChanged();
            tabStrip = (PagerSlidingTabStrip) findViewById(R.id.cr_ringindex_title_indicator);
            viewPager = (ViewPager) findViewById(R.id.cr_ringindex_viewpager);
            // The adapter is set on the pager before the strip is bound to it, so the strip has
            // pages and titles to read when styling follows.
            setupViewPager(tabStrip);
            setupTabStrip(tabStrip);
            if (getIntent() != null && getIntent().hasExtra(EXTRA_KEY_INDEX)) {
                // The value is not range-checked here; ViewPager clamps it to 0..getCount()-1, so
                // an extra of 7 opens tab 3.
                currentIndex = getIntent().getIntExtra(EXTRA_KEY_INDEX, INDEX_FREE);
                viewPager.setCurrentItem(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager(PagerSlidingTabStrip tabStrip) {
        try {
            viewPager.setAdapter(new RingIndexAdapter(getSupportFragmentManager()));
            // A limit of 4 with only four pages keeps every page alive beside the current one, so
            // a tab's fragment is not torn down when the user swipes away from it.
            viewPager.setOffscreenPageLimit(4);
            tabStrip.setViewPager(viewPager);
            // The listener is registered through the strip, which was bound to the pager on the
            // line above.
            tabStrip.setOnPageChangeListener(pageChangeListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabStrip(PagerSlidingTabStrip tabStrip) {
        try {
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            tabStrip.setShouldExpand(true);
            tabStrip.setDividerColor(0);
            // These sizes are converted from dp and sp to pixels and truncated by the int cast. At
            // a density of 3, the 1dp underline becomes 3px and the 2dp indicator becomes 6px; at
            // a scaled density of 3, the 14sp text becomes 42px.
            tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm));
            tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, dm));
            tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
            // The indicator and the selected text follow the theme's primary colour, while
            // unselected text takes its colour from SkinManager.
            tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
            tabStrip.setTabBackground(0);
            tabStrip.setTabSubtextColor(0xff999999, 14);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            CRPlayer.getInstance().release();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // super.onDestroy runs first, and clearing and nulling the map then releases this
            // activity's references to the tab fragments.
            super.onDestroy();
            if (fragments != null) {
                fragments.clear();
                fragments = null;
            }
            if (viewPager != null) {
                viewPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The pager calls getItem when it needs a fragment for a position. The map returns the same
     * instance for a position after its first creation.
     */
    private class RingIndexAdapter extends FragmentStatePagerAdapter {

        public RingIndexAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case INDEX_FREE:
                    if (fragments.get(INDEX_FREE) == null) {
                        fragments.put(INDEX_FREE, new RingFreeFragment());
                    }
                    break;
                case INDEX_HOT:
                    if (fragments.get(INDEX_HOT) == null) {
                        fragments.put(INDEX_HOT, new RingHotFragment());
                    }
                    break;
                case INDEX_CALL:
                    if (fragments.get(INDEX_CALL) == null) {
                        fragments.put(INDEX_CALL, new RingCallFragment());
                    }
                    break;
                case INDEX_MUSIC_BOX:
                    if (fragments.get(INDEX_MUSIC_BOX) == null) {
                        fragments.put(INDEX_MUSIC_BOX, new RingBoxListFragment());
                    }
                    break;
            }
            // A position outside 0..3 returns null; getCount keeps the pager from asking for one.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getTabTitle(position);
        }

        @Override
        public int getCount() {
            // This count must equal the number of INDEX constants, or tabs would lack fragments
            // and titles.
            return 4;
        }
    }

    private String getTabTitle(int position) {
        // An unknown position returns null, which the page listener turns into a label such as
        // "5_null".
        String title = null;
        switch (position) {
            case INDEX_FREE:
                title = "免费";
                break;
            case INDEX_HOT:
                title = "热门";
                break;
            case INDEX_CALL:
                title = "来电";
                break;
            case INDEX_MUSIC_BOX:
                title = "音乐盒";
                break;
        }
        return title;
    }
}
