package com.telmerex.imusic.service;

import android.content.Context;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetNotifies;
import com.telmerex.net.imusic.element.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages from the server (get_notifies): keeps the last page fetched. Messages of kind 8
 * are the "daily words" that the player puts in front of the play list; the newest message is the
 * one a local message screen shows.
 */
public class SystemMsgManager {
	/** Kind of a daily-words message. */
	public static final int KIND_DAY = 8;
	private static final int PAGE_SIZE = 20;

	private static SystemMsgManager instance;
	private List<Notification> notifies = new ArrayList<Notification>();
	private Notification currentNotify;

	private SystemMsgManager() {
	}

	public static synchronized SystemMsgManager getInstance() {
		if (instance == null) {
			instance = new SystemMsgManager();
		}
		return instance;
	}

	/** Fetches a page of system messages from the server and keeps it. */
	public void getSystemMsgfromService(Context context, int pageNum) {
		final CmdGetNotifies cmd = new CmdGetNotifies();
		cmd.request.pageNum = pageNum;
		cmd.request.maxRows = PAGE_SIZE;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object response) {
				List<Notification> list = cmd.response.notifies;
				synchronized (SystemMsgManager.this) {
					notifies = list == null ? new ArrayList<Notification>() : new ArrayList<Notification>(list);
					currentNotify = notifies.isEmpty() ? null : notifies.get(0);
				}
			}
		});
	}

	/** The daily-words messages of the last page fetched (kind 8), possibly empty. */
	public synchronized List<Notification> getDayNotifies() {
		List<Notification> result = new ArrayList<Notification>();
		for (Notification n : notifies) {
			if (n.kind != null && n.kind == KIND_DAY) {
				result.add(n);
			}
		}
		return result;
	}

	/** The newest message fetched, or null. */
	public synchronized Notification getCurrentNotify() {
		return currentNotify;
	}
}
