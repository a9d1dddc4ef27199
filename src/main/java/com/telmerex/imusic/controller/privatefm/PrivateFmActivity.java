package com.telmerex.imusic.controller.privatefm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.NowPlaying;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.music.Status;

/**
 * 私人FM: plays the songs the server picks for the user, one batch after another (the player's
 * last-player mode 110). Shows the song and singer, play/pause and skip.
 */
public class PrivateFmActivity extends BaseActivity implements View.OnClickListener, NowPlaying.Display {
	/** Last-player value of private FM (see MusicPlayManager.playNext). */
	private static final int LAST_PLAYER_PRIVATE_FM = 110;

	private MusicPlayManager manager;
	private TextView songText;
	private TextView singerText;
	private ImageView playButton;

	private NowPlaying nowPlaying;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_fm_activity);
		songText = (TextView) findViewById(R.id.private_fm_song_name);
		singerText = (TextView) findViewById(R.id.private_fm_singer_name);
		playButton = (ImageView) findViewById(R.id.private_fm_play_btn);
		playButton.setOnClickListener(this);
		findViewById(R.id.private_fm_next_btn).setOnClickListener(this);
		findViewById(R.id.private_fm_back_btn).setOnClickListener(this);
		manager = MusicPlayManager.getInstance(this);
		manager.setTopActivityContext(this);
		if (AppUtils.getLastPlayer(this) != LAST_PLAYER_PRIVATE_FM || !manager.isPlaying() && manager.getPlayStatus() != Status.paused) {
			// Switching to private FM, or its song is neither playing nor paused: with no current
			// song, playNext asks for a fresh private FM batch and plays it.
			AppUtils.setLastPlayer(this, LAST_PLAYER_PRIVATE_FM);
			manager.setPlayModel(null);
			manager.playNext(false);
		}
		nowPlaying = new NowPlaying(this, this);
	}

	@Override
	public boolean isShowTitleBar() {
		return false;
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
	}

	@Override
	public void showSong(PlayModel model) {
		songText.setText(model == null ? "" : model.musicName);
		singerText.setText(model == null ? "" : model.songerName);
	}

	@Override
	public void showStatus(Status status) {
		playButton.setImageResource(status == Status.started ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.private_fm_back_btn) {
			finish();
		} else if (id == R.id.private_fm_next_btn) {
			manager.playNext(false);
		} else if (id == R.id.private_fm_play_btn) {
			// With no song yet, the first private FM batch is fetched.
			if (!NowPlaying.togglePlay(manager)) {
				manager.playNext(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		nowPlaying.release();
		super.onDestroy();
	}
}
