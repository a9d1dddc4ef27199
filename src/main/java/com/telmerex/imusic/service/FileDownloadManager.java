package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.DownloadFileUtil;
import com.telmerex.net.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Downloads files described by rows of one table (skins, apps): a row per item with its state (1
 * running, 2 paused, 3 finished, 4 failed), progress and save path. The file is written as
 * "<name>.dat" and renamed when complete. Subclasses say which table, key, address and folder an
 * item has.
 */
public abstract class FileDownloadManager<T> {
	/**
	 * Weak references keep listeners collectable. Cleared entries are skipped but stay in the
	 * list.
	 */
	private List<WeakReference<DownloadDataChangeListener>> listeners;
	private HashMap<Long, String> downloadFlags = new HashMap<Long, String>();
	private HashMap<Long, Object> downloadTokens = new HashMap<Long, Object>();
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * listeners run on that thread.
	 */
	private Handler notifyHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notiDownloadDataChange();
		};
	};

	/** The row class, which is also the table. */
	protected abstract Class<T> itemClass();

	/** The key column and the key of an item. */
	protected abstract String keyColumn();

	protected abstract long keyOf(T info);

	protected abstract String nameOf(T info);

	protected abstract String urlOf(T info);

	/** The folder the files go to. */
	protected abstract String saveDir(Context context);

	/** The name a finished file gets, from its ".dat" path. */
	protected abstract String finishedPath(String datPath);

	protected abstract String logTag();

	protected abstract T newItem();

	protected abstract int idOf(T info);

	protected abstract void setId(T info, int id);

	protected abstract int stateOf(T info);

	protected abstract void setState(T info, int state);

	protected abstract String savePathOf(T info);

	protected abstract void setSavePath(T info, String savePath);

	protected abstract long downloadSizeOf(T info);

	protected abstract void setDownloadSize(T info, long size);

	protected abstract int fileSizeOf(T info);

	protected abstract void setFileSize(T info, int size);

	protected abstract int percentOf(T info);

	protected abstract void setPercent(T info, int percent);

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
				WeakReference<DownloadDataChangeListener> reference = new WeakReference<DownloadDataChangeListener>(listener);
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

	public synchronized void download(final Context context, final T info) {
		final long key = keyOf(info);
		if (key > 0) {
			// Any earlier transfer for this key is cancelled before a new one starts. Its late
			// messages then fail the flag check in the handler.
			if (downloadFlags.containsKey(key)) {
				String flag = downloadFlags.get(key);
				DownloadFileUtil.cancelDownload(flag);
			}

			List<T> list = getDownloadList(context);
			if (list != null&&list.contains(info)) {
				for (T downLoadItemInfo : list) {
					if (downLoadItemInfo.equals(info)) {
						boolean isExist = FileUtil.fileExists(savePathOf(downLoadItemInfo));
						// A completed row (state 3) whose file still exists is not downloaded
						// again. Otherwise the existing row id is reused.
						if (stateOf(downLoadItemInfo) == 3&&isExist) {
							Log.d(logTag(), "app has exist " + nameOf(downLoadItemInfo));
							return;
						} else {
							setId(info, idOf(downLoadItemInfo));
						}

						// The stored progress is resumed only if the partial file is still on
						// disk.
						if (isExist) {
							setDownloadSize(info, downloadSizeOf(downLoadItemInfo));
							setPercent(info, percentOf(downLoadItemInfo));
						}
						break;
					}
				}
			}

			String saveDir = saveDir(context);
			File file = new File(saveDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String savePath = saveDir + "/" + nameOf(info) + ".dat";
			// Rejects names that resolve outside the save directory, such as names containing
			// "../".
			if (!isInsideDir(saveDir, savePath)) {
				Log.d(logTag(), "invalid name when download it " + nameOf(info));
				return;
			}

			final DefaultDAO dao = new DefaultDAO(context);
			setState(info, 1);
			setSavePath(info, savePath);

			dao.insertOrUpdate(info, new String[] { "downloadSize", "state", "percent", "savePath" }, keyColumn() + "=?",
			        new String[] { key + "" });

			// Message codes: 0 is progress (arg1 is bytes done, arg2 is the total), 1 is finished,
			// 2 stores state 4, and 3 stores state 2, the state pause() uses.
			final Object token = new Object();
			Handler handler = new Handler() {
				@Override
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (downloadTokens.get(key) != token) {
						return;
					}
					DefaultDAO dao = new DefaultDAO(context);
					switch (msg.what) {
					case DownloadFileUtil.MSG_PROGRESS:
						Bundle data = msg.getData();
						String flag = data == null ? "" : data.getString("flag");
						String savepath = data == null ? "" : data.getString("savepath");
						String downloadUrl = data == null ? "" : data.getString("url");

						// 下载项一样才更新
						if (flag.equals(downloadFlags.get(key)) && savepath.equals(savePathOf(info))
						        && downloadUrl.equals(urlOf(info))) {
							// Progress never moves backwards. A report of 300 against a stored 500
							// keeps 500, and the total size only ever grows.
							setDownloadSize(info, msg.arg1 < downloadSizeOf(info) ? downloadSizeOf(info) : msg.arg1);
							setFileSize(info, msg.arg2 > fileSizeOf(info) ? msg.arg2 : fileSizeOf(info));
							// Progress is multiplied by 100L so the product is a long and cannot
							// overflow int; for example, 1,500 of 6,000 bytes gives 25.
							if (fileSizeOf(info) > 0) {
								setPercent(info, (int) (downloadSizeOf(info) * 100L / fileSizeOf(info)));
							}

							setState(info, 1);
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					case DownloadFileUtil.MSG_FINISHED:
						setState(info, 3);
						setDownloadSize(info, msg.arg1 < downloadSizeOf(info) ? downloadSizeOf(info) : msg.arg1);
						completeDownload(context, info);
						scheduleNotify();
						break;
					case DownloadFileUtil.MSG_FAILED:
						if (info != null) {
							setState(info, 4);
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					case DownloadFileUtil.MSG_CANCELLED:
						if (info != null) {
							setState(info, 2);
							dao.updateByPrimaryKey(info);
							scheduleNotify();
						}
						break;
					}
				}
			};
			String flag = DownloadFileUtil.download(context, urlOf(info), savePath, downloadSizeOf(info), fileSizeOf(info),
			        handler);
			downloadFlags.put(key, flag);
			downloadTokens.put(key, token);
		} else {
			Log.d(logTag(), "resId is null when download it " + nameOf(info));
		}

	}

	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling such as "/a/dirX/f" from matching the base
			// "/a/dir".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be canonicalized counts as outside the directory, so no download
			// starts.
			return false;
		}
	}

	private void completeDownload(Context mContext, T info) {
		String savePath = savePathOf(info);
		// The finished file loses its .dat name. The row is saved as complete only when the
		// rename succeeds.
		if (savePath.endsWith(".dat")) {
			savePath = finishedPath(savePath);
		}

		File file = new File(savePathOf(info));
		if (file.exists() && file.isFile()) {
			boolean isSuccess = file.renameTo(new File(savePath));
			if (isSuccess) {
				DefaultDAO dao = new DefaultDAO(mContext);
				setSavePath(info, savePath);
				setPercent(info, 100);
				setState(info, 3);

				dao.updateByPrimaryKey(info);
				scheduleNotify();
			}
		}
	}

	public void pause(Context context, T info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(keyOf(info));
			DownloadFileUtil.cancelDownload(flag);
		}
		setState(info, 2);
		DefaultDAO dao = new DefaultDAO(context);
		dao.update(info, new String[] { "state" }, keyColumn() + "=?", new String[] { keyOf(info) + "" });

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
		T info = newItem();
		setState(info, 2);
		// Marks every unfinished row as paused in one update. No notification is scheduled.
		dao.update(info, new String[] { "state" }, "state<>?", new String[] { "3" });
	}

	public synchronized void delAppDownloadInfo(Context context, T info) {
		if (downloadFlags != null && downloadFlags.size() > 0) {
			String flag = downloadFlags.get(keyOf(info));
			DownloadFileUtil.cancelDownload(flag);
		}

		DefaultDAO dao = new DefaultDAO(context);
		dao.deleteByPrimaryKey(info);
		scheduleNotify();
	}

	/**
	 * 获取下载项
	 */
	public  List<T> getDownloadList(Context context) {
		List<T> list = null;
		DefaultDAO dao = new DefaultDAO(context);

		// Rows whose file is missing are deleted, then the table is read again. The result is null
		// when the table is empty.
		list = dao.queryToModel(itemClass(), true, null, null, "id asc");
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				T appItem = list.get(i);
				boolean isExist = FileUtil.fileExists(savePathOf(appItem));
				if (!isExist) {
					delAppDownloadInfo(context, appItem);
				}
			}
			list = new DefaultDAO(context).queryToModel(itemClass(), true, null, null, "id asc");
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
				List<T> list = getDownloadList(context);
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
