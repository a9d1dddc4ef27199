/*
 * Ring-back song list entry that adds song, singer, listen counts and a ringing preview address to
 * the inherited ResBase fields.
 */
package com.telmerex.net.imusic.element;

/**
 * 彩铃歌曲(我的铃音/热门彩铃列表项)
 */
public class newSong extends ResBase {
	public Integer song_id;
	public int singer_id;
	public String singer_name;
	/** 试听次数 */
	public long listen_count;
	/** 试听次数(显示用) */
	public String listen_countstr;
	/** 振铃试听地址 */
	public zlListenURL m_zlListenURL;
}
