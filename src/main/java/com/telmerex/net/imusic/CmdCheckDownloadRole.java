/*
 * Command holder for checking download rights: song ids go out as one comma-joined string and come
 * back as a list of Long values.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 检查歌曲下载权限
 */
public class CmdCheckDownloadRole {
	public static final String cmdId = "check_download_role";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 歌曲ID, 逗号分隔 */
		public String ids;
	}

	public static class Response extends ResponseHeader {
		/** 返回的歌曲ID */
		public List<Long> ids;
	}
}
