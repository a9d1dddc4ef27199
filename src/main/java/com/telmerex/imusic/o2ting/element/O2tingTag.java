/*
 * Plain holder of one tag's ID and display name within a tag group.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 标签组下的一个标签
 */
public class O2tingTag {
    public int tagID;
    public String tagName;
}
