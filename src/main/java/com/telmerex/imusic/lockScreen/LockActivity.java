/*
 * Keeps a lock-screen player in step with the music service. onCreate makes the activity show over
 * the keyguard, binds the views and button clicks, and creates a NowPlaying with this activity as
 * its display, which feeds showSong and showStatus. Button clicks go to the MusicPlayManager
 * instance. onDestroy releases the NowPlaying before the activity goes away.
 */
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
import com.telmerex.imusic.service.NowPlaying;
import com.telmerex.music.Status;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lock-screen player that LockService opens while music plays: the time and date, the song and
 * singer, previous / play-pause / next, and an unlock button that closes it.
 */
public class LockActivity extends Activity implements View.OnClickListener, NowPlaying.Display {
	private TextView songText;
	private TextView singerText;
	private Button playButton;
	private MusicPlayManager manager;

	private NowPlaying nowPlaying;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// From API 27 the activity method is used; older systems need the window flag instead.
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
		// The activity is passed as both the context and the display, so showSong and showStatus
		// are called on it.
		nowPlaying = new NowPlaying(this, this);
	}

	@Override
	public void showSong(PlayModel model) {
		// A null model clears both texts rather than keeping the previous song.
		songText.setText(model == null ? "" : model.musicName);
		singerText.setText(model == null ? "" : model.songerName);
	}

	@Override
	public void showStatus(Status status) {
		// Only Status.started shows the pause label; any other status shows play.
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
			// The toggle is left to NowPlaying, which decides from the manager's state.
			NowPlaying.togglePlay(manager);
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
		// Released before super so that no more display updates reach a destroyed activity.
		nowPlaying.release();
		super.onDestroy();
	}
}
