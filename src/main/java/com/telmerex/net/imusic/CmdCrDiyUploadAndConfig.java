/*
 * Command holder for sending a ring file in pieces by POST and setting it as the DIY color ring.
 * Each request carries one piece with its start offset, the total size and the file MD5, and the
 * response returns upload and config status plus an uploadFilePath matching the request field used
 * for resuming.
 */
package com.telmerex.net.imusic;

/**
 * 分段上传铃音文件并设为DIY彩铃
 */
public class CmdCrDiyUploadAndConfig {
	public static final String cmdId = "cr_diy_upload_and_config";
	public static final String reqMethod = "POST";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 文件MD5 */
		public String md5;
		public String ringName;
		/** 本段起始位置 */
		public int startPos;
		public int fileSize;
		/** 本段文件内容 */
		public String uploadFile;
		/** 服务端文件路径(续传) */
		public String uploadFilePath;
	}

	public static class Response extends ResponseHeader {
		public int uploadStatus;
		public int configStatus;
		public String uploadFilePath;
	}
}
