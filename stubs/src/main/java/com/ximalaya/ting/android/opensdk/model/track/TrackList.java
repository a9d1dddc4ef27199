// Stand-in for the audiobook/radio SDK's TrackList: one page of an album's tracks.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class TrackList {
    private long albumId;
    private String albumTitle;
    private String albumIntro;
    private String coverUrlMiddle;
    private int categoryId;
    private int totalCount;
    private List<Track> tracks;

    public long getAlbumId() { return albumId; }
    public String getAlbumTitle() { return albumTitle; }
    public String getAlbumIntro() { return albumIntro; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public int getCategoryId() { return categoryId; }
    public int getTotalCount() { return totalCount; }
    public List<Track> getTracks() { return tracks; }
}
