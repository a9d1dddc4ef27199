/*
 * Static Android helpers that classify the active network as an int code or a name string, read
 * the preferred APN's user field, test whether a service is running, launch the APK installer,
 * cancel notifications, show toasts, read the SDK level and package name, and estimate an MP3
 * file's duration from its first frame. Every method first asks Robust's PatchProxy whether a
 * patch is registered for it; if one is, it returns the dispatched result without running its own
 * body. getNetInfo falls back on getDefaultAPN, and the toast overloads chain from resource id to
 * text to AppUtils. The only shared state is the PackageInfo cached in pInfo.
 */
package com.telmerex.olcmd.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.telmerex.imusic.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Header;

public class AppTools {
	/**
	 * Patch redirect handed to every PatchProxy call in this class, together with the call's
	 * arguments, an id and the signature types.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Holds the result of the first successful getPackageInfo lookup in getPackageName; once set,
	 * every later call reuses it whatever context is passed.
	 */
	public static PackageInfo pInfo = null;

	/**
	 * Returns 0 when there is no active network, it is not connected, or the lookup throws; 1 when
	 * the active network is Wi-Fi; 2 for any other connected type.
	 */
	public static int netType(Context context) {
		// When a patch is registered, the dispatched value is returned and the body below is
		// skipped; every method in this file opens the same way.
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15034, new Class[] {Context.class},Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15034, new Class[] {Context.class},Integer.TYPE)).intValue();
		}
		// This default survives only when the active network is connected and of Wi-Fi type; the
		// checks below otherwise set 0 or 2.
		int netType = 1;		// wifi
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				netType = 0;	// 网络异常
			} else {
				int nType = info.getType();
				if (nType != ConnectivityManager.TYPE_WIFI) {
					netType = 2;	// mobile
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			netType = 0;
		}
		return netType;
	}
	
	/**
	 * Gives the lowercased type name when the active network is Wi-Fi; otherwise it gives
	 * getDefaultAPN's value or, when that is null, the network's lowercased extra info. Returns an
	 * empty string when there is no active network or any step throws.
	 */
	public static String getNetInfo(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15035, new Class[] {Context.class},String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15035, new Class[] {Context.class},String.class);
		}
		String netInfo = "";
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				netInfo = "";
			} else {
				int nType = info.getType();
				if (nType == ConnectivityManager.TYPE_WIFI) {
					netInfo = info.getTypeName().toLowerCase(); 
				} else {
					// The network's extra info is used only when getDefaultAPN finds no matching
					// APN row.
					netInfo = getDefaultAPN(context);
					if (netInfo == null) {
						netInfo = info.getExtraInfo().toLowerCase();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			netInfo = "";
		}
		return netInfo;
	}
	
	/**
	 * Queries the preferred-APN provider and reads the "user" column of each row; a value
	 * containing "ctwap" or "ctnet" in any case becomes that literal, and any other value becomes
	 * null. Each row overwrites apn, so only the last row decides: rows "xCTNET" then "other" end
	 * as null. Returns null when there is no cursor, no row, or an exception.
	 */
	public static String getDefaultAPN(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15036, new Class[] {Context.class},String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15036, new Class[] {Context.class},String.class);
		}
		String apn = null;
		try {
			Uri preferapn = Uri.parse("content://telephony/carriers/preferapn");
			Cursor tcursor = context.getContentResolver().query(preferapn, null, null, null, null);
			while (tcursor != null && tcursor.moveToNext()) {
		        apn = tcursor.getString(tcursor.getColumnIndex("user"));
		        if (apn != null && apn.toLowerCase().contains("ctwap")) {
		        	apn = "ctwap";
		        } else if (apn != null && apn.toLowerCase().contains("ctnet")) {
		        	apn = "ctnet";
		        } else {
		        	apn = null;
		        }
			}
			if (tcursor != null) {
				tcursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return apn;
	}

	/**
	 * Scans at most 100 running services and returns true on the first whose component class name
	 * equals className exactly, so the fully qualified class name must be passed.
	 */
	public static boolean serviceIsRun(Context context, String className) {
		if (PatchProxy.isSupport(new Object[] {context, className}, null, changeQuickRedirect, true, 15037, new Class[] {Context.class, String.class},Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {context, className}, null, changeQuickRedirect, true, 15037, new Class[] {Context.class, String.class},Boolean.TYPE)).booleanValue();
		}
		boolean isRun = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
		Iterator<RunningServiceInfo> iterator = serviceList.iterator();
		while (iterator.hasNext()) {
			RunningServiceInfo si = (RunningServiceInfo) iterator.next();
			if (className.equals(si.service.getClassName())) {
				isRun = true;
				break;
			}
		}
		return isRun;
	}
	
	/**
	 * 检查网络可用状态
	 * @param context		context
	 * @return				true 可用  false 不可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15038, new Class[] {Context.class},boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15038, new Class[] {Context.class},boolean.class)).booleanValue();
		}
		// True only when an active network exists and reports connected; unlike netType,
		// exceptions here are not caught.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	/**
	 * 检查网络类型
	 * @param context
	 * @return
	 * 		WIFI 1  WAP 2  Exception 0
	 */
	public static int getNetType(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15039, new Class[] {Context.class},Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15039, new Class[] {Context.class},Integer.TYPE)).intValue();
		}
		// Unlike netType, only a missing active network gives 0 here; an active network that is
		// not yet connected still yields 1 for Wi-Fi or 2 for any other type.
		int netType = 1;		// wifi
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info == null) {
				netType = 0;	// 网络异常
			} else {
				int nType = info.getType();
				if (ConnectivityManager.TYPE_WIFI != nType) {
					netType = 2;	// mobile
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			netType = 0;
		}
		return netType;
	}
	
	/**
	 * 返回android系统的SDK版本
	 */
	public static int getAndroidSDKVersion() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15040,new Class[0], Integer.TYPE)) 
			return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15040,new Class[0], Integer.TYPE)).intValue(); 
		
		int version = 0;
		try {
			// Build.VERSION.SDK holds the API level as a string; if it does not parse as an
			// integer, 0 is returned.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}

	/**
	 * 程序安装
	 * @param context
	 * @param filePath
	 */
	public static void install(Context context, String filePath) {
		if (PatchProxy.isSupport(new Object[] {context, filePath}, null, changeQuickRedirect, true, 15041, new Class[] {Context.class, String.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {context, filePath}, null, changeQuickRedirect, true, 15041, new Class[] {Context.class, String.class},Void.TYPE);
			return;
		}
		try {
			// Opens the package installer through a VIEW intent that carries a file URI and the
			// APK MIME type; any failure, such as no activity handling it, is printed and ignored.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			// NEW_TASK is required because the context need not be an Activity, and starting an
			// activity from a non-Activity context without this flag throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭指定NotificationID
	 * @param context
	 * @param notificationID
	 */
	public static void closeNotification(Context context, int notificationID) {
		if (PatchProxy.isSupport(new Object[] {context, notificationID}, null, changeQuickRedirect, true, 15042, new Class[] {Context.class, Integer.TYPE},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {context, notificationID}, null, changeQuickRedirect, true, 15042, new Class[] {Context.class, Integer.TYPE},Void.TYPE);
			return;
		}	
		try {
			// Cancels this app's notification posted under notificationID; an id with no posted
			// notification has no effect.
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notificationID);
		} catch (NumberFormatException e) {
			e .printStackTrace();
		}
	}

	/**
	 * 获取程序的包名
	 * @param context
	 * @return	String 包名
	 */
	public static String getPackageName(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15043, new Class[] {Context.class},String.class)) 
			return (String) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15043, new Class[] {Context.class},String.class);
		
		String packageName = null;
		try {
			if (pInfo == null) {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			}
			// A null package name is turned into an empty string, as is a NameNotFoundException,
			// so the body never returns null.
			packageName = pInfo.packageName == null ? "" : pInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageName = "";
		}
		return packageName;
	}
	
	/**
	 * 显示指定xy轴的的吐司
	 * @param context		context
	 * @param msg			显示的信息
	 * @param x				x轴值
	 * @param y				y轴值
	 */
	public static void showToast(Context context, String msg, int x, int y) {
		if (PatchProxy.isSupport(new Object[] {context, msg, x, y}, null, changeQuickRedirect, true, 15044, new Class[] {Context.class, String.class, Integer.TYPE, Integer.TYPE},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {context, msg, x, y}, null, changeQuickRedirect, true, 15044, new Class[] {Context.class, String.class, Integer.TYPE, Integer.TYPE},Void.TYPE);
			return;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Gravity is anchored at the top-left corner, so x and y are pixel offsets from the left
		// and top edges.
		toast.setGravity(Gravity.LEFT | Gravity.TOP, x, y);
		toast.show();
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param resId
	 */
    public static void showToast (Context context, int resId) {
		if (PatchProxy.isSupport(new Object[] {context, resId}, null, changeQuickRedirect, true, 15045, new Class[] {Context.class, Integer.TYPE},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {context, resId}, null, changeQuickRedirect, true, 15045, new Class[] {Context.class, Integer.TYPE},Void.TYPE);
			return;
		}
		// Resolves the string resource first, then goes through the text overload so both
		// overloads share one display path.
		showToast(context, context.getString(resId));
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param text
	 */
    public static void showToast (Context context, String text) {
		if (PatchProxy.isSupport(new Object[] {context, text}, null, changeQuickRedirect, true, 15046, new Class[] {Context.class, String.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {context, text}, null, changeQuickRedirect, true, 15046, new Class[] {Context.class, String.class},Void.TYPE);
			return;
		}
		// Display is delegated to AppUtils.showToast with a short duration.
		AppUtils.showToast(context, text, Toast.LENGTH_SHORT);
	}
    
	/**
	 * Estimates an MP3 file's playing time in milliseconds by decoding only the first frame header
	 * with JLayer's Bitstream and relating it to the stream length; returns 0 if the file is
	 * missing or unreadable or has no frame header.
	 */
	public static int calcDuration(String filePath) {
		if (PatchProxy.isSupport(new Object[] {filePath}, null, changeQuickRedirect, true, 15047, new Class[] {String.class},Integer.TYPE)) 
			return ((Integer) PatchProxy.accessDispatch(new Object[] {filePath}, null, changeQuickRedirect, true, 15047, new Class[] {String.class},Integer.TYPE)).intValue();
		
		int time = 0;
		File file = new File(filePath);
		FileInputStream inputstream = null;
		try {
			inputstream = new FileInputStream(file);
			// available() is read on the freshly opened stream, before Bitstream consumes any
			// bytes, and is used as the byte length for the estimate.
			int mainLength = inputstream.available();
			Bitstream bitstream = new Bitstream(inputstream);
			Header header = bitstream.readFrame();
			// total_ms derives the duration from this single header and mainLength; the result is
			// truncated to whole milliseconds.
			time = header == null ? 0 : (int) header.total_ms(mainLength);
			Log.e("IMusic_Client", "totaltime=="+time);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (BitstreamException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed on every path, including after a caught exception.
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return time;
	}
}
