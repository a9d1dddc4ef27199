/*
 * Holds a catalog entry's display name together with one of the integer type codes 1 to 11
 * declared below, which identify the kind of home-page section.
 */
package com.telmerex.iting.musiclib.model;

public class CatelogOrderBy {
    /**
     * 推荐歌单
     */
    public static final int CATELOG_TYPE_RECOMMENG_PLAYLIST = 1;
    /**
     * 推荐电台
     */
    public static final int CATELOG_TYPE_RADIO = 2;
    /**
     * 新歌单曲
     */
    public static final int CATELOG_TYPE_NEW_SINGLE_SONG = 3;
    /**
     * 喜马拉雅
     */
    public static final int CATELOG_TYPE_XIMALAYA = 4;
    /**
     * iTing+
     */
    public static final int CATELOG_TYPE_ITING_PLUS = 5;
    /**
     * 今日推荐
     */
    public static final int CATELOG_TYPE_TODAY_RECOMMEND_SONG = 6;
    /**
     * 最新专辑
     */
    public static final int CATELOG_TYPE_NEW_CD = 7;
    /**
     * 猜你喜欢歌单
     */
    public static final int CATELOG_TYPE_GUESS_YOU_LIKE_PLAYLIST = 8;
    /**
     * 热点MV
     */
    public static final int CATELOG_TYPE_HOT_MV = 9;
    /**
     * H5
     */
    public static final int CATELOG_TYPE_H5 = 10;
    /**
     * 彩铃
     */
    public static final int CATELOG_TYPE_COLOR_RING = 11;

    public String catelogName;
    /**
     * Expected to be one of the CATELOG_TYPE_ constants, but nothing here enforces that.
     */
    public int catelogType;

    /**
     * Leaves catelogName null and catelogType 0, which matches none of the constants until the
     * fields are set.
     */
    public CatelogOrderBy() {
    }

    public CatelogOrderBy(String catelogName, int catelogType) {
        this.catelogName = catelogName;
        this.catelogType = catelogType;
    }
}
