/*
 * Plays a video on a SurfaceView. A new player can only be opened when both an address and a
 * surface exist, so setVideoURI and surfaceCreated both call openVideo, and whichever comes last
 * succeeds. Requests made too early are kept as state: targetPlaying remembers a wanted start, and
 * seekWhenPrepared remembers a wanted position. The player's onPrepared applies both once it is
 * ready. When the surface is destroyed, the position is saved and the player is dropped, so
 * recreating the surface resumes close to where playback stopped. onMeasure fits the view to the
 * video's proportions unless the stretch mode is set.
 */
package com.telmerex.imusic.live.widget.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view over an IjkMediaPlayer: opens the video set by setVideoPath/setVideoURI once its
 * surface exists, and remembers a start or seek asked for before the player is prepared.
 */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "IjkVideoView";
	/** Aspect ratio mode: keep the video's proportions inside the view. */
	public static final int AR_ASPECT_FIT_PARENT = 0;
	/** Aspect ratio mode: stretch the video over the whole view. */
	public static final int AR_MATCH_PARENT = 3;

	private Uri uri;
	private IMediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	private boolean prepared;
	/**
	 * True while the caller wants playback; cleared by pause, stop, completion and errors, and
	 * read when preparation ends.
	 */
	private boolean targetPlaying;
	/**
	 * Milliseconds to seek to once prepared; 0 means no pending seek.
	 */
	private long seekWhenPrepared;
	private boolean volumeEnabled = true;
	private int aspectRatio = AR_ASPECT_FIT_PARENT;
	private int videoWidth;
	private int videoHeight;

	private IMediaPlayer.OnPreparedListener onPreparedListener;
	private IMediaPlayer.OnCompletionListener onCompletionListener;
	private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
	private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
	private IMediaPlayer.OnErrorListener onErrorListener;
	private IMediaPlayer.OnInfoListener onInfoListener;

	public IjkVideoView(Context context) {
		super(context);
		init();
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// Registering as the holder's callback is what drives openVideo and releasePlayer through
		// the surface lifecycle.
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		setVideoURI(path == null ? null : Uri.parse(path));
	}

	/** A null address stops and forgets the current video. */
	public void setVideoURI(Uri uri) {
		this.uri = uri;
		// A pending seek belongs to the previous video and is dropped.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		// Any earlier player is released first, so at most one player exists per view.
		releasePlayer();
		// Without a surface, only the address is kept; surfaceCreated opens the video later.
		if (uri == null || surfaceHolder == null) {
			return;
		}
		try {
			final IjkMediaPlayer player = new IjkMediaPlayer();
			// The field is set before any call that may throw, so the catch block can still report
			// the failed player.
			mediaPlayer = player;
			player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(IMediaPlayer mp) {
					prepared = true;
					videoWidth = mp.getVideoWidth();
					videoHeight = mp.getVideoHeight();
					if (onPreparedListener != null) {
						onPreparedListener.onPrepared(mp);
					}
					// The pending seek is applied before the start, so playback begins at the
					// saved position; it is then zeroed so it happens only once.
					if (seekWhenPrepared > 0) {
						mp.seekTo(seekWhenPrepared);
						seekWhenPrepared = 0;
					}
					if (targetPlaying && !mp.isPlaying()) {
						mp.start();
					}
				}
			});
			player.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
					videoWidth = width;
					videoHeight = height;
					requestLayout();
					if (onVideoSizeChangedListener != null) {
						onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
					}
				}
			});
			player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(IMediaPlayer mp) {
					// After completion, a later prepare does not start playback by itself.
					targetPlaying = false;
					if (onCompletionListener != null) {
						onCompletionListener.onCompletion(mp);
					}
				}
			});
			player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra) {
					targetPlaying = false;
					// The error counts as handled only if the outside listener exists and returns
					// true.
					return onErrorListener != null && onErrorListener.onError(mp, what, extra);
				}
			});
			// These two listeners go to the player directly, so their setters also forward to a
			// live player.
			player.setOnBufferingUpdateListener(onBufferingUpdateListener);
			player.setOnInfoListener(onInfoListener);
			player.setDataSource(getContext(), uri);
			player.setDisplay(surfaceHolder);
			// Volume is applied to each new player, so a mute set earlier still holds.
			applyVolume();
			player.prepareAsync();
		} catch (Exception e) {
			Log.w(TAG, "Unable to open " + uri, e);
			// The listener is called with fixed error values here; mediaPlayer may already be
			// released and null if release ran before the throw.
			if (onErrorListener != null && mediaPlayer != null) {
				onErrorListener.onError(mediaPlayer, 1, 0);
			}
		}
	}

	private void releasePlayer() {
		if (mediaPlayer != null) {
			// reset comes before release; prepared is cleared even when no player exists.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		prepared = false;
	}

	public void start() {
		targetPlaying = true;
		// Before preparation only the wish is stored, and onPrepared starts the player later.
		if (prepared && mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void pause() {
		targetPlaying = false;
		if (prepared && mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public int getCurrentPosition() {
		// Gives 0 while there is no prepared player.
		return prepared && mediaPlayer != null ? (int) mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		// Gives -1 while there is no prepared player.
		return prepared && mediaPlayer != null ? (int) mediaPlayer.getDuration() : -1;
	}

	public void seekTo(int msec) {
		if (prepared && mediaPlayer != null) {
			mediaPlayer.seekTo(msec);
		} else {
			// Stored until onPrepared; a later setVideoURI discards it.
			seekWhenPrepared = msec;
		}
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void stopPlayback() {
		targetPlaying = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
		// stop is followed by a full release, so a new address or surface is needed to play again.
		releasePlayer();
	}

	/** Releases the player; with clearTargetState a pending start is forgotten too. */
	public void release(boolean clearTargetState) {
		releasePlayer();
		if (clearTargetState) {
			targetPlaying = false;
		}
	}

	/** Stops the current video so that a new address can be set. */
	public void reset() {
		// Unlike stopPlayback, this keeps targetPlaying and the address, so a later openVideo
		// starts playback again if start was requested.
		releasePlayer();
	}

	/** Stops and forgets the video and the listeners (the screen is going away). */
	public void clean() {
		stopPlayback();
		// Clearing the address keeps surfaceCreated from reopening the video.
		uri = null;
		onPreparedListener = null;
		onCompletionListener = null;
		onBufferingUpdateListener = null;
		onVideoSizeChangedListener = null;
		onErrorListener = null;
		onInfoListener = null;
	}

	/** With false the video plays muted. */
	public void setVolumnEnable(boolean enable) {
		volumeEnabled = enable;
		applyVolume();
	}

	private void applyVolume() {
		if (mediaPlayer != null) {
			// Volume is all or nothing: 1 on both channels, or 0 when muted.
			float v = volumeEnabled ? 1f : 0f;
			mediaPlayer.setVolume(v, v);
		}
	}

	public void setAspectRatio(int aspectRatio) {
		this.aspectRatio = aspectRatio;
		requestLayout();
	}

	/** Sizes the view to width x height pixels. */
	public void setVideoScale(int width, int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp != null) {
			lp.width = width;
			lp.height = height;
			setLayoutParams(lp);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: a 1920x1080 video measured at 1080x1920 gives 1920*1920 > 1080*1080, so the
		// height becomes 1080*1080/1920 = 607 and the view measures 1080x607.
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		// The fit is skipped in stretch mode and while the video size is still unknown (0).
		if (aspectRatio != AR_MATCH_PARENT && videoWidth > 0 && videoHeight > 0) {
			if (videoWidth * height > width * videoHeight) {
				height = width * videoHeight / videoWidth;
			} else {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * The prepared, completion, size and error listeners are read by wrappers at callback time, so
	 * setting them also affects the current player.
	 */
	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		onCompletionListener = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdateListener = l;
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(l);
		}
	}

	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
		onVideoSizeChangedListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		onErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		onInfoListener = l;
		if (mediaPlayer != null) {
			mediaPlayer.setOnInfoListener(l);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A new surface opens the stored address, using the saved seek and play wish.
		surfaceHolder = holder;
		openVideo();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceHolder = null;
		if (prepared && mediaPlayer != null) {
			// The position is saved so that onPrepared of the next player seeks back to it;
			// targetPlaying is kept so playback resumes.
			seekWhenPrepared = getCurrentPosition();
		}
		releasePlayer();
	}
}
