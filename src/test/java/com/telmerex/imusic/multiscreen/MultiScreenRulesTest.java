/*
 * Plain Robolectric tests, with no server, of the rules behind the TV-casting lists. They cover
 * MultiScreenResBase equality, the paging of MultiScreenLoadMoreListView and the stored province
 * of MultiScreenProvinceManager. The paging tests pair the list view with RecordingAdapter and
 * record every page index the load-more listener is asked for. They then feed answers through
 * loadingMoreEnd and scrolls to the bottom via onScroll, and check which pages were asked for and
 * which rows remain.
 */
package com.telmerex.imusic.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Rules of the TV-casting lists: resource identity, paged loading and the bound province.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MultiScreenRulesTest {

	/**
	 * Only type and projection id are set, since those are the two fields equality is tested on
	 * below.
	 */
	private static MultiScreenResBase res(int type, String id) {
		MultiScreenResBase res = new MultiScreenResBase();
		res.resType = type;
		res.screenProjectionId = id;
		return res;
	}

	@Test
	public void resourcesAreTheSameWhenTypeAndProjectionIdMatch() {
		// Two separate instances with the same type and projection id are equal; changing either
		// field breaks equality.
		assertEquals(res(5, "101"), res(5, "101"));
		assertFalse(res(5, "101").equals(res(6, "101")));
		assertFalse(res(5, "101").equals(res(5, "102")));
		List<MultiScreenResBase> list = new ArrayList<MultiScreenResBase>(Arrays.asList(res(6, "1"), res(6, "2")));
		// removeAll matches by equals, so a new instance with the same type and id removes the
		// stored one.
		list.removeAll(Arrays.asList(res(6, "1")));
		assertEquals(Arrays.asList(res(6, "2")), list);
	}

	/** Adapter that adds the given number of rows each time a page is asked for. */
	private static class RecordingAdapter extends MultiScreenResBaseAdapter {
		RecordingAdapter(Application app) {
			super(app);
		}

		/**
		 * Rows are plain empty Views built on the adapter's context; these tests look only at the
		 * data and at page requests.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return new View(mContext);
		}
	}

	@Test
	public void listLoadsPagesUntilTheLastPage() {
		Application app = RuntimeEnvironment.getApplication();
		MultiScreenLoadMoreListView listView = new MultiScreenLoadMoreListView(app);
		final RecordingAdapter adapter = new RecordingAdapter(app);
		listView.setAdapter(adapter);
		final List<Integer> pages = new ArrayList<Integer>();
		listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadingMore(int pageIndex, int pageSize) {
				pages.add(pageIndex);
				// Every request is also checked to ask for PAGE_SIZE rows.
				assertEquals(MultiScreenLoadMoreListView.PAGE_SIZE, pageSize);
			}
		});
		// A row left from before shows that reLoad empties the adapter.
		adapter.add(res(5, "old"));

		// reLoad clears the data and asks for page 1 straight away, as the two checks after it
		// show.
		listView.reLoad();
		assertEquals(Arrays.asList(1), pages);
		assertEquals(0, adapter.getCount());

		// Page 1 of 2 arrived: the next scroll to the bottom asks for page 2.
		adapter.add(res(5, "a"));
		// Page 1 of 2 pages. In onScroll(view, 0, 2, 2) the first visible row is 0, 2 rows are
		// visible and the total is 2, so the last row is on screen, which triggers the next page.
		listView.loadingMoreEnd(1, 2);
		listView.onScroll(listView, 0, 2, 2);
		assertEquals(Arrays.asList(1, 2), pages);

		// Page 2 of 2 arrived: no more requests.
		adapter.add(res(5, "b"));
		listView.loadingMoreEnd(2, 2);
		// Now at page 2 of 2, a scroll to the bottom asks for nothing.
		listView.onScroll(listView, 0, 3, 3);
		assertEquals(Arrays.asList(1, 2), pages);
	}

	@Test
	public void listStopsWhenAPageAddsNothing() {
		Application app = RuntimeEnvironment.getApplication();
		MultiScreenLoadMoreListView listView = new MultiScreenLoadMoreListView(app);
		RecordingAdapter adapter = new RecordingAdapter(app);
		listView.setAdapter(adapter);
		final List<Integer> pages = new ArrayList<Integer>();
		listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadingMore(int pageIndex, int pageSize) {
				pages.add(pageIndex);
			}
		});

		listView.reLoad();
		adapter.add(res(5, "a"));
		// The no-argument form, after a page that added a row, still lets the next bottom scroll
		// ask for page 2.
		listView.loadingMoreEnd();
		listView.onScroll(listView, 0, 2, 2);
		assertEquals(Arrays.asList(1, 2), pages);

		// Page 2 failed or came back empty: paging stops instead of asking again on every scroll.
		listView.loadingMoreEnd();
		listView.onScroll(listView, 0, 2, 2);
		assertEquals(Arrays.asList(1, 2), pages);
	}

	@Test
	public void aPageAnsweredAfterAReloadIsNotKept() {
		Application app = RuntimeEnvironment.getApplication();
		MultiScreenLoadMoreListView listView = new MultiScreenLoadMoreListView(app);
		RecordingAdapter adapter = new RecordingAdapter(app);
		listView.setAdapter(adapter);
		final List<Integer> pages = new ArrayList<Integer>();
		listView.setOnLoadMoreListener(new MultiScreenLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadingMore(int pageIndex, int pageSize) {
				pages.add(pageIndex);
			}
		});
		listView.reLoad();
		adapter.add(res(6, "a1"));
		listView.loadingMoreEnd(1, 3);
		// The bottom scroll sends the request for page 2.
		listView.onScroll(listView, 0, 2, 2);

		// Another category is picked while page 2 is out; then that old page comes in.
		listView.reLoad();
		adapter.add(res(6, "a2"));
		// The late answer for page 2 carries a row, yet the adapter is left empty and no new
		// request is made; page 1 was asked for again by the second reLoad.
		listView.loadingMoreEnd(2, 3);
		assertEquals(0, adapter.getCount());
		assertEquals(Arrays.asList(1, 2, 1), pages);

		// The new category's page 1 comes in: page 2 is next.
		adapter.add(res(6, "b1"));
		listView.loadingMoreEnd(1, 3);
		listView.onScroll(listView, 0, 2, 2);
		// Only the new category's row remains; the stale a2 row was not kept.
		assertEquals(Arrays.asList(res(6, "b1")), adapter.getData());
		assertEquals(Arrays.asList(1, 2, 1, 2), pages);
	}

	@Test
	public void provinceChangeIsStoredAndAnnouncedOnce() {
		// The manager is a shared instance, so the listener is removed in finally and does not
		// outlast this test even when an assertion fails.
		MultiScreenProvinceManager manager = MultiScreenProvinceManager.getInstance(RuntimeEnvironment.getApplication());
		final List<String> seen = new ArrayList<String>();
		MultiScreenProvinceManager.OnProvinceChangeListener listener = new MultiScreenProvinceManager.OnProvinceChangeListener() {
			@Override
			public void provinceChange(String province) {
				seen.add(province);
			}
		};
		manager.addOnProvinceChangeListener(listener);
		try {
			manager.setProvince("gd");
			// Setting the same value again announces nothing.
			manager.setProvince("gd");
			assertEquals("gd", manager.getProvince());
			assertEquals(Arrays.asList("gd"), seen);
			// The value is stored under the key province in the multi_screen preferences.
			assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("multi_screen", 0).contains("province"));
		} finally {
			manager.removeOnProvinceChangeListener(listener);
		}
	}
}
