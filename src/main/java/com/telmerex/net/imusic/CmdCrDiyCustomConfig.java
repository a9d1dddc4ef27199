/*
 * Command holder that sets one DIY work as the color ring; the work is chosen by diyId together
 * with its type, and success reads 0 until filled.
 */
package com.telmerex.net.imusic;

/**
 * 将DIY作品设为彩铃
 */
public class CmdCrDiyCustomConfig {
	public static final String cmdId = "cr_diy_custom_config";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long diyId;
		/** DIY类型 */
		public int diytpye;
	}

	public static class Response extends ResponseHeader {
		/** 1 成功 */
		public int success;
	}
}
