/*
 * Mirrors a playlist whose playback is driven through MihuaManager requests, and keeps local
 * playback state in step with the results. Each public control method first checks the network.
 * Most then pass through the EventHelper.isRubbish gate before updating playList and playIndex and
 * calling playAt or a MihuaManager command. The MihuaHandler callbacks of those requests write
 * playStatus and fan each change out to weakly held listeners. A single shared instance from
 * getInstance holds playList, playIndex, playStatus and playMode, plus three listener lists that
 * are each locked on themselves while read or changed. Changes reported from outside come in
 * through noticePlayResChange and noticPlayStatusChange, which update the same state and notify
 * the same listeners.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;

import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.multiscreen.cmd.element.MultiScreenResBase;
import com.telmerex.imusic.multiscreen.mihua.MihuaHandler;
import com.telmerex.imusic.multiscreen.mihua.MihuaManager;
import com.telmerex.imusic.multiscreen.mihua.MihuaResponse;
import com.telmerex.imusic.utils.EventHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Built only through getInstance, since the constructor is private.
 */
public class MultiScreenPlayManager {
    /**
     * setPlayMode accepts only this value and PLAY_MODE_SINGLE; any other int is ignored without
     * notifying listeners.
     */
    public static final int PLAY_MODE_NORMAL = 0;
    public static final int PLAY_MODE_SINGLE = 1;
    /**
     * Patch redirect consulted by every PatchProxy.isSupport guard here; when a method is
     * supported, its body is skipped and PatchProxy.accessDispatch runs in its place.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and cleared by release, so the first getInstance after release
     * builds a fresh manager with an empty list and reset state.
     */
    private static MultiScreenPlayManager instance = null;
    /**
     * The list that playAt and the index helpers read. play(res) and playAll replace its contents,
     * while a successful stopPlay and release empty it. getPlayList returns this same object, so
     * callers see every later change.
     */
    private List<MultiScreenResBase> playList;
    /**
     * All three listener lists hold WeakReference entries, so registering does not keep a listener
     * reachable; cleared entries are pruned during the next notify on that list.
     */
    private List<WeakReference<MultiScreenResBaseChangeListener>> resBaseChangeListeners;
    private List<WeakReference<MultiScreenPlayStatusChangeListener>> playStatusChangeListeners;
    private List<WeakReference<MultiScreenPlayModeChangeListener>> playModeChangeListeners;
    /**
     * -1 means there is no current item; getPlayResBase returns null for it and for any index
     * outside playList.
     */
    private int playIndex;
    /**
     * Becomes loading when playAt sends a request, then playing or error from its callback.
     * pauseOrPlay, stopPlay and noticPlayStatusChange also write it. forwardOrRewind is only ever
     * reached through noticPlayStatusChange.
     */
    private Status playStatus;
    /**
     * Changed only by setPlayMode; changePlayMode reads it just to pick the value it sends.
     */
    private int playMode;
    private final int requestTimeout;

