/*
 * Runs the local-music screens under Robolectric. Each test writes its own files to the emulated
 * external storage and reads the results back through DefaultDAO and the list fragments on the
 * main screen. Each test begins from a restarted process with storage permissions granted. The
 * scan tests poll until the scan button's tag becomes "ok" before checking anything. The last two
 * tests plant a HeldRead in the metadata retriever so a background walk can be parked partway
 * through while the test cancels or leaves the screen; they then count how many songs that walk
 * went on to read.
 */
package com.telmerex.imusic.controller.localmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.localmusic.scan.DIYScanFolderActivity;
import com.telmerex.imusic.controller.localmusic.scan.ScanActivity;
import com.telmerex.imusic.controller.playlist.MyPlayListServerTest;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A full scan of the phone's storage, or of the folders the user picks, fills the MusicInfo table
 * with the songs it finds (a "name--singer" file name gives both, files under 500 KB are left
 * out); "done" opens the local music list on the main screen, which plays them, and a song's menu
 * deletes it with its file. The singers' list (from the local list's title bar) groups the songs
 * by singer. A scan cancelled, or left with its screen, stops walking the storage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalScanTest {
	/**
	 * Set in setUp after the restart; used to grant permissions, to build DefaultDAO instances and
	 * intents, and to reach MusicPlayManager.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		// Comes first so the application fetched next, and everything each test builds, belong to
		// the restarted process.
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		// Granted before any screen is built, since the scan lists files on external storage and
		// the delete removes one.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Creates the parent folders if needed and writes size zero bytes. Only the length matters to
	 * the scan: 600 and 700 KB files pass the 500 KB cutoff, and a 10 KB file does not.
	 */
	private static File file(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	@Test
	public void aFullScanFillsTheTableAndTheLocalListPlaysIt() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		// A "name--singer" name of 600 * 1024 = 614400 bytes, so it is kept and split into
		// musicName and artist.
		File first = file(music, "晨曲--示例歌手甲.mp3", 600 * 1024);
		// Sits one folder deeper, so it is only found if the walk descends into subfolders.
		file(new File(music, "album"), "示例歌手乙-夜曲.mp3", 700 * 1024);
		// Under the cutoff, so it is counted as filtered and not stored.
		file(music, "提示音.mp3", 10 * 1024);
		// Large enough, but not an .mp3, so it is neither counted nor filtered.
		file(music, "notes.txt", 600 * 1024);

		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		// Given to the scan screen before that screen is built; the later "done" click opens
		// LocalMusicFragment inside this main activity.
		ScanActivity.setImuicContext(main);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, new Intent(app, ScanActivity.class).putExtra("type", 1)).setup().get();
		TextView button = (TextView) scan.findViewById(R.id.scan_main_btn);
		// The first click starts the scan; the test then polls until the same button's tag reads
		// "ok".
		button.performClick();
		final DefaultDAO dao = new DefaultDAO(app);
		TestProcess.waitFor(() -> "ok".equals(button.getTag()));

		// Sorted by musicName, but the checks below do not rely on that order.
		List<MusicInfo> songs = dao.queryToModel(MusicInfo.class, false, null, null, "musicName asc");
		assertEquals(2, songs.size());
		// Chosen by path, not position, so the check holds whichever way the two names collate.
		MusicInfo morning = songs.get(0).path.equals(first.getPath()) ? songs.get(0) : songs.get(1);
		assertEquals("晨曲", morning.musicName);
		assertEquals("示例歌手甲", morning.artist);
		// Stored in bytes, the file's full length: 614400.
		assertEquals(600 * 1024L, morning.size);
		// Three .mp3 files seen, the 10 KB one filtered, and the .txt not counted at all.
		assertEquals("扫描到:3首歌曲\n过滤1个音频", ((TextView) scan.findViewById(R.id.scan_main_desc)).getText().toString());

		// The same button, now in its "ok" state, acts as "done" and closes the scan.
		button.performClick();
		assertTrue(scan.isFinishing());
		// Runs the posted work so the fragment transaction on main takes effect before it is
		// searched.
		shadowOf(Looper.getMainLooper()).idle();
		LocalMusicFragment local = null;
		// Keeps the last LocalMusicFragment found among main's fragments.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof LocalMusicFragment) {
				local = (LocalMusicFragment) f;
			}
		}
		assertNotNull("done opens the local music list", local);
		ListView list = (ListView) local.getView().findViewById(R.id.local_song_listview);
		// Position 0 is the header, so the songs are at positions 1 and 2.
		assertEquals(3 /* header and two songs */, list.getAdapter().getCount());
		assertEquals("(2首)", ((TextView) local.getView().findViewById(R.id.local_music_count)).getText().toString());

		// Read before the click, so the playing model can be compared by URL.
		PlayModel second = (PlayModel) list.getAdapter().getItem(2);
		list.performItemClick(null, 2, 2);
		PlayModel playing = MusicPlayManager.getInstance(app).getPlayModel();
		assertEquals(second.musicUrl, playing.musicUrl);
		// musicType 1 and a URL that is not http mark the song as played from its local file.
		assertEquals(1, playing.musicType);
		assertFalse(playing.musicUrl.startsWith("http"));

		// A song's menu deletes it, and its file.
		PlayModel firstSong = (PlayModel) list.getAdapter().getItem(1);
		// A fresh row view for position 1 is inflated just to reach its menu icon, which opens the
		// menu dialog.
		list.getAdapter().getView(1, null, list).findViewById(R.id.show_pop_window_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The menu is the grid in the newest dialog; its items are MenuDataItem rows, searched by
		// title.
		GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
		// Stays -1 if no item is titled 删除; otherwise it holds the last match.
		int delete = -1;
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("删除".equals(((MenuDataItem) menu.getAdapter().getItem(i)).title)) {
				delete = i;
			}
		}
		// Opens the confirmation dialog, whose OK button is pressed next.
		menu.performItemClick(null, delete, delete);
		shadowOf(Looper.getMainLooper()).idle();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		final TextView count = (TextView) local.getView().findViewById(R.id.local_music_count);
		// The delete finishes asynchronously, so the test polls until the count drops from 2 to 1.
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		// The remaining song moves up to the first row after the header.
		assertEquals(second, list.getAdapter().getItem(1));
		assertFalse(new File(firstSong.musicUrl).exists());
		// The row is gone from the table as well as from the list.
		assertEquals(1, dao.queryCount(MusicInfo.class, false, null, null, null));
	}

	@Test
	public void aChosenFolderIsScannedAlone() throws Exception {
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		file(music, "晨曲--示例歌手甲.mp3", 600 * 1024);
		File album = new File(music, "album");
		File night = file(album, "夜曲--示例歌手乙.mp3", 700 * 1024);

		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		scan.findViewById(R.id.scan_main_bottom_diy).performClick();
		Intent picker = shadowOf(scan).getNextStartedActivityForResult().intent;
		assertEquals(DIYScanFolderActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(scan).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("scanList", new ArrayList<String>(Arrays.asList(album.getPath()))));
		final TextView button = (TextView) scan.findViewById(R.id.scan_main_btn);
		TestProcess.waitFor(() -> "ok".equals(button.getTag()));

		List<MusicInfo> songs = new DefaultDAO(app).queryToModel(MusicInfo.class, false, null, null, null);
		assertEquals(1, songs.size());
		assertEquals(night.getPath(), songs.get(0).path);
		assertEquals("夜曲", songs.get(0).musicName);
	}

	@Test
	public void theSingersListGroupsTheSongsAndOpensASingersSongs() throws Exception {
		// Rows go straight into the table here, so no scan runs and the 500 KB cutoff does not
		// apply to these 1 KB files.
		DefaultDAO dao = new DefaultDAO(app);
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		// Two of the three songs share a singer, so the singers' list should show 2 groups, the
		// first with 2 songs.
		String[][] songs = {{"晨曲", "示例歌手甲"}, {"夜曲", "示例歌手乙"}, {"雨天", "示例歌手甲"}};
		for (String[] song : songs) {
			MusicInfo info = new MusicInfo();
			info.path = file(music, song[0] + ".mp3", 1024).getPath();
			info.musicName = song[0];
			info.artist = song[1];
			info.isFilter = "1";
			dao.insert(info);
		}
		// The side menu's 本地音乐, then its title bar's 歌手.
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 10, 10);
		// Lets the side-menu click's fragment change complete before the container is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The container now holds the local list, whose title bar carries the 歌手 entry.
		LocalMusicFragment local = (LocalMusicFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		assertEquals("本地音乐", local.getTitleBar().getTitle());
		// Returns true only if a view with that text was found and clicked.
		assertTrue(MyPlayListServerTest.clickText(local.getView(), "歌手"));
		shadowOf(Looper.getMainLooper()).idle();
		Fragment singers = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
		final ListView list = (ListView) singers.getView().findViewById(R.id.local_song_listview);
		// The singers' list fills asynchronously; it is awaited at exactly two rows, one per
		// singer.
		TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("示例歌手甲", ((TextView) first.findViewById(R.id.name)).getText().toString());
		assertEquals("2首", ((TextView) first.findViewById(R.id.num)).getText().toString());

		// Opening the first group should show that singer's two songs.
		list.performItemClick(first, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		LocalMusicOtherSongFragment own = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// An exact class match, so an instance of any subclass would not be taken.
			if (f.getClass() == LocalMusicOtherSongFragment.class) {
				own = (LocalMusicOtherSongFragment) f;
			}
		}
		assertNotNull("a singer's songs open", own);
		assertEquals("(2首)", ((TextView) own.getView().findViewById(R.id.local_music_count)).getText().toString());
	}

	/**
	 * The two songs' tags cannot be read (their names give them instead). The first read holds its
	 * walk until let go, whatever interrupts it; each read notes its walk.
	 */
	private static final class HeldRead extends RuntimeException {
		/**
		 * reached opens when the first walk parks; go opens only in release.
		 */
		final CountDownLatch reached = new CountDownLatch(1), go = new CountDownLatch(1);
		/**
		 * Synchronized because walk threads append while the test thread reads.
		 */
		final List<Thread> walks = Collections.synchronizedList(new ArrayList<Thread>());

		/**
		 * Writes both songs (each over the cutoff) and registers this one instance as the error
		 * the shadow retriever throws for either path.
		 */
		HeldRead() throws Exception {
			File music = new File(Environment.getExternalStorageDirectory(), "Music");
			for (File song : new File[]{file(music, "晨曲--示例歌手甲.mp3", 600 * 1024),
					file(new File(music, "album"), "夜曲--示例歌手乙.mp3", 700 * 1024)}) {
				ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(song.getPath()), this);
			}
		}

		/**
		 * Records the calling thread. Only the first thread recorded parks here; every later
		 * thread returns at once.
		 */
		@Override
		public void printStackTrace() {
			walks.add(Thread.currentThread());
			boolean interrupted = false;
			// The loop waits again after an interrupt, so interrupting the parked walk does not
			// free it; only go opening does.
			while (walks.get(0) == Thread.currentThread() && go.getCount() > 0) {
				// Counting down again on a later pass does nothing, since the latch is already at
				// zero.
				reached.countDown();
				try {
					go.await();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
			// The interrupt is restored once freed, so the walk still sees any cancel that arrived
			// while it was parked.
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}

		/** Lets the held walk go on and returns how many songs it read in all. */
		int release() throws InterruptedException {
			// Needs reached to have opened first; with no walk recorded, get(0) throws.
			Thread first = walks.get(0);
			go.countDown();
			// Waits up to 5 seconds for that walk's thread to finish.
			first.join(5000);
			// For example, 1 means the held read was that walk's last; 2 would mean it read the
			// second song after being freed.
			return Collections.frequency(walks, first);
		}
	}

	@Test
	public void aCancelledWalkStopsWhenTheNextScanStarts() throws Exception {
		// Built before the screen, so both songs exist and are armed when the scan starts.
		HeldRead held = new HeldRead();
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
		final TextView button = (TextView) scan.findViewById(R.id.scan_main_btn);
		button.performClick();
		// Fails the test if no walk reaches a song within 10 seconds.
		assertTrue(held.reached.await(10, TimeUnit.SECONDS));
		// Cancel while the walk is inside a folder, then scan again; the new scan finishes.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The second click cancels the parked walk.
		button.performClick();
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		// The third click starts a new walk; it is not the first thread recorded, so it passes
		// both reads and finishes.
		button.performClick();
		TestProcess.waitFor(() -> "ok".equals(button.getTag()));
		// Freeing the cancelled walk must not let it read the second song.
		assertEquals("the cancelled walk reads no further song", 1, held.release());
	}

	@Test
	public void leavingTheScreenStopsItsWalk() throws Exception {
		HeldRead held = new HeldRead();
		// The controller is kept so the screen's pause, stop and destroy can be driven by the
		// test.
		ActivityController<ScanActivity> screen = Robolectric.buildActivity(ScanActivity.class).setup();
		screen.get().findViewById(R.id.scan_main_btn).performClick();
		assertTrue(held.reached.await(10, TimeUnit.SECONDS));
		// Back is pressed while the walk is still parked; the lifecycle calls follow.
		screen.get().onBackPressed();
		screen.pause().stop().destroy();
		// As in the cancel test, 1 means the walk read nothing after the screen was gone.
		assertEquals("the walk ends with the screen", 1, held.release());
	}
}
