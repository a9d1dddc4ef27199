/*
 * Wraps the NetStat statistics library so app code can report initialization, page resume and
 * pause, exit and named events without touching it directly. init must run first; it reads the app
 * id resource and the "uploadQAS" config, stores that state in preferences, and starts NetStat
 * only when the state is non-zero. Every other call rechecks useQAS, so a disabled config silences
 * reporting without a new init. The static initialized flag keeps initialization to one run until
 * setIsInit clears it. Most reporting calls start a new thread per call, so callers never wait on
 * NetStat.
 */
package com.telmerex.imusic.utils;

import android.content.Context;
import android.util.Log;

import com.eshore.network.stat.NetStat;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class QASUtil {
	
	/**
	 * When this is set and PatchProxy.isSupport accepts the call, each method runs
	 * PatchProxy.accessDispatch in its first branch instead of its own body; otherwise the body
	 * below runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set by the first initNetStat run under the class lock; setIsInit writes it without that
	 * lock.
	 */
	private static boolean initialized = false;

	private QASUtil(){}
	
	/**
	 * "uploadQAS" is reread on every call, so a config change applies to the next event. Only the
	 * value 0 or a value that is not a number disables, and a missing key counts as "1".
	 */
	public static boolean useQAS(){
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12250, new Class[0], Boolean.TYPE)){
		return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12250, new Class[0], Boolean.TYPE)).booleanValue();
		}
		try {
			if(Integer.parseInt(NetConfig.getStringConfig("uploadQAS", "1")) == 0){
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return true;
	}
	
    /**
     * With fromService true, initialization runs on a new thread and this returns at once;
     * otherwise it runs on the caller's thread. Either way NetStat gets the application context,
     * not the context passed in. A null context returns without doing anything.
     */
    public static void init(Context context,boolean fromService) {
    	if (PatchProxy.isSupport(new Object[] { context, new Byte(fromService?(byte)1:(byte)0) }, null, changeQuickRedirect, true, 12251, new Class[] { Context.class, Boolean.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context, new Byte(fromService?(byte)1:(byte)0) }, null, changeQuickRedirect, true, 12251, new Class[] { Context.class, Boolean.TYPE }, Void.TYPE);
		} else {
    		if(context == null){
    			return;
    		}
    		try {
    			final Context appContext = context.getApplicationContext();
    			if(fromService){
    				new Thread(){
    					public void run() {
    						if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 12246, new Class[] { }, Void.TYPE)) {
    							PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 12246, new Class[] { }, Void.TYPE);
    						} else {
    							try {
    								QASUtil.initNetStat(appContext);
    							} catch (Exception e) {
    								e.printStackTrace();
    							}
    						}
    					};
    				}.start();
    			}else{
    				QASUtil.initNetStat(appContext);
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    }
    
    @SuppressWarnings("deprecation")
	private static void initNetStat(Context context){
    	if (PatchProxy.isSupport(new Object[] { context }, null, changeQuickRedirect, true, 12252, new Class[] { Context.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { context }, null, changeQuickRedirect, true, 12252, new Class[] { Context.class }, Void.TYPE);
		} else {
    		try {
        		// The check and the set share one lock, so two init calls that overlap, for
        		// example one from a service thread and one from the caller, start NetStat once.
        		synchronized (QASUtil.class) {
        			if(context == null || initialized){
        				return;
        			}
        			// The flag is set before any parsing, so if a later step throws, it stays true
        			// and later init calls do nothing until setIsInit(false).
        			initialized = true;
        		}
        		// A non-numeric app id, "uploadQAS" or "uploadQASPeriod" value throws here or just
        		// below, and the outer catch skips both storing the state and NetStat.init.
        		// useQAS, by contrast, answers false for such a value.
        		final short appId = Short.parseShort(context.getResources().getString(R.string.qas_app_id));
        		int qasState = Integer.parseInt(NetConfig.getStringConfig("uploadQAS", "1"));
        		int qasPeroid = Integer.parseInt(NetConfig.getStringConfig("uploadQASPeriod", "0"));
        		// Stored before the check, so a state of 0 is persisted as well.
        		SharedPreferencesUtil.setConfig(context, "imusic", "qastate_property", qasState);
        		if (qasState != 0){
    				try {
    					Log.d("QASUtil", "QAS init ...");
    					NetStat.init(context, appId, 1031, 0, 0);
    					NetStat.onError(context);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    			}
        	} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
    }
    
    /**
     * The config is read on the new thread, not the caller's, so no call here blocks on it.
     */
    public static void onResumePage(){
    	if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12254, new Class[] { }, Void.TYPE)) {
    		PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12254, new Class[] { }, Void.TYPE);
    	}else {
    		new Thread(){
    			public void run() {
    				if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 12247, new Class[] { }, Void.TYPE)) {
    					PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 12247, new Class[] { }, Void.TYPE);
        		} else if(useQAS()){
					NetStat.onResumePage();
				}
    			};
    		}.start();
		}
    }
	public static void onPausePage(final String pageName) {
		if (PatchProxy.isSupport(new Object[] { pageName }, null, changeQuickRedirect, true, 12255, new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { pageName }, null, changeQuickRedirect, true, 12255, new Class[] { String.class }, Void.TYPE);
    	}else {
    		new Thread(){
        		public void run() {
        			if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 12248, new Class[] { }, Void.TYPE)) {
    					PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 12248, new Class[] { }, Void.TYPE);
        			} else if(useQAS()){
        				NetStat.onPausePage(pageName);
        			}
        		};
        	}.start();
		}
	}

	/**
	 * Unlike the page and event calls, this runs on the caller's thread.
	 */
	public static void onExit() {
		if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12256, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12256, new Class[] { }, Void.TYPE);
    	}else if(useQAS()){
			Log.d("QASUtil", "QAS exit ...");
			NetStat.exit();
		}
	}
	
	/**
	 * The arguments are final so the anonymous thread can read them. With reporting disabled, each
	 * call still starts a thread that then does nothing.
	 */
	public static void onEvent(final String eventId,final String eventName,final String eventLabel) {
		if (PatchProxy.isSupport(new Object[] {eventId, eventName, eventLabel}, null, changeQuickRedirect, true, 12257, new Class[] {String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {eventId, eventName, eventLabel}, null, changeQuickRedirect, true, 12257, new Class[] {String.class, String.class, String.class}, Void.TYPE);
    	}else {
    		new Thread(){
        		public void run() {
        			if (PatchProxy.isSupport(new Object[] { }, this, changeQuickRedirect, false, 12249, new Class[] { }, Void.TYPE)) {
    					PatchProxy.accessDispatch(new Object[] { }, this, changeQuickRedirect, false, 12249, new Class[] { }, Void.TYPE);
        			} else if(useQAS()){
        				Log.d("QASUtil", "QAS onEvent ...");
        				NetStat.onEvent(eventId, eventName, eventLabel);
        			}
        		};
        	}.start();
		}
	}
	
	/**
	 * Each start method sends onEvent a fixed event id, with the same text as both event name and
	 * label.
	 */
	public static void startOnline() {
		if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12258, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12258, new Class[] { }, Void.TYPE);
    	}else {
    		onEvent("0040020001","进入在线","进入在线");
		}
	}
	
	public static void startTaogedan() {
		if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12261, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12261, new Class[] { }, Void.TYPE);
    	}else {
    		onEvent("0040020003","进入淘歌单","进入淘歌单");
		}
	}

	public static void startMyself() {
		if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12260, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12260, new Class[] { }, Void.TYPE);
    	}else {
    		onEvent("0040020004","进入我的","进入我的");
		}
	}

	public static void startSearch() {
		if (PatchProxy.isSupport(new Object[] { }, null, changeQuickRedirect, true, 12259, new Class[] { }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { }, null, changeQuickRedirect, true, 12259, new Class[] { }, Void.TYPE);
    	}else {
    		onEvent("0040020002","进入搜索","进入搜索");
		}
	}
	
	public static void startRing() {
	}

	public static void startMore() {
	}
	
	/**
	 * Passing false lets the next init run initNetStat in full again.
	 */
	public static void setIsInit(boolean isInit) {
		QASUtil.initialized = isInit;
	}
}
