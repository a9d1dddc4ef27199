/*
 * Keeps one instance per integer type in a shared map. On syncExecute it fetches the logged-in
 * user's home page and posts the reply on the default EventBus; UserInfoFragment has an
 * onEventMainThread method taking that command type.
 */
package com.telmerex.imusic.controller.homeview;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserHomePage;
import com.telmerex.net.imusic.element.UserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页公共数据同步：登录状态变化后重新获取当前用户的主页信息，结果通过EventBus发给显示它的页面
 */
public class HomeCommontService {
	private static final Map<Integer, HomeCommontService> instances = new HashMap<Integer, HomeCommontService>();
	private final int type;

	private HomeCommontService(int type) {
		this.type = type;
	}

	/**
	 * Synchronized so that two threads asking for the same type get the same instance.
	 */
	public static synchronized HomeCommontService getInstance(int type) {
		HomeCommontService service = instances.get(type);
		if (service == null) {
			service = new HomeCommontService(type);
			instances.put(type, service);
		}
		return service;
	}

	/**
	 * 同步当前登录用户的主页信息
	 */
	public void syncExecute() {
		UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
		// With no user or an empty memberId, no request is sent and nothing is posted.
		if (userInfo == null || TextUtils.isEmpty(userInfo.memberId)) {
			return;
		}
		Context context = ImusicApplication.getInstence();
		CmdGetUserHomePage cmd = new CmdGetUserHomePage();
		cmd.request.memberId = userInfo.memberId;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object obj) {
				// Any other reply object is dropped without a post.
				if (obj instanceof CmdGetUserHomePage) {
					EventBus.getDefault().post(obj);
				}
			}
		});
	}
}
