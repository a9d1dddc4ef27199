/*
 * Same request shape as the single add, except that songList carries several song IDs in one
 * comma-separated string, e.g. "12,34,56".
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;

/**
 * 批量添加歌曲到歌单
 */
public class CmdBatchAddSongToPlaylist {
	public static final String cmdId = "batch_add_song_to_playlist";

	public Request request = new Request();
	public PlaylistResponse response = new PlaylistResponse();

	public static class Request extends RequestHeader {
		/** 歌单ID */
		public long resId;
		/** 歌曲ID, 逗号分隔 */
		public String songList;
	}
}
