/*
 * Keeps favourites in two stores. Online resources are OnlineResource rows whose parentId is the
 * favourite or live-favourite group; local files are marked by the isFavorite and favTime columns
 * of their MusicInfo row. Adding or removing an online favourite asks the server first, through
 * CmdFavorite or CmdDelFavorite, and changes the rows only when it answers. The lists are read
 * back on worker threads and posted to a caller's Handler. Successful changes end by calling the
 * weakly held change listeners, which DownloadManager also triggers after downloads change.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.service.handlers.ServiceResultMessageParams;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdDelFavorite;
import com.telmerex.net.imusic.CmdFavorite;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.VideoEntry;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Favourites ("我的收藏"): online favourites are OnlineResource rows of group 1 (live videos group
 * 4) kept in step with the server; a local song without a resource id is a favourite through its
 * MusicInfo.isFavorite flag. Results reach a ServiceResultHandler as what 2 (request started), 0
 * (success) or 1 (failure), each with a ServiceResultMessageParams.
 */
public class FavoriteManager {
	private static String logTag = "FavoriteManager";
	private static FavoriteManager sharedInstance;
	private Context context;

	/**
	 * Message what values: FAV_ONLINE is posted by getAllOnlineFavList and FAV_ALL by
	 * getAllFavList.
	 */
	public static final int FAV_ONLINE = 123;
	public static final int FAV_LOCAL = 124;
	public static final int FAV_ALL = 125;

	/**
	 * Held weakly, so a screen that forgets to unregister can still be collected; cleared entries
	 * are skipped and pruned.
	 */
	private final List<WeakReference<OnFavoriteChangeListener>> favoriteListeners = new ArrayList<WeakReference<OnFavoriteChangeListener>>();

	private FavoriteManager() {
	}

	/** The manager works with the application context of the caller. */
	public static FavoriteManager getInstance(Context ct) {
		if (sharedInstance == null) {
			sharedInstance = new FavoriteManager();
		}
		// The context is replaced on every call with the newest caller's application context.
		sharedInstance.context = ct.getApplicationContext() != null ? ct.getApplicationContext() : ct;
		return sharedInstance;
	}

	public interface OnFavoriteChangeListener {
		void change();
	}

	public void setOnFavouriteChangeListener(OnFavoriteChangeListener l) {
		synchronized (favoriteListeners) {
			for (WeakReference<OnFavoriteChangeListener> ref : favoriteListeners) {
				// A listener already registered, compared by identity, is not added again.
				if (ref.get() == l) {
					return;
				}
			}
			favoriteListeners.add(new WeakReference<OnFavoriteChangeListener>(l));
		}
	}

	public void removeFavoriteChangeListener(OnFavoriteChangeListener l) {
		synchronized (favoriteListeners) {
			List<WeakReference<OnFavoriteChangeListener>> invalid = new ArrayList<WeakReference<OnFavoriteChangeListener>>();
			for (WeakReference<OnFavoriteChangeListener> ref : favoriteListeners) {
				if (ref.get() == null || ref.get() == l) {
					invalid.add(ref);
				}
			}
			favoriteListeners.removeAll(invalid);
		}
	}

	public void notifyFavoriteChangeListener() {
		// Listeners run on the caller's thread, after the lock is released, from a copy of the
		// live ones.
		List<OnFavoriteChangeListener> live = new ArrayList<OnFavoriteChangeListener>();
		synchronized (favoriteListeners) {
			for (WeakReference<OnFavoriteChangeListener> ref : favoriteListeners) {
				if (ref.get() != null) {
					live.add(ref.get());
				}
			}
		}
		for (OnFavoriteChangeListener l : live) {
			l.change();
		}
	}

	/** Whether the resource (song, playlist, album or live video) is an online favourite. */
	public boolean hasOnlineFavourite(long resId) {
		DefaultDAO dao = new DefaultDAO(context);
		// Either favourite group counts, so songs, lists and live videos share this check.
		return dao.queryCount(OnlineResource.class, false, "resId=? and (parentId=? or parentId=?)",
				new String[] { String.valueOf(resId), String.valueOf(OnlineResource.GROUP_FAVOURITE),
						String.valueOf(OnlineResource.GROUP_FAVOURITE_LIVE) }, null) > 0;
	}

