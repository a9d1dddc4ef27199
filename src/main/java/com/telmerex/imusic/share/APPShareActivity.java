package com.telmerex.imusic.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenberen.common.R;
import com.fenberen.iting.yxapi.YXShareUtil;
import com.telmerex.imusic.controller.diy.share.QQLogin;
import com.telmerex.imusic.controller.diy.share.WXShareUtil;
import com.telmerex.imusic.share.weibo.SinaWeiboV2;
import com.telmerex.imusic.utils.AppUtils;

import java.io.File;

/**
 * The share sheet for the app itself, a picture, a DIY picture or a web page. The extras say what
 * is shared: "shareType" (0 the app, 3 a picture, 4 a DIY picture, 5 a web page), "musicName"
 * (title), "content" (text or singer), "picPath" (local file or picture URL) and "webUrl". A tap
 * on a target hands the item to that platform's share helper and closes the sheet.
 */
public class APPShareActivity extends Activity implements View.OnClickListener {
	private static final int TYPE_APP = 0;
	private static final int TYPE_PICTURE = 3;

	private int mShareType;
	private String mTitle;
	private String mContent;
	private String mPicPath;
	private String mWebUrl;

	/** Opens the sheet for a resource or the app (resId <= 0). */
	public static void show(Context context, int shareType, long resId, int resType, String musicName, String singer) {
		Intent intent = intent(context, shareType, resId, musicName, singer, null);
		intent.putExtra("resType", resType);
		start(context, intent);
	}

	/** Opens the sheet for a picture (local file or URL) with a title and text. */
	public static void show(Context context, String title, String content, String picPath) {
		start(context, intent(context, TYPE_PICTURE, 0, title, content, picPath));
	}

	/** Opens the sheet for a picture of the given kind (4: DIY picture). */
	public static void show(Context context, int shareType, long resId, String singer, String musicName, String picUrl) {
		start(context, intent(context, shareType, resId, musicName, singer, picUrl));
	}

	private static Intent intent(Context context, int shareType, long resId, String title, String content, String picPath) {
		Intent intent = new Intent(context, APPShareActivity.class);
		intent.putExtra("shareType", shareType);
		intent.putExtra("resId", resId);
		intent.putExtra("musicName", title);
		intent.putExtra("content", content);
		intent.putExtra("picPath", picPath);
		return intent;
	}

	private static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diy_share_popup2);
		Intent intent = getIntent();
		mShareType = intent.getIntExtra("shareType", TYPE_APP);
		mTitle = intent.getStringExtra("musicName");
		mContent = intent.getStringExtra("content");
		mPicPath = intent.getStringExtra("picPath");
		mWebUrl = intent.getStringExtra("webUrl");
		if (TextUtils.isEmpty(mTitle)) {
			mTitle = getString(R.string.app_name);
		}
		if (TextUtils.isEmpty(mContent)) {
			mContent = mTitle;
		}
		int[] items = {R.id.layout_wechat, R.id.layout_friends, R.id.layout_qq, R.id.layout_qzone,
				R.id.layout_weibo, R.id.layout_yixin, R.id.layout_yixin_friends};
		for (int id : items) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.diy_share_cancel).setOnClickListener(this);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private boolean isLocalPicture() {
		return !TextUtils.isEmpty(mPicPath) && new File(mPicPath).exists();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		boolean local = isLocalPicture();
		String url = mWebUrl;
		String text = TextUtils.isEmpty(url) ? mContent : mContent + " " + url;
		if (id == R.id.layout_wechat || id == R.id.layout_friends) {
			boolean friends = id == R.id.layout_friends;
			if (local && TextUtils.isEmpty(url)) {
				WXShareUtil.shareLocalImage(this, mPicPath, friends);
			} else if (!TextUtils.isEmpty(url)) {
				WXShareUtil.shareUrl(this, mTitle, mContent, mPicPath, url, friends);
			} else {
				AppUtils.showToast(this, "暂不支持分享此内容到微信");
			}
		} else if (id == R.id.layout_qq) {
			if (local && TextUtils.isEmpty(url)) {
				new QQLogin(this, null).shareLocalImage(mTitle, mContent, mPicPath);
			} else {
				new QQLogin(this, null).shareMessage(this, mTitle, mContent, mPicPath, url);
			}
		} else if (id == R.id.layout_qzone) {
			if (local) {
				new QQLogin(this, null).shareLocalImageToQzone(mTitle, mContent, mPicPath, url);
			} else {
				new QQLogin(this, null).shareMessageToQzone(this, mTitle, mContent, mPicPath, url);
			}
		} else if (id == R.id.layout_weibo) {
			SinaWeiboV2.toShare(this, text, local ? mPicPath : null);
		} else if (id == R.id.layout_yixin || id == R.id.layout_yixin_friends) {
			int scene = id == R.id.layout_yixin_friends ? 1 : 0;
			if (local && TextUtils.isEmpty(url)) {
				YXShareUtil.sharePicture(this, mPicPath, scene);
			} else if (!TextUtils.isEmpty(url)) {
				YXShareUtil.shareAlbum(this, url, mTitle, mContent, mPicPath, scene);
			} else {
				AppUtils.showToast(this, "暂不支持分享此内容到易信");
			}
		}
		finish();
	}
}
