/*
 * Command holder for del_fav_sp that reuses CmdAddFavSp's Request and Response types, so both
 * commands share one field layout.
 */
package com.telmerex.imusic.multiscreen.cmd;

/**
 * 取消收藏投屏资源；请求和应答同收藏(CmdAddFavSp)：resList为逗号分隔的资源键，成功时返回已取消的screenProjectionIdList
 */
public class CmdDelFavSp {
	public static final String cmdId = "del_fav_sp";
	public CmdAddFavSp.Request request = new CmdAddFavSp.Request();
	public CmdAddFavSp.Response response = new CmdAddFavSp.Response();
}
