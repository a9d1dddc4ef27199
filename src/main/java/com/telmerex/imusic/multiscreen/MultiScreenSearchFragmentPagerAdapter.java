/*
 * Supplies the pages of a two-tab search pager. Position 0 gets an MV search fragment and position
 * 1 a song search fragment. Each fragment is created on its first request and kept in a map, so
 * later calls return the same instance. Page titles follow the same positions.
 */
package com.telmerex.imusic.multiscreen;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MultiScreenSearchFragmentPagerAdapter extends FragmentPagerAdapter {

    private final int mvPosition = 0;
    private final int songPosition = 1;
    private final int thirdTabIndex = 2;
    private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();

    public MultiScreenSearchFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Any exception the base class throws while marking the current page is printed and swallowed,
     * so paging carries on.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        try {
            super.setPrimaryItem(container, position, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case mvPosition://高清mv
                // Only the first request builds the fragment; later requests reuse the cached one.
                if (fragments.get(mvPosition) == null) {
                    fragments.put(mvPosition, new MultiScreenSearchMVFragment());
                }
                break;
            case songPosition: //高清音乐
                if (fragments.get(songPosition) == null) {
                    fragments.put(songPosition, new MultiScreenSearchSongFragment());
                }
                break;
        }

        // Positions other than 0 and 1 have no map entry, so null is returned for them.
        return fragments.get(position);
    }

    public int getCount() {
        return 2;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside the two tabs get an empty title.
        String title = "";
        switch (position) {
            case mvPosition://高清mv
                title = "高清MV";
                break;
            case songPosition: //高清音乐
                title = "高清音乐";
                break;
        }
        return title;
    }
}
