/*
 * Builds the "my collection" screen: a title bar with a search icon above a tab strip bound to a
 * ViewPager of four collection pages (songs, playlists, videos, shows). createView inflates the
 * layout and calls initViews3, which finds the tab strip and pager, attaches the adapter through
 * setupViewPager, and then styles the strip. CollectedAdapter creates each page fragment lazily
 * and keeps it in the shared fragments map by index. Most methods begin with a PatchProxy guard:
 * when a patch is registered for that method, the call is routed to it and the rest of the body is
 * skipped.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.PagerSlidingTabStrip;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MyCollectFragment extends BaseFragment {
    /**
     * Static hook read by the PatchProxy guards. While no patch is registered, the guards fall
     * through and the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private View rootView;
	private PagerSlidingTabStrip tabStrip;
	private CollectedAdapter adapter;
	private ViewPager viewPager;
	// Tab fragments cached by page index
	private Map<Integer, Fragment> fragments = new HashMap<Integer, Fragment>();
	/**
	 * Page indices, shared by getItem, getPageTitle and the page-change listener, so they must
	 * stay 0 to 3 and match getCount.
	 */
	public final static int INDEX_SONG = 0;
	public final static int INDEX_GD = 1;
	public final static int INDEX_VIDEO = 2;
	public final static int INDEX_SHOW = 3;
	public static final String MY_COLLECT_TITLE = "我的收藏";
	/**
	 * Supplies the pager's four pages and their tab titles. Fragments come from the outer
	 * fragments map rather than being built on every call.
	 */
	private class CollectedAdapter extends FragmentStatePagerAdapter {
		public CollectedAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3858, new Class[]{Integer.TYPE}, Fragment.class)) {
				return (Fragment) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3858, new Class[]{Integer.TYPE}, Fragment.class);
			}
			// Each case builds its fragment only if the map has none at that index, so a repeated
			// getItem(2) returns the same CollectVideoFragment instance.
			switch (i) {
			case INDEX_SONG:
				if (fragments.get(0) == null) {
					FavouriteFragment fragment = new FavouriteFragment();
					fragments.put(0, fragment);
				}
				break;
			case INDEX_GD:
				if (fragments.get(1) == null) {
					CollectPlayListFragment fragment = new CollectPlayListFragment();
					fragments.put(1, fragment);
				}
				break;
			case INDEX_VIDEO:
				if (fragments.get(2) == null) {
					// Unlike the other cases, the video page is also stored in the videoFragment
					// field, so the outer class keeps a direct typed reference to it.
					videoFragment = new CollectVideoFragment();
					fragments.put(2, videoFragment);
				}
				break;
			case INDEX_SHOW:
				if (fragments.get(3) == null) {
					CollectShowsFragement fragment = new CollectShowsFragement();
					fragments.put(3, fragment);
				}
				break;
			}
			Log.d("position", "position"+i);
			// An index outside 0 to 3 matches no case and gets null from the map.
			return fragments.get(i);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Stays null for an index outside 0 to 3, so such a tab would have no title.
			String title = null;
			switch (position) {
			case INDEX_SONG:
				title = "单曲";
				break;
			case INDEX_GD:
				title = "歌单";
				break;
			case INDEX_VIDEO:
				title = "视频";
				break;
			case INDEX_SHOW:
				title = "节目";
				break;
			}
			return title;
		}

		@Override
		public int getCount() {
			// Fixed at four, matching INDEX_SONG through INDEX_SHOW.
			return 4;
		}
	}
     /**
      * Set only when getItem first creates the video page, and null before then.
      */
     CollectVideoFragment videoFragment;

	@Override
	public boolean isShowTitleBar() {
		return true;
	}
	
	@Override
	public void initTitleBar(TitleBar titleBar) {
	    if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 3859, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 3859, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
	    titleBar.setTitle(MY_COLLECT_TITLE);
	    // The click handler casts the host activity to IMusicMainActivity and pushes a new
	    // FavouriteSearchFragment on top of this screen.
	    titleBar.addIcon("搜索", R.drawable.title_search, new MenuItem.OnMenuItemClickListener() {
	        @Override
	        public void onMenuItemClick(MenuItem item) {
	            ((IMusicMainActivity) getActivity()).addFragment(new FavouriteSearchFragment());
	        }
	    });
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3860, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3860, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		// Must be set before initViews3 runs, because the views are built from the activity
		// context.
		context = getActivity();
		// Inflated without a parent, so the root view is created without layout params from
		// container.
		rootView = inflater.inflate(R.layout.home_collect_music, null);
		// Any setup failure is only printed, and rootView is still returned, possibly with an
		// unconfigured pager.
		try {
			initViews3();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}
	
	private void setupViewPager(PagerSlidingTabStrip tabStrip) {
		if (PatchProxy.isSupport(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3861, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3861, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
			return;
		}
		try {
			// The adapter must be set on the pager before tabStrip.setViewPager, so the strip can
			// read the page count and titles when it builds its tabs.
			adapter = new CollectedAdapter(getFragmentManager());
			viewPager.setAdapter(adapter);
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					try {
						// Sends an analytics event labelled with the selected tab's title. Other
						// indices send nothing, and a failing report is printed without affecting
						// paging.
						if (index == 0) {
							CountlyAgent.onEvent(MyCollectFragment.this.getActivity(), "activity_collect_tab", "单曲");
						} else if (index == 1) {
							CountlyAgent.onEvent(MyCollectFragment.this.getActivity(), "activity_collect_tab", "歌单");
						} else if (index == 2) {
							CountlyAgent.onEvent(MyCollectFragment.this.getActivity(), "activity_collect_tab", "视频");
						} else if (index == 3) {
							CountlyAgent.onEvent(MyCollectFragment.this.getActivity(), "activity_collect_tab", "节目");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void styleTabStrip(PagerSlidingTabStrip tabStrip) {
		if (PatchProxy.isSupport(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3862, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{tabStrip}, this, changeQuickRedirect, false, 3862, new Class[]{PagerSlidingTabStrip.class}, Void.TYPE);
			return;
		}
		// Sizes are given in dp and sp and converted to pixels for this display. For example, at
		// density 2.0 the 1dp underline becomes 2px and the 2dp indicator becomes 4px. At
		// scaledDensity 3.0 the 14sp text becomes 42px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
		// Colours depend on which app build is running. Both branches take the indicator and
		// selected-text colour from the theme's primary colour. If neither check matches, the
		// strip keeps its default colours and only the shared settings below apply.
		if (AppUtil.isITingApp(getActivity())) {
			tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.tittle_text_color_normal));
			tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		} else if (AppUtil.isIMusicApp(getActivity())) {
			tabStrip.setBackgroundColor(SkinManager.getInstance().getColor(R.color.transparent));
			tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tabStrip.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
			tabStrip.setSelectedTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tabStrip.setIndicatorColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		}
		tabStrip.setTabBackground(0);
		tabStrip.setTabSubtextColor(0xFF999999, 14);
	}

	private void initViews3() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3863, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3863, new Class[0], Void.TYPE);
			return;
		}
		try {
			notifyTitleBarChanged();
			// Both views must be found before setupViewPager, which reads the viewPager field
			// directly.
			tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.home_collect_title_indicator);
			viewPager = (ViewPager) rootView.findViewById(R.id.home_collect_viewpager);
			// Runs before styleTabStrip, so the tabs already exist when their text size and
			// colours are applied.
			setupViewPager(tabStrip);
			styleTabStrip(tabStrip);
			// With four pages, a limit of 3 keeps every other page alive beside the current one.
			// As a result, after the first layout, swiping between tabs does not destroy or
			// recreate their fragments.
			viewPager.setOffscreenPageLimit(3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
