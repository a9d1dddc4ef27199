/*
 * Holds three separate helpers for the app recommendation pages: fetching one app's details,
 * loading an icon, and opening the system installer for a downloaded package. Nothing is shared
 * between them.
 */
package com.telmerex.imusic.controller.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.app.CmdGetApp;

import java.io.File;

/**
 * 应用推荐：取应用详情、加载图标、安装下载好的安装包。
 */
public class AppManager {
    private static AppManager instance;

    /**
     * Created on first use. synchronized makes concurrent first calls get the same instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 向服务器取应用详情(CmdGetApp)；成功时把 App 作为 msg.obj 发给 handler，失败时不发。
     */
    public void getAppInfo(Context context, long appId, final Handler handler) {
        CmdGetApp cmd = new CmdGetApp();
        cmd.request.appId = appId;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object output) {
                CmdGetApp result = (CmdGetApp) output;
                // A null handler or a null result sends nothing, so the caller gets no message on
                // failure. On success the message has what 0 and the App as obj.
                if (handler != null && result.response.result != null) {
                    handler.obtainMessage(0, result.response.result).sendToTarget();
                }
            }
        });
    }

    public void LoadImage(ImageView imageView, String url) {
        // An empty url starts no load, and the view keeps whatever image it had.
        if (imageView != null && !TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        }
    }

    /**
     * 打开系统安装界面安装 path 处的安装包；文件不存在或无法打开时返回 false。
     */
    public boolean InstallApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            // ACTION_VIEW with the package MIME type opens the system installer. NEW_TASK lets a
            // non-activity context start it, and any exception, such as no activity for the
            // intent, returns false.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
