/*
 * Request and reply shapes for res_report. The request reuses CmdSendResComment.Request, so a
 * report carries a resource id, its type and content text.
 */
package com.telmerex.net.imusic;

/**
 * 举报资源(歌曲、视频、评论等)
 */
public class CmdResReport {
	public static final String cmdId = "res_report";

	public CmdSendResComment.Request request = new CmdSendResComment.Request();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
	}
}
