// Stand-in for the audiobook/radio SDK's ScheduleList: a radio station's programme slots of one day.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.List;

public class ScheduleList {
    private List<Schedule> schedules;

    public List<Schedule> getmScheduleList() { return schedules; }
}
