/*
 * Reads and writes the system screen brightness and its automatic mode through Settings.System,
 * and overrides the brightness of a single activity window. setNightMode switches the window
 * between a dimmed level and the system level. It keeps the toggle and both levels in static
 * fields shared across activities. initBrightness reapplies whichever level the last toggle chose,
 * so it has an effect only after setNightMode has run at least once. Settings values use the 0–255
 * scale, which setBrightness maps to the window's 0–1 fraction.
 */
package com.telmerex.net.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class BrightnessUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The system level read at the last setNightMode call, possibly raised to 50 on restore. It
     * stays 0 until then, and initBrightness treats 0 as nothing to restore.
     */
    private static int currentScreenBrightness;
    /**
     * True while the dimmed night level is applied to the window. The first setNightMode call dims
     * the window and sets it, and the next call restores the level and clears it.
     */
    public static boolean isBrightness = false;
    private static int nightScreenBrightness;

    public static boolean isAutoBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17981, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17981, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // Mode 1 is automatic and 0 is manual, matching startAutoBrightness and
            // stopAutoBrightness. A missing setting counts as manual.
            if (Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode") == 1) {
                return true;
            }
            return false;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getScreenBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17982, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17982, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        try {
            // A missing setting yields 0, which setNightMode then treats as a level below 30.
            return Settings.System.getInt(context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void saveBrightness(Context context, int brightness) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(brightness)}, null, changeQuickRedirect, true, 17983, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(brightness)}, null, changeQuickRedirect, true, 17983, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Unlike setBrightness, this writes the system-wide value, which requires the app to be
        // allowed to write system settings. notifyChange then alerts observers registered on that
        // setting's URI.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", brightness);
        context.getContentResolver().notifyChange(Settings.System.getUriFor("screen_brightness"), null);
    }

    public static void setBrightness(Activity activity, int brightness) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(brightness)}, null, changeQuickRedirect, true, 17984, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(brightness)}, null, changeQuickRedirect, true, 17984, new Class[]{Activity.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The 0–255 level becomes a fraction: 255 gives 1.0, 128 about 0.5, and 30 about 0.118.
        // Only this window changes and the system setting is untouched, which lets setNightMode
        // reread the undimmed level on the next call.
        lp.screenBrightness = ((float) brightness) / 255.0f;
        activity.getWindow().setAttributes(lp);
    }

    public static void startAutoBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17985, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17985, new Class[]{Context.class}, Void.TYPE);
        } else {
            // This changes the system brightness mode for the whole device, not just one window.
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 1);
        }
    }

    public static void stopAutoBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17986, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17986, new Class[]{Context.class}, Void.TYPE);
        } else {
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
        }
    }

    public static void setNightMode(Context context) {
        boolean nextIsBrightness = true;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17987, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17987, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Context must be an Activity because both branches cast it for setBrightness. Any other
        // context throws a ClassCastException after the system mode has already been switched to
        // manual.
        stopAutoBrightness(context);
        currentScreenBrightness = getScreenBrightness(context);
        if (isBrightness) {
            // Restoring from night mode: a system level below 30 is raised to 50, so 20 becomes 50
            // while 120 stays 120.
            if (currentScreenBrightness < 30) {
                currentScreenBrightness = 50;
            }
            setBrightness((Activity) context, currentScreenBrightness);
        } else {
            // Entering night mode: a level strictly between 10 and 30 is lowered by 5, so 25
            // becomes 20. Any level of 30 or more, or of 10 or less, uses 30, so 200 becomes 30
            // and 8 also becomes 30.
            if (currentScreenBrightness >= 30 || currentScreenBrightness <= 10) {
                nightScreenBrightness = 30;
            } else {
                nightScreenBrightness = currentScreenBrightness - 5;
            }
            setBrightness((Activity) context, nightScreenBrightness);
        }
        // toggle between night and normal brightness
        if (isBrightness) {
            nextIsBrightness = false;
        }
        isBrightness = nextIsBrightness;
    }

    /**
     * A window override applies only to one activity window, so this reapplies the stored level to
     * the given activity. While dimmed it uses the night level; otherwise it uses the level
     * setNightMode last read or restored. It does nothing if that level is still 0.
     */
    public static void initBrightness(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17988, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17988, new Class[]{Context.class}, Void.TYPE);
        } else if (isBrightness) {
            setBrightness((Activity) context, nightScreenBrightness);
        } else if (currentScreenBrightness != 0) {
            setBrightness((Activity) context, currentScreenBrightness);
        }
    }

    private BrightnessUtil() {
    }
}
