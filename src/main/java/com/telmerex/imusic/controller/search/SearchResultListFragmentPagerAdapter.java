/*
 * Builds one search-result page per title string id, in the order given, and gives each back by
 * position. All pages are created up front in the constructor and kept in a SparseArray, so
 * getItem never builds a fragment. The program tab gets an album search page with no arguments.
 * Every other tab gets a SearchResultListFragment whose arguments carry its own title id as the
 * search type, plus the caller's fragment id. destroyAll empties and drops that store, which ends
 * the adapter's use.
 */
package com.telmerex.imusic.controller.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.telmerex.imusic.ximalaya.XimalayaSearchAlbumFragment;
import com.fenberen.common.R;

/**
 * 搜索结果的标签页：每个标题字符串id一页，节目标签为喜马拉雅专辑搜索，其余为SearchResultListFragment。
 * 各页在构造时创建并按位置保存
 */
public class SearchResultListFragmentPagerAdapter extends FragmentPagerAdapter {
	private final int[] titleIds;
	private final Context context;
	/**
	 * Position-to-page store filled once in the constructor; set to null by destroyAll.
	 */
	private SparseArray<Fragment> map = new SparseArray<Fragment>();

	public SearchResultListFragmentPagerAdapter(FragmentManager fm, int[] titleIds, int fragmentId, Context context) {
		super(fm);
		this.titleIds = titleIds;
		this.context = context;
		for (int i = 0; i < titleIds.length; i++) {
			Fragment fragment;
			if (titleIds[i] == R.string.search_result_tabs_program) {
				fragment = new XimalayaSearchAlbumFragment();
			} else {
				fragment = new SearchResultListFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(SearchResultListFragment.SEARCH_TYPE_EXTRA, titleIds[i]);
				// Every non-program page gets the same fragmentId, so it can tell which host it
				// belongs to.
				bundle.putInt("fragid", fragmentId);
				fragment.setArguments(bundle);
			}
			map.put(i, fragment);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Once destroyAll has run, the map is null and every position yields null.
		return map == null ? null : map.get(position);
	}

	@Override
	public int getCount() {
		// The count comes from titleIds rather than the map, so it stays the same after
		// destroyAll.
		return titleIds.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return context.getString(titleIds[position]);
	}

	/**
	 * 页面关闭时释放全部子页面，之后不能再使用本适配器
	 */
	public void destroyAll(ViewPager container) {
		if (map != null) {
			map.clear();
			// Tells the pager the data changed after the pages are cleared; the count it reads
			// back is still titleIds.length.
			notifyDataSetChanged();
		}
		map = null;
	}
}
