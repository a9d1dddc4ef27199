/*
 * Decides whether to prompt a logged-in user to claim the zero-cost flow package, or a user who is
 * not logged in to log in, and shows the matching dialog. Remote config from NetConfig supplies
 * the dialog text, the order URL and feature switches. Per-device shared preferences under
 * "zero_flow_package_config" hold how often and when each prompt was last shown. The two public
 * entry points, showDialogAfterAuthIfEnable and showDialogAfterLoginIfEnable, check eligibility
 * and throttling, then call showOrderDialog or showLoginDialog. The order dialog's OK button leads
 * through jumpToH5, getOrderFragment and buildOrderUrl to a web page fragment.
 */
package com.telmerex.imusic.controller.zeroflowpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.DESUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 0元定向流量包领取提醒弹窗
 */
public class ZeroFlowPackageUtil {
    /**
     * Static, so every instance shares it: a second instance will not open another order dialog
     * while the one it references is still showing. The dismiss listener clears it.
     */
    public static WeakReference<Dialog> sWeakRefDialog = null;
    /**
     * Set to true right after the order dialog is shown and back to false when that dialog is
     * dismissed.
     */
    public static boolean isDialogShowing = false;
    
    private Context context = null;
    /** 登录提示弹窗的id */
    private static String loginDialogId = null;
    /**
     * Filled by loadConfig from remote config, with built-in defaults when the config is missing
     * or malformed.
     */
    private String titleText = null;
    private String contentText = null;
    /**
     * Taken from the "zeroFlowPackageUrl" config with no default. canOrder only allows ordering
     * when this is non-empty and starts with "http".
     */
    private String orderUrl = null;
    
    private String logTag = "ZeroFlowPackageUtil";
    private boolean logEnabled = true;
    
    /**
     * Loads the config at construction time, so the text and URL reflect the config as it stands
     * when this instance is created.
     */
    public ZeroFlowPackageUtil(Context context) {
        this.context = context;
        loadConfig();
    }
    
    private void loadConfig() {
        try {
            // The config value is expected as "title#content". A value without '#' leaves both
            // fields null, so the defaults below apply.
            String zeroFlowPackageContent = NetConfig.getStringConfig("zeroFlowPackageContent", "");
            if (zeroFlowPackageContent != null && zeroFlowPackageContent.contains("#")) {
                String[] arr = zeroFlowPackageContent.split("#");
                // Only the first two pieces are used. For "A#B#C", titleText is "A", contentText
                // is "B", and "C" is ignored.
                if (arr != null && arr.length > 1) {
                    titleText = arr[0];
                    contentText = arr[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Also covers an empty piece, for example "#body", which yields an empty title and so gets
        // the default title.
        if (TextUtils.isEmpty(titleText)) {
            titleText = "恭喜您，您符合爱听免流量资格！";
        }
        if (TextUtils.isEmpty(contentText)) {
            contentText = "即日起，中国电信用户需领取爱听0元定向流量包才能正常使用免流量业务，请尽快前往领取。";
        }
        orderUrl = NetConfig.getStringConfig("zeroFlowPackageUrl", "");
    }

    /**
     * 是否可以显示领取流量包弹窗
     */
    private boolean canShowOrderDialog() {
        boolean canShow = false;
        int orderDialogShowTimes = 0;
        String lastOrderDialogShowDate = null;
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The show count is read only for an 11-digit number starting with '1'. For any other user
        // it stays 0, which passes the count limit.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile.length() == 11 && userInfo.mobile.startsWith("1")) {
            orderDialogShowTimes = SharedPreferencesUtil.getIntConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "order_dialog_show_times_" + userInfo.mobile, 0);
        }
        logDebug("orderDialogShowTimes=" + orderDialogShowTimes);
        final int maxDialogShowTimes = 10;
        // Each shown order dialog increments the stored count in recordOrderDialogShown. Once the
        // count reaches 10, this prompt never appears again for that number.
        if (orderDialogShowTimes < maxDialogShowTimes) {
            // The date key is the prefix with the mobile number appended directly, with no
            // underscore. It is a different key from the count key.
            lastOrderDialogShowDate = SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "order_dialog_show_date" + userInfo.mobile, "");
            logDebug("lastOrderDialogShowDate=" + lastOrderDialogShowDate);
            if (TextUtils.isEmpty(lastOrderDialogShowDate)) {
                canShow = true;
            } else {
                long n1 = 0;
                long n2 = 0;
                String currentDate = getCurrentDateString();
                // If either date string is not all digits, or toDays throws, that day number stays
                // 0. The difference is then measured against day 0.
                if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(lastOrderDialogShowDate)) {
                    try {
                        if (TextUtils.isDigitsOnly(currentDate)) {
                            n1 = toDays(currentDate);
                        }
                        if (TextUtils.isDigitsOnly(lastOrderDialogShowDate)) {
                            n2 = toDays(lastOrderDialogShowDate);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    final int minShowInterval = 5;
                    // With day numbers 100 (last shown) and 105 (today), the difference is 5, so
                    // the dialog may show again. At 104 it may not.
                    if (Math.abs(n1 - n2) >= minShowInterval) {
                        canShow = true;
                    }
                }
            }
        }
        logDebug("canShowOrderDialog=" + canShow);
        return canShow;
    }

    /**
     * yyyyMMdd 转为距 1970-01-01 的天数，两个日期相减即相差的天数（跨月也对）
     */
    private static long toDays(String yyyyMMdd) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            // Both dates are parsed in UTC, so each maps to an exact midnight. Dividing by the
            // milliseconds per day then gives whole day numbers whose difference is the
            // calendar-day gap, even across month ends.
            format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            return format.parse(yyyyMMdd).getTime() / (24L * 60 * 60 * 1000);
        } catch (java.text.ParseException e) {
            // Rethrown as NumberFormatException so the callers' existing catch handles unparseable
            // dates.
            throw new NumberFormatException(yyyyMMdd);
        }
    }

