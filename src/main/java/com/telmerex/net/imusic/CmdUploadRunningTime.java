/*
 * Request and reply shapes for upload_running_time, which reports how long the app ran, for
 * example 3600 for one hour. The reply carries only the shared header.
 */
package com.telmerex.net.imusic;

/**
 * 上报应用运行时长
 */
public class CmdUploadRunningTime {
	public static final String cmdId = "upload_running_time";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 运行时长(秒) */
		public long appRunningTime;
	}

	public static class Response extends ResponseHeader {
	}
}
