/*
 * Command holder for the price and payment options of one song download. price is in fen, so 300
 * means 3 yuan, and pays uses the same OtherPaysPay type as CmdGetOtherPays.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.OtherPaysPay;

import java.util.List;

/**
 * 获取单曲下载的价格及支付方式
 */
public class CmdGetDownloadPays {
	public static final String cmdId = "get_download_pays";

	public Request request = new Request();
	public Response response = new Response();

	public static class Request extends RequestHeader {
		public String resid;
		public int purchaseType;
	}

	public static class Response extends ResponseHeader {
		/** 价格(分) */
		public int price;
		public String resName;
		public String singer;
		public String singerPic;
		public List<OtherPaysPay> pays;
	}
}
