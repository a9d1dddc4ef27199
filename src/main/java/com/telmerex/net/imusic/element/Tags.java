/*
 * Plain holder for one user music tag: id, name and type.
 */
package com.telmerex.net.imusic.element;

/**
 * 用户音乐标签
 */
public class Tags {
	public String tag_id;
	public String tag_name;
	/** 标签类型(数字) */
	public String tag_type;
}
