/*
 * A playlist entry in a catalog list, with a name, description, picture, tag text and listen
 * count.
 */
package com.telmerex.net.imusic.element;

/**
 * 歌单(栏目列表项)
 */
public class PlayListCatalog {
	public int resid;
	public String songlistname;
	public String songlistdes;
	public String pic_url;
	public String tagDesc;
	public long listen_count;
}
