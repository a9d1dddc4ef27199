/*
 * Robolectric tests that drive the video screens against a ReplacementServer: the MV category's
 * list, a list row reused for another video, a video's own page and the publisher's page. Each
 * test starts from a restarted TestProcess with an authorised server. The private category helper
 * opens the music library, taps its MV entry and waits for two rows. Pages opened from those rows
 * are reached by taking the started intent with follow and looking up fragments with fragmentIn.
 * tearDown closes the screens opened through Screens and then stops the server.
 */
package com.telmerex.imusic.live.ui;

import static com.telmerex.imusic.live.ui.LiveRoomServerTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.ksong.Screens;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.video.VideoListFragment;
import com.telmerex.imusic.video.VideoPlayer;
import com.telmerex.imusic.video.VideoPlayerDetailsLive;
import com.telmerex.iting.musiclib.MusicLibraryHomeServerTest;
import com.telmerex.net.imusic.element.VideoEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

/** A category's videos, a video's page (play, history, related videos, comments) and the publisher's videos. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class VideoPageServerTest {
	/**
	 * Read by the login calls and the watch-history query, which both need the application
	 * context.
	 */
	private Application app;
	/**
	 * Started in setUp and stopped in tearDown, so every test talks to its own server.
	 */
	private ReplacementServer server;

	/**
	 * The restart comes first so the server is started and authorised against a fresh process
	 * state, not one left by an earlier test.
	 */
	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
	}

	@After
	public void tearDown() {
		// Screens are closed before the server stops, so the server is still up while they close.
		Screens.closeAll();
		server.stop();
	}

	/**
	 * Consumes the next intent recorded on the shadow of from, so a second call sees the one after
	 * it. The test fails when nothing was started or the component differs, and otherwise the
	 * expected activity is opened through Screens with that very intent, extras included.
	 */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("an activity was started", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return Screens.open(expected, next);
	}

	static <T extends Fragment> T fragmentIn(FragmentActivity activity, Class<T> type) {
		// Idling the main looper first runs pending fragment transactions and posted work, so a
		// fragment added by the click that led here is already in the manager.
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		// Any non-matching fragments are skipped; only the first instance of the type is returned,
		// and having none fails the test at once.
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	/** 乐库 → the MV category (of the server's categories): its videos. */
	private ListView category(IMusicMainActivity main) throws Exception {
		// The music library's home screen is opened from main, and the search for the MV entry is
		// kept inside its video layout.
		View categories = MusicLibraryHomeServerTest.open(main).findViewById(R.id.mrl_home_video_layout);
		// The categories come from the server asynchronously, so the MV entry is waited for before
		// it is tapped.
		TestProcess.waitFor(() -> withText(categories, "MV") != null);
		withText(categories, "MV").performClick();
		ListView rows = LiveRoomServerTest.ofType(fragmentIn(main, VideoListFragment.class).getView(), ListView.class);
		// Exactly two rows are waited for; the callers rely on row 0 being 远山 MV and row 1 being
		// 夏夜 MV.
		TestProcess.waitFor(() -> rows.getAdapter().getCount() == 2);
		return rows;
	}

	@Test
	public void aCategoryListsItsVideos() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		ListView rows = category(main);
		// Rows are VideoEntry items in the server's order, so index 0 and 1 fix both the content
		// and the ordering.
		assertEquals("远山 MV", ((VideoEntry) rows.getAdapter().getItem(0)).name);
		assertEquals("夏夜 MV", ((VideoEntry) rows.getAdapter().getItem(1)).name);
		// A row built from scratch (null convertView) shows the publisher's name as well as the
		// title.
		assertNotNull(withText(rows.getAdapter().getView(0, null, rows), "示例歌手丁"));
	}

	@Test
	public void aRowReusedForAnotherVideoStopsTheVideoItPlayed() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		ListView rows = category(main);
		// A null convertView makes a fresh row, whose player is then reused in the two rebinds
		// below.
		View row = rows.getAdapter().getView(0, null, rows);
		VideoPlayer player = (VideoPlayer) row.findViewById(R.id.videoplayer);
		player.performClick();
		// Playback starts asynchronously after the tap, so the test waits before checking reuse.
		TestProcess.waitFor(player::isPlaying);
		// Bound again to its own video (the list refreshed), it goes on playing.
		rows.getAdapter().getView(0, row, rows);
		assertTrue(player.isPlaying());
		// Scrolled on, the row now shows the other video: the first one stops.
		rows.getAdapter().getView(1, row, rows);
		assertFalse(player.isPlaying());
	}

	@Test
	public void aVideosPagePlaysGoesIntoHistoryShowsRelatedVideosAndTakesComments() throws Exception {
		// A true return from login is not taken as enough; the next line also waits until
		// UserInfoManager reports the session.
		assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		ListView rows = category(main);
		View row = rows.getAdapter().getView(1, null, rows);
		// Row 1 is 夏夜 MV, the video the history check expects at the end of this test.
		row.findViewById(R.id.ll_user_layout).performClick();
		// The list's context is the hosting activity, whose recorded intents follow reads.
		LiveDetailsActivity page = follow((Activity) rows.getContext(), LiveDetailsActivity.class);

		VideoPlayerDetailsLive player = (VideoPlayerDetailsLive) page.findViewById(R.id.videoview);
		TestProcess.waitFor(player::isPlaying);

		// The other MV of the category is offered next.
		ListView related = (ListView) page.findViewById(R.id.listview_viedo);
		// The adapter may be null until the related videos arrive, so both the adapter and its
		// single row are waited for.
		TestProcess.waitFor(() -> related.getAdapter() != null && related.getAdapter().getCount() == 1);
		assertEquals("远山 MV", ((VideoEntry) related.getAdapter().getItem(0)).name);

		// A comment is sent (resType 64), once the page's own comments have come, and heads the new comments.
		LiveContentFragment content = (LiveContentFragment) page.getSupportFragmentManager().findFragmentById(R.id.live_info_fragment);
		TestProcess.waitFor(() -> !content.isLoadingData());
		((EditText) page.findViewById(R.id.edt_comment)).setText("现场真好听");
		page.findViewById(R.id.img_send).performClick();
		ListView comments = (ListView) page.findViewById(R.id.listview_comment_new);
		// The wait checks that the new comment sits at position 0, so an earlier comment that
		// happens to share the text does not satisfy it.
		TestProcess.waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 0
				&& withText(comments.getAdapter().getView(0, null, comments), "现场真好听") != null);

		// It went into the watch history when it started (written meanwhile on a worker thread).
		java.util.List<com.telmerex.imusic.model.VideoResource> seen = new com.telmerex.globalLibrary.database.DefaultDAO(app)
				.queryToModel(com.telmerex.imusic.model.VideoResource.class, true, null, null, null);
		assertEquals(1, seen.size());
		assertEquals("夏夜 MV", seen.get(0).name);
	}

	/** Signed in, the app first asks the server about the publisher (a singer, not an account). */
	@Test
	public void thePublishersPageListsTheirVideosAlsoSignedIn() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		ListView rows = category(main);
		// The same check runs twice, first signed out and then signed in, on the same list.
		publishersVideos(rows);
		assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		publishersVideos(rows);
	}

	private static void publishersVideos(ListView rows) throws Exception {
		// Rows are hosted in the activity, whose started intents are inspected here.
		Activity host = (Activity) rows.getContext();
		// 夏夜 MV is 示例歌手丙's (singer 203), as is 晚风 现场版.
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.userImg).performClick();
		// The peek leaves the intent queued. An intent for any other activity is consumed and the
		// wait goes on; the loop ends once a FullActivity intent is at the head, which follow then
		// takes. For example, if the main screen was started first, that intent is dropped on one
		// pass and the FullActivity intent succeeds on a later pass.
		TestProcess.waitFor(() -> {
			Intent next = shadowOf(host).peekNextStartedActivity();
			if (next != null && !FullActivity.class.getName().equals(next.getComponent().getClassName())) {
				shadowOf(host).getNextStartedActivity(); // the main screen the launcher opened meanwhile
				return false;
			}
			return next != null;
		});
		FullActivity page = follow(host, FullActivity.class);
		UserLiveFragment user = fragmentIn(page, UserLiveFragment.class);
		LiveRecyclerView list = (LiveRecyclerView) user.getView().findViewById(R.id.user_live_recycler);
		RecyclerLiveAdapter adapter = (RecyclerLiveAdapter) list.getAdapter();
		// The publisher's videos load asynchronously, so the data must be non-null and hold two
		// entries before ids are read.
		TestProcess.waitFor(() -> adapter.getData() != null && adapter.getData().size() == 2);
		// Order matters: 1201 first, then 1203.
		assertEquals(1201, (long) adapter.getData().get(0).videoId);
		assertEquals(1203, (long) adapter.getData().get(1).videoId);
	}
}
