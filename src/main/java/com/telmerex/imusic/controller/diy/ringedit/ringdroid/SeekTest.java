package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.content.SharedPreferences;

/**
 * Whether the preview player can start playback exactly at a chosen position. The editor's
 * SoundTouchPlayer decodes the file itself frame by frame, so its seeks always land on the
 * chosen frame; the answer is kept in the editor's preferences.
 */
public class SeekTest {
	private static final String PREF_SEEK_TEST_RESULT = "seek_test_result";

	public static boolean CanSeekAccurately(SharedPreferences prefs) {
		if (prefs != null && !prefs.contains(PREF_SEEK_TEST_RESULT)) {
			prefs.edit().putBoolean(PREF_SEEK_TEST_RESULT, true).apply();
		}
		return prefs == null || prefs.getBoolean(PREF_SEEK_TEST_RESULT, true);
	}
}
