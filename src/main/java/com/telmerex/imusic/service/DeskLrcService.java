/*
 * Runs a floating lyric window over other apps. onCreate adds a GradientLyricView as a system
 * overlay, loads the lyrics of the current PlayModel and starts a main-thread loop. Every 100 ms
 * the loop reloads the lyrics when the playing model has changed and moves the highlight to the
 * playback position. Model changes also arrive through a MusicPlayManager listener, and both paths
 * go through showLyric. Other code can reach notification through the static instance while the
 * service runs, and onDestroy stops the loop, the listener and the window in turn.
 */
package com.telmerex.imusic.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.telmerex.imusic.controller.playerpage.lrc.GradientLyricView;
import com.telmerex.imusic.model.PlayModel;

import java.io.File;

/**
 * Desktop lyrics: while the app is in the background a GradientLyricView floats over other apps
 * and follows the song that is playing. It can be dragged up and down unless the lyrics are
 * locked (SettingManager.getDesktopLrcLockCheck), in which case touches pass through it.
 */
public class DeskLrcService extends Service {
	/** The running service, or null. */
	public static DeskLrcService instance;

	private static final int REFRESH_INTERVAL = 100;

	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private GradientLyricView lyricView;
	/**
	 * Model whose lyrics are loaded. refreshTask compares it by reference with the playing model,
	 * so a new PlayModel object triggers a reload even for the same song.
	 */
	private PlayModel shownModel;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel playModel) {
			showLyric(playModel);
		}
	};

	private final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			MusicPlayManager manager = MusicPlayManager.getInstance(DeskLrcService.this);
			if (manager.getPlayModel() != shownModel) {
				showLyric(manager.getPlayModel());
			}
			if (manager.isPlaying()) {
				// The position is fed only while playing, so a paused song keeps its highlighted
				// line.
				lyricView.setMusicTime(manager.getCurrentPostion());
			}
			// Reschedules itself; the loop only ends when onDestroy removes the callback.
			handler.postDelayed(this, REFRESH_INTERVAL);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		lyricView = new GradientLyricView(this);
		params = new WindowManager.LayoutParams();
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.TRANSLUCENT;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		// Starts halfway down the screen: on a 1920-pixel-high display y is 960.
		params.y = getResources().getDisplayMetrics().heightPixels / 2;
		// Not focusable, so key input keeps going to the app underneath.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		lyricView.setOnTouchListener(new View.OnTouchListener() {
			private float lastY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastY = event.getRawY();
					return true;
				case MotionEvent.ACTION_MOVE:
					// Moves the window by the finger's travel since the last event: lastY 500 and
					// rawY 530 shift it down 30 pixels. Raw screen coordinates are used because
					// the view itself moves under the finger.
					params.y += (int) (event.getRawY() - lastY);
					lastY = event.getRawY();
					windowManager.updateViewLayout(lyricView, params);
					return true;
				}
				return false;
			}
		});
		try {
			windowManager.addView(lyricView, params);
		} catch (Exception e) {
			// Without the overlay permission the window cannot be shown.
			e.printStackTrace();
		}
		notification(SettingManager.getInstance().getDesktopLrcLockCheck(this));
		MusicPlayManager.getInstance(this).addPlayModelChangeListener(playModelChangeListener);
		showLyric(MusicPlayManager.getInstance(this).getPlayModel());
		handler.post(refreshTask);
	}

	/** Locks (touches pass through) or unlocks the floating lyrics. */
	public void notification(boolean lock) {
		if (params == null || lyricView == null) {
			return;
		}
		if (lock) {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		} else {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
		}
		// updateViewLayout needs an attached view, and addView in onCreate may have failed.
		if (lyricView.getParent() != null) {
			windowManager.updateViewLayout(lyricView, params);
		}
	}

	private void showLyric(PlayModel model) {
		shownModel = model;
		lyricView.clear();
		Object lrc = model == null ? null : model.lrc;
		if (lrc instanceof String && ((String) lrc).length() > 0) {
			lyricView.setIsLrcNull(false);
			lyricView.setLyric((String) lrc);
		} else if (lrc instanceof File && ((File) lrc).exists()) {
			lyricView.setIsLrcNull(false);
			lyricView.setLyric((File) lrc);
		} else {
			lyricView.setIsLrcNull(true);
		}
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(refreshTask);
		MusicPlayManager.getInstance(this).removePlayModelChangeListener(playModelChangeListener);
		if (lyricView != null && lyricView.getParent() != null) {
			windowManager.removeView(lyricView);
		}
		instance = null;
		super.onDestroy();
	}
}
