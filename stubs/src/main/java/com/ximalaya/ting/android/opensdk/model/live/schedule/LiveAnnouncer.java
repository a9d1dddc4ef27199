// Stand-in for the audiobook/radio SDK's LiveAnnouncer: a programme's host.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

public class LiveAnnouncer {
    private String nickName;

    public String getNickName() { return nickName; }
}
