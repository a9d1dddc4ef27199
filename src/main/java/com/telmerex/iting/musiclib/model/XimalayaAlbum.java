/*
 * Plain album record; MrlRadioItemViewHolder shows its title and cover URL.
 */
package com.telmerex.iting.musiclib.model;

/**
 * 乐库首页喜马拉雅模块中的一张专辑
 */
public class XimalayaAlbum {
    public long albumId;
    public String albumTitle;
    public String albumTags;
    public String albumCoverUrl;
    /** 1为VIP专辑 */
    public int isVip;
}
