/*
 * Drives the karaoke screens against the replacement server, started already authorised before
 * each test. It covers the home page's modules, an accompaniment's ranking, the locally chosen
 * accompaniments, publishing a take, a work's page, a failing stream and the member's own pages.
 * Screens are reached by clicking and following started intents with follow and fragmentIn, views
 * are found by their text with withText and clicked with tap. Server effects are checked through
 * the server's karaoke data or through works, which asks the server the way the member pages do.
 * Tests about a member log in first through LoginServerTest.login.
 */
package com.telmerex.imusic.ksong;

import static com.telmerex.imusic.ksong.KSongRecordServerTest.follow;
import static com.telmerex.imusic.ksong.KSongRecordServerTest.fragmentIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.model.KSongRecord;
import com.telmerex.iting.musiclib.Ctrl_MyGridView;
import com.telmerex.music.Status;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.KsongCreator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import replacementserver.ReplacementServer;

/** The karaoke pages against the replacement server: home, rankings, chosen accompaniments, publishing, a work's page, mine. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KSongServerTest {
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

	/** Taps the view, or the nearest parent that takes taps. */
	static void tap(View view) {
		// Climbs until a view with a click listener is found; if there is none, the loop stops at
		// the topmost View and clicks that one.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Idles so that what the click posts, such as a dialog closing, happens before the caller
		// checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view showing exactly that text, or null. */
	static View withText(View view, String text) {
		// Depth first, parent before children, so the first match in layout order wins; the match
		// is exact on the text as a string.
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

	/** The karaoke tab's page (shown alone, as the main screen shows its pages). */
	private KSongMainFragment home(IMusicMainActivity main) throws Exception {
		KSongMainFragment home = new KSongMainFragment();
		// The idle that follows attaches the fragment, so getView returns its view.
		main.addFragment(home);
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout singing = (LinearLayout) home.getView().findViewById(R.id.ksong_singing_layout);
		// The singing list fills from the server, so a non-empty list means the page has its data.
		TestProcess.waitFor(() -> singing.getChildCount() > 0);
		return home;
	}

	private void login(String mobile, String password) throws Exception {
		assertTrue(LoginServerTest.login(app, mobile, password));
	}

	@Test
	public void homeShowsTheServersModulesAndAWorkOpensItsPage() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		View home = home(main).getView();

		// accompaniment_5 of the seven, and the three public works, most listened first.
		LinearLayout singing = (LinearLayout) home.findViewById(R.id.ksong_singing_layout);
		assertEquals(5, singing.getChildCount());
		assertNotNull(withText(singing.getChildAt(0), "清晨练习曲"));
		assertEquals("大家都在唱", ((TextView) home.findViewById(R.id.mrl_singing_title)).getText().toString());
		Ctrl_MyGridView products = (Ctrl_MyGridView) home.findViewById(R.id.gr_ksongproduct);
		assertEquals(3, products.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.ksong_banner_layout).getVisibility());

		// Clicking the first work must open the details page carrying that work as the parcelable
		// extra.
		products.performItemClick(null, 0, 0);
		KSongDetailsActivity details = follow(main, KSongDetailsActivity.class);
		assertEquals(8002, ((KSong) details.getIntent().getParcelableExtra("details")).ksongId);
	}

	@Test
	public void anAccompanimentsRankingShowsItsWorksBestFirstAndTheMonthOnlyRecentOnes() throws Exception {
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		LinearLayout singing = (LinearLayout) home(main).getView().findViewById(R.id.ksong_singing_layout);
		// Clicking inside the first accompaniment row opens its ranking in a FullActivity.
		singing.getChildAt(0).findViewById(R.id.relcon).performClick();
		FullActivity page = follow(main, FullActivity.class);
		KSongSingleRankingFragment ranking = fragmentIn(page, KSongSingleRankingFragment.class);
		ViewPager tabs = (ViewPager) ranking.getView().findViewById(R.id.sing_ranking_viewpager);

		// Tab 0 is the month: the data file's works of 7001 are older than 30 days.
		ListView month = (ListView) tabs.getChildAt(0).findViewById(R.id.listview);
		// Switching to tab 1 makes the pager show that page and load its list.
		tabs.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ListView overall = null;
		// The overall list is whichever page's list is not the month list; if there are more than
		// two pages, the last such list is kept.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			ListView list = (ListView) tabs.getChildAt(i).findViewById(R.id.listview);
			if (list != month) {
				overall = list;
			}
		}
		final ListView all = overall;
		// The ranking loads from the server, so the test polls until the adapter is set and lists
		// both works.
		TestProcess.waitFor(() -> all.getAdapter() != null && countOf(all) == 2);
		assertEquals(8002, ((KsongCreator) all.getAdapter().getItem(0)).ksong.ksongId); // 91 points
		assertEquals(8001, ((KsongCreator) all.getAdapter().getItem(1)).ksong.ksongId); // 86 points
		assertEquals(0, countOf(month));
	}

	private static int countOf(ListView list) {
		AdapterView<?> view = list;
		// With headers or footers, ListView wraps the adapter and its count includes them, so they
		// are subtracted to leave data rows; no adapter counts as 0.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void chosenAccompanimentsAreListedNewestFirstAndOneIsDeletedWithALongPress() throws Exception {
		DefaultDAO dao = new DefaultDAO(app);
		File file = new File(app.getFilesDir(), "7002.mp3");
		new FileOutputStream(file).close();
		for (long id : new long[]{7001, 7002}) {
			KSongMusic row = new KSongMusic();
			row.song_id = id;
			row.song_name = id == 7001 ? "清晨练习曲" : "清晨小夜曲";
			// kSongtime takes the id as its value, so 7002 is the later entry and is listed first.
			row.kSongtime = id;
			// Only 7002 has a local file, so deleting that entry must delete the file as well.
			row.localFilePath = id == 7002 ? file.getAbsolutePath() : null;
			dao.insert(row);
		}
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		home(main).getView().findViewById(R.id.ksong_track_tv).performClick();
		KSongAccompanyFragment chosen = fragmentIn(follow(main, FullActivity.class), KSongAccompanyFragment.class);
		ListView list = (ListView) chosen.getView().findViewById(R.id.listview);
		assertEquals(2, countOf(list));
		assertEquals(7002, ((KSongMusic) list.getAdapter().getItem(0)).song_id);

		// The listener is called directly with no row view, for position 0, which is 7002.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The confirm button is found by its text in the dialog's window and tapped.
		tap(withText(confirm.getWindow().getDecorView(), "确定"));
		shadowOf(Looper.getMainLooper()).idle();

		List<KSongMusic> left = dao.queryToModel(KSongMusic.class, true, null, null, null);
		assertEquals(1, left.size());
		assertEquals(7001, left.get(0).song_id);
		// The missing file shows the deletion reached the disk as well as the database.
		assertFalse(file.exists());
	}

	private static boolean isPublished(Intent intent) {
		// Returns false for a null intent, so it can test a slot that is still empty.
		return intent != null && KSongPublishedActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	@Test
	public void publishingUploadsTheTakeAndShowsTheWork() throws Exception {
		login("13900000001", "secret1");
		File mix = new File(app.getFilesDir(), "take.mp3");
		byte[] bytes = new byte[3000];
		bytes[0] = 'I';
		try (FileOutputStream out = new FileOutputStream(mix)) {
			out.write(bytes);
		}
		KSongRecord take = new KSongRecord();
		take.songId = 7003;
		take.qukuSongId = 1003;
		take.ksongName = "雨天";
		take.averageScore = 88;
		take.totalScore = 176;
		take.mixFilePath = mix.getAbsolutePath();
		// totalByteLength matches the file's 3000 bytes, the size the server must record.
		take.totalByteLength = bytes.length;
		take.playTime = 2;
		// The row id returned by insert is kept on the take before the take is passed to the
		// publish screen.
		take.id = (int) new DefaultDAO(app).insert(take);
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);

		KSongPublishingActivity.show(main, take);
		KSongPublishingActivity publishing = follow(main, KSongPublishingActivity.class);
		((EditText) publishing.findViewById(R.id.ksong_publishing_desc_edittext)).setText("雨天唱给你听");
		// Read before publishing: the upload must be marked private exactly when this box is not
		// checked.
		boolean shown = ((CheckBox) publishing.findViewById(R.id.ksong_publishing_checkbox)).isChecked();
		tap(withText(publishing.getWindow().getDecorView(), "完成"));
		// Two works for member 30001 means the upload has been added after the existing one, which
		// is why get(1) below reads the new work.
		TestProcess.waitFor(() -> !server.ksong.worksOf("30001").isEmpty()
				&& server.ksong.worksOf("30001").size() == 2);

		JSONObject work = server.ksong.worksOf("30001").get(1);
		assertEquals(7003, work.getLong("songId"));
		assertEquals("雨天唱给你听", work.getString("descpt"));
		// score carries the take's average, 88, not its total of 176.
		assertEquals(88, work.getInt("score"));
		assertEquals(bytes.length, work.getInt("bytes"));
		assertEquals(!shown, work.getBoolean("isPrivate"));
		Intent[] next = new Intent[1];
		// Polled because the published screen may start only after the server replies; the array
		// keeps the last popped intent between polls, and screens started earlier are skipped.
		TestProcess.waitFor(() -> {
			while (!isPublished(next[0]) && (next[0] = shadowOf(app).getNextStartedActivity()) != null) {
				// skip the screens started before
			}
			return isPublished(next[0]);
		});
		KSongPublishedActivity published = Screens.open(KSongPublishedActivity.class, next[0]);
		assertEquals("雨天", ((TextView) published.findViewById(R.id.ksong_published_name)).getText().toString());
	}


	@Test
	public void aWorkIsPlayedCountedFavouritedAndCommented() throws Exception {
		login("13900000002", "secret2");
		// Read before the page opens, so that exactly one added listen can be checked.
		long listened = server.ksong.listens(8002);
		// Member 30001's work, as the member's page lists it.
		KSong work = works("30001", 1).get(0);
		Intent open = new Intent(app, KSongDetailsActivity.class).putExtra("details", work);
		KSongDetailsActivity details = Screens.open(KSongDetailsActivity.class, open);
		// Opening a work's page must add exactly one listen on the server.
		TestProcess.waitFor(() -> server.ksong.listens(8002) == listened + 1);

		// Favourite: the server keeps it, and the member's favourites list it.
		android.widget.ImageButton fav = (android.widget.ImageButton) details.findViewById(R.id.img_fav);
		// Taps count once the page knows whether the work is a favourite already (judge_ksong_fav).
		TestProcess.waitFor(() -> fav.getDrawable() != null
				&& shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.live_fav_nor);
		Thread.sleep(250); // taps closer than 200 ms count as one
		fav.performClick();
		// Member 30002's favourites, type 2 in works, must come to include 8002.
		TestProcess.waitFor(() -> collects("30002", 8002L));

		// A comment is sent and listed under the new comments.
		((EditText) details.findViewById(R.id.edt_comment)).setText("唱得真好");
		details.findViewById(R.id.img_send).performClick();
		ListView comments = (ListView) details.findViewById(R.id.listview_comment_new);
		// Polls until the first row of the new-comments list shows the sent text.
		TestProcess.waitFor(() -> comments.getAdapter().getCount() > 0
				&& withText(comments.getAdapter().getView(0, null, comments), "唱得真好") != null);
	}

	@Test
	public void aWorkWhoseStreamKeepsFailingIsRestartedOnceNotOverAndOver() throws Exception {
		// The work's stream never opens, and the player reports an error each time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
		KSong work = works("30001", 1).get(0);
		Screens.open(KSongDetailsActivity.class, new Intent(app, KSongDetailsActivity.class).putExtra("details", work));
		// CRPlayer keeps its MediaPlayer in a private static field, read by reflection so that
		// errors can be raised through that player's shadow.
		Field shared = CRPlayer.class.getDeclaredField("mediaPlayer");
		shared.setAccessible(true);
		MediaPlayer stream = (MediaPlayer) shared.get(null);

		shadowOf(stream).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Status.preparing, CRPlayer.getInstance().getStatus()); // tried again
		// After the single retry, each further error leaves the player in error instead of
		// preparing it again.
		for (int i = 0; i < 3; i++) {
			shadowOf(stream).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Status.error, CRPlayer.getInstance().getStatus());
		}
	}

	private boolean collects(String memberId, long ksongId) {
		try {
			// Type 2 lists the member's favourites; any failure of the request is rethrown
			// unchecked.
			for (KSong k : works(memberId, 2)) {
				if (k.ksongId == ksongId) {
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The ids a member's karaoke page lists (type 1 works, 2 favourites), read as the mine tabs read them. */
	private List<KSong> works(String memberId, int type) throws Exception {
		com.telmerex.net.imusic.CmdGetMemberKsongs cmd = new com.telmerex.net.imusic.CmdGetMemberKsongs();
		cmd.request.memberId = memberId;
		cmd.request.type = type;
		cmd.request.pageNum = 1;
		// Page 1, up to 100 rows.
		cmd.request.maxRows = 100;
		// A one-slot array lets the anonymous handler pass its result back to this method.
		Object[] reply = new Object[1];
		com.telmerex.net.NetworkManager.getInstance().connector(app, cmd, new com.telmerex.net.handler.QuietHandler(app) {
			@Override
			public void networkEnd(Object result) {
				reply[0] = result;
			}

			@Override
			public void networkError(Object request, String code, String message) {
				// An error stores its message; once the wait below ends on it, the cast throws a
				// ClassCastException.
				reply[0] = message;
			}
		});
		TestProcess.waitFor(() -> reply[0] != null);
		// A successful reply is the command itself, with its response filled in.
		return ((com.telmerex.net.imusic.CmdGetMemberKsongs) reply[0]).response.list;
	}

	@Test
	public void mineListsTheMembersWorksAndCollectedWorks() throws Exception {
		login("13900000001", "secret1");
		IMusicMainActivity main = Screens.open(IMusicMainActivity.class);
		home(main).getView().findViewById(R.id.ksong_myksong_tv).performClick();
		FullActivity page = follow(main, FullActivity.class);
		KSongMyProductFragment works = null;
		KSongMyCollectProductFragment collected = null;
		KSongMineFragment mine = fragmentIn(page, KSongMineFragment.class);
		// The check for the collect tab comes first, so even if that type extends
		// KSongMyProductFragment it is not taken as the works tab.
		for (android.support.v4.app.Fragment f : mine.getChildFragmentManager().getFragments()) {
			if (f instanceof KSongMyCollectProductFragment) {
				collected = (KSongMyCollectProductFragment) f;
			} else if (f instanceof KSongMyProductFragment) {
				works = (KSongMyProductFragment) f;
			}
		}
		assertNotNull("works tab", works);
		final KSongMyProductFragment worksTab = works;
		// The works tab loads from the server, and this member must have exactly one work, 8002.
		TestProcess.waitFor(() -> worksTab.items.size() == 1);
		assertEquals(8002, ((KSong) worksTab.items.get(0)).ksongId);
		// The collect tab is checked only when the mine page created it; its empty text must then
		// be visible with that message.
		if (collected != null) {
			final KSongMyCollectProductFragment collectedTab = collected;
			TestProcess.waitFor(() -> collectedTab.emptyText.getVisibility() == View.VISIBLE
					&& "还没有收藏作品".equals(collectedTab.emptyText.getText().toString()));
		}
	}
}
