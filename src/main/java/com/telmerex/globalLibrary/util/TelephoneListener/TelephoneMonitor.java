/*
 * Creates call-state listeners from phone.properties entries, each mapping a class name to a
 * comma-separated list of types. Every PhoneListener subclass whose list holds the requested type
 * or "*" is instantiated and registered. Configuration is merged from a classpath resource, then
 * the app's assets, then the external storage root, with later sources overwriting the same keys.
 * The merged map is cached in a static map. Each registration first unregisters and clears all
 * current listeners, so only one type's set is active at a time.
 */
package com.telmerex.globalLibrary.util.TelephoneListener;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 电话监听器 
 */   

// 扩展电话监听器：1 实现PhoneListener接口并在它的相应方法内处理自己的逻辑；2 将该类在配置文件phone.properties中配置，key为类全名，value为注册的类型，多个用逗号隔开，*为全部都注册
public final class TelephoneMonitor {
	public static ChangeQuickRedirect changeQuickRedirect;
	/** 所有电话监听器 **/
	private static ArrayList<PhoneListener> listeners = new ArrayList<PhoneListener>();

	/**
	 * 注册电话监听器
	 * @param context 
	 * @param type
	 * @param handler
	 */   
	public static void registTelephoneListener(Context context, String type, Handler handler) {
        if (PatchProxy.isSupport(new Object[]{context, type, handler}, null, changeQuickRedirect, true, 2708, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, type, handler}, null, changeQuickRedirect, true, 2708, new Class[]{Context.class, String.class, Handler.class}, Void.TYPE);
            return;
        }
		loadConfig(context);   
		// Clearing first keeps repeated calls from stacking duplicate listeners.
		unregisTelephoneListener(context);
		if (listenerConfigs == null || listenerConfigs.isEmpty()) return;
		for (Map.Entry<String, List<String>> entry : listenerConfigs.entrySet()) {//*为全部都注册
			List<String> values = entry.getValue();//多个以逗号分隔
			// Entries are not trimmed: "0,2" matches type "2", but "0, 2" stores " 2" and does
			// not.
			if(values.contains("*") || values.contains(type)){
				try {   
					// The class is looked up without being initialized, and classes that are not
					// PhoneListener subclasses are skipped quietly.
					Class<?> listenerClass = Class.forName(entry.getKey(), false, TelephoneMonitor.class.getClassLoader());
					if (!PhoneListener.class.isAssignableFrom(listenerClass)) {
						continue;
					}
					// A listener needs a public no-argument constructor. A failure here or in
					// regist is caught per entry, so the other entries still register, and the
					// failed listener is not added.
					PhoneListener phoneListener = listenerClass.asSubclass(PhoneListener.class).newInstance();
					phoneListener.setHandler(handler);
					phoneListener.regist(context);
					listeners.add(phoneListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 读取配置文件
	 * @param context
	 */   
	private static void loadConfig(Context context) {  
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2709, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2709, new Class[]{Context.class}, Void.TYPE);
            return;
        }
		if(listenerConfigs == null){
			listenerConfigs = new HashMap<String, List<String>>();
		}
		
		// Once the map is filled, the files are not read again; an empty result is retried on
		// every call.
		if (!listenerConfigs.isEmpty()) return;
		try {
	        //read from package
			InputStream in = TelephoneMonitor.class.getClassLoader().getResourceAsStream("com/telmerex/globalLibrary/util/TelephoneListener/phone.properties");
			if (in != null) {
				loadProperties(in);
				in.close();
			}
			 //read from assets
			if(Arrays.asList(context.getAssets().list("")).contains("phone.properties")){
	    	    InputStream is_assets = context.getAssets().open("phone.properties");
	    	    loadProperties(is_assets);
	    	    is_assets.close();
			}
		    //read from sdcard
		    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		    	String path = Environment.getExternalStorageDirectory().getPath();
		    	// Joins the root and file name with one slash, e.g. /storage/emulated/0 becomes
		    	// /storage/emulated/0/phone.properties.
		    	path += path.endsWith("/") ? "phone.properties" : "/phone.properties";
		    	if(new File(path).exists()){
		    		InputStream is_sdcard = new FileInputStream(path);
			    	loadProperties(is_sdcard);
			    	is_sdcard.close();
				}
		    }
		    
		    
		} catch (IOException e) {
			// An IOException stops the remaining sources from being read, but entries already
			// loaded are kept.
			e.printStackTrace();
		}
	}
	
	private static void loadProperties(InputStream in){
        if (PatchProxy.isSupport(new Object[]{in}, null, changeQuickRedirect, true, 2710, new Class[]{InputStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{in}, null, changeQuickRedirect, true, 2710, new Class[]{InputStream.class}, Void.TYPE);
            return;
        }
		if(in == null) return;
		Properties properties = new Properties();   
		try {
			properties.load(in);
			for (@SuppressWarnings("rawtypes")
			Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = properties.getProperty(key);
				// A value of "*" becomes the one-element list ["*"], which
				// registerTelephoneListener treats as matching every type.
				List<String> list = Arrays.asList(value.split(","));
				listenerConfigs.put(key,list);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/** 所有电话监听器的配置信息 **/   

	private static Map<String,List<String>> listenerConfigs;

	/**
	 * 反注册电话监听器
	 * @param context 
	 */   
	public static void unregisTelephoneListener(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2711, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2711, new Class[]{Context.class}, Void.TYPE);
            return;
        }
		// The list is created with the class, so in practice only the empty check stops this
		// early.
		if (listeners == null || listeners.isEmpty()) return;
		for (PhoneListener phoneListener : listeners) {
			phoneListener.unregist(context);
		}
		listeners.clear();
	}
	
	private TelephoneMonitor(){}
}
