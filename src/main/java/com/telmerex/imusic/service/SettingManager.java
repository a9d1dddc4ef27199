/*
 * Stores the music app's user settings in a preferences store under the "imusic" tag and hands
 * them out through one shared instance that getInstance creates on first use. Some setters also
 * cause side effects: they start or stop the lock-screen and desktop-lyric services, switch push
 * on or off, start or stop the shake listener, or update the network config. Writes that pass this
 * class as the commit listener reach onSharedataCommit, which forwards the key and value to the
 * listeners registered for that key. Several boolean settings are cached in fields, each with a
 * Loaded flag. A sleep timer holds a partial wake lock and a Handler that counts the remaining
 * seconds down once a second, then exits the app. Most methods first ask PatchProxy whether a
 * redirect is registered and, if one is, return its dispatched result instead of running their own
 * body.
 */
package com.telmerex.imusic.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.lockScreen.LockService;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.igexin.sdk.PushManager;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置管理
 */
public class SettingManager implements SharedPreferencesUtil.OnSharedataCommitListener {
    /**
     * Static holder passed to PatchProxy.isSupport and accessDispatch by each guarded method of
     * this class; the anonymous Handler and checkbox listener below each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback for setting changes. settingsType is the preference key that changed, and value is
     * the boxed new value: a Boolean or Integer for most keys, and a Long for
     * SETTINGS_SLEEPTIMING_SET.
     */
    public static interface SettingsChangedListenr {
        public void settingsChanged(String settingsType, Object value);
    }

    /*
     * 流量监听（wifi监听）
     * */
    public static final String SETTINGS_IS_WIFI_ONLY = "isWiFiOnly";
    /**
     * Cached copy of the SETTINGS_IS_WIFI_ONLY entry; setNetworkCheck overwrites it, and
     * getNetworkCheck fills it from the store the first time.
     */
    private boolean networkCheck;
    /**
     * Stays false until getNetworkCheck reads the store. Only that getter sets it, so
     * setNetworkCheck leaves it unchanged.
     */
    private boolean networkCheckLoaded;
    /*
     * 边听边存
     * */
    public static final String SETTINGS_LISTEN_AND_SAVE = "listen_and_save";
    /**
     * Cached SETTINGS_LISTEN_AND_SAVE value; it is filled from the store only while
     * listenSaveCheckLoaded is false.
     */
    private boolean listenSaveCheck;
    /**
     * Set to true by getListensaveCheck after its single read of the store.
     */
    private boolean listenSaveCheckLoaded;
    /*
     * 摇一摇
     * */
    public static final String SETTINGS_SHARK = "shark_to_play";
    /**
     * Written by setSharkCheck and also overwritten on every getSharkCheck call, because that
     * getter reads the store each time and does not use a loaded flag.
     */
    private boolean sharkCheck;
    private boolean sharkCheckLoaded;
    /*
     * 耳机线控
     * */
    public static final String SETTINGS_LINE_CONTROL = "openLineContr";
    /**
     * Cached SETTINGS_LINE_CONTROL value; its stored default is true.
     */
    private boolean lineControlCheck;
    /**
     * Set to true by getLinecontroCheck after it first reads the store.
     */
    private boolean lineControlCheckLoaded;
    /*
     * 耳机拔出暂停音乐
     * */
    public static final String SETTINGS_LINE_OUT_PASE_MUSIC = "outPaseMusic";
    /**
     * Cached SETTINGS_LINE_OUT_PASE_MUSIC value; its stored default is true.
     */
    private boolean outPaseCheck;
    /**
     * Set to true by getOutPaseCheck after it first reads the store.
     */
    private boolean outPaseCheckLoaded;
    /**
     * 播放歌曲保存路径
     */
    public final static String SETTINGS_SONG_SAVE_DIR = "storagePath";
    /**
     * 移动网络音质
     */
    public final static String SETTINGS_MOB_LISTEN_SOUND_QUALITY = "mob_listen_sound_quality";
    /**
     * WiFi下音质
     */
    public final static String SETTINGS_WIFI_LISTEN_SOUND_QUALITY = "wifi_listen_sound_quality";
    /**
     * 下载音质
     */
    public final static String SETTINGS_DOWNLOAD_SOUND_QUALITY = "download_sound_quality";
    /**
     * 移动网络下载音质
     */
    public final static String SETTINGS_DOWNLOAD_MOB_SOUND_QUALITY = "download_mob_sound_quality";
    /**
     * 显示桌面歌词
     */
    public final static String SETTINGS_DESKTOP_LRC = "desktop_lrc";
    /**
     * 锁定桌面歌词
     */
    public final static String SETTINGS_DESKTOP_LRC_LOCK = "desktop_lrc_lock";
    /**
     * 锁定桌面顔色
     */
    public final static String DESKTOP_LRC_LOCK_BACKCOLOR = "DESKTOP_LRC_LOCK_BACKCOLOR";
    public final static String DESKTOP_LRC_LOCK_FORECOLOR = "DESKTOP_LRC_LOCK_FORECOLOR";

