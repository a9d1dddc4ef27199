/*
 * Command holder for the DIY background music list; neither Request nor Response declares any
 * fields beyond its header class.
 */
package com.telmerex.net.imusic;

/**
 * 获取DIY背景音乐列表
 */
public class CmdCrDiyBackgoundMusicList {
	public static final String cmdId = "cr_diy_backgound_music_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
	}
}
