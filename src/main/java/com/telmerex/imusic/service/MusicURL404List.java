/*
 * Keeps a short-lived, class-wide map from a play address, with its query string cut off, to a
 * status string. setURLSession stores an entry stamped with the current time. getURLStatus strips
 * the query the same way and returns the status while the entry is no more than 60000 ms old,
 * removing it once it is older. Old entries are pruned only when a write finds more than eight in
 * the map, and every method synchronizes on the class, so all of them share one lock.
 */
package com.telmerex.imusic.service;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 按播放地址（去掉查询参数）记录其对应的状态
 * 每条记录一分钟内有效
 */
public class MusicURL404List {
    public static ChangeQuickRedirect changeQuickRedirect;
    //根据播放URL把存在的404记录下来，已确保正常播放URL使用
    static final Map<String, URLInfo> sessionCache = new HashMap<String, URLInfo>();

    /**
     * One cached record: status is what getURLStatus returns, url keeps the full address with its
     * query, and lastTime is the write time in milliseconds used for the 60-second check.
     */
    static class URLInfo {
        public String status;
        public String url;
        public long lastTime;
    }

    public static synchronized String getURLStatus(String playUrl) {
        if (PatchProxy.isSupport(new Object[]{playUrl}, null, changeQuickRedirect, true, 11700, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{playUrl}, null, changeQuickRedirect, true, 11700, new Class[]{String.class}, String.class);
        }
        if (playUrl == null || sessionCache == null || sessionCache.size() <= 0) {
            return null;
        }
        int index = playUrl.indexOf("?");
        String url = playUrl.substring(0, index > 0 ? index : playUrl.length());
        Log.d("MusicExoPlayerImpl", "MusicExoPlayerImpl MusicURL404List getURLStatus =" + url.toString());
        URLInfo urlInfo = sessionCache.get(url);
        if (urlInfo == null) {
            return null;
        }
        // An entry older than 60000 ms is removed on read, so an expired key returns null just as
        // an unknown one does.
        if (System.currentTimeMillis() - urlInfo.lastTime > 60000) {     // 1分钟有效的状态记录
            // session expired
            sessionCache.remove(url);
            return null;
        }
        Log.d("MusicExoPlayerImpl", "MusicExoPlayerImpl MusicURL404List getURLStatus =" + urlInfo.status);
        return urlInfo.status;
    }

    private static synchronized void evictExpiredSessions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11702, new Class[0], Void.TYPE);
            return;
        }
        long curTime = System.currentTimeMillis();
        Iterator<Map.Entry<String, URLInfo>> iterator = sessionCache.entrySet().iterator();
        while (iterator.hasNext()) {
            if (curTime - iterator.next().getValue().lastTime > 60000) {
                iterator.remove();
            }
        }
    }

    public static synchronized void clearAllSessions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11703, new Class[0], Void.TYPE);
        } else {
            sessionCache.clear();
        }
    }

    public static synchronized void setURLSession(String playUrl, String status) {
        if (PatchProxy.isSupport(new Object[]{playUrl, status}, null, changeQuickRedirect, true, 11704, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playUrl, status}, null, changeQuickRedirect, true, 11704, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Pruning runs only when there are 9 or more entries and removes only expired ones, so the
        // map keeps growing past nine while all its entries are fresh.
        if (sessionCache.size() > 8) {
            evictExpiredSessions();
        }
        int index = playUrl.indexOf("?");
        String url = playUrl.substring(0, index > 0 ? index : playUrl.length());
        Log.d("MusicExoPlayerImpl", "MusicExoPlayerImpl MusicURL404List setURLSession =" + url.toString());
        URLInfo urlInfo = new URLInfo();
        urlInfo.lastTime = System.currentTimeMillis();
        urlInfo.url = playUrl;
        urlInfo.status = status;
        // Putting an existing key replaces its status and restarts its 60-second window.
        sessionCache.put(url, urlInfo);
    }

}
