/*
 * Shape of GetClassPageInfo4D, which takes no parameters and answers with the channel list nested
 * as classPageInfo.tagUserList.tagUsers.
 */
package com.telmerex.imusic.o2ting.cmd;

import com.telmerex.imusic.o2ting.element.O2tingTagUser;

import java.util.List;

/**
 * 氧气听书分类首页：所有频道及其标签组
 */
public class CmdO2tingGetClassPageInfo4D {
	public static final String cmdId = "GetClassPageInfo4D";
	public Request request = new Request();
	public Response response = new Response();

	/**
	 * Left empty because the command sends no parameters.
	 */
	public static class Request {
	}

	public static class Response {
		public ClassPageInfo classPageInfo;
	}

	public static class ClassPageInfo {
		public TagUserList tagUserList;
	}

	public static class TagUserList {
		public List<O2tingTagUser> tagUsers;
	}
}
