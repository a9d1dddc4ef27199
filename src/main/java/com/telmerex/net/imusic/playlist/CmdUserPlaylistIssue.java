package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.PlayList;

import java.io.File;

/**
 * 发布歌单(含封面)
 */
public class CmdUserPlaylistIssue {
	public static final String cmdId = "user_playlist_issue";
	public static final String reqMethod = "POST";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String name;
		public String describe;
		/** 标签 */
		public String label;
		public int isPublic;
		/** 歌曲ID, 逗号分隔 */
		public String songId;
		/** 封面图片 */
		public File pics;
	}

	public static class Response extends ResponseHeader {
		public PlayList playlist;
	}
}
