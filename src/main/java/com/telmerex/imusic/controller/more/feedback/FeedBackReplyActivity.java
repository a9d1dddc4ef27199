package com.telmerex.imusic.controller.more.feedback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserOnlineService;
import com.telmerex.net.imusic.element.Advise;

/**
 * 反馈回复：推送通知某条反馈有回复时，打开在线客服页面查看（地址由CmdGetUserOnlineService取得），附上反馈id
 */
public class FeedBackReplyActivity {

    public static void show(Context context, Advise advise) {
        int adviseId = advise == null ? -1 : advise.id;
        final Context ctx = context;
        CmdGetUserOnlineService cmd = new CmdGetUserOnlineService();
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object result) {
                if (!(result instanceof CmdGetUserOnlineService)) {
                    return;
                }
                String onlineUrl = ((CmdGetUserOnlineService) result).response.onlineUrl;
                if (TextUtils.isEmpty(onlineUrl)) {
                    AppUtils.showToast(ctx, "在线客服地址无效");
                    return;
                }
                Activity_WebViewPage fragment = new Activity_WebViewPage();
                Bundle args = new Bundle();
                args.putString("url", onlineUrl + (onlineUrl.contains("?") ? "&" : "?") + "adviseId=" + adviseId);
                args.putString("name", "意见反馈");
                fragment.setArguments(args);
                FullActivity.startFullActivity(ctx, fragment);
            }
        });
    }
}
