/*
 * Extends the shared paging request with tag fields; the response is the plain SongPage response
 * with parentPath and songs.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 有声电台某个标签下的节目，分页；tag_order为排序方式
 */
public class CmdGetSoundRadioSongs {
	public static final String cmdId = "get_sound_radio_songs";
	public Request request = new Request();
	public SongPage.Response response = new SongPage.Response();

	public static class Request extends SongPage.Request {
		public String tag_id;
		public String tag_name;
		public String tag_order;
	}
}
