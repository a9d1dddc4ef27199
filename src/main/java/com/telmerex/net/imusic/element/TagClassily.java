/*
 * Plain serializable holder for a tag's id, name, image link, count, category id, playing flag and
 * listen count.
 */
package com.telmerex.net.imusic.element;

import java.io.Serializable;

public class TagClassily implements Serializable {
	/** 标签ID **/
	public String tag_id;

	/** 标签名字 **/
	public String tag_name;

	/** 标签图片 **/
	public String pic_url;

	/** 数量 **/
	public String quantity;

	/** 所属分类ID **/
	public String resid;

	/** 歌手(是否播放) **/
	public boolean isplaying = false;

	public String listen_count;

}
