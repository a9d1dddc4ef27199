package com.telmerex.imusic.controller.songForm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.privatefm.PrivateFmActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.iting.musiclib.MusicLibraryHomeServerTest;
import com.telmerex.iting.musiclib.OnMrlEntryClickListener;
import com.telmerex.imusic.view.listview.QLXListView;
import com.telmerex.music.Status;
import com.telmerex.net.imusic.element.PlayListCatalog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashSet;

import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Song radio by tag and private FM, against the replacement server: a tag plays its songs a page
 * at a time and the next page is fetched as the page runs out; private FM reports each song played
 * to its end to the server, per user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SongRadioServerTest {
	private Application app;
	private ReplacementServer server;
	private IMusicMainActivity main;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The text of the view with that id in the grid's item at position. */
	private static String label(RecyclerView grid, int position, int id) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position));
		adapter.onBindViewHolder(holder, position);
		return ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	/** Taps the tag of that name in the radio page's grid. */
	private static void tapTag(RecyclerView grid, String name) {
		RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			TextView label = (TextView) holder.itemView.findViewById(R.id.radio_tag_name);
			if (label != null && name.equals(label.getText().toString())) {
				holder.itemView.performClick();
				return;
			}
		}
		throw new AssertionError("no tag " + name);
	}

	/** 乐库 → 音乐电台: the radio page shown last. */
	private View openRadio() {
		MusicLibraryHomeServerTest.open(main).findViewById(R.id.mrl_home_entry_song_radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View page = null;
		for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			page = fragment instanceof RadioFragment ? fragment.getView() : page;
		}
		return page;
	}

	@Test
	public void aTagPlaysItsSongsAndFetchesTheNextPageAtTheEnd() throws Exception {
		final RecyclerView grid = (RecyclerView) openRadio().findViewById(R.id.lv_song_kind);
		TestProcess.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
		tapTag(grid, "听遍曲库");

		final MusicPlayManager player = MusicPlayManager.getInstance(app);
		// Tag 803 holds the 36 songs from 1004; a page is 30.
		TestProcess.waitFor(() -> player.getPlayList() != null && player.getPlayList().size() == 30);
		List<PlayModel> page = player.getPlayList();
		assertEquals(1004, page.get(0).resID);
		assertEquals(1004, player.getPlayModel().resID);

		// The second-last song ends: the last one plays and the next page is fetched behind it.
		player.play(page.get(28));
		shadowOf(Looper.getMainLooper()).idle();
		player.playNext(false);
		TestProcess.waitFor(() -> player.getPlayList().size() == 36);
		assertEquals(1039, player.getPlayList().get(35).resID);
		// Playing went on from the page's last song (1033).
		assertTrue(String.valueOf(player.getPlayModel().resID), player.getPlayModel().resID >= 1033);

		// The tag is kept among the recent ones (a database of its own); the radio page opened
		// again shows them first.
		final List<?>[] stored = new List<?>[1];
		TestProcess.waitFor(() -> {
			new SongManager().getTagClassilyFromDB(app, new android.os.Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(android.os.Message msg) {
					stored[0] = (List<?>) msg.obj;
				}
			});
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return stored[0] != null && stored[0].size() == 1;
		});
		final RecyclerView recent = (RecyclerView) openRadio().findViewById(R.id.lv_song_kind);
		// (A cached answer shows first without them; the server's answer then brings them in.)
		TestProcess.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getItemCount() > 0
				&& "最近".equals(label(recent, 0, R.id.radio_section_title)));
		assertEquals("听遍曲库", label(recent, 1, R.id.radio_tag_name));
	}

	@Test
	public void privateFmReportsEachFinishedSongAndThenPlaysAnotherPick() throws Exception {
		assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		// Songs last 10.5 s (the player counts a song heard in its last second).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10500, 10));

		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_PRIVATE_FM).onClick(null);
		Intent opened = shadowOf(main).getNextStartedActivity();
		final PrivateFmActivity fm = Robolectric.buildActivity(PrivateFmActivity.class, opened).setup().get();
		final MusicPlayManager player = MusicPlayManager.getInstance(app);
		TestProcess.waitFor(() -> player.getPlayStatus() == Status.started && player.getPlayModel().resID == 1001);
		TestProcess.waitFor(() -> "清晨练习曲".equals(((TextView) fm.findViewById(R.id.private_fm_song_name)).getText().toString()));

		// 1001 plays to its end: the server keeps it as heard, and the next pick is another song.
		// The report and the next pick are sent together: when the pick is answered first, 1001 comes round once more.
		TestProcess.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			return player.getPlayModel() != null && player.getPlayModel().resID == 1002;
		});
		assertEquals(new LinkedHashSet<>(Arrays.asList(1001L)), server.librarySearch.finishedOnPrivateFm("13900000001"));
		assertTrue(server.librarySearch.finishedOnPrivateFm("13900000002").isEmpty());
	}

	@Test
	public void openedAgainWhilePausedItKeepsThePausedSong() throws Exception {
		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_PRIVATE_FM).onClick(null);
		Intent opened = shadowOf(main).getNextStartedActivity();
		PrivateFmActivity fm = Robolectric.buildActivity(PrivateFmActivity.class, opened).setup().get();
		final MusicPlayManager player = MusicPlayManager.getInstance(app);
		TestProcess.waitFor(() -> player.getPlayStatus() == Status.started && player.getPlayModel().resID == 1001);
		fm.findViewById(R.id.private_fm_play_btn).performClick();
		TestProcess.waitFor(() -> player.getPlayStatus() == Status.paused);
		fm.findViewById(R.id.private_fm_back_btn).performClick();

		PrivateFmActivity again = Robolectric.buildActivity(PrivateFmActivity.class, opened).setup().get();
		// Time enough for a fresh batch to be fetched and started.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(100);
		}
		assertEquals(Status.paused, player.getPlayStatus());
		assertEquals(1001, player.getPlayModel().resID);
		assertEquals("清晨练习曲", ((TextView) again.findViewById(R.id.private_fm_song_name)).getText().toString());
	}

	@Test
	public void aLoadMoreAnsweredAfterAPullToRefreshDoesNotReplaceTheList() throws Exception {
		// 爱听+ a play list a page: page 1 is one of the collection's two lists, page 2 the other.
		ITingPlusAlbumsFragment albums = new ITingPlusAlbumsFragment();
		albums.setPageSize(1);
		main.addFragment(albums);
		shadowOf(Looper.getMainLooper()).idle();
		final QLXListView list = (QLXListView) albums.getView().findViewById(R.id.qlxlistview);
		final QLXListViewAdapter adapter = (QLXListViewAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestProcess.waitFor(() -> adapter.getCount() == 1);
		String first = ((PlayListCatalog) adapter.getItem(0)).songlistname;

		// Load more (the footer), and let its answer come in.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(1000);
		// Before it is handled, the list is pulled to refresh, which goes unanswered.
		server.stop();
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 500, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, adapter.getCount());
		assertEquals(first, ((PlayListCatalog) adapter.getItem(0)).songlistname);
	}
}
