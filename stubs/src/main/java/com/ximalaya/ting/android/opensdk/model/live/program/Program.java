// Stand-in for the audiobook/radio SDK's Program: the programme of a schedule slot.
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;

import java.util.List;

public class Program {
    private String programName;
    private List<LiveAnnouncer> announcerList;

    public String getProgramName() { return programName; }
    public List<LiveAnnouncer> getAnnouncerList() { return announcerList; }
}
