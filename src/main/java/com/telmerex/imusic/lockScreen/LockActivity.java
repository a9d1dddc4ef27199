package com.telmerex.imusic.lockScreen;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.music.Status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen player that LockService opens while music plays: the time and date, the song and
 * singer, previous / play-pause / next, and an unlock button that closes it.
 */
public class LockActivity extends Activity implements View.OnClickListener {
	private TextView songText;
	private TextView singerText;
	private Button playButton;
	private MusicPlayManager manager;

	private final MusicPlayManager.PlayModelChangeListener playModelChangeListener = new MusicPlayManager.PlayModelChangeListener() {
		@Override
		public void playModelChange(PlayModel playModel) {
			showSong(playModel);
		}
	};

	private final MusicPlayManager.PlayStatusChangeListener playStatusChangeListener = new MusicPlayManager.PlayStatusChangeListener() {
		@Override
		public void playStatusChange(Status status) {
			showStatus(status);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
			setShowWhenLocked(true);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
		setContentView(R.layout.lock_screen_activity);
		songText = (TextView) findViewById(R.id.lock_song_name);
		singerText = (TextView) findViewById(R.id.lock_singer_name);
		playButton = (Button) findViewById(R.id.lock_play_btn);
		((TextView) findViewById(R.id.lock_date)).setText(new SimpleDateFormat("MM-dd EEEE", Locale.getDefault()).format(new Date()));
		findViewById(R.id.lock_prev_btn).setOnClickListener(this);
		playButton.setOnClickListener(this);
		findViewById(R.id.lock_next_btn).setOnClickListener(this);
		findViewById(R.id.lock_unlock_btn).setOnClickListener(this);
		manager = MusicPlayManager.getInstance(this);
		manager.addPlayModelChangeListener(playModelChangeListener);
		manager.addPlayStatusChangeListener(playStatusChangeListener);
		showSong(manager.getPlayModel());
		showStatus(manager.getPlayStatus());
	}

	private void showSong(PlayModel model) {
		songText.setText(model == null ? "" : model.musicName);
		singerText.setText(model == null ? "" : model.songerName);
	}

	private void showStatus(Status status) {
		playButton.setText(status == Status.started ? R.string.lock_pause : R.string.lock_play);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.lock_prev_btn) {
			manager.playPre(false);
		} else if (id == R.id.lock_next_btn) {
			manager.playNext(false);
		} else if (id == R.id.lock_play_btn) {
			if (manager.getPlayStatus() == Status.started) {
				manager.pause();
			} else if (manager.getPlayStatus() == Status.paused) {
				manager.rePlay();
			} else if (manager.getPlayModel() != null) {
				manager.play(manager.getPlayModel());
			}
		} else if (id == R.id.lock_unlock_btn) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// The lock screen is left through the unlock button only.
	}

	@Override
	protected void onDestroy() {
		manager.removePlayModelChangeListener(playModelChangeListener);
		manager.removePlayStatusChangeListener(playStatusChangeListener);
		super.onDestroy();
	}
}
