package com.telmerex.net.imusic.element;

/**
 * DIY背景音乐分类; no field is read anywhere.
 */
public class BackgroundMusicAndType {
}
