package com.telmerex.net.imusic.element;

/**
 * 有声电台标签
 */
public class SoundTagClassily {
	/** 标签ID */
	public String tag_id;
	/** 标签名字 */
	public String tag_name;
	/** 标签图片 */
	public String pic_url;
	/** 期数 */
	public String quantity;
	/** 所属资源ID */
	public int resid;
	public String listen_count;
	/** 更新时间 */
	public String playlist_time;
	/** 说明 */
	public String playlist_note;
}
