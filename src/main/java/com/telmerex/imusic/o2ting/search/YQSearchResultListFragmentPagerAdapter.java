/*
 * Supplies the pages of the search result ViewPager. The constructor builds one
 * YQSearchResultListFragment for each string resource id it receives, puts that id in the
 * fragment's arguments under SEARCH_TYPE_EXTRA, and stores the fragment by position. getItem hands
 * back these stored fragments rather than new ones. getCount is fixed at 1, so only position 0 is
 * ever shown, whatever the number of ids. destroyAll empties the store and drops it, after which
 * the adapter holds no fragments.
 */
package com.telmerex.imusic.o2ting.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YQSearchResultListFragmentPagerAdapter extends FragmentPagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Starts as two null entries. Only its getter and setter use it, and getPageTitle does not
	 * read it.
	 */
	String[] tittleData = new String[2];

	/**
	 * Pre-built fragments keyed by page position.
	 */
	private SparseArray<YQSearchResultListFragment> map = new SparseArray();

	public YQSearchResultListFragmentPagerAdapter(FragmentManager fm, int[] strIDarray,
			Context context) {
		super(fm);

		// For ids {song, lrc}, position 0 gets the song fragment and position 1 the lrc fragment.
		for (int i = 0; i < strIDarray.length; i++) {
			YQSearchResultListFragment fragment = new YQSearchResultListFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(YQSearchResultListFragment.SEARCH_TYPE_EXTRA, strIDarray[i]);
			fragment.setArguments(bundle);
			map.put(i, fragment);

		}

	}

	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 11135, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 11135, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
		} else {
			// Any exception from the framework's setPrimaryItem is printed and swallowed, so
			// paging carries on.
			try {
				super.setPrimaryItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String[] getTittleData() {
		return tittleData;
	}

	public void setTittleData(String[] tittleData) {
		this.tittleData = tittleData;
	}

	@Override
	public int getCount() {
		// Fixed at one page, so only the fragment stored at position 0 can appear.
		return 1;
	}

	@Override
	public Fragment getItem(int index) {
		// Returns the stored instance, so the framework gets the same fragment each time it asks
		// for a position.
		return PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11136, new Class[]{Integer.TYPE}, Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 11136, new Class[]{Integer.TYPE}, Fragment.class) : map.get(index);
	}

	public void destroyAll(ViewPager container) {
		if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 11137, new Class[]{ViewPager.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 11137, new Class[]{ViewPager.class}, Void.TYPE);
			return;
		}
		if (map != null) {
			// The store is cleared and notifyDataSetChanged is called while map is still set. Only
			// then is the reference dropped.
			map.clear();
			notifyDataSetChanged();
		}
		map = null;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 11138, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 11138, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
		} else {
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every tab gets a single space as its title.
		return " ";
	}
}
