// Stand-in for the support-library v13 "permissons" helper XPermissionUtils: asks for run-time permissions through ActivityCompat and reports the answer.
package android.support.v13.compat.permissons;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class XPermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        /**
         * alwaysDenied is true when the system will not ask the user again ("don't ask again").
         */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    private static int pendingRequestCode = -1;
    private static OnPermissionListener pendingListener;

    private XPermissionUtils() {
    }

    /**
     * Reports at once when all are granted; otherwise asks the user (context must be an
     * Activity, whose onRequestPermissionsResult hands the answer to onRequestPermissionsResult).
     */
    public static void requestPermissions(Context context, int requestCode, String[] permissions, OnPermissionListener listener) {
        List<String> denied = getDeniedPermissions(context, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onPermissionDenied(denied.toArray(new String[0]), false);
            }
            return;
        }
        pendingRequestCode = requestCode;
        pendingListener = listener;
        ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), requestCode);
    }

    /**
     * Asks again for permissions denied before; the answer goes to the listener still held.
     */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            pendingRequestCode = requestCode;
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingRequestCode || pendingListener == null) {
            return;
        }
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        OnPermissionListener listener = pendingListener;
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            boolean alwaysDenied = false;
            for (String permission : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    alwaysDenied = true;
                }
            }
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }

    public static void releaseOnPermissionListener() {
        pendingListener = null;
        pendingRequestCode = -1;
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
