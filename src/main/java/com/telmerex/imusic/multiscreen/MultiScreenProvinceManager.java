/*
 * A singleton over a private SharedPreferences file holding one province string. setProvince
 * writes it and calls the registered listeners.
 */
package com.telmerex.imusic.multiscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投屏资源所属的省份：取自绑定机顶盒时扫描的二维码，保存在偏好设置中，变化时通知监听者
 */
public class MultiScreenProvinceManager {
    private static final String PREFS_NAME = "multi_screen";
    private static final String KEY_PROVINCE = "province";

    private static MultiScreenProvinceManager instance;

    private SharedPreferences prefs;
    private List<OnProvinceChangeListener> listeners = new ArrayList<OnProvinceChangeListener>();

    public interface OnProvinceChangeListener {
        void provinceChange(String province);
    }

    private MultiScreenProvinceManager(Context context) {
        // Holds the application context, so the singleton keeps no activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MultiScreenProvinceManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultiScreenProvinceManager(context);
        }
        return instance;
    }

    /** 未绑定过机顶盒时为"" */
    public String getProvince() {
        return prefs.getString(KEY_PROVINCE, "");
    }

    /** 省份变化时保存并通知监听者 */
    public void setProvince(String province) {
        // Null or unchanged values are ignored, so listeners run only on a real change: going from
        // "" to a new province notifies them, and setting the same value again does not.
        if (province == null || TextUtils.equals(province, getProvince())) {
            return;
        }
        // apply() writes to disk in the background, but getProvince sees the new value at once.
        prefs.edit().putString(KEY_PROVINCE, province).apply();
        // Iterates over a copy so a listener may add or remove listeners during the callback.
        for (OnProvinceChangeListener listener : new ArrayList<OnProvinceChangeListener>(listeners)) {
            listener.provinceChange(province);
        }
    }

    public void addOnProvinceChangeListener(OnProvinceChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnProvinceChangeListener(OnProvinceChangeListener listener) {
        listeners.remove(listener);
    }
}