    /**
     * 锁屏
     */
    public final static String SETTINGS_LOCK_SCREEN_SET = "lock_screen_set";
    /**
     * 定时设置
     */
    public final static String SETTINGS_SLEEPTIMING_SET = "sleeptiming_set";

    /**
     * 歌词字号
     */
    public final static String SETTINGS_LYRIC_TEXT_SIZE = "lrc_text_size";

    /**
     * 本地音乐排序字段
     */
    public final static String SETTINGS_LOCALMUSIC_SORT = "localmusic_sort";

    /**
     * Key for the favourite-songs sort mode; the key string is spelled as shown and is stored
     * exactly that way. Its getter defaults to 2, not 0.
     */
    public final static String SETTINGS_MY_FAVOURITE_SONG_SORT = "my_fovourite_song_sort";

    /**
     * Private key that setDesktopLrcOpenCheck and getDesktopLrcOpenCheck use. Its string differs
     * from SETTINGS_DESKTOP_LRC, so the open/close pair and
     * setDesktopLrcEnable/getDesktopLrcEnable read and write separate entries.
     */
    private final String DESKTOP_LRC_OPEN = "DESKTOP_LRC_OPEN";
    /**
     * Private lock key that is separate from SETTINGS_DESKTOP_LRC_LOCK. The *LockCheck methods use
     * this one and the *LockEnable methods use the public one.
     */
    private final String DESKTOP_LRC_LOCK = "DESKTOP_LRC_LOCK";

    /**
     * Maps each preference key to the listeners registered for it, kept in the order they were
     * added. The same listener added twice for one key appears twice and is called twice.
     */
    private HashMap<String, List<SettingsChangedListenr>> listeners;

    /**
     * Registers one listener under each key in the varargs array. For example, add(l, "a", "b")
     * gives {"a": [l], "b": [l]}, and a later add(m, "a") makes "a" map to [l, m].
     */
    public void addSettingsChangedListener(SettingsChangedListenr listener, String... key) {
        if (PatchProxy.isSupport(new Object[]{listener, key}, this, changeQuickRedirect, false, 11778, new Class[]{SettingsChangedListenr.class, String[].class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener, key}, this, changeQuickRedirect, false, 11778, new Class[]{SettingsChangedListenr.class, String[].class}, void.class);
            return;
        }
        // A null listener or a null key array adds nothing. An empty array also adds nothing,
        // because the loop does not run.
        if (listener == null || key == null)
            return;
        for (int i = 0; i < key.length; i++) {
            List<SettingsChangedListenr> list = listeners.get(key[i]);
            // The first registration for a key creates its list. Without the put below, that new
            // list would never reach the map.
            if (list == null)
                list = new ArrayList<SettingsChangedListenr>();
            list.add(listener);
            // Stores a newly created list. For a list that already exists, it puts the same object
            // back again.
            listeners.put(key[i], list);
        }
    }

