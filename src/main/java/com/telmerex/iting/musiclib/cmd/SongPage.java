/*
 * Shared base types, not a command itself: other command classes use these directly or subclass
 * them to add ids such as resid or catalogId.
 */
package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.ArrayList;

/**
 * 分页歌曲列表类命令共用的请求和应答：第page页(每页size首)，应答带parentPath和歌曲
 */
public class SongPage {

	public static class Request extends RequestHeader {
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public ArrayList<MySong> songs;
	}
}
