/*
 * Keeps one shared manager that turns song and MV requests into rows of the DownloadInfo table and
 * into file transfers run by DownloadFileUtil. Songs without a URL, and every MV not already on
 * disk, first get one from the server through CmdGetRing or CmdGetMvUrl. startFileDownload then
 * writes the row as running, starts the transfer and records its token in downloadFlags. A
 * main-thread handler folds progress, completion, failure and cancellation back into the row.
 * Completion is reported to the server, to the weakly held finished listeners and to
 * FavoriteManager's change listeners on the main thread, and the query helpers say whether and
 * where a finished file still exists on disk.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMvUrl;
import com.telmerex.net.imusic.CmdGetRing;
import com.telmerex.net.imusic.CmdResDownLoadNotify;
import com.telmerex.net.util.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads songs and MVs into the music and MV download folders. Each download is a row of the
 * DownloadInfo table (state 1 running, 2 paused, 3 finished, 4 failed); a song without a URL first
 * asks the server for one at the download quality setting. A finished download is reported to
 * the server and to the DownloadFinishedListeners.
 */
public class DownloadManager {
	private static final String TAG = "DownloadManager";
	/** Resource type of an MV download. */
	public static final int RES_TYPE_MV = 6;
	/** Bit value of a lossless download. */
	public static final int BIT_LOSSLESS = 640;

	private static DownloadManager instance;
	/** The screen that started the last download, for logging. */
	private String flag;
	/**
	 * Maps resID to the token that DownloadFileUtil.download returned; a key is present while that
	 * download runs. Every access is synchronized on the map.
	 */
	private final HashMap<Long, String> downloadFlags = new HashMap<Long, String>();
	/**
	 * Weak references, so a registered screen can still be collected without unregistering.
	 * Cleared entries are skipped on notify and pruned on remove.
	 */
	private final List<WeakReference<DownloadFinishedListener>> finishedListeners = new ArrayList<WeakReference<DownloadFinishedListener>>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public interface DownloadFinishedListener {
		void onDownloadFinished(long resID);
	}

	public void addDownloadFinishedListener(DownloadFinishedListener listener) {
		synchronized (finishedListeners) {
			// Registration is idempotent: a listener already held, compared by identity, is not
			// added twice.
			for (WeakReference<DownloadFinishedListener> ref : finishedListeners) {
				if (ref.get() == listener) {
					return;
				}
			}
			finishedListeners.add(new WeakReference<DownloadFinishedListener>(listener));
		}
	}

	public void removeDownLoadFinishedListener(DownloadFinishedListener listener) {
		synchronized (finishedListeners) {
			List<WeakReference<DownloadFinishedListener>> invalid = new ArrayList<WeakReference<DownloadFinishedListener>>();
			for (WeakReference<DownloadFinishedListener> ref : finishedListeners) {
				// Also drops entries whose listener has been collected.
				if (ref.get() == null || ref.get() == listener) {
					invalid.add(ref);
				}
			}
			finishedListeners.removeAll(invalid);
		}
	}

