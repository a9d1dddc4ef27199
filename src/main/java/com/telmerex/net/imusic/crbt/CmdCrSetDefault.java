/*
 * Request and reply shapes for cr_set_default, which makes a ringback tone the default. The
 * request gives the resource id and parent path, and the reply adds nothing.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 设为默认彩铃
 */
public class CmdCrSetDefault {
	public static final String cmdId = "cr_set_default";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
	}
}
