/*
 * Declares the get_text command: the request names a resource by id, type and parent id, and the
 * response carries an id and a type along with the text, all in plain holders.
 */
package com.telmerex.net.imusic;

public class CmdGetText {

	public static final String cmdId = "get_text";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 资源ID */
		public Long resId;
		/** 类型 */
		public Integer resType;
		public long parentId;
	}

	public static class Response extends ResponseHeader {
		/** 资源ID */
		public Long resId;
		/** 类型 */
		public Integer resType;
		/** 内容 */
		public String text;
	}
}
