package com.telmerex.net.imusic.element;

/**
 * 资源试听地址
 */
public class zlListenURL {
	/**
	 * bitrate is boxed and can be null. size holds a byte count as text.
	 */
	public Integer bitrate;// 文件比率
	public String format; // 文件格式 如mp3
	public String size; // 文件大小 单位为字节
	public String url; // 文件地址
	public int type;//canbe used as sourse of 'zlListenURL' presently
					   //1-listenurl,2-songurl
	public String type_des;
}
