/*
 * Lists the audio entries stored with isFilter set to 1, sorted by pinyin, with each row showing
 * the song name above its path. A separate empty view is shown when there are none.
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描时被过滤掉的音频（MusicInfo.isFilter为1）的列表
 */
public class ScanFilterActivity extends BaseActivity {

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("已过滤的音频");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_filter_activity);
        ListView listView = (ListView) findViewById(R.id.scan_filter_list);
        // The query runs in onCreate, so the list shows the database as it was when the page
        // opened.
        List<MusicInfo> filtered = new DefaultDAO(this).queryToModel(MusicInfo.class, true, "isFilter = ?",
                new String[]{"1"}, "pinyin asc");
        List<String> rows = new ArrayList<String>();
        for (MusicInfo info : filtered) {
            // simple_list_item_1 holds one TextView, so the newline splits each row into a name
            // line and a path line.
            rows.add(info.musicName + "\n" + info.path);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setEmptyView(findViewById(R.id.scan_filter_empty));
    }
}
