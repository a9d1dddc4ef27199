/*
 * Wraps one private SharedPreferences file named IMusic_Client behind a single shared instance,
 * and holds the key names stored in it. Each getter or setter opens that file again by name
 * through the static context and reads or writes one typed value under the given key. A key that
 * is absent reads as true, 0, 0 or an empty string, depending on the getter. Each setter commits
 * at once and returns whether the write succeeded. Every method first asks PatchProxy whether it
 * supports the call, and if so returns what accessDispatch gives back instead of running its own
 * body.
 */
package com.telmerex.imusic.controller.diy.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {

	// sharedpreference的文件名
	private static final String SP_NAME = "IMusic_Client";
	/**
	 * Set only when the instance is first built; every later getter and setter reads the file
	 * through it.
	 */
	private static Context context;
	public static ChangeQuickRedirect changeQuickRedirect;
	// 播放完成后震动
	public final static String VIBRATOR = "vibrator";
	// 背景灯常亮
	public final static String BACK_LIGHTON = "back_lighton";
	// 线控设置
	public final static String LINE_CONTROLL = "line_controll";
	// 自动下载歌词
	public final static String AUTO_DOWNLRC = "auto_downlrc";
	// 自动下载图片
	public final static String AUTO_DOWNPICTURE = "auto_downpicture";
	// 是否开机启动app，默认开机启动
	public final static String BOOT_PLAY = "boot_play";
	// 记录上次开机启动时间
	public final static String LAST_BOOT_TIME = "last_boot_time";
	//记录上次是否是设置夜间模式
	public final static String SET_NIGHT_MODE = "back_night_mode";
	//保存夜间模式的状态
	public final static String SAVE_NIGHT_MODE = "save_night_mode";
	//记录家庭端广告轮换的次数
	public final static String FAMILY_AD_TIMES = "frame_ad_times";
	//默认的家庭端广告轮换次数
	public final static int DEFAUL_FAMILY_AD_TIMES = 3;
	// util过滤头
	public final static String UTIL_HEAD = "util_head";
	// 记录退出程序时候的播放位置
	public final static String EXIT_POSITION = "exit_position";
	//取缓存数量
	public static String SCANSIZE = "3";
	//默认取键值
	public static final String DEFAULTSIZE = "0";
	//默认时间
	public final static int DEFAULTTIME = 10*1000;
	//home .定时跳转home找ad的对应关系
	public static Map<Integer, Bitmap> map_home_ad_imgs = new HashMap<Integer, Bitmap>();

	private static AppInfo appInfo = null;

	private AppInfo(Context context) {
		AppInfo.context = context;
	}

	/**
	 * Builds the instance on the first call and keeps that first context; later calls return the
	 * same object and ignore the context they pass.
	 */
	public static AppInfo getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15357, new Class[]{Context.class}, AppInfo.class)) {
			return (AppInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15357, new Class[]{Context.class}, AppInfo.class);
		}
		if (appInfo == null)
			appInfo = new AppInfo(context);
		return appInfo;
	}

	/**
	 * 获取SharedPreferences里的Boolean数据
	 */
	public boolean getBoolean(String key) {
		// The arguments go to PatchProxy boxed in an Object array, and the result comes back as a
		// boxed Boolean.
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 15358, new Class[]{String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 15358, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
		}
		// A missing key reads as true, so a flag that was never stored, such as vibrator, counts
		// as on; use the two-argument overload to get false instead.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, true);
	}
	
	public boolean getBoolean(String key,boolean defValue) {
		// The boolean argument goes to PatchProxy boxed as a Byte, 1 for true and 0 for false.
		if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15359, new Class[]{String.class,Boolean.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15359, new Class[]{String.class,Boolean.TYPE}, Boolean.TYPE)).booleanValue();
		}
		// The caller's defValue is returned only when the key is absent.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}
	
	/**
	 * 获取SharedPreferences里的int数据
	 * 
	 * @return int
	 */
	public int getInt(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 15360, new Class[]{String.class}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 15360, new Class[]{String.class}, Integer.TYPE)).intValue();
		}
		// A missing key reads as 0. SharedPreferences throws ClassCastException if the key holds a
		// value of another type.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 获取SharedPreferences里的long数据
	 * 
	 * @return long
	 */
	public long getLong(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 15361, new Class[]{String.class}, Long.TYPE)) {
			return ((Long) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 15361, new Class[]{String.class}, Long.TYPE)).longValue();
		}
		// A missing key reads as 0, so last_boot_time is 0 before it is first stored.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getLong(key, 0);
	}

	public String getString(String key) {
		if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 15362, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 15362, new Class[]{String.class}, String.class);
		}
		// A missing key returns an empty string rather than null.
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 保存Boolean 数据 到SharedPreferences中
	 */
	public boolean setBoolean(String key, boolean value) {
		if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15363, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15363, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
		}
		// Opens a new editor for a single key. commit() writes to storage before it returns and
		// gives false if the write failed.
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}

	/**
	 * 保存int 数据 到SharedPreferences中
	 */
	public boolean setInt(String key, int value) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 15364, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 15364, new Class[]{String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
		}
		// Same write path as setBoolean, for an int value.
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	/**
	 * 保存long 数据 到SharedPreferences中
	 */
	public boolean setLong(String key, long value) {
		if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 15365, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 15365, new Class[]{String.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
		}
		// Same write path as setBoolean, for a long value.
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putLong(key, value);
		return editor.commit();
	}

	public boolean setString(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 15366, new Class[]{String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 15366, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		// In SharedPreferences, putString with a null value removes the key, so a later getString
		// returns the empty-string default.
		SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		return editor.commit();
	}
}
