package com.telmerex.imusic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telmerex.imusic.utils.AppUtils;

/**
 * The buttons of the player notification (AppUtils.initNotification): next, previous,
 * play/pause and close. Close pauses the music and removes the notification.
 */
public class StatusBarReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		MusicPlayManager manager = MusicPlayManager.getInstance(context);
		if (action.equals(AppUtils.StatuBarNext)) {
			manager.playNext(false);
		} else if (action.equals(AppUtils.StatuBarPrev)) {
			manager.playPre(false);
		} else if (action.equals(AppUtils.StatuBarPlayState)) {
			NowPlaying.togglePlay(manager);
		} else if (action.equals(AppUtils.StatuBarRemove)) {
			if (manager.isPlaying()) {
				manager.pause();
			}
			AppUtils.hideStatusBar(context);
			// Dropped too, so the next status update doesn't post it again before the next song.
			AppUtils.hideNotification(context);
		}
	}
}
