/*
 * Request and reply shapes for get_sound_radio_list. The request does not extend PageRequest; it
 * carries its own page and size fields next to a catalog id and a parent path. The reply lists
 * SoundRadioTags in data.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.SoundRadioTags;

import java.util.List;

/**
 * 获取有声电台标签列表
 */
public class CmdGetSoundRadioList {
	public static final String cmdId = "get_sound_radio_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
		public int page;
		public int size;
		public String parentPath;
	}

	public static class Response extends ResponseHeader {
		public List<SoundRadioTags> data;
	}
}
