// Stand-in for the app-store update SDK's UpdateInfo: change log and whether the update is forced.
package com.baidu.aiupdatesdk;

public class UpdateInfo {
    private String changeLog;
    private boolean forceUpdate;

    public UpdateInfo(String changeLog, boolean forceUpdate) {
        this.changeLog = changeLog;
        this.forceUpdate = forceUpdate;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
