/*
 * Static helpers, not an Activity: they fetch the online-service address with a network command
 * and open it, with a query appended, in a web-page fragment inside FullActivity.
 */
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

/**
 * 意见反馈：打开在线客服页面提交反馈（地址由CmdGetUserOnlineService取得）；extras中的type（反馈来源，如1为搜索/识曲无结果）附在地址后
 */
public class FeedBackWriteActivityNew {

    public static void show(Context context, Bundle extras) {
        // Null extras and a missing type both send type=0.
        int type = extras == null ? 0 : extras.getInt("type", 0);
        openOnlineService(context, "type=" + type);
    }

    /**
     * 取得在线客服地址（CmdGetUserOnlineService），附上参数后在网页页面打开
     */
    static void openOnlineService(Context context, final String query) {
        // A final copy, so that the anonymous handler can use the context.
        final Context ctx = context;
        CmdGetUserOnlineService cmd = new CmdGetUserOnlineService();
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object result) {
                if (!(result instanceof CmdGetUserOnlineService)) {
                    // Any other result ends here without a message.
                    return;
                }
                String onlineUrl = ((CmdGetUserOnlineService) result).response.onlineUrl;
                if (TextUtils.isEmpty(onlineUrl)) {
                    AppUtils.showToast(ctx, "在线客服地址无效");
                    return;
                }
                Activity_WebViewPage fragment = new Activity_WebViewPage();
                Bundle args = new Bundle();
                // Appends with & when the address already has a query and with ? otherwise; for
                // example, an address ending in svc?a=1 plus type=2 becomes svc?a=1&type=2.
                args.putString("url", onlineUrl + (onlineUrl.contains("?") ? "&" : "?") + query);
                args.putString("name", "意见反馈");
                fragment.setArguments(args);
                FullActivity.startFullActivity(ctx, fragment);
            }
        });
    }
}
