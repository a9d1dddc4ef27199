/*
 * Request and reply shapes for cr_delete, which removes a ringback tone from the personal ring
 * library. The request gives only the resource id, and the reply adds nothing.
 */
package com.telmerex.net.imusic.crbt;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 删除个人铃音库中的彩铃
 */
public class CmdCrDelete {
	public static final String cmdId = "cr_delete";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
	}

	public static class Response extends ResponseHeader {
	}
}
