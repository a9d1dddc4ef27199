/*
 * Response header plus the playlist object that several playlist commands return.
 */
package com.telmerex.net.imusic.playlist;

import com.telmerex.net.imusic.ResponseHeader;
import com.telmerex.net.imusic.element.PlayList;

/**
 * 返回修改后的歌单
 */
public class PlaylistResponse extends ResponseHeader {
	public PlayList playlist;
}
