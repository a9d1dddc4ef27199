package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.PicInfo;

import java.util.List;

/**
 * 获取铃音详情(DIY曲库)
 */
public class CmdGetRingByIshang {
	public static final String cmdId = "cr_diy_ishang_get_ring";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		public int kind;
		public int bitRate;
		public long parentId;
	}

	public static class Response extends ResponseHeader {
		public long resId;
		/** 歌名 */
		public String songer;
		/** 歌手 */
		public String singger;
		public String lyric;
		public String fullListUrl;
		public String fullDownloadUrl;
		public List<PicInfo> pics;
	}
}
