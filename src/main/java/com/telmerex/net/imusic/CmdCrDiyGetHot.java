/*
 * Command holder that pairs a plain PageRequest with a DiyProductList for hot DIY works.
 */
package com.telmerex.net.imusic;

/**
 * 获取热门DIY作品
 */
public class CmdCrDiyGetHot {
	public static final String cmdId = "cr_diy_get_hot";

	public PageRequest request = new PageRequest();
	public DiyProductList response = new DiyProductList();
}
