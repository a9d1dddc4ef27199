/*
 * Starts an authorised replacement server before each test and stops it after. The song test
 * downloads two songs through their menus, waiting on the database's finished rows, and checks the
 * saved file and the server's download count. It then opens 下载管理 from the side menu, plays a row,
 * and deletes one song from its row's pop-up and the other from the edit page, waiting for the
 * count text after each. The MV test calls downloadMv directly with a handler that records the
 * message code, then checks the row, the list, the player intent, the repeat toast and the
 * deletion.
 */
package com.telmerex.imusic.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.telmerex.imusic.controller.playlist.MyPlayListServerTest;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Songs downloaded from their menus: the replacement server gives the address and the sound, the
 * file lands in the save folder (and the server is told), 下载管理 lists them and plays the file;
 * a row's menu deletes one with its file, and the edit page deletes the other (the count follows
 * each at once). An MV downloaded from its player is listed by 下载管理's MV entry and plays its
 * file; it is not fetched twice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadedSongsServerTest {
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
	 * Drains the main looper first so pending fragment transactions have run, then returns the
	 * first top-level fragment of the wanted type, or null; nested child fragments are not
	 * searched.
	 */
	private static <T> T shown(IMusicMainActivity main, Class<T> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return null;
	}

	private List<DownloadInfo> finished(DefaultDAO dao) {
		// Finished downloads are the rows whose state column equals STATE_END.
		return dao.queryToModel(DownloadInfo.class, false, "state=?", new String[]{String.valueOf(DownloadInfo.STATE_END)}, null);
	}

	/** The side menu's 下载管理. */
	private static DownloadedFragment openDownloads(IMusicMainActivity main) {
		((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 11, 11);
		return shown(main, DownloadedFragment.class);
	}

	/** A list page's edit button, its first row ticked, 删除 and 确定. */
	private static void deleteTheFirstOnTheEditPage(IMusicMainActivity main, View listPage) throws Exception {
		// The edit button brings up a DownloadEditFragment; clicking the first row's edit layout
		// ticks that row.
		listPage.findViewById(R.id.edit).performClick();
		DownloadEditFragment edit = shown(main, DownloadEditFragment.class);
		assertNotNull(edit);
		ListView editList = (ListView) edit.getView().findViewById(R.id.local_edit_listview);
		editList.getAdapter().getView(0, null, editList).findViewById(R.id.music_edit_layout).performClick();
		// The delete button sits in the page's bottom pop-up.
		Field delete = DownloadEditFragment.class.getDeclaredField("deleteButton");
		// deleteButton is private, so reflection makes it reachable before it is clicked.
		delete.setAccessible(true);
		((TextView) delete.get(edit)).performClick();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
	}

	@Test
	public void downloadFromTheMenuThenPlayOfflineAndDelete() throws Exception {
		final IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		final DefaultDAO dao = new DefaultDAO(app);
		// Songs 1001 and 1002 are downloaded in turn; after each, the wait expects id − 1000
		// finished rows, so first 1 and then 2.
		for (long id : new long[]{1001, 1002}) {
			MyPlayListServerTest.songMenu(main, id, "歌" + id, 0, 2);
			TestProcess.waitFor(() -> finished(dao).size() == id - 1000);
		}
		// The later song's row supplies the saved path and the expected size to check against the
		// file on disk.
		DownloadInfo row = dao.queryToModel(DownloadInfo.class, false, "resID=?", new String[]{"1002"}, null).get(0);
		File file = new File(row.savePath);
		assertTrue(row.savePath, file.exists());
		assertEquals(row.fileSize, file.length());
		assertTrue("an mp3 of the song's tone", file.length() > 1000);
		// The report reaches the server on its own, so it is waited for rather than asserted; it
		// must count exactly one download of type 5, id 1002.
		TestProcess.waitFor(() -> server.myMusic.downloadCount(5, 1002) == 1);

		final DownloadedFragment list = openDownloads(main);
		ListView listView = (ListView) list.getView().findViewById(R.id.local_song_listview);
		final TextView count = (TextView) list.getView().findViewById(R.id.local_music_count);
		assertEquals("(2首)", count.getText().toString());
		// List positions run one past dataList indices here: position 1 plays dataList's first
		// entry (the 1002 song), and adapter position 2 below is dataList's second.
		listView.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		PlayModel playing = MusicPlayManager.getInstance(app).getPlayModel();
		assertEquals("the file is played, not the address", row.savePath, playing.musicUrl);
		assertEquals(1, playing.musicType);

		// The other song is deleted with its file from its row's menu: the count follows.
		File other = new File(list.dataList.get(1).savePath);
		listView.getAdapter().getView(2, null, listView).findViewById(R.id.show_pop_window_icon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
		// The pop-up's grid is searched by title, so the delete item is found wherever it sits in
		// the menu.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			if ("删除".equals(((MenuDataItem) menu.getAdapter().getItem(i)).title)) {
				menu.performItemClick(null, i, i);
			}
		}
		// Idling lets the confirm dialog open, so it is the latest dialog when its OK button is
		// taken.
		shadowOf(Looper.getMainLooper()).idle();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));
		assertFalse(other.exists());

		deleteTheFirstOnTheEditPage(main, list.getView());
		// The last delete must remove both the file and every DownloadInfo row, whatever its
		// state.
		TestProcess.waitFor(() -> !file.exists() && dao.queryToModel(DownloadInfo.class, false, null, null, null).isEmpty());
		assertFalse(file.exists());
		TestProcess.waitFor(() -> list.dataList.isEmpty());
		TestProcess.waitFor(() -> "(0首)".equals(count.getText().toString()));
	}

	@Test
	public void anMvDownloadedFromThePlayerIsListedAndPlaysItsFile() throws Exception {
		final IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		// A one-element array lets the handler, an inner class, store the message code where the
		// wait's lambda can read it.
		final int[] result = new int[1];
		Handler done = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				result[0] = msg.what;
			}
		};
		// As the MV player's download button does.
		DownloadManager.getInstance().downloadMv(main, 1201L, "mv", null, done, true);
		// Waits for the handler to receive code 1; the checks that follow expect a finished MV
		// row.
		TestProcess.waitFor(() -> result[0] == 1);
		final DefaultDAO dao = new DefaultDAO(app);
		// MV rows carry resType 6, the same type the server's download count is checked with
		// below.
		List<DownloadInfo> rows = dao.queryToModel(DownloadInfo.class, false, "resType=?", new String[]{"6"}, null);
		assertEquals(1, rows.size());
		assertEquals(DownloadInfo.STATE_END, rows.get(0).state);
		assertTrue(new File(rows.get(0).savePath).length() > 1000);
		TestProcess.waitFor(() -> server.myMusic.downloadCount(6, 1201) == 1);

		// 下载管理 lists the songs; its MV entry lists the MVs.
		openDownloads(main).getView().findViewById(R.id.downloaded_mv).performClick();
		DownloadedMvFragment list = shown(main, DownloadedMvFragment.class);
		assertEquals("1首MV", ((TextView) list.getView().findViewById(R.id.random_textview)).getText().toString());
		((ListView) list.getView().findViewById(R.id.local_song_listview)).performItemClick(null, 1, 1);
		// Robolectric records started activities instead of launching them, so the player intent
		// is read back from the shadow.
		Intent player = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoIjkPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals(rows.get(0).savePath, player.getExtras().getString("mvPath"));

		// A second request for the same MV id gives a toast instead of starting a new download.
		DownloadManager.getInstance().downloadMv(main, 1201L, "mv", null, done, true);
		assertEquals("MV已下载", ShadowToast.getTextOfLatestToast());

		// Ticked and deleted on the edit page, the MV leaves the list's count at once.
		TextView count = (TextView) list.getView().findViewById(R.id.random_textview);
		deleteTheFirstOnTheEditPage(main, list.getView());
		TestProcess.waitFor(() -> "0首MV".equals(count.getText().toString()));
	}
}
