/*
 * Command holder with an empty request whose response lists ProvicnceEntry items in provinces;
 * there is no separate field for cities.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.ProvicnceEntry;

import java.util.List;

/**
 * 获取省份及城市列表
 */
public class CmdGetProvinceAndCity {
	public static final String cmdId = "get_province_and_city";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public List<ProvicnceEntry> provinces;
	}
}
