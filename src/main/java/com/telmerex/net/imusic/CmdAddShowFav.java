/*
 * Command holder for favouriting or unfavouriting shows; the request carries the ids, source types
 * and action, followed by fields that describe the show.
 */
package com.telmerex.net.imusic;

/**
 * 收藏/取消收藏节目(有声书、喜马拉雅专辑等)
 */
public class CmdAddShowFav {
	public static final String cmdId = "add_show_fav";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		/** 节目ID, 多个时逗号分隔 */
		public String showId;
		/** 0 o2ting 1 喜马拉雅, 多个时逗号分隔 */
		public String resType;
		/** 0 收藏 1 取消 */
		public String type;
		/**
		 * title through itemCount describe the show itself; categoryId, listenCount and itemCount
		 * are long and read 0 when left unset.
		 */
		public String title;
		public String desc;
		public String cover;
		public String url;
		public String author;
		public String player;
		public String tagName;
		public long categoryId;
		public long listenCount;
		public long itemCount;
	}

	public static class Response extends ResponseHeader {
	}
}
