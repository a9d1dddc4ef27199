package com.telmerex.net.imusic.element;

/**
 * 旧版广告项; no field is read anywhere.
 */
public class AdvertiseOld {
}
