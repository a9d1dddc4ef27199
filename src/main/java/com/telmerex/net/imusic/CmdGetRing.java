/*
 * Request and reply shapes for the get_ring command, which fetches a song's details and play
 * addresses. The request picks the resource, a request kind and a bit-rate tier, and adds a parent
 * id and path. The reply carries lyrics and a translation, play and download addresses, album and
 * singer data, a Flag, and lists of pictures and ring entries. CmdGetRingByIshang reuses both
 * nested types unchanged, so any edit here changes that command too.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.PicInfo;
import com.telmerex.net.imusic.element.RingInfo;

import java.util.List;

/**
 * 获取铃音(歌曲)详情及播放地址
 */
public class CmdGetRing {
	public static final String cmdId = "get_ring";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long resId;
		public int resType;
		/** 请求种类 */
		public int kind;
		/** 码率档次 */
		public int bitRate;
		public long parentId;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public long resId;
		/** 歌名 */
		public String songer;
		/** 歌手 */
		public String singger;
		public String lyric;
		public String translateLyric;
		/** 在线播放地址 */
		public String fullListUrl;
		public String fullDownloadUrl;
		/**
		 * The boxed Integer and Long fields from here on can hold null, which keeps an absent
		 * value apart from 0.
		 */
		public Integer finishTime;
		public Integer popupMode;
		public Long albumId;
		public String album;
		public String albumPic;
		public Long singerId;
		public String singerPic;
		/** 1 显示高音质标志 */
		public Integer listenHq;
		/** 1 已订购高音质服务 */
		public Integer isSubscribeHQ;
		public long contentId;
		public Flag flag;
		public String parentPath;
		public List<PicInfo> pics;
		public List<RingInfo> rings;
	}
}
