/*
 * Uses the shared SongPage request and response unchanged, identified only by its cmdId.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 新歌列表，分页
 */
public class cmd_get_more_new_songs {
	public static final String cmdId = "get_more_new_songs";
	public SongPage.Request request = new SongPage.Request();
	public SongPage.Response response = new SongPage.Response();
}
