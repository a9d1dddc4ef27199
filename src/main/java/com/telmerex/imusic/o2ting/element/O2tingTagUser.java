/*
 * Serializable channel record whose tag groups sit under tagUserGroupList. The nested list class
 * is Serializable too, so the whole tree can be serialised together.
 */
package com.telmerex.imusic.o2ting.element;

import java.io.Serializable;
import java.util.List;

/**
 * 氧气听书的一个频道(如男生、女生、出版)，含它的标签组
 */
public class O2tingTagUser implements Serializable {
    public int tagUserID;
    public String tagUserName;
    public TagUserGroupList tagUserGroupList;

    public static class TagUserGroupList implements Serializable {
        public List<O2tingTagUserGroupDetail> tagUserGroupDetail;
    }
}
