// Stand-in for the audiobook/radio SDK's Announcer: a track's reader.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {
    private String nickname;

    public String getNickname() { return nickname; }
}
