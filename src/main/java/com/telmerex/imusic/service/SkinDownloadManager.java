package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.net.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class SkinDownloadManager {
	private static SkinDownloadManager instance;
	/**
	 * Weak references keep listeners collectable. Cleared entries are skipped but stay in the
	 * list.
	 */
	private List<WeakReference<DownloadDataChangeListener>> listeners;
	private HashMap<Integer, String> downloadFlags = new HashMap<Integer, String>();
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * listeners run on that thread.
	 */
	private Handler notifyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notiDownloadDataChange();
		};
	};

	private SkinDownloadManager() {
	}

	public static SkinDownloadManager getInstace() {
	    if (instance == null) {
		instance = new SkinDownloadManager();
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
				WeakReference<DownloadDataChangeListener> reference = new WeakReference<SkinDownloadManager.DownloadDataChangeListener>(listener);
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

	public void download(final Context context, final SkinInfo info) {
		if (info.skinId > 0) {
			// Any earlier transfer for this skinId is cancelled before a new one starts. Its late
			// messages then fail the flag check in the handler.
			if (downloadFlags.containsKey(info.skinId)) {
				String flag = downloadFlags.get(info.skinId);
				DownloadFileUtil.cancelDownload(flag);
			}

			List<SkinInfo> list = getDownloadList(context);
			if (list != null&&list.contains(info)) {
				for (SkinInfo downLoadItemInfo : list) {
					if (downLoadItemInfo.equals(info)) {
						boolean isExist = FileUtil.fileExists(downLoadItemInfo.savePath);
						// A completed row (state 3) whose file still exists is not downloaded
						// again. Otherwise the existing row id is reused.
						if (downLoadItemInfo.state == 3&&isExist) {
							Log.d("SkinDownLoadManager", "app has exist " + downLoadItemInfo.name);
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

			String saveDir = FileUtils.getSkinPath(context);
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String savePath = saveDir + "/" + info.name + ".dat";
			// Rejects skin names that resolve outside the skin directory, such as names containing
			// "../".
			if (!isInsideDir(saveDir, savePath)) {
				Log.d("SkinDownLoadManager", "invalid skin name when download it " + info.name);
				return;
			}

			final DefaultDAO dao = new DefaultDAO(context);
			info.state = 1;
			info.savePath = savePath;

			dao.insertOrUpdate(info, new String[] { "downloadSize", "state", "percent", "savePath" }, "skinId=?",
			        new String[] { info.skinId + "" });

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
						if (flag.equals(downloadFlags.get(info.skinId)) && savepath.equals(info.savePath)
						        && downloadUrl.equals(info.fileUrl)) {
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
			String flag = DownloadFileUtil.download(context, info.fileUrl, savePath, info.downloadSize, info.fileSize,
			        handler);
			downloadFlags.put(info.skinId, flag);
		} else {
			Log.d("SkinDownLoadManager", "app resId is null when download it " + info.name);
		}

	}

	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/a/skinX/f" from matching the base
			// "/a/skin".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside the directory, so no download
			// starts.
			return false;
		}
	}

	private void completeDownload(Context mContext, SkinInfo info) {
		String savePath = info.savePath;
		// The finished file goes from .dat to .skin. The row is saved as complete only when the
		// rename succeeds.
		if (savePath.endsWith(".dat")) {
			savePath = savePath.replace(".dat", ".skin");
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

	public void pause(Context context, SkinInfo info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(info.skinId);
			DownloadFileUtil.cancelDownload(flag);
		}
		info.state = 2;
		DefaultDAO dao = new DefaultDAO(context);
		dao.update(info, new String[] { "state" }, "skinId=?", new String[] { info.skinId + "" });

		scheduleNotify();
	}

	public void pauseAll(Context context) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			for (Integer dm : downloadFlags.keySet()) {
				String flag = downloadFlags.get(dm);
				DownloadFileUtil.cancelDownload(flag);
			}
		}

		DefaultDAO dao = new DefaultDAO(context);
		SkinInfo info = new SkinInfo();
		info.state = 2;
		// Marks every unfinished row as paused in one update. No notification is scheduled.
		dao.update(info, new String[] { "state" }, "state<>?", new String[] { "3" });
	}

	public void delAppDownloadInfo(Context context, SkinInfo info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(info.skinId);
			DownloadFileUtil.cancelDownload(flag);
		}

		DefaultDAO dao = new DefaultDAO(context);
		dao.deleteByPrimaryKey(info);
		scheduleNotify();
	}

	/**
	 * 获取下载项
	 */
	public  List<SkinInfo> getDownloadList(Context context) {
		List<SkinInfo> list = null;
		DefaultDAO dao = new DefaultDAO(context);

		// Rows whose file is missing are deleted, then the table is read again. The result is null
		// when the table is empty.
		list = dao.queryToModel(SkinInfo.class, true, null, null, "id asc");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				SkinInfo appItem = list.get(i);
				boolean isExist = FileUtil.fileExists(appItem.savePath);
				if (!isExist) {
					getInstace().delAppDownloadInfo(context, appItem);
				}
			}
			list = new DefaultDAO(context).queryToModel(SkinInfo.class, true, null, null, "id asc");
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
				List<SkinInfo> list = getDownloadList(context);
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
