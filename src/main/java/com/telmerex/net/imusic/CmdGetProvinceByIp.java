/*
 * Command holder that sends no request fields and gets back the province for the caller's IP as a
 * numeric id and a name.
 */
package com.telmerex.net.imusic;

/**
 * 根据IP获取所在省份
 */
public class CmdGetProvinceByIp {
	public static final String cmdId = "get_province_by_ip";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
	}

	public static class Response extends ResponseHeader {
		public long provinceId;
		public String provinceName;
	}
}
