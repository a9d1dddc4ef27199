package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.PlayList;

/**
 * 修改歌单信息
 */
public class CmdModifyPlayList {
	public static final String cmdId = "modify_playlist";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String name;
		public String describe;
		/** 标签 */
		public String label;
		/** 是否公开 */
		public int isPublic;
		/** 是否置顶 */
		public int ontop;
	}

	public static class Response extends ResponseHeader {
		public PlayList playlist;
	}
}
