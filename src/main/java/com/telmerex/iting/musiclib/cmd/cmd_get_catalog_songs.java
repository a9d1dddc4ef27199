/*
 * Subclasses the shared paging request to add catalogId; the response is the plain SongPage
 * response.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 栏目中的歌曲，分页
 */
public class cmd_get_catalog_songs {
	public static final String cmdId = "get_catalog_songs_list";
	public Request request = new Request();
	public SongPage.Response response = new SongPage.Response();

	public static class Request extends SongPage.Request {
		public long catalogId;
	}
}
