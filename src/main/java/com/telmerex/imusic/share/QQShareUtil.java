package com.telmerex.imusic.share;

import android.app.Activity;
import android.os.Bundle;

import com.telmerex.imusic.controller.diy.share.QQLogin;
import com.telmerex.imusic.utils.AppUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ and Qzone shares of songs and albums from the share menu. Album (link) shares go through
 * QQLogin's link share; a song share to QQ friends is sent as an audio card (req_type 2) with its
 * stream URL, through the same QQ instance.
 */
public class QQShareUtil {
	private static final int REQ_TYPE_AUDIO = 2;

	public static void shareMusic(final Activity activity, String title, String singer, String picUrl, String url,
			String musicUrl) {
		QQLogin login = new QQLogin(activity, null);
		if (login.mTencent == null) {
			AppUtils.showToast(activity, "暂不支持QQ分享");
			return;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", REQ_TYPE_AUDIO);
		params.putString("title", title);
		params.putString("summary", singer);
		params.putString("targetUrl", url);
		params.putString("imageUrl", picUrl);
		params.putString("audio_url", musicUrl);
		login.mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				AppUtils.showToast(activity, "分享成功");
			}

			@Override
			public void onError(UiError error) {
				AppUtils.showToast(activity, "分享失败：" + error.errorMessage);
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public static void shareMusicToQzone(Activity activity, String title, String singer, String picUrl, String url,
			String musicUrl) {
		new QQLogin(activity, null).shareMessageToQzone(activity, title, singer, picUrl, url);
	}

	public static void shareAlbum(Activity activity, String title, String singer, String picUrl, String url) {
		new QQLogin(activity, null).shareMessage(activity, title, singer, picUrl, url);
	}

	public static void shareAlbumToQzone(Activity activity, String title, String singer, String picUrl, String url) {
		new QQLogin(activity, null).shareMessageToQzone(activity, title, singer, picUrl, url);
	}
}
