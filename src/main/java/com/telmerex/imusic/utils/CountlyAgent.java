/*
 * Collects device, user, network and app details into string maps and passes them to the shared
 * Countly instance as analytics events. onEvent and onEventLocal push their work onto one
 * single-thread executor, so their events are built and recorded one at a time in submission
 * order. onRecordEventForLogin either starts its own thread (action 1) or runs on the caller's
 * thread (any other action). State is shared through the "Countly"/"session" preference: action 1
 * writes a session ID made of sid followed by a timestamp, and the event methods and the non-1
 * login path read it back, with the event methods reporting "Unknown" until it exists. getNetInfo,
 * getLocalIpAddress and getChannel supply fields of each map, and onStart/onStop relay Activity
 * lifecycle calls to Countly.
 */
package com.telmerex.imusic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.PhoneUtil;
import com.telmerex.net.util.UserInfoManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ly.count.android.sdk.Countly;

/**
 * All members are static, so the executor, appkey and redirect field are shared by every caller in
 * the process.
 */
public class CountlyAgent {

    /**
     * Each method first asks PatchProxy.isSupport whether a redirect is registered through this
     * field; if so, its arguments go to PatchProxy.accessDispatch and that result is used, and the
     * method's own body runs only when isSupport reports false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed as the event key to every recordEvent and recordEventForLogin call in this class, so
     * all events share this one key and differ only in their segmentation maps.
     */
    public static String appkey = "iTing4G";
    /**
     * One worker thread: Runnables queued by onEvent and onEventLocal run strictly one after
     * another, so a slow lookup such as the interface scan delays later events rather than running
     * beside them. onRecordEventForLogin does not use it.
     */
    public static ExecutorService mExecutorService = Executors.newFixedThreadPool(1);

