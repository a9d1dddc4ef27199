/*
 * Uses the same PageRequest and DiyProductList pair as the hot and new DIY lists.
 */
package com.telmerex.net.imusic;

/**
 * 获取DIY作品榜单
 */
public class CmdCrDiyGetSelfDefine {
	public static final String cmdId = "cr_diy_get_self_define";

	public PageRequest request = new PageRequest();
	public DiyProductList response = new DiyProductList();
}
