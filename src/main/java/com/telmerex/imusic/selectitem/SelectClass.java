package com.telmerex.imusic.selectitem;

import com.telmerex.net.imusic.element.Flag;

/**
 * One row of a multi-select song list: the song (resId, parentId, resType), its two texts, its
 * quality/order flags and whether it is checked.
 */
public class SelectClass {
	public long resId;
	public long parentId;
	public int resType;
	public String name;
	public String subname;
	public Flag flag;
	public boolean isSelect;
}
