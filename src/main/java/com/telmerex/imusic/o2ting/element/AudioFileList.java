/*
 * Read-only holder of one audio file's address and size, filled in when the chapter list is
 * parsed.
 */
package com.telmerex.imusic.o2ting.element;

/**
 * 一个章节的一种音质的音频文件
 */
public class AudioFileList {
    private String url;
    private long size;

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }
}
