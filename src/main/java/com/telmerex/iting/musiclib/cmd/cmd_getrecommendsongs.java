/*
 * Uses the shared SongPage request and response unchanged; the cmdId alone selects this list.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 每日推荐歌曲，分页
 */
public class cmd_getrecommendsongs {
	public static final String cmdId = "get_recommend_songs";
	public SongPage.Request request = new SongPage.Request();
	public SongPage.Response response = new SongPage.Response();
}
