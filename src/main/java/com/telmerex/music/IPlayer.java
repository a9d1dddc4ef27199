package com.telmerex.music;

import android.os.Handler;

/**
 * 播放器接口
 * The calls MusicPlayerService makes on whichever player PlayerManager built (MediaPlayer,
 * FFmpeg or ExoPlayer based). PlayerManager wraps it in a proxy that refuses a call the current
 * Status does not allow.
 */
public interface IPlayer {
	Status getPlayerStatus();

	void setPlayerStatus(Status status);

	void registerPlayerStatusChangeHandler(Handler handler);

	void unregisterPlayerStatusChangeHandler(Handler handler);

	void setPlayerHandler(Handler handler);

	void sendPlayerMsg(int code, Object msg);

	int getBuffer();

	void setBuffer(int buffer);

	int getDuration();

	String getMusicUrl();

	boolean isLooping();

	boolean isPlaying();

	byte[] getWaveformInfo();

	int getCurrentPosition();

	int getAudioSessionId();

	void setDataSource(String path);

	void setDataSource(String path, boolean flag);

	void prepare();

	void prepareAsync();

	void start();

	void pause();

	void seekTo(int msec);

	void stop();

	void stop(boolean flag);

	void reset();

	void release();

	void setAudioStreamType(int streamType);

	void setLooping(boolean looping);

	void setVolume(float leftVolume, float rightVolume);
}
