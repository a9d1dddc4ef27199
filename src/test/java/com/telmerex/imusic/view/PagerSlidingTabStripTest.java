/*
 * Builds a ViewPager with three titled pages, binds a PagerSlidingTabStrip to it inside a visible
 * layout, and checks the tabs the strip builds: one TextView per page in a LinearLayout that is
 * the strip's first child, titles taken from getPageTitle, extra text appended after a space, and
 * a tap on a tab moving the pager to that page.
 */
package com.telmerex.imusic.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab row shows one tab per page, titled by the adapter, and tapping a tab shows its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PagerSlidingTabStripTest {

    @Test
    public void tabsFollowThePagesAndSelectThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"推荐", "排行", "歌单"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Each page is a bare View added to the container and returned as its own key,
            // matching the identity test in isViewFromObject.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(strip);
        root.addView(pager);
        // Both views sit in the activity's content before the strip is bound to the pager.
        activity.setContentView(root);
        strip.setViewPager(pager);
        // Only tab 0 changes: its title 推荐 gains the extra text after a space, while the other
        // tabs keep their plain titles.
        strip.updateTabText(0, "12人");

        LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("推荐 12人", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("歌单", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }
}
