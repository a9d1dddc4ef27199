// Stand-in for the FFmpeg-based native player FFmpegMediaPlayer (no native library here): hands
// playback on to android.media.MediaPlayer, which streams without writing a cache file, so the
// cache-download listener is never called.
package com.telmerex.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class FFmpegMediaPlayer {
	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(FFmpegMediaPlayer mp, int percent, byte[] data);
	}

	public interface OnCompletionListener {
		void onCompletion(FFmpegMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(FFmpegMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(FFmpegMediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(FFmpegMediaPlayer mp);
	}

	public interface OnCacheDownloadListener {
		void onFinish(String cachePath);
	}

	private final MediaPlayer player = new MediaPlayer();

	/**
	 * Only url is passed to MediaPlayer; the cacheDir argument is ignored.
	 */
	public void setDataSource(String url, String cacheDir) throws IOException {
		player.setDataSource(url);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void reset() {
		player.reset();
	}

	public void release() {
		player.release();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public boolean isLooping() {
		return player.isLooping();
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public int getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public int getDuration() {
		return player.getDuration();
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}

	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void setVolume(float left, float right) {
		player.setVolume(left, right);
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener(l == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// The data argument is always null here, because android.media.MediaPlayer reports
				// only a buffered percentage.
				l.onBufferingUpdate(FFmpegMediaPlayer.this, percent, null);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener l) {
		player.setOnCompletionListener(l == null ? null : new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				l.onCompletion(FFmpegMediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener l) {
		player.setOnErrorListener(l == null ? null : new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				return l.onError(FFmpegMediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener l) {
		player.setOnPreparedListener(l == null ? null : new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				l.onPrepared(FFmpegMediaPlayer.this);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(l == null ? null : new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer mp) {
				l.onSeekComplete(FFmpegMediaPlayer.this);
			}
		});
	}

	public void setOnCacheDownloadListener(OnCacheDownloadListener l) {
	}
}
