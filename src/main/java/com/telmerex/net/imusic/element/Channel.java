package com.telmerex.net.imusic.element;

/**
 * 订阅专栏; no field is read anywhere.
 */
public class Channel {
}
