/*
 * Command holder for the speaker list; the entries are typed as plain Object, so callers must
 * check each element's runtime type before casting it.
 */
package com.telmerex.net.imusic;

import java.util.List;

/**
 * 获取语音合成发音人列表
 */
public class CmdCrDiySpeaks {
	public static final String cmdId = "cr_diy_speaks";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		/** 发音人及类型; entries are handed on as parsed */
		public List<Object> arrayOfSpeakerAndType;
	}
}
