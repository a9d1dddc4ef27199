/*
 * Shows two history pages in a ViewPager with a tab strip: page 0 is the 喜马拉雅 history and page 1
 * the radio history. Both page fragments are created once along with this fragment and returned by
 * getItem every time. This lets clearHistory reach them directly and forward the call to whichever
 * page is showing.
 */
package com.telmerex.imusic.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.fenberen.common.R;

/**
 * 收听历史 - 节目：喜马拉雅节目与收音机两页，清空作用于当前页
 */
public class ListenHistoryTabProgrammeFragment extends BaseSkinFragment {
    private ViewPager viewPager;
    /**
     * Held in fields rather than built in getItem, so clearHistory talks to the same instances the
     * pager shows.
     */
    private final ListenHistoryTabXimalayaFragment ximalayaFragment = new ListenHistoryTabXimalayaFragment();
    private final ListenHistoryTabRadioFragment radioFragment = new ListenHistoryTabRadioFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.history_programme_tab, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.programme_viewpager);
        // The pages live in the activity's fragment manager, as the recently-played page's own
        // tabs do: the 喜马拉雅 page opens its edit page over the main screen as its target.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                return position == 0 ? ximalayaFragment : radioFragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "喜马拉雅" : "收音机";
            }
        });
        ((PagerSlidingTabStrip) view.findViewById(R.id.programme_title_indicator)).setViewPager(viewPager);
        return view;
    }

    /**
     * 清空当前页的收听历史
     */
    public void clearHistory() {
        // Reads the pager built in onCreateView, so it is meant for use once the view exists; any
        // page but 0 counts as radio.
        if (viewPager.getCurrentItem() == 0) {
            ximalayaFragment.clearHistory();
        } else {
            radioFragment.clearHistory();
        }
    }
}
