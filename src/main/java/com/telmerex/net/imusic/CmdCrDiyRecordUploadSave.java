/*
 * Command holder for uploading a recording as a DIY work; reqMethod marks it for POST, and the
 * file content is sent in a String field.
 */
package com.telmerex.net.imusic;

/**
 * 上传并保存录音DIY作品
 */
public class CmdCrDiyRecordUploadSave {
	public static final String cmdId = "cr_diy_record_upload_save";
	public static final String reqMethod = "POST";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resid;
		public String diyName;
		/** 录音文件内容 */
		public String fileBytes;
	}

	public static class Response extends ResponseHeader {
		/** 1 成功 */
		public int status;
	}
}
