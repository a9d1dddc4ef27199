/*
 * Serializable tag group record; tagUserID links it back to its owning channel.
 */
package com.telmerex.imusic.o2ting.element;

import java.io.Serializable;

/**
 * 氧气听书频道下的一个标签组(分类)
 */
public class O2tingTagUserGroupDetail implements Serializable {
    public int tagGroupID;
    public int tagUserID;
    public String tagGroupName;
}