    /**
     * Clears the whole map, so every listener for every key is dropped, including listeners
     * registered by other callers of the shared instance.
     */
    public void removeAllSettingsChangedListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11779, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11779, new Class[0], void.class);
            return;
        }
        if (listeners != null)
            listeners.clear();
    }

    /**
     * Removes only the first matching entry for this one key; registrations under other keys stay
     * in place. A null argument or an unknown key changes nothing.
     */
    public void removeSettingsChangedListener(SettingsChangedListenr listener, String key) {
        if (PatchProxy.isSupport(new Object[]{listener, key}, this, changeQuickRedirect, false, 11780, new Class[]{SettingsChangedListenr.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{listener, key}, this, changeQuickRedirect, false, 11780, new Class[]{SettingsChangedListenr.class, String.class}, void.class);
            return;
        }
        try {
            if (listeners != null && listener != null && key != null) {
                List<SettingsChangedListenr> list = listeners.get(key);
                if (list != null)
                    list.remove(listener);
            }
        } catch (Exception e) {
            // Any exception during removal is printed and swallowed, so the caller never sees it.
            e.printStackTrace();
        }
    }

    /**
     * Handler for the current sleep-timer countdown. initHandler replaces it each time a positive
     * time is set.
     */
    private Handler handler;

    /**
     * Created on the first getInstance call. The public constructor still allows other instances,
     * and each has its own listener map and caches, while the sleep fields below are static and
     * shared by all of them.
     */
    private static SettingManager instance;
    /**
     * Namespace that every SharedPreferencesUtil call in this class passes. The MIUI checkbox
     * listener writes the literal "imusic", which is the same value.
     */
    public final String tag = "imusic";

    /**
     * The raw duration last given to setSleepTime. It is divided by 1000 to get seconds, so it is
     * in milliseconds; 0 means no timer.
     */
    private static long sleepTime = 0;
    /**
     * Sleep-timer mode; -1 means none. The countdown handler stops rescheduling while it is -1, so
     * it must be set before setSleepTime for a countdown to run.
     */
    private static int sleepType = -1;
    /**
     * Seconds left on the sleep timer. Each handler tick lowers it by one, and the app exits when
     * it reaches 0.
     */
    private static long sleepTimeLast = 0;

    // 定时关闭期间保持唤醒
    private PowerManager.WakeLock wakeLock;

    public static SettingManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11781, new Class[0], SettingManager.class)) {
            return (SettingManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11781, new Class[0], SettingManager.class);
        }
        // Created lazily without locking, so the first call decides which instance every later
        // caller shares.
        if (instance == null)
            instance = new SettingManager();
        return instance;
    }

    /**
     * Starts with an empty listener map. All cache fields start unloaded, and the offline values
     * start at -1.
     */
    public SettingManager() {
        listeners = new HashMap<String, List<SettingsChangedListenr>>();
    }

    public void setLockScreenCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11782, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11782, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Persists the flag with this object as commit listener first, then starts or stops
        // LockService to match it.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_LOCK_SCREEN_SET, check, this);
        if (check) {
            // 启动锁屏服务
            context.startService(new Intent(context, LockService.class));
        } else {
            // Calling stopService for a service that is not running does nothing, so turning the
            // setting off twice is harmless.
            context.stopService(new Intent(context, LockService.class));
        }
    }

    /**
     * Calls every listener registered for settingType in registration order with the same value. A
     * listener that adds or removes registrations for the same key during the loop changes the
     * ArrayList while it is being iterated, which throws ConcurrentModificationException.
     */
    private void notifyListeners(String settingType, Object value) {

        if (PatchProxy.isSupport(new Object[]{settingType, value}, this, changeQuickRedirect, false, 11783, new Class[]{String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{settingType, value}, this, changeQuickRedirect, false, 11783, new Class[]{String.class, Object.class}, void.class);
            return;
        }

        if (listeners != null) {
            List<SettingsChangedListenr> list = listeners.get(settingType);
            if (list != null) {
                for (SettingsChangedListenr settingsChangedListener : list)
                    settingsChangedListener.settingsChanged(settingType, value);
            }
        }
    }

    public boolean getLockScreenCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11784, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11784, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Lock screen defaults to on when nothing has been stored.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, SETTINGS_LOCK_SCREEN_SET, true);
    }

    public String getSongSaveDirStr(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11785, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11785, new Class[]{Context.class}, String.class);
        }
        return FileUtils.getExternalStoragePath(context);
    }

    /**
     * Stores the chosen directory under SETTINGS_SONG_SAVE_DIR and passes this object as the
     * commit listener.
     */
    public void setSongSaveDir(Context context, String dirName) {
        if (PatchProxy.isSupport(new Object[]{context, dirName}, this, changeQuickRedirect, false, 11786, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, dirName}, this, changeQuickRedirect, false, 11786, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_SONG_SAVE_DIR, dirName, this);
    }

    public void setDesktopLrcEnable(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11787, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11787, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Writes the public SETTINGS_DESKTOP_LRC key, which is not the DESKTOP_LRC_OPEN entry that
        // setDesktopLrcOpenCheck writes.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_DESKTOP_LRC, enable, this);
    }

    public boolean getDesktopLrcEnable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11788, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11788, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Defaults to true, while getDesktopLrcOpenCheck defaults to false for its own key.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, SETTINGS_DESKTOP_LRC, true);
    }

    public void setDesktopLrcLockEnable(Context context, boolean enable) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11789, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11789, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_DESKTOP_LRC_LOCK, enable, this);
    }

    public boolean getDesktopLrcLockEnable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11790, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11790, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Defaults to false when nothing has been stored.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, SETTINGS_DESKTOP_LRC_LOCK, false);
    }

    /**
     * 设置移动网络音质
     */
    public void setMobListenSoundQuality(Context context, int soundQuality) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11791, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11791, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        // Persists first, so a listener that reads the setting again sees the new value before the
        // direct notify below.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_MOB_LISTEN_SOUND_QUALITY, soundQuality, this);

        try {
            // Notifies listeners directly; an exception thrown by a listener is printed here so
            // the setter still returns normally.
            notifyListeners(SETTINGS_MOB_LISTEN_SOUND_QUALITY, soundQuality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取移动网络音质
     */
    public int getMobListenSoundQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11792, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11792, new Class[]{Context.class}, int.class)).intValue();
        }
        // Defaults to 0, which getQualityName shows as "标准".
        return SharedPreferencesUtil.getIntConfig(context, tag,
                SETTINGS_MOB_LISTEN_SOUND_QUALITY, 0);
    }

    /**
     * 设置Wifi下音质
     */
    public void setWifiListenSoundQuality(Context context, int soundQuality) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11793, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11793, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        System.out.println("set wifi listen quality===" + soundQuality);
        // Same sequence as the mobile setter: persist with the commit listener, then notify
        // directly.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_WIFI_LISTEN_SOUND_QUALITY, soundQuality, this);

        try {
            notifyListeners(SETTINGS_WIFI_LISTEN_SOUND_QUALITY, soundQuality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取WIFI网络音质
     */
    public int getWifiListenSoundQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11794, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11794, new Class[]{Context.class}, int.class)).intValue();
        }
        return SharedPreferencesUtil.getIntConfig(context, tag,
                SETTINGS_WIFI_LISTEN_SOUND_QUALITY, 0);
    }

    /**
     * Unlike the two listen-quality setters, this one does not call notifyListeners directly;
     * listeners hear about the change only through the commit listener passed here.
     */
    public void setDownloadSoundQuality(Context context, int soundQuality) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11795, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11795, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_DOWNLOAD_SOUND_QUALITY, soundQuality, this);
    }

    /**
     * Stores the mobile-network download quality under SETTINGS_DOWNLOAD_MOB_SOUND_QUALITY and,
     * like setDownloadSoundQuality, has no direct notify.
     */
    public void setDownloadModSoundQuality(Context context, int soundQuality) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11796, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(soundQuality)}, this, changeQuickRedirect, false, 11796, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_DOWNLOAD_MOB_SOUND_QUALITY, soundQuality, this);
    }

    public int getDownloadMobSoundQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11797, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11797, new Class[]{Context.class}, int.class)).intValue();
        }
        // Defaults to 0 when nothing has been stored.
        return SharedPreferencesUtil.getIntConfig(context, tag, SETTINGS_DOWNLOAD_MOB_SOUND_QUALITY, 0);
    }

    public int getDownloadSoundQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11798, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11798, new Class[]{Context.class}, int.class)).intValue();
        }
        // Defaults to 0, so the label shown is "标准" until a value is saved.
        return SharedPreferencesUtil.getIntConfig(context, tag, SETTINGS_DOWNLOAD_SOUND_QUALITY, 0);
    }

    public String getDownloadQualityName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11799, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11799, new Class[]{Context.class}, String.class);
        }
        // Reads the stored download quality code and turns it into a label. For example, with
        // nothing stored the code is 0, so the result is "标准".
        int soundQuality = getDownloadSoundQuality(context);
        String qualityName = getQualityName(soundQuality);
        return qualityName;
    }

    public String getListenQualityName(Context context, boolean isWiFi) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isWiFi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11800, new Class[]{Context.class, boolean.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Byte(isWiFi ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11800, new Class[]{Context.class, boolean.class}, String.class);
        }
        // Picks the WiFi or mobile listen quality. For example, isWiFi false with a stored mobile
        // value of 1 gives "高品质".
        int soundQuality = isWiFi ? getWifiListenSoundQuality(context) : getMobListenSoundQuality(context);
        String qualityName = getQualityName(soundQuality);
        return qualityName;
    }

    /**
     * Maps quality codes to labels: 3 is "流畅", 0 is "标准", 1 is "高品质" and 2 is "超高品质". Any other
     * code, such as 4 or -1, falls through to "无损音质". The codes are not ordered by label, so
     * compare codes by equality only.
     */
    public String getQualityName(int soundQuality) {
        return soundQuality == 3 ? "流畅" : soundQuality == 0 ? "标准" : soundQuality == 1 ? "高品质" : soundQuality == 2 ? "超高品质" : "无损音质";
    }

    /**
     * 设置默认播放音质为标准
     */
    public void setDefaultQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11801, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11801, new Class[]{Context.class}, void.class);
            return;
        }
        // Resets all four quality entries to 0. Only the two listen-quality setters also notify
        // listeners directly.
        setDownloadModSoundQuality(context, 0);
        setDownloadSoundQuality(context, 0);
        setMobListenSoundQuality(context, 0);
        setWifiListenSoundQuality(context, 0);
    }

    /**
     * In-memory copy of the offline quality; -1 means it has not been loaded yet. A stored value
     * of -1 would make the getter read the store on every call.
     */
    private int offlineQuality = -1;
    private final String offlineQualityKey = "offlineQuality";

    public void setOfflineQuality(Context context, int quality) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(quality)}, this, changeQuickRedirect, false, 11802, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(quality)}, this, changeQuickRedirect, false, 11802, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        // Updates the cache before persisting, so getOfflineQuality returns the new value without
        // reading the store again.
        offlineQuality = quality;
        // No commit listener is passed here, so onSharedataCommit does not forward this key to
        // listeners.
        SharedPreferencesUtil.setConfig(context, tag, offlineQualityKey, quality);
    }

    public int getOfflineQuality(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11803, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11803, new Class[]{Context.class}, int.class)).intValue();
        }
        if (offlineQuality == -1) {
            // Reads the store only once per instance. The value then stays cached until
            // setOfflineQuality changes it.
            offlineQuality = SharedPreferencesUtil.getIntConfig(context, tag, offlineQualityKey, 0);
        }
        return offlineQuality;
    }

    /**
     * Cached offline play-network value; -1 means not yet loaded, the same pattern as
     * offlineQuality.
     */
    private int offlinePlayNet = -1;
    private final String offlinePlayNetKey = "offlinePlayNet";

    public void setOfflinePlayNet(Context context, int playNet) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(playNet)}, this, changeQuickRedirect, false, 11804, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(playNet)}, this, changeQuickRedirect, false, 11804, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        offlinePlayNet = playNet;
        // Persisted without a commit listener, the same as setOfflineQuality.
        SharedPreferencesUtil.setConfig(context, tag, offlinePlayNetKey, playNet);
    }

    public int getOfflinePlayNet(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11805, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11805, new Class[]{Context.class}, int.class)).intValue();
        }
        if (offlinePlayNet == -1) {
            // Defaults to 0 when the store has no entry.
            offlinePlayNet = SharedPreferencesUtil.getIntConfig(context, tag, offlinePlayNetKey, 0);
        }
        return offlinePlayNet;
    }

    public void setNetworkCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11806, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11806, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Updates the cache and persists with the commit listener. NetConfig then receives the
        // inverse: WiFi-only true means mobileNetworkEnable false.
        this.networkCheck = check;
        SharedPreferencesUtil.setConfig(context, tag, this.SETTINGS_IS_WIFI_ONLY,
                check, this);
        // getNetworkCheck reads the store when its cache is not loaded yet, so the write above has
        // to come first for it to return the new value.
        NetConfig.setConfig("mobileNetworkEnable", !getNetworkCheck(context),
                true);
    }

    public boolean getNetworkCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11807, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11807, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        if (!networkCheckLoaded) {
            // Defaults to false, meaning mobile data is allowed.
            networkCheck = SharedPreferencesUtil.getBooleanConfig(context, tag,
                    this.SETTINGS_IS_WIFI_ONLY, false);
            networkCheckLoaded = true;
        }
        return networkCheck;
    }

    public void setListensaveCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11808, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11808, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Caches the value, then persists it with the commit listener.
        this.listenSaveCheck = check;
        SharedPreferencesUtil.setConfig(context, tag, this.SETTINGS_LISTEN_AND_SAVE,
                check, this);
    }

    public boolean getListensaveCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11809, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11809, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        if (!listenSaveCheckLoaded) {
            // Defaults to false when nothing has been stored.
            listenSaveCheck = SharedPreferencesUtil.getBooleanConfig(context, tag,
                    this.SETTINGS_LISTEN_AND_SAVE, false);
            listenSaveCheckLoaded = true;
        }
        return listenSaveCheck;
    }

    public void setSharkCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11810, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11810, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Caches the value, persists it, then starts or stops the static shake listener on
        // IMusicMainActivity.
        this.sharkCheck = check;
        SharedPreferencesUtil.setConfig(context, tag, this.SETTINGS_SHARK, check,
                this);
        System.out.println("~~~~~setSharkCheck~~~~~" + this.sharkCheck);
        if (this.sharkCheck) {
            // Requires IMusicMainActivity.mShakeListener to be non-null at this point; a null
            // field would throw here after the value is already saved.
            IMusicMainActivity.mShakeListener.start();
        } else {
            IMusicMainActivity.mShakeListener.stop();
        }
    }

    public boolean getSharkCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11811, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11811, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Reads the store on every call and overwrites the cached field, so a value set elsewhere
        // in the store is always picked up.
        sharkCheck = SharedPreferencesUtil.getBooleanConfig(context, tag,
                this.SETTINGS_SHARK, false);
        System.out.println("~~~~~getSharkCheck~~~" + sharkCheck);
        return sharkCheck;
    }

    public void setLinecontroCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11812, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11812, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Updates the cache and persists the value with the commit listener.
        this.lineControlCheck = check;
        SharedPreferencesUtil.setConfig(context, tag, this.SETTINGS_LINE_CONTROL,
                check, this);
    }

    public boolean getLinecontroCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11813, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11813, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        if (!lineControlCheckLoaded) {
            // Defaults to true when nothing has been stored.
            lineControlCheck = SharedPreferencesUtil.getBooleanConfig(context, tag,
                    this.SETTINGS_LINE_CONTROL, true);
            lineControlCheckLoaded = true;
        }
        return lineControlCheck;
    }

    public void setOutPaseCheck(Context context, boolean check) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11814, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(check ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11814, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Updates the cache and persists the value with the commit listener.
        this.outPaseCheck = check;
        SharedPreferencesUtil.setConfig(context, tag, this.SETTINGS_LINE_OUT_PASE_MUSIC, check,
                this);
    }

    public boolean getOutPaseCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11815, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11815, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        if (!outPaseCheckLoaded) {
            // Defaults to true when nothing has been stored.
            outPaseCheck = SharedPreferencesUtil.getBooleanConfig(context, tag,
                    this.SETTINGS_LINE_OUT_PASE_MUSIC, true);
            outPaseCheckLoaded = true;
        }
        return outPaseCheck;
    }

    public long getSleepTime() {
        // Returns the raw duration last passed to setSleepTime, not the remaining time.
        return sleepTime;
    }

    public int getSleepType() {
        // Returns -1 when no sleep mode is set.
        return sleepType;
    }

    public void setSleepType(int sleepType) {
        // Writes the static field. Setting -1 while a countdown runs stops it at the next tick
        // without exiting the app.
        SettingManager.sleepType = sleepType;
    }

    public long getSleepTimeLast() {
        // Returns the remaining seconds; it is 0 when no countdown is active.
        return sleepTimeLast;
    }

    public void setSleepTime(Context context, long time) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(time)}, this, changeQuickRedirect, false, 11816, new Class[]{Context.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(time)}, this, changeQuickRedirect, false, 11816, new Class[]{Context.class, long.class}, void.class);
            return;
        }
        // Stores the duration and tells SETTINGS_SLEEPTIMING_SET listeners, passing a Long, before
        // the timer starts or stops.
        sleepTime = time;

        notifyListeners(SETTINGS_SLEEPTIMING_SET, sleepTime);

        // For example, time 1800000 gives 1800 seconds. The first tick runs at once and lowers it
        // to 1799, and the tick one second after every later one counts on, so exitApp runs about
        // 1799 seconds after this call. A time under 1000 gives 0 seconds, so the tick only
        // refreshes the UI.
        if (time > 0) {
            acquireWakeLock(context);
            initHandler(context);
            sleepTimeLast = time / 1000;
            // Starts the countdown right away instead of after one second.
            handler.sendEmptyMessage(0);
        } else {
            // Releases the wake lock and zeroes the remaining time. Any tick still queued on the
            // old handler then finds 0, refreshes the UI once and stops.
            releaseWakeLock();
            sleepTimeLast = 0;
            // Refreshes the UI once so the timer display clears; this is skipped when the
            // activity's handler is null.
            if (IMusicMainActivity.updateUiHandler != null)
                IMusicMainActivity.updateUiHandler.sendEmptyMessage(0);
        }
    }

    private void acquireWakeLock(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11817, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11817, new Class[]{Context.class}, void.class);
            return;
        }
        // A new partial wake lock, tagged with the class name, is made only when none exists and
        // is held with no timeout. While wakeLock is non-null, later calls do nothing.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass()
                    .getCanonicalName());
            // A freshly created lock is not held yet, so acquire runs on every creation.
            if (!wakeLock.isHeld())
                wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11818, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11818, new Class[0], void.class);
            return;
        }
        // Releases and forgets the lock only if it is held. A lock that exists but is not held
        // stays referenced, so acquireWakeLock will not make a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    // 每秒递减剩余时间，归零时退出应用
    private void initHandler(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11819, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11819, new Class[]{Context.class}, void.class);
            return;
        }
        // Removes the queued ticks of the previous handler. Otherwise two handlers would each
        // lower the shared static sleepTimeLast, and the timer would run twice as fast.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        // Binds to the calling thread's Looper, so setSleepTime must be called on a thread that
        // has one, such as the main thread.
        handler = new Handler((Looper) Looper.myLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11776, new Class[]{Message.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11776, new Class[]{Message.class}, void.class);
                    return;
                }
                // Every tick, including the first and the last, asks the main activity's UI
                // handler to redraw if it is set.
                if (IMusicMainActivity.updateUiHandler != null)
                    IMusicMainActivity.updateUiHandler.sendEmptyMessage(0);
                // Counts down only while time remains and a sleep type is set. Failing either
                // check ends the chain, because no further message is queued.
                if (sleepTimeLast > 0 && sleepType != -1) {
                    sleepTimeLast--;
                    // The next tick is queued before the zero check, so one more message runs
                    // after exit; it sees 0 and only refreshes the UI.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    // Exits the app on the tick that takes the remaining time from 1 to 0.
                    if (sleepTimeLast == 0) {
                        AppUtils.exitApp(context);
                    }
                }
            }
        };

    }

    public String getAppVersionName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11820, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11820, new Class[]{Context.class}, String.class);
        }
        // Stays empty if reading the package info throws, so failures return "".
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // 0代表获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // Flag 0 asks for the basic package info, which includes versionName.
            versionName = packInfo.versionName;

            // TextUtils.isEmpty also covers null, so the length check below is never reached with
            // a null name.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (versionName.length() >= 10) {
            versionName = versionName.substring(0, 10);
        }
        return versionName;
    }

    /**
     * 设置是否开启,关闭桌面词,未开启,指开启权限,权限开关放在SETTING 里面
     *
     * @param context
     * @param open
     */
    @SuppressLint("InflateParams")
    public void setDesktopLrcOpenCheck(final Context context, boolean open) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11821, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11821, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Closing stops DeskLrcService. Opening does not start the service here; it only may show
        // the MIUI hint before the flag is saved.
        if (!open) {
            context.stopService(new Intent(context, DeskLrcService.class));
        } else {
            // MIUI系统上，如果允许弹框则提示
            if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
                // The hint shows while "show_miui" is true, which is its default.
                if (SharedPreferencesUtil.getBooleanConfig(context, tag, "show_miui", true)) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // With a null root the attach flag has no effect, and the inflated layout
                    // itself is returned.
                    RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.flowhint, null, true);
                    CheckBox checkBox = (CheckBox) layout.findViewById(R.id.flowcheck);
                    // The checkbox starts unchecked, so the hint keeps appearing unless the user
                    // ticks it.
                    checkBox.setChecked(false);
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11777, new Class[]{CompoundButton.class, boolean.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11777, new Class[]{CompoundButton.class, boolean.class}, void.class);
                                return;
                            }
                            // Ticking saves show_miui as false, so later openings skip the hint;
                            // unticking stores true again. The literal "imusic" equals tag.
                            SharedPreferencesUtil.setConfig(context, "imusic",
                                    "show_miui", !isChecked);
                        }
                    });
                    TextView hintSec = (TextView) layout.findViewById(R.id.hintmsg);
                    hintSec.setText(R.string.miui_popu);
                    // Shows the hint with title "提示" and one button labelled "知道了"; the remaining
                    // arguments are null.
                    DialogManager.showDialog(context, "提示", layout, "知道了", null, null, null, null);
                }
            }
        }
        // Saved without a commit listener, so registered listeners are not told about
        // DESKTOP_LRC_OPEN changes.
        SharedPreferencesUtil.setConfig(context, tag, DESKTOP_LRC_OPEN, open);
    }

    public static String getSystemProperty(String propName) {
        if (PatchProxy.isSupport(new Object[]{propName}, null, changeQuickRedirect, true, 11822, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{propName}, null, changeQuickRedirect, true, 11822, new Class[]{String.class}, String.class);
        }
        String line;
        BufferedReader input = null;
        try {
            // Runs getprop for the named property and reads only the first output line. The result
            // is null if getprop prints nothing, and null after logging if an IOException occurs.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // Closes the reader on success; the finally block closes it again, and closing a
            // BufferedReader a second time has no effect.
            input.close();
        } catch (IOException ex) {
            Log.e("SettingManager", "Unable to read sysprop " + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("SettingManager", "Exception while closing InputStream", e);
                }
            }
        }

        return line;
    }

    /**
     * 锁定桌面歌词
     */
    public void setDesktopLrcLockCheck(Context context, boolean open) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11823, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11823, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // If the desktop-lyric service instance is present, it is told the new lock state right
        // away; otherwise the value is only stored.
        if (DeskLrcService.instance != null) {
            DeskLrcService.instance.notification(open);
        }
        // Stores under the private DESKTOP_LRC_LOCK key with the commit listener, so listeners
        // registered for that key string are notified.
        SharedPreferencesUtil.setConfig(context, tag, DESKTOP_LRC_LOCK, open, this);
    }

    /**
     * * 是否打开,关闭桌面歌词 ,未开启,指开启权限,权限开关放在SETTING 里面
     */
    public boolean getDesktopLrcOpenCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11824, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11824, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Defaults to false, so desktop lyrics count as closed until setDesktopLrcOpenCheck saves
        // true.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, DESKTOP_LRC_OPEN, false);
    }

    /**
     * 锁定桌面歌词
     */
    public boolean getDesktopLrcLockCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11825, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11825, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Defaults to false; this reads the private key, not SETTINGS_DESKTOP_LRC_LOCK.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, DESKTOP_LRC_LOCK, false);
    }

    /**
     * 是否开启消息推送
     */
    public static final String SETTINGS_MESSAGE_PUSH = "message_push";

    public void setMessagePushCheck(Context context, boolean open) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11826, new Class[]{Context.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11826, new Class[]{Context.class, boolean.class}, void.class);
            return;
        }
        // Turns push on or off through PushManager before the preference is saved.
        if (open) {
            PushManager.getInstance().turnOnPush(context);
        } else {
            PushManager.getInstance().turnOffPush(context);
        }
        // Persists the push choice with the commit listener after PushManager has been switched.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_MESSAGE_PUSH, open, this);
    }

    public boolean getMessagePushCheck(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11827, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11827, new Class[]{Context.class}, boolean.class)).booleanValue();
        }
        // Push defaults to on when nothing has been stored.
        return SharedPreferencesUtil.getBooleanConfig(context, tag, SETTINGS_MESSAGE_PUSH, true);
    }

    /**
     * 本地音乐排序方式
     */
    public void setLocalMusicSortMode(Context context, int key) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(key)}, this, changeQuickRedirect, false, 11828, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(key)}, this, changeQuickRedirect, false, 11828, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        // Stores the local-music sort mode with the commit listener.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_LOCALMUSIC_SORT, key, this);
    }

    public int getLocalMusicSortMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11829, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11829, new Class[]{Context.class}, int.class)).intValue();
        }
        // Defaults to sort mode 0.
        return SharedPreferencesUtil.getIntConfig(context, tag, SETTINGS_LOCALMUSIC_SORT, 0);
    }

    /**
     * 我喜欢的歌曲排序方式
     */
    public void setMyFavouriteSongSortMode(Context context, int key) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(key)}, this, changeQuickRedirect, false, 11830, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(key)}, this, changeQuickRedirect, false, 11830, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        // Stores the favourite-songs sort mode with the commit listener.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_MY_FAVOURITE_SONG_SORT, key, this);
    }

    public int getMyFavouriteSongSortMode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11831, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11831, new Class[]{Context.class}, int.class)).intValue();
        }
        // Defaults to sort mode 2, unlike the local-music sort.
        return SharedPreferencesUtil.getIntConfig(context, tag, SETTINGS_MY_FAVOURITE_SONG_SORT, 2);
    }

    /**
     * Receives commits from every setter that passed this object and forwards the key and value to
     * notifyListeners. For example, a listener registered for SETTINGS_SHARK gets a Boolean.
     */
    @Override
    public void onSharedataCommit(String key, Object data) {
        if (PatchProxy.isSupport(new Object[]{key, data}, this, changeQuickRedirect, false, 11832, new Class[]{String.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key, data}, this, changeQuickRedirect, false, 11832, new Class[]{String.class, Object.class}, void.class);
        } else {
            notifyListeners(key, data);
        }
    }

    public int getLrcSize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11833, new Class[]{Context.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11833, new Class[]{Context.class}, int.class)).intValue();
        }
        // getDimension returns pixels for the current display, and the cast truncates toward zero.
        // The default font size therefore depends on screen density; for example, 15sp at a scale
        // of 2.0 gives 30.
        int lrcDefaultSize = (int) context.getResources().getDimension(R.dimen.text_size_15sp);
        return SharedPreferencesUtil.getIntConfig(context, tag, SETTINGS_LYRIC_TEXT_SIZE, lrcDefaultSize);
    }

    public void setLrcSize(Context context, int size) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(size)}, this, changeQuickRedirect, false, 11834, new Class[]{Context.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(size)}, this, changeQuickRedirect, false, 11834, new Class[]{Context.class, int.class}, void.class);
            return;
        }
        // Stores the size as given, with the commit listener. getLrcSize returns it unchanged, so
        // callers should store the same pixel unit the default uses.
        SharedPreferencesUtil.setConfig(context, tag, SETTINGS_LYRIC_TEXT_SIZE, size, this);
    }
}
