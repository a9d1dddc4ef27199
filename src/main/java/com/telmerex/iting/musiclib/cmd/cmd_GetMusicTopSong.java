/*
 * Top-list command whose response can rebuild itself from a JSON object: fromJSON reads the common
 * header, then lets Gson parse the whole object into a scratch Response and copies parentPath and
 * songlist across.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.JSONAble;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.util.GSONUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 排行榜中的歌曲，分页。应答也会被缓存成文件，读回时经fromJSON解析
 */
public class cmd_GetMusicTopSong {
	public static final String cmdId = "get_music_top_song";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends SongPage.Request {
		public int resid;
	}

	public static class Response extends ResponseHeader implements JSONAble {
		public String parentPath;
		public List<MySong> songlist;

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
			// Gson fills a fresh instance rather than this one, so the fields must be copied;
			// header fields come from headerFromJSON instead.
			Response parsed = GSONUtil.getGsonInstence().fromJson(json.toString(), Response.class);
			parentPath = parsed.parentPath;
			songlist = parsed.songlist;
		}
	}
}
