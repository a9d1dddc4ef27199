/*
 * Sends four Unicom flow-package requests: send code, subscribe, update info and unsubscribe. Each
 * copies fields from the param map into a command and hands it to send, which reports back through
 * the caller's Handler. setConfig and getPersistenceCfg add a string copy of settings in a private
 * SharedPreferences file. Subscribe and unsubscribe read the product id from NetConfig key
 * "unicom_product_id", so that key must be set first, or a null product id is sent.
 */
package com.telmerex.imusic.controller.vip.unicom.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.crbt.CmdSendVerifyCode;
import com.telmerex.net.imusic.crbt.CmdUnicomProdSubscribe;
import com.telmerex.net.imusic.crbt.CmdUnicomProdUnSubscribe;
import com.telmerex.net.imusic.crbt.CmdUpdateUnicomInfo;

import java.util.Map;

/**
 * 联通免流量包的请求与本地配置。
 * 请求结果经 handler 返回：what 1 成功，obj 为命令对象；what 2 失败，obj 为错误描述(String)。
 * 参数 map 的键：callNumber(手机号)、verifyCode(短信验证码)。
 */
public class UnicomFlowFreeNetworkManager {
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAIL = 2;
    /** 本地保存联通免流配置的文件 */
    private static final String SP_NAME = "unicom_flow_free";

    /**
     * 写入 NetConfig（内存）；persistence 为 true 时另存到本地，供 getPersistenceCfg 读取。
     */
    public static void setConfig(Context context, String key, Object value, boolean persistence) {
        // NetConfig's own persistence flag is passed as false; persisting is done only in this
        // class's preferences file.
        NetConfig.setConfig(context, key, value, false);
        if (persistence && context != null) {
            // Values are stored as strings, so an Integer 5 comes back from getPersistenceCfg as
            // "5". commit writes synchronously before returning.
            context.getSharedPreferences(SP_NAME, 0).edit()
                    .putString(key, value == null ? null : String.valueOf(value)).commit();
        }
    }

    /**
     * 读取本地保存的配置，没有时返回 defaultValue。
     */
    public static String getPersistenceCfg(Context context, String defaultValue, String key) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, 0);
        // Mode 0 is MODE_PRIVATE; a key that was never persisted returns defaultValue.
        return sp.getString(key, defaultValue);
    }

    /** 发送短信验证码 */
    public static void sendVerifyCode(Context context, Map<String, String> param, Handler handler) {
        CmdSendVerifyCode cmd = new CmdSendVerifyCode();
        // The map must not be null; a missing key leaves the request field null.
        cmd.request.callNumber = param.get("callNumber");
        send(context, cmd, handler);
    }

    /** 订购免流量包 */
    public static void subscribeUnicomFlowFree(Context context, Map<String, String> param, Handler handler) {
        CmdUnicomProdSubscribe cmd = new CmdUnicomProdSubscribe();
        cmd.request.callNumber = param.get("callNumber");
        cmd.request.verifyCode = param.get("verifyCode");
        cmd.request.productId = NetConfig.getStringConfig("unicom_product_id", null);
        send(context, cmd, handler);
    }

    /** 激活：用验证码更新本机联通免流信息 */
    public static void updateUnicomFlowFreeInfo(Context context, Map<String, String> param, Handler handler) {
        CmdUpdateUnicomInfo cmd = new CmdUpdateUnicomInfo();
        cmd.request.callNumber = param.get("callNumber");
        cmd.request.verifyCode = param.get("verifyCode");
        send(context, cmd, handler);
    }

    /** 退订免流量包 */
    public static void unsubscribeUnicomFlowFree(Context context, Map<String, String> param, Handler handler) {
        CmdUnicomProdUnSubscribe cmd = new CmdUnicomProdUnSubscribe();
        cmd.request.callNumber = param.get("callNumber");
        cmd.request.verifyCode = param.get("verifyCode");
        cmd.request.productId = NetConfig.getStringConfig("unicom_product_id", null);
        send(context, cmd, handler);
    }

    private static void send(Context context, Object cmd, final Handler handler) {
        // QuietHandler receives the network callbacks and turns them into Handler messages, so
        // callers handle only MSG_SUCCESS and MSG_FAIL.
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object output) {
                // With a null handler the result is dropped.
                if (handler != null) {
                    handler.obtainMessage(MSG_SUCCESS, output).sendToTarget();
                }
            }

            @Override
            public void networkError(Object input, String code, String msg) {
                if (handler != null) {
                    // The error code is discarded; a null message is replaced by a generic
                    // network-error text.
                    handler.obtainMessage(MSG_FAIL, msg == null ? "网络请求出错" : msg).sendToTarget();
                }
            }
        });
    }
}