	/** An online song by its resource id, a local one by the flag of its MusicInfo row. */
	public boolean playModelIsFav(PlayModel model) {
		if (model == null) {
			return false;
		}
		if (model.resID > 0) {
			return hasOnlineFavourite(model.resID);
		}
		// Local songs are looked up by file path; a path with no row is not a favourite.
		MusicInfo info = getLocalMusicInfo(model.musicUrl);
		return info != null && info.isFavorite;
	}

	private MusicInfo getLocalMusicInfo(String path) {
		if (path == null) {
			return null;
		}
		List<MusicInfo> list = new DefaultDAO(context).queryToModel(MusicInfo.class, false, "path=?", new String[] { path }, null);
		// Only the first row for a path is used.
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/** Stores a server favourites list as group 1 rows (live videos go to group 4). */
	public long addData2DB(List<ResBase> resList) {
		if (resList == null) {
			Log.e(logTag, "addData2DB resList is NULL");
			notifyFavoriteChangeListener();
			// Listeners are still told when the list is null, and -1 is returned.
			return -1;
		}
		List<OnlineResource> list = new ArrayList<OnlineResource>();
		List<ResBase> ordered = new ArrayList<ResBase>(resList);
		// Inserted last first, so reading by descending id gives the server's order.
		Collections.reverse(ordered);
		for (ResBase resBase : ordered) {
			list.add(toFavouriteRow(resBase));
		}
		long ret = new DefaultDAO(context).insertList(list);
		notifyFavoriteChangeListener();
		return ret;
	}

	private OnlineResource toFavouriteRow(ResBase resBase) {
		OnlineResource or = OnlineResource.getInstance(resBase);
		or.beforeSave();
		// Live videos keep the parentId that OnlineResource.getInstance gave them; everything else
		// goes into the favourite group.
		if (!(resBase instanceof VideoEntry)) {
			or.parentId = OnlineResource.GROUP_FAVOURITE;
		}
		return or;
	}

	private void saveFavourite(ResBase res) {
		OnlineResource or = toFavouriteRow(res);
		// Upsert keyed by resId and group, so favouriting the same item twice keeps one row.
		new DefaultDAO(context).insertOrUpdate(or, null, "resId=? and parentId=?",
				new String[] { String.valueOf(or.resId), String.valueOf(or.parentId) });
	}

	private void removeFavourite(long resId) {
		// Deletes from both groups, so callers need not know which one holds the resource.
		new DefaultDAO(context).delete(OnlineResource.class, "resId=? and (parentId=? or parentId=?)",
				new String[] { String.valueOf(resId), String.valueOf(OnlineResource.GROUP_FAVOURITE),
						String.valueOf(OnlineResource.GROUP_FAVOURITE_LIVE) });
	}

	/** Without a network the user is told so and the handler gets a failure. */
	private boolean offline(ServiceResultHandler handler) {
		if (NetworkUtil.isNetworkConnectivity(context)) {
			return false;
		}
		AppUtils.showToast(context, "无可用连接网络");
		send(handler, 1, "0", "无可用连接网络", null);
		return true;
	}

	private static void send(ServiceResultHandler handler, int what, String code, String text, Object obj) {
		// A null handler is allowed; the result is then dropped.
		if (handler == null) {
			return;
		}
		ServiceResultMessageParams params = new ServiceResultMessageParams();
		params.resultCode = code;
		params.resultMsg = text;
		params.resultObj = obj;
		Message msg = handler.obtainMessage(what, params);
		handler.sendMessage(msg);
	}

	/** Favourites a song: online through the server, a local file through its MusicInfo row. */
	public void favoritePlayModel(PlayModel model, ServiceResultHandler handler) {
		if (model == null) {
			return;
		}
		if (model.resID > 0) {
			// Converted to a Ring, which becomes the stored row if the server reply carries no
			// resource object.
			Ring ring = DataConverter.PlayModelToRing(model);
			favoriteOnline(model.resID, model.parentId, model.type, ring, handler);
		} else {
			setLocalFavourite(model.musicUrl, true, handler);
		}
	}

	/** Removes a song from the favourites (see favoritePlayModel). */
	public void delFavorite(PlayModel model, ServiceResultHandler handler) {
		if (model == null) {
			return;
		}
		if (model.resID > 0) {
			delOnline(model.resID, model.parentId, model.type, model.parentPath, handler);
		} else {
			setLocalFavourite(model.musicUrl, false, handler);
		}
	}

	private void setLocalFavourite(String path, boolean fav, ServiceResultHandler handler) {
		MusicInfo info = getLocalMusicInfo(path);
		if (info == null) {
			send(handler, 1, "0", "歌曲不存在", null);
			return;
		}
		info.isFavorite = fav;
		// favTime orders local favourites newest first in getAllFavList and is reset to 0 on
		// removal.
		info.favTime = fav ? System.currentTimeMillis() : 0;
		new DefaultDAO(context).update(info, new String[] { "isFavorite", "favTime" }, "path=?", new String[] { path });
		// The reply's obj is the updated MusicInfo.
		send(handler, 0, "0", fav ? "收藏成功" : "取消收藏成功", info);
		notifyFavoriteChangeListener();
	}

	/** Favourites a playlist, album or other online resource. */
	public void favoriteOnline(ResBase res, ServiceResultHandler handler) {
		if (res == null) {
			return;
		}
		favoriteOnline(res.resId, res.parentId, res.resType, res, handler);
	}

	/** Favourites a live video (resource type 64, group 4). */
	public void favoriteOnlineLive(VideoEntry video, ServiceResultHandler handler) {
		if (video == null) {
			return;
		}
		// Live videos are keyed by videoId and sent as resource type 64.
		favoriteOnline(video.videoId, video.parentId, 64, video, handler);
	}

	private void favoriteOnline(final long resId, long parentId, int resType, final ResBase local, final ServiceResultHandler handler) {
		if (offline(handler)) {
			return;
		}
		// The order is: network check, duplicate check against the local rows, what 2, then the
		// request. A resource already stored fails with "已收藏过" without asking the server.
		if (hasOnlineFavourite(resId)) {
			send(handler, 1, "0", "已收藏过", null);
			return;
		}
		if (handler != null) {
			// what 2 carries no params; it only tells the caller that the request has started.
			handler.sendEmptyMessage(2);
		}
		final CmdFavorite cmd = new CmdFavorite();
		cmd.request.resId = resId;
		cmd.request.parentId = parentId;
		cmd.request.resType = resType;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				// The server's copy of the resource is stored when it sends one, except for live
				// videos, whose own VideoEntry is kept.
				ResBase saved = cmd.response.resObject != null && !(local instanceof VideoEntry) ? cmd.response.resObject : local;
				if (saved != null) {
					saveFavourite(saved);
				}
				String text = cmd.response.resInfo;
				// A missing reply text, or a plain "成功", is replaced by the app's own success
				// message.
				if (text == null || "成功".equals(text)) {
					text = "收藏成功";
				}
				// The reply's obj is the resource id, boxed as a Long.
				send(handler, 0, cmd.response.resCode, text, resId);
				notifyFavoriteChangeListener();
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				send(handler, 1, errorCode, errorInfo == null ? "出错啦,再试一次吧" : errorInfo, resId);
			}
		});
	}

	/** Removes an online favourite: a playlist, album, song or live video. */
	public void delOnlineFavourite(ResBase res, ServiceResultHandler handler) {
		if (res == null) {
			return;
		}
		if (res instanceof VideoEntry) {
			delOnline(((VideoEntry) res).videoId, res.parentId, 64, res.parentPath, handler);
		} else {
			delOnline(res.resId, res.parentId, res.resType, res.parentPath, handler);
		}
	}

	private void delOnline(final long resId, long parentId, int resType, String parentPath, final ServiceResultHandler handler) {
		if (offline(handler)) {
			return;
		}
		if (handler != null) {
			handler.sendEmptyMessage(2);
		}
		final CmdDelFavorite cmd = new CmdDelFavorite();
		cmd.request.resId = resId;
		cmd.request.parentId = parentId;
		cmd.request.resType = resType;
		cmd.request.parentPath = parentPath;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				// Local rows change only after the server confirms; on error they stay as they
				// were.
				removeFavourite(resId);
				String text = cmd.response.resInfo;
				if (text == null || "成功".equals(text)) {
					text = "已取消收藏";
				}
				send(handler, 0, cmd.response.resCode, text, resId);
				notifyFavoriteChangeListener();
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				send(handler, 1, errorCode, errorInfo == null ? "出错啦,再试一次吧" : errorInfo, resId);
			}
		});
	}

	/**
	 * Removes several favourites at once: the online songs one request each, the local songs
	 * through their rows. The handler hears once, when every request has answered; the obj of
	 * the reply is the number removed.
	 */
	public void delFavouriteAll(final List<ResBase> onlineList, final List<MusicInfo> localList, final ServiceResultHandler handler) {
		int localCount = 0;
		// Local rows are updated at once, before any online request is sent.
		if (localList != null) {
			DefaultDAO dao = new DefaultDAO(context);
			for (MusicInfo info : localList) {
				info.isFavorite = false;
				info.favTime = 0;
				// Counts only rows the update actually changed, so a path without a row adds
				// nothing.
				localCount += dao.update(info, new String[] { "isFavorite", "favTime" }, "path=?", new String[] { info.path }) > 0 ? 1 : 0;
			}
		}
		final int removedLocal = localCount;
		final int total = onlineList == null ? 0 : onlineList.size();
		// With no online items the reply comes at once, and it is a success even when no local row
		// changed.
		if (total == 0) {
			send(handler, 0, "0", "删除成功", removedLocal);
			notifyFavoriteChangeListener();
			return;
		}
		if (handler != null) {
			handler.sendEmptyMessage(2);
		}
		// answered[0] counts replies and answered[1] successes; an array lets the callbacks change
		// them.
		final int[] answered = { 0, 0 };
		for (final ResBase res : onlineList) {
			final CmdDelFavorite cmd = new CmdDelFavorite();
			cmd.request.resId = res.resId;
			cmd.request.parentId = res.parentId;
			cmd.request.resType = res.resType;
			cmd.request.parentPath = res.parentPath;
			NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
				@Override
				public void networkEnd(Object response) {
					// Each confirmed item's rows are removed as its own reply arrives, not at the
					// end.
					removeFavourite(res.resId);
					answered[1]++;
					done();
				}

				@Override
				public void networkError(Object response, String errorCode, String errorInfo) {
					done();
				}

				private void done() {
					answered[0]++;
					// The last reply sends the single result. With 3 online items of which 1
					// fails, and 2 local rows removed, the third reply leaves [3, 2] and sends
					// success with obj 4. Failure is sent only when nothing at all was removed.
					if (answered[0] == total) {
						if (answered[1] > 0 || removedLocal > 0) {
							send(handler, 0, "0", "删除成功", answered[1] + removedLocal);
						} else {
							send(handler, 1, "0", "删除失败", 0);
						}
						notifyFavoriteChangeListener();
					}
				}
			});
		}
	}

	/** Posts the online favourites (List of ResBase, newest first) as message FAV_ONLINE. */
	public void getAllOnlineFavList(final Handler handler) {
		// Runs the query off the caller's thread. The handler must be non-null, and it receives
		// the message on its own looper.
		new Thread() {
			@Override
			public void run() {
				handler.obtainMessage(FAV_ONLINE, getOnlineFavourites()).sendToTarget();
			}
		}.start();
	}

	private List<ResBase> getOnlineFavourites() {
		List<ResBase> result = new ArrayList<ResBase>();
		List<OnlineResource> rows = new DefaultDAO(context).queryToModel(OnlineResource.class, false, "parentId=?",
				new String[] { String.valueOf(OnlineResource.GROUP_FAVOURITE) }, "id desc");
		if (rows != null) {
			for (OnlineResource row : rows) {
				ResBase res = row.getResourceObject();
				if (res != null) {
					result.add(res);
				}
			}
		}
		return result;
	}

	/**
	 * Posts every favourite song as message FAV_ALL: the online songs (newest first), then the
	 * local favourites by favourite time.
	 */
	public void getAllFavList(final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				List<PlayModel> result = new ArrayList<PlayModel>();
				for (ResBase res : getOnlineFavourites()) {
					// Only Ring resources become PlayModels; other resource kinds are skipped.
					if (res instanceof Ring) {
						PlayModel model = DataConverter.RingToPlayModule((Ring) res, 0, false);
						model.isFavorite = true;
						result.add(model);
					}
				}
				List<MusicInfo> locals = new DefaultDAO(context).queryToModel(MusicInfo.class, false, "isFavorite=?",
						new String[] { "1" }, "favTime desc");
				if (locals != null) {
					for (MusicInfo info : locals) {
						if (info.isFavorite) {
							PlayModel model = DataConverter.MusicInfo2PlayModel(info);
							model.isFavorite = true;
							result.add(model);
						}
					}
				}
				handler.obtainMessage(FAV_ALL, result).sendToTarget();
			}
		}.start();
	}
}
