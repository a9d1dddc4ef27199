/*
 * Request and reply shapes for upload_ksong, which publishes a recorded karaoke work. The request
 * sends ids, a title, a picture, a description, scores, the duration in seconds, the whole mp3 as
 * Base64 text and a private flag. The reply returns the published KSong.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.KSong;

/**
 * 发布K歌作品
 */
public class CmdUploadKsong {
	public static final String cmdId = "upload_ksong";
	/**
	 * No other command in this set declares a request method. Base64 grows data by a third, so a 3
	 * MB recording becomes about 4 MB of text in fileBytes.
	 */
	public static final String reqMethod = "POST";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 本地录音ID */
		public long recordId;
		/** 伴奏歌曲ID */
		public long songId;
		/** 曲库歌曲ID */
		public long qukuSongId;
		public String songName;
		public String pic;
		/** 作品描述 */
		public String descpt;
		public int averageScore;
		public long totalScore;
		/** 时长(秒) */
		public int playTime;
		/** 作品mp3文件内容(Base64) */
		public String fileBytes;
		/** 是否私密 */
		public boolean isPrivate;
	}

	public static class Response extends ResponseHeader {
		public KSong ksong;
	}
}
