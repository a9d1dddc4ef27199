package com.telmerex.imusic.video;

/**
 * Told what the user does with a VideoPlayer: type is one of the ON_* codes, url the video,
 * screen the player's screen mode, objects what setUp was given (the title first).
 */
public interface UserActionStandard {
	int ON_CLICK_START_ICON = 0;
	int ON_CLICK_PAUSE = 3;
	int ON_CLICK_RESUME = 4;
	int ON_AUTO_COMPLETE = 6;
	int ON_ENTER_FULLSCREEN = 7;
	int ON_QUIT_FULLSCREEN = 8;

	void onEvent(int type, String url, int screen, Object... objects);
}
