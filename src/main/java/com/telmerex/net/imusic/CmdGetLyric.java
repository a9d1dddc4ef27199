/*
 * Command holder for lyrics; the song id, name and singer and a local file MD5 are sent, and the
 * lyric comes back as a String.
 */
package com.telmerex.net.imusic;

/**
 * 获取歌词
 */
public class CmdGetLyric {
	public static final String cmdId = "get_lyric";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public int song_id;
		public String song_name;
		public String singer_name;
		/** 本地文件MD5 */
		public String md5Str;
	}

	public static class Response extends ResponseHeader {
		public String lyric;
		/** 翻译歌词 */
		public String translateLyric;
	}
}
