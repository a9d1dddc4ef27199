package com.telmerex.imusic.ksong.Interface;

/**
 * Events of the accompaniment player: started (with its duration in ms), position updates (ms),
 * paused, finished, failed.
 */
public interface VoicePlayerInterface {
	void playVoiceBegin(long duration);

	void playVoiceStateChanged(long currentPosition);

	void playVoicePause();

	void playVoiceFinish();

	void playVoiceFail();
}
