/*
 * Read-only record of a book found by author or announcer search; its imageUrl field is the key
 * CmdO2Search uses to tell it apart from a title-search result.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 按作者/主播搜索到的一本书
 */
public class AuthorBook {
    private long id;
    private String title;
    private String imageUrl;
    private String author;
    private String announcer;
    private long listenCount;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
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
}
