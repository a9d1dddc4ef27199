/*
 * The caller sets the source with setUrlString and may set a listener and a start position, then
 * calls play. play builds a new MediaPlayer and prepares it asynchronously; onPrepared seeks,
 * starts playback, sets Playing and begins the progress loop. The public state field is the only
 * guard each control method checks, so a call made in the wrong state is ignored.
 */
package com.telmerex.imusic.ksong.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

/**
 * Plays one voice file or stream (hands on to android.media.MediaPlayer) and reports to an
 * OnAudioStreamInterface: start, position every 500 ms, pause, end and errors.
 */
public class AudioStreamPlayer {

	public enum State {
		Prepare, Playing, Pause, Stop, Release
	}

	private static final int PROGRESS_INTERVAL_MS = 500;

	public State state = State.Stop;
	private String mUrl;
	private MediaPlayer mPlayer;
	private OnAudioStreamInterface mListener;
	private int mStartMsec;
	/**
	 * The handler is bound to the main looper, so progress callbacks always arrive on the main
	 * thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Runnable mProgress = new Runnable() {
		@Override
		public void run() {
			// The loop stops by itself once state leaves Playing. For this reason pause does not
			// need to remove the callback.
			if (state == State.Playing && mPlayer != null) {
				if (mListener != null) {
					mListener.onAudioStreamProgress(mPlayer.getCurrentPosition());
				}
				mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
			}
		}
	};

	public void setUrlString(String url) {
		mUrl = url;
	}

	public void setOnAudioStreamInterface(OnAudioStreamInterface listener) {
		mListener = listener;
	}

	/** Where playback begins once the source is ready, in ms (0: the beginning). */
	public void setStartPosition(int msec) {
		mStartMsec = msec;
	}

	public State getState() {
		return state;
	}

	/** Starts preparing the source; playback begins once it is ready. */
	public void play() throws IOException {
		// Releasing first drops any earlier player and its progress loop. Each play therefore
		// starts from a fresh MediaPlayer, and calling play again after stop works.
		release();
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mPlayer.setDataSource(mUrl);
		mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The start position only takes effect once the source is ready; 0 or a negative
				// value plays from the beginning.
				if (mStartMsec > 0) {
					mp.seekTo(mStartMsec);
				}
				mp.start();
				state = State.Playing;
				if (mListener != null) {
					mListener.onAudioStreamStart(mp.getDuration());
				}
				mHandler.post(mProgress);
			}
		});
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				state = State.Stop;
				if (mListener != null) {
					mListener.onAudioStreamFinish();
				}
			}
		});
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = State.Stop;
				if (mListener != null) {
					mListener.onAudioStreamError();
				}
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});
		state = State.Prepare;
		mPlayer.prepareAsync();
	}

	public boolean isPause() {
		return state == State.Pause;
	}

	public void pause() {
		if (state == State.Playing && mPlayer != null) {
			mPlayer.pause();
			state = State.Pause;
			if (mListener != null) {
				mListener.onAudioStreamPause();
			}
		} else if (state == State.Prepare) {
			// Pausing while preparing releases the player, so onPrepared never starts playback;
			// play has to be called again.
			release();
		}
	}

	/** Continues a paused playback. */
	public void pauseToPlay() {
		if (state == State.Pause && mPlayer != null) {
			mPlayer.start();
			state = State.Playing;
			// Removing the callback before posting it again prevents two progress loops from
			// running at once.
			mHandler.removeCallbacks(mProgress);
			mHandler.post(mProgress);
		}
	}

	public void seekTo(int msec) {
		// A seek during Prepare or after stop is ignored; use setStartPosition before play
		// instead.
		if (mPlayer != null && (state == State.Playing || state == State.Pause)) {
			mPlayer.seekTo(msec);
		}
	}

	/** Duration in ms (0 before the source is ready). */
	public int getDuration() {
		if (mPlayer != null && (state == State.Playing || state == State.Pause)) {
			return mPlayer.getDuration();
		}
		return 0;
	}

	public void stop() {
		if (mPlayer != null && (state == State.Playing || state == State.Pause)) {
			// The MediaPlayer is kept after stop but cannot be restarted here. play releases it
			// and builds a new one.
			mPlayer.stop();
		}
		state = State.Stop;
		mHandler.removeCallbacks(mProgress);
	}

	public void release() {
		// This can be called in any state; afterwards state is Release and getDuration returns 0.
		mHandler.removeCallbacks(mProgress);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		state = State.Release;
	}
}
