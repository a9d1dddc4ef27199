// Stand-in for the audiobook/radio SDK's Track: one audiobook track.
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track {
    private long dataId;
    private String trackTitle;
    private String trackIntro;
    private String trackTags;
    private Announcer announcer;
    private SubordinatedAlbum album;
    private int playCount;
    private int duration;
    private long updatedAt;
    private String coverUrlSmall;
    private String coverUrlMiddle;
    private String coverUrlLarge;
    private String playUrl32;
    private String playUrl64;
    private String playUrl24M4a;
    private String playUrl64M4a;

    public long getDataId() { return dataId; }
    public void setDataId(long dataId) { this.dataId = dataId; }
    public String getTrackTitle() { return trackTitle; }
    public void setTrackTitle(String trackTitle) { this.trackTitle = trackTitle; }
    public String getTrackIntro() { return trackIntro; }
    public void setTrackIntro(String trackIntro) { this.trackIntro = trackIntro; }
    public String getTrackTags() { return trackTags; }
    public Announcer getAnnouncer() { return announcer; }
    public SubordinatedAlbum getAlbum() { return album; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(long updatedAt) { this.updatedAt = updatedAt; }
    public String getCoverUrlSmall() { return coverUrlSmall; }
    public void setCoverUrlSmall(String url) { this.coverUrlSmall = url; }
    public String getCoverUrlMiddle() { return coverUrlMiddle; }
    public void setCoverUrlMiddle(String url) { this.coverUrlMiddle = url; }
    public String getCoverUrlLarge() { return coverUrlLarge; }
    public void setCoverUrlLarge(String url) { this.coverUrlLarge = url; }
    public String getPlayUrl32() { return playUrl32; }
    public void setPlayUrl32(String url) { this.playUrl32 = url; }
    public String getPlayUrl64() { return playUrl64; }
    public String getPlayUrl24M4a() { return playUrl24M4a; }
    public String getPlayUrl64M4a() { return playUrl64M4a; }
}
