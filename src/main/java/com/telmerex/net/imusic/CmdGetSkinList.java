/*
 * Request and reply shapes for get_skin_list. The command has no request type of its own: it sends
 * a plain PageRequest, and the reply lists Skin items in result.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.Skin;

import java.util.List;

/**
 * 获取皮肤列表
 */
public class CmdGetSkinList {
	public static final String cmdId = "get_skin_list";

	public PageRequest request = new PageRequest();
	public Response response = new Response();

	public static class Response extends ResponseHeader {
		public List<Skin> result;
	}
}
