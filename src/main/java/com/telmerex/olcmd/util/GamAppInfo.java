/*
 * Keeps one lazily created instance that reads and writes typed values in the private
 * SharedPreferences file "gamonlinecmd". Creating it stores the given context in a static field
 * and loads the "imagesave" and "tuijian" booleans into the public static flags isSavaImg and
 * isTuijian, so those flags are filled only after the first getInstance call. Each getter and
 * setter reopens the same preferences file; the setters write synchronously with commit and return
 * its success flag.
 */
package com.telmerex.olcmd.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GamAppInfo {
	/**
	 * Created on the first getInstance call and returned unchanged afterwards; the context passed
	 * to later calls is ignored.
	 */
	private static GamAppInfo instance = null;
	/**
	 * Used by every getter and setter to open the preferences; only the constructor assigns it.
	 */
	private static Context appContext;
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Hold the stored "imagesave" and "tuijian" values as loaded at construction; setBoolean does
	 * not update them, so getAppDataInfo must run again after a change to refresh them.
	 */
	public static boolean isSavaImg = false;
	public static boolean isTuijian = false;
	
	public static GamAppInfo getInstance(Context ctx) {
		if (PatchProxy.isSupport(new Object[] {ctx}, null, changeQuickRedirect, true, 15048, new Class[] {Context.class},GamAppInfo.class)) 
			return (GamAppInfo) PatchProxy.accessDispatch(new Object[] {ctx}, null, changeQuickRedirect, true, 15048, new Class[] {Context.class},GamAppInfo.class);
		
		if (instance == null) {
			instance = new GamAppInfo(ctx);
		}
		return instance;
	}

	/**
	 * appContext is assigned before getAppDataInfo runs, because getBoolean opens the preferences
	 * through it.
	 */
	private GamAppInfo(Context ctx) {
		appContext = ctx;
		getAppDataInfo();
	}

	/**
	 * Reloads both flags from the preferences; a missing key reads as true, so on a fresh install
	 * both flags are true.
	 */
	public void getAppDataInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15049, new Class[0],Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15049, new Class[0],Void.TYPE);
			return;
		}
		isSavaImg = this.getBoolean("imagesave");
		isSavaImg = isSavaImg;
		isTuijian = this.getBoolean("tuijian");
		isTuijian = isTuijian;
	}

	/**
	 * A missing key defaults to true, while getInt and getLong default to 0 and getString defaults
	 * to an empty string.
	 */
	public boolean getBoolean(String key) {
		if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, false, 15050, new Class[] {String.class},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, false, 15050, new Class[] {String.class},Boolean.TYPE)).booleanValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		return userInfo.getBoolean(key, true);
	}

	public int getInt(String key) {
		if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, false, 15051, new Class[] {String.class},Integer.TYPE)) 
			return ((Integer) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, false, 15051, new Class[] {String.class},Integer.TYPE)).intValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		return userInfo.getInt(key, 0);
	}

	public String getString(String key) {
		if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, false, 15052, new Class[] {String.class},String.class)) 
			return (String) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, false, 15052, new Class[] {String.class},String.class);
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		return userInfo.getString(key, "");
	}

	public long getLong(String key) {
		if (PatchProxy.isSupport(new Object[] {key}, this, changeQuickRedirect, false, 15053, new Class[] {String.class},Long.TYPE)) 
			return ((Long) PatchProxy.accessDispatch(new Object[] {key}, this, changeQuickRedirect, false, 15053, new Class[] {String.class},Long.TYPE)).longValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		return userInfo.getLong(key, 0);
	}

	public boolean setBoolean(String key, boolean value) {
		// The boolean argument is passed to PatchProxy boxed as a Byte of 1 or 0 rather than as a
		// Boolean.
		if (PatchProxy.isSupport(new Object[] {key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15054, new Class[] {String.class, Boolean.TYPE},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15054, new Class[] {String.class, Boolean.TYPE},Boolean.TYPE)).booleanValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putBoolean(key, value);
		// commit writes synchronously and returns false if the write failed; every other setter
		// returns its result the same way.
		return editor.commit();
	}

	public boolean setInt(String key, int value) {
		if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, false, 15055, new Class[] {String.class, Integer.TYPE},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, false, 15055, new Class[] {String.class, Integer.TYPE},Boolean.TYPE)).booleanValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putInt(key, value);
		return editor.commit();
	}

	public boolean setString(String key, String value) {
		if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, false, 15056, new Class[] {String.class, String.class},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, false, 15056, new Class[] {String.class, String.class},Boolean.TYPE)).booleanValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putString(key, value);
		return editor.commit();
	}

	public boolean setLong(String key, long value) {
		if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, false, 15057, new Class[] {String.class, Long.TYPE},Boolean.TYPE)) 
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, false, 15057, new Class[] {String.class, Long.TYPE},Boolean.TYPE)).booleanValue();
		
		SharedPreferences userInfo = appContext.getSharedPreferences("gamonlinecmd",android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = userInfo.edit();
		editor.putLong(key, value);
		return editor.commit();
	}
}
