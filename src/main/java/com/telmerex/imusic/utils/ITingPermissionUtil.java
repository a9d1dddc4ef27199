package com.telmerex.imusic.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, at start-up, for the permissions the app cannot run without (phone state, and storage
 * where the system still grants it) and reports whether they were granted.
 */
public class ITingPermissionUtil {
	public static final int REQUEST_CODE_IMPORTANT_PERMISSION = 0x1001;

	public interface OnITingPerimissionCallback {
		void onGranted();

		void onDenied();
	}

	private final Activity activity;
	private OnITingPerimissionCallback callback;

	public ITingPermissionUtil(Activity activity) {
		this.activity = activity;
	}

	private static String[] importantPermissions() {
		List<String> permissions = new ArrayList<String>();
		permissions.add(Manifest.permission.READ_PHONE_STATE);
		// Shared storage needs no grant from Android 10 on, and the system refuses the request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return permissions.toArray(new String[0]);
	}

	/**
	 * Calls callback.onGranted at once when all are granted; otherwise asks the user, and the
	 * activity's onRequestPermissionsResult must pass the answer to onRequestPermissionsResult.
	 */
	public void checkImportantPermission(OnITingPerimissionCallback callback) {
		this.callback = callback;
		List<String> missing = new ArrayList<String>();
		for (String permission : importantPermissions()) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.onGranted();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_IMPORTANT_PERMISSION);
		}
	}

	/**
	 * Returns true when the answer was for this helper's request (and has been reported).
	 */
	public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE_IMPORTANT_PERMISSION || callback == null) {
			return false;
		}
		boolean granted = permissions.length > 0;
		for (int i = 0; i < permissions.length; i++) {
			if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				granted = false;
			}
		}
		if (granted) {
			callback.onGranted();
		} else {
			callback.onDenied();
		}
		return true;
	}
}
