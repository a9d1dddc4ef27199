/*
 * Playlist-detail command built on SongPage: the request adds resid, and the response adds
 * playlist and creator fields and can rebuild itself from JSON. fromJSON reads the header, parses
 * the whole object into a scratch Response with Gson, then copies each field back.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.Guessyoulike;
import com.telmerex.net.JSONAble;
import com.telmerex.net.util.GSONUtil;

import org.json.JSONObject;

/**
 * 歌单详情：歌单信息、创建者和一页歌曲。应答也会被缓存成文件，读回时经fromJSON解析
 */
public class cmd_getgedan_detail {
	public static final String cmdId = "get_gedan_detail";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends SongPage.Request {
		public long resid;
	}

	public static class Response extends SongPage.Response implements JSONAble {
		public Guessyoulike Playlist;
		public int userid;
		public String memberId;
		public String isBlackList;
		public String username;
		public String faceurl;

		@Override
		public JSONObject toJSON(JSONObject json) {
			return null;
		}

		@Override
		public void fromJSON(JSONObject json) {
			if (json == null) {
				return;
			}
			headerFromJSON(json);
			// Any field added to Response must also be copied below, or it stays at its default
			// after fromJSON.
			Response parsed = GSONUtil.getGsonInstence().fromJson(json.toString(), Response.class);
			parentPath = parsed.parentPath;
			Playlist = parsed.Playlist;
			userid = parsed.userid;
			memberId = parsed.memberId;
			isBlackList = parsed.isBlackList;
			username = parsed.username;
			faceurl = parsed.faceurl;
			songs = parsed.songs;
		}
	}
}
