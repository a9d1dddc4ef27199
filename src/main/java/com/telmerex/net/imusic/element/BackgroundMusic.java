package com.telmerex.net.imusic.element;

/**
 * DIY背景音乐; no field is read anywhere.
 */
public class BackgroundMusic {
}
