package com.telmerex.imusic.live.ui;

import static com.telmerex.imusic.live.ui.LiveRoomServerTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.ksong.Screens;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.util.PreferencesUtils;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/** The rules the live pages rest on: when a user's video list ends, and the free gift's five-per-cycle countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveRulesTest {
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
		Screens.closeAll();
		server.stop();
	}

	private static List<VideoEntry> videos(int n) {
		List<VideoEntry> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			VideoEntry v = new VideoEntry();
			v.videoId = (long) i;
			v.name = "v" + i;
			v.playCount = 0L;
			v.trackLength = 2L;
			list.add(v);
		}
		return list;
	}

	@Test
	public void aPageShorterThanThePageSizeIsTheLast() throws Exception {
		// The paginator: the server holds two videos of singer 203, fewer than a page of 20,
		// so the first answer ends paging and the next request only reports that.
		LivePaginator paginator = new LivePaginator(app, "203");
		List<String> events = new ArrayList<>();
		paginator.setOnDataRespondListener(new LivePaginator.OnDataRespondListener() {
			@Override
			public void onDataSet(List<VideoEntry> data) {
				events.add("set " + data.size());
			}

			@Override
			public void onDataAdd(List<VideoEntry> data) {
				events.add("add " + data.size());
			}

			@Override
			public void onNoMoreData() {
				events.add("end");
			}

			@Override
			public void onDataNull() {
				events.add("null");
			}
		});
		paginator.request();
		TestProcess.waitFor(() -> !events.isEmpty());
		paginator.requestNext();
		assertEquals("[set 2, end]", events.toString());

		// A page of 2 with a page size of 2 is not the last: the next one is asked for.
		LivePaginator pairs = new LivePaginator(app, "203", 2);
		List<String> pairEvents = new ArrayList<>();
		pairs.setOnDataRespondListener(new LivePaginator.OnDataRespondListener() {
			@Override
			public void onDataSet(List<VideoEntry> data) {
				pairEvents.add("set " + data.size());
			}

			@Override
			public void onDataAdd(List<VideoEntry> data) {
				pairEvents.add("add " + data.size());
			}

			@Override
			public void onNoMoreData() {
				pairEvents.add("end");
			}

			@Override
			public void onDataNull() {
				pairEvents.add("null");
			}
		});
		pairs.request();
		TestProcess.waitFor(() -> pairEvents.size() == 1);
		pairs.requestNext();
		TestProcess.waitFor(() -> pairEvents.size() == 2);
		assertEquals("[set 2, add 0]", pairEvents.toString());

		// The list's footer ("more") shows only after a full page.
		RecyclerLiveAdapter adapter = new RecyclerLiveAdapter(app);
		RecyclerView list = new RecyclerView(app);
		list.setLayoutManager(new LinearLayoutManager(app));
		list.setAdapter(adapter);
		adapter.setData(videos(LivePaginator.MAX_PAGE_SIZE - 5));
		assertEquals(1 + 15, adapter.getItemCount());
		adapter.setData(videos(LivePaginator.MAX_PAGE_SIZE));
		assertEquals(1 + 20 + 1, adapter.getItemCount());
	}

	@Test
	public void anEmptyNextPageTakesTheFooterAway() {
		// After a full page the list shows the "more" footer; the next page comes back empty.
		RecyclerLiveAdapter adapter = new RecyclerLiveAdapter(app);
		adapter.setData(videos(LivePaginator.MAX_PAGE_SIZE));
		adapter.addData(new ArrayList<VideoEntry>());
		assertEquals(1 + 20, adapter.getItemCount());
	}

	private LiveChatFragment chatOfARoom() throws Exception {
		Intent open = new Intent(app, LiveActivity.class).putExtra("live_resid", 90037334L)
				.putExtra("live_title", "周末音乐现场").putExtra("live_url", server.url() + "media/1004.mp3");
		LiveActivity live = Screens.open(LiveActivity.class, open);
		LiveInfoFragment info = (LiveInfoFragment) live.getSupportFragmentManager().findFragmentById(R.id.live_info_fragment);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : info.getChildFragmentManager().getFragments()) {
			if (f instanceof LiveChatFragment) {
				return (LiveChatFragment) f;
			}
		}
		throw new AssertionError("no chat tab");
	}

	/** The free gift's tile in the gift sheet, bound as the sheet binds it. */
	private static View freeGift(Dialog sheet) {
		RecyclerView gifts = (RecyclerView) sheet.findViewById(R.id.rv_gifts);
		RecyclerView.Adapter adapter = gifts.getAdapter();
		RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(gifts, adapter.getItemViewType(0));
		adapter.onBindViewHolder(holder, 0);
		return holder.itemView;
	}

	private static String restTime(View tile) {
		return tile.findViewById(R.id.live_gift_progress_layout).getVisibility() == View.VISIBLE
				? ((TextView) tile.findViewById(R.id.live_gift_rest_time)).getText().toString() : "free";
	}

	@Test
	public void fiveFreeGiftsThenAThreeMinuteWaitThenTheServerIsAskedAgain() throws Exception {
		assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		LiveChatFragment chat = chatOfARoom();
		chat.getView().findViewById(R.id.live_gift_pop_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		TestProcess.waitFor(() -> ((RecyclerView) sheet.findViewById(R.id.rv_gifts)).getAdapter().getItemCount() == 8
				&& "free".equals(restTime(freeGift(sheet))));

		SharedPreferences prefs = app.getSharedPreferences(PreferencesUtils.PREFERENCE_NAME, 0);
		for (int i = 1; i <= 5; i++) {
			assertEquals("free", restTime(freeGift(sheet)));
			final int given = i;
			View tile = freeGift(sheet).findViewById(R.id.live_gift_info);
			tile.performClick();
			TestProcess.waitFor(() -> server.live.chatContents(3).size() == given
					&& prefs.getInt("free_gift_rest_num", -1) == 5 - given);
			if (given < 5) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			}
		}
		// The fifth used the cycle up: the tile counts down from 180 seconds and takes no taps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(prefs.getBoolean("free_gift_visible", true));
		assertEquals("179", restTime(freeGift(sheet)));
		assertFalse(freeGift(sheet).findViewById(R.id.live_gift_info).isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		int left = Integer.parseInt(restTime(freeGift(sheet)));
		assertTrue("about 80 s left: " + left, left >= 78 && left <= 82);

		// At zero the server is asked, says the gift is there again, and a new cycle of five starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(80));
		TestProcess.waitFor(() -> "free".equals(restTime(freeGift(sheet))));
		assertEquals(5, prefs.getInt("free_gift_rest_num", -1));
	}

	@Test
	public void aWaitInProgressResumesFromTheStoredTime() throws Exception {
		// The last free gift of the cycle was given 100 s ago: 80 s are left on coming back.
		PreferencesUtils.putLong(app, "last_give_free_gift_time", System.currentTimeMillis() - 100_000);
		PreferencesUtils.putBoolean(app, "free_gift_visible", false);
		PreferencesUtils.putInt(app, "free_gift_rest_num", 0);
		LiveChatFragment chat = chatOfARoom();
		chat.getView().findViewById(R.id.live_gift_pop_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		TestProcess.waitFor(() -> ((RecyclerView) sheet.findViewById(R.id.rv_gifts)).getAdapter().getItemCount() == 8);
		// The stored time is the wall clock's, which goes on while the sheet loads.
		int left = Integer.parseInt(restTime(freeGift(sheet)));
		assertTrue("about 80 s left: " + left, left >= 75 && left <= 80);

		// A stored time in the future (the clock was set back) restarts the whole wait.
		PreferencesUtils.putLong(app, "last_give_free_gift_time", System.currentTimeMillis() + 60_000);
		chat.onPause();
		chat.onResume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("179", restTime(freeGift(sheet)));
	}
}
