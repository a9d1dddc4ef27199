/*
 * Opens the cloud music area. onCreate takes the signed-in user's mobile number as the account and
 * requests an access token with CmdCloudGetTaken. If a token comes back, it starts
 * CloudFolderDetailActivity at the root folder, passing the title, folder id, token and account,
 * and then finishes itself. An empty token or a network error shows a failure message and keeps
 * this page open. Without a stored number, only a prompt is shown and no request is sent.
 */
package com.telmerex.imusic.controller.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCloudGetTaken;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

/**
 * 云音乐入口：以绑定的手机号为云盘账号向服务器取访问令牌(CmdCloudGetTaken)，
 * 成功后打开云盘根目录(CloudFolderDetailActivity，folderid -1)，本页随即关闭；失败时提示并停在本页。
 */
public class CloudMainActivity extends ProgressBaseActivity {
    /** 根目录 */
    public static final long ROOT_FOLDER_ID = -1L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_main);
        UserInfo info = UserInfoManager.getInstance().getUserInfo();
        // Missing user info counts as no number.
        final String account = info == null ? null : info.mobile;
        if (TextUtils.isEmpty(account)) {
            // The method returns before any request, so the page stays on this prompt.
            showPregress("请先绑定手机号", false);
            return;
        }
        showPregress("正在连接云盘...", true);
        CmdCloudGetTaken cmd = new CmdCloudGetTaken();
        cmd.request.account = account;
        NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this) {
            @Override
            public void networkEnd(Object output) {
                CmdCloudGetTaken result = (CmdCloudGetTaken) output;
                // An empty or null token counts as failure even when the request itself succeeded.
                if (TextUtils.isEmpty(result.response.AccessTaken)) {
                    showPregress("获取云盘授权失败", false);
                    return;
                }
                Intent intent = new Intent(CloudMainActivity.this, CloudFolderDetailActivity.class);
                intent.putExtra("title", "云音乐");
                intent.putExtra("folderid", ROOT_FOLDER_ID);
                intent.putExtra("accessToken", result.response.AccessTaken);
                intent.putExtra("account", account);
                startActivity(intent);
                // Finishing here means Back from the folder page does not return to this
                // connecting page.
                finish();
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                showPregress("获取云盘授权失败", false);
                // The server's message is shown, or a generic one when msg is null.
                AppUtils.showToast(CloudMainActivity.this, msg == null ? "网络请求出错" : msg);
            }
        });
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("云音乐");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
