// Stand-in for the audiobook/radio SDK's AlbumList: one page of albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {
    private int totalPage;
    private List<Album> albums;

    public int getTotalPage() { return totalPage; }
    public List<Album> getAlbums() { return albums; }
}
