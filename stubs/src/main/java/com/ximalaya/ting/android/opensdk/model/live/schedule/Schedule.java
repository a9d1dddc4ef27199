// Stand-in for the audiobook/radio SDK's Schedule: one programme slot of a radio station, times as HH:mm.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule {
    private long radioId;
    private String startTime;
    private String endTime;
    private long updateAt;
    private int radioPlayCount;
    private String listenBackUrl;
    private Program relatedProgram;

    public long getRadioId() { return radioId; }
    public String getStartTime() { return startTime; }
    public String getEndTime() { return endTime; }
    public long getUpdateAt() { return updateAt; }
    public int getRadioPlayCount() { return radioPlayCount; }
    public String getListenBackUrl() { return listenBackUrl; }
    public Program getRelatedProgram() { return relatedProgram; }
}
