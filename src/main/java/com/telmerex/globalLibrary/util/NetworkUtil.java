/*
 * Adds a download-based speed probe and three gates that decide whether network access may go
 * ahead, on top of the inherited network helpers. getNetSpeed downloads a configured test URL,
 * takes a throughput sample about every half second, and returns the mean in bytes per second.
 * canUsingNetwork returns false, with a toast, when the mobileNetworkEnable flag is off and the
 * active network is mobile. checkAllowNetworkConnect and checkAllowUnicomFlowUserConnect either
 * call the caller's OnAllowAccessCallback directly or first show a confirm dialog. In the dialog
 * case they call it only after the confirm button is tapped.
 */
package com.telmerex.globalLibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.client.HttpClient;
import com.telmerex.net.util.IMProxyUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

final public class NetworkUtil extends com.telmerex.net.util.NetworkUtil {
    /**
     * Patch hook read by PatchProxy; each method here first asks whether a patch applies and, if
     * so, returns the dispatched result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取网络速度
     *
     * @param context 上下文对象
     * @return 网络速度
     */
    public static double getNetSpeed(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2683, new Class[]{Context.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2683, new Class[]{Context.class}, Double.TYPE)).doubleValue();
        }
        // Stays 0 when there is no connectivity, when the response is neither 200 nor 206, or when
        // no bytes were timed.
        double speed = 0;

        if (NetworkUtil.isNetworkConnectivity(context)) {
            double bytesPerSecond;
            long downloadedData = 0;

            List<Double> values = new ArrayList<Double>();

            // Falls back to the default URL both when the config value is missing and when it is
            // empty.
            String testUrl = NetConfig.getStringConfig("speedTest", "http://www.baidu.com");
            if (TextUtils.isEmpty(testUrl)) {
                testUrl = "http://www.baidu.com";
            }
            HttpClient httpClient = new HttpClient();
            httpClient.setRequestProperty("Connection", "Keep-Alive");

            // Both timeouts come from NetConfig, with the shown numbers as defaults when the keys
            // are absent.
            int timeout = NetConfig.getIntConfig("downloadConnectTimeout", 30000);
            httpClient.setConnectionTimeout(timeout);

            int readTimeout = NetConfig.getIntConfig("downloadReadTimeout", 3000);
            httpClient.setReadTimeout(readTimeout);

            httpClient.connect(testUrl);
            int responseCode = httpClient.getStatusCode();

            long lastTestTime = 0;
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                DataInputStream is = httpClient.getDataInputStream();

                byte[] buffer = new byte[4096];

                lastTestTime = System.nanoTime();
                try {
                    int readLen = 0;
                    while ((readLen = is.read(buffer)) != -1) {
                        downloadedData += readLen;

                        long curTime = System.nanoTime();
                        // A sample is taken once at least 500,000,000 ns (0.5 s) have passed; for
                        // example, 262,144 bytes in 0.5 s gives 262144 × 1e9 / 5e8 = 524,288 bytes
                        // per second.
                        if ((curTime - lastTestTime) >= 500000000) {
                            bytesPerSecond = downloadedData * 1000000000.0 / (curTime - lastTestTime);
                            values.add(Double.valueOf(bytesPerSecond));

                            // reset
                            downloadedData = 0;
                            // The window restarts after each sample, so the samples cover separate
                            // intervals.
                            lastTestTime = System.nanoTime();
                        }
                    }
                } catch (IOException e) {
                    // A read error discards the unfinished window so it is not counted; samples
                    // already taken are kept.
                    downloadedData = 0;
                }
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            long curTime = System.nanoTime();
            // Bytes left from the last partial window become one more sample; when the response
            // was not OK, downloadedData is still 0 and nothing is added, which also keeps the
            // unset lastTestTime of 0 out of the division.
            if (downloadedData != 0) {
                bytesPerSecond = downloadedData * 1000000000.0 / (curTime - lastTestTime);

                values.add(Double.valueOf(bytesPerSecond));
            }

            double value = 0;
            // The result is the plain mean of the samples, each weighted equally however short the
            // final window was; for example, samples of 400,000 and 200,000 give 300,000.
            for (double i : values) {
                value += i;
            }

            if (!values.isEmpty()) {
                speed = value / values.size();
            }
        }

        return speed;
    }

    /**
     * 根据网络类型判断当前网络是否可用
     *
     * @param actView 上下文
     * @return true：可用；false：不可用
     */
    public static boolean canUsingNetwork(Context actView) {
        // Starts true, so the only ways to get false are the mobile-data restriction and an
        // exception.
        boolean canActivity = true;
        if (PatchProxy.isSupport(new Object[]{actView}, null, changeQuickRedirect, true, 2684, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{actView}, null, changeQuickRedirect, true, 2684, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // When the flag is true (the default), no network type check is made and the method
            // returns true.
            boolean flag = NetConfig.getBooleanConfig("mobileNetworkEnable", true);
            boolean canUsing = false;
            if (!flag) {
                ConnectivityManager connectivityManager = (ConnectivityManager) actView.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Any exception in these lookups is caught below and yields false.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    canUsing = true;
                }
            }
            if (!flag && canUsing) {
                // The toast wording depends on a case-sensitive substring match against
                // Build.MANUFACTURER.
                if (Build.MANUFACTURER.contains("samsung")) {
                    AppUtils.showToast(actView, "仅限WLAN联网");
                } else {
                    AppUtils.showToast(actView, "仅限Wi-Fi联网");
                }
                canActivity = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            canActivity = false;
        }
        return canActivity;
    }


    /**
     * 检查是否允许使用运营商流量
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void checkAllowNetworkConnect(final Context context, String description, final OnAllowAccessCallback callback) {
        if (PatchProxy.isSupport(new Object[]{context, description, callback}, null, changeQuickRedirect, true, 2685, new Class[]{Context.class, String.class, OnAllowAccessCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, description, callback}, null, changeQuickRedirect, true, 2685, new Class[]{Context.class, String.class, OnAllowAccessCallback.class}, Void.TYPE);
            return;
        } else if (context == null) {
            return;
        }

        // A null description is shown as empty text inside the dialog message.
        if (description == null) {
            description = "";
        }

        final SettingManager settingManager = SettingManager.getInstance();

        // A true getNetworkCheck stands for the Wi-Fi-only switch the dialog offers to turn off;
        // on Wi-Fi the callback runs at once, otherwise the dialog is shown.
        if (settingManager.getNetworkCheck(context)) {
            if (NetworkUtil.isWifiConnectivity(context)) {
                // Wi-Fi联网
                if (callback != null) {
                    callback.onAllowAccess();
                }
            } else {
                String message = "当前为非WiFi网络，继续访问" + description + "需要关闭仅WiFi联网开关。是否关闭？";
                // The callback runs only from the confirm button; the cancel button gets a null
                // listener, so declining calls nothing.
                DialogManager.showAlertDialog(context, "网络连接提醒", Build.MANUFACTURER.contains("samsung") ? "当前为非WLAN网络，继续访问" + description + "需要关闭仅WLAN联网开关。是否关闭？" : message, true, "确定", new DialogManager.IClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean click(Dialog dialog, View v) {
                        if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 2681, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 2681, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                        }
                        // The setting is turned off before calling back, so later calls skip the
                        // prompt and call back directly.
                        settingManager.setNetworkCheck(context, false);
                        if (callback != null) {
                            callback.onAllowAccess();
                        }
                        return true;
                    }
                }, "取消", null);
            }
        } else {
            // With the setting off, the callback runs without any network check.
            if (callback != null) {
                callback.onAllowAccess();
            }
        }
    }

    /**
     * 流量免流量代理上网弹窗提示
     *
     * @param context      上下文对象
     * @param moduleName   模块名字
     * @param enterConfirm 回调
     */
    public static void checkAllowUnicomFlowUserConnect(final Context context, String moduleName, final OnAllowAccessCallback enterConfirm) {
        if (PatchProxy.isSupport(new Object[]{context, moduleName, enterConfirm}, null, changeQuickRedirect, true, 2686, new Class[]{Context.class, String.class, OnAllowAccessCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, moduleName, enterConfirm}, null, changeQuickRedirect, true, 2686, new Class[]{Context.class, String.class, OnAllowAccessCallback.class}, Void.TYPE);
        } else if (IMProxyUtil.getInstance().isUsingProxy() && !NetworkUtil.isWifiConnectivity(context)) {
            if (!TextUtils.isEmpty(moduleName)) {
                // A given module name is put in front of the notice text; a null or empty one is
                // replaced with a generic sentence.
                moduleName += "不在免流量范围内，是否要继续浏览？";
            } else {
                moduleName = "该模块不在免流量范围内，是否要继续浏览？";
            }
            DialogManager.showAlertDialog(context, "温馨提示", moduleName, true, "确定", new DialogManager.IClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean click(Dialog dialog, View v) {
                    if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 2682, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 2682, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                    }
                    // Only the confirm button reaches this; cancel passes a null listener, so
                    // enterConfirm is never called on decline.
                    if (enterConfirm != null) {
                        enterConfirm.onAllowAccess();
                    }
                    return true;
                }
            }, "取消", null);
        } else {
            if (enterConfirm != null) {
                enterConfirm.onAllowAccess();
            }
        }
    }
}
