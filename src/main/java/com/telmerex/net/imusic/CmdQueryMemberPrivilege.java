/*
 * Request and reply shapes for query_member_privilege. The request adds nothing to the header. The
 * reply gives the member level, order source, order, validity and unsubscribe times as strings, a
 * tip, and the remaining privileges.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DialogElement;

import java.util.List;

/**
 * 查询会员权益
 */
public class CmdQueryMemberPrivilege {
	public static final String cmdId = "query_member_privilege";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		/** 用户身份: 1 高级会员 2 钻石会员 */
		public int memberFlag;
		public int type;
		/** 订购来源 */
		public String orderSource;
		/** 开通时间 */
		public String orderTime;
		/** 有效期 */
		public String validTime;
		/** 退订时间 */
		public String unUseTime;
		public String tips;
		/** 剩余权益 */
		public List<String> leftPrevilges;
		/**
		 * This is a single DialogElement.Button, unlike the list in Product.buttons, and it starts
		 * null on a new Response.
		 */
		public DialogElement.Button button;
	}
}
