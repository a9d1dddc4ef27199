/*
 * Checks which entries a song's menu offers and where a tap on each one leads. Each test restarts
 * the process and builds the main activity as the host. open() shows a MenuItemView built from a
 * given attribute and returns its grid. titles() and tap() read the entries in order and click one
 * by its title. Songs are made either from a Ring or as a local-file PlayModel, and flags add
 * ring-back, MV, price or withdrawn state. Tests that need the server start it authorised and stop
 * it in finally; the signed-out test runs without one.
 */
package com.telmerex.imusic.controller.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.vip.SongPaymentActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.Ring;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * A song's menu offers what suits the song (an online song more than a local file; ring-back tone
 * and MV only when the song has them, buying only when it is priced), and a tap hands on to the job: play next goes
 * into the queue, buying opens the song's purchase page, ordering or adding to a play list asks a signed-out user to
 * log in, and a withdrawn song refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SongMenuTest {
	private Application app;
	private IMusicMainActivity main;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
	}

	private GridView open(final MenuAttribute attribute) {
		// The anonymous subclass overrides initAttribute so the menu is built from the attribute
		// under test.
		new MenuItemView(main) {
			@Override
			public MenuAttribute initAttribute() {
				return attribute;
			}
		}.showMenu(false, null);
		// Drains the main looper so the dialog that showMenu opens is showing before the latest
		// dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
	}

	private static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuDataItem) grid.getAdapter().getItem(i)).title);
		}
		return titles;
	}

	private static void tap(GridView grid, String title) {
		int position = titles(grid).indexOf(title);
		// The title is the failure message, so a missing entry (indexOf gives -1) names itself
		// instead of clicking position -1.
		assertTrue(title, position >= 0);
		grid.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static PlayModel online(long resId, String name) {
		Ring ring = new Ring();
		ring.resId = resId;
		ring.resType = 5;
		ring.resName = name;
		return DataConverter.RingToPlayModule(ring, 0, false);
	}

	/**
	 * crFlag and mvFlag gate the ring-back and MV entries; with both set to 1 the first test finds
	 * both added.
	 */
	private static Flag flags(int ringBack, int mv) {
		Flag flag = new Flag();
		flag.crFlag = ringBack;
		flag.mvFlag = mv;
		return flag;
	}

	@Test
	public void anOnlineSongOffersMoreThanALocalFile() {
		List<String> song = titles(open(MenuConverter.getMenuAttribute(online(1003, "雨天"))));
		// Without a flag, an online song gets nine entries: no ring-back, MV or buy entry.
		assertEquals(Arrays.asList("下一首播放", "下载", "收藏到", "铃音DIY", "分享", "评论", "相似歌曲", "来电铃声", "彩振合一"), song);

		MenuAttribute withMvAndRing = MenuConverter.getMenuAttribute(online(1003, "雨天"));
		withMvAndRing.flag = flags(1, 1);
		List<String> more = titles(open(withMvAndRing));
		assertTrue(more.toString(), more.contains("订彩铃") && more.contains("播放MV"));

		PlayModel file = new PlayModel();
		file.musicName = "晨曲";
		file.musicUrl = "/sdcard/Music/晨曲.mp3";
		file.musicType = 1;
		// A path for musicUrl plus musicType 1 gives a local file. isShowDel adds delete, for four
		// entries in all.
		MenuAttribute local = MenuConverter.getMenuAttribute(file);
		local.isShowDel = true;
		assertEquals(Arrays.asList("下一首播放", "收藏到", "来电铃声", "删除"), titles(open(local)));
	}

	@Test
	public void playNextPutsTheSongAfterTheCurrentOne() throws Exception {
		ReplacementServer server = TestProcess.startAuthorised(app);
		try {
			MusicPlayManager player = MusicPlayManager.getInstance(app);
			player.play(new ArrayList<PlayModel>(Arrays.asList(online(1001, "清晨练习曲"), online(1002, "清晨小夜曲"))));
			shadowOf(Looper.getMainLooper()).idle();
			tap(open(MenuConverter.getMenuAttribute(online(1003, "雨天"))), "下一首播放");
			List<PlayModel> queue = player.getPlayList();
			int current = queue.indexOf(player.getPlayModel());
			// The new song must sit right after the current one, and the size of 3 shows it was
			// inserted rather than replacing one. For example, if 1001 is current, the queue
			// becomes 1001, 1003, 1002.
			assertEquals(1003, queue.get(current + 1).resID);
			assertEquals(3, queue.size());
		} finally {
			server.stop();
		}
	}

	/** A priced song offers to be bought: the purchase page shows the server's price, and paying ends unpaid. */
	@Test
	public void aPricedSongIsBoughtFromItsMenuAndStaysUnpaid() throws Exception {
		ReplacementServer server = TestProcess.startAuthorised(app);
		try {
			// Signs in before opening the menu; the last test shows a signed-out user is sent to
			// log in from other entries.
			assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
			TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
			MenuAttribute priced = MenuConverter.getMenuAttribute(online(1003, "雨天"));
			priced.flag = new Flag();
			priced.flag.priceFlag = 1;
			tap(open(priced), "购买");
			// The intent the tap started carries the song, and the purchase page is built from it.
			SongPaymentActivity buy = Robolectric.buildActivity(SongPaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			TextView price = (TextView) buy.findViewById(R.id.tv_song_price);
			// The price comes from the server after the page opens, so it is polled.
			TestProcess.waitFor(() -> "¥ 2.00".equals(price.getText().toString()));
			assertEquals("雨天", ((TextView) buy.findViewById(R.id.tv_song_name)).getText().toString());
			assertTrue(((LinearLayout) buy.findViewById(R.id.vip_payment_pays_container_layout)).getChildCount() > 0);
			buy.findViewById(R.id.vip_payment_ensure_pay_btn).performClick();
			// Paying ends with a toast saying the payment channel is unavailable, so nothing is
			// paid.
			TestProcess.waitFor(() -> "支付渠道暂不可用".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void signedOutUsersAreSentToLogInAndWithdrawnSongsRefuse() {
		tap(open(MenuConverter.getMenuAttribute(online(1003, "雨天"))), "收藏到");
		// getNextStartedActivity consumes each started intent, so the null at the end shows the
		// withdrawn song's tap started nothing.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());

		MenuAttribute ring = MenuConverter.getMenuAttribute(online(1003, "雨天"));
		ring.flag = flags(1, 0);
		tap(open(ring), "订彩铃");
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		Flag withdrawn = new Flag();
		// overdueFlag 1 marks the song withdrawn. The refusal toast replaces the login page even
		// though the user is still signed out.
		withdrawn.overdueFlag = 1;
		MenuAttribute gone = MenuConverter.getMenuAttribute(online(1003, "雨天"));
		gone.flag = withdrawn;
		tap(open(gone), "收藏到");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("因版权方要求，该资源暂时下架", ShadowToast.getTextOfLatestToast());
	}
}
