package com.telmerex.imusic.ksong.player;

/**
 * Events of an AudioStreamPlayer: started (duration in ms), position updates (ms), paused,
 * finished and failed.
 */
public interface OnAudioStreamInterface {
	void onAudioStreamStart(int duration);

	void onAudioStreamProgress(int position);

	void onAudioStreamPause();

	void onAudioStreamFinish();

	void onAudioStreamError();
}
