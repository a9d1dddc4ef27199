/*
 * Lists the states of a music player, records for each IPlayer method name the states in which
 * calling it is permitted, and lets a state be passed through an Android Parcel. PlayerManager's
 * proxy calls allowable on the player's current state before each call and sets a new state
 * afterwards, so this table and PlayerStatusChange together define the lifecycle. A state is
 * written as its name and read back with valueOf, so the writing and reading sides must share the
 * same constants.
 */
package com.telmerex.music;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放器状态
 */
public enum Status implements Parcelable{
    idle,
    initialized,
    preparing, //prepareAsync
    started,
    paused,
    stopped,
    prepared,
    end,//release
    error,
    playbackCompleted;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lets Android rebuild a Status from a Parcel; it delegates to readFromParcel so both read
     * paths behave the same way.
     */
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Status createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 14888, new Class[]{Parcel.class}, Status.class)) {
                return (Status) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 14888, new Class[]{Parcel.class}, Status.class);
            }
            return Status.readFromParcel(source);
        }

        @Override
        public Status[] newArray(int size) {
            // Allocates an empty typed array of the requested size, as Parcelable requires.
            return new Status[size];
        }
    };

    /**
     * Method name to the states that permit it; filled once in the static block and read only by
     * allowable.
     */
    private static final Map<String,List<Status>> statusMap;

    static{
        statusMap = new HashMap<String,List<Status>>();
        statusMap.put("attachAuxEffect", Arrays.asList(
                initialized,
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("getCurrentPosition", Arrays.asList(
                idle,
                initialized,
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("getDuration", Arrays.asList(
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("getVideoHeight", Arrays.asList(
                idle,
                initialized,
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("getVideoWidth", Arrays.asList(
                idle,
                initialized,
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("isPlaying", Arrays.asList(
                idle,
                initialized,
                prepared,
                started,
                paused,
                stopped,
                playbackCompleted
        ));
        statusMap.put("pause", Arrays.asList(
                started,
                paused
        ));
        statusMap.put("prepare", Arrays.asList(
                initialized,
                stopped
        ));
        statusMap.put("prepareAsync", Arrays.asList(
                initialized,
                stopped
        ));
        // error appears only in the reset list, so from error every listed method except reset is
        // refused; end appears in no list, so after release only unlisted methods still pass.
        statusMap.put("reset", Arrays.asList(
                idle,
                initialized,
                prepared,
                started,
                paused,
                stopped,
                error,
                playbackCompleted
        ));
        statusMap.put("seekTo", Arrays.asList(
                prepared,
                started,
                paused,
                playbackCompleted
        ));
        // setAudioSessionId and setDataSource are allowed only in idle, so once setDataSource
        // moves the player to initialized, a second setDataSource is refused until reset returns
        // it to idle.
        statusMap.put("setAudioSessionId", Arrays.asList(
                idle
        ));
        statusMap.put("setAudioStreamType", Arrays.asList(
                idle,
                initialized,
                stopped,
                prepared,
                started,
                paused,
                playbackCompleted
        ));
        statusMap.put("setDataSource", Arrays.asList(
                idle
        ));
        statusMap.put("setLooping", Arrays.asList(
                idle,
                initialized,
                stopped,
                prepared,
                started,
                paused,
                playbackCompleted
        ));
        statusMap.put("setVolume", Arrays.asList(
                idle,
                initialized,
                stopped,
                prepared,
                started,
                paused,
                playbackCompleted
        ));
        statusMap.put("start", Arrays.asList(
                prepared,
                started,
                paused,
                playbackCompleted
        ));
        // stop is the only listed method accepted in preparing, so an asynchronous preparation can
        // be stopped but not started, paused or sought.
        statusMap.put("stop", Arrays.asList(
                preparing,
                prepared,
                started,
                stopped,
                paused,
                playbackCompleted
        ));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * 判断该方法是否允许调用
     */
    public boolean allowable(String methodName){
        if (PatchProxy.isSupport(new Object[]{methodName}, this, changeQuickRedirect, false, 14893, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{methodName}, this, changeQuickRedirect, false, 14893, new Class[]{String.class}, Boolean.TYPE);
        }
        // Names missing from the table are permitted in every state, for example release; a listed
        // name passes only if this state is in its list, so start is allowed in paused but refused
        // in idle.
        if (statusMap.containsKey(methodName)) {
             if(statusMap.get(methodName).contains(this)){
                return true;
            }
        }else{
            return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14892, new Class[]{Parcel.class,Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 14892, new Class[]{Parcel.class,Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the constant's name is written; toString is not overridden here, so it equals
        // name().
        dest.writeString(toString());

    }

    public static Status readFromParcel(Parcel in){
        if (PatchProxy.isSupport(new Object[]{in}, null, changeQuickRedirect, true, 14891, new Class[]{Parcel.class}, Status.class)) {
            return (Status) PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, 14891, new Class[]{Parcel.class}, Status.class);
        }
        // valueOf throws IllegalArgumentException for a name matching no constant and
        // NullPointerException if the string read is null.
        return Status.valueOf(in.readString());
    }
}
