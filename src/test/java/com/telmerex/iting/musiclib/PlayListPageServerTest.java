/*
 * Opens Activity_PlayList, a fragment, the ways the library code opens it: through CommonData
 * helpers, or by adding the page that getPlayList returns. Each test then waits for the page's
 * songs field to fill from the replacement server and checks the songs and the list adapter. One
 * test downloads the first song's address over HTTP and sums the MP3 frame lengths with the
 * javazoom decoder. Others cover the song menu's MV quality choice, the share sheet, chart order,
 * and loading the next catalog page on scrolling. TestProcess is restarted and an authorised
 * server started before each test, and the server is stopped after it.
 */
package com.telmerex.iting.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.live.ui.LiveRoomServerTest;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.view.DlgListView;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.imusic.element.DialogElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;
import replacementserver.ReplacementServer;

/**
 * The song-list page (Activity_PlayList) opened as the library screens open it, filled by the
 * replacement server: an album's songs, and a catalog's songs a page at a time as the list is
 * scrolled to its end. The songs' play addresses are served by the same server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PlayListPageServerTest {
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}


	/**
	 * Gives the first Activity_PlayList in the activity's fragment manager, or null if there is
	 * none; callers idle the main looper first so that the add has been committed.
	 */
	private static Activity_PlayList shownPage(IMusicMainActivity main) {
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof Activity_PlayList) {
				return (Activity_PlayList) fragment;
			}
		}
		return null;
	}

	@Test
	public void albumPageShowsTheAlbumsSongsAndTheirSoundComesFromTheServer() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		Album album = new Album();
		album.resId = 403;
		album.resName = "示例专辑三";
		CommonData.RunToPlayListForAlbum(main, album);
		shadowOf(Looper.getMainLooper()).idle();
		final Activity_PlayList page = shownPage(main);
		assertNotNull("album page shown", page);
		// songs stays null or empty until the server's reply is handled, so the test polls for a
		// non-empty list.
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);

		// Album 403 of the data file: every third song from 1004, twelve in all.
		assertEquals(12, page.songs.size());
		assertEquals("晚风", page.songs.get(0).song_name);
		assertEquals("示例歌手丙", page.songs.get(0).singer_name);
		assertEquals(1037, page.songs.get(11).song_id);
		assertEquals(13 /* the songs and the load-more footer */, page.listView.getAdapter().getCount());

		String url = page.songs.get(0).getUrl(app);
		// startsWith lets any query string after the file name pass.
		assertTrue(url, url.startsWith(server.url() + "media/1004.mp3"));
		// The address is fetched over real HTTP from the replacement server, and its content type
		// must be audio/mpeg.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals("audio/mpeg", connection.getContentType());
		byte[] sound;
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, so the loop stops on any count that is not
			// above zero.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			sound = out.toByteArray();
		}
		// MPEG audio frames of about 2 seconds of sound.
		Bitstream frames = new Bitstream(new ByteArrayInputStream(sound));
		float ms = 0;
		// readFrame gives null after the last frame, and closeFrame runs after each frame before
		// the next one is read; summing ms_per_frame gives the sound's length in milliseconds.
		for (Header header; (header = frames.readFrame()) != null; frames.closeFrame()) {
			ms += header.ms_per_frame();
		}
		// The delta of 100 accepts any length from 1900 to 2100 ms.
		assertEquals(2000, ms, 100);
	}

	/** 播放MV in the menu of an album's song that has an MV: the server's qualities, the chosen one plays. */
	@Test
	public void playMvFromASongsMenuOffersTheQualitiesAndPlaysTheChosenOne() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		Album album = new Album();
		album.resId = 403;
		CommonData.RunToPlayListForAlbum(main, album);
		shadowOf(Looper.getMainLooper()).idle();
		final Activity_PlayList page = shownPage(main);
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);
		// 晚风 (1004) has the MV 晚风 现场版 (1201).
		int first = page.listView.getHeaderViewsCount();
		// getView builds a fresh row for that position; clicking its more icon opens the song's
		// menu as a dialog.
		page.listView.getAdapter().getView(first, null, page.listView).findViewById(com.fenberen.common.R.id.imgmore).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(com.fenberen.common.R.id.menu_build_grid);
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("播放MV".equals(((MenuDataItem) menu.getAdapter().getItem(i)).title)) {
				// The menu item is found by its title rather than its position, so a reordered
				// menu still works.
				menu.performItemClick(null, i, i);
			}
		}
		// The quality dialog appears only after the server replies, so the test waits until the
		// latest dialog is a MainDialog that holds a DlgListView.
		TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog
				&& LiveRoomServerTest.ofType(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DlgListView.class) != null);
		MainDialog qualities = (MainDialog) ShadowDialog.getLatestDialog();
		DlgListView choices = LiveRoomServerTest.ofType(qualities.getWindow().getDecorView(), DlgListView.class);
		assertEquals(3, choices.getAdapter().getCount());
		// Before any click, 高清 is the selected quality.
		assertEquals("高清", choices.getSelectedButton().text);
		// Clicking position 2 selects the third of the three qualities, 超清.
		choices.performItemClick(null, 2, 0);
		DialogElement.Button chosen = choices.getSelectedButton();
		assertEquals("超清", chosen.text);
		qualities.getOKButton().performClick();
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoIjkPlayerActivity.class.getName(), player.getComponent().getClassName());
		// The default of 0 makes a missing resId extra fail as 0.
		assertEquals(1201, player.getLongExtra("resId", 0));
		assertEquals(server.url() + "media/1004.mp3?br=192", player.getStringExtra("mvPath"));
	}

	@Test
	public void playListPageShowsTheListAndItsSongs() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		// Play list 601 is opened with empty strings for the four remaining arguments.
		CommonData.runToPlayList(main, 601, "", "", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		final Activity_PlayList page = shownPage(main);
		assertNotNull("play list page shown", page);
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);

		assertEquals("周末歌单", page.playListInfo.name);
		assertEquals(7, page.songs.size());
		assertEquals("清晨练习曲", page.songs.get(0).song_name);
		assertEquals(1025, page.songs.get(6).song_id);

		// Its share asks the server for the play list's share page (albumType 3): the share sheet opens.
		page.getView().findViewById(com.fenberen.common.R.id.playlist_more).performClick();
		// The share sheet is recognised by its QQ entry.
		assertNotNull(com.telmerex.imusic.controller.LaunchTest.findByText(com.telmerex.imusic.share.ShareServerTest.shareSheet(), "QQ"));
	}

	@Test
	public void chartPageShowsTheChartsSongsInOrder() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		CommonData.runToSongOrder(main, 701, "热歌榜", "", "", "");
		shadowOf(Looper.getMainLooper()).idle();
		final Activity_PlayList page = shownPage(main);
		assertNotNull("chart page shown", page);
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);

		assertEquals(10, page.songs.size());
		assertEquals(1010, page.songs.get(0).song_id);
		assertEquals("慢慢走", page.songs.get(0).song_name);
		// Song 1010 before 1001 shows that the chart keeps the server's order rather than sorting
		// by id.
		assertEquals(1001, page.songs.get(1).song_id);
	}

	@Test
	public void catalogPageLoadsTheNextPageWhenScrolledToTheEnd() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		// getPlayList only makes the page; the test adds it to the activity itself.
		final Activity_PlayList page = (Activity_PlayList) CommonData.getPlayList(main, 501, CommonData.indexcatelog);
		main.addFragment(page);
		shadowOf(Looper.getMainLooper()).idle();
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);
		// Catalog 501 holds 36 songs; the page asks for 30 at a time.
		assertEquals(30, page.songs.size());
		assertEquals("晚风", page.songs.get(0).song_name);

		// Selecting the last adapter position, past the last song, stands for scrolling to the
		// end; idling 100 ms lets the scroll handling and any delayed work run.
		page.listView.setSelection(page.listView.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestProcess.waitFor(() -> page.songs.size() > 30);
		// 30 songs from the first page plus the 6 left over make the catalog's 36.
		assertEquals(36, page.songs.size());
		// Index 30 holds the first song of the second page.
		MySong first = page.songs.get(30);
		assertEquals("故乡", first.song_name);
		assertEquals(1034, first.song_id);
		assertEquals("日落", page.songs.get(35).song_name);
	}
}
