/*
 * Only declares the preview player's methods; all playback behaviour lives in subclasses. Callers
 * hand over the sound through init, then a range or a path through setDataSource, and then prepare
 * it.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.media.MediaPlayer;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;

import java.io.IOException;

/**
 * The editor's preview player: plays a selection of a CheapSoundFile with the chosen speed,
 * pitch and fade, with MediaPlayer-like controls.
 */
public abstract class SoundTouchPlayer {

	public abstract void init(CheapSoundFile soundFile);

	public abstract void setDataSource(long start, long dataLen) throws IOException, IllegalStateException;

	public abstract void setDataSource(String path) throws IOException, IllegalStateException;

	public abstract void prepare() throws IOException, IllegalStateException;

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract void reset();

	public abstract void release();

	public abstract boolean isPlaying();

	/**
	 * Positions are plain int milliseconds, as in MediaPlayer's own seekTo and getCurrentPosition.
	 */
	public abstract void seekTo(int msec);

	public abstract int getCurrentPosition();

	public abstract void setSpeed(float speed);

	/**
	 * Pitch is in semitones, the same unit that SoundTouchMp3Encoder.setPitch takes.
	 */
	public abstract void setPitch(float semiTones);

	public abstract void setIsFadeInOut(boolean isFadeInOut);

	/**
	 * Completion is reported through MediaPlayer's own listener type rather than a custom one.
	 */
	public abstract void setOnCompletionListener(MediaPlayer.OnCompletionListener listener);
}
