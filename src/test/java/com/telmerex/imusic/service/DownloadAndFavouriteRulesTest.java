/*
 * Checks two read-only rules against rows written straight through DefaultDAO: DownloadManager
 * says whether a song is downloaded, which quality it has and where its local file is, and
 * FavoriteManager says whether a song is a favourite and toggles the flag of a local one. Each
 * test starts from TestProcess.restart(), writes real files into the app's files directory and
 * matching rows into the database, and only then asks the managers, whose answers come from what
 * the test wrote.
 */
package com.telmerex.imusic.service;

import com.telmerex.imusic.TestProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayModel;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * What counts as downloaded (a finished row whose file is still there; lossless by its
 * extension) and as a favourite (an online row of the favourites group, or a local file's flag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadAndFavouriteRulesTest {

	@Before
	public void newProcess() throws Exception {
		TestProcess.restart();
	}

	/**
	 * Creates a one-byte file so it really exists on disk; its path is what the download and music
	 * rows point at.
	 */
	private static File file(Context context, String name) throws Exception {
		File f = new File(context.getFilesDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(1);
		out.close();
		return f;
	}

	/**
	 * Builds a download row whose savePath is the file it stands for; state decides whether the
	 * row counts as finished.
	 */
	private static DownloadInfo download(long resId, String name, String singer, String path, int state) {
		DownloadInfo info = new DownloadInfo();
		info.resID = resId;
		info.resType = 5;
		info.musicName = name;
		info.artist = singer;
		info.savePath = path;
		info.state = state;
		return info;
	}

	@Test
	public void aSongIsDownloadedOnlyWhileItsFinishedFileExists() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DefaultDAO dao = new DefaultDAO(context);
		File mp3 = file(context, "a.mp3");
		File flac = file(context, "b.flac");
		// Four rows, one per case: 11 finished with its .mp3 present, 12 finished with a .flac, 13
		// finished but its file was never created, 14 with a real file but still in the start
		// state.
		dao.insert(download(11, "A", "S", mp3.getPath(), DownloadInfo.STATE_END));
		dao.insert(download(12, "B", "S", flac.getPath(), DownloadInfo.STATE_END));
		dao.insert(download(13, "C", "S", new File(context.getFilesDir(), "gone.mp3").getPath(), DownloadInfo.STATE_END));
		dao.insert(download(14, "D", "S", file(context, "d.mp3").getPath(), DownloadInfo.STATE_START));

		DownloadManager dm = DownloadManager.getInstance();
		// The lookup needs name and singer together, so "A" with another singer has no row; C
		// fails because its file is missing, D because its row is not finished.
		assertTrue(dm.isDoenload(context, "A", "S"));
		assertFalse(dm.isDoenload(context, "A", "other singer"));
		assertFalse(dm.isDoenload(context, "C", "S"));
		assertFalse(dm.isDoenload(context, "D", "S"));
		// Quality is told by the path's extension: row 11 (.mp3) counts only as the other bit
		// rate, row 12 (.flac) only as the 640 one.
		assertTrue(dm.existOtherBitDownLoadInfo(context, 11));
		assertFalse(dm.exist640BitDownLoadInfo(context, 11));
		assertTrue(dm.exist640BitDownLoadInfo(context, 12));
		assertFalse(dm.existOtherBitDownLoadInfo(context, 12));

		PlayModel model = new PlayModel();
		model.resID = 11;
		// The path comes from the finished row with the model's resID; row 13 gives null because
		// its file does not exist.
		assertEquals(mp3.getPath(), dm.getMusicLocalFilePath(context, model));
		model.resID = 13;
		assertEquals(null, dm.getMusicLocalFilePath(context, model));
	}

	@Test
	public void favouritesAreOnlineRowsOrTheLocalFlag() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DefaultDAO dao = new DefaultDAO(context);
		// Only the row in the favourites group counts; row 502 is a similar online row but its
		// parentId puts it in the listen history.
		OnlineResource fav = new OnlineResource();
		fav.resId = 501;
		fav.resType = 5;
		fav.parentId = OnlineResource.GROUP_FAVOURITE;
		dao.insert(fav);
		OnlineResource history = new OnlineResource();
		history.resId = 502;
		history.parentId = OnlineResource.GROUP_LISTEN_HISTORY;
		dao.insert(history);
		// A local song is a MusicInfo row keyed by its file path; the PlayModel below finds it
		// through musicUrl alone.
		MusicInfo local = new MusicInfo();
		local.path = file(context, "local.mp3").getPath();
		local.musicName = "L";
		dao.insert(local);

		FavoriteManager fm = FavoriteManager.getInstance(context);
		assertTrue(fm.hasOnlineFavourite(501));
		assertFalse(fm.hasOnlineFavourite(502));
		PlayModel online = new PlayModel();
		online.resID = 501;
		assertTrue(fm.playModelIsFav(online));

		PlayModel localModel = new PlayModel();
		localModel.musicUrl = local.path;
		assertFalse(fm.playModelIsFav(localModel));
		// Flagging and unflagging pass a null handler, and the check right after each call already
		// sees the change.
		fm.favoritePlayModel(localModel, null);
		assertTrue(fm.playModelIsFav(localModel));
		fm.delFavorite(localModel, null);
		assertFalse(fm.playModelIsFav(localModel));
	}
}
