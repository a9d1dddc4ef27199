/*
 * Command holder for text-to-speech: the request sends text, a speaker number and a background
 * audio URL, and the result comes back as an audio URL rather than as data.
 */
package com.telmerex.net.imusic;

/**
 * 文字合成语音铃音
 */
public class CmdCrDiyRingTTS {
	public static final String cmdId = "cr_diy_ring_tts";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 合成文字 */
		public String tTSText;
		/** 发音人编号 */
		public String SpeakerNo;
		/** 背景音乐地址 */
		public String bgAudioUrl;
	}

	public static class Response extends ResponseHeader {
		/** 合成结果地址 */
		public String resultAudioUrl;
	}
}
