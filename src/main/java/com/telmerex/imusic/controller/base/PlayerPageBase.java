package com.telmerex.imusic.controller.base;

import com.telmerex.imusic.model.PlayModel;

/**
 * A page of the player screen, told of the screen's life cycle and of the song now playing.
 */
public interface PlayerPageBase {
	void onResume();

	void onPause();

	void onDestroy();

	void PlayModelChange(PlayModel playModel);
}
