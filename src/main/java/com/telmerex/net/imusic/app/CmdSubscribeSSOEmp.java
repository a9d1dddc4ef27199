/*
 * Request and reply shapes for subscribe_ssoemp. Neither type adds fields, so everything it sends
 * and returns sits in the shared header types.
 */
package com.telmerex.net.imusic.app;

import com.telmerex.net.imusic.RequestHeader;
import com.telmerex.net.imusic.ResponseHeader;

/**
 * 短信验证码方式订购产品
 */
public class CmdSubscribeSSOEmp {
	public static final String cmdId = "subscribe_ssoemp";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
	}
}
