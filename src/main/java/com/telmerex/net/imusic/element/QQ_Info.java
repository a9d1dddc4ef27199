/*
 * Holds one song's address list, with one entry per quality level.
 */
package com.telmerex.net.imusic.element;

import java.util.List;

/**
 * 一首歌各品质的地址
 */
public class QQ_Info {
	public List<QQ_url_list> qq_url_list;
}
