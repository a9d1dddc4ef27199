package com.telmerex.net.imusic.element;

/**
 * 单一品质的地址; type 1 流畅 2 标准 3 高品质 4 超高品质 5 无损
 */
public class QQ_url_list {
	public int type;
	public String type_des;
	public String url;
	public String size;
}
