// Stand-in for the support-library v13 "permissons" helper PermissionUtil: permission checks over ContextCompat and Settings.
package android.support.v13.compat.permissons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True on Android 6.0 (M) and later, where permissions are granted at run time.
     */
    public static boolean isMNC() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when every one of permissions is granted.
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasSelfPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public static boolean canWriteSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(context);
        }
        return true;
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static String getActionManageWriteSettingsString() {
        return Settings.ACTION_MANAGE_WRITE_SETTINGS;
    }

    public static String getActionManageOverlayPermissoinString() {
        return Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
    }
}
