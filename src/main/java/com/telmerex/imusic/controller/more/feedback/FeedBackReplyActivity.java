/*
 * Static helper, not an Activity: it opens the online-service page with adviseId appended, using
 * -1 when the Advise is null.
 */
package com.telmerex.imusic.controller.more.feedback;

import android.content.Context;

import com.telmerex.net.imusic.element.Advise;

/**
 * 反馈回复：推送通知某条反馈有回复时，打开在线客服页面查看（地址由CmdGetUserOnlineService取得），附上反馈id
 */
public class FeedBackReplyActivity {

    public static void show(Context context, Advise advise) {
        int adviseId = advise == null ? -1 : advise.id;
        FeedBackWriteActivityNew.openOnlineService(context, "adviseId=" + adviseId);
    }
}
