package com.telmerex.net.imusic.element;

/**
 * 第三方授权信息; no field is read anywhere.
 */
public class ThirdAuthorize {
}
