/*
 * Supplies the four pages of the casting home screen: it maps page positions to fragment types,
 * creates each fragment on first request and keeps it in a map so later requests return the same
 * instance, and gives each page its tab title. getCount sets the page count at four, so the pager
 * never asks for the fifth index or the default branch.
 */
package com.telmerex.imusic.multiscreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 投屏首页
 * 
 */
public class MultiScreenMainFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int indexHighQualityMv = 0;

    private final int indexHighQualitySong = 1;

    private final int indexMyMv = 2;

    private final int indexMySong = 3;

    /**
     * Index 4 has no fragment; getItem returns null for it because nothing is ever stored under
     * that key.
     */
    private final int indexUnused = 4;

    /**
     * Cache of created page fragments keyed by position; MultiScreenMainFragment also goes through
     * it when it passes activity results on via getItem.
     */
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public MultiScreenMainFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Any exception from the base implementation is caught and only printed, so a failure
        // while switching the primary page does not stop the pager.
        try {
            super.setPrimaryItem(container, position, object);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case indexHighQualityMv:
                if (fragments.get(indexHighQualityMv) == null) {
                    fragments.put(indexHighQualityMv, new MultiScreenMVFragment());
                }
                break;
            case indexHighQualitySong:
                if (fragments.get(indexHighQualitySong) == null) {
                    fragments.put(indexHighQualitySong, new MultiScreenSongFragment());
                }
                break;
            case indexMyMv:
                if (fragments.get(indexMyMv) == null) {
                    fragments.put(indexMyMv, new MultiScreenMyMvFragment());
                }
                break;
            case indexMySong:
                if (fragments.get(indexMySong) == null) {
                    fragments.put(indexMySong, new MultiScreenMySongFragment());
                }
                break;
            case indexUnused:
                break;
            default:
                break;
        }
        // Returns the cached instance, or null for positions outside 0 to 3 since none was stored.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a title fall through to an empty string rather than null.
        String title = "";
        switch (position) {
            case indexHighQualityMv:
                title = "高清MV";
                break;
            case indexHighQualitySong:
                title = "高清音乐";
                break;
            case indexMyMv:
                title = "我的MV";
                break;
            case indexMySong:
                title = "我的音乐";
                break;
            default:
                break;
        }
        return title;
    }
}
