package com.telmerex.imusic.service;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.MusicInfoManager;

import java.lang.reflect.Field;
import java.util.List;

/**
 * TestProcess.restart, plus the singletons of the "my music" managers, the signed-in user and the
 * cached local songs, which keep the application (and so the database) of the test before them.
 */
public final class MyMusicState {
	private MyMusicState() {
	}

	public static void restart() throws Exception {
		TestProcess.restart();
		drop(ListenHistoryService.class, "instance");
		drop(FavoriteManager.class, "sharedInstance");
		drop(PlayListManager.class, "instance");
		drop(DownloadManager.class, "instance");
		drop(UserInfoManager.class, "instance");
		for (String list : new String[]{"allMusicList", "albumList", "artistList", "folderList"}) {
			Field field = MusicInfoManager.class.getDeclaredField(list);
			field.setAccessible(true);
			((List<?>) field.get(null)).clear();
		}
		Field sorted = MusicInfoManager.class.getDeclaredField("isSort");
		sorted.setAccessible(true);
		sorted.set(null, false);
	}

	private static void drop(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}
}
