package com.telmerex.net.imusic.element;

/**
 * 歌曲(列表项)
 */
public class Song {
	/** 歌曲ID */
	public Integer song_id;
	/** 歌曲名 */
	public String song_name;
	/** 歌手ID */
	public int singer_id;
	/** 歌手名 */
	public String singer_name;
	/** 彩铃ID */
	public String crbt_id;
	public int mv_tag;
	public int surpass_tag;
	public int sq_tag;
	public int hq_tag;
	/** 试听次数 */
	public int listen_count;
	/** 收藏数 */
	public int favorite_count;
	/** 不同品质的试听地址 */
	public QQ_Info qqInfo;
}
