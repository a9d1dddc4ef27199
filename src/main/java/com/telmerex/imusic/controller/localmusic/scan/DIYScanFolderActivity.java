/*
 * Lets the user pick folders for a custom scan and returns them to the caller. onCreate builds the
 * list, loadFolders fills models from the media store, and the adapter is given that list. The
 * start button then collects every selected path and finishes with RESULT_OK and a "scanList"
 * string-array extra. While no folder is selected, nothing is returned and the page stays open.
 */
package com.telmerex.imusic.controller.localmusic.scan;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 自定义扫描：列出含有音频的文件夹供选择，确定后把所选路径以"scanList"返回给ScanActivity
 */
public class DIYScanFolderActivity extends BaseActivity implements View.OnClickListener {
    private ScanFolderAdapter adapter;
    private final List<ScanFolderModel> models = new ArrayList<ScanFolderModel>();
    private TextView selectAllView;
    /**
     * The current select-all state, flipped on each tap of the select-all label.
     */
    private boolean selectAll;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("自定义扫描");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_scan_folder_activity);
        ListView listView = (ListView) findViewById(R.id.diy_scan_folder_list);
        selectAllView = (TextView) findViewById(R.id.diy_scan_folder_select_all);
        selectAllView.setOnClickListener(this);
        findViewById(R.id.diy_scan_folder_start).setOnClickListener(this);
        adapter = new ScanFolderAdapter(this);
        listView.setAdapter(adapter);
        // loadFolders runs before setData, so the adapter receives the filled list in its only
        // setData call.
        loadFolders();
        adapter.setData(models);
    }

    /**
     * 媒体库中所有音频所在的文件夹
     */
    private void loadFolders() {
        // A LinkedHashSet drops repeated folders while keeping the order in which the cursor
        // returned them. For example, /music/a.mp3 and /music/b.mp3 give the single folder /music,
        // titled "music".
        Set<String> folders = new LinkedHashSet<String>();
        // Only the DATA column (the file path) is read. A null selection and a null sort order
        // mean every external audio row is returned, in the provider's default order.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or with a path that has no parent folder, are skipped.
                if (path != null) {
                    File parent = new File(path).getParentFile();
                    if (parent != null) {
                        folders.add(parent.getAbsolutePath());
                    }
                }
            }
            cursor.close();
        }
        for (String folder : folders) {
            ScanFolderModel model = new ScanFolderModel();
            model.path = folder;
            model.subtitle = folder;
            model.title = new File(folder).getName();
            models.add(model);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.diy_scan_folder_select_all) {
            selectAll = !selectAll;
            adapter.setSelectAll(selectAll);
            selectAllView.setText(selectAll ? "取消全选" : "全选");
        } else if (v.getId() == R.id.diy_scan_folder_start) {
            ArrayList<String> scanList = new ArrayList<String>();
            // Selection is read from these models, so the adapter must record isSelect on the same
            // objects it was given.
            for (ScanFolderModel model : models) {
                if (model.isSelect) {
                    scanList.add(model.path);
                }
            }
            if (scanList.isEmpty()) {
                AppUtils.showToast(this, "请选择要扫描的文件夹");
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("scanList", scanList);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
