/*
 * Command holder for the ranking of K-song works on one accompaniment; the request adds resId and
 * type to the PageRequest paging fields, and entries come back as KsongCreator elements.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.KsongCreator;

import java.util.List;

/**
 * 获取一首伴奏的K歌作品排行
 */
public class CmdGetKsongSong {
	public static final String cmdId = "get_ksong_song";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		/** 伴奏歌曲ID */
		public long resId;
		/** 1 月榜 2 总榜 */
		public String type;
	}

	public static class Response extends ResponseHeader {
		public List<KsongCreator> kSongCreatorList;
	}
}
