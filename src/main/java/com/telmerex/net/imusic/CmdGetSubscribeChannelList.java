/*
 * Declares the get_subscribe_channel_list command, which sends one account id and receives a list
 * of Channel elements, using plain request and response holders.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Channel;

import java.util.List;

public class CmdGetSubscribeChannelList {

	public static final String cmdId = "get_subscribe_channel_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 用户id*/
		public long loginAccountId;
	}

	public static class Response extends ResponseHeader {
		/** 专栏列表 */
		public List<Channel> result;
	}
}
