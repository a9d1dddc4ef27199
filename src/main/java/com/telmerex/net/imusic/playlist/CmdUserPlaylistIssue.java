/*
 * Publishes a playlist by POST, adding comma-separated song IDs and a cover image file to the
 * shared info fields; the reply holds the resulting playlist.
 */
package com.telmerex.net.imusic.playlist;

import java.io.File;

/**
 * 发布歌单(含封面)
 */
public class CmdUserPlaylistIssue {
	public static final String cmdId = "user_playlist_issue";
	public static final String reqMethod = "POST";

	public Request request = new Request();
	public PlaylistResponse response = new PlaylistResponse();

	public static class Request extends PlaylistInfoRequest {
		/** 歌曲ID, 逗号分隔 */
		public String songId;
		/** 封面图片 */
		public File pics;
	}
}
