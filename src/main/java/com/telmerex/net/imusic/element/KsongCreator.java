/*
 * Pairs a KSong with its author's member id, nickname and avatar.
 */
package com.telmerex.net.imusic.element;

/**
 * K歌作品及其作者
 */
public class KsongCreator {
	public String memberId;
	public String nickName;
	public String headImg;
	public KSong ksong;
}
