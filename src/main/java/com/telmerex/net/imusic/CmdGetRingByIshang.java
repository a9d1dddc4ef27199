package com.telmerex.net.imusic;

/**
 * 获取铃音详情(DIY曲库); request and reply have the shape of CmdGetRing
 */
public class CmdGetRingByIshang {
	public static final String cmdId = "cr_diy_ishang_get_ring";

	public CmdGetRing.Request request = new CmdGetRing.Request();
	public CmdGetRing.Response response = new CmdGetRing.Response();
}
