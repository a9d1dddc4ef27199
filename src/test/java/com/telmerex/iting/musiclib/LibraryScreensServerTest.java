/*
 * Exercises the music library's screens in Robolectric against a replacement server. setUp
 * restarts the test process, starts an authorised server and builds the main activity that every
 * test drives. Screens are reached through shortcuts, home entries or intents. A started activity
 * is built from the intent the main activity recorded, and fragments are looked up in its fragment
 * manager. viewsIn and texts walk a view tree to find widgets and the text on screen, and songPage
 * waits until the song-list page holds songs. Tests wait for the server's answers with
 * TestProcess.waitFor before asserting on adapters, fragment fields or the play queue.
 */
package com.telmerex.iting.musiclib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.privatefm.PrivateFmActivity;
import com.telmerex.imusic.controller.search.singer.SearchSingerFragment;
import com.telmerex.imusic.controller.search.singer.SelectBatchSongsFragment;
import com.telmerex.imusic.controller.search.singer.SingerDetailFragment;
import com.telmerex.imusic.controller.songForm.ITingPlusAlbumsFragment;
import com.telmerex.imusic.controller.songForm.SongFormMusicFragment;
import com.telmerex.imusic.controller.songForm.SongRankingFragment;
import com.telmerex.imusic.controller.vip.SongPaymentActivity;
import com.telmerex.imusic.ksong.KSongMainFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.sound.Adapter_SoundRadio;
import com.telmerex.imusic.sound.SoundRadioFragment;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.imusic.element.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The library's other screens against the replacement server: the home shortcuts, the album grid,
 * sound radio, who collected a play list, the ring box of an advert and the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LibraryScreensServerTest {
	private Application app;
	private ReplacementServer server;
	/**
	 * Built in setUp after the server has started, and fresh for each test.
	 */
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

	/**
	 * Unlike the Ximalaya test's helper, this one doesn't idle the looper and returns the last
	 * match in the manager's list, not the first. Callers idle before calling it.
	 */
	private <T extends Fragment> T shown(Class<T> type) {
		T found = null;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				found = type.cast(fragment);
			}
		}
		return found;
	}

	/**
	 * Walks depth first, parent before children, so the results follow layout order, and the root
	 * counts when it matches. The loop's condition checks for ViewGroup before casting, so a plain
	 * view ends the recursion.
	 */
	private static <T extends View> List<T> viewsIn(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(viewsIn(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/**
	 * Every TextView in the tree is included, and so are its subclasses such as Button and
	 * EditText.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		for (TextView text : viewsIn(view, TextView.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	/** Waits for the song-list page and its first songs. */
	private Activity_PlayList songPage() throws InterruptedException {
		// Idling first commits the transaction that shows the page, so shown can find it.
		shadowOf(Looper.getMainLooper()).idle();
		final Activity_PlayList page = shown(Activity_PlayList.class);
		assertNotNull("song-list page shown", page);
		// songs is null until the first answer arrives, so null is checked before size.
		TestProcess.waitFor(() -> page.songs != null && page.songs.size() > 0);
		return page;
	}

	@Test
	public void homeShortcutsOpenSingersRankingAndPrivateFm() throws Exception {
		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_SINGER).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		final SearchSingerFragment singers = shown(SearchSingerFragment.class);
		assertNotNull("singers page shown", singers);
		// The wait ends once 丁 is shown. The full text list is read only after that, and it is
		// expected to hold 甲 and 丙 but not 乙.
		TestProcess.waitFor(() -> texts(singers.getView()).contains("示例歌手丁"));
		List<String> shownTexts = texts(singers.getView());
		assertTrue(shownTexts.toString(), shownTexts.contains("示例歌手甲") && shownTexts.contains("示例歌手丙"));
		assertTrue("乙 is not a hot singer", !shownTexts.contains("示例歌手乙"));
		// A hot singer opens the singer's page with their songs.
		for (View view : viewsIn(singers.getView(), View.class)) {
			if (view.getTag() instanceof Singer && "示例歌手丁".equals(((Singer) view.getTag()).resName)) {
				view.performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		final SingerDetailFragment detail = shown(SingerDetailFragment.class);
		assertNotNull("singer page shown", detail);
		final ListView songs = viewsIn(detail.getView(), ListView.class).get(0);
		TestProcess.waitFor(() -> songs.getAdapter().getCount() > 0);
		// The count is checked only after the wait, and the singer has exactly 12 songs.
		assertEquals(12, songs.getAdapter().getCount());
		assertEquals("远山", ((ResBase) songs.getAdapter().getItem(0)).resName);

		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_RANKING_LIST).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		final SongRankingFragment ranking = shown(SongRankingFragment.class);
		assertNotNull("ranking page shown", ranking);
		// The charts of the catalog the server's config names.
		final ListView charts = viewsIn(ranking.getView(), ListView.class).get(0);
		// The wait requires exactly two charts, and the next two lines fix their order.
		TestProcess.waitFor(() -> charts.getAdapter().getCount() == 2);
		assertEquals("热歌榜", ((ResBase) charts.getAdapter().getItem(0)).resName);
		assertEquals("新歌榜", ((ResBase) charts.getAdapter().getItem(1)).resName);

		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_CATEGORIES).onClick(null);
		shadowOf(Looper.getMainLooper()).idle();
		final SongFormMusicFragment lists = shown(SongFormMusicFragment.class);
		assertNotNull("play-list categories shown", lists);
		final ListView playLists = viewsIn(lists.getView(), ListView.class).get(0);
		TestProcess.waitFor(() -> playLists.getAdapter().getCount() == 2);
		assertEquals("周末歌单", ((ResBase) playLists.getAdapter().getItem(0)).resName);

		new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_PRIVATE_FM).onClick(null);
		// Private FM is a separate activity, so the check reads the intent the main activity
		// recorded rather than a fragment.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivateFmActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void albumGridsShowTwoAlbumsARowAndATapOpensTheAlbum() throws Exception {
		View home = MusicLibraryHomeServerTest.open(main);
		// 精选专辑: a page of its own with the server's albums.
		home.findViewById(R.id.mrl_home_entry_album).performClick();
		// The album entry starts an activity, and Robolectric builds it from the recorded intent
		// so that its whole lifecycle runs.
		final Activity_Album selected = Robolectric.buildActivity(Activity_Album.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TestProcess.waitFor(() -> selected.albums.size() > 0);
		assertEquals(5, selected.albums.size());

		View firstRow = firstAlbumRow(home);
		// Albums 401 and 402, each under its singer's name.
		assertEquals("示例歌手甲", ((TextView) firstRow.findViewById(R.id.txt_singernameL)).getText().toString());
		assertEquals("示例歌手乙", ((TextView) firstRow.findViewById(R.id.txt_singernameR)).getText().toString());

		// containerR is the right-hand album of the row, album 402.
		firstRow.findViewById(R.id.containerR).performClick();
		Activity_PlayList page = songPage();
		// Album 402 holds one song, and can't be bought.
		assertEquals(402, page.getArguments().getLong("resid"));
		assertEquals(1, page.songs.size());
		assertEquals("清晨小夜曲", page.songs.get(0).song_name);
		// With no buy text anywhere on the page, album 402 offers no purchase.
		assertFalse(texts(page.getView()).contains("购买专辑"));
	}

	/** 新碟上架 of the library home: the grid's first row (albums 401 and 402). */
	private View firstAlbumRow(View home) throws InterruptedException {
		// The loop takes the first row that has containerL, skipping the header and footer rows
		// around the album rows. The wait for more than two rows ensures at least one album row
		// exists.
		home.findViewById(R.id.mrl_home_entry_new_album).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final Album_Fragment grid = shown(Album_Fragment.class);
		final ListView list = (ListView) grid.getView().findViewById(R.id.listview);
		TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		ListAdapter rows = list.getAdapter();
		// Five albums in rows of two (the list's header and footer around them).
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (row.findViewById(R.id.containerL) != null) {
				return row;
			}
		}
		// Reached only when no row built by the adapter has a left container.
		throw new AssertionError("no album row");
	}

	@Test
	public void aBuyableAlbumIsBoughtFromItsPageAndStaysUnpaid() throws Exception {
		// Buying requires a signed-in user, so login is confirmed through UserInfoManager before
		// the page opens.
		assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		// Album 401 can be bought (CatalogFlag.purchase 1).
		firstAlbumRow(MusicLibraryHomeServerTest.open(main)).findViewById(R.id.containerL).performClick();
		final Activity_PlayList page = songPage();
		// Every TextView reading 购买专辑 is clicked.
		for (TextView text : viewsIn(page.getView(), TextView.class)) {
			if ("购买专辑".equals(text.getText().toString())) {
				text.performClick();
			}
		}
		SongPaymentActivity buy = Robolectric.buildActivity(SongPaymentActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final TextView price = (TextView) buy.findViewById(R.id.tv_song_price);
		// The price text changes only once the server's price has arrived, so the wait targets the
		// formatted string.
		TestProcess.waitFor(() -> "¥ 10.00".equals(price.getText().toString()));
		assertEquals("示例专辑一", ((TextView) buy.findViewById(R.id.tv_song_name)).getText().toString());
		buy.findViewById(R.id.vip_payment_ensure_pay_btn).performClick();
		// Paying ends in the "no channel available" toast, so the album stays unpaid.
		TestProcess.waitFor(() -> "支付渠道暂不可用".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void collectionGridShowsPlayListsAndATapOpensOne() throws Exception {
		MusicLibraryHomeServerTest.open(main).findViewById(R.id.mrl_home_entry_itingplus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ITingPlusAlbumsFragment grid = shown(ITingPlusAlbumsFragment.class);
		final ListView list = viewsIn(grid.getView(), ListView.class).get(0);
		// Waits for a two-column row, one that has a B title. The loop re-checks for a null
		// adapter on each pass, since rows may still be loading.
		TestProcess.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (list.getAdapter().getView(i, null, list).findViewById(R.id.content_titleB) != null) {
					return true;
				}
			}
			return false;
		});
		View row = null;
		// The loop stops at the first such row, which is the one whose A side is opened below.
		for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
			View candidate = list.getAdapter().getView(i, null, list);
			if (candidate.findViewById(R.id.content_titleB) != null) {
				row = candidate;
			}
		}
		// The collection's two play lists side by side.
		String left = ((TextView) row.findViewById(R.id.content_titleA)).getText().toString();
		String right = ((TextView) row.findViewById(R.id.content_titleB)).getText().toString();
		// Compared as sets, so either order of the two lists passes.
		assertEquals(new HashSet<>(Arrays.asList("周末歌单", "雨天歌单")), new HashSet<>(Arrays.asList(left, right)));

		row.findViewById(R.id.song_form_layoutA).performClick();
		Activity_PlayList page = songPage();
		assertEquals(left, page.playListInfo.name);
		// 周末歌单 has 7 songs and 雨天歌单 4, so the expected count follows whichever list sits on the
		// left.
		assertEquals("周末歌单".equals(left) ? 7 : 4, page.songs.size());
	}

	@Test
	public void soundRadioTagOpensItsSongs() throws Exception {
		MusicLibraryHomeServerTest.open(main).findViewById(R.id.mrl_home_entry_sound_radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SoundRadioFragment radio = shown(SoundRadioFragment.class);
		final ListView sections = (ListView) radio.getView().findViewById(R.id.listview_sound);
		TestProcess.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() > 0);
		View section = sections.getAdapter().getView(0, null, sections);
		Adapter_SoundRadio tags = null;
		// Scans the first section's views for the AdapterView whose adapter is Adapter_SoundRadio;
		// the last match wins.
		for (AdapterView<?> grid : viewsIn(section, AdapterView.class)) {
			if (grid.getAdapter() instanceof Adapter_SoundRadio) {
				tags = (Adapter_SoundRadio) grid.getAdapter();
			}
		}
		assertNotNull("the section's tags", tags);
		assertEquals(2, tags.getCount());
		// The tag row is built straight from the adapter, and its logo image is what opens the
		// tag's songs.
		View tag = tags.getView(0, null, sections);
		assertTrue(texts(tag).contains("夜读"));
		tag.findViewById(R.id.imglogo).performClick();

		Activity_PlayList page = songPage();
		// Tag 901 (夜读): songs 1023, 1026 and 1029.
		assertEquals(901, page.getArguments().getLong("resid"));
		assertEquals(3, page.songs.size());
		assertEquals(1023, page.songs.get(0).song_id);
		assertEquals("长夜", page.songs.get(1).song_name);
	}

	@Test
	public void recentCollectorsListWhoKeepsTheListAndOpenTheirPage() throws Exception {
		assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
		// 乐库 → 歌单分类 → 周末歌单 (601); the user keeps it.
		MusicLibraryHomeServerTest.open(main).findViewById(R.id.mrl_home_entry_categories).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView lists = viewsIn(shown(SongFormMusicFragment.class).getView(), ListView.class).get(0);
		TestProcess.waitFor(() -> lists.getAdapter().getCount() == 2);
		// Position 0 of the category list is 周末歌单, play list 601.
		lists.performItemClick(null, 0, 0);
		Activity_PlayList list = songPage();
		list.getView().findViewById(R.id.playlist_head_fav_layout).performClick();
		// The server records favourites per user, so the wait checks the server's record rather
		// than the page.
		TestProcess.waitFor(() -> server.users.favouriteIds("13900000002").contains(601L));

		// The list's information page leads to who keeps it.
		list.getView().findViewById(R.id.header).findViewById(R.id.playlist_desc).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shown(Activity_GedanInfo.class).getView().findViewById(R.id.gedan_info_collectors).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity_RecentCollertors collectors = shown(Activity_RecentCollertors.class);
		final ListView users = (ListView) collectors.getView().findViewById(R.id.collect_list_listview);
		TestProcess.waitFor(() -> users.getAdapter().getCount() > 0);
		// The only collector is the user who kept the list just above.
		assertEquals(1, users.getAdapter().getCount());
		UserInfo user = (UserInfo) users.getAdapter().getItem(0);
		assertEquals("示例用户乙", user.nickName);

		View row = users.getAdapter().getView(0, null, users);
		row.findViewById(R.id.linusercon).performClick();
		// A collector's row opens their page as a FullActivity.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull("the user's page opened", started);
		assertEquals(FullActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void ringBoxOfAnAdvertShowsItsRings() throws Exception {
		// The K歌 tab's second banner is the ring box 1101.
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final View banners = shown(KSongMainFragment.class).getView().findViewById(R.id.ksong_banner_layout);
		TestProcess.waitFor(() -> viewsIn(banners, ViewPager.class).size() > 0);
		ViewPager pager = viewsIn(banners, ViewPager.class).get(0);
		// Banner index 1 is selected and idled before its view is clicked.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		pager.getChildAt(1).performClick();
		Activity_RingBoxFromAd box = Robolectric.buildActivity(Activity_RingBoxFromAd.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView rings = viewsIn(box.getWindow().getDecorView(), ListView.class).get(0);
		// The wait needs at least three rings, and then every text of every row is gathered to
		// check the three names.
		TestProcess.waitFor(() -> rings.getAdapter().getCount() >= 3);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < rings.getAdapter().getCount(); i++) {
			names.addAll(texts(rings.getAdapter().getView(i, null, rings)));
		}
		assertTrue(names.toString(), names.contains("清晨练习曲") && names.contains("清晨小夜曲") && names.contains("夏夜"));
	}

	@Test
	public void ringBoxShareBeforeAnyBoxMatchesDoesNothing() throws Exception {
		// No ring has parent 999999, so the box's list stays empty.
		Intent intent = new Intent(app, Activity_RingBoxFromAd.class).putExtra("resid", 999999L).putExtra("resname", "音乐盒");
		Activity_RingBoxFromAd box = Robolectric.buildActivity(Activity_RingBoxFromAd.class, intent).setup().get();
		// parentPath takes the server's once the box list has come; no ring there has parent 999999.
		TestProcess.waitFor(() -> box.parentPath != null);
		assertEquals(0, viewsIn(box.getWindow().getDecorView(), ListView.class).get(0).getAdapter().getCount());
		MenuItem share = box.getTitleBar().getMenuItemByName("分享");
		// The share item's listener is called directly. With no ring listed, the activity is left
		// open.
		share.getOnMenuItemClickListener().onMenuItemClick(share);
		assertFalse(box.isFinishing());
	}

	@Test
	public void webPageLoadsItsAddress() throws Exception {
		// Any address on the server will do: the test checks only that the WebView was asked to
		// load it.
		String url = server.url() + "media/box1101.jpg";
		Intent intent = new Intent(app, WebViewActivity.class).putExtra("URL", url);
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		WebView web = viewsIn(activity.getWindow().getDecorView(), WebView.class).get(0);
		String loaded = shadowOf(web).getLastLoadedUrl();
		// startsWith lets the page append to the address it loads.
		assertTrue(loaded, loaded.startsWith(url));
	}

	@Test
	public void batchPickPlaysTheTickedSongsOfAList() throws Exception {
		CommonData.runToPlayList(main, 601, "", "", "", "");
		Activity_PlayList list = songPage();
		// playSongs is waited for separately from songs, since the batch page below lists 7 songs.
		TestProcess.waitFor(() -> list.playSongs != null && list.playSongs.size() == 7);
		// The page's click handler is called directly with a null view.
		list.onClickListener(null, 26);
		shadowOf(Looper.getMainLooper()).idle();
		SelectBatchSongsFragment batch = shown(SelectBatchSongsFragment.class);
		assertNotNull("batch page shown", batch);
		ViewGroup rows = (ViewGroup) batch.getView().findViewById(R.id.selectbatch_list_container);
		// One row per song: 7.
		assertEquals(7, rows.getChildCount());
		// Tick the second and the fourth song, then play them.
		rows.getChildAt(1).findViewById(R.id.selectbatch_item_layout).performClick();
		rows.getChildAt(3).findViewById(R.id.selectbatch_item_layout).performClick();
		// The play button is on the bar the page pops up at the bottom.
		Field bar = SelectBatchSongsFragment.class.getDeclaredField("bottomPopup");
		bar.setAccessible(true);
		((PopupWindow) bar.get(batch)).getContentView().findViewById(R.id.bottom_other).performClick();
		final MusicPlayManager player = MusicPlayManager.getInstance(app);
		// The queue is replaced by exactly the two ticked songs.
		TestProcess.waitFor(() -> player.getPlayList() != null && player.getPlayList().size() == 2);
		List<PlayModel> queue = player.getPlayList();
		// The ticked songs keep their list order: 1005 before 1013.
		assertEquals(1005, queue.get(0).resID);
		assertEquals(1013, queue.get(1).resID);
	}
}
