/*
 * Lists the local songs whose files still exist as a multiple-choice list and uploads the checked
 * ones to a cloud folder. Upload runs on a background thread, one file after another, and counts
 * successes and failures. The counts go back to the main thread through handler, which shows them
 * and closes the screen when at least one upload succeeded. The list rows and musics share
 * indexes, so a checked row position picks its song directly.
 */
package com.telmerex.imusic.controller.cloud;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.cn21.sdk.ecloud.netapi.ECloudServiceFactory;
import com.cn21.sdk.ecloud.netapi.PlatformService;
import com.cn21.sdk.ecloud.netapi.Session;
import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传本机歌曲到云盘：列出本地音乐，勾选后上传到 extra "folderId" 指定的云盘文件夹（缺省为根目录）。
 * extras：account、accessToken、folderId。
 */
public class CloudPhoneFileActivity extends BaseActivity {
    /**
     * Message code the upload thread posts when every chosen file has been tried, with arg1 the
     * successes and arg2 the failures.
     */
    private static final int MSG_UPLOADED = 1;

    private String account;
    private AccessTokenBean tokenBean;
    /**
     * Null when the intent carries no folderId; it is passed to uploadFile as it is.
     */
    private Long folderId;
    private ListView listView;
    /**
     * Only songs whose file exists, in the same order as the adapter's names, so list position i
     * is musics.get(i).
     */
    private final List<MusicInfo> musics = new ArrayList<MusicInfo>();

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPLOADED) {
                AppUtils.showToast(CloudPhoneFileActivity.this, "已上传" + msg.arg1 + "首，失败" + msg.arg2 + "首");
                // The screen stays open when nothing succeeded, e.g. 0 uploaded and 2 failed, so
                // the user can try again.
                if (msg.arg1 > 0) {
                    finish();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_phone_file);
        account = getIntent().getStringExtra("account");
        tokenBean = new AccessTokenBean();
        tokenBean.accessToken = getIntent().getStringExtra("accessToken");
        // hasExtra tells an absent folder (null) apart from a folder id of 0; the default 0 is
        // never used when the extra is present.
        folderId = getIntent().hasExtra("folderId") ? Long.valueOf(getIntent().getLongExtra("folderId", 0)) : null;
        listView = (ListView) findViewById(R.id.cloud_phone_file_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<MusicInfo> all = MusicInfoManager.getAllMusicInfo(this);
        List<String> names = new ArrayList<String>();
        if (all != null) {
            for (MusicInfo info : all) {
                // Songs without a path or whose file is gone are left out of both lists, so they
                // cannot be checked.
                if (info.path != null && new java.io.File(info.path).isFile()) {
                    musics.add(info);
                    names.add(info.musicName);
                }
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ((Button) findViewById(R.id.cloud_phone_file_upload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    private void upload() {
        final List<java.io.File> chosen = new ArrayList<java.io.File>();
        // Walks musics by index, which matches the list rows because both lists were filled
        // together in onCreate.
        for (int i = 0; i < musics.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(new java.io.File(musics.get(i).path));
            }
        }
        if (chosen.isEmpty()) {
            AppUtils.showToast(this, "请选择要上传的歌曲");
            return;
        }
        // The network calls run off the main thread; the result comes back only through handler.
        new Thread() {
            @Override
            public void run() {
                PlatformService service = ECloudServiceFactory.get().createPlatformService(Session.get(account, tokenBean));
                int ok = 0;
                int failed = 0;
                // A failing file is counted and does not stop the rest, e.g. 3 chosen with the
                // second throwing gives 2 uploaded and 1 failed.
                for (java.io.File f : chosen) {
                    try {
                        service.uploadFile(folderId, f);
                        ok++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed++;
                    }
                }
                handler.obtainMessage(MSG_UPLOADED, ok, failed).sendToTarget();
            }
        }.start();
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("上传本地歌曲");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
