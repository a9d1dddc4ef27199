/*
 * Supplies the two tabs of the custom sound-effect page.
 */
package com.telmerex.imusic.controller.viper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 自定义音效页的两个标签：均衡器、增强
 */
public class ViperFragmentPagerAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"均衡器", "增强"};

    public ViperFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // Position 0 is the equalizer; any other position returns the enhance fragment.
            return new ViperEqualizerFragment();
        }
        return new ViperEnhanceFragment();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes TITLES directly, so only positions 0 and 1 are valid.
        return TITLES[position];
    }
}
