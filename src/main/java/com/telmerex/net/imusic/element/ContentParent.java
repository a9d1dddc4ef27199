package com.telmerex.net.imusic.element;

/**
 * 被点赞的内容; no field is read anywhere.
 */
public class ContentParent {
}
