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

	private interface TelephonyQuery {
		String ask(TelephonyManager tm);
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	private static String askTelephony(Context context, TelephonyQuery query) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String value = tm != null ? query.ask(tm) : null;
			return value != null ? value : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The device id, or "" when the system does not give it (no permission, or Android 10+).
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMEI(Context context) {
		return askTelephony(context, new TelephonyQuery() {
			@Override
			public String ask(TelephonyManager tm) {
				return tm.getDeviceId();
			}
		});
	}

	/**
	 * The SIM's subscriber id, or "" when the system does not give it.
	 */
	@SuppressLint({"MissingPermission", "HardwareIds"})
	public static String getIMSI(Context context) {
		return askTelephony(context, new TelephonyQuery() {
			@Override
			public String ask(TelephonyManager tm) {
				return tm.getSubscriberId();
			}
		});
	}

	/**
	 * The "key: value" lines of a /proc file; empty when it cannot be read.
	 */
	private static Map<String, String> readProcEntries(String path) {
		Map<String, String> entries = new HashMap<String, String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon > 0 && !entries.containsKey(line.substring(0, colon).trim())) {
					entries.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
				}
			}
		} catch (IOException e) {
			// no such file here
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return entries;
	}

	/**
	 * The processor's name from /proc/cpuinfo ("Hardware", else "Processor"), else Build.HARDWARE.
	 */
	public static String getCPU() {
		Map<String, String> cpu = readProcEntries("/proc/cpuinfo");
		if (cpu.get("Hardware") != null) {
			return cpu.get("Hardware");
		}
		if (cpu.get("Processor") != null) {
			return cpu.get("Processor");
		}
		return cpu.get("model name") != null ? cpu.get("model name") : Build.HARDWARE;
	}

	/**
	 * The entries of /proc/meminfo as Long values in kB ("MemTotal", "MemFree" ...).
	 */
	public static Map<String, Object> getMemoryInfo(Context context) {
		Map<String, Object> info = new HashMap<String, Object>();
		for (Map.Entry<String, String> entry : readProcEntries("/proc/meminfo").entrySet()) {
			try {
				info.put(entry.getKey(), Long.valueOf(entry.getValue().replace("kB", "").trim()));
			} catch (NumberFormatException e) {
				// skip entries that are not numbers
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
