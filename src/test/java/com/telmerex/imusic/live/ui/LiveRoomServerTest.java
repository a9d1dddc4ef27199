/*
 * Drives the live room end to end against ReplacementServer under Robolectric. Each test restarts
 * the process and starts an authorised server, then opens the room through the karaoke home's live
 * banner using Screens. On teardown it closes every opened screen before stopping the server.
 * Steps that depend on server replies poll with TestProcess.waitFor, and timed behaviour such as
 * the room's 3-second poll is advanced on the main looper. The depth-first view searches withText
 * and ofType locate views by text or type, and LiveRulesTest imports withText.
 */
package com.telmerex.imusic.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.ksong.Screens;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.ksong.KSongMainFragment;
import com.telmerex.imusic.live.cmd.element.Gift;
import com.telmerex.iting.musiclib.model.Chat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/** The live show against the replacement server: the stream and its danmaku, the room's tabs, gifts. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveRoomServerTest {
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
		// Closing the screens first stops the room's poll and the players' threads before the
		// server they talk to goes away.
		Screens.closeAll();
		server.stop();
	}

	/**
	 * Depth-first search for the view itself or the first descendant, in child order, that is a
	 * TextView whose text equals text exactly; it returns null when none matches. Buttons and edit
	 * fields count, being TextViews. The loop condition doubles as the ViewGroup check, so a leaf
	 * skips the loop.
	 */
	static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Same depth-first walk as withText, but it matches on class, so subclasses of type match too.
	 */
	public static <T extends View> T ofType(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = ofType(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void login(String mobile, String password) throws Exception {
		assertTrue(LoginServerTest.login(app, mobile, password));
		// Waits until UserInfoManager reports the login, which can lag behind the login call
		// returning.
		TestProcess.waitFor(() -> com.telmerex.imusic.service.UserInfoManager.getInstance().isLogin());
	}

	/** Lets 3 seconds pass on the main looper: the room's heartbeat asks the server again. */
	static void heartbeat() throws InterruptedException {
		// Idling 3.1 s runs every main-looper task due within that time, the room's 3-second poll
		// among them. The real sleep lets work off the looper progress, and the last idle runs
		// whatever it posted back.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The display gives the video view its surface, as a window would. */
	static void surfaceReady(SurfaceView view) {
		SurfaceHolder holder = view.getHolder();
		// Robolectric gives the view no real window, so each registered callback's surfaceCreated
		// is called by hand with the view's own holder.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** The live show as the karaoke home's live banner opens it. */
	private LiveActivity openFromTheBanner() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		KSongMainFragment home = new KSongMainFragment();
		main.addFragment(home);
		// Runs pending main-looper work so the fragment's view exists before it is searched.
		shadowOf(Looper.getMainLooper()).idle();
		View banners = home.getView().findViewById(R.id.ksong_banner_layout);
		// The banner pages are filled in after loading, so the search waits until the pager exists
		// and has a page.
		TestProcess.waitFor(() -> ofType(banners, ViewPager.class) != null && ofType(banners, ViewPager.class).getChildCount() > 0);
		ViewPager pager = ofType(banners, ViewPager.class);
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Clicking page 0 must start LiveActivity with live_resid 90037334; a missing extra reads
		// as 0 and fails. The captured intent is then used to open the room, so it starts with the
		// banner's extras.
		pager.getChildAt(0).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(90037334, next.getLongExtra("live_resid", 0));
		return Screens.open(LiveActivity.class, next);
	}

	/**
	 * Switches the info pager to index, idles so the page's fragment is created, and returns the
	 * first child fragment of type. The tests use index 0 for chat, 1 for the description and 2
	 * for songs. It throws if no fragment of that type exists.
	 */
	private <T extends Fragment> T tab(LiveActivity live, int index, Class<T> type) {
		LiveInfoFragment info = (LiveInfoFragment) live.getSupportFragmentManager().findFragmentById(R.id.live_info_fragment);
		ViewPager pager = (ViewPager) info.getView().findViewById(R.id.live_info_viewpager);
		pager.setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : info.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no tab " + type.getSimpleName());
	}

	@Test
	public void theStreamPlaysWithDanmakuSendingOneNeedsALoginAndItGoesFullScreen() throws Exception {
		LiveActivity live = openFromTheBanner();
		SurfaceView video = (SurfaceView) live.findViewById(R.id.videoview);
		surfaceReady(video);
		TestProcess.waitFor(() -> ((WylVideoView) video).isPlaying());

		// Signed out, sending opens the login screen and nothing reaches the server.
		((EditText) live.findViewById(R.id.edittext)).setText("第一条弹幕");
		live.findViewById(R.id.imageview_send).performClick();
		assertEquals("com.telmerex.imusic.controller.login.LoginActivity",
				shadowOf(live).getNextStartedActivity().getComponent().getClassName());
		assertTrue(server.live.chatContents(2).isEmpty());

		// Signed in, the danmaku is saved, and the 3-second poll brings it back from the server.
		login("13900000002", "secret2");
		TestProcess.waitFor(() -> live.findViewById(R.id.sv_danmaku) != null
				&& ((master.flame.danmaku.controller.IDanmakuView) live.findViewById(R.id.sv_danmaku)).isPrepared());
		((EditText) live.findViewById(R.id.edittext)).setText("第一条弹幕");
		live.findViewById(R.id.imageview_send).performClick();
		TestProcess.waitFor(() -> server.live.chatContents(2).contains("第一条弹幕"));

		// Share asks the server for the room's share text.
		live.findViewById(R.id.title_more).performClick();
		TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Full screen: landscape is asked for, and there the video fills the screen with the
		// danmaku controls; back to half screen in portrait, the video is 202 dp high again.
		View videoArea = live.findViewById(R.id.video_rl);
		live.findViewById(R.id.mediacontroller_half_full_ib).performClick();
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, live.getRequestedOrientation());
		// The rotation is simulated: qualifiers are switched and onConfigurationChanged is called
		// directly with the new configuration.
		RuntimeEnvironment.setQualifiers("+land");
		live.onConfigurationChanged(live.getResources().getConfiguration());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, videoArea.getLayoutParams().height);
		assertEquals(View.VISIBLE, live.findViewById(R.id.layout_controller).getVisibility());
		live.findViewById(R.id.mediacontroller_half_full_ib).performClick();
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		live.onConfigurationChanged(live.getResources().getConfiguration());
		// 202 dp is converted with the display density, and a delta of 1 px allows for rounding.
		// For example, density 1.5 gives 303 px.
		assertEquals(Math.round(202 * live.getResources().getDisplayMetrics().density), videoArea.getLayoutParams().height, 1);
		assertEquals(View.INVISIBLE, live.findViewById(R.id.layout_controller).getVisibility());
	}

	@Test
	public void theRoomsTabsShowChatOnlineCountDescriptionAndSongs() throws Exception {
		// Logging in before opening the room lets the chat tab's send go through instead of
		// opening the login screen.
		login("13900000001", "secret1");
		LiveActivity live = openFromTheBanner();

		LiveChatFragment chat = tab(live, 0, LiveChatFragment.class);
		((EditText) chat.getView().findViewById(R.id.live_chat_input)).setText("大家好");
		chat.getView().findViewById(R.id.live_chat_send_img).performClick();
		ListView lines = (ListView) chat.getView().findViewById(R.id.live_chat_listview);
		TestProcess.waitFor(() -> server.live.chatContents(2).contains("大家好"));
		heartbeat(); // the room asks for new chat every 3 seconds
		TestProcess.waitFor(() -> lines.getAdapter().getCount() > 0);
		Chat line = (Chat) lines.getAdapter().getItem(0);
		assertEquals("大家好", line.content);
		assertEquals("示例用户甲", line.nickName);
		// This session asked for the chat, so one watcher is online.
		View tabs = ((LiveInfoFragment) live.getSupportFragmentManager().findFragmentById(R.id.live_info_fragment))
				.getView().findViewById(R.id.live_info_tabs);
		// The first TextView under the tab strip is the one checked for the online count suffix.
		TestProcess.waitFor(() -> ((TextView) ofType(tabs, TextView.class)).getText().toString().endsWith(" 1人"));

		LiveDetailFragment detail = tab(live, 1, LiveDetailFragment.class);
		TextView desc = (TextView) detail.getView().findViewById(R.id.live_detail_content);
		TestProcess.waitFor(() -> desc.getText().toString().startsWith("每周末晚八点的现场演唱"));

		LiveRecommendFragment songs = tab(live, 2, LiveRecommendFragment.class);
		ListView list = (ListView) songs.getView().findViewById(R.id.live_recommend_listview);
		TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
		// Row 0's view is built straight from the adapter and searched for the song title.
		assertNotNull(withText(list.getAdapter().getView(0, null, list), "晚风"));
	}

	/**
	 * Creates and binds a holder for each gift row as the sheet would, finds the row showing name,
	 * and clicks the nearest view at or above that text that has a click listener. Throws if no
	 * row shows the name.
	 */
	private static void give(Dialog sheet, String name) {
		RecyclerView gifts = (RecyclerView) sheet.findViewById(R.id.rv_gifts);
		RecyclerView.Adapter adapter = gifts.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(gifts, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			View giftName = withText(holder.itemView, name);
			if (giftName != null) {
				View v = giftName;
				while (!v.hasOnClickListeners()) {
					v = (View) v.getParent();
				}
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no gift " + name);
	}

	@Test
	public void giftsCostPointsTooFewOffersThePointsScreenAndVipGiftsNeedVip() throws Exception {
		login("13900000001", "secret1");
		LiveActivity live = openFromTheBanner();
		LiveChatFragment chat = tab(live, 0, LiveChatFragment.class);
		chat.getView().findViewById(R.id.live_gift_pop_img).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog sheet = ShadowDialog.getLatestDialog();
		TextView points = (TextView) sheet.findViewById(R.id.tv_live_credit_count);
		// Giving starts only once the account's 120 points and all 8 gifts have loaded.
		TestProcess.waitFor(() -> "120".equals(points.getText().toString())
				&& ((RecyclerView) sheet.findViewById(R.id.rv_gifts)).getAdapter().getItemCount() == 8);

		// 么么哒 costs 10 of the 120 points; the giver heads the ranking and the gift shows in the chat.
		give(sheet, "么么哒");
		TestProcess.waitFor(() -> "110".equals(points.getText().toString()));
		// 110 = 120 − 10, both in the sheet and on the server.
		assertEquals(110, server.live.points("30001"));
		assertEquals("么么哒", server.live.chatContents(3).get(0));
		RecyclerView ranking = (RecyclerView) chat.getView().findViewById(R.id.rv_user);
		TestProcess.waitFor(() -> ranking.getAdapter() != null && ranking.getAdapter().getItemCount() > 0);

		// 金话筒 costs 200: the server answers 99 and the points screen is offered.
		give(sheet, "金话筒");
		// The offer is a new dialog, so it must differ from the sheet; its text is searched under
		// its decor view.
		TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() != sheet
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "亲，积分不足，去赚点吧？") != null);
		assertEquals(110, server.live.points("30001"));

		// 顶级超跑 is for VIP members: the VIP screen opens and nothing is sent.
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes what it returns, so looping until null empties the queue
		// and the next read is the VIP screen's intent.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// drop what opened before
		}
		give(sheet, "顶级超跑");
		Intent vip = shadowOf(app).getNextStartedActivity();
		assertNotNull("VIP screen opened", vip);
		assertEquals("com.telmerex.imusic.controller.vip.VipPaymentActivity", vip.getComponent().getClassName());
		// Points are still 110: neither refused gift took any.
		assertEquals(110, server.live.points("30001"));
	}
}
