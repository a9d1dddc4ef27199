package com.telmerex.imusic.controller.privatefm;

import android.content.Context;
import android.os.Handler;

import com.telmerex.iting.musiclib.cmd.cmd_get_privatefm_songs;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 私人FM: asks the server for the next batch of songs picked for the user, and tells it how a
 * song was listened to so that later batches follow the user's taste.
 */
public class PrivateFmManager {
	/** Action of a private FM notify: the song was played to its end. */
	public static final int ACTION_FINISHED = 2;

	private static PrivateFmManager instance;

	private PrivateFmManager() {
	}

	public static synchronized PrivateFmManager getInstance() {
		if (instance == null) {
			instance = new PrivateFmManager();
		}
		return instance;
	}

	/**
	 * Fetches a batch of private FM songs (page, size) of the catalogue parentPath. The handler
	 * gets what 0 with the command (its response.songs) or what 1 on failure. eventKey names the
	 * request in the log.
	 */
	public void getPrivateFmSongs(Context context, String eventKey, String parentPath, int page, int size, final Handler handler) {
		final cmd_get_privatefm_songs cmd = new cmd_get_privatefm_songs();
		cmd.request.page = page;
		cmd.request.size = size;
		cmd.request.parentPath = parentPath;
		android.util.Log.d("PrivateFmManager", "getPrivateFmSongs " + eventKey);
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				if (handler != null) {
					handler.obtainMessage(0, cmd).sendToTarget();
				}
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				super.networkError(response, errorCode, errorInfo);
				if (handler != null) {
					handler.obtainMessage(1, cmd).sendToTarget();
				}
			}
		});
	}

	/**
	 * Tells the server what the user did with a private FM song (action, e.g. ACTION_FINISHED)
	 * and how long it played (s). The handler, if any, gets what 0 or 1.
	 */
	public void getPrivateFmNotify(Context context, String parentPath, long userId, int action, long contentId, long playTime,
			final Handler handler) {
		CmdPrivateFmNotify cmd = new CmdPrivateFmNotify();
		cmd.request.parentPath = parentPath;
		cmd.request.userId = userId;
		cmd.request.action = action;
		cmd.request.contentId = contentId;
		cmd.request.playTime = playTime;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void networkError(Object response, String errorCode, String errorInfo) {
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
			}
		});
	}

	/** 私人FM播放反馈 */
	public static class CmdPrivateFmNotify {
		public static final String cmdId = "privatefm_notify";
		public Request request = new Request();
		public Response response = new Response();

		public static class Request extends RequestHeader {
			public String parentPath;
			public long userId;
			public int action;
			public long contentId;
			public long playTime;
		}

		public static class Response extends ResponseHeader {
		}
	}
}
