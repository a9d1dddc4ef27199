/*
 * Reuses the SongPage request and response unchanged; only cmdId distinguishes this command.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 私人FM的一批歌曲
 */
public class cmd_get_privatefm_songs {
	public static final String cmdId = "get_privatefm_songs";
	public SongPage.Request request = new SongPage.Request();
	public SongPage.Response response = new SongPage.Response();
}
