package com.telmerex.imusic.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.telmerex.imusic.controller.login.LoginUtils;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUploadUserInfo;

/**
 * Sign-in through the carrier's web single sign-on (UDB / UAC): the login page ends on an
 * "ssoLoginRes" address carrying a ticket, which is handed to the app's server to sign the user
 * in.
 */
public class UdbAndUac {
	/** 1 for a UDB account, 2 for a Tianyi (UAC) account. */
	public static int authType = 1;

	private UdbAndUac() {
	}

	/**
	 * The "ticket" parameter of the login result address, or "" when it has none.
	 */
	public static String uacGetTicket(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		try {
			String ticket = Uri.parse(url).getQueryParameter("ticket");
			if (!TextUtils.isEmpty(ticket)) {
				return ticket;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int index = url.indexOf("ticket=");
		if (index < 0) {
			return "";
		}
		String ticket = url.substring(index + "ticket=".length());
		int end = ticket.indexOf('&');
		return end >= 0 ? ticket.substring(0, end) : ticket;
	}

	/**
	 * Signs in with ticket: the server answers with the user, who becomes the current user.
	 */
	public static void uploadUserInfo(final Context context, int userType, String ticket, String mobile, String accessToken) {
		CmdUploadUserInfo cmd = new CmdUploadUserInfo();
		cmd.request.userType = userType;
		cmd.request.ticket = ticket;
		cmd.request.mobile = mobile;
		cmd.request.accessToken = accessToken;
		NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
			@Override
			public void networkEnd(Object output) {
				CmdUploadUserInfo result = (CmdUploadUserInfo) output;
				UserInfoManager.getInstance().setUserInfo(result.response.userInfo);
				AppUtils.showToastOK(context, "成功登录!");
				LoginUtils.userAuthorize(null);
			}

			@Override
			public void networkError(Object input, String code, String msg) {
				AppUtils.showToast(context, msg == null ? "服务器忙,请稍后再试!" : msg);
			}
		});
	}
}
