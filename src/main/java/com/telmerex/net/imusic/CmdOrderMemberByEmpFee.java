/*
 * Request and reply shapes for order_member_by_emp_fee. The request sends a mobile number, the SMS
 * verification code and a member type, and the reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 验证码方式开通会员
 */
public class CmdOrderMemberByEmpFee {
	public static final String cmdId = "order_member_by_emp_fee";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String mobile;
		public String verifyCode;
		/** 会员类型 */
		public int memberType;
	}

	public static class Response extends ResponseHeader {
	}
}
