package com.telmerex.imusic.service;

import android.content.Context;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.music.Status;

/**
 * Keeps a screen's song line and play button in step with the player while the screen holds
 * this object (the player keeps its listeners weakly), and the play/pause rule the player
 * buttons share.
 */
public class NowPlaying implements MusicPlayManager.PlayModelChangeListener, MusicPlayManager.PlayStatusChangeListener {
	/** What a screen shows of the player. */
	public interface Display {
		void showSong(PlayModel model);

		void showStatus(Status status);
	}

	private final MusicPlayManager manager;
	private final Display display;

	/** Shows the song and state now and on every change, until release(). */
	public NowPlaying(Context context, Display display) {
		this.manager = MusicPlayManager.getInstance(context);
		this.display = display;
		manager.addPlayModelChangeListener(this);
		manager.addPlayStatusChangeListener(this);
		display.showSong(manager.getPlayModel());
		display.showStatus(manager.getPlayStatus());
	}

	public void release() {
		manager.removePlayModelChangeListener(this);
		manager.removePlayStatusChangeListener(this);
	}

	@Override
	public void playModelChange(PlayModel playModel) {
		display.showSong(playModel);
	}

	@Override
	public void playStatusChange(Status status) {
		display.showStatus(status);
	}

	/**
	 * The play/pause button: pauses a playing song, resumes a paused one, otherwise plays the
	 * current song again. False when there is no song to play.
	 */
	public static boolean togglePlay(MusicPlayManager manager) {
		Status status = manager.getPlayStatus();
		if (status == Status.started) {
			manager.pause();
		} else if (status == Status.paused) {
			manager.rePlay();
		} else if (manager.getPlayModel() != null) {
			manager.play(manager.getPlayModel());
		} else {
			return false;
		}
		return true;
	}
}