    /**
     * Returns the shared manager, creating it on first use or after release has cleared the static
     * reference.
     */
    public static MultiScreenPlayManager getInstance() {
        // Guard pattern used by nearly every method below: when a patch applies, dispatch to it
        // and return its result instead of running the body.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 10481, new Class[0], MultiScreenPlayManager.class)) {
            return (MultiScreenPlayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 10481, new Class[0], MultiScreenPlayManager.class);
        }
        if (instance == null) {
            instance = new MultiScreenPlayManager();
        }
        return instance;
    }

    /**
     * Status end with index -1 is the same state a successful stopPlay leaves. A pauseOrPlay on a
     * fresh manager therefore takes the restart branch, and with the empty list it only reports
     * error.
     */
    private MultiScreenPlayManager() {
        this.playList = new ArrayList();
        this.resBaseChangeListeners = new ArrayList();
        this.playStatusChangeListeners = new ArrayList();
        this.playModeChangeListeners = new ArrayList();
        this.playIndex = -1;
        this.playStatus = Status.end;
        this.playMode = PLAY_MODE_NORMAL;
        this.requestTimeout = 500;
    }

    /**
     * Returns false for a null context, and also when NetworkUtil reports no connectivity, in
     * which case a toast is shown; otherwise it returns true. An exception from either check is
     * printed and treated as available, so the command still goes ahead.
     */
    private boolean checkNetworkAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10482, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10482, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            if (context != null && !NetworkUtil.isNetworkConnectivity(context)) {
                AppUtils.showToast(context, "无可用网络连接");
                return false;
            } else if (context == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Sends the item at index, together with the whole list, to MihuaManager; an index outside the
     * list does nothing. Item and loading-status listeners are told before the request, and the
     * handler later sets playing or error. Callers must set playIndex first, because neither
     * callback touches it.
     */
    private void playAt(Context context, List<MultiScreenResBase> list, int index) {
        if (PatchProxy.isSupport(new Object[]{context, list, new Integer(index)}, this, changeQuickRedirect, false, 10483, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list, new Integer(index)}, this, changeQuickRedirect, false, 10483, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
        } else if (index >= 0 && index < list.size()) {
            // Announced before the request, so listeners see the chosen item even if the request
            // then fails.
            notifyResBaseChanged(list.get(index));
            this.playStatus = Status.loading;
            notifyPlayStatusChanged(this.playStatus);
            MihuaManager.getInstance().mihuaPlay(new MihuaHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(MihuaResponse response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10469, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10469, new Class[]{MihuaResponse.class}, Void.TYPE);
                        return;
                    }
                    // Only the status changes on success, since the item was already announced
                    // before the request.
                    MultiScreenPlayManager.this.playStatus = Status.playing;
                    MultiScreenPlayManager.this.notifyPlayStatusChanged(MultiScreenPlayManager.this.playStatus);
                }

                public void onFailure(MihuaResponse response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10470, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10470, new Class[]{MihuaResponse.class}, Void.TYPE);
                        return;
                    }
                    // The item stays current while the status becomes error, which lets a later
                    // pauseOrPlay replay the same playIndex.
                    AppUtils.showToast(context, "请求超时，请稍后重试");
                    MultiScreenPlayManager.this.playStatus = Status.error;
                    MultiScreenPlayManager.this.notifyPlayStatusChanged(MultiScreenPlayManager.this.playStatus);
                }
            }, list, index);
        }
    }

    /**
     * Asks MihuaManager to finish playback. Local state is cleared only when that request
     * succeeds; on failure the list, index and status stay as they were and only a toast is shown.
     */
    public void stopPlay(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10484, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10484, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Each gated command returns silently when the network check fails or when
        // EventHelper.isRubbish returns true for the shared "multisceen_play" key with 500; no
        // request is sent in either case.
        if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
        } else {
            return;
        }
        MihuaManager.getInstance().mihuaFinishPlay(new MihuaHandler(context) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onSuccess(MihuaResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10471, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10471, new Class[]{MihuaResponse.class}, Void.TYPE);
                    return;
                }
                // Clearing the list and setting index -1 returns the manager to its starting
                // state. Status listeners hear end before item listeners receive null.
                MultiScreenPlayManager.this.playList.clear();
                MultiScreenPlayManager.this.playIndex = -1;
                MultiScreenPlayManager.this.playStatus = Status.end;
                MultiScreenPlayManager.this.notifyPlayStatusChanged(MultiScreenPlayManager.this.playStatus);
                MultiScreenPlayManager.this.notifyResBaseChanged((MultiScreenResBase) null);
            }

            public void onFailure(MihuaResponse response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10472, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10472, new Class[]{MihuaResponse.class}, Void.TYPE);
                } else {
                    AppUtils.showToast(context, "请求超时，请稍后重试");
                }
            }
        });
    }

    /**
     * Replaces the playlist with res alone and plays it at index 0. A null context or res leaves
     * the list untouched, but the network check and gate have already run by then.
     */
    public void play(Context context, MultiScreenResBase res) {
        if (PatchProxy.isSupport(new Object[]{context, res}, this, changeQuickRedirect, false, 10485, new Class[]{Context.class, MultiScreenResBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, res}, this, changeQuickRedirect, false, 10485, new Class[]{Context.class, MultiScreenResBase.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            if (context != null && res != null) {
                this.playList.clear();
                this.playList.add(res);
                this.playIndex = 0;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Plays an entry already in the playlist. A null context or an out-of-range index is ignored
     * and playIndex keeps its value; unlike playAll, there is no fallback to 0.
     */
    public void play(Context context, int index) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, 10486, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, 10486, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            if (context != null && index >= 0 && index < this.playList.size()) {
                this.playIndex = index;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Copies the elements of list into playList, so the caller's list object is not kept, and
     * starts at index 0. A null or empty list leaves the current playlist in place.
     */
    public void playAll(Context context, List<MultiScreenResBase> list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, this, changeQuickRedirect, false, 10487, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, this, changeQuickRedirect, false, 10487, new Class[]{Context.class, List.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            if (context != null && list != null && list.size() > 0) {
                this.playList.clear();
                this.playList.addAll(list);
                this.playIndex = 0;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Same as playAll(list), but playback starts at the given index.
     */
    public void playAll(Context context, List<MultiScreenResBase> list, int index) {
        if (PatchProxy.isSupport(new Object[]{context, list, new Integer(index)}, this, changeQuickRedirect, false, 10488, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list, new Integer(index)}, this, changeQuickRedirect, false, 10488, new Class[]{Context.class, List.class, Integer.TYPE}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            if (context != null && list != null && list.size() > 0) {
                // An out-of-range start falls back to 0. With 3 items, index 5 or -1 both start at
                // 0, while index 2 starts at the last item.
                if (index < 0 || index >= list.size()) {
                    index = 0;
                }
                this.playList.clear();
                this.playList.addAll(list);
                this.playIndex = index;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Moves to nextIndex and plays that item. With an empty list, nextIndex returns the current
     * playIndex, which then fails the size check, so nothing is sent.
     */
    public void playNext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10489, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10489, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            int nextIndex = nextIndex();
            if (context != null && nextIndex >= 0 && nextIndex < this.playList.size()) {
                this.playIndex = nextIndex;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Mirror of playNext using prevIndex, so stepping back from the first item wraps to the last.
     */
    public void playPrev(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10490, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10490, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            int prevIndex = prevIndex();
            if (context != null && prevIndex >= 0 && prevIndex < this.playList.size()) {
                this.playIndex = prevIndex;
                playAt(context, this.playList, this.playIndex);
            }
        } else {
            return;
        }
    }

    // Next index, wrapping to 0 past the end; an empty list keeps the current index.
    private int nextIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10491, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10491, new Class[0], Integer.TYPE)).intValue();
        }
        int index = this.playIndex;
        // The increment sits inside the condition, so it runs only for a non-empty list. With 4
        // items and playIndex 3, index becomes 4, fails the bound, and 0 is returned. From
        // playIndex -1 it becomes 0 and is returned as is.
        if (this.playList.size() <= 0 || ((index = index + 1) >= 0 && index < this.playList.size())) {
            return index;
        }
        return 0;
    }

    /**
     * Previous index, wrapping from the first item to the last; an empty list returns the current
     * playIndex unchanged.
     */
    private int prevIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10492, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10492, new Class[0], Integer.TYPE)).intValue();
        }
        int index = this.playIndex;
        // With 4 items and playIndex 0, index becomes -1 and 3 is returned. From playIndex -1,
        // index becomes -2 and also gives 3. From playIndex 2, the result is 1.
        if (this.playList.size() > 0 && ((index = index - 1) < 0 || index >= this.playList.size())) {
            return this.playList.size() - 1;
        }
        return index;
    }

    /**
     * Returns the live list, not a copy; anything changed through it changes what playAt,
     * nextIndex and prevIndex see.
     */
    public List<MultiScreenResBase> getPlayList() {
        return this.playList;
    }

    /**
     * Null whenever playIndex is -1 or lies outside playList, for example after a successful
     * stopPlay, an end status or resetPlayIndex.
     */
    public MultiScreenResBase getPlayResBase() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10493, new Class[0], MultiScreenResBase.class)) {
            return (MultiScreenResBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10493, new Class[0], MultiScreenResBase.class);
        } else if (this.playIndex < 0 || this.playIndex >= this.playList.size()) {
            return null;
        } else {
            return this.playList.get(this.playIndex);
        }
    }

    /**
     * True only for playing; pause, loading and forwardOrRewind all count as not playing.
     */
    public boolean isPlaying() {
        return this.playStatus == Status.playing;
    }

    /**
     * Acts on the current status. From playing or pause it sends mihuaPause with true when playing
     * and false when paused. From forwardOrRewind it sends false and ends in playing. From error,
     * end or stop it replays the current item through playAt. From init or loading none of the
     * branches match, so nothing happens.
     */
    public void pauseOrPlay(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10494, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10494, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            if (this.playStatus == Status.playing || this.playStatus == Status.pause) {
                MihuaManager.getInstance().mihuaPause(new MihuaHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccess(MihuaResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10473, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10473, new Class[]{MihuaResponse.class}, Void.TYPE);
                            return;
                        }
                        // The toggle is decided when the response arrives, from whatever
                        // playStatus holds at that moment, not from the flag sent with the
                        // request.
                        if (MultiScreenPlayManager.this.playStatus == Status.playing) {
                            MultiScreenPlayManager.this.playStatus = Status.pause;
                        } else if (MultiScreenPlayManager.this.playStatus == Status.pause) {
                            MultiScreenPlayManager.this.playStatus = Status.playing;
                        }
                        MultiScreenPlayManager.this.notifyPlayStatusChanged(MultiScreenPlayManager.this.playStatus);
                    }

                    public void onFailure(MihuaResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10474, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10474, new Class[]{MihuaResponse.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(context, "请求超时，请稍后重试");
                        }
                    }
                }, this.playStatus == Status.playing);
            } else if (this.playStatus == Status.forwardOrRewind) {
                MihuaManager.getInstance().mihuaPause(new MihuaHandler(context) {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onSuccess(MihuaResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10475, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10475, new Class[]{MihuaResponse.class}, Void.TYPE);
                            return;
                        }
                        // On success the status is set straight to playing instead of being
                        // toggled.
                        MultiScreenPlayManager.this.playStatus = Status.playing;
                        MultiScreenPlayManager.this.notifyPlayStatusChanged(MultiScreenPlayManager.this.playStatus);
                    }

                    public void onFailure(MihuaResponse response) {
                        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10476, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10476, new Class[]{MihuaResponse.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(context, "请求超时，请稍后重试");
                        }
                    }
                }, false);
            } else if (this.playStatus == Status.error || this.playStatus == Status.end || this.playStatus == Status.stop) {
                // If items remain, an out-of-range index is reset to 0 before replaying. With an
                // empty list, listeners only hear error, and playStatus itself keeps its previous
                // value.
                if (this.playList.size() > 0) {
                    if (this.playIndex < 0 || this.playIndex >= this.playList.size()) {
                        this.playIndex = 0;
                    }
                    playAt(context, this.playList, this.playIndex);
                } else {
                    notifyPlayStatusChanged(Status.error);
                }
            }
        } else {
            return;
        }
    }

    /**
     * Sends a forward command without the EventHelper gate. Success changes no local state; only a
     * failure is surfaced, as a toast.
     */
    public void playForward(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10495, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10495, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            MihuaManager.getInstance().mihuaPlayForward(new MihuaHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(MihuaResponse response) {
                }

                public void onFailure(MihuaResponse response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10477, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10477, new Class[]{MihuaResponse.class}, Void.TYPE);
                    } else {
                        AppUtils.showToast(context, "请求超时，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Same as playForward but with the rewind request; it is also ungated and changes no local
     * state on success.
     */
    public void playRewind(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10496, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10496, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            MihuaManager.getInstance().mihuaPlayRewind(new MihuaHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(MihuaResponse response) {
                }

                public void onFailure(MihuaResponse response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 10478, new Class[]{MihuaResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 10478, new Class[]{MihuaResponse.class}, Void.TYPE);
                    } else {
                        AppUtils.showToast(context, "请求超时，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Handles an item change reported from outside: moves playIndex and tells item listeners,
     * without sending a request or touching the status. An out-of-range index is ignored.
     */
    public void noticePlayResChange(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10497, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 10497, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (index >= 0 && index < this.playList.size()) {
            this.playIndex = index;
            notifyResBaseChanged(this.playList.get(this.playIndex));
        }
    }

    /**
     * Stores a status reported from outside exactly as given, then notifies item listeners before
     * status listeners.
     */
    public void noticPlayStatusChange(Status status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 10498, new Class[]{Status.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 10498, new Class[]{Status.class}, Void.TYPE);
            return;
        }
        this.playStatus = status;
        // end always clears the current item. stop clears it only when the current resource has
        // resType 6. Every other case re-sends the current item to listeners, which may be null.
        if (this.playStatus == Status.end || (this.playStatus == Status.stop && getPlayResBase() != null && getPlayResBase().resType == 6)) {
            // playList is kept, so a later pauseOrPlay, seeing end or stop, restarts from index 0.
            this.playIndex = -1;
            notifyResBaseChanged((MultiScreenResBase) null);
        } else {
            notifyResBaseChanged(getPlayResBase());
        }
        notifyPlayStatusChanged(this.playStatus);
    }

    /**
     * Registers listener at most once. Live references are compared by identity, so adding the
     * same object twice keeps a single entry. A null listener is still stored, and the next notify
     * prunes it as a cleared reference.
     */
    public void addMultiScreenResBaseChangeListener(MultiScreenResBaseChangeListener listener) {
        // This guard is inverted: when no patch applies, the body runs and returns; the dispatch
        // at the end runs only when a patch does apply.
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10499, new Class[]{MultiScreenResBaseChangeListener.class}, Void.TYPE)) {
            synchronized (this.resBaseChangeListeners) {
                boolean contain = false;
                Iterator iterator = this.resBaseChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenResBaseChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            contain = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!contain) {
                    this.resBaseChangeListeners.add(new WeakReference(listener));
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10499, new Class[]{MultiScreenResBaseChangeListener.class}, Void.TYPE);
    }

    /**
     * Removes the first entry whose referent is this exact object and stops scanning there.
     * Cleared entries are left for the next notify to prune.
     */
    public void removeMultiScreenResBaseChangeListener(MultiScreenResBaseChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10500, new Class[]{MultiScreenResBaseChangeListener.class}, Void.TYPE)) {
            synchronized (this.resBaseChangeListeners) {
                Iterator iterator = this.resBaseChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenResBaseChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            this.resBaseChangeListeners.remove(changeListener);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10500, new Class[]{MultiScreenResBaseChangeListener.class}, Void.TYPE);
    }

    /**
     * Calls every live item listener with resBase, where null means no current item, while holding
     * the list's lock. Cleared references are only collected during the loop and removed after it,
     * because removing them mid-iteration would invalidate the iterator.
     */
    private void notifyResBaseChanged(MultiScreenResBase resBase) {
        if (PatchProxy.isSupport(new Object[]{resBase}, this, changeQuickRedirect, false, 10501, new Class[]{MultiScreenResBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resBase}, this, changeQuickRedirect, false, 10501, new Class[]{MultiScreenResBase.class}, Void.TYPE);
            return;
        }
        synchronized (this.resBaseChangeListeners) {
            List<WeakReference<MultiScreenResBaseChangeListener>> removeNull = new ArrayList<>();
            Iterator iterator = this.resBaseChangeListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<MultiScreenResBaseChangeListener> listener = (WeakReference) iterator.next();
                MultiScreenResBaseChangeListener resBaseListener = listener.get();
                if (resBaseListener != null) {
                    resBaseListener.multiScreenResBaseChange(resBase);
                } else {
                    removeNull.add(listener);
                }
            }
            if (removeNull.size() > 0) {
                this.resBaseChangeListeners.removeAll(removeNull);
            }
        }
    }

    /**
     * Same identity-based single registration as the item listeners, applied to the status list.
     */
    public void addMultiScreenPlayStatusChangeListener(MultiScreenPlayStatusChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10502, new Class[]{MultiScreenPlayStatusChangeListener.class}, Void.TYPE)) {
            synchronized (this.playStatusChangeListeners) {
                boolean contain = false;
                Iterator iterator = this.playStatusChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenPlayStatusChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            contain = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!contain) {
                    this.playStatusChangeListeners.add(new WeakReference(listener));
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10502, new Class[]{MultiScreenPlayStatusChangeListener.class}, Void.TYPE);
    }

    /**
     * Same removal rule as for item listeners: first live match by identity, with cleared entries
     * left for pruning.
     */
    public void removeMultiScreenPlayStatusChangeListener(MultiScreenPlayStatusChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10503, new Class[]{MultiScreenPlayStatusChangeListener.class}, Void.TYPE)) {
            synchronized (this.playStatusChangeListeners) {
                Iterator iterator = this.playStatusChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenPlayStatusChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            this.playStatusChangeListeners.remove(changeListener);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10503, new Class[]{MultiScreenPlayStatusChangeListener.class}, Void.TYPE);
    }

    /**
     * The status passed here can differ from playStatus: with an empty list, pauseOrPlay sends
     * error without storing it.
     */
    private void notifyPlayStatusChanged(Status status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 10504, new Class[]{Status.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 10504, new Class[]{Status.class}, Void.TYPE);
            return;
        }
        synchronized (this.playStatusChangeListeners) {
            List<WeakReference<MultiScreenPlayStatusChangeListener>> removeNull = new ArrayList<>();
            Iterator iterator = this.playStatusChangeListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<MultiScreenPlayStatusChangeListener> listener = (WeakReference) iterator.next();
                MultiScreenPlayStatusChangeListener statusListener = listener.get();
                if (statusListener != null) {
                    statusListener.playStatusChange(status);
                } else {
                    removeNull.add(listener);
                }
            }
            if (removeNull.size() > 0) {
                this.playStatusChangeListeners.removeAll(removeNull);
            }
        }
    }

    /**
     * Same single registration by identity, applied to the mode list.
     */
    public void addMultiScreenPlayModeChangeListener(MultiScreenPlayModeChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10505, new Class[]{MultiScreenPlayModeChangeListener.class}, Void.TYPE)) {
            synchronized (this.playModeChangeListeners) {
                boolean contain = false;
                Iterator iterator = this.playModeChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenPlayModeChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            contain = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                if (!contain) {
                    this.playModeChangeListeners.add(new WeakReference(listener));
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10505, new Class[]{MultiScreenPlayModeChangeListener.class}, Void.TYPE);
    }

    /**
     * Same removal rule, applied to the mode list.
     */
    public void removeMultiScreenPlayModeChangeListener(MultiScreenPlayModeChangeListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 10506, new Class[]{MultiScreenPlayModeChangeListener.class}, Void.TYPE)) {
            synchronized (this.playModeChangeListeners) {
                Iterator iterator = this.playModeChangeListeners.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        WeakReference<MultiScreenPlayModeChangeListener> changeListener = (WeakReference) iterator.next();
                        if (changeListener.get() != null && changeListener.get() == listener) {
                            this.playModeChangeListeners.remove(changeListener);
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 10506, new Class[]{MultiScreenPlayModeChangeListener.class}, Void.TYPE);
    }

    /**
     * Triggered only by setPlayMode, so listeners never hear about mode requests sent by
     * changePlayMode.
     */
    private void notifyPlayModeChanged(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 10507, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 10507, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        synchronized (this.playModeChangeListeners) {
            List<WeakReference<MultiScreenPlayModeChangeListener>> removeNull = new ArrayList<>();
            Iterator iterator = this.playModeChangeListeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<MultiScreenPlayModeChangeListener> listener = (WeakReference) iterator.next();
                MultiScreenPlayModeChangeListener modeListener = listener.get();
                if (modeListener != null) {
                    modeListener.playModeChange(mode);
                } else {
                    removeNull.add(listener);
                }
            }
            if (removeNull.size() > 0) {
                this.playModeChangeListeners.removeAll(removeNull);
            }
        }
    }

    public Status getPlayStatus() {
        return this.playStatus;
    }

    /**
     * Stores and announces mode only for PLAY_MODE_NORMAL or PLAY_MODE_SINGLE; other values are
     * dropped silently. Listeners are notified even when mode equals the current value.
     */
    public void setPlayMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 10508, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 10508, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mode == PLAY_MODE_NORMAL || mode == PLAY_MODE_SINGLE) {
            this.playMode = mode;
            notifyPlayModeChanged(this.playMode);
        }
    }

    public int getPlayMode() {
        return this.playMode;
    }

    /**
     * Asks MihuaManager for the other mode, where 0 becomes 1 and any other value becomes 0.
     * playMode is not changed here and both outcomes are ignored; the local mode follows only when
     * setPlayMode is called.
     */
    public void changePlayMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10509, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10509, new Class[]{Context.class}, Void.TYPE);
        } else if (checkNetworkAvailable(context)) {
            if (EventHelper.isRubbish(context, "multisceen_play", 500)) {
                return;
            }
            MihuaManager.getInstance().mihuaSetPlayMode(new MihuaHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(MihuaResponse response) {
                }

                public void onFailure(MihuaResponse response) {
                }
            }, this.playMode == 0 ? 1 : 0);
        } else {
            return;
        }
    }

    /**
     * Empties the playlist and drops the static reference. The object itself keeps its listener
     * lists, playIndex and playStatus, while the next getInstance returns a new manager.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10510, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (this.playList != null) {
                this.playList.clear();
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the current item without notifying anyone or changing the status. getPlayResBase then
     * returns null, and a later pauseOrPlay restart begins at index 0.
     */
    public void resetPlayIndex() {
        this.playIndex = -1;
    }

    /**
     * Playback states shared between the manager and its status listeners. Each state carries an
     * int from -1 to 6 exposed through value(), which nothing in this class reads.
     */
    enum Status {
        error(-1),
        pause(0),
        init(1),
        loading(2),
        playing(3),
        stop(4),
        end(5),
        forwardOrRewind(6);

        public static ChangeQuickRedirect changeQuickRedirect;
        private int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Receives PLAY_MODE_NORMAL or PLAY_MODE_SINGLE from setPlayMode, called while the mode list's
     * lock is held.
     */
    public interface MultiScreenPlayModeChangeListener {
        void playModeChange(int playMode);
    }

    /**
     * Called while the status list's lock is held, on the thread that triggered the change,
     * including MihuaHandler callbacks.
     */
    public interface MultiScreenPlayStatusChangeListener {
        void playStatusChange(Status status);
    }

    /**
     * Receives null when there is no current item, for example after a successful stopPlay or an
     * end status.
     */
    public interface MultiScreenResBaseChangeListener {
        void multiScreenResBaseChange(MultiScreenResBase resBase);
    }
}
