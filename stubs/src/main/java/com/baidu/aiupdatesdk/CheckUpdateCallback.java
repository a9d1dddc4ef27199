// Stand-in for the app-store update SDK's CheckUpdateCallback: info is null when there is no update.
package com.baidu.aiupdatesdk;

public interface CheckUpdateCallback {
    void onCheckUpdateCallback(UpdateInfo info);
}