    /**
     * 是否可以显示登录窗口<br>
     * 上次提醒日期与当前日期相差5天以上，才可以提醒
     */
    private boolean canShowLoginDialog() {
        boolean canShow = false;
        // Unlike the order dialog's keys, this key is not tied to a mobile number. The 5-day
        // throttle applies to the device as a whole, and there is no show-count limit.
        String lastDate = SharedPreferencesUtil.getStringConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "login_dialog_show_date", "");
        logDebug("lastDate=" + lastDate);
        if (TextUtils.isEmpty(lastDate)) {
            canShow = true;
        } else {
            long n1 = 0;
            long n2 = 0;
            String currentDate = getCurrentDateString();
            if (!TextUtils.isEmpty(currentDate) && !TextUtils.isEmpty(lastDate)) {
                try {
                    if (TextUtils.isDigitsOnly(currentDate)) {
                        n1 = toDays(currentDate);
                    }
                    if (TextUtils.isDigitsOnly(lastDate)) {
                        n2 = toDays(lastDate);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                final int minShowInterval = 5;
                if (Math.abs(n1 - n2) >= minShowInterval) {
                    canShow = true;
                }
            }
        }
        logDebug("canShowLoginDialog=" + canShow);
        return canShow;
    }
    
    /**
     * 是否可以领取：需要打开功能，爱听4G客户端，有地址配置
     */
    private boolean canOrder() {
        // All three switches must hold: the app is the iTing app, "zeroFlowPackageSwitch" is 1,
        // and "iting4G" is 0. Missing config values default to 0, which fails the switch check.
        if (AppUtil.isITingApp(context) 
                && NetConfig.getIntConfig("zeroFlowPackageSwitch", 0) == 1
                && NetConfig.getIntConfig("iting4G", 0) == 0) {
            if (!TextUtils.isEmpty(orderUrl) && orderUrl.startsWith("http")) {
                logDebug("canOrder=true");
                return true;
            }
        }
        logDebug("canOrder=false");
        return false;
    }
    
    /**
     * 是否已经登录：只要登录了都可以
     */
    private boolean isLogin() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // loginAccountId is a boxed value, so it is null-checked before the comparison to avoid an
        // unboxing exception.
        if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
            logDebug("isLogin=true");
            return true;
        } 
        logDebug("isLogin=false");
        return false;
    }
    
    /**
     * 是否是电信用户
     */
    private boolean isTelecomUser() {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // A user counts as telecom only when mobileSource is 0 and the stored number looks like an
        // 11-digit mobile starting with '1'.
        if (userInfo != null && userInfo.mobileSource == 0 
                && !TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile.length() == 11 && userInfo.mobile.startsWith("1")) {
            logDebug("isTelecomUser=true");
            return true;
        }
        logDebug("isTelecomUser=false");
        return false;
    }
    
    /**
     * 是否是爱听会员
     */
    private boolean isITingVipOrDiamondMember() {
        // Member type 2, or the remote "itingVip" flag set to 1, marks the user as a member.
        // Members never see either prompt.
        boolean imusicVip = UserInfoManager.getInstance().getMemberType() == 2;
        if (imusicVip || NetConfig.getIntConfig("itingVip", 0) == 1) {
            logDebug("isITingVipOrDiamondMember=true");
            return true;
        }
        logDebug("isITingVipOrDiamondMember=false");
        return false;
    }
    
    /**
     * 授权后是否需要弹窗提醒提示领取
     */
    public void showDialogAfterAuthIfEnable() {
        // After authorization, a logged-in user may get the order prompt, while one who is not
        // logged in may instead be asked to log in. Each path is throttled separately.
        if (canOrder() && isTelecomUser() && !isITingVipOrDiamondMember()) {
            if (isLogin()) {
                if (canShowOrderDialog()) {
                    showOrderDialog();
                }
            } else if (canShowLoginDialog()) {
                showLoginDialog();
            }
        }
    }
    
    /**
     * 登录后是否需要弹窗提醒提示领取
     */
    public void showDialogAfterLoginIfEnable() {
        // After login, only the order prompt is considered. Its count and date throttling still
        // apply.
        if (canOrder() && isTelecomUser() && isLogin() && !isITingVipOrDiamondMember()) {
            if (canShowOrderDialog()) {
                showOrderDialog();
            }
        }
    }
    
    /**
     * 显示领取流量包窗口
     */
    private void showOrderDialog() {
        try {
            // Skips showing when the shared dialog is still referenced and visible, which avoids
            // stacking duplicates.
            if (sWeakRefDialog == null || sWeakRefDialog.get() == null || !sWeakRefDialog.get().isShowing()) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!activity.isFinishing() && !activity.isRestricted()) {
                        ZeroFlowPackageOrderDialog customDiaLog = new ZeroFlowPackageOrderDialog(context);
                        // Resets the shared static state on dismiss so a later call may show the
                        // dialog again.
                        customDiaLog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isDialogShowing = false;
                                sWeakRefDialog = null;
                            }
                        });
                        sWeakRefDialog = new WeakReference<>(customDiaLog);
                        customDiaLog.setTitleText(titleText);
                        customDiaLog.setContentText(contentText);
                        customDiaLog.setOnOkClickListener(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                try {
                                    jumpToH5();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        customDiaLog.show();
                        isDialogShowing = true;
                        AppUtils.hideInputKeyboard(activity);
                        
                        // Recorded only after show() returns. If the context is not a live
                        // Activity, nothing is shown and nothing is counted.
                        recordOrderDialogShown();
                    }
                }
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 显示登录提示窗口
     */
    public void showLoginDialog() {
        try {
            // Closes any login dialog left open by an earlier call before opening the new one.
            // Because loginDialogId is static, at most one tracked login dialog exists.
            if (!TextUtils.isEmpty(loginDialogId)) {
                DialogManager.closeDialog(loginDialogId);
                loginDialogId = null;
            }
            String title = "免流量畅听";
            String content = "为保证正常免流，请先登录爱听4G客户端";
            String okBtnText = "确定";
            String cancelBtnText = "取消";
            // The OK handler opens LoginActivity only if the context is a live Activity. It
            // returns true in every case.
            loginDialogId = DialogManager.showAlertDialog(context, title, content, true, okBtnText, new DialogManager.IClickListener() {
                
                @Override
                public boolean click(Dialog dialog, View view) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing() && !activity.isRestricted()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                    return true;
                }
            }, cancelBtnText, null);
            
            //记录本次弹窗提醒时间
            saveLoginDialogShowDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveLoginDialogShowDate() {
        // Stores today's date as a yyyyMMdd string, the format canShowLoginDialog expects.
        String value = getCurrentDateString();
        SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "login_dialog_show_date", value);
    }
    
    /**
     * 获取当前日期字符串：yyyyMMdd格式
     */
    private String getCurrentDateString() {
        Date now = new Date();
        // Formats in the device's default time zone. The resulting string is later reparsed in UTC
        // only for day arithmetic.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(now);
    }

    /**记录显示领取流量包的次数和时间*/
    private void recordOrderDialogShown() {
        String date = getCurrentDateString();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.mobile) && userInfo.mobile.length() == 11 && userInfo.mobile.startsWith("1")) {
            int orderDialogShowTimes = SharedPreferencesUtil.getIntConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "order_dialog_show_times_" + userInfo.mobile, 0);
            // A negative stored count is clamped to 0 before incrementing, so the count starts
            // from at least 1.
            if (orderDialogShowTimes < 0) {
                orderDialogShowTimes = 0;
            }
            orderDialogShowTimes++;
            SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "order_dialog_show_times_" + userInfo.mobile, Integer.valueOf(orderDialogShowTimes));
            SharedPreferencesUtil.setConfig(ImusicApplication.getInstence(), "zero_flow_package_config", "order_dialog_show_date" + userInfo.mobile, date);
        }
    }
    
    private String buildOrderUrl() {
        String mobile = null;
        try {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // The number is used only for telecom-sourced users. Otherwise mobile stays null and
            // the URL is returned without substitution.
            if (userInfo != null && userInfo.mobileSource == 0) {
                mobile = userInfo.mobile;
            }
            logDebug("mobile=" + mobile);
            if (userInfo != null && !TextUtils.isEmpty(mobile) && mobile.length() == 11 && mobile.startsWith("1")) {
                long time = new Date().getTime();
                DESUtils des = new DESUtils("DES_KEY_PLACEHOLDER");
                // The plaintext is the number, the "<|>" separator and the current epoch
                // milliseconds, so each call produces a different token.
                mobile = des.encrypt(mobile + "<|>" + time);
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = orderUrl;//#msid#
        // Replaces every "#msid#" in the configured URL with the token. A URL without that marker
        // is returned unchanged.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(url)) {
            url = url.replace("#msid#", mobile);
        }
        logDebug("zeroFlowPackageUrl=" + url);
        return url;
    }

    /**
     * 获取订购流量包fragment
     */
    public BaseFragment getOrderFragment() {
        String url = buildOrderUrl();
        if (!TextUtils.isEmpty(url)) {
            // The fragment is built only when a URL exists. Callers must handle the null return.
            BaseFragment fragment = new Activity_WebViewPage();
            Bundle data = new Bundle();
            data.putString("url", url);
            data.putString("name", "免流量畅听");
            // Sets an "is_zero_package_url" flag in the fragment's arguments to mark the page as
            // the flow-package order page.
            data.putBoolean("is_zero_package_url", true);
            fragment.setArguments(data);
            return fragment;
        }
        return null;
    }
    
    /**
     * 跳转到H5领取页面
     */
    public void jumpToH5() {
        BaseFragment fragment = getOrderFragment();
        if (fragment == null) {
            return;
        }
        // IMusicMainActivity is checked before FullActivity so the main screen adds the fragment
        // in place. Any other Activity launches a new FullActivity to host it.
        if (context instanceof IMusicMainActivity) {
            IMusicMainActivity activity = (IMusicMainActivity) context;
            if (!activity.isFinishing() && !activity.isRestricted()) {
                activity.addFragment(fragment);
            }
        } else if (context instanceof FullActivity) {
            FullActivity activity = (FullActivity) context;
            if (!activity.isFinishing() && !activity.isRestricted()) {
                activity.addFragment(fragment);
            }
        } else if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (!activity.isFinishing() && !activity.isRestricted()) {
                FullActivity.startFullActivity(activity, fragment, false);
            }
        }
    }
    
    private void logDebug(String info) {
        // Every logDebug call writes to logcat under the same tag while logEnabled is true, which
        // is its initial value.
        if (logEnabled) {
            Log.d(logTag, logTag + " >>> " + info);
        }
    }
}
