// Stand-in for the audiobook/radio SDK's Album: one audiobook album.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
    private long id;
    private String albumTitle;
    private String albumTags;
    private String albumIntro;
    private String coverUrlMiddle;
    private long playCount;
    private long includeTrackCount;
    private boolean isPaid;
    private Announcer announcer;

    public long getId() { return id; }
    public String getAlbumTitle() { return albumTitle; }
    public String getAlbumTags() { return albumTags; }
    public String getAlbumIntro() { return albumIntro; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public long getPlayCount() { return playCount; }
    public long getIncludeTrackCount() { return includeTrackCount; }
    public boolean isPaid() { return isPaid; }
    public Announcer getAnnouncer() { return announcer; }
}
