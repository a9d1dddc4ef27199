package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.net.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads the apps of the app centre into the app download folder: one AppDownloadInfo row per
 * app (state 1 running, 2 paused, 3 finished, 4 failed); the finished file is renamed to .apk.
 */
public class AppDownloadManager {
	private static AppDownloadManager instance;
	/**
	 * Weak references keep listeners collectable. Cleared entries are skipped but stay in the
	 * list.
	 */
	private List<WeakReference<DownloadDataChangeListener>> listeners;
	private HashMap<Long, String> downloadFlags = new HashMap<Long, String>();
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * listeners run on that thread.
	 */
	private Handler notifyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notiDownloadDataChange();
		};
	};

	private AppDownloadManager() {
	}

	public static AppDownloadManager getInstace() {
	    if (instance == null) {
		instance = new AppDownloadManager();
	    }

	    return instance;
	}

	public void addDownloadDataChangeListener(DownloadDataChangeListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<WeakReference<DownloadDataChangeListener>>();
		}

		if (listener != null) {
			boolean iscontains = false;
			for (WeakReference<DownloadDataChangeListener> l : listeners) {
				if(l.get()!=null&&l.get().equals(listener)){
					iscontains = true;
					break;
				}
			}
			if (!iscontains) {
				WeakReference<DownloadDataChangeListener> reference = new WeakReference<AppDownloadManager.DownloadDataChangeListener>(listener);
				listeners.add(reference);
			}
		}
	}

	public void removeDownloadDataChangeListener(DownloadDataChangeListener listener) {
		if (listeners != null && listeners.size() > 0) {
			for (Iterator<WeakReference<DownloadDataChangeListener>> iterator = listeners
					.iterator(); iterator.hasNext();) {
				WeakReference<DownloadDataChangeListener> notificationChangeListener = (WeakReference<DownloadDataChangeListener>) iterator
						.next();
				if (notificationChangeListener.get()!=null&&notificationChangeListener.get().equals(listener)) {
					iterator.remove();
					break;
				}
			}
		}
	}

	public void notiDownloadDataChange() {
		if (listeners != null && listeners.size() > 0) {
			for (WeakReference<DownloadDataChangeListener> listener : listeners) {
				if(listener.get()!=null){
					listener.get().downloadDataChanged();
				}
			}
		}
	}

	/**
	 * Coalesces bursts of updates: each call drops the pending message, so listeners hear once,
	 * 200 ms after the last call.
	 */
	private void scheduleNotify() {
		notifyHandler.removeMessages(0);
		notifyHandler.sendEmptyMessageDelayed(0, 200);
	}

	public void download(final Context context, final AppDownloadInfo info) {
		if (info.resID > 0) {
			// Any earlier transfer for this resID is cancelled before a new one starts. Its late
			// messages then fail the flag check in the handler.
			if (downloadFlags.containsKey(info.resID)) {
				String flag = downloadFlags.get(info.resID);
				DownloadFileUtil.cancelDownload(flag);
			}

			List<AppDownloadInfo> list = getDownloadList(context);
			if (list != null&&list.contains(info)) {
				for (AppDownloadInfo downLoadItemInfo : list) {
					if (downLoadItemInfo.equals(info)) {
						boolean isExist = FileUtil.fileExists(downLoadItemInfo.savePath);
						// A completed row (state 3) whose file still exists is not downloaded
						// again. Otherwise the existing row id is reused.
						if (downLoadItemInfo.state == 3&&isExist) {
							Log.d("AppDownloadManager", "app has exist " + downLoadItemInfo.name);
							return;
						} else {
							info.id = downLoadItemInfo.id;
						}
			    
						// The stored progress is resumed only if the partial file is still on
						// disk.
						if (isExist) {
							info.downloadSize = downLoadItemInfo.downloadSize;
							info.percent = downLoadItemInfo.percent;
						}
						break;
					}
				} 
			}

			String saveDir = FileUtils.getAppDownloadPath(context);
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String savePath = saveDir + "/" + info.name + ".dat";
			// Rejects app names that resolve outside the app download directory, such as names containing
			// "../".
			if (!isInsideDir(saveDir, savePath)) {
				Log.d("AppDownloadManager", "invalid app name when download it " + info.name);
				return;
			}

			final DefaultDAO dao = new DefaultDAO(context);
			info.state = 1;
			info.savePath = savePath;

			dao.insertOrUpdate(info, new String[] { "downloadSize", "state", "percent", "savePath" }, "resID=?",
			        new String[] { info.resID + "" });

			// Message codes: 0 is progress (arg1 is bytes done, arg2 is the total), 1 is finished,
			// 2 stores state 4, and 3 stores state 2, the state pause() uses.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					DefaultDAO dao = new DefaultDAO(context);
					switch (msg.what) {
					case 0:
						Bundle data = msg.getData();
						String flag = data == null ? "" : data.getString("flag");
						String savepath = data == null ? "" : data.getString("savepath");
						String downloadUrl = data == null ? "" : data.getString("url");

						// 下载项一样才更新
						if (flag.equals(downloadFlags.get(info.resID)) && savepath.equals(info.savePath)
						        && downloadUrl.equals(info.appUrl)) {
							// Progress never moves backwards. A report of 300 against a stored 500
							// keeps 500, and the total size only ever grows.
							info.downloadSize = msg.arg1 < info.downloadSize ? info.downloadSize : msg.arg1;
							info.fileSize = msg.arg2 > info.fileSize ? msg.arg2 : info.fileSize;
							// Progress is multiplied by 100L so the product is a long and cannot
							// overflow int; for example, 1,500 of 6,000 bytes gives 25.
							info.percent = (int) (info.downloadSize * 100L / info.fileSize);

							info.state = 1;
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					case 1:
						info.state = 3;
						info.downloadSize = msg.arg1 < info.downloadSize ? info.downloadSize : msg.arg1;
						completeDownload(context, info);
						scheduleNotify();
						break;
					case 2:
						if (info != null) {
							info.state = 4;
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					case 3:
						if (info != null) {
							info.state = 2;
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					}
				}
			};
			String flag = DownloadFileUtil.download(context, info.appUrl, savePath, info.downloadSize, info.fileSize,
			        handler);
			downloadFlags.put(info.resID, flag);
		} else {
			Log.d("AppDownloadManager", "app resId is null when download it " + info.name);
		}

	}

	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/a/appX/f" from matching the base
			// "/a/app".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside the directory, so no download
			// starts.
			return false;
		}
	}

	private void completeDownload(Context mContext, AppDownloadInfo info) {
		String savePath = info.savePath;
		// The finished file goes from .dat to .apk. The row is saved as complete only when the
		// rename succeeds.
		if (savePath.endsWith(".dat")) {
			savePath = savePath.substring(0, savePath.length() - 4) + ".apk";
		}

		File file = new File(info.savePath);
		if (file.exists() && file.isFile()) {
			boolean isSuccess = file.renameTo(new File(savePath));
			if (isSuccess) {
				DefaultDAO dao = new DefaultDAO(mContext);
				info.savePath = savePath;
				info.percent = 100;
				info.state = 3;

				dao.updateByPrimaryKey(info);
				scheduleNotify();
			}
		}
	}

	public void pause(Context context, AppDownloadInfo info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(info.resID);
			DownloadFileUtil.cancelDownload(flag);
		}
		info.state = 2;
		DefaultDAO dao = new DefaultDAO(context);
		dao.update(info, new String[] { "state" }, "resID=?", new String[] { info.resID + "" });

		scheduleNotify();
	}

	public void pauseAll(Context context) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			for (Long dm : downloadFlags.keySet()) {
				String flag = downloadFlags.get(dm);
				DownloadFileUtil.cancelDownload(flag);
			}
		}

		DefaultDAO dao = new DefaultDAO(context);
		AppDownloadInfo info = new AppDownloadInfo();
		info.state = 2;
		// Marks every unfinished row as paused in one update. No notification is scheduled.
		dao.update(info, new String[] { "state" }, "state<>?", new String[] { "3" });
	}

	public void delAppDownloadInfo(Context context, AppDownloadInfo info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(info.resID);
			DownloadFileUtil.cancelDownload(flag);
		}

		DefaultDAO dao = new DefaultDAO(context);
		dao.deleteByPrimaryKey(info);
		scheduleNotify();
	}

	/**
	 * 获取下载项
	 */
	public  List<AppDownloadInfo> getDownloadList(Context context) {
		List<AppDownloadInfo> list = null;
		DefaultDAO dao = new DefaultDAO(context);

		// Rows whose file is missing are deleted, then the table is read again. The result is null
		// when the table is empty.
		list = dao.queryToModel(AppDownloadInfo.class, true, null, null, "id asc");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				AppDownloadInfo appItem = list.get(i);
				boolean isExist = FileUtil.fileExists(appItem.savePath);
				if (!isExist) {
					getInstace().delAppDownloadInfo(context, appItem);
				}
			}
			list = new DefaultDAO(context).queryToModel(AppDownloadInfo.class, true, null, null, "id asc");
		} else {
			list = null;
		}

		return list;
	}

	/**
	 * Runs the query off the calling thread and posts the list as obj of a what-0 message.
	 */
	public synchronized void getAppDownloadList(final Context context, final Handler handler) {
		Thread t = new Thread() {
			public void run() {
				List<AppDownloadInfo> list = getDownloadList(context);
				handler.obtainMessage(0, list).sendToTarget();
			}
		};
		t.start();
	}

	public void changedApkState(final Context context) {
		scheduleNotify();
	}

	public interface DownloadDataChangeListener {
		public void downloadDataChanged();
	}

}
