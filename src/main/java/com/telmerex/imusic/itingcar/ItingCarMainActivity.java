/*
 * Car-mode screen that reads the current song and play state from the shared MusicPlayManager and
 * sends play/pause, previous and next presses to it. refresh reads the manager again on each
 * resume and after every control press, so the labels follow it. The FM button only opens the
 * radio screen and does not touch playback.
 */
package com.telmerex.imusic.itingcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

/**
 * 车载模式主界面：当前歌曲、大按钮的上一首/播放暂停/下一首，以及进入蓝牙FM发射(ItingCarRadioActivity)。
 */
public class ItingCarMainActivity extends ProgressBaseActivity implements View.OnClickListener {
    private TextView songText;
    private Button playButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below can find the views.
        setContentView(R.layout.itingcar_main_activity);
        songText = (TextView) findViewById(R.id.itingcar_song_name);
        playButton = (Button) findViewById(R.id.itingcar_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.itingcar_pre).setOnClickListener(this);
        findViewById(R.id.itingcar_next).setOnClickListener(this);
        findViewById(R.id.itingcar_fm).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume updates the labels after returning from the radio screen or
        // from elsewhere in the app.
        refresh();
    }

    private void refresh() {
        MusicPlayManager manager = MusicPlayManager.getInstance(this);
        PlayModel model = manager.getPlayModel();
        // With no model the placeholder text is shown; musicName "A" with songerName null gives
        // "A", and with "B" it gives "A - B".
        songText.setText(model == null ? "暂无播放歌曲" : model.musicName + (model.songerName == null ? "" : " - " + model.songerName));
        playButton.setText(manager.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void onClick(View v) {
        MusicPlayManager manager = MusicPlayManager.getInstance(this);
        int id = v.getId();
        if (id == R.id.itingcar_play) {
            // The press toggles by the current state: it pauses while playing and calls rePlay
            // otherwise.
            if (manager.isPlaying()) {
                manager.pause();
            } else {
                manager.rePlay();
            }
        } else if (id == R.id.itingcar_pre) {
            manager.playPre(true);
        } else if (id == R.id.itingcar_next) {
            manager.playNext(true);
        } else if (id == R.id.itingcar_fm) {
            startActivity(new Intent(this, ItingCarRadioActivity.class));
            // Returning here skips refresh, since playback is unchanged and this screen is being
            // left.
            return;
        }
        refresh();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("车载模式");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
