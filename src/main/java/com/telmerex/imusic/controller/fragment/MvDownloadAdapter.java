/*
 * Passes showPlaying as false, so no row is ever marked as playing.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;

/**
 * 已下载MV列表的适配器：与歌曲列表相同，但不标出正在播放的条目
 */
public class MvDownloadAdapter extends DownloadAdapter {

    public MvDownloadAdapter(Context context) {
        super(context, false);
    }
}