	private void notifyDownloadFinished(long resID) {
		// Collects the live listeners under the lock and calls them after releasing it. A listener
		// that registers or unregisters during the call therefore does not change the list being
		// iterated.
		List<DownloadFinishedListener> live = new ArrayList<DownloadFinishedListener>();
		synchronized (finishedListeners) {
			for (WeakReference<DownloadFinishedListener> ref : finishedListeners) {
				if (ref.get() != null) {
					live.add(ref.get());
				}
			}
		}
		for (DownloadFinishedListener l : live) {
			l.onDownloadFinished(resID);
		}
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * Tells the favourites and the download lists that the set of downloaded songs changed. Their
	 * listeners redraw lists, so they are told on the main thread: deleting songs calls this from
	 * MusicInfoManager's own thread.
	 */
	public void notifyDownloadCountChanged() {
		// Prefers the context kept by the first download and falls back to the application object;
		// with neither, nothing is notified.
		final Context context = appContext != null ? appContext : ImusicApplication.getInstence();
		if (context != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					FavoriteManager.getInstance(context).notifyFavoriteChangeListener();
				}
			});
		}
	}

	private Context appContext;

	private void keepContext(Context context) {
		if (appContext == null && context != null) {
			// Only the first non-null context is kept, and as its application context, so no
			// screen is held.
			appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
	}

	private static boolean finishedFileExists(DownloadInfo info) {
		// A row counts only when it is marked finished and its file is still on disk, so a deleted
		// file makes the song count as not downloaded.
		return info.state == DownloadInfo.STATE_END && !TextUtils.isEmpty(info.savePath) && FileUtil.fileExists(info.savePath);
	}

	private static boolean isLossless(DownloadInfo info) {
		if (info.bit == BIT_LOSSLESS) {
			return true;
		}
		// Without the 640 bit value, the file extension decides, case-insensitively:
		// "/music/A-B.FLAC" lowers to ".flac" and counts as lossless, while ".mp3" does not.
		String path = info.savePath == null ? "" : info.savePath.toLowerCase();
		return path.endsWith(".flac") || path.endsWith(".ape") || path.endsWith(".wav");
	}

	private List<DownloadInfo> getSongDownloads(Context context, long resId) {
		// Every non-MV row of the resource. An empty list replaces a null result so callers can
		// loop directly.
		List<DownloadInfo> list = new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "resID=? and resType<>?",
				new String[] { String.valueOf(resId), String.valueOf(RES_TYPE_MV) }, null);
		return list == null ? new ArrayList<DownloadInfo>() : list;
	}

	/** Whether a song of this name and singer has been downloaded and its file is still there. */
	public boolean isDoenload(Context context, String musicName, String singerName) {
		if (context == null || musicName == null) {
			return false;
		}
		List<DownloadInfo> list;
		// With no singer, the match is by song name alone, so any singer's finished copy counts.
		if (singerName == null) {
			list = new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "musicName=? and state=?",
					new String[] { musicName, String.valueOf(DownloadInfo.STATE_END) }, null);
		} else {
			list = new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "musicName=? and artist=? and state=?",
					new String[] { musicName, singerName, String.valueOf(DownloadInfo.STATE_END) }, null);
		}
		if (list != null) {
			for (DownloadInfo info : list) {
				if (finishedFileExists(info)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether a lossless copy of the song has been downloaded. */
	public boolean exist640BitDownLoadInfo(Context context, long resId) {
		for (DownloadInfo info : getSongDownloads(context, resId)) {
			if (finishedFileExists(info) && isLossless(info)) {
				return true;
			}
		}
		return false;
	}

	/** Whether a standard or high quality (not lossless) copy of the song has been downloaded. */
	public boolean existOtherBitDownLoadInfo(Context context, long resId) {
		for (DownloadInfo info : getSongDownloads(context, resId)) {
			if (finishedFileExists(info) && !isLossless(info)) {
				return true;
			}
		}
		return false;
	}

	/** The downloaded file of the song, or null when it has none. */
	public String getMusicLocalFilePath(Context context, PlayModel model) {
		if (context == null || model == null) {
			return null;
		}
		List<DownloadInfo> list;
		// Online songs are matched by resource id and local ones by name and singer. The first
		// finished row whose file exists wins.
		if (model.resID > 0) {
			list = getSongDownloads(context, model.resID);
		} else if (model.musicName != null && model.songerName != null) {
			list = new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "musicName=? and artist=?",
					new String[] { model.musicName, model.songerName }, null);
		} else {
			return null;
		}
		if (list != null) {
			for (DownloadInfo info : list) {
				if (finishedFileExists(info)) {
					return info.savePath;
				}
			}
		}
		return null;
	}

	/**
	 * The download path of a song without its extension ("<download dir>/<name>-<singer>"): the
	 * lyric and picture files are stored next to it.
	 */
	public String getMusicDowanloadPath(Context context, long resId, String musicName, String singerName) {
		PlayModel item = new PlayModel();
		item.resID = resId;
		item.musicName = musicName;
		item.songerName = singerName;
		String path = FileUtils.getMusicDownloadPath(context, item);
		// Cuts at the last dot: ".../Song-Singer.mp3" gives ".../Song-Singer".
		return path.substring(0, path.lastIndexOf('.'));
	}

	public void downloadAll(Context context, List<DownloadInfo> infos) {
		if (infos == null) {
			return;
		}
		for (DownloadInfo info : infos) {
			// Each item goes through download's own checks, so one item turned away does not stop
			// the rest.
			download(context, info);
		}
	}

	/**
	 * Downloads a song. Without a URL the server is asked for one first, at the download quality
	 * set for the current network.
	 */
	public void download(final Context context, final DownloadInfo info) {
		if (context == null || info == null) {
			return;
		}
		keepContext(context);
		Log.d(TAG, "download " + info.musicName + " from " + flag);
		boolean running;
		synchronized (downloadFlags) {
			running = downloadFlags.containsKey(info.resID);
		}
		// Only positive resource ids are guarded against a second start; a song without an id may
		// be started again.
		if (info.resID > 0 && running) {
			AppUtils.showToast(context, "歌曲正在下载中");
			return;
		}
		if (!NetworkUtil.isNetworkConnectivity(context)) {
			AppUtils.showToastWarn(context, "网络连接失败，无法下载");
			return;
		}
		if (!TextUtils.isEmpty(info.downloadUrl)) {
			startDownload(context, info);
			return;
		}
		final CmdGetRing cmd = new CmdGetRing();
		cmd.request.kind = 4;
		cmd.request.resId = info.resID;
		cmd.request.resType = 5;
		cmd.request.parentId = info.parentId;
		cmd.request.parentPath = info.parentPath;
		// The quality comes from the Wi-Fi or the mobile setting, depending on the current network
		// type.
		if ("wifi".equals(NetworkUtil.getNetworkType(context))) {
			cmd.request.bitRate = SettingManager.getInstance().getDownloadSoundQuality(context);
		} else {
			cmd.request.bitRate = SettingManager.getInstance().getDownloadMobSoundQuality(context);
		}
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				String url = cmd.response.fullListUrl;
				// No row is written when the server gives no URL, so nothing appears in the
				// download list.
				if (TextUtils.isEmpty(url)) {
					AppUtils.showToastWarn(context, "歌曲下载地址获取失败");
					return;
				}
				info.downloadUrl = url;
				// Only empty name and singer fields are filled from the reply; values already
				// given are kept, and they decide the save path.
				if (TextUtils.isEmpty(info.musicName)) {
					info.musicName = cmd.response.songer;
				}
				if (TextUtils.isEmpty(info.artist)) {
					info.artist = cmd.response.singger;
				}
				startDownload(context, info);
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				AppUtils.showToastWarn(context, errorInfo == null ? "歌曲下载地址获取失败" : errorInfo);
			}
		});
	}

	/**
	 * Downloads an MV at the download quality setting into the MV folder. handler (may be null)
	 * gets what 1 when the file is complete, 4 on failure.
	 */
	public void downloadMv(final Context context, final Long resId, final String parentPath, final String picUrl, final Handler handler,
			final boolean showToast) {
		if (context == null || resId == null) {
			return;
		}
		keepContext(context);
		List<DownloadInfo> exist = new DefaultDAO(context).queryToModel(DownloadInfo.class, false, "resID=? and resType=?",
				new String[] { String.valueOf(resId), String.valueOf(RES_TYPE_MV) }, null);
		// An MV whose finished file still exists is not fetched again. A row without its file
		// falls through and is downloaded anew.
		if (exist != null) {
			for (DownloadInfo info : exist) {
				if (finishedFileExists(info)) {
					if (showToast) {
						AppUtils.showToast(context, "MV已下载");
					}
					return;
				}
			}
		}
		final CmdGetMvUrl cmd = new CmdGetMvUrl();
		cmd.request.resId = resId;
		cmd.request.parentId = 0L;
		cmd.request.source = "download";
		// MVs always use the Wi-Fi download quality setting, whatever the network.
		cmd.request.bitRate = SettingManager.getInstance().getDownloadSoundQuality(context);
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				String url = cmd.response.mvUrl;
				if (TextUtils.isEmpty(url)) {
					if (showToast) {
						AppUtils.showToast(context, "无效mv地址!");
					}
					return;
				}
				DownloadInfo info = new DownloadInfo();
				info.resID = resId;
				info.resType = RES_TYPE_MV;
				info.parentPath = parentPath;
				info.downloadUrl = url;
				// The name of an MV row is its resource id, resJson carries the picture URL, and
				// the file is "<MV dir>/<resId>.mp4".
				info.musicName = String.valueOf(resId);
				info.resJson = picUrl;
				info.savePath = FileUtils.getMvDownloadPath(context) + "/" + resId + ".mp4";
				if (showToast) {
					AppUtils.showToast(context, "已加入下载");
				}
				startFileDownload(context, info, handler);
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				if (showToast) {
					AppUtils.showToast(context, errorInfo == null ? "MV下载失败" : errorInfo);
				}
			}
		});
	}

	private void startDownload(Context context, DownloadInfo info) {
		PlayModel item = new PlayModel();
		item.resID = info.resID;
		item.musicName = info.musicName;
		item.songerName = info.artist;
		item.downloadUrl = info.downloadUrl;
		// The save path is derived from id, name, singer and URL. getMusicDowanloadPath relies on
		// the same FileUtils rule to place the lyric and picture files.
		info.savePath = FileUtils.getMusicDownloadPath(context, item);
		AppUtils.showToast(context, "已加入下载");
		startFileDownload(context, info, null);
	}

	private void startFileDownload(final Context context, final DownloadInfo info, final Handler resultHandler) {
		final DefaultDAO dao = new DefaultDAO(context);
		info.state = DownloadInfo.STATE_START;
		info.visible = DownloadInfo.VISIBLE;
		// Keyed by resID and resType, so a restart rewrites the existing row instead of adding a
		// second one. The row is saved as running before the transfer begins.
		dao.insertOrUpdate(info, null, "resID=? and resType=?", new String[] { String.valueOf(info.resID), String.valueOf(info.resType) });
		// Message codes of DownloadFileUtil: 0 progress (arg1 bytes done, arg2 total), 1 finished,
		// 2 failed, 3 cancelled.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					Bundle data = msg.getData();
					// Progress counts only when its flag equals the token stored for this resID.
					// Progress from a cancelled or replaced transfer of the same song is therefore
					// dropped.
					String f = data == null ? "" : data.getString("flag");
					String current;
					synchronized (downloadFlags) {
						current = downloadFlags.get(info.resID);
					}
					if (f != null && f.equals(current)) {
						// Sizes never shrink: the larger of the stored and reported values is
						// kept. With 512000 of 2048000 bytes done, percent is 512000*100/2048000 =
						// 25; the long product avoids int overflow on large files.
						info.downloadSize = msg.arg1 < info.downloadSize ? info.downloadSize : msg.arg1;
						info.fileSize = msg.arg2 > info.fileSize ? msg.arg2 : info.fileSize;
						if (info.fileSize > 0) {
							info.percent = (int) (info.downloadSize * 100L / info.fileSize);
						}
						dao.update(info, new String[] { "downloadSize", "fileSize", "percent", "state" }, "resID=? and resType=?",
								new String[] { String.valueOf(info.resID), String.valueOf(info.resType) });
					}
					break;
				case 1:
					synchronized (downloadFlags) {
						downloadFlags.remove(info.resID);
					}
					// Completion order: clear the running mark, persist the finished row, tell the
					// server, toast (songs only), then notify the listeners and list screens, and
					// last the caller's handler.
					info.state = DownloadInfo.STATE_END;
					info.percent = 100;
					if (info.fileSize <= 0) {
						// When no size was ever reported, the size of the file on disk is stored
						// instead.
						info.fileSize = (int) new File(info.savePath).length();
					}
					dao.update(info, new String[] { "state", "percent", "fileSize", "savePath" }, "resID=? and resType=?",
							new String[] { String.valueOf(info.resID), String.valueOf(info.resType) });
					reportDownloaded(context, info);
					if (info.resType != RES_TYPE_MV) {
						AppUtils.showToastOK(context, info.musicName + "下载完成");
					}
					notifyDownloadFinished(info.resID);
					notifyDownloadCountChanged();
					if (resultHandler != null) {
						resultHandler.sendEmptyMessage(1);
					}
					break;
				case 2:
				case 3:
					synchronized (downloadFlags) {
						downloadFlags.remove(info.resID);
					}
					// Code 2 marks the row failed and code 3 paused. Only a failure shows a toast
					// and sends what 4 to the caller; a cancellation is silent.
					info.state = msg.what == 2 ? DownloadInfo.STATE_ERROR : DownloadInfo.STATE_PAUSE;
					dao.update(info, new String[] { "state" }, "resID=? and resType=?",
							new String[] { String.valueOf(info.resID), String.valueOf(info.resType) });
					if (msg.what == 2) {
						AppUtils.showToastWarn(context, info.musicName + "下载失败");
						if (resultHandler != null) {
							resultHandler.sendEmptyMessage(4);
						}
					}
					break;
				}
			}
		};
		// The stored downloadSize and fileSize are handed to DownloadFileUtil with the URL and
		// path. The returned token is what the progress check, cancel and stop look up.
		String f = DownloadFileUtil.download(context, info.downloadUrl, info.savePath, info.downloadSize, info.fileSize, handler);
		synchronized (downloadFlags) {
			downloadFlags.put(info.resID, f);
		}
	}

	private void reportDownloaded(Context context, DownloadInfo info) {
		// Rows without a positive resource id are not reported. MVs are reported as type 6,
		// everything else as 5.
		if (info.resID <= 0) {
			return;
		}
		CmdResDownLoadNotify cmd = new CmdResDownLoadNotify();
		cmd.request.resId = info.resID;
		cmd.request.resType = info.resType == RES_TYPE_MV ? RES_TYPE_MV : 5;
		cmd.request.parentId = info.parentId;
		cmd.request.parentPath = info.parentPath;
		NetworkManager.getInstance().connector(context, cmd, null);
	}

	/** Deletes a download: stops it, removes its row and its file. */
	public void delDownloadInfo(Context context, DownloadInfo info) {
		if (context == null || info == null) {
			return;
		}
		cancel(info.resID);
		DefaultDAO dao = new DefaultDAO(context);
		// A row with a primary key is deleted by that key; otherwise every row with the same resID
		// and resType is removed.
		if (info.id > 0) {
			dao.deleteByPrimaryKey(info);
		} else {
			dao.delete(DownloadInfo.class, "resID=? and resType=?", new String[] { String.valueOf(info.resID), String.valueOf(info.resType) });
		}
		if (!TextUtils.isEmpty(info.savePath)) {
			new File(info.savePath).delete();
		}
		notifyDownloadCountChanged();
	}

	/** Forgets the download rows of the song (the file stays), so it can be fetched again. */
	public void delDownloadInfo2(Context context, DownloadInfo info) {
		if (context == null || info == null) {
			return;
		}
		cancel(info.resID);
		// Removes every non-MV row of the resource, whatever its quality or state.
		new DefaultDAO(context).delete(DownloadInfo.class, "resID=? and resType<>?",
				new String[] { String.valueOf(info.resID), String.valueOf(RES_TYPE_MV) });
	}

	private void cancel(long resId) {
		String f;
		synchronized (downloadFlags) {
			// Once the token is removed, progress messages of this transfer no longer match; a
			// resource that is not running is left alone.
			f = downloadFlags.remove(resId);
		}
		if (f != null) {
			DownloadFileUtil.cancelDownload(f);
		}
	}

	/** Stops every running download (on exit); unfinished rows are kept as paused. */
	public void stop(Context context) {
		List<String> running;
		synchronized (downloadFlags) {
			// The tokens are copied and the map is cleared under the lock; the cancels happen
			// outside it.
			running = new ArrayList<String>(downloadFlags.values());
			downloadFlags.clear();
		}
		for (String f : running) {
			DownloadFileUtil.cancelDownload(f);
		}
		if (context != null) {
			DownloadInfo info = new DownloadInfo();
			info.state = DownloadInfo.STATE_PAUSE;
			// A blank row carrying only the paused state is written into the state column of every
			// row that is neither finished nor failed.
			new DefaultDAO(context).update(info, new String[] { "state" }, "state<>? and state<>?",
					new String[] { String.valueOf(DownloadInfo.STATE_END), String.valueOf(DownloadInfo.STATE_ERROR) });
		}
	}
}
