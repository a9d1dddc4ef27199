/*
 * Plain holder of one book listed under a tag, with its cover, credits and listen count.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 标签下的一本书
 */
public class O2tingTagBooks {
    public int bookID;
    public String title;
    public String cover;
    /** 连载状态 */
    public String status;
    public String author;
    public String announcer;
    public long listenCount;
}
