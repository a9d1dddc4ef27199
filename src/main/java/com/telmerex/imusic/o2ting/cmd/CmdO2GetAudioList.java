/*
 * Request and response shape of GetAudioList, which returns a slice of a book's chapters together
 * with the total chapter count.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.telmerex.imusic.o2ting.element.AudioModel;

import java.util.List;

/**
 * 书的章节，按Sort排序取第FromIndex到ToIndex章
 */
public class CmdO2GetAudioList {
	public static final String cmdId = "GetAudioList";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public int bookid;
		/**
		 * FromIndex and ToIndex bound the slice of chapters to fetch, counted in the order that
		 * Sort selects.
		 */
		public int FromIndex;
		public int ToIndex;
		/** 章节排序，0为正序 */
		public int Sort;
	}

	public static class Response {
		public Book book;
	}

	public static class Book {
		/** 章节总数 */
		private int count;
		private List<AudioModel> audio;

		public int getCount() {
			return count;
		}

		public List<AudioModel> getAudio() {
			return audio;
		}
	}
}
