/*
 * Song-list catalog page: the same loading and list as the ranking page, with the catalog id read
 * from "songFormCatalogId_" plus the tabKey argument and each entry opened as a play list.
 */
package com.telmerex.imusic.controller.songForm;

import android.os.Bundle;

import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.ResBase;

/**
 * 歌单分类：参数tabKey（如"tj"推荐）对应配置songFormCatalogId_<tabKey>指定的目录，列出其中的歌单，点击打开歌单
 */
public class SongFormMusicFragment extends SongRankingFragment {

    private String tabKey() {
        Bundle args = getArguments();
        String tabKey = args == null ? null : args.getString("tabKey");
        // With no arguments or no tabKey it uses "tj", giving the key "songFormCatalogId_tj".
        return tabKey == null ? "tj" : tabKey;
    }

    @Override
    protected String getPageTitle() {
        return "歌单";
    }

    @Override
    protected String getCatalogConfigKey() {
        return "songFormCatalogId_" + tabKey();
    }

    @Override
    protected void open(ResBase res, String pic) {
        CommonData.runToPlayList(context, res.resId, res.resName, res.resDesc, pic, res.parentPath);
    }
}
