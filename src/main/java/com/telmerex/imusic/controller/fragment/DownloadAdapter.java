/*
 * Binds downloaded items to music_list_item rows showing name and artist, and when showPlaying is
 * set it marks the row whose resID matches the current play model. Tapping a row's more button
 * selects it and hands the item and a main-thread Handler to OnMenuListener. A message 101 on that
 * Handler deselects the button again. The list given to setData is kept by reference and shown as
 * is.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载歌曲（及MV）列表的适配器；showPlaying为true时标出正在播放的歌曲。点击更多按钮时交给OnMenuListener，
 * 菜单关闭时向传入的Handler发送101，以恢复更多按钮的状态
 */
public class DownloadAdapter extends BaseAdapter {

    public interface OnMenuListener {
        void show(DownloadInfo info, Handler menuHandler);
    }

    private final Context context;
    private final boolean showPlaying;
    private List<DownloadInfo> items = new ArrayList<DownloadInfo>();
    private OnMenuListener onMenuListener;

    public DownloadAdapter(Context context, boolean showPlaying) {
        this.context = context;
        this.showPlaying = showPlaying;
    }

    /**
     * 保存传入列表的引用
     */
    public void setData(List<DownloadInfo> items) {
        // A null list becomes an empty one, so getCount never sees null.
        this.items = items == null ? new ArrayList<DownloadInfo>() : items;
        notifyDataSetChanged();
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.music_list_item, parent, false);
        }
        final DownloadInfo info = items.get(position);
        ((TextView) view.findViewById(R.id.txtsong)).setText(info.musicName);
        ((TextView) view.findViewById(R.id.txtsinger)).setText(info.artist);
        boolean playing = false;
        if (showPlaying) {
            PlayModel current = MusicPlayManager.getInstance(context).getPlayModel();
            // A resID of 0 or less never matches, so items without a positive id are never marked
            // as playing.
            playing = current != null && current.resID > 0 && current.resID == info.resID;
        }
        view.findViewById(R.id.local_playing_view).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        final ImageView more = (ImageView) view.findViewById(R.id.show_pop_window_icon);
        // Recycled rows can carry a selected button from an earlier bind, so the state is reset on
        // every bind.
        more.setSelected(false);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the button is not selected, so it cannot get stuck in the
                // selected state.
                if (onMenuListener == null) {
                    return;
                }
                more.setSelected(true);
                // The Handler is built on the main looper, so the listener may send 101 from any
                // thread and the button still changes on the UI thread.
                onMenuListener.show(info, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 101) {
                            more.setSelected(false);
                        }
                    }
                });
            }
        });
        return view;
    }
}
