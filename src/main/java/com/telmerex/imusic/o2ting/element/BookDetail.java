/*
 * Plain holder of the descriptive text for a book returned by GetBookDetail.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 书的详情
 */
public class BookDetail {
    public String brief;
    public String authorName;
    public String announcerName;
}
