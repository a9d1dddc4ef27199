/*
 * Lets IjkVideoView accept listeners written for android.media.MediaPlayer. Each setter wraps the
 * given listener in the matching IMediaPlayer listener and hands the wrapper to the parent, so the
 * listener runs whenever the parent fires. On every callback the player argument is converted by
 * androidPlayer. That method yields the underlying MediaPlayer only for an IjkMediaPlayer and null
 * otherwise, so listeners must accept a null player. Each setter replaces the parent's single
 * listener of that kind.
 */
package com.telmerex.imusic.mv;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.telmerex.imusic.live.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The video view of VideoPlayerActivity: the same view as IjkVideoView, reporting to listeners of
 * android.media.MediaPlayer's types (with the android player behind the video).
 */
public class VideoView extends IjkVideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private static MediaPlayer androidPlayer(IMediaPlayer mp) {
		// Any player that is not an IjkMediaPlayer, including null, maps to null.
		return mp instanceof IjkMediaPlayer ? ((IjkMediaPlayer) mp).getMediaPlayer() : null;
	}

	/**
	 * This overloads rather than overrides the parent's setter because the parameter type differs,
	 * so code that passes an IMediaPlayer listener still reaches the parent directly.
	 */
	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				l.onPrepared(androidPlayer(mp));
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				l.onCompletion(androidPlayer(mp));
			}
		});
	}

	public void setOnBufferingUpdateListener(final MediaPlayer.OnBufferingUpdateListener l) {
		super.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				l.onBufferingUpdate(androidPlayer(mp), percent);
			}
		});
	}

	public void setOnVideoSizeChangedListener(final MediaPlayer.OnVideoSizeChangedListener l) {
		super.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
				// The sample aspect ratio numerator and denominator are dropped because the
				// android listener takes only width and height.
				l.onVideoSizeChanged(androidPlayer(mp), width, height);
			}
		});
	}

	public void setOnErrorListener(final MediaPlayer.OnErrorListener l) {
		super.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				// The listener's boolean goes back to the parent unchanged, so the caller still
				// decides whether the error counts as handled.
				return l.onError(androidPlayer(mp), what, extra);
			}
		});
	}

	public void setOnInfoListener(final MediaPlayer.OnInfoListener l) {
		super.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				return l.onInfo(androidPlayer(mp), what, extra);
			}
		});
	}
}
