/*
 * Uses the same request and response types as CmdCrDiyGetHot and differs from it only in the
 * command id.
 */
package com.telmerex.net.imusic;

/**
 * 获取最新DIY作品
 */
public class CmdCrDiyGetNew {
	public static final String cmdId = "cr_diy_get_new";

	public PageRequest request = new PageRequest();
	public DiyProductList response = new DiyProductList();
}
