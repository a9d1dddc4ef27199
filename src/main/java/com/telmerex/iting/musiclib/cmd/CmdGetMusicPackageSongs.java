/*
 * Pairs the shared paging request and song-list response from SongPage under this command's cmdId.
 */
package com.telmerex.iting.musiclib.cmd;

/**
 * 付费音乐包中的歌曲，分页
 */
public class CmdGetMusicPackageSongs {
	public static final String cmdId = "get_music_package_songs";
	public SongPage.Request request = new SongPage.Request();
	public SongPage.Response response = new SongPage.Response();
}
