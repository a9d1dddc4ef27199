/*
 * Request and reply shapes for get_singer_catalog_list. The request gives a catalog id, a selfType
 * value and an accompaniment switch, where 1 asks for accompaniment. The reply lists the
 * CatalogBean columns found under that catalog.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.CatalogBean;

import java.util.List;

/**
 * 获取歌手分类栏目
 */
public class CmdGetSingerCataLogList {
	public static final String cmdId = "get_singer_catalog_list";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public long catalogId;
		public int selfType;
		/** 1 有伴奏 */
		public int accompany;
	}

	public static class Response extends ResponseHeader {
		public List<CatalogBean> catalogBeanList;
	}
}
