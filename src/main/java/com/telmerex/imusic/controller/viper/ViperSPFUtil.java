/*
 * Reads, writes and removes typed values in the app-private SharedPreferences file named
 * viper_config, so other code can share settings by key. Every method first asks PatchProxy
 * whether changeQuickRedirect supplies a replacement; if it does, that result is returned and the
 * method's own body is skipped. Each method swaps a null Context for the ImusicApplication
 * instance before opening the file. A value stored with setConfig should be read back with the
 * getter for the same type, because SharedPreferences keeps the type each value was written with.
 */
package com.telmerex.imusic.controller.viper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telmerex.imusic.controller.ImusicApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViperSPFUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getIntConfig(Context context, String key, int def) {
        // The default is boxed so it fits the Object array handed to PatchProxy, while the Class
        // array lists the declared parameter types, here a primitive int.
        if (PatchProxy.isSupport(new Object[]{context, key, new Integer(def)}, null, changeQuickRedirect, true, 7734, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, key, new Integer(def)}, null, changeQuickRedirect, true, 7734, new Class[]{Context.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (context == null) {
            context = ImusicApplication.getInstence();
        }
        // Returns def when the key is absent. A key stored as another type, say a String written
        // by setConfig, makes getInt throw ClassCastException, and nothing here catches it.
        return context.getSharedPreferences("viper_config", Context.MODE_PRIVATE).getInt(key, def);
    }

    public static boolean getBooleanConfig(Context context, String key, boolean def) {
        // The boolean default goes into the argument array as a Byte of 1 or 0, though the
        // declared parameter type is Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{context, key, new Byte(def ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7735, new Class[]{Context.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, key, new Byte(def ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 7735, new Class[]{Context.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (context == null) {
            context = ImusicApplication.getInstence();
        }
        return context.getSharedPreferences("viper_config", Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public static long getLongConfig(Context context, String key, Long def) {
        if (PatchProxy.isSupport(new Object[]{context, key, def}, null, changeQuickRedirect, true, 7736, new Class[]{Context.class, String.class, Long.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{context, key, def}, null, changeQuickRedirect, true, 7736, new Class[]{Context.class, String.class, Long.class}, Long.TYPE)).longValue();
        }
        if (context == null) {
            context = ImusicApplication.getInstence();
        }
        // def is unboxed before the lookup, so callers must pass a non-null Long even when the key
        // is present.
        return context.getSharedPreferences("viper_config", Context.MODE_PRIVATE).getLong(key, def.longValue());
    }

    public static String getStringConfig(Context context, String key, String def) {
        if (PatchProxy.isSupport(new Object[]{context, key, def}, null, changeQuickRedirect, true, 7737, new Class[]{Context.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, def}, null, changeQuickRedirect, true, 7737, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        if (context == null) {
            context = ImusicApplication.getInstence();
        }
        // Returns def, which may itself be null, when the key is absent.
        return context.getSharedPreferences("viper_config", Context.MODE_PRIVATE).getString(key, def);
    }

    public static void removeConfig(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 7738, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 7738, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            // Unlike the getters and setConfig, this fallback uses the application instance's
            // getApplicationContext rather than the instance itself.
            context = ImusicApplication.getInstence().getApplicationContext();
        }
        try {
            SharedPreferences preferences = context.getSharedPreferences("viper_config", Context.MODE_PRIVATE);
            // commit writes synchronously and its boolean result is ignored. Any exception from
            // opening or editing the file is printed rather than thrown. Removing an absent key
            // leaves the file unchanged.
            preferences.edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setConfig(Context context, String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 7739, new Class[]{Context.class, String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, 7739, new Class[]{Context.class, String.class, Object.class}, Void.TYPE);
            return;
        }
        if (context == null) {
            context = ImusicApplication.getInstence();
        }
        // A null or empty key makes the call do nothing; no editor is opened and nothing is
        // committed.
        if (!TextUtils.isEmpty(key)) {
            SharedPreferences.Editor prefsEdit = context.getSharedPreferences("viper_config", Context.MODE_PRIVATE).edit();
            // Only Integer, String, Boolean, Float and Long values are stored. Any other value,
            // such as a Double 3.0 or null, leaves the editor empty, so the commit below writes
            // nothing and the old value under the key stays.
            if (value instanceof Integer) {
                prefsEdit.putInt(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                prefsEdit.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                prefsEdit.putBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                prefsEdit.putFloat(key, ((Float) value).floatValue());
            } else if (value instanceof Long) {
                prefsEdit.putLong(key, ((Long) value).longValue());
            }
            try {
                // commit blocks until the write finishes. Its result is not checked, and
                // exceptions are printed instead of being passed to the caller.
                prefsEdit.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
