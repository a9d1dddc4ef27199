/*
 * Request and reply shapes for the search command, with the reply parsed by hand. The paged
 * request carries a keyword, a search type, the wanted result type and a parent path.
 * Response.fromJSON fills the header first, then the page count, the path, an optional matched
 * singer and a mixed resource list.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class CmdSearch {
	public static final String cmdId = "search";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends PageRequest {
		/** 关键字 */
		public String key;
		/** 搜索类型 */
		public int type;
		/** 返回资源类型(类名, 如 Ring/Singer/Playlist) */
		public String responseType;
		public String parentPath;
	}

	/**
	 * The result list mixes resource types, so it is built by ResBase.getResListFormJSONArray
	 * (one subclass per resType) rather than by Gson; AutoParserCommand calls fromJSON.
	 */
	public static class Response extends ResponseHeader {
		public int totalPage;
		public String parentPath;
		/** 匹配的歌手(可为空) */
		public Singer singer;
		public List<ResBase> resList;

		/**
		 * On null input it returns at once and leaves every field as it was.
		 */
		public void fromJSON(JSONObject jsonObject) {
			if (jsonObject == null) {
				return;
			}
			super.headerFromJSON(jsonObject);
			totalPage = JSONUtil.getInt(jsonObject, "totalPage", 0);
			parentPath = JSONUtil.getString(jsonObject, "parentPath", "");
			JSONObject singerJson = JSONUtil.getJSONObject(jsonObject, "singer");
			// singer is replaced only when a singer object is present; otherwise it keeps its old
			// value, which is null on a fresh Response.
			if (singerJson != null) {
				singer = new Singer();
				singer.fromJSON(singerJson);
			}
			// Starting from a new empty list means a reply with no resList array yields an empty
			// list rather than null, and any list from an earlier parse is dropped.
			resList = new ArrayList<ResBase>();
			JSONArray jsonArray = JSONUtil.getJSONArray(jsonObject, "resList");
			if (jsonArray != null) {
				resList = ResBase.getResListFormJSONArray(jsonArray);
			}
		}
	}
}
