/*
 * Keeps one shared, cached list of local audio entries from DIYMusicScanHelper.getSystemMediaInfo
 * and hands it out. getAllMusicInfo(Context, boolean, Handler) rescans on the calling thread when
 * forced or when needUpdate is set. Otherwise it starts a background scan if the cache is empty
 * and returns the cache as it stands. getAllMusicInfo(Context) scans synchronously when the cache
 * is empty and returns a copy. A scan that returns null leaves the previous list in place.
 */
package com.telmerex.imusic.controller.diy.tools;

import android.content.Context;
import android.os.Handler;

import com.telmerex.net.imusic.element.DiyLocalMusic;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DiyMusicInfoManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Volatile so that a list swapped in by a background thread is seen by other threads; this
	 * code only replaces the reference, with a non-null list.
	 */
	private static volatile List<DiyLocalMusic> localMusicList = new ArrayList<DiyLocalMusic>();
	/**
	 * Public flag that makes the next getAllMusicInfo(Context, boolean, Handler) call rescan; that
	 * call clears it.
	 */
	public static boolean needUpdate = false;
	
	/**
	 * 扫描系统数据库获得音乐列表
	 * @param forceUpdate   强制更新
	 */
	public static ArrayList<DiyLocalMusic> getAllMusicInfo(final Context context, boolean forceUpdate,final Handler handler){
		if (PatchProxy.isSupport(new Object[]{context, new Byte(forceUpdate ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 16712, new Class[]{Context.class, Boolean.TYPE, Handler.class}, ArrayList.class)) {
			return (ArrayList) PatchProxy.accessDispatch(new Object[]{context, new Byte(forceUpdate ? (byte) 1 : (byte) 0), handler}, null, changeQuickRedirect, true, 16712, new Class[]{Context.class, Boolean.TYPE, Handler.class}, ArrayList.class);
		}
		if(context == null){
			return null;
		}
		if(forceUpdate || needUpdate){
			getMusicInfoFromSystemDB(context);
			needUpdate = false;
			// Returns the cached list itself, so callers share it; the cast needs the stored list
			// to be an ArrayList.
			return (ArrayList<DiyLocalMusic>) localMusicList;
		}else{
			if(localMusicList == null || localMusicList.size() == 0){
				// With an empty cache, the scan runs in the background and this call returns at
				// once, so its caller still gets the empty list; a later call sees the result.
				new Thread(){
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16709, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16709, new Class[0], Void.TYPE);
							return;
						}
						// Uses the same monitor as the synchronized getAllMusicInfo(Context) and
						// checks for an empty cache again inside it, so two threads do not both
						// scan.
						synchronized (DiyMusicInfoManager.class) {
						if(localMusicList == null || localMusicList.size() == 0){
							getMusicInfoFromSystemDB(context);							
						}		
						}
					};
				}.start();
				return (ArrayList<DiyLocalMusic>) localMusicList;
			}else{
				return (ArrayList<DiyLocalMusic>) localMusicList;
			}
		}
	}
	/**
	 * Blocks the caller for a scan when the cache is empty, then returns a new copy, so changes to
	 * the result leave the cache untouched.
	 */
	public static synchronized List<DiyLocalMusic> getAllMusicInfo(Context context){ // 获得全部音乐
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16711, new Class[]{Context.class}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16711, new Class[]{Context.class}, List.class);
		}
		if(localMusicList == null || localMusicList.size() == 0){
			getMusicInfoFromSystemDB(context);			
		}		
		List<DiyLocalMusic> retlist = new ArrayList<DiyLocalMusic>();
		if(localMusicList != null){
			retlist.addAll(localMusicList);
		}
		return retlist;
	}
	
	/**
	 * 从手机系统中扫描获得音频列表
	 */
	private static void getMusicInfoFromSystemDB(final Context context,final Handler handler){
		if (PatchProxy.isSupport(new Object[]{context, handler}, null, changeQuickRedirect, true, 16713, new Class[]{Context.class, Handler.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context, handler}, null, changeQuickRedirect, true, 16713, new Class[]{Context.class, Handler.class}, Void.TYPE);
			return;
		}
		// Scans on a new thread, then sends what=0 to handler once the scan ends, whether or not
		// the list was replaced; handler must not be null.
		new Thread(){
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16710, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16710, new Class[0], Void.TYPE);
					return;
				}
				getMusicInfoFromSystemDB(context);
				handler.sendEmptyMessage(0);
			};
		}.start();
	}

	
	/**
	 * 从系统扫描音乐显示
	 */
	private static void getMusicInfoFromSystemDB(final Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 16714, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 16714, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		// 从系统数据库扫描音乐
		List<DiyLocalMusic> list = DIYMusicScanHelper.getSystemMediaInfo(context, null, null, null);
		// A null result keeps the old cache, so a failed scan does not empty it.
		if(list != null){
			localMusicList = list;
		}
	}

}
