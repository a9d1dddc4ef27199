// Stand-in for ExoPlayer's SimpleExoPlayer: hands playback on to android.media.MediaPlayer and
// reports its progress through the ExoPlayer states (buffering, ready, ended) and listeners.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
	private static final String TAG = "SimpleExoPlayer";
	/** One audio renderer: the MediaPlayer. */
	private static final int RENDERER_COUNT = 1;

	private final Context context;
	private final DefaultTrackSelector trackSelector;
	/**
	 * Only onLoadingChanged, onPlayerStateChanged and onPlayerError ever reach these listeners
	 * here, while ExoPlayer also sends timeline, track and position discontinuity events.
	 */
	private final List<Player.EventListener> listeners = new ArrayList<Player.EventListener>();
	private MediaPlayer mediaPlayer;
	private int playbackState = STATE_IDLE;
	private boolean playWhenReady;
	private int bufferedPercentage;
	private int streamType = C.STREAM_TYPE_MUSIC;
	private AudioRendererEventListener audioDebugListener;

	SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
		this.context = context;
		this.trackSelector = trackSelector;
		if (trackSelector != null) {
			trackSelector.setRendererCount(RENDERER_COUNT);
		}
	}

	public void addListener(Player.EventListener listener) {
		listeners.add(listener);
	}

	public void addMetadataOutput(MetadataRenderer.Output output) {
		// MediaPlayer reports no stream metadata.
	}

	/**
	 * Only onAudioSessionId is ever called on this listener, once each time MediaPlayer finishes
	 * preparing, while ExoPlayer also reports enable, decoder, format and underrun events.
	 */
	public void setAudioDebugListener(AudioRendererEventListener listener) {
		this.audioDebugListener = listener;
	}

	public void setAudioStreamType(int streamType) {
		this.streamType = streamType;
		if (mediaPlayer != null) {
			mediaPlayer.setAudioStreamType(streamType);
		}
	}

	public void prepare(MediaSource mediaSource) {
		releasePlayer();
		String scheme = mediaSource.getUri() == null ? null : mediaSource.getUri().getScheme();
		// A local file or content is all there from the start.
		bufferedPercentage = scheme != null && scheme.startsWith("http") ? 0 : 100;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(streamType);
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (audioDebugListener != null) {
					audioDebugListener.onAudioSessionId(mp.getAudioSessionId());
				}
				if (playWhenReady) {
					mp.start();
				}
				setState(STATE_READY);
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				setState(STATE_ENDED);
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				bufferedPercentage = percent;
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				reportError("MediaPlayer error what=" + what + " extra=" + extra);
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(context, mediaSource.getUri(), mediaSource.getHeaders());
			setState(STATE_BUFFERING);
			for (Player.EventListener l : new ArrayList<Player.EventListener>(listeners)) {
				l.onLoadingChanged(true);
			}
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.d(TAG, "prepare failed", e);
			mediaSource.onLoadError(e);
			reportError(e.toString());
		}
	}

	private void reportError(String message) {
		ExoPlaybackException error = new ExoPlaybackException(message);
		playbackState = STATE_IDLE;
		for (Player.EventListener l : new ArrayList<Player.EventListener>(listeners)) {
			l.onPlayerError(error);
		}
	}

	private void setState(int state) {
		playbackState = state;
		for (Player.EventListener l : new ArrayList<Player.EventListener>(listeners)) {
			l.onPlayerStateChanged(playWhenReady, state);
		}
	}

	private boolean isPrepared() {
		return mediaPlayer != null && (playbackState == STATE_READY || playbackState == STATE_ENDED);
	}

	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		this.playWhenReady = playWhenReady;
		if (isPrepared()) {
			if (playWhenReady) {
				mediaPlayer.start();
			} else if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}
		setState(playbackState);
	}

	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	public int getPlaybackState() {
		return playbackState;
	}

	public long getCurrentPosition() {
		return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return isPrepared() ? mediaPlayer.getDuration() : 0;
	}

	public int getBufferedPercentage() {
		return bufferedPercentage;
	}

	/**
	 * MediaPlayer buffers by itself (and waits when it runs dry), so the buffered position is
	 * always just ahead of the play position, or further when MediaPlayer reports more.
	 */
	public long getBufferedPosition() {
		long reported = getDuration() * bufferedPercentage / 100;
		return Math.max(reported, getCurrentPosition() + 1);
	}

	public void seekTo(long positionMs) {
		// A seek made before preparation finishes is dropped here, while ExoPlayer keeps it and
		// starts playback from that position.
		if (isPrepared()) {
			mediaPlayer.seekTo((int) positionMs);
			if (playbackState == STATE_ENDED) {
				setState(STATE_READY);
			}
		}
	}

	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	public int getRendererCount() {
		return RENDERER_COUNT;
	}

	public int getRendererType(int index) {
		// The index is ignored because there is a single audio renderer.
		return C.TRACK_TYPE_AUDIO;
	}

	public void stop() {
		if (mediaPlayer != null && isPrepared()) {
			mediaPlayer.stop();
		}
		// Stopping here also clears playWhenReady, which ExoPlayer's stop leaves as it was.
		playWhenReady = false;
		setState(STATE_IDLE);
	}

	public void release() {
		releasePlayer();
		listeners.clear();
		playbackState = STATE_IDLE;
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
