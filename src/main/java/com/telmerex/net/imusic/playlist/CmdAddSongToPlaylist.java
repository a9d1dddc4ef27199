/*
 * Pairs the add_song_to_playlist command id with a request naming one playlist and one song, and a
 * response carrying the resulting playlist.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;

/**
 * 添加歌曲到歌单
 */
public class CmdAddSongToPlaylist {
	public static final String cmdId = "add_song_to_playlist";

	public Request request = new Request();
	public PlaylistResponse response = new PlaylistResponse();

	public static class Request extends RequestHeader {
		/** 歌单ID */
		public long resId;
		public long songId;
	}
}
