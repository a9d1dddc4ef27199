/*
 * Lists the music files found directly in the cloud folder on external storage and narrows the
 * list as the user types, matching file names without regard to case. allFiles is read once in
 * onCreate; filter rebuilds shown and the adapter rows together from it, so a clicked position
 * maps to its file for playback.
 */
package com.telmerex.imusic.controller.cloud;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索已同步到本机的云音乐（<存储>/<root_folder>/cloud/ 下的歌曲），按文件名包含关键字过滤，点击播放。
 */
public class CloudSearchActivity extends BaseActivity {
    /**
     * Filled once in onCreate and never re-read, so files added later appear only when the screen
     * is reopened.
     */
    private final List<java.io.File> allFiles = new ArrayList<java.io.File>();
    /**
     * The files behind the adapter's rows, in the same order.
     */
    private final List<java.io.File> shown = new ArrayList<java.io.File>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_search);
        java.io.File dir = new java.io.File(FileUtils.getExternalStoragePath(this) + "/" + getResources().getString(R.string.root_folder) + "/cloud/");
        // listFiles returns null when the folder is missing or cannot be read, which leaves the
        // list empty.
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File f : files) {
                // Subfolders are skipped, and only names that pass the format check, given in
                // lower case, are kept.
                if (f.isFile() && FileUtils.isAvailableMusicFormat(f.getName().toLowerCase())) {
                    allFiles.add(f);
                }
            }
        }
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.cloud_search_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes shown, which is valid because filter fills shown and the
                // adapter in step.
                MusicPlayManager.getInstance(CloudSearchActivity.this).play(Uri.fromFile(shown.get(position)));
            }
        });
        EditText input = (EditText) findViewById(R.id.cloud_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so " love " matches "Love.mp3" since both sides are lowered
                // before comparing.
                filter(s.toString().trim());
            }
        });
        // An empty key shows every file at start.
        filter("");
    }

    private void filter(String key) {
        shown.clear();
        adapter.clear();
        for (java.io.File f : allFiles) {
            // An empty key keeps every file; otherwise a case-insensitive substring of the name
            // must match.
            if (key.length() == 0 || f.getName().toLowerCase().contains(key.toLowerCase())) {
                shown.add(f);
                adapter.add(f.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("搜索云音乐");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
