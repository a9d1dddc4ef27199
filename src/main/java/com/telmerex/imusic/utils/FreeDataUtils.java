package com.telmerex.imusic.utils;

import android.content.Context;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.NetworkUtil;

/**
 * Tells the user, once per run and kind of media, that playing over the mobile network is free of
 * data charges (the signed-in user's "iting4G" service).
 */
public class FreeDataUtils {
	private static FreeDataUtils instance;

	private boolean musicToastShown = false;
	private boolean mvToastShown = false;
	private boolean ksongToastShown = false;

	private FreeDataUtils() {
	}

	public static synchronized FreeDataUtils getInstance() {
		if (instance == null) {
			instance = new FreeDataUtils();
		}
		return instance;
	}

	/**
	 * True on the mobile network for a signed-in user of the iTing app with the free-data service.
	 */
	private boolean isFreeDataActive(Context context) {
		if (context == null || !AppUtil.isITingApp(context)) {
			return false;
		}
		if (!NetworkUtil.isNetworkConnectivity(context) || NetworkUtil.isWifiConnectivity(context)) {
			return false;
		}
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
			return false;
		}
		return NetConfig.getIntConfig("iting4G", 0) == 1;
	}

	public void showPlayMusicFreeDataToast(Context context) {
		if (!musicToastShown && isFreeDataActive(context)) {
			musicToastShown = true;
			AppUtils.showToast(context, "免流量播放中");
		}
	}

	public void showPlayMVFreeDataToast(Context context) {
		if (!mvToastShown && isFreeDataActive(context)) {
			mvToastShown = true;
			AppUtils.showToast(context, "免流量观看中");
		}
	}

	public void showKsongFreeDataToast(Context context) {
		if (!ksongToastShown && isFreeDataActive(context)) {
			ksongToastShown = true;
			AppUtils.showToast(context, "K歌免流量中");
		}
	}
}
