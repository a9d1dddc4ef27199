package com.telmerex.iting.musiclib.model;

import com.telmerex.net.imusic.element.Tags;

/**
 * 歌单标签
 */
public class PlayListTag extends Tags {
}
