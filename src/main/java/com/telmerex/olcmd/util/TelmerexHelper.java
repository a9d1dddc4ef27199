/*
 * Static device and environment queries: whether this package holds a permission, the GL vendor
 * and renderer strings, the first line of /proc/cpuinfo, the Wi-Fi MAC address, the current access
 * mode and mobile subtype, and a lowercase hex MD5 of a string. The methods do not call each
 * other. Each one first checks PatchProxy for a registered patch and returns the dispatched result
 * when there is one. Several return a fallback on failure instead of throwing: null, an empty
 * array, "Unknown" or an empty string.
 */
package com.telmerex.olcmd.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.microedition.khronos.opengles.GL10;

public class TelmerexHelper {

	public static final String TAG = "OnlineCmd_TelmerexHelper";
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * 检查程序是否有指定的权限
	 * @param ctx
	 * @param permName
	 * @return
	 */
	public static boolean checkPermission(Context ctx, String permName) {
		if (PatchProxy.isSupport(new Object[] {ctx, permName}, null, changeQuickRedirect, true, 15058, new Class[] {Context.class, String.class},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {ctx, permName}, null, changeQuickRedirect, true, 15058, new Class[] {Context.class, String.class},Boolean.TYPE)).booleanValue();
		
		// True only when PackageManager reports PERMISSION_GRANTED for this app's own package
		// name.
		if (ctx.getPackageManager().checkPermission(permName,ctx.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}
    
	/**
	 * 获取GPU信息
	 * @param gl	GL10
	 * @return	String[] 返回厂商名称和显卡型号
	 */
	public static String[] getGPU(GL10 gl) {
		if (PatchProxy.isSupport(new Object[] {gl}, null, changeQuickRedirect, true, 15059, new Class[] {GL10.class},String[].class)) 
			return (String[]) PatchProxy.accessDispatch(new Object[] {gl}, null, changeQuickRedirect, true, 15059, new Class[] {GL10.class},String[].class);
		
		// The result is {vendor, renderer}; any exception, such as a null gl, yields an empty
		// array rather than null.
		String[] gpu = new String[0];
		try {
			gpu = new String[2];
			String vendor = gl.glGetString(GL10.GL_VENDOR);
			String renderer = gl.glGetString(GL10.GL_RENDERER);
			gpu[0] = vendor;
			gpu[1] = renderer;
		} catch (Exception e) {
			e.printStackTrace();
			gpu = new String[0];
		}
		return gpu;
	}

	/**
	 * CPU型号
	 */
	public static String getCPU() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15060, new Class[0],String.class)) 
			return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15060, new Class[0],String.class);
		
		String cpuInfo = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			if (fr != null) {
				BufferedReader reader = new BufferedReader(fr, 1024);
				// Only the first line of /proc/cpuinfo is read.
				cpuInfo = reader.readLine();
				reader.close();
				fr.close();
			}
			if (cpuInfo != null) {
				// Keeps the text after the first colon: "Processor : ABC v7" becomes "ABC v7"
				// after the trim. A line with no colon gives indexOf -1, so start is 0 and the
				// whole line is kept.
				int start = cpuInfo.indexOf(':') + 1;
				cpuInfo = cpuInfo.substring(start);
			}
			// If the file is empty, cpuInfo is still null here; the NullPointerException from trim
			// is caught and null is returned.
			cpuInfo = cpuInfo.trim();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return cpuInfo;
	}

	/**
	 * 获取Mac地址
	 * @param ctx	Context
	 * @return		String mac
	 */
	public static String getMac(Context ctx) {
		if (PatchProxy.isSupport(new Object[] {ctx}, null, changeQuickRedirect, true, 15061, new Class[] {Context.class},String.class)) 
			return (String) PatchProxy.accessDispatch(new Object[] {ctx}, null, changeQuickRedirect, true, 15061, new Class[] {Context.class},String.class);
		
		String MacAddress = null;
		try {
			WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// Stays null if the Wi-Fi service lookup or getConnectionInfo throws.
			MacAddress = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return MacAddress;
	}
	
	/** 
     * 返回网络接入模式和网络类型
     * return 网络接入模式 Wi-Fi, 2g/3G(netType=EDGE, GPRS, UMTS, HSDPA), Unknown
     *		网络类型
     */
	public static String[] networkAccessMode(Context context) {
		if (PatchProxy.isSupport(new Object[] {context}, null, changeQuickRedirect, true, 15062, new Class[] {Context.class},String[].class)) 
			return (String[]) PatchProxy.accessDispatch(new Object[] {context}, null, changeQuickRedirect, true, 15062, new Class[] {Context.class},String[].class);
		
		// Element 0 is the access mode ("Wi-Fi", "2G/3G" or "Unknown"). Element 1 is the mobile
		// subtype name and stays "Unknown" unless the mobile network is the connected one.
		String[] mode = new String[] {"Unknown", "Unknown"};
		PackageManager pm = context.getPackageManager();
		// Without ACCESS_NETWORK_STATE the query is skipped and both entries stay "Unknown".
		if (pm.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE,context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			mode[0] = "Unknown";
			return mode;
		}
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			mode[0] = "Unknown";
		} else {
			NetworkInfo.State wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			// Wi-Fi is checked first, so when both links are connected the result is "Wi-Fi" with
			// no subtype.
			if (wifiState == NetworkInfo.State.CONNECTED) {
				mode[0] = "Wi-Fi";
			} else {
				NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo.State mobileState = network == null ? null : network.getState();
				if (mobileState == NetworkInfo.State.CONNECTED) {
					mode[0] = "2G/3G";
					// 3g, edge, gprs
					mode[1] = network.getSubtypeName();
				}
			}
		}
		return mode;
	}
	
	/**
	 * MD5加密字符串
	 * @param value	String
	 * @return	String
	 */
	public static String getMD5(String value) {
		if (PatchProxy.isSupport(new Object[] {value}, null, changeQuickRedirect, true, 15063, new Class[] {String.class},String.class)) 
			return (String) PatchProxy.accessDispatch(new Object[] {value}, null, changeQuickRedirect, true, 15063, new Class[] {String.class},String.class);
		
		String mdString = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, UTF-8 on Android, so the digest is of
			// those bytes; a null value throws here.
			md.update(value.getBytes());
			byte[] digest = md.digest();
			StringBuffer sb = new StringBuffer("");
			for (byte b : digest) {
				// Each signed byte is mapped into 0..255 and written as two hex digits, with a
				// leading zero below 16: byte -1 becomes 255 and gives "ff", and byte 10 gives
				// "0a". The 16-byte digest therefore gives 32 characters.
				int i = (int) b;
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(i));
			}
			mdString = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return mdString;
	}
}
