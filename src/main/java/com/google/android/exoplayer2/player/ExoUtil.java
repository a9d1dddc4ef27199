/*
 * Holds process-wide player settings in mutable static fields and offers two helpers: one reads
 * /proc/version and turns the kernel release into a string with a zero-padded minor number, cached
 * in android_Kernel_Version; the other sets BUFFER_SCALE_UP_FACTOR from the system's available
 * memory. Each helper first asks PatchProxy and, when it reports support, returns the dispatched
 * result instead of running its own body. All state is static and unsynchronized, so every caller
 * in the process shares one copy.
 */
package com.google.android.exoplayer2.player;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ExoUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String cachepath = "/sdcard/Android/data/iting4g/";
    /**
     * Defaults to 2 and keeps that value until initBufferScaleUpFactor runs, which also falls back
     * to 2 on any failure.
     */
    public static int BUFFER_SCALE_UP_FACTOR = 2;
    public static Context mContext;
    public static boolean isSavedToSDCard = false;
    public static boolean isHttpResourceError = false;
    public static boolean isListenAndSave = true;
    public static long cacheFileLength = 0;
    public static boolean isNetStateOK = true;
    public static boolean isPlayLocal = false;
    public static boolean isXIMAYLAYA_Radio = false;

    public static boolean isXIMAYLAYA_Listen = false;

    /**
     * Final and assigned once in the static block, so it differs from Build.VERSION.SDK_INT only
     * in the case handled there.
     */
    public static final int SDK_VERSION;
    /**
     * Cache for getKernelVersion, set only after a full successful parse, so a failed read leaves
     * it null and the next call reads the file again.
     */
    public static String android_Kernel_Version = null;

    static {
        // Preview builds of O still report SDK 25
        SDK_VERSION = Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                && Build.VERSION.CODENAME.charAt(0) == 'O' ? Build.VERSION_CODES.O : Build.VERSION.SDK_INT;
    }

    public static String getKernelVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1060, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1060, new Class[0], String.class);
        }
        if (android_Kernel_Version != null) {
            return android_Kernel_Version;
        }
        String kernelVersion = null;
        try {
            InputStream fileInputStream;
            try {
                fileInputStream = new FileInputStream("/proc/version");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return null;
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream), 8192);
            String procVersion = "";
            try {
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are concatenated without any separator between them.
                    procVersion = procVersion + line;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    bufferedReader.close();
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                String versionName;
                if (procVersion != "") {
                    // Example: "Linux version 4.9.112-perf (...)" becomes "4.9.112-perf (...)",
                    // and the next line cuts at the first space to "4.9.112-perf".
                    procVersion = procVersion.substring("version ".length() + procVersion.indexOf("version "));
                    versionName = procVersion.substring(0, procVersion.indexOf(" "));
                } else {
                    versionName = null;
                }
                // dotIndex points just past the first dot, so for "4.9.112-perf" it is 2 and the
                // minor part runs up to the second dot, giving "9". A name with fewer than two
                // dots makes substring throw IndexOutOfBoundsException, which returns null.
                int dotIndex = versionName.indexOf(".") + 1;
                // Pad the minor version to three digits
                String minorVersion = versionName.substring(dotIndex, versionName.indexOf(".", dotIndex));
                if (minorVersion != null) {
                    // The two checks chain: "9" becomes "009" and then skips the second check,
                    // while "14" becomes "014", so the result for 4.9 is "4.009".
                    if (minorVersion.length() <= 1) {
                        minorVersion = "00" + minorVersion;
                    }
                    if (minorVersion.length() <= 2) {
                        minorVersion = "0" + minorVersion;
                    }
                } else {
                    minorVersion = "000";
                }
                android_Kernel_Version = versionName.substring(0, dotIndex) + minorVersion;
                kernelVersion = android_Kernel_Version;
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kernelVersion;
    }

    public static void initBufferScaleUpFactor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1061, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1061, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        try {
            // The literal "activity" is the value of Context.ACTIVITY_SERVICE.
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            System.out.println("exoplayer2 -> initBufferScaleUpFactor availMem=" + memoryInfo.availMem);
            // availMem is in bytes and the thresholds pick a factor of 2, 4, 8 or 10. Example:
            // 300,000,000 bytes is at least 201326592 but below 335544320, giving 4.
            if (memoryInfo.availMem < 201326592L) {
                BUFFER_SCALE_UP_FACTOR = 2;
            } else if (memoryInfo.availMem < 335544320L) {
                BUFFER_SCALE_UP_FACTOR = 4;
            } else if (memoryInfo.availMem < 536870912L) {
                BUFFER_SCALE_UP_FACTOR = 8;
            } else {
                BUFFER_SCALE_UP_FACTOR = 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
            BUFFER_SCALE_UP_FACTOR = 2;
        }
    }
}
