/*
 * Read-only record of a book from a title search, with its credits, listen count, series name and
 * brief. CmdO2Search builds one for each entry that lacks imageUrl.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 按书名搜索到的一本书；status为"1"时已完结
 */
public class books {
    private int iD;
    private String title;
    private String cover;
    /**
     * Held as text, so compare it with the string "1", not the number 1.
     */
    private String status;
    private String author;
    private String announcer;
    private long listenCount;
    private String serieName;
    private String brief;

    public int getiD() {
        return iD;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    public String getAuthor() {
        return author;
    }

    public String getAnnouncer() {
        return announcer;
    }

    public long getListenCount() {
        return listenCount;
    }

    public String getSerieName() {
        return serieName;
    }

    public String getBrief() {
        return brief;
    }
}
