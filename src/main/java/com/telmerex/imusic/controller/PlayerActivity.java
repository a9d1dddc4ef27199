/*
 * Keeps the player screen in step with MusicPlayManager. onCreate looks up the views, registers
 * three listeners (song, status, mode), draws the manager's present state once and removes those
 * listeners again in onDestroy. Between onResume and onPause a main-looper message loop redraws
 * the position, the duration and every lyric view every 200 ms. The lyric views are handed in
 * later, so every lyric step checks each one for null. The lyric offset is stored per song in the
 * manager and set on every lyric parser again whenever lyrics load or the offset changes.
 */
package com.telmerex.imusic.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.playerpage.PlayerCenterPageView;
import com.telmerex.imusic.controller.playerpage.lrc.MarqueeLyricView;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.NowPlaying;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.LyricView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放页: the song playing, its cover and lyrics (PlayerCenterPageView), a seek bar, the play mode
 * and previous / play-pause / next. The lyric views follow the playback position, shifted by the
 * song's lyric offset, unless the user is dragging the scrolling lyric.
 */
public class PlayerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * MSG_REFRESH is the only message the handler acts on, and REFRESH_INTERVAL is the delay in ms
	 * between redraws, so about five per second.
	 */
	private static final int MSG_REFRESH = 1;
	private static final int REFRESH_INTERVAL = 200;

	private MusicPlayManager manager;
	private PlayerCenterPageView centerPage;
	private TextView songText;
	private TextView singerText;
	private TextView currentTimeText;
	private TextView durationText;
	private SeekBar seekBar;
	private ImageView playButton;
	private ImageView modeButton;
	private LyricView scrollLyricView;
	private LyricView scrollTranslateLyricView;
	private MarqueeLyricView centerLyricView;
	private MarqueeLyricView normalLyricView;
	private MarqueeLyricView translateLyricView;
	/**
	 * lrcMoving stops refreshProgress from moving both scrolling lyric views while the user drags
	 * them. seeking is true from touching the seek bar until releasing it, and keeps
	 * refreshProgress from pulling the thumb back under the finger.
	 */
	private boolean lrcMoving;
	private boolean scrollLyricVisible;
	private boolean seeking;

	/**
	 * Each MSG_REFRESH schedules the next one, so a single send in onResume keeps the loop going
	 * until onPause removes the pending message. The main looper keeps the view updates on the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH) {
				refreshProgress();
				sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL);
			}
		}
	};

	private final MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel playModel) {
			// A new song updates the title, the centre page and the lyrics. scrollToTop is false,
			// so a lyric drag already under way is left as it is.
			showSong(playModel);
			if (centerPage != null) {
				centerPage.PlayModelChange(playModel);
			}
			updateLyric(false);
		}
	};

	private final MusicPlayManager.PlayStatusChangeListener playStatusChangeListener = new MusicPlayManager.PlayStatusChangeListener() {
		@Override
		public void playStatusChange(Status status) {
			showStatus(status);
		}
	};

	private final MusicPlayManager.PlayModeChangeListener playModeChangeListener = new MusicPlayManager.PlayModeChangeListener() {
		@Override
		public void playModeChange() {
			showPlayMode();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity);
		manager = MusicPlayManager.getInstance(this);
		manager.setTopActivityContext(this);
		songText = (TextView) findViewById(R.id.player_song_name);
		singerText = (TextView) findViewById(R.id.player_singer_name);
		currentTimeText = (TextView) findViewById(R.id.player_current_time);
		durationText = (TextView) findViewById(R.id.player_duration);
		seekBar = (SeekBar) findViewById(R.id.player_seekbar);
		playButton = (ImageView) findViewById(R.id.player_play_btn);
		modeButton = (ImageView) findViewById(R.id.player_mode_btn);
		findViewById(R.id.player_back_btn).setOnClickListener(this);
		findViewById(R.id.player_prev_btn).setOnClickListener(this);
		findViewById(R.id.player_next_btn).setOnClickListener(this);
		playButton.setOnClickListener(this);
		modeButton.setOnClickListener(this);
		// The seek bar counts in ms because refreshProgress sets its max to the duration. While
		// the user drags, only the time text follows the thumb, and a single seekTo happens on
		// release.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					currentTimeText.setText(MusicPlayer.musicTimeFormat(progress));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				seeking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				seeking = false;
				manager.seekTo(bar.getProgress());
			}
		});
		// The centre page hands its lyric views to this activity while it is being built.
		centerPage = new PlayerCenterPageView(this);
		((FrameLayout) findViewById(R.id.player_page_container)).addView(centerPage);
		manager.addPlayModelChangeListener(playModelChangeListener);
		manager.addPlayStatusChangeListener(playStatusChangeListener);
		manager.addPlayModeChangeListener(playModeChangeListener);
		// Draws the manager's present state once, so the page is filled before any listener call
		// arrives.
		showSong(manager.getPlayModel());
		showStatus(manager.getPlayStatus());
		showPlayMode();
		updateLyric(false);
		// A song push (PushGetuiReceiver, PushIntentService) names the songs by id ("1003,1005");
		// the player fetches each one's details from the server as it plays it.
		String ids = getIntent().getStringExtra("ids");
		if (!TextUtils.isEmpty(ids)) {
			List<PlayModel> songs = new ArrayList<PlayModel>();
			// For "1003, 1005" the trimmed parts give two models with resID 1003 and 1005 and
			// nothing else set. Each part must parse as a long.
			for (String id : ids.split(",")) {
				PlayModel song = new PlayModel();
				song.resID = Long.parseLong(id.trim());
				songs.add(song);
			}
			manager.play(songs);
		}
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
	}

	@Override
	public void onResume() {
		super.onResume();
		centerPage.onResume();
		// Starts the refresh loop, which onPause stops, so nothing redraws while the page is
		// hidden.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	@Override
	public void onPause() {
		handler.removeMessages(MSG_REFRESH);
		centerPage.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Removes the same three listener objects that onCreate added, so the manager stops
		// calling into this finished activity.
		manager.removePlayModelChangeListener(playModelChangeListener);
		manager.removePlayStatusChangeListener(playStatusChangeListener);
		manager.removePlayModeChangeListener(playModeChangeListener);
		centerPage.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.player_back_btn) {
			finish();
		} else if (id == R.id.player_prev_btn) {
			manager.playPre(false);
		} else if (id == R.id.player_next_btn) {
			manager.playNext(false);
		} else if (id == R.id.player_play_btn) {
			// A false result from togglePlay shows the "choose a song" warning.
			if (!NowPlaying.togglePlay(manager)) {
				AppUtils.showToastWarn(this, "请选择歌曲");
			}
		} else if (id == R.id.player_mode_btn) {
			// list -> random -> single -> list
			int mode = (manager.getPlayMode() + 1) % 3;
			// The mode wraps modulo 3, so mode 2 goes to 0. The same index picks the toast text
			// from player_play_mode_names, so that array needs at least three entries.
			manager.setPlayMode(mode);
			AppUtils.showToast(this, getResources().getStringArray(R.array.player_play_mode_names)[mode]);
		}
	}

	private void showSong(PlayModel model) {
		songText.setText(model == null ? "" : model.musicName);
		singerText.setText(model == null ? "" : model.songerName);
	}

	private void showStatus(Status status) {
		playButton.setImageResource(status == Status.started ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	private void showPlayMode() {
		int mode = manager.getPlayMode();
		// The image level lets a level-list icon show the mode. The name index is clamped to 0..2,
		// so a mode of 5 picks entry 2 and -1 picks entry 0.
		modeButton.setImageLevel(mode);
		modeButton.setContentDescription(getResources().getStringArray(R.array.player_play_mode_names)[Math.max(0, Math.min(2, mode))]);
	}

	private void refreshProgress() {
		// Both values are in ms. The bar maximum and both time texts clamp negatives to 0, while
		// the raw position goes to the seek bar and the lyric views. The duration text and the
		// one-line lyrics keep updating even during a seek or a lyric drag.
		int position = manager.getCurrentPostion();
		int duration = manager.getDuration();
		if (!seeking) {
			seekBar.setMax(Math.max(duration, 0));
			seekBar.setProgress(position);
			currentTimeText.setText(MusicPlayer.musicTimeFormat(Math.max(position, 0)));
		}
		durationText.setText(MusicPlayer.musicTimeFormat(Math.max(duration, 0)));
		if (scrollLyricView != null && !lrcMoving) {
			scrollLyricView.setCurrentTimeMillis(position);
		}
		if (scrollTranslateLyricView != null && !lrcMoving) {
			scrollTranslateLyricView.setCurrentTimeMillis(position);
		}
		if (centerLyricView != null) {
			centerLyricView.setMusicTime(position);
		}
		if (normalLyricView != null) {
			normalLyricView.setMusicTime(position);
		}
		if (translateLyricView != null) {
			translateLyricView.setMusicTime(position);
		}
	}

	/** The scrolling lyric views of the lyric page (original, and original with translation). */
	public void setRightPageScrollLyricView(LyricView lrcView, LyricView translateLrcView) {
		this.scrollLyricView = lrcView;
		this.scrollTranslateLyricView = translateLrcView;
	}

	/** The one-line lyric views under the cover. */
	public void setCenterPageLyricView(MarqueeLyricView centerLyricView, MarqueeLyricView normalLyricView,
			MarqueeLyricView transLyricView) {
		this.centerLyricView = centerLyricView;
		this.normalLyricView = normalLyricView;
		this.translateLyricView = transLyricView;
	}

	/** While the user drags the scrolling lyric it stops following the playback. */
	public void setLrcMoving(boolean moving) {
		this.lrcMoving = moving;
		if (scrollLyricView != null) {
			scrollLyricView.setUserTouch(moving);
		}
		if (scrollTranslateLyricView != null) {
			scrollTranslateLyricView.setUserTouch(moving);
		}
	}

	/** Whether the scrolling lyric page is shown instead of the cover. */
	public void setIsScrollLyricViewVisible(boolean visible) {
		// When the lyric page is shown it is redrawn at once, without waiting up to 200 ms for the
		// next tick.
		this.scrollLyricVisible = visible;
		if (visible) {
			refreshProgress();
		}
	}

	/**
	 * Moves the lyrics delta ms later (negative: earlier); 0 resets the offset. With showTip the
	 * new offset is shown.
	 */
	public void setOffsetTime(int delta, boolean showTip) {
		// A delta of 0 resets the offset whatever it was. Otherwise the delta adds to the stored
		// offset: 500 with delta -1000 gives -500, and the toast reads "歌词提前0.5秒". The result is
		// stored with the song, set on every parser and redrawn.
		int offset = delta == 0 ? 0 : manager.getPlayModelLrcOffset() + delta;
		manager.setPlayModelLrcOffset(offset);
		applyOffset(offset);
		refreshProgress();
		if (showTip) {
			AppUtils.showToast(this, offset == 0 ? "歌词时间已重置" : (offset > 0 ? "歌词延后" : "歌词提前") + Math.abs(offset) / 1000f + "秒");
		}
	}

	/**
	 * updateLyric calls this after setting new text, so the song's stored offset also holds for
	 * lyrics that were just loaded.
	 */
	private void applyOffset(int offset) {
		if (scrollLyricView != null) {
			scrollLyricView.getLyricParser().setOffset(offset);
		}
		if (scrollTranslateLyricView != null) {
			scrollTranslateLyricView.getLyricParser().setOffset(offset);
		}
		if (centerLyricView != null) {
			centerLyricView.getLyricParser().setOffset(offset);
		}
		if (normalLyricView != null) {
			normalLyricView.getLyricParser().setOffset(offset);
		}
		if (translateLyricView != null) {
			translateLyricView.getLyricParser().setOffset(offset);
		}
	}

	/**
	 * Loads the lyrics of the song playing into every lyric view: the text the model carries, else
	 * the .lrc / .transaltelrc files stored with the download. With scrollToTop the scrolling
	 * lyric starts following the playback again.
	 */
	public void updateLyric(boolean scrollToTop) {
		PlayModel model = manager.getPlayModel();
		// lrc and translatelrc are used only when they hold a String. Any other value counts as no
		// lyric.
		String lyric = model != null && model.lrc instanceof String ? (String) model.lrc : null;
		String translate = model != null && model.translatelrc instanceof String ? (String) model.translatelrc : null;
		// The download files are read only when the model has no lyric text, and the translation
		// file only when the translation is empty too. readFile gives null for a missing file.
		// With no model at all, both stay null and every view is given null.
		if (model != null && TextUtils.isEmpty(lyric)) {
			String base = DownloadManager.getInstance().getMusicDowanloadPath(this, model.resID, model.musicName, model.songerName);
			lyric = readFile(new File(base + ".lrc"));
			if (TextUtils.isEmpty(translate)) {
				translate = readFile(new File(base + ".transaltelrc"));
			}
		}
		if (scrollLyricView != null) {
			scrollLyricView.setLyricStr(lyric);
		}
		if (scrollTranslateLyricView != null) {
			// Without a translation the translated page shows the original lyric.
			if (TextUtils.isEmpty(translate)) {
				scrollTranslateLyricView.setLyricStr(lyric);
			} else {
				scrollTranslateLyricView.setLyricStr(lyric, translate);
			}
		}
		if (centerLyricView != null) {
			// The centre view shows the original and the translation together, the normal view
			// only the original, and the translate view only the translation, which may be null.
			centerLyricView.setLyric(lyric, translate);
		}
		if (normalLyricView != null) {
			normalLyricView.setLyric(lyric);
		}
		if (translateLyricView != null) {
			translateLyricView.setLyric(translate);
		}
		applyOffset(manager.getPlayModelLrcOffset());
		if (scrollToTop) {
			setLrcMoving(false);
		}
		// Redraws at once so the new lyrics show the current line without waiting for the next
		// tick.
		refreshProgress();
	}

	private static String readFile(File file) {
		// A missing path or a directory gives null, which the caller treats as no lyric.
		if (!file.isFile()) {
			return null;
		}
		try {
			java.io.FileInputStream in = new java.io.FileInputStream(file);
			try {
				// The buffer is sized to the file length. The loop repeats because one read may
				// return fewer bytes, and it stops at end of file, so only the n bytes read are
				// decoded as UTF-8.
				byte[] data = new byte[(int) file.length()];
				int n = 0;
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				return new String(data, 0, n, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Orders the song as a ringback tone (the order dialog checks the user's carrier). */
	public void purchaseCRBT(PlayModel playModel) {
		if (playModel == null) {
			return;
		}
		ServiceManager.getInstance().purchaseCRBT(this, playModel);
	}

	/**
	 * Downloads the song. A priced or download-paid song is checked with the server first and
	 * goes to the purchase flow when the user does not own it.
	 */
	public void download(final PlayModel playModel) {
		if (playModel == null) {
			return;
		}
		// A song whose flag is null downloads at once without a server check. Otherwise it is
		// checked when either the price check or the download-paid check holds.
		if (playModel.flag != null && (playModel.priceResCheck() || playModel.downloadResCheck())) {
			// The result arrives on this Handler: what 0 goes to the purchase flow, type 1 for a
			// priced song and 2 otherwise, and what 1 starts the download. Any other code does
			// nothing.
			ServiceManager.getInstance().checkResRole(this, String.valueOf(playModel.resID), true, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						int type = playModel.priceResCheck() ? 1 : 2;
						ServiceManager.getInstance().purchaseListenResource(PlayerActivity.this, playModel, 5, type, false, null);
						break;
					case 1:
						DownloadManager.getInstance().download(PlayerActivity.this, DataConverter.playModelToDownLoadInfo(playModel));
						break;
					}
				}
			});
		} else {
			DownloadManager.getInstance().download(this, DataConverter.playModelToDownLoadInfo(playModel));
		}
	}
}
