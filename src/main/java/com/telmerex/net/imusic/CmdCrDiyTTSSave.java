/*
 * Command holder for saving synthesized speech as a DIY work by name and audio URL; status reads 0
 * until a response fills it.
 */
package com.telmerex.net.imusic;

/**
 * 保存语音合成DIY作品
 */
public class CmdCrDiyTTSSave {
	public static final String cmdId = "cr_diy_tts_save";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String diyName;
		/** 合成音频地址 */
		public String resUrl;
	}

	public static class Response extends ResponseHeader {
		/** 1 成功 */
		public int status;
	}
}
