/*
 * A RelativeLayout whose only behaviour is swapping the image of the play button among its
 * inflated children to match a player status.
 */
package com.telmerex.imusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenberen.common.R;
import com.telmerex.music.Status;

/**
 * The mini player bar; setPlayerStatus switches its play button between play and pause.
 */
public class MiniPlayerView extends RelativeLayout {

	public MiniPlayerView(Context context) {
		super(context);
	}

	public MiniPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MiniPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPlayerStatus(Status status) {
		// The button is looked up on every call, and if the layout lacks it nothing happens. Only
		// Status.started shows the pause image; every other status shows play.
		ImageView playButton = (ImageView) findViewById(R.id.mini_player_play_or_pause_btn);
		if (playButton != null) {
			playButton.setImageResource(status == Status.started ? R.drawable.mini_player_pause : R.drawable.mini_player_play);
		}
	}
}
