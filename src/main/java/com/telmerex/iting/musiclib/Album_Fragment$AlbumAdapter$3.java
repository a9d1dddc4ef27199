package com.telmerex.iting.musiclib;

import com.telmerex.imusic.net.handler.ProgressHandler;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.model.MySong;

import java.util.List;

/**
 * Completion handler for an album-songs request: replaces adapter.songs with the response songs,
 * then plays them.
 */
public class Album_Fragment$AlbumAdapter$3 extends ProgressHandler {
    Album_Fragment.AlbumAdapter adapter;
    cmd_get_album_songs songsCmd;

    @Override
    public void networkEnd(Object output) {
        super.networkEnd(output);
        // Cleared first so songs from an earlier request never remain. A null or empty response
        // leaves the list empty.
        adapter.songs.clear();
        List<MySong> froms = songsCmd.response.songs;
        if (froms != null && froms.size() > 0) {
            for (MySong op : froms) {
                adapter.songs.add(op);
            }
        }
        adapter.playAllMusic();
    }

    protected Album_Fragment$AlbumAdapter$3() {
        super(null, null);
    }
}