    /**
     * Records a page event named by name, with value as its parameter. It returns right after
     * queuing, because the map is built on the executor thread, so a caller on the main thread
     * does not wait for the telephony, package and network lookups.
     */
    public static void onEvent(final Context context, final String name, final String value) {
        // When a redirect is registered for this method, the call goes through PatchProxy with the
        // same arguments and nothing below runs.
        if (PatchProxy.isSupport(new Object[]{context, name, value}, null, changeQuickRedirect, true, 17252, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, name, value}, null, changeQuickRedirect, true, 17252, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Calls that EventHelper.isRubbish flags for this name and the 200L argument are dropped
        // before any work is queued. A null context also ends the call here, though it is passed
        // to isRubbish first.
        if (EventHelper.isRubbish(context, name, 200L) || context == null) {
            return;
        }
        // The application context is captured instead of the caller's context, so the queued
        // Runnable, which may run after an Activity is gone, holds a long-lived context. When
        // getApplicationContext returns null, the original context is kept.
        final Context innerContext = (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
        // Logged on the caller's thread before queuing, so the line appears even if building the
        // event later fails.
        Log.i("CountlyAgent", "name:" + name + "===>value:" + value);
        mExecutorService.execute(new Runnable() {
            // Each anonymous Runnable and Thread here has its own redirect field, checked at the
            // start of run() in the same way as the outer methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17248, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17248, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // A fresh map per event; most lookups below fall back to "Unknown" whenever
                    // TextUtils.isEmpty sees null or an empty string.
                    Map<String, String> segmentation = new HashMap<String, String>();
                    // Both arguments must be non-null for anything to be recorded; otherwise the
                    // else branch logs them and the event is dropped.
                    if (value != null && name != null) {
                        // Reads the session ID that onRecordEventForLogin stores when called with
                        // action 1; before that has run, the stored default "" becomes "Unknown".
                        String session = com.telmerex.net.util.SharedPreferencesUtil.getStringConfig(innerContext, "Countly", "session", "");
                        if(session == null || TextUtils.isEmpty(session)) {
                            session = "Unknown";
                        }
                        // sid defaults to 0 when no config is stored and is sent as its decimal
                        // text, so an unset sid is sent as "0".
                        int sid = NetConfig.getIntConfig("sid", 0);

                        // A SimpleDateFormat is created per event, so no instance is shared
                        // between threads. The string is device local time to the second and is
                        // reused for start_time and for the page_search UUID below.
                        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                                .format(new Date(System.currentTimeMillis()));


                        segmentation.put("session", session);
                        segmentation.put("SID", sid + "");
                        segmentation.put("start_time", time + "");

                        // Without user info, the three user fields become "Unknown", but the IMSI
                        // is still looked up in both branches.
                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(innerContext);
                        if (userInfo != null) {
                            segmentation.put("phone", TextUtils.isEmpty(userInfo.mobile) ? "Unknown" : userInfo.mobile);
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            // userId is joined with "" before the emptiness check, so the value
                            // sent is its string form.
                            segmentation.put("user_id", TextUtils.isEmpty(userInfo.userId + "") ? "Unknown" : userInfo.userId + "");
                            segmentation.put("encrypted_user_name", TextUtils.isEmpty(userInfo.nickName) ? "Unknown" : userInfo.nickName);
                        } else {
                            segmentation.put("phone", "Unknown");
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            segmentation.put("user_id", "Unknown");
                            segmentation.put("encrypted_user_name", "Unknown");
                        }
                        // Membership flag from the "itingVip" config, sent as number text, with
                        // "0" when unset.
                        segmentation.put("user_member", NetConfig.getIntConfig("itingVip", 0) + "");
                        // getNetInfo returns "" when there is no active network or the lookup
                        // throws, and that is mapped to "Unknown" here.
                        String networkType = getNetInfo(innerContext);
                        segmentation.put("network_type", TextUtils.isEmpty(networkType) ? "Unknown" : networkType);

                        // The first non-loopback IPv4 address found on any interface, or null when
                        // there is none, which becomes "Unknown".
                        String ip = getLocalIpAddress();
                        segmentation.put("ip", TextUtils.isEmpty(ip) ? "Unknown" : ip);
                        // value and name were both checked non-null above, so only empty strings
                        // reach the "Unknown" fallback for page_param and page_name.
                        segmentation.put("page_param", TextUtils.isEmpty(value) ? "Unknown" : value);
                        segmentation.put("page_name", TextUtils.isEmpty(name) ? "Unknown" : name);
                        segmentation.put("platform", "android");
                        segmentation.put("app_platform", "android");

                        // Chooses a display label from the running package name: one of two known
                        // packages, else "Unknown". An exception here only loses app_name, and the
                        // rest of the map is still built.
                        try {
                            if ("com.fenberen.iting".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱听4G");
                            } else if ("com.telmerex.imusic.controller".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱音乐");
                            } else {
                                segmentation.put("app_name", "Unknown");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These three lookups share one try. If one throws, the keys after it are
                        // not added, while keys already put stay; for example, getDeviceId raising
                        // SecurityException without the phone-state permission leaves out imei and
                        // channel_id.
                        try {
                            String versionName = innerContext.getPackageManager().getPackageInfo(innerContext.getPackageName(), 0).versionName;
                            segmentation.put("app_version", TextUtils.isEmpty(versionName) ? "Unknown" : versionName);
                            String deviceIdStr = "" + ((TelephonyManager) innerContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            segmentation.put("imei", TextUtils.isEmpty(deviceIdStr) ? "Unknown" : deviceIdStr);
                            // getChannel already returns "Unknown" when meta-data is absent; this
                            // check covers an empty result.
                            String channelId = getChannel(innerContext);
                            segmentation.put("channel_id", TextUtils.isEmpty(channelId) ? "Unknown" : channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Only page_search events get a UUID, built by plain concatenation. With
                        // sid 7, timestamp T and value "jazz", the UUID is "7" + T + "jazz", so
                        // two identical searches within the same second get the same string.
                        try {
                            if (!TextUtils.isEmpty(name) && TextUtils.equals(name, "page_search")) {
                                String uuid = sid + time + value;
                                segmentation.put("UUID", TextUtils.isEmpty(uuid) ? "Unknown" : uuid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Records one occurrence (count 1) under appkey with the built map.
                        Countly.sharedInstance().recordEvent(CountlyAgent.appkey, segmentation, 1);
                    } else {
                        // Reached when name or value is null; this log line is the only trace of
                        // the dropped event.
                        Log.e("CountlyAgent", "name " + name + "value" + value);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Single-argument form: value serves as both page_name and page_param. Every call passes the
     * same fixed name "Countly_onEvent" to isRubbish, whatever the value.
     */
    public static void onEvent(final Context context, final String value) {
        if (PatchProxy.isSupport(new Object[]{context, value}, null, changeQuickRedirect, true, 17253, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, value}, null, changeQuickRedirect, true, 17253, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (EventHelper.isRubbish(context, "Countly_onEvent", 200L) || context == null) {
            return;
        }
        final Context innerContext = (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
        // Only value is logged, since this form has no separate name.
        Log.i("CountlyAgent", "value:" + value);
        mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17249, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17249, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    Map<String, String> segmentation = new HashMap<String, String>();
                    // Only value is required here; a null value drops the event with a log line.
                    if (value != null) {
                        String session = com.telmerex.net.util.SharedPreferencesUtil.getStringConfig(innerContext, "Countly", "session", "");
                        if(session == null || TextUtils.isEmpty(session)) {
                            session = "Unknown";
                        }
                        int sid = NetConfig.getIntConfig("sid", 0);

                        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"))
                                .format(new Date(System.currentTimeMillis()));


                        segmentation.put("session", session);
                        segmentation.put("SID", sid + "");
                        segmentation.put("start_time", time + "");

                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(innerContext);
                        if (userInfo != null) {
                            segmentation.put("phone", TextUtils.isEmpty(userInfo.mobile) ? "Unknown" : userInfo.mobile);
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            segmentation.put("user_id", TextUtils.isEmpty(userInfo.userId + "") ? "Unknown" : userInfo.userId + "");
                            segmentation.put("encrypted_user_name", TextUtils.isEmpty(userInfo.nickName) ? "Unknown" : userInfo.nickName);
                        } else {
                            segmentation.put("phone", "Unknown");
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            segmentation.put("user_id", "Unknown");
                            segmentation.put("encrypted_user_name", "Unknown");
                        }
                        segmentation.put("user_member", NetConfig.getIntConfig("itingVip", 0) + "");
                        String networkType = getNetInfo(innerContext);
                        segmentation.put("network_type", TextUtils.isEmpty(networkType) ? "Unknown" : networkType);

                        String ip = getLocalIpAddress();
                        segmentation.put("ip", TextUtils.isEmpty(ip) ? "Unknown" : ip);
                        // Both keys take value, so onEvent(ctx, "home") sends "home" as both
                        // page_param and page_name.
                        segmentation.put("page_param", TextUtils.isEmpty(value) ? "Unknown" : value);
                        segmentation.put("page_name", TextUtils.isEmpty(value) ? "Unknown" : value);
                        segmentation.put("platform", "android");
                        segmentation.put("app_platform", "android");

                        try {
                            if ("com.fenberen.iting".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱听4G");
                            } else if ("com.telmerex.imusic.controller".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱音乐");
                            } else {
                                segmentation.put("app_name", "Unknown");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String versionName = innerContext.getPackageManager().getPackageInfo(innerContext.getPackageName(), 0).versionName;
                            segmentation.put("app_version", TextUtils.isEmpty(versionName) ? "Unknown" : versionName);
                            String deviceIdStr = "" + ((TelephonyManager) innerContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            segmentation.put("imei", TextUtils.isEmpty(deviceIdStr) ? "Unknown" : deviceIdStr);
                            String channelId = getChannel(innerContext);
                            segmentation.put("channel_id", TextUtils.isEmpty(channelId) ? "Unknown" : channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // No UUID key is added in this form, even when value is "page_search".
                        Countly.sharedInstance().recordEvent(CountlyAgent.appkey, segmentation, 1);
                    } else {
                        Log.e("CountlyAgent", "value" + value);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards the Activity start to Countly; Countly's onStart and onStop are meant to be paired,
     * so each call here should be matched by a later onStop.
     */
    public static void onStart(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, 17254, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, 17254, new Class[]{Activity.class}, Void.TYPE);
        } else {
            Countly.sharedInstance().onStart(activity);
        }
    }

    /**
     * Ends the lifecycle tracking that onStart began; no Activity is passed to Countly's onStop.
     */
    public static void onStop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17255, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17255, new Class[0], Void.TYPE);
        } else {
            Countly.sharedInstance().onStop();
        }
    }

    /**
     * Describes the active connection as text. For Wi-Fi it returns the lowercased type name; for
     * other types it returns the subtype name such as "LTE", falling back to the lowercased extra
     * info when there is no subtype name. It returns "" when nothing is connected or any step
     * throws.
     */
    public static String getNetInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17256, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17256, new Class[]{Context.class}, String.class);
        }
        // Starts as "" so the no-network case returns an empty string rather than null. The event
        // methods map that to "Unknown", while onRecordEventForLogin puts it as is.
        String defaultAPN = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    defaultAPN = networkInfo.getTypeName().toLowerCase();
                } else {
                    defaultAPN = networkInfo.getSubtypeName();
                    // A null subtype name falls through to getExtraInfo; if that is also null, the
                    // resulting NullPointerException is caught below and "" is returned.
                    if (defaultAPN == null)
                        defaultAPN = networkInfo.getExtraInfo().toLowerCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            defaultAPN = "";
        }
        return defaultAPN;
    }

    /**
     * Reads the preferred APN from the telephony carriers provider and classifies its "user"
     * column: text containing "ctwap" gives "ctwap", text containing "ctnet" gives "ctnet", and
     * anything else gives null. Each row overwrites the result, so with several rows the last one
     * decides. A failed query also returns null.
     */
    public static String getDefaultAPN(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 17257, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 17257, new Class[]{Context.class}, String.class);
        }
        String defaultAPN = null;
        try {
            String Projection = "user";
            Uri uri = Uri.parse("content://telephony/carriers/preferapn");
            Cursor mCursor = mContext.getContentResolver().query(uri, null, null, null, null);
            try {
            // The query may return no cursor; the loop then never runs and null is returned.
            while (mCursor != null && mCursor.moveToNext()) {
                String apn = mCursor.getString(mCursor.getColumnIndex(Projection));
                // Matching ignores case and uses substrings, so "CTWAP" and "x-ctnet" both match.
                if (apn.toLowerCase().contains("ctwap")) {
                    defaultAPN = "ctwap";
                } else if (apn.toLowerCase().contains("ctnet")) {
                    defaultAPN = "ctnet";
                } else {
                    defaultAPN = null;
                }
            }
            } finally {
            if (mCursor != null)
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultAPN;
    }

    /**
     * Walks each network interface and its addresses in the order the platform enumerates them,
     * skipping loopback and non-IPv4 addresses. It returns the textual form of the first address
     * left, or null when none exists or the enumeration throws SocketException.
     */
    public static String getLocalIpAddress() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17258, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17258, new Class[0], String.class);
        }
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = (InetAddress) ias.nextElement();
                    if (ia.isLoopbackAddress()) {
                        continue;
                    }
                    if (ia instanceof Inet4Address) {
                        hostIp = ia.getHostAddress();
                        // break only leaves the inner address loop; the hostIp check below then
                        // stops the interface loop too.
                        break;
                    }
                }
                if (hostIp != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;
    }

    /**
     * Returns the version name cut to at most 10 characters: "10.12.3-beta7" (13 characters)
     * becomes "10.12.3-be", while a name of exactly 10 characters is returned whole. An empty or
     * null name returns "" early.
     */
    public static String getAppVersionName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17259, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17259, new Class[]{Context.class}, String.class);
        }
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            // If the package lookup throws, versionName is still "", and the truncation step
            // returns it unchanged.
            e.printStackTrace();
        }
        versionName = versionName.length() >= 10 ? versionName.substring(0, 10)
                : versionName;
        return versionName;
    }

    /**
     * Reads the integer meta-data entry "UMENG_CHANNEL" from the application info and returns it
     * as trimmed text, so a value of 1005 gives "1005". Bundle.getInt yields 0 when the key is
     * missing or holds a non-integer, so those cases return "0". "Unknown" is kept when the
     * context, package manager, application info or its meta-data is null, or when the lookup
     * throws.
     */
    public static String getChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17260, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17260, new Class[]{Context.class}, String.class);
        }
        String channel = "Unknown";
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null
                            && applicationInfo.metaData != null) {
                        String umengChannel = null;

                        try {
                            umengChannel = "" + applicationInfo.metaData.getInt("UMENG_CHANNEL");
                        } catch (Exception e) {

                        }

                        if (umengChannel == null) {
                            try {
                                umengChannel = "" + applicationInfo.metaData.getInt("UMENG_CHANNEL");
                            } catch (Exception e) {

                            }
                        }
                        if (umengChannel != null) {
                            channel = umengChannel.trim();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    /**
     * Records a local-scan event: page_name is fixed to "activity_local_scan" and value becomes
     * page_param. It shares the executor with onEvent, but its isRubbish check uses the name
     * "onEventLocal" with 2000L. It records through recordEventForLogin with count 1 and sum 1.0
     * instead of recordEvent.
     */
    public static void onEventLocal(final Context context, final String value) {
        if (PatchProxy.isSupport(new Object[]{context, value}, null, changeQuickRedirect, true, 17261, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, value}, null, changeQuickRedirect, true, 17261, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (EventHelper.isRubbish(context, "onEventLocal", 2000L) || context == null) {
            return;
        }
        // The same application-context swap as in onEvent, so the queued Runnable does not hold
        // the caller's context.
        final Context innerContext = (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
        mExecutorService.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17250, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17250, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    Map<String, String> segmentation = new HashMap<String, String>();
                    if (value != null) {
                        String session = com.telmerex.net.util.SharedPreferencesUtil.getStringConfig(innerContext, "Countly", "session", "");
                        if(session == null || TextUtils.isEmpty(session)) {
                            session = "Unknown";
                        }
                        int sid = NetConfig.getIntConfig("sid", 0);

                        String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));


                        segmentation.put("session", session);
                        segmentation.put("SID", sid + "");
                        segmentation.put("start_time", time + "");

                        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(innerContext);
                        if (userInfo != null) {
                            segmentation.put("phone", TextUtils.isEmpty(userInfo.mobile) ? "Unknown" : userInfo.mobile);
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            segmentation.put("user_id", TextUtils.isEmpty(userInfo.userId + "") ? "Unknown" : userInfo.userId + "");
                            segmentation.put("encrypted_user_name", TextUtils.isEmpty(userInfo.nickName) ? "Unknown" : userInfo.nickName);
                        } else {
                            segmentation.put("phone", "Unknown");
                            String imsi = PhoneUtil.getInstance(innerContext).getIMSI();
                            segmentation.put("imsi", TextUtils.isEmpty(imsi) ? "Unknown" : imsi);
                            segmentation.put("user_id", "Unknown");
                            segmentation.put("encrypted_user_name", "Unknown");
                        }
                        segmentation.put("user_member", NetConfig.getIntConfig("itingVip", 0) + "");
                        String networkType = getNetInfo(innerContext);
                        segmentation.put("network_type", TextUtils.isEmpty(networkType) ? "Unknown" : networkType);

                        String ip = getLocalIpAddress();
                        segmentation.put("ip", TextUtils.isEmpty(ip) ? "Unknown" : ip);
                        segmentation.put("page_param", TextUtils.isEmpty(value) ? "Unknown" : value);
                        // The page name is a constant here; the caller's value appears only in
                        // page_param.
                        segmentation.put("page_name", "activity_local_scan");
                        segmentation.put("platform", "android");
                        segmentation.put("app_platform", "android");

                        try {
                            if ("com.fenberen.iting".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱听4G");
                            } else if ("com.telmerex.imusic.controller".equals(innerContext.getPackageName())) {
                                segmentation.put("app_name", "爱音乐");
                            } else {
                                segmentation.put("app_name", "Unknown");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String versionName = innerContext.getPackageManager().getPackageInfo(innerContext.getPackageName(), 0).versionName;
                            segmentation.put("app_version", TextUtils.isEmpty(versionName) ? "Unknown" : versionName);
                            String deviceIdStr = "" + ((TelephonyManager) innerContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                            segmentation.put("imei", TextUtils.isEmpty(deviceIdStr) ? "Unknown" : deviceIdStr);
                            String channelId = getChannel(innerContext);
                            segmentation.put("channel_id", TextUtils.isEmpty(channelId) ? "Unknown" : channelId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Countly.sharedInstance().recordEventForLogin(CountlyAgent.appkey, segmentation, 1, 1.0d);
                    } else {
                        // Unlike onEvent, a null value returns without a log line.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports the start (action 1) or end (any other value) of a tracked period. Action 1 runs on
     * a newly started thread, creates the session ID and stores it for the event methods; other
     * actions run synchronously on the caller's thread and reuse the stored session. Both paths
     * record nothing while the sid config is 0 or unset.
     */
    public static void onRecordEventForLogin(Context context, final int action) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(action)}, null, changeQuickRedirect, true, 17262, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(action)}, null, changeQuickRedirect, true, 17262, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (context == null) {
            return;
        }
        // The null check above means context is non-null here, so this line only swaps in the
        // application context when one exists.
        context = (context == null || context.getApplicationContext() == null) ? context : context.getApplicationContext();
        if (action == 1) {
            final Context appContext = context;
            // A plain Thread rather than mExecutorService, so this start event does not wait
            // behind queued page events. Page events queued around the same time may run before or
            // after the new session ID is stored, and in the first case they carry the previous
            // value.
            new Thread() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17251, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17251, new Class[0], Void.TYPE);
                        return;
                    }
                    try {
                        // With sid 0 there is no event and no new session ID, and the stored
                        // session is left as it was.
                        int sid = NetConfig.getIntConfig("sid", 0);
                        if (sid != 0) {
                            Map<String, String> segmentation = new HashMap<String, String>();
                            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(appContext);
                            if (userInfo != null) {
                                segmentation.put("phone", TextUtils.isEmpty(userInfo.mobile) ? "Unknown" : userInfo.mobile);
                                segmentation.put("user_id", TextUtils.isEmpty(userInfo.userId + "") ? "Unknown" : userInfo.userId + "");
                                segmentation.put("encrypted_user_name", TextUtils.isEmpty(userInfo.nickName) ? "Unknown" : userInfo.nickName);
                            } else {
                                segmentation.put("phone", "Unknown");
                                segmentation.put("user_id", "Unknown");
                                segmentation.put("encrypted_user_name", "Unknown");
                            }

                            String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
                            // For example, sid 42 gives "42" directly followed by the formatted
                            // time, with no separator.
                            String sessionID = sid + time; // 生成sessionID, 格式sid+时间
                            // Stored before the event is recorded, so onEvent calls that run after
                            // this line pick up the new ID even if recording fails.
                            SharedPreferencesUtil.setConfig(appContext, "Countly", "session", sessionID); // 缓存本地
                            segmentation.put("session", sessionID);
                            segmentation.put("SID", sid + "");
                            segmentation.put("start_time", time + "");
                            // Unlike the event methods, imsi, network_type and ip are put without
                            // the "Unknown" fallback, so empty or null results go in as they are.
                            // The ip here comes from NetworkUtil.getIpAddress rather than
                            // getLocalIpAddress.
                            segmentation.put("imsi", PhoneUtil.getInstance(appContext).getIMSI());
                            segmentation.put("user_member", NetConfig.getIntConfig("itingVip", 0) + "");
                            segmentation.put("network_type", getNetInfo(appContext));
                            segmentation.put("ip", NetworkUtil.getIpAddress());
                            // On this thread action is always 1 because of the enclosing check, so
                            // start_flag is written and end_flag never appears.
                            if (action == 1) { // 开始统计
                                segmentation.put("start_flag", "1");
                            } else { // 结束统计
                                segmentation.put("end_flag", "1");
                            }
                            segmentation.put("total_bytes", NetworkUtil.getTotalBytes(appContext) + ""); // 流量
                            segmentation.put("os", "android");
                            segmentation.put("os_version", Build.VERSION.RELEASE + "");
                            segmentation.put("phone_model", Build.MODEL + "");
                            segmentation.put("manufacturer", Build.MANUFACTURER + "");
                            segmentation.put("platform", "android");
                            segmentation.put("app_platform", "android");
                            // app_name is this fixed label whatever the package name, unlike the
                            // package-name check in the event methods.
                            segmentation.put("app_name", "爱听4G");
                            try {
                                String versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
                                segmentation.put("app_version", TextUtils.isEmpty(versionName) ? "Unknown" : versionName);
                                String deviceIdStr = "" + ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // imei is put without the "Unknown" substitution used by the event
                                // methods.
                                segmentation.put("imei", deviceIdStr);
                                String channelId = getChannel(appContext);
                                segmentation.put("channel_id", TextUtils.isEmpty(channelId) ? "Unknown" : channelId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Countly.sharedInstance().recordEventForLogin(CountlyAgent.appkey, segmentation, 1, 1.0d);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            // Any action other than 1 lands here and runs on the caller's thread, so the
            // telephony, package and network lookups block the caller until the event is recorded.
            try {
                int sid = NetConfig.getIntConfig("sid", 0);
                if (sid != 0) {
                    Map<String, String> segmentation = new HashMap<String, String>();
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(context);
                    if (userInfo != null) {
                        segmentation.put("phone", TextUtils.isEmpty(userInfo.mobile) ? "Unknown" : userInfo.mobile);
                        segmentation.put("user_id", TextUtils.isEmpty(userInfo.userId + "") ? "Unknown" : userInfo.userId + "");
                        segmentation.put("encrypted_user_name", TextUtils.isEmpty(userInfo.nickName) ? "Unknown" : userInfo.nickName);
                    } else {
                        segmentation.put("phone", "Unknown");
                        segmentation.put("user_id", "Unknown");
                        segmentation.put("encrypted_user_name", "Unknown");
                    }

                    String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));

                    // Reads the session stored by the last action-1 call; when none was stored,
                    // the default "" is sent as is rather than "Unknown", and no new ID is
                    // created.
                    segmentation.put("session", SharedPreferencesUtil.getStringConfig(context, "Countly", "session", ""));
                    segmentation.put("SID", sid + "");
                    segmentation.put("start_time", time + "");
                    segmentation.put("imsi", PhoneUtil.getInstance(context).getIMSI());
                    segmentation.put("user_member", NetConfig.getIntConfig("itingVip", 0) + "");
                    segmentation.put("network_type", getNetInfo(context));
                    segmentation.put("ip", NetworkUtil.getIpAddress());
                    // action is never 1 in this branch, so end_flag is the key written.
                    if (action == 1) { // 开始统计
                        segmentation.put("start_flag", "1");
                    } else { // 结束统计
                        segmentation.put("end_flag", "1");
                    }
                    segmentation.put("total_bytes", NetworkUtil.getTotalBytes(context) + ""); // 流量
                    segmentation.put("os", "android");
                    segmentation.put("os_version", Build.VERSION.RELEASE + "");
                    segmentation.put("phone_model", Build.MODEL + "");
                    segmentation.put("manufacturer", Build.MANUFACTURER + "");
                    segmentation.put("platform", "android");
                    segmentation.put("app_platform", "android");
                    segmentation.put("app_name", "爱听4G");
                    try {
                        String versionName = context.getPackageManager().getPackageInfo(
                                context.getPackageName(), 0).versionName;
                        segmentation.put("app_version", TextUtils.isEmpty(versionName) ? "Unknown" : versionName);
                        String deviceIdStr = "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                        segmentation.put("imei", deviceIdStr);
                        String channelId = getChannel(context);
                        // channel_id is sent exactly as getChannel returns it, with no empty
                        // check.
                        segmentation.put("channel_id", channelId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Countly.sharedInstance().recordEventForLogin(CountlyAgent.appkey,
                            segmentation, 1, 1.0d);
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so an end report never throws into the
                // caller.
                e.printStackTrace();
            }
        }
    }

}
