/*
 * Read-only record of one chapter: its ID, name, length and audio files, one per quality. It has
 * no setters, so parsing fills every field.
 */
package com.telmerex.imusic.o2ting.element;

import java.util.List;

/**
 * 书的一个章节；length为时长(秒)，audioFileList按音质从低到高
 */
public class AudioModel {
    private long id;
    private String name;
    private int length;
    private List<AudioFileList> audioFileList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLength() {
        return length;
    }

    public List<AudioFileList> getAudioFileList() {
        return audioFileList;
    }
}
