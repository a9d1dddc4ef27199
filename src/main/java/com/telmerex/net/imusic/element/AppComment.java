package com.telmerex.net.imusic.element;

/**
 * 应用评论; no field is read anywhere.
 */
public class AppComment {
}
