/*
 * Routes a VIP entry request to one of three screens, based on login state and the VIP type that
 * UserInfoManager reports. The chosen screen is launched from the given context.
 */
package com.telmerex.imusic.controller.vip;

import android.content.Context;
import android.content.Intent;

import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.UserInfo;

/**
 * i听会员入口（爱音乐版本的入口为 IMusicMemberCenterActivity.startVipActivity）：
 * 未登录去登录；已是i听会员(itingVip 1)进会员中心；否则进开通(收银台)页面。
 */
public class VipMainActivity {
    /** 来源标记，传给会员中心 */
    public static final String VIP_FROM_EXTRA = "vip_from";

    public static void startVipActivity(Context context, String params) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // A missing user, a null account id, or an id of zero or below all count as logged out.
        if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
            Intent intent = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity; the
            // other branch sets the same flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (UserInfoManager.getInstance().getVipType() == UserInfoManager.VIP_LIGHT) {
            Intent intent = new Intent(context, MemberCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null params value adds no extra, so the member center reads no source tag.
            if (params != null) {
                intent.putExtra(VIP_FROM_EXTRA, params);
            }
            context.startActivity(intent);
        } else {
            VipPaymentActivity.startVipPaymentAcitivity(context);
        }
    }
}
