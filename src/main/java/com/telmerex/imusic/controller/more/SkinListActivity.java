/*
 * Lists skins as rows of name plus state: a default entry built in code, followed by the database
 * rows with a non-zero skinId. A click restores the default, applies a downloaded package through
 * the loader SkinManager, or starts a download. The isDownloadSkin flag in SkinConfig records
 * which kind of skin is active and drives the in-use label. The activity registers with
 * SkinDownloadManager in onCreate, unregisters in onDestroy, and reloads the whole list on each
 * download change.
 */
package com.telmerex.imusic.controller.more;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.imusic.service.SkinDownloadManager;
import com.telmerex.imusic.skinmanager.config.SkinConfig;
import com.telmerex.imusic.skinmanager.listener.ILoaderListener;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤列表：默认主题与服务器提供的皮肤（由InformationService同步到SkinInfo表）。
 * 已下载的点击即由皮肤加载器应用（皮肤包），未下载的点击开始下载，默认主题恢复内置皮肤
 */
public class SkinListActivity extends BaseActivity implements SkinDownloadManager.DownloadDataChangeListener {
    /**
     * Compared with SkinInfo.state; the downloading state 1 is written as a bare literal below.
     */
    private static final int STATE_DOWNLOADED = 3;

    private final List<SkinInfo> skins = new ArrayList<SkinInfo>();
    private ArrayAdapter<SkinInfo> adapter;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("个性皮肤");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_list_fragment);
        ListView listView = (ListView) findViewById(R.id.collect_list);
        // The adapter wraps the skins list itself, so loadSkins changes the list in place and then
        // notifies the adapter.
        adapter = new ArrayAdapter<SkinInfo>(this, R.layout.collect_list_item, R.id.collect_item_title, skins) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                SkinInfo skin = getItem(position);
                ((TextView) row.findViewById(R.id.collect_item_title)).setText(skin.name);
                ((TextView) row.findViewById(R.id.collect_item_subtitle)).setText(stateText(skin));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onSkinClick(skins.get(position));
            }
        });
        SkinDownloadManager.getInstace().addDownloadDataChangeListener(this);
        loadSkins();
    }

    @Override
    public void onDestroy() {
        SkinDownloadManager.getInstace().removeDownloadDataChangeListener(this);
        super.onDestroy();
    }

    private String stateText(SkinInfo skin) {
        boolean downloadSkin = SkinConfig.isDownloadSkin(this);
        // The ternary binds as skinId == 0 ? !downloadSkin : (downloadSkin && path match). With
        // the flag false, only the default row is in use; with it true, only a row whose savePath
        // equals the custom skin path is.
        if (skin.skinId == 0 ? !downloadSkin : downloadSkin && SkinConfig.getCustomSkinPath(this).equals(skin.savePath)) {
            return "使用中";
        }
        // The default row is never downloaded, but it always counts as available.
        if (skin.skinId == 0 || skin.state == STATE_DOWNLOADED) {
            return "已下载";
        }
        if (skin.state == 1) {
            // For example, state 1 with percent 40 shows the downloading label followed by 40%.
            return "下载中 " + skin.percent + "%";
        }
        return "未下载";
    }

    private void loadSkins() {
        skins.clear();
        SkinInfo defaultSkin = new SkinInfo();
        // The default row is rebuilt on every load and never stored; the query excludes skinId 0
        // so that it does not appear twice.
        defaultSkin.skinId = 0;
        defaultSkin.name = "经典主题";
        skins.add(defaultSkin);
        List<SkinInfo> stored = new DefaultDAO(this).queryToModel(SkinInfo.class, true, "skinId <> ?", new String[]{"0"}, null);
        if (stored != null) {
            skins.addAll(stored);
        }
        adapter.notifyDataSetChanged();
    }

    private void onSkinClick(final SkinInfo skin) {
        if (skin.skinId == 0) {
            SkinManager.getInstance().restoreDefaultTheme();
            SkinConfig.setIsDownloadSkin(this, false);
            AppUtils.showToast(this, "已切换为" + skin.name);
        } else if (skin.state == STATE_DOWNLOADED) {
            // Loading reports back through the listener. The flag is set and the list redrawn only
            // on success, so a failed load leaves the previous skin marked in use.
            SkinManager.getInstance().load(skin.savePath, new ILoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    SkinConfig.setIsDownloadSkin(SkinListActivity.this, true);
                    AppUtils.showToast(SkinListActivity.this, "已切换为" + skin.name);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed() {
                    AppUtils.showToast(SkinListActivity.this, "皮肤加载失败");
                }
            });
        } else if (skin.state != 1) {
            // Reached only when the state is not 1, so a skin that is already downloading is not
            // started again.
            SkinDownloadManager.getInstace().download(this, skin);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void downloadDataChanged() {
        // Keeps all changes to the list and adapter on the UI thread, whatever thread
        // SkinDownloadManager calls back from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadSkins();
            }
        });
    }
}
