package com.telmerex.imusic.controller.diy.tools;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.fenberen.imusicdiy.R;

import java.util.HashMap;

/**
 * The share sheet of DIY works and lyric posters: WeChat friends and timeline, QQ and Qzone,
 * Weibo, Yixin friends and timeline. A tap is handed to the caller's listener, which tells the
 * targets apart by view id (R.id.layout_*). An image share (isImageShare) leaves out Qzone unless
 * params names "layout_qzone". shareType tells the calling page (1 published work, 3 lyric poster).
 */
public class DiySharePopup2 extends Dialog {

	public DiySharePopup2(Activity activity, boolean isImageShare, int shareType, View.OnClickListener listener) {
		this(activity, isImageShare, shareType, listener, null);
	}

	public DiySharePopup2(Activity activity, boolean isImageShare, int shareType, View.OnClickListener listener,
			HashMap<String, String> params) {
		super(activity);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.diy_share_popup2);
		setCanceledOnTouchOutside(true);
		int[] items = {R.id.layout_wechat, R.id.layout_friends, R.id.layout_qq, R.id.layout_qzone,
				R.id.layout_weibo, R.id.layout_yixin, R.id.layout_yixin_friends};
		for (int id : items) {
			findViewById(id).setOnClickListener(listener);
		}
		if (isImageShare && (params == null || !params.containsKey("layout_qzone"))) {
			findViewById(R.id.layout_qzone).setVisibility(View.GONE);
		}
		findViewById(R.id.diy_share_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
}
