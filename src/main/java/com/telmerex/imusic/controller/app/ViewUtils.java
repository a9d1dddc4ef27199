/*
 * Formats byte counts as readable sizes with one decimal, through one shared instance that is
 * created on first use.
 */
package com.telmerex.imusic.controller.app;

import java.util.Locale;

/**
 * 应用推荐页的显示工具。
 */
public class ViewUtils {
    private static ViewUtils instance;

    public static synchronized ViewUtils getInstance() {
        if (instance == null) {
            instance = new ViewUtils();
        }
        return instance;
    }

    /** 字节数转为可读大小：不足1M显示为 KB，否则为 MB，保留一位小数，如 "512.0KB"、"3.5MB" */
    public String bytes2kb(int bytes) {
        float kb = bytes / 1024f;
        // For example, 3,670,016 bytes is 3584 KB, which is not below 1024, so the result is
        // "3.5MB".
        if (kb < 1024f) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        return String.format(Locale.US, "%.1fMB", kb / 1024f);
    }
}
