/*
 * Shape of GetTagByTagGroup: one tag group ID goes in, and that group's tags come back under
 * tagList.tag.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.telmerex.imusic.o2ting.element.O2tingTag;

import java.util.List;

/**
 * 标签组下的标签
 */
public class CmdO2tingGetTagByTagGroup {
	public static final String cmdId = "GetTagByTagGroup";
	public Request request = new Request();
	public Response response = new Response();

	public static class Request {
		public int taggroupid;
	}

	public static class Response {
		public TagList tagList;
	}

	public static class TagList {
		public List<O2tingTag> tag;
	}
}
