package com.telmerex.iting.musiclib;

import com.telmerex.imusic.net.handler.ProgressHandler;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.model.MySong;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Handles the song-list response for an album and plays it straight away. command and adapter must
 * be set before networkEnd runs, or it throws.
 */
public class Activity_Album$AlbumAdapter$2 extends ProgressHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    cmd_get_album_songs command;
    Activity_Album.AlbumAdapter adapter;

    protected Activity_Album$AlbumAdapter$2() {
        super(null, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void networkEnd(Object i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 13900, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 13900, new Class[]{Object.class}, Void.TYPE);
        } else {
            super.networkEnd(i);
            // Cleared first so each response replaces the queue source; a null or empty response
            // leaves it empty, and playAllMusic then shows its toast.
            this.adapter.songs.clear();
            List<MySong> temp = this.command.response.songs;
            if (temp != null && temp.size() > 0) {
                for (MySong song : temp) {
                    this.adapter.songs.add(song);
                }
            }
            this.adapter.playAllMusic();
        }
    }
}
