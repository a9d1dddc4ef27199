/*
 * Drives the listen-history pages end to end against a replacement server. Each test restarts the
 * process, starts an authorised server and signs one user in before any page is built, and the
 * server is stopped afterwards. Songs enter the history through play(), which both starts them in
 * the player and reports the play to the server, so the server's list can be compared with the
 * page. Pages are reached by adding the tab fragment to the main activity, idling the main looper
 * so its transactions run, and scanning the fragment manager. Deletions are confirmed through the
 * latest MainDialog's OK button, and every asynchronous result is polled with TestProcess.waitFor.
 */
package com.telmerex.imusic.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.playlist.MyPlayListServerTest;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.VideoResource;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.CmdResPlayNotify;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.VideoEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import replacementserver.ReplacementServer;

/**
 * The songs a signed-in user plays while the recently-played page is open are listed there,
 * newest first, and are played again from there (going back to the top); one is deleted (on the
 * server too), then the page is cleared; the editor deletes the chosen ones. Watched videos are
 * listed on the video tab and cleared; heard programmes and radio stations on the programme tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ListenHistoryServerTest {
	/**
	 * The account signed in for every test; the server's per-user history is read back under this
	 * key.
	 */
	private static final String USER = "13900000001";
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// The test body runs only once the login call succeeded and UserInfoManager reports it, so
		// history written by the tests is filed under USER on the server.
		assertTrue(LoginServerTest.login(app, USER, "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the PlayModel the app makes for a server song: a Ring with the given id, name and
	 * resType 5, converted by DataConverter with the same 0 and false arguments throughout this
	 * file.
	 */
	private PlayModel song(long resId, String name) {
		Ring ring = new Ring();
		ring.resId = resId;
		ring.resType = 5;
		ring.resName = name;
		return DataConverter.RingToPlayModule(ring, 0, false);
	}

	/** Plays a song as the player does: it is the current song, and its end is reported. */
	private void play(PlayModel model) throws Exception {
		MusicPlayManager.getInstance(app).play(model);
		// The play report carries the same id and resType as the song, so the server records this
		// song and not another.
		CmdResPlayNotify notify = new CmdResPlayNotify();
		notify.request.resId = model.resID;
		notify.request.resType = 5;
		NetworkManager.getInstance().connector(app, notify, null);
		// The server keeps its history newest first, so the wait ends once the reported song is at
		// the head; after playing 1001 and then 1003 the list starts with 1003.
		TestProcess.waitFor(() -> server.users.historyIds(USER).get(0) == model.resID);
	}

	@Test
	public void playedSongsAreListedDeletedAndCleared() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		ListenHistoryTabFragment tab = new ListenHistoryTabFragment();
		main.addFragment(tab);
		shadowOf(Looper.getMainLooper()).idle();
		ListenHistoryFragment history = null;
		// The tab fragment creates its pages itself, so the history page is found by scanning the
		// activity's fragments; the last match is kept.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ListenHistoryFragment) {
				history = (ListenHistoryFragment) f;
			}
		}
		assertNotNull(history);
		final ListView list = (ListView) history.getView().findViewById(R.id.local_song_listview);
		// The count label reads "(n首)" and is polled after each play.
		final TextView count = (TextView) history.getView().findViewById(R.id.local_music_count);

		play(song(1001, "清晨练习曲"));
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		play(song(1003, "雨天"));
		TestProcess.waitFor(() -> "(2首)".equals(count.getText().toString()));
		// The server list also holds 1002, which this test never plays: the page counts two songs
		// while the server returns three ids, newest first.
		assertEquals(Arrays.asList(1003L, 1001L, 1002L), server.users.historyIds(USER));
		// The songs start at position 1, newest first, so 1003 is at position 1 and 1001 at
		// position 2.
		assertEquals("雨天", ((PlayModel) list.getAdapter().getItem(1)).musicName);
		assertEquals("清晨练习曲", ((PlayModel) list.getAdapter().getItem(2)).musicName);

		// Clicking position 2 replays 1001, and the play moves it to the top, so afterwards
		// position 1 holds 1001 and position 2 holds 1003.
		list.performItemClick(null, 2, 2);
		assertEquals("a listed song is played again", 1001, MusicPlayManager.getInstance(app).getPlayModel().resID);
		TestProcess.waitFor(() -> ((PlayModel) list.getAdapter().getItem(1)).resID == 1001);

		// Position 2 now holds 1003, so deleting it leaves one counted song and the server list
		// [1001, 1002].
		history.delHistoryBatch((PlayModel) list.getAdapter().getItem(2));
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		assertEquals(Arrays.asList(1001L, 1002L), server.users.historyIds(USER));

		// The clear takes effect only after the OK button of the latest dialog is pressed; both
		// the page and the server are then checked.
		history.delHistoryAll();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		// After clearing, the adapter keeps one row and the server keeps only 1002, the id this
		// test never played.
		TestProcess.waitFor(() -> list.getAdapter().getCount() == 1);
		TestProcess.waitFor(() -> server.users.historyIds(USER).size() == 1);
		assertEquals(Collections.singletonList(1002L), server.users.historyIds(USER));
	}

	@Test
	public void watchedVideosAreListedOnTheVideoTabAndCleared() throws Exception {
		// Video history is written straight through ListenHistoryService before any page is open,
		// and checked in the local database as VideoResource rows.
		final DefaultDAO dao = new DefaultDAO(app);
		for (final long id : new long[]{1201, 1202}) {
			VideoEntry video = new VideoEntry();
			video.videoId = id;
			video.name = "视频" + id;
			video.playCount = 3L;
			video.category = 1L;
			video.trackLength = 60L;
			video.playPath = server.url() + "media/" + id + ".mp4";
			ListenHistoryService.getInstance(app).syncAddVideoHistory(video, null);
			// The expected count is id minus 1200, so the wait needs 1 row after 1201 and 2 after
			// 1202, one insert at a time.
			TestProcess.waitFor(() -> dao.queryCount(VideoResource.class, false, null, null, null) == id - 1200);
		}

		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		ListenHistoryTabFragment tab = new ListenHistoryTabFragment();
		main.addFragment(tab);
		// Once the looper is idled the tab's pages exist; the pager is then moved to page 2, the
		// video page, and idled again so that fragment is created before the scan.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewPager) tab.getView().findViewById(R.id.home_local_viewpager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		ListenHistoryTabVideoFragment videos = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ListenHistoryTabVideoFragment) {
				videos = (ListenHistoryTabVideoFragment) f;
			}
		}
		assertNotNull(videos);
		final RecyclerView list = (RecyclerView) videos.getView().findViewById(R.id.home_main_recyclerview);
		// The RecyclerView's adapter may be set later, so the wait checks that it is present and
		// holds at least both videos.
		TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

		videos.clearHistory();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		// The clear is checked twice: the VideoResource table empties, and the list view is
		// hidden.
		TestProcess.waitFor(() -> dao.queryCount(VideoResource.class, false, null, null, null) == 0);
		TestProcess.waitFor(() -> list.getVisibility() == View.GONE);
	}

	@Test
	public void theEditorDeletesTheChosenHistory() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		ListenHistoryTabFragment tab = new ListenHistoryTabFragment();
		main.addFragment(tab);
		shadowOf(Looper.getMainLooper()).idle();
		ListenHistoryFragment history = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ListenHistoryFragment) {
				history = (ListenHistoryFragment) f;
			}
		}
		// history is used without a null check; the first test asserts that this same scan finds
		// it.
		final TextView count = (TextView) history.getView().findViewById(R.id.local_music_count);
		play(song(1001, "清晨练习曲"));
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		play(song(1003, "雨天"));
		TestProcess.waitFor(() -> "(2首)".equals(count.getText().toString()));

		// The edit button opens MusicEditFragment, which is looked up after idling the looper.
		history.getView().findViewById(R.id.edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MusicEditFragment edit = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MusicEditFragment) {
				edit = (MusicEditFragment) f;
			}
		}
		assertNotNull(edit);
		ListView rows = (ListView) edit.getView().findViewById(R.id.local_edit_listview);
		// Row 0 is ticked by clicking a view built from the adapter; it is the newest song, 1003,
		// as the server list below shows.
		rows.getAdapter().getView(0, null, rows).performClick();
		// The delete button is a private field of MusicEditFragment, so it is reached by
		// reflection.
		Field delete = MusicEditFragment.class.getDeclaredField("bottomDelView");
		delete.setAccessible(true);
		((TextView) delete.get(edit)).performClick();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		TestProcess.waitFor(() -> server.users.historyIds(USER).size() == 2);
		assertEquals(Arrays.asList(1001L, 1002L), server.users.historyIds(USER));
		final DefaultDAO dao = new DefaultDAO(app);
		// The local copy is checked too: no OnlineResource row for 1003 with parentId 2 remains,
		// while the row for 1001 stays.
		assertEquals(0, dao.queryCount(OnlineResource.class, false, "resId=? and parentId=?", new String[]{"1003", "2"}, null));
		assertEquals(1, dao.queryCount(OnlineResource.class, false, "resId=? and parentId=?", new String[]{"1001", "2"}, null));
	}

	@Test
	public void theProgrammeTabListsHeardProgrammesAndRadios() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		// A programme and a radio station heard, as the player records them.
		PlayModel show = new PlayModel();
		show.resID = 7001;
		show.type = 83;
		show.musicName = "第一集";
		ListenHistoryService.getInstance(app).syncAddListenHistory(show, null);
		// Each record is awaited in RadioManager before the next is added, the programme through
		// getXIMALAYAHistory and the station through getMyRadioList.
		TestProcess.waitFor(() -> RadioManager.getInstance(app).getXIMALAYAHistory(null).size() == 1);
		RadioInfo radio = new RadioInfo();
		radio.radioId = 8001;
		radio.radioName = "示例电台";
		// The station goes through the same syncAddListenHistory as the programme, after
		// radioInfo2PlayModel converts it.
		ListenHistoryService.getInstance(app).syncAddListenHistory(DataConverter.radioInfo2PlayModel(radio), null);
		TestProcess.waitFor(() -> RadioManager.getInstance(app).getMyRadioList(false, null).size() == 1);

		// The side menu's 最近播放, its 节目 tab, then that tab's 收音机 page.
		((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 12, 12);
		shadowOf(Looper.getMainLooper()).idle();
		// The page the menu opened is the fragment in main_fragment_container; its tab labels are
		// clicked by their text.
		View page = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container).getView();
		assertTrue(MyPlayListServerTest.clickText(page, "节目"));
		shadowOf(Looper.getMainLooper()).idle();
		// Each tab's fragment is found once the click has been idled, and its list is polled until
		// one row shows.
		ListView shows = (ListView) shown(main, ListenHistoryTabXimalayaFragment.class).getView().findViewById(R.id.local_song_listview);
		TestProcess.waitFor(() -> shows.getAdapter().getCount() == 1);
		assertEquals("第一集", ((PlayModel) shows.getAdapter().getItem(0)).musicName);
		assertTrue(MyPlayListServerTest.clickText(page, "收音机"));
		shadowOf(Looper.getMainLooper()).idle();
		ListView radios = (ListView) shown(main, ListenHistoryTabRadioFragment.class).getView().findViewById(R.id.recent_listview);
		TestProcess.waitFor(() -> radios.getAdapter().getCount() == 1);
		assertEquals("示例电台", ((RadioInfo) radios.getAdapter().getItem(0)).radioName);
	}

	/**
	 * Returns the first top-level fragment of the activity that has the given type, or null; child
	 * fragment managers are not searched.
	 */
	private static <T extends Fragment> T shown(IMusicMainActivity main, Class<T> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}
}
