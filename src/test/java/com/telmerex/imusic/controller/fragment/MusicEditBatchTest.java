/*
 * Checks the batch editor as reached from two lists. Each test restarts the process. The
 * local-song test needs no server and works on files it writes to external storage, while the
 * favourites test starts an authorised server and signs in. Both open the editor from the list's
 * edit button, find it with a recursive fragment search, tick rows and press a private bottom
 * button through choose(), then check the database and the files.
 */
package com.telmerex.imusic.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.localmusic.LocalMusicFragment;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.Ring;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The batch editor opened from a song list's edit button: the chosen local songs are deleted with
 * their files; the chosen favourites are downloaded from the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MusicEditBatchTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Searches depth first: each fragment is checked, then its child fragments. A fragment with no
	 * host is not descended into, since asking a detached fragment for its child manager throws.
	 */
	private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
			T inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** Ticks the rows, then presses the bottom button that the page keeps in its pop-up. */
	private static void choose(MusicEditFragment edit, String button, int... rows) throws Exception {
		ListView list = (ListView) edit.getView().findViewById(R.id.local_edit_listview);
		for (int row : rows) {
			// Each row is ticked by clicking the view the adapter builds for it, not a view on
			// screen.
			list.getAdapter().getView(row, null, list).performClick();
		}
		// button names a private TextView field of MusicEditFragment, which is read by reflection.
		Field field = MusicEditFragment.class.getDeclaredField(button);
		field.setAccessible(true);
		((TextView) field.get(edit)).performClick();
	}

	/**
	 * Writes a 1024-byte file under Music on external storage and inserts a MusicInfo that points
	 * to it, so the page lists the song and a delete can be checked on disk.
	 */
	private MusicInfo local(DefaultDAO dao, String name) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Music");
		dir.mkdirs();
		File file = new File(dir, name + ".mp3");
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1024]);
		out.close();
		MusicInfo info = new MusicInfo();
		info.path = file.getPath();
		info.musicName = name;
		info.artist = "示例歌手甲";
		info.pinyin = name;
		info.isFilter = "1";
		dao.insert(info);
		return info;
	}

	@Test
	public void chosenLocalSongsAreDeletedWithTheirFiles() throws Exception {
		// A phone with its storage card in: deleting the files is offered, and ticked.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// All three songs are inserted before the activity is built, so the page lists them from
		// its first load.
		DefaultDAO dao = new DefaultDAO(app);
		MusicInfo a = local(dao, "a");
		MusicInfo b = local(dao, "b");
		MusicInfo c = local(dao, "c");
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		LocalMusicFragment songs = new LocalMusicFragment();
		main.addFragment(songs);
		shadowOf(Looper.getMainLooper()).idle();
		final TextView count = (TextView) songs.getView().findViewById(R.id.local_music_count);
		// All three inserted songs are counted before editing starts.
		assertEquals("(3首)", count.getText().toString());

		songs.getView().findViewById(R.id.edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MusicEditFragment edit = find(main.getSupportFragmentManager(), MusicEditFragment.class);
		assertNotNull(edit);
		// Rows 0 and 2 are a and c, as the file checks below show; b is left.
		choose(edit, "bottomDelView", 0, 2);
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		// Deleting the two rows leaves "(1首)" on the list.
		TestProcess.waitFor(() -> "(1首)".equals(count.getText().toString()));

		// The files go with the rows: a and c are gone from disk, b is kept, and b is the only
		// MusicInfo left.
		assertFalse(new File(a.path).exists());
		assertTrue(new File(b.path).exists());
		assertFalse(new File(c.path).exists());
		List<MusicInfo> left = dao.queryToModel(MusicInfo.class, false, null, null, null);
		assertEquals(1, left.size());
		assertEquals(b.path, left.get(0).path);
	}

	@Test
	public void chosenFavouritesAreDownloaded() throws Exception {
		// This test alone needs the server, so it starts it itself and stops it in finally even
		// when an assertion fails.
		ReplacementServer server = TestProcess.startAuthorised(app);
		try {
			assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
			TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
			IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			FavouriteFragment favourites = find(main.getSupportFragmentManager(), FavouriteFragment.class);
			final TextView count = (TextView) favourites.getView().findViewById(R.id.local_music_count);
			for (long id : new long[]{1001, 1002, 1003}) {
				Ring ring = new Ring();
				ring.resId = id;
				ring.resType = 5;
				ring.resName = "歌" + id;
				FavoriteManager.getInstance(app).favoritePlayModel(DataConverter.RingToPlayModule(ring, 0, false), null);
				// The count follows each favourite: id 1002 gives 1002 - 1000 = 2, so the wait
				// expects "(2首)".
				final String shown = "(" + (id - 1000) + "首)";
				TestProcess.waitFor(() -> shown.equals(count.getText().toString()));
			}

			favourites.getView().findViewById(R.id.edit).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			MusicEditFragment edit = find(main.getSupportFragmentManager(), MusicEditFragment.class);
			assertNotNull(edit);
			// Newest first: 1003, 1002, 1001; the first and the last are chosen.
			choose(edit, "bottomDelView", 0, 2);
			// On this list the bottom button leads to downloads; the wait holds until two
			// DownloadInfo rows reach STATE_END.
			final DefaultDAO dao = new DefaultDAO(app);
			TestProcess.waitFor(() -> dao.queryCount(DownloadInfo.class, false, "state=?",
					new String[]{String.valueOf(DownloadInfo.STATE_END)}, null) == 2);
			// Sorted by resID, the two downloads are 1001 and 1003, the last and first rows of the
			// newest-first editor.
			List<DownloadInfo> rows = dao.queryToModel(DownloadInfo.class, false, null, null, "resID asc");
			assertEquals(2, rows.size());
			assertEquals(1001, rows.get(0).resID);
			assertEquals(1003, rows.get(1).resID);
			// The saved file of 1003 holds more than 1000 bytes, so content was fetched from the
			// server.
			assertTrue(new File(rows.get(1).savePath).length() > 1000);
		} finally {
			server.stop();
		}
	}
}
