package com.telmerex.imusic.controller;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.o2ting.O2XimalayaFmPlayerActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.music.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mini player bar at the bottom of the main and full screens: one manager per screen, holding
 * the bars that screen registered. Each bar shows the current song and singer, plays or pauses,
 * skips to the next song, and opens the player page when tapped.
 */
public class MiniPlayerManager implements MusicPlayManager.PlayModelChangeListener, MusicPlayManager.PlayStatusChangeListener {
    private static final Map<Context, MiniPlayerManager> managers = new HashMap<>();

    private final Context context;
    private final List<View> miniViews = new ArrayList<>();

    private MiniPlayerManager(Context context) {
        this.context = context;
    }

    public static synchronized MiniPlayerManager getInstance(Context context) {
        MiniPlayerManager manager = managers.get(context);
        if (manager == null) {
            manager = new MiniPlayerManager(context);
            managers.put(context, manager);
        }
        return manager;
    }

    /**
     * Drops the manager of a screen that is going away, with the listeners it registered.
     */
    public static synchronized void removeContext(Context context) {
        MiniPlayerManager manager = managers.remove(context);
        if (manager != null && !manager.miniViews.isEmpty()) {
            manager.miniViews.clear();
            manager.unlisten();
        }
    }

    /**
     * Inflates a new mini player bar bound to the player; the caller puts it into its layout.
     */
    public View registMiniPlayerView() {
        View view = LayoutInflater.from(context).inflate(R.layout.mini_player_view, null);
        view.findViewById(R.id.mini_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // O2ting (12), Ximalaya (111) and live radio (122) play in the audiobook player page.
                int lastPlayer = AppUtils.getLastPlayer(context);
                boolean audiobook = lastPlayer == 12 || lastPlayer == 111 || lastPlayer == 122;
                context.startActivity(new Intent(context, audiobook ? O2XimalayaFmPlayerActivity.class : PlayerActivity.class));
            }
        });
        view.findViewById(R.id.mini_player_play_or_pause_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayManager player = MusicPlayManager.getInstance(context);
                if (player.isPlaying()) {
                    player.pause();
                } else if (player.getPlayStatus() == Status.paused) {
                    player.rePlay();
                } else if (player.getPlayModel() != null) {
                    player.play(player.getPlayModel());
                }
            }
        });
        view.findViewById(R.id.mini_player_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MusicPlayManager.getInstance(context).playNext(false);
            }
        });
        if (miniViews.isEmpty()) {
            MusicPlayManager player = MusicPlayManager.getInstance(context);
            player.addPlayModelChangeListener(this);
            player.addPlayStatusChangeListener(this);
        }
        miniViews.add(view);
        updateMiniView(view);
        return view;
    }

    public void unRegistMiniPlayerView(View view) {
        if (miniViews.remove(view) && miniViews.isEmpty()) {
            unlisten();
        }
    }

    /**
     * Shows the current song again on every registered bar, after the play list changed.
     */
    public void updateMiniViewList() {
        for (View view : miniViews) {
            updateMiniView(view);
        }
    }

    @Override
    public void playModelChange(PlayModel currentModel) {
        updateMiniViewList();
    }

    @Override
    public void playStatusChange(Status status) {
        updateMiniViewList();
    }

    private void unlisten() {
        MusicPlayManager player = MusicPlayManager.getInstance(context);
        player.removePlayModelChangeListener(this);
        player.removePlayStatusChangeListener(this);
    }

    private void updateMiniView(View view) {
        MusicPlayManager player = MusicPlayManager.getInstance(context);
        PlayModel model = player.getPlayModel();
        TextView song = (TextView) view.findViewById(R.id.mini_player_song_textview);
        TextView singer = (TextView) view.findViewById(R.id.mini_player_singer_textview);
        song.setText(model == null ? context.getString(R.string.app_name) : model.musicName);
        singer.setText(model == null ? "" : model.songerName);
        ((ImageView) view.findViewById(R.id.mini_player_play_or_pause_btn)).setImageResource(
                player.isPlaying() ? R.drawable.mini_player_pause : R.drawable.mini_player_play);
    }
}
