/*
 * Holds a single picture URL for a song's photo list.
 */
package com.telmerex.net.imusic.element;

/**
 * 歌曲写真图片
 */
public class PicInfo {
	public String picUrl;
}
