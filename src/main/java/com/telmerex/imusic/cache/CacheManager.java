/*
 * Keeps string values under string keys through CacheDao, each one wrapped in a CacheEntity that
 * also records a size, a verify code, the write time and a deadline. The shorter static cache
 * overloads fill in defaults and end in the six-argument one, which saves the entity and returns 0
 * or -1. getCahce looks up a key and returns null on a miss. getStringCache and setStringCache
 * adapt these statics to the ICacheManager API. Every method first lets Robust's PatchProxy divert
 * the call to a patch, with null as the target and true marking the static methods.
 */
package com.telmerex.imusic.cache;

import android.content.Context;

import com.telmerex.imusic.cache.db.dao.CacheDao;
import com.telmerex.imusic.cache.db.entity.CacheEntity;
import com.telmerex.net.ICacheManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CacheManager extends ICacheManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a probe entity holding only the key and returns it when CacheDao.refreshEntity
     * reports true; otherwise it returns null, which getStringCache turns into a null string.
     */
    public static CacheEntity getCahce(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 2712, new Class[]{Context.class, String.class}, CacheEntity.class)) {
            return (CacheEntity) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 2712, new Class[]{Context.class, String.class}, CacheEntity.class);
        }
        CacheEntity ce = new CacheEntity();
        ce.cacheKey = key;
        // A fresh CacheDao is made from the context on each call; no DAO or entity is cached in
        // this class.
        if (new CacheDao(context).refreshEntity(ce)) {
            return ce;
        }
        return null;
    }

    public static int cache(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 2713, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, 2713, new Class[]{Context.class, String.class, String.class}, Integer.TYPE)).intValue();
        }
        // Passes size 0, so the six-argument version takes the size from value.length(); the
        // verify code is null and the deadline is 0.
        return cache(context, key, value, 0, null, 0);
    }

    public static int cache(Context context, String key, String value, long v_size) {
        if (PatchProxy.isSupport(new Object[]{context, key, value, new Long(v_size)}, null, changeQuickRedirect, true, 2714, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, key, value, new Long(v_size)}, null, changeQuickRedirect, true, 2714, new Class[]{Context.class, String.class, String.class, Long.TYPE}, Integer.TYPE)).intValue();
        }
        // The explicit size is stored as given unless it is 0; the verify code is null and the
        // deadline is 0.
        return cache(context, key, value, v_size, null, 0);
    }

    public static int cache(Context context, String key, String value, long v_size, String v_verifyCode, long deadline) {
        if (PatchProxy.isSupport(new Object[]{context, key, value, new Long(v_size), v_verifyCode, new Long(deadline)}, null, changeQuickRedirect, true, 2715, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class, Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, key, value, new Long(v_size), v_verifyCode, new Long(deadline)}, null, changeQuickRedirect, true, 2715, new Class[]{Context.class, String.class, String.class, Long.TYPE, String.class, Long.TYPE}, Integer.TYPE)).intValue();
        }
        CacheEntity ce = new CacheEntity();
        ce.cacheKey = key;
        ce.cacheValue = value;
        // a size of 0 means the size is taken from the value itself
        if (v_size == 0) {
            // The size is the UTF-16 char count, not a byte count: "abc" gives 3 and "héllo" gives
            // 5, and a null value gives 0.
            v_size = value == null ? 0 : (long) value.length();
        }
        ce.cacheValueSize = v_size;
        ce.cacheVerifyCheck = v_verifyCode;
        // Every save stamps the current wall-clock time in milliseconds, so writing the same key
        // again refreshes cacheTime.
        ce.cacheTime = System.currentTimeMillis();
        ce.deadline = deadline;
        // Maps the DAO's boolean to a status code: 0 when the save succeeded, -1 when it did not.
        return new CacheDao(context).save(ce) ? 0 : -1;
    }

    @Override
    public String getStringCache(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, this, changeQuickRedirect, false, 2716, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key}, this, changeQuickRedirect, false, 2716, new Class[]{Context.class, String.class}, String.class);
        }
        CacheEntity c = getCahce(context, key);
        // A miss and a stored entity whose cacheValue is null both come back as null.
        return c == null ? null : c.cacheValue;
    }

    @Override
    public boolean setStringCache(Context context, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, this, changeQuickRedirect, false, 2717, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, key, value}, this, changeQuickRedirect, false, 2717, new Class[]{Context.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        // Treats status 0 from cache as success, so a failed save returns false.
        return cache(context, key, value) == 0;
    }
}
