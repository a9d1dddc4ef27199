// Stand-in for the audiobook/radio SDK's ScheduleList.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.List;

public class ScheduleList {
    private List<Schedule> mScheduleList;

    public List<Schedule> getmScheduleList() { return mScheduleList; }
}
