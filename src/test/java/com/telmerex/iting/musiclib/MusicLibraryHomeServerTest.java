/*
 * Drives the main activity under Robolectric against the replacement server and checks its library
 * tab. setUp restarts TestProcess, starts an authorised server, builds the main activity and opens
 * the library tab through open, keeping the tab's root view in home. Each test waits for views
 * that fill from the server's replies, then taps rows and tiles. It checks the player's current
 * model and queue, the number of fragments of a type in the activity's fragment manager, or the
 * next intent the activity's shadow records as started. tearDown stops the server after every
 * test.
 */
package com.telmerex.iting.musiclib;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.diy.DIYMainActivity;
import com.telmerex.imusic.controller.privatefm.PrivateFmActivity;
import com.telmerex.imusic.controller.search.singer.SearchSingerFragment;
import com.telmerex.imusic.controller.songForm.SongFormMusicFragment;
import com.telmerex.imusic.controller.songForm.SongRankingFragment;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.ximalaya.XimalayaMainFragment;
import com.telmerex.imusic.ximalaya.XimalayaPlayListFragment;
import com.telmerex.iting.musiclib.radio.Ctrl_Radio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The main screen's 乐库 tab (Ctrl_MusicLib) against the replacement server: the day's recommended
 * songs, played on a tap; each entry tile opening its page; the Ximalaya module and the karaoke row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MusicLibraryHomeServerTest {
	private Application app;
	private ReplacementServer server;
	private IMusicMainActivity main;
	/**
	 * Root view of the library tab's fragment, set once per test in setUp; every view the tests
	 * look up is found under it.
	 */
	private View home;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// The activity is built only after the server is started and authorised, so requests it
		// makes while being set up go to a running server.
		main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		home = open(main);
	}

	/** Taps the main screen's 乐库 tab and gives the library home shown. */
	public static View open(IMusicMainActivity main) {
		// main_tabs wraps one container whose children are the tab labels; the label at index 1 is
		// checked to read 乐库 before it is clicked, so a reordered tab bar fails here instead of
		// opening some other tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tabs)).getChildAt(0);
		assertEquals("乐库", ((TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		// Idling the main looper runs the work the click posted, so the pager has switched before
		// its fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
		// On a FragmentPagerAdapter, instantiateItem hands back the fragment already made for
		// position 1 rather than a new one, which is how the shown Ctrl_MusicLib is reached.
		Ctrl_MusicLib tab = (Ctrl_MusicLib) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).instantiateItem(pager, 1);
		assertNotNull("the library tab is shown", tab.getView());
		return tab.getView();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Idles the main looper first so pending fragment transactions are committed, then counts
	 * fragments that are instances of the type, subclasses included. Callers compare counts taken
	 * before and after a click, so fragments that were already present do not skew the result.
	 */
	private int count(Class<? extends Fragment> type) {
		shadowOf(Looper.getMainLooper()).idle();
		int found = 0;
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				found++;
			}
		}
		return found;
	}

	/**
	 * Depth-first list of the text of every visible TextView under view, in child order. Only the
	 * TextView's own visibility is tested, so text inside an invisible parent is still collected.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
		// The instanceof test in the loop condition makes a plain view end the recursion with no
		// children read.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	@Test
	public void recommendedSongsFromTheServerAreShownAndATapPlaysOne() throws Exception {
		final ViewGroup rows = (ViewGroup) home.findViewById(R.id.mrl_home_recommend_layout);
		// Rows are added only once the server replies, so waitFor polls until all five are there
		// rather than idling for a fixed time.
		TestProcess.waitFor(() -> rows.getChildCount() == 5);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.mrl_music_item_title_textview)).getText().toString());
		}
		assertEquals(Arrays.asList("清晨练习曲", "白色的窗", "初雪", "安静", "旧街角"), titles);
		// Row index 2 is 初雪, the third title listed above; its subtitle holds that song's singer.
		assertEquals("示例歌手戊", ((TextView) rows.getChildAt(2).findViewById(R.id.mrl_music_item_subtitle_textview)).getText().toString());

		// Tapping the third row must start that very song, with a play address under the server's
		// media path.
		rows.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PlayModel playing = MusicPlayManager.getInstance(app).getPlayModel();
		assertEquals("初雪", playing.musicName);
		assertEquals(1024L, playing.resID);
		// The URL itself is the failure message, so a wrong address is shown in the report.
		assertTrue(playing.musicUrl, playing.musicUrl.startsWith(server.url() + "media/"));
		// The day's songs are the queue.
		assertEquals(5, MusicPlayManager.getInstance(app).getPlayList().size());
	}

	@Test
	public void eachEntryTileOpensItsPage() {
		// Each pair is a tile's view id and the fragment class the tile should add; the unchecked
		// cast below needs every second element to be a Fragment subclass.
		Object[][] pages = {
				{R.id.mrl_home_entry_singer, SearchSingerFragment.class},
				{R.id.mrl_home_entry_ranking, SongRankingFragment.class},
				{R.id.mrl_home_entry_categories, SongFormMusicFragment.class},
				{R.id.mrl_home_entry_radio, Ctrl_Radio.class},
				{R.id.mrl_home_entry_ximalaya, XimalayaMainFragment.class}};
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Class<? extends Fragment> type = (Class<? extends Fragment>) page[1];
			// Counting before each click makes the check hold even if a fragment of the type is
			// already in the manager.
			int before = count(type);
			home.findViewById((Integer) page[0]).performClick();
			assertEquals(type.getSimpleName() + " opened over the tabs", before + 1, count(type));
		}

		// These two tiles start activities rather than adding fragments, so the intent recorded by
		// the activity's shadow is checked instead.
		home.findViewById(R.id.mrl_home_entry_privatefm).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PrivateFmActivity.class.getName(), started.getComponent().getClassName());
		home.findViewById(R.id.mrl_home_entry_diy).performClick();
		started = shadowOf(main).getNextStartedActivity();
		assertEquals(DIYMainActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void ximalayaModuleAndKaraokeRowShowTheServersEntriesAndOpenThem() throws Exception {
		final ViewGroup karaoke = (ViewGroup) home.findViewById(R.id.mrl_home_ksong_layout);
		// The karaoke rows come from the server's reply; waitFor polls until all three exist.
		TestProcess.waitFor(() -> karaoke.getChildCount() == 3);
		// containsAll ignores order and any extra texts; the message prints every text collected.
		assertTrue(texts(karaoke).toString(), texts(karaoke).containsAll(Arrays.asList("清晨练习曲", "清晨小夜曲", "雨天")));
		assertEquals("大家都在唱", ((TextView) home.findViewById(R.id.mrl_home_ksong_title_textview)).getText().toString());

		final View module = home.findViewById(R.id.mrl_radio_module_items_layout);
		// Waiting for one album title means the module has been filled before the other titles are
		// checked.
		TestProcess.waitFor(() -> texts(module).contains("山海故事集"));
		assertTrue(texts(module).toString(), texts(module).containsAll(Arrays.asList("晚间小说连播", "会员专享讲堂")));

		// A tap on an album opens its tracks over the tabs.
		for (View item : items(module)) {
			// Every tile is compared and each one titled 山海故事集 is clicked; the count below expects
			// exactly one track page to result.
			if ("山海故事集".equals(((TextView) item.findViewById(R.id.mrl_radio_item_title_textview)).getText().toString())) {
				item.performClick();
			}
		}
		assertEquals(1, count(XimalayaPlayListFragment.class));
		// A tap on a karaoke row opens the song's ranking.
		karaoke.getChildAt(0).findViewById(R.id.relcon).performClick();
		// The karaoke row starts an activity rather than adding a fragment, so the check is on the
		// intent's component.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(FullActivity.class.getName(), started.getComponent().getClassName());
	}

	/** The module's tiles: rows of items under its items layout. */
	private static List<View> items(View module) {
		List<View> found = new ArrayList<>();
		// Every child of module is cast to ViewGroup as one line of tiles; a child that is not a
		// group would throw ClassCastException.
		ViewGroup lines = (ViewGroup) module;
		for (int i = 0; i < lines.getChildCount(); i++) {
			ViewGroup line = (ViewGroup) lines.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++) {
				found.add(line.getChildAt(j));
			}
		}
		return found;
	}
}
