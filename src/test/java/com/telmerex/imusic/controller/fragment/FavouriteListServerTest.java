/*
 * Each test restarts the process, starts the authorised replacement server, signs a user in and
 * waits until the user manager reports a login. Favourites are added through FavoriteManager or a
 * raw network command. They are read back both from the server's favourite ids for that user and
 * from the main activity's fragments, which are found by walking the fragment managers after
 * idling the main looper. The tests cover song favourites on the my tab, the favourites search
 * page, a favourite play list on the collect pager's second tab and a show on its fourth.
 */
package com.telmerex.imusic.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.base.search.SearchBuild;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.playlist.MyPlayListServerTest;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.iting.musiclib.Activity_PlayList;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdAddShowFav;
import com.telmerex.net.imusic.element.ShowModel;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.Ring;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;

import replacementserver.ReplacementServer;

/**
 * The "my" tab of the main screen lists the songs the signed-in user favourites (as the player's
 * heart does), newest first; removing one from the list removes it on the server too. The search
 * page, opened by 我的收藏's title-bar icon, filters the favourites by song name or singer and plays
 * the one tapped. A favourite play list is on the lists tab and
 * opens its page. A show favourited in the audiobook player is on the shows tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FavouriteListServerTest {
	private static final String USER = "13900000002";
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// Login must succeed first, since the server's favourite ids are checked per user under
		// USER.
		assertTrue(LoginServerTest.login(app, USER, "secret2"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Searches depth first: each fragment is checked, then its child fragments if it has a host,
	 * so a FavouriteFragment nested inside a tab is found too; returns null if none matches.
	 */
	private static FavouriteFragment find(FragmentManager fm) {
		for (Fragment f : fm.getFragments()) {
			if (f instanceof FavouriteFragment) {
				return (FavouriteFragment) f;
			}
			// getChildFragmentManager throws for a fragment with no host, so such fragments are
			// skipped.
			FavouriteFragment inner = f.getHost() == null ? null : find(f.getChildFragmentManager());
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	private PlayModel song(long resId, String name) {
		Ring ring = new Ring();
		ring.resId = resId;
		ring.resType = 5;
		ring.resName = name;
		return DataConverter.RingToPlayModule(ring, 0, false);
	}

	@Test
	public void favouritesAreListedOnTheMyTabAndRemovedFromIt() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		FavouriteFragment favourites = find(main.getSupportFragmentManager());
		assertNotNull("the my tab shows the favourite songs", favourites);
		final ListView list = (ListView) favourites.getView().findViewById(R.id.local_song_listview);
		final TextView count = (TextView) favourites.getView().findViewById(R.id.local_music_count);

		FavoriteManager manager = FavoriteManager.getInstance(app);
		manager.favoritePlayModel(song(1001, "清晨练习曲"), null);
		// Each favourite is waited for through the count text, so the second is added only after
		// the first is listed.
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		manager.favoritePlayModel(song(1003, "雨天"), null);
		TestProcess.waitFor(() -> "(2首)".equals(count.getText().toString()));
		// The server keeps the newest first: 1003, added second, leads.
		assertEquals(Arrays.asList(1003L, 1001L), server.users.favouriteIds(USER));
		// Song rows start at adapter position 1; newest first puts 1003 at 1 and 1001 at 2.
		assertEquals("雨天", ((PlayModel) list.getAdapter().getItem(1)).musicName);

		// Removing position 2, the older 1001, leaves only 1003 on the server and in the list.
		favourites.delFavBatch((PlayModel) list.getAdapter().getItem(2));
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		assertEquals(Arrays.asList(1003L), server.users.favouriteIds(USER));
		assertEquals("雨天", ((PlayModel) list.getAdapter().getItem(1)).musicName);
	}

	@Test
	public void myCollectsSearchIconFindsFavouritesByNameOrSingerAndPlaysOne() throws Exception {
		// These songs are local files: each MusicInfo row is inserted into the database before it
		// is favourited through its PlayModel.
		DefaultDAO dao = new DefaultDAO(app);
		// Two songs share one singer and one name is in Latin letters, so the searches below can
		// test singer matching and case apart.
		String[][] songs = {{"晨曲", "示例歌手甲"}, {"夜曲", "示例歌手乙"}, {"Rain Song", "示例歌手甲"}};
		for (String[] song : songs) {
			MusicInfo info = new MusicInfo();
			info.path = new File(app.getFilesDir(), song[0] + ".mp3").getPath();
			info.musicName = song[0];
			info.artist = song[1];
			info.isFilter = "1";
			dao.insert(info);
			FavoriteManager.getInstance(app).favoritePlayModel(DataConverter.MusicInfo2PlayModel(info), null);
		}
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// 我的收藏's title-bar icon opens the search page.
		MyCollectFragment collect = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCollectFragment) {
				collect = (MyCollectFragment) f;
			}
		}
		assertTrue(MyPlayListServerTest.clickText(collect.getView(), "搜索"));
		shadowOf(Looper.getMainLooper()).idle();
		// The search page is taken from the main container by id rather than found by type.
		FavouriteSearchFragment search = (FavouriteSearchFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		EditText keyword = (EditText) search.getView().findViewById(SearchBuild.ID_SEARCH_EDIT);
		final ListView list = (ListView) search.getView().findViewById(R.id.list_view_just);

		keyword.setText("歌手甲");
		// The singer keyword matches the two songs by that singer.
		TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Upper-case RAIN still finds Rain Song, so the match ignores case.
		keyword.setText("RAIN");
		TestProcess.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Rain Song", ((PlayModel) list.getAdapter().getItem(0)).musicName);
		list.performItemClick(null, 0, 0);
		assertEquals("Rain Song", MusicPlayManager.getInstance(app).getPlayModel().musicName);
		// A keyword found in no name and no singer empties the list.
		keyword.setText("雨");
		TestProcess.waitFor(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void aFavouritePlayListIsOnTheListsTabAndOpens() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		PlayList weekend = new PlayList();
		weekend.resId = 601;
		weekend.resType = 34;
		weekend.resName = "周末歌单";
		// A Boolean array stays null until a callback runs, so the wait can tell "no answer yet"
		// from a failure.
		final Boolean[] ok = new Boolean[1];
		// The handler runs on the main looper and records whether the server accepted the play
		// list.
		FavoriteManager.getInstance(app).favoriteOnline(weekend, new ServiceResultHandler(Looper.getMainLooper()) {
			@Override
			public void onSuccessed(String code, String msg, Object obj) {
				ok[0] = true;
			}

			@Override
			public void onError(String code, String msg, Object obj) {
				ok[0] = false;
			}
		});
		TestProcess.waitFor(() -> ok[0] != null);
		assertTrue(ok[0]);
		// The server now holds only the list's id 601 for this user.
		assertEquals(Arrays.asList(601L), server.users.favouriteIds(USER));

		MyCollectFragment collect = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCollectFragment) {
				collect = (MyCollectFragment) f;
			}
		}
		((ViewPager) collect.getView().findViewById(R.id.home_collect_viewpager)).setCurrentItem(1);
		// Switching the collect pager to index 1 and idling creates the play-list tab's fragment.
		shadowOf(Looper.getMainLooper()).idle();
		FragmentManager fm = main.getSupportFragmentManager();
		CollectPlayListFragment lists = null;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof CollectPlayListFragment) {
				lists = (CollectPlayListFragment) f;
			}
		}
		assertNotNull(lists);
		final ListView rows = (ListView) lists.getView().findViewById(R.id.collect_list);
		// The rows load after the tab opens, so the count is waited for.
		TestProcess.waitFor(() -> rows.getAdapter().getCount() == 1);
		// Tapping the row opens the list's page, an Activity_PlayList found among the main
		// manager's fragments.
		rows.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Activity_PlayList page = null;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof Activity_PlayList) {
				page = (Activity_PlayList) f;
			}
		}
		assertNotNull("the list's page opens", page);
	}

	@Test
	public void aShowFavouritedInTheAudiobookPlayerIsOnTheShowsTab() throws Exception {
		// What the audiobook player's favourite button sends for a Ximalaya album.
		CmdAddShowFav fav = new CmdAddShowFav();
		// Every request field is a string, yet favouriteIds later returns 502L, so the id is
		// stored as a number.
		fav.request.showId = "502";
		fav.request.resType = "1";
		fav.request.type = "0";
		fav.request.title = "晚间小说连播";
		fav.request.desc = "每晚一回";
		final Object[] done = new Object[1];
		// The command goes straight through NetworkManager; networkEnd stores whatever result
		// comes back, and the wait only needs it to be non-null.
		NetworkManager.getInstance().connector(app, fav, new QuietHandler(app) {
			@Override
			public void networkEnd(Object obj) {
				done[0] = obj;
			}
		});
		TestProcess.waitFor(() -> done[0] != null);
		assertEquals(Arrays.asList(502L), server.users.favouriteIds(USER));

		// The main activity is built after the favourite exists, so the show is already on the
		// server when the tabs are created.
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		MyCollectFragment collect = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyCollectFragment) {
				collect = (MyCollectFragment) f;
			}
		}
		((ViewPager) collect.getView().findViewById(R.id.home_collect_viewpager)).setCurrentItem(3);
		// Index 3 of the collect pager is the shows tab.
		shadowOf(Looper.getMainLooper()).idle();
		CollectShowsFragement shows = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof CollectShowsFragement) {
				shows = (CollectShowsFragement) f;
			}
		}
		assertNotNull("the shows tab", shows);
		final ListView rows = (ListView) shows.getView().findViewById(R.id.collect_list);
		TestProcess.waitFor(() -> rows.getAdapter().getCount() == 1);
		// The row's ShowModel carries id 502, resType 1 and the title, as numbers where strings
		// were sent.
		ShowModel show = (ShowModel) rows.getAdapter().getItem(0);
		assertEquals(502L, show.showId);
		assertEquals(1, show.resType);
		assertEquals("晚间小说连播", show.title);
	}
}
