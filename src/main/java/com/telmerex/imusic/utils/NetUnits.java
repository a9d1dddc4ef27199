/*
 * Checks whether the device has a usable connection and, when it does not, tells the user in the
 * way notifyType asks: a toast, a dialog with only a confirm button, or a dialog whose button
 * opens the system network settings. A connection counts as usable only if it is active and
 * connected or connecting. When the NetConfig value "mobileNetworkEnable" is false, a mobile
 * connection also does not count. The hint dialog reaches the settings through
 * showSystemNetworkSetting on newer releases, and that method can also be called on its own.
 */
package com.telmerex.imusic.utils;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.net.NetConfig;

import java.util.List;

public class NetUnits {
    public static final int NOTIFY_TYPE_TOAST = 0;
    public static final int NOTIFY_TYPE_CONFIRM_DIALOG = 1;
    public static final int NOTIFY_TYPE_HINT_DIALOG = 2;

    /**
     * Settings activities tried in this order; the first one the package manager resolves is
     * launched.
     */
    private static final String[] settingsActivityNames = new String[]{
            "com.android.settings.SettingsTabActivity",
            "com.android.settings.Settings"
    };

    /**
     * Returns true only when a usable connection exists; every other path returns false after at
     * most one notice, and unknown notifyType values show nothing.
     */
    public static boolean checkNetworkState(final Context context, int notifyType){
        // On Huawei devices the hint dialog becomes the confirm dialog, so the settings button is
        // not offered there.
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains(("HUAWEI"))
                && notifyType == NOTIFY_TYPE_HINT_DIALOG) {
            notifyType = NOTIFY_TYPE_CONFIRM_DIALOG;
        }

        // A null context returns false with no notice, since nothing can be shown without it.
        if(context == null){
            return false;
        }

        boolean isNetworkEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            isNetworkEnable = info.isConnectedOrConnecting();
        }
        if(!isNetworkEnable){
            if (notifyType == NOTIFY_TYPE_TOAST) {
                AppUtils.showToast(context, "请检查网络连接");
            } else if (notifyType == NOTIFY_TYPE_HINT_DIALOG) {
                DialogManager.showAlertDialog(context,
                        "网络连接错误","请检查网络设置",true,
                        "检查设置", new DialogManager.IClickListener() {
                            @Override
                            public boolean click(Dialog dialog, View v) {
                                try {
                                    // Below HONEYCOMB_MR2 the generic wireless settings action is
                                    // started with the captured context; newer releases go through
                                    // showSystemNetworkSetting with the clicked view's context.
                                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                        context.startActivity(intent);
                                    } else {
                                        showSystemNetworkSetting(v.getContext());
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        },"取消",null
                );
            }else if(notifyType == NOTIFY_TYPE_CONFIRM_DIALOG){
                DialogManager.showAlertDialog(context,
                        "网络连接错误","请检查网络设置",true,
                        "确定",null,null,null
                );
            }
        }else{
            // info is non-null here, because isNetworkEnable can only be true when info was
            // present. The default of true for the config value allows mobile data.
            if(!NetConfig.getBooleanConfig("mobileNetworkEnable",true) && info.getType() == ConnectivityManager.TYPE_MOBILE){
                if(notifyType == NOTIFY_TYPE_TOAST){
                    // This manufacturer match is case-sensitive, unlike the uppercased Huawei
                    // check above, and only changes the wording.
                    if(Build.MANUFACTURER.contains("samsung")){
                        AppUtils.showToast(context, "仅限WLAN联网");
                    } else {
                        AppUtils.showToast(context, "仅限Wi-Fi联网");
                    }
                }else if(notifyType == NOTIFY_TYPE_HINT_DIALOG){
                }else if(notifyType == NOTIFY_TYPE_CONFIRM_DIALOG){
                    if(Build.MANUFACTURER.contains("samsung")){
                        DialogManager.showAlertDialog(context,
                                "网络连接错误","仅限WLAN联网",true,
                                "确定",null, null,null
                        );
                    } else {
                        DialogManager.showAlertDialog(context,
                                "网络连接错误","仅限Wi-Fi联网",true,
                                "确定",null,null,null
                        );
                    }
                }

            }else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one view intent with NO_HISTORY, so the settings screen is not kept in the back
     * stack. A name is used only if queryIntentActivities finds a default-matching activity, and
     * the component from that match is launched.
     */
    public static void showSystemNetworkSetting(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent it = new Intent("android.intent.action.VIEW");
            it.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            boolean hasFindSetting = false;
            for (String activityName : settingsActivityNames) {
                it.setComponent(new ComponentName("com.android.settings", activityName));
                List<ResolveInfo> list = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
                if (list != null && !list.isEmpty()) {
                    ActivityInfo ainfo = list.get(0).activityInfo;
                    it.setComponent(new ComponentName(ainfo.packageName, ainfo.name));
                    context.startActivity(it);
                    hasFindSetting = true;
                    break;
                }
            }
            // When neither name resolves, the same intent is reused with the wireless settings
            // action and no component, so the system picks the target.
            if (!hasFindSetting) {
                it.setAction(Settings.ACTION_WIRELESS_SETTINGS);
                it.setComponent(null);
                context.startActivity(it);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
