package com.telmerex.iting.musiclib.cmd;

import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

import java.util.ArrayList;

/**
 * 有声电台某个标签下的节目，分页；tag_order为排序方式
 */
public class CmdGetSoundRadioSongs {
	public static final String cmdId = "get_sound_radio_songs";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String tag_id;
		public String tag_name;
		public String tag_order;
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public String parentPath;
		public ArrayList<MySong> songs;
	}
}
