/*
 * Command holder that reuses CmdCrDiyGetDiyFav.Request; its response extends DiyProductList with
 * one boolean field.
 */
package com.telmerex.net.imusic;

/**
 * 获取用户的DIY作品
 */
public class CmdCrDiyGetMydiys {
	public static final String cmdId = "cr_diy_get_mydiys";

	public CmdCrDiyGetDiyFav.Request request = new CmdCrDiyGetDiyFav.Request();
	public Response response = new Response();

	public static class Response extends DiyProductList {
		/** 用户是否开通彩铃DIY */
		public boolean openCrDiyFlag;
	}
}
