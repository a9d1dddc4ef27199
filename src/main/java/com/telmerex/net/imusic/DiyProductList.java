/*
 * Adds one page of DiyProduct items and the page count to a reply header; CmdSearchDiy's reply
 * extends it.
 */
package com.telmerex.net.imusic;

import com.telmerex.net.imusic.element.DiyProduct;

import java.util.List;

/**
 * 一页DIY作品
 */
public class DiyProductList extends ResponseHeader {
	public int totalPage;
	public List<DiyProduct> list;
}
