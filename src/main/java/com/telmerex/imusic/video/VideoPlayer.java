/*
 * A FrameLayout stacking a VideoView, a cover image, a title and a play icon; tapping switches
 * between cover, playing and paused. The static currentPlayer is shared by every instance:
 * startVideo releases the previous holder before claiming it, and releaseAllVideos, backPress and
 * AutoFullscreenListener act on whichever player holds it. Every state change is reported through
 * the single static UserActionStandard listener, with url, screen mode and the setUp objects. Full
 * screen only changes the activity's requested orientation and the reported screen value; the
 * normal value is kept so it can be restored.
 */
package com.telmerex.imusic.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenberen.view.IMSimpleDraweeView;

/**
 * An inline video player: the cover picture and title until it is tapped, then the video (an
 * android VideoView); a tap pauses or resumes. One video plays at a time: starting one releases
 * the one before. Full screen turns the activity to landscape.
 */
public class VideoPlayer extends FrameLayout implements View.OnClickListener {
	public static final int SCREEN_LAYOUT_NORMAL = 0;
	public static final int SCREEN_LAYOUT_LIST = 1;
	public static final int SCREEN_WINDOW_FULLSCREEN = 2;

	/**
	 * The player whose video was last started and not yet released; null when none plays.
	 */
	private static VideoPlayer currentPlayer;
	/**
	 * One listener for all players, set and cleared by the static methods below.
	 */
	private static UserActionStandard userAction;

	public IMSimpleDraweeView thumbImageView;
	public TextView titleTextView;
	protected VideoView videoView;
	protected ImageView startButton;
	protected String url;
	protected int screen;
	protected Object[] objects = new Object[0];
	private boolean fullscreen;
	/**
	 * The screen mode given to setUp, restored when full screen ends.
	 */
	private int normalScreen;

	public VideoPlayer(Context context) {
		super(context);
		init(context);
	}

	public VideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Called from both constructors; later children are drawn above earlier ones, so the cover
	 * hides the video until it is hidden itself.
	 */
	protected void init(Context context) {
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbImageView = new IMSimpleDraweeView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		titleTextView = new TextView(context);
		titleTextView.setTextColor(Color.WHITE);
		titleTextView.setPadding(16, 16, 16, 16);
		addView(titleTextView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		startButton = new ImageView(context);
		startButton.setImageResource(android.R.drawable.ic_media_play);
		addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnClickListener(this);
		// At the end of a video the cover returns, so the next tap starts it again from the
		// beginning.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				event(UserActionStandard.ON_AUTO_COMPLETE);
				showCover();
				if (fullscreen) {
					setFullscreen(false);
				}
			}
		});
	}

	/** Sets the video; objects[0] is its title. */
	public void setUp(String url, int screen, Object... objects) {
		// A recycled row given a different address while it is the playing one stops first; the
		// same address leaves playback running.
		if (currentPlayer == this && !TextUtils.equals(this.url, url)) {
			releaseAllVideos();
		}
		this.url = url;
		this.screen = screen;
		this.normalScreen = screen;
		// A null varargs array becomes an empty one, so event always passes a non-null array.
		this.objects = objects == null ? new Object[0] : objects;
		if (this.objects.length > 0 && this.objects[0] != null) {
			titleTextView.setText(String.valueOf(this.objects[0]));
		}
		showCover();
	}

	/** Sets the video and starts it. */
	public void setUpAndPlay(String url, int screen, Object... objects) {
		setUp(url, screen, objects);
		startVideo();
	}

	private void showCover() {
		thumbImageView.setVisibility(VISIBLE);
		startButton.setVisibility(VISIBLE);
	}

	protected void startVideo() {
		if (url == null) {
			return;
		}
		// Only one video plays: the previous holder is stopped and shown with its cover before
		// this one takes over.
		if (currentPlayer != null && currentPlayer != this) {
			currentPlayer.release();
		}
		currentPlayer = this;
		thumbImageView.setVisibility(GONE);
		startButton.setVisibility(GONE);
		videoView.setVideoPath(url);
		videoView.start();
		event(UserActionStandard.ON_CLICK_START_ICON);
	}

	@Override
	public void onClick(View v) {
		// With the cover up, or another player current, a tap starts the video from the start;
		// otherwise it pauses a playing video or resumes a paused one.
		if (currentPlayer != this || thumbImageView.getVisibility() == VISIBLE) {
			startVideo();
		} else if (videoView.isPlaying()) {
			videoView.pause();
			startButton.setVisibility(VISIBLE);
			event(UserActionStandard.ON_CLICK_PAUSE);
		} else {
			videoView.start();
			startButton.setVisibility(GONE);
			event(UserActionStandard.ON_CLICK_RESUME);
		}
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	protected void release() {
		videoView.stopPlayback();
		showCover();
		if (fullscreen) {
			setFullscreen(false);
		}
	}

	/** Landscape full screen on, or back to the page. */
	public void setFullscreen(boolean on) {
		Activity activity = findActivity(getContext());
		// Asking for the state already in force does nothing, so enter and quit events are
		// reported once per change.
		if (activity == null || fullscreen == on) {
			return;
		}
		fullscreen = on;
		activity.setRequestedOrientation(on ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		screen = on ? SCREEN_WINDOW_FULLSCREEN : normalScreen;
		event(on ? UserActionStandard.ON_ENTER_FULLSCREEN : UserActionStandard.ON_QUIT_FULLSCREEN);
	}

	private static Activity findActivity(Context context) {
		// Unwraps wrappers such as a theme wrapper around the activity; a context that is no
		// wrapper ends the search with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	protected void event(int type) {
		if (userAction != null) {
			userAction.onEvent(type, url, screen, objects);
		}
	}

	public static void setJcUserAction(UserActionStandard action) {
		userAction = action;
	}

	public static void removeJcUserAction() {
		userAction = null;
	}

	/** Stops the video that is playing, if any. */
	public static void releaseAllVideos() {
		// Cleared after release so backPress and the accelerometer listener no longer act on a
		// stopped player.
		if (currentPlayer != null) {
			currentPlayer.release();
			currentPlayer = null;
		}
	}

	/** Leaves full screen if a video is in it; false when there was nothing to do. */
	public static boolean backPress() {
		if (currentPlayer != null && currentPlayer.fullscreen) {
			currentPlayer.setFullscreen(false);
			return true;
		}
		return false;
	}

	/**
	 * Accelerometer listener: turning the phone on its side while a video plays goes full
	 * screen, turning it back upright leaves it.
	 */
	public static class AutoFullscreenListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			VideoPlayer player = currentPlayer;
			// Tilting matters only while the current video is actually playing.
			if (player == null || !player.isPlaying()) {
				return;
			}
			// Gravity is about 9.8 m/s²: x = 9.6 with y = 1.2 means the phone lies on its side;
			// between the two bands, for example x = y = 6.9 at 45°, nothing changes, so small
			// wobbles do not toggle full screen.
			if (Math.abs(x) > 9 && Math.abs(y) < 3) {
				player.setFullscreen(true);
			} else if (Math.abs(y) > 9 && Math.abs(x) < 3) {
				player.setFullscreen(false);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
