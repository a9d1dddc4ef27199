// Stand-in for the app-store update SDK's AIUpdateSDK: no store here, so a check always reports no update.
package com.baidu.aiupdatesdk;

import android.content.Context;

public class AIUpdateSDK {
    public static void updateCheck(Context context, CheckUpdateCallback callback) {
        if (callback != null) {
            callback.onCheckUpdateCallback(null);
        }
    }

    public static void updateDownload(Context context) {
    }
}
