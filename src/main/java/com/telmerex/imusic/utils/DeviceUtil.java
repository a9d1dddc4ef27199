package com.telmerex.imusic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the device: identifiers, processor, memory, network.
 */
public class DeviceUtil {
	private DeviceUtil() {
	}

	/**
	 * The device id, or "" when the system does not give it (no permission, or Android 10+).
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm != null ? tm.getDeviceId() : null;
			return imei != null ? imei : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The SIM's subscriber id, or "" when the system does not give it.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm != null ? tm.getSubscriberId() : null;
			return imsi != null ? imsi : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The processor's name from /proc/cpuinfo ("Hardware", else "Processor"), else Build.HARDWARE.
	 */
	public static String getCPU() {
		String hardware = null;
		String processor = null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if ("Hardware".equals(key)) {
					hardware = value;
				} else if (("Processor".equals(key) || "model name".equals(key)) && processor == null) {
					processor = value;
				}
			}
		} catch (IOException e) {
			// fall back to Build below
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		if (hardware != null) {
			return hardware;
		}
		return processor != null ? processor : Build.HARDWARE;
	}

	/**
	 * The entries of /proc/meminfo as Long values in kB ("MemTotal", "MemFree" ...).
	 */
	public static Map<String, Object> getMemoryInfo(Context context) {
		Map<String, Object> info = new HashMap<String, Object>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader("/proc/meminfo"));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String value = line.substring(colon + 1).replace("kB", "").trim();
				try {
					info.put(line.substring(0, colon).trim(), Long.valueOf(value));
				} catch (NumberFormatException e) {
					// skip entries that are not numbers
				}
			}
		} catch (IOException e) {
			// no /proc here
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		if (!info.containsKey("MemTotal")) {
			android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
			android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				am.getMemoryInfo(memoryInfo);
			}
			info.put("MemTotal", Long.valueOf(memoryInfo.totalMem / 1024));
		}
		return info;
	}

	public static boolean hasNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isOPPO() {
		return "OPPO".equalsIgnoreCase(Build.MANUFACTURER) || "OPPO".equalsIgnoreCase(Build.BRAND);
	}
}
