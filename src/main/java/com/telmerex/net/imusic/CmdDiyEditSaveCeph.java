package com.telmerex.net.imusic;

/**
 * Command "cr_diy_edit_save_ceph". Neither part implements JSONAble; both are plain holders whose
 * public fields are set directly.
 */
public class CmdDiyEditSaveCeph {
	public final static String cmdId = "cr_diy_edit_save_ceph";
	/** The work itself goes in the request (Base64), too long for a URL, as with the other uploads. */
	public static final String reqMethod = "POST";



	// 子请求
	public static class Request extends RequestHeader {

		public String timeStampFromClient;
		public String diyFile;
		public String diyName;
		public String description;
		public long resid;
		public String speed;
		public int startTime;
		public int endTime;
	}

	// 子返回
	public static class Response extends ResponseHeader {
		public String userId;
		public String userName;
		public String userImg;
		public int status;
		public String diyName;
		public int diyType;
		public String diyUrl;
		public long diyId;
		public String shareUrl;
		public String picShareUrl;
		public int resId;

	}

	public CmdDiyEditSaveCeph() {
		request = new Request();
		response = new Response();

	}

	public Request request;
	public Response response;
}
