/*
 * Reads the boolean stored under "isWiFiOnly" in the "imusic" preferences through
 * SharedPreferencesUtil, and serves the cached value afterwards from a lazily created singleton.
 */
package com.telmerex.net.util;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SettingManager {
    public static ChangeQuickRedirect changeQuickRedirect;
	public static final String SETTINGS_IS_WIFI_ONLY = "isWiFiOnly";
	private final String tag = "imusic";

	private boolean wifiInited = false;
	private boolean isWifiOnlyValue = false;

	/**
	 * The first call loads the flag, defaulting to false, and sets wifiInited. Later calls ignore
	 * context and never reread storage, so a value saved after that first call is not seen by this
	 * instance.
	 */
	public boolean getNetworkCheck(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18275, new Class[]{Context.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18275, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		if (!wifiInited) {
			isWifiOnlyValue = SharedPreferencesUtil.getBooleanConfig(context, this.tag,SETTINGS_IS_WIFI_ONLY, false);

			wifiInited = true;
		}
		return isWifiOnlyValue;

	}


    public static SettingManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18276, new Class[0], SettingManager.class)) {
            return (SettingManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18276, new Class[0], SettingManager.class);
        }
		if(instance == null) {
			instance = new SettingManager();
		}
		return instance;

	}
	
	private static SettingManager instance;
}
