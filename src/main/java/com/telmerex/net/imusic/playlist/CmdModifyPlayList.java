/*
 * Sends the shared playlist info fields plus ontop, and gets back the changed playlist.
 */
package com.telmerex.net.imusic.playlist;

/**
 * 修改歌单信息
 */
public class CmdModifyPlayList {
	public static final String cmdId = "modify_playlist";

	public Request request = new Request();
	public PlaylistResponse response = new PlaylistResponse();

	public static class Request extends PlaylistInfoRequest {
		/** 是否置顶 */
		public int ontop;
	}
}
