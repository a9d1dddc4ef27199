/*
 * Drives the singer screens under Robolectric against a replacement server that setUp starts for
 * each test and tearDown stops. The first test adds a category fragment with a category id and a
 * parent name as arguments. It waits for the list to fill, checks the three singers in order, taps
 * the second one and looks for the detail fragment among the activity's fragments, using listIn to
 * find its song list. The second test swaps in a server whose data lists no singer catalogs,
 * authorises again and waits until that server holds the session. It then checks the singer page
 * offline (the retry view appears and nothing stays queued after back) and online (the empty
 * section is hidden and one retry leaves the row count unchanged).
 */
package com.telmerex.imusic.controller.search.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.cr.RingOrderServerTest;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.SingerCatalog;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacementserver.ReplacementServer;

/** A singer category's singers and a singer's songs, filled by the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SingerListServerTest {
	private Application app;
	/**
	 * Set anew by setUp for each test; the second test replaces it with a server built on altered
	 * data, so tearDown stops whichever server is current at the end.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		// Runs before the application is fetched and the server started, so both are taken after
		// the restart.
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search that returns the first ListView in the subtree, checking the view itself
	 * before its children in index order. A null view, a plain non-list view, or a group with no
	 * list anywhere below gives null. The loop condition re-checks instanceof on every pass, so
	 * for a non-group view the loop ends at once without a cast.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void categoryShowsItsSingersAndASingerOpensWithTheirSongs() throws Exception {
		// setup() takes the activity through create, start and resume, so it can host fragments
		// through addFragment.
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		SingerListFragment category = new SingerListFragment();
		Bundle args = new Bundle();
		args.putLong(SingerListFragment.SINGER_CATEGORY_RES_ID_EXTRA, 301);
		args.putString(SingerListFragment.SINGER_CATEGORY_PARENT_NAME_EXTRA, "华语男歌手");
		category.setArguments(args);
		main.addFragment(category);
		// Runs the main-thread work queued so far, so the fragment's view can be read on the next
		// line.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView singers = (ListView) category.getView().findViewById(R.id.search_singer_listview);
		// The list fills only after the server answers, so the exact count is asserted only after
		// waiting for it to become non-empty.
		TestProcess.waitFor(() -> singers.getAdapter().getCount() > 0);

		// Singer category 301 of the data file: 甲, 丙 and 戊 (乙 and 丁 are in category 302).
		assertEquals(3, singers.getAdapter().getCount());
		assertEquals("示例歌手甲", ((SingerCatalog) singers.getAdapter().getItem(0)).singer_name);
		assertEquals("示例歌手丙", ((SingerCatalog) singers.getAdapter().getItem(1)).singer_name);
		assertEquals("示例歌手戊", ((SingerCatalog) singers.getAdapter().getItem(2)).singer_name);

		// Tapping 示例歌手丙 opens the singer's page with the singer's songs.
		singers.performItemClick(singers.getChildAt(0), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		SingerDetailFragment detail = null;
		// Keeps the last SingerDetailFragment in the manager's list, so if there are several, the
		// latest one in that list is used.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SingerDetailFragment) {
				detail = (SingerDetailFragment) fragment;
			}
		}
		assertNotNull("singer page shown", detail);
		// The song list is found by type through listIn rather than by an id.
		final ListView songs = listIn(detail.getView());
		TestProcess.waitFor(() -> songs.getAdapter().getCount() > 0);
		assertEquals(12, songs.getAdapter().getCount());
		assertEquals("晚风", ((ResBase) songs.getAdapter().getItem(0)).resName);
	}

	@Test
	public void singersPageSettlesWithNoCatalogsKeepsOneGridOnRetryAndStopsWhenLeft() throws Exception {
		// The server lists no singer catalogs.
		server.stop();
		// The callback edits the server's data before it serves, replacing the singer catalogs
		// with an empty array.
		server = RingOrderServerTest.startWith(data -> data.put("singerCatalogs", new JSONArray()));
		LoginServerTest.authorise(app);
		// Waits until the new server knows the session id that authorise stored, so the requests
		// below run under a session this server holds.
		TestProcess.waitFor(() -> server.hasSession(NetConfig.getStringConfig(NetConfig.SESSION_ID, null)));
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();

		// Offline, the page waits for a retry; left, it leaves nothing queued on the main thread.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so it can be restored for the online half of the test.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network is how the page is put offline here.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SearchSingerFragment offline = new SearchSingerFragment();
		main.addFragment(offline);
		shadowOf(Looper.getMainLooper()).idle();
		TestProcess.waitFor(() -> offline.getView().findViewById(R.id.mrl_refresh_layout).getVisibility() == View.VISIBLE);
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		// Walks the main looper's pending message chain through its private fields mMessages and
		// next. A message whose handler is an inner class of SearchSingerFragment would be work
		// the page still has queued after it was left.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
			// Messages without a target, such as sync barriers, pass.
			assertTrue(m.getTarget() == null || m.getTarget().getClass().getEnclosingClass() != SearchSingerFragment.class);
		}

		// Online, the page settles and hides the empty catalog section.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		SearchSingerFragment page = new SearchSingerFragment();
		main.addFragment(page);
		shadowOf(Looper.getMainLooper()).idle();
		// The check is for INVISIBLE exactly, so a section set to GONE would keep the wait going.
		TestProcess.waitFor(() -> page.getView().findViewById(R.id.ll_search_catagory_hot).getVisibility() == View.INVISIBLE);
		final LinearLayout hot = (LinearLayout) page.getView().findViewById(R.id.search_singers_hot_list);
		// The row count and the first row are captured before the retry. The test waits for either
		// one to change and then requires the same count, which shows the grid was rebuilt rather
		// than appended to.
		final int rows = hot.getChildCount();
		final View firstRow = hot.getChildAt(0);
		assertTrue(rows > 0);
		// A retry from the refresh layout shows the hot singers once.
		page.getView().findViewById(R.id.mrl_refresh_layout).performClick();
		TestProcess.waitFor(() -> hot.getChildCount() != rows || hot.getChildAt(0) != firstRow);
		assertEquals(rows, hot.getChildCount());
	}
}
