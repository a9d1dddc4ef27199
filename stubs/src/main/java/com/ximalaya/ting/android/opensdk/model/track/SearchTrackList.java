// Stand-in for the audiobook/radio SDK's SearchTrackList: one page of track search results.
package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

public class SearchTrackList {
    private int totalPage;
    private List<Track> tracks;

    public int getTotalPage() { return totalPage; }
    public List<Track> getTracks() { return tracks; }
}
