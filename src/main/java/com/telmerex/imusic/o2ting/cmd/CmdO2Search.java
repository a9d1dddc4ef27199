/*
 * Holds the Search command and parses its reply by hand rather than mapping it directly. fromJSON
 * reads bookList.count, then walks bookList.books and turns each object into either an AuthorBook
 * or a books, depending on whether it has an imageUrl key. One list can therefore mix both types.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.google.gson.Gson;
import com.telmerex.imusic.o2ting.element.AuthorBook;
import com.telmerex.imusic.o2ting.element.books;
import com.telmerex.net.JSONAble;
import com.telmerex.net.util.GSONUtil;
import com.telmerex.net.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索书。Type为搜索类型(0书名，其他为作者/主播)，responseType相应为0或1：
 * 0时结果是books，1时是AuthorBook
 */
public class CmdO2Search {
	public static final String cmdId = "Search";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public String Keyword;
		public String Sort;
		public String Type;
		public String PageIndex;
		public String Way;
		public String PageSize;
		public int responseType;
	}

	public static class Response implements JSONAble {
		public BookList bookList = new BookList();

		@Override
		public JSONObject toJSON(JSONObject json) {
			// The response is only ever parsed, so serialising it returns null.
			return null;
		}

		/**
		 * 作者/主播结果的每项带"imageUrl"，按此区分两种结果
		 */
		@Override
		public void fromJSON(JSONObject json) {
			// A fresh BookList replaces the old one first, so a missing bookList or books key
			// leaves count 0 or books null instead of data from an earlier parse.
			bookList = new BookList();
			JSONObject list = JSONUtil.getJSONObject(json, "bookList");
			if (list == null) {
				return;
			}
			bookList.count = JSONUtil.getInt(list, "count", 0);
			JSONArray items = JSONUtil.getJSONArray(list, "books");
			if (items == null) {
				return;
			}
			Gson gson = GSONUtil.getGsonInstence();
			bookList.books = new ArrayList<Object>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.optJSONObject(i);
				// Entries that are not JSON objects are skipped rather than failing the whole
				// list.
				if (item == null) {
					continue;
				}
				// For example, an entry carrying imageUrl becomes an AuthorBook, and an entry
				// without it is parsed as books.
				if (item.has("imageUrl")) {
					bookList.books.add(gson.fromJson(item.toString(), AuthorBook.class));
				} else {
					bookList.books.add(gson.fromJson(item.toString(), books.class));
				}
			}
		}
	}

	public static class BookList {
		public int count;
		/**
		 * Holds AuthorBook or books instances, so callers must check the type of each item.
		 */
		public List<Object> books;
	}
}
