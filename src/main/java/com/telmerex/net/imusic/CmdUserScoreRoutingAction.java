/*
 * Request and reply shapes for user_score_routing_action. The request names an action and a member
 * id. The reply nests the point total in data.score, and data starts null on a new Response.
 */
package com.telmerex.net.imusic;

/**
 * 用户积分操作(如查询积分)
 */
public class CmdUserScoreRoutingAction {
	public static final String cmdId = "user_score_routing_action";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 操作, 如 queryScore */
		public String actionType;
		public String memberId;
	}

	public static class Response extends ResponseHeader {
		public Data data;
	}

	public static class Data {
		/** 积分 */
		public int score;
	}
}
