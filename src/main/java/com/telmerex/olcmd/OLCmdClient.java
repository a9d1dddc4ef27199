package com.telmerex.olcmd;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.net.NetConfig;
import com.telmerex.olcmd.cmd.CmdBase;
import com.telmerex.olcmd.util.AppTools;
import com.telmerex.olcmd.util.GamAppInfo;
import com.telmerex.olcmd.util.TelmerexHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Client of the online-task server: sends a task request (device header + the command's own
 * fields, signed by CmdBase.push) as a JSON POST and hands the reply to the command's startWork.
 * The server address is the "server_url" setting of OnlineCmdCfg (Config.setConfig), at first
 * taken from the app's NetConfig setting "taskServerUrl"; there is no built-in address.
 */
public class OLCmdClient {
    public static final String TAG = "OLCmdClient";
    /** Fallback server address: none; a request without a configured server_url is not sent. */
    public static final String PRESET_SERVER_URL = "";

    private static OLCmdClient instance;

    private OLCmdClient() {
    }

    public static synchronized OLCmdClient getInstance() {
        if (instance == null) {
            instance = new OLCmdClient();
        }
        return instance;
    }

    /**
     * Requests the task method on a worker thread after delayMillis; params (may be null) are
     * added to the request.
     */
    public void executeThread(final Context context, final String method, final JSONObject params, final int delayMillis) {
        new Thread() {
            @Override
            public void run() {
                if (delayMillis > 0) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                execute(context, method, params);
            }
        }.start();
    }

    /**
     * Requests the task method now (blocking) and runs the reply; false when the task is unknown,
     * has failed too often, or the request failed.
     */
    public boolean execute(Context context, String method, JSONObject params) {
        CmdBase cmd = Config.getCmd(method);
        if (cmd == null || context == null) {
            return false;
        }
        if (Config.isMaxErrorTime(context, method)) {
            Log.d(TAG, "task " + method + " failed too often, not requested");
            return false;
        }
        JSONObject request = getMessageHeader(context);
        if (request == null) {
            return false;
        }
        try {
            if (params != null) {
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    request.put(key, params.get(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cmd.push(request);
        // The request time is the base of the task's next period (CmdBase.setNextRequest).
        GamAppInfo.getInstance(context).setLong(method + "_last_time", System.currentTimeMillis());
        String url = Config.getConfig(context, Config.CONFIG_SERVER_URL, PRESET_SERVER_URL);
        if (TextUtils.isEmpty(url) && NetConfig.isInit()) {
            // First request: the task server named by the app's network settings, kept for the
            // later requests and click reports.
            url = NetConfig.getStringConfig("taskServerUrl", PRESET_SERVER_URL);
            Config.setConfig(context, Config.CONFIG_SERVER_URL, url);
        }
        JSONObject reply = sendMessage(request, url);
        if (reply == null) {
            Config.addErrorTime(context, method);
            return false;
        }
        Config.checkTaskForRequest(context, method);
        return cmd.startWork(context, reply);
    }

    /**
     * The fields every task request carries: app key, channel, SDK, device and app facts.
     */
    public static JSONObject getMessageHeader(Context context) {
        if (context == null) {
            return null;
        }
        JSONObject header = new JSONObject();
        try {
            header.put("appKey", Config.getAppkey(context));
            header.put("channel", Config.getChannel(context));
            header.put("sdkVersion", Config.SDK_VERSION);
            header.put("sdkType", Config.SDK_TYPE);
            header.put("os", Config.OS);
            header.put("osVersion", Build.VERSION.RELEASE);
            String imei = NetConfig.getIMEI(context);
            if (Config.IMEI_MD5 && imei != null) {
                imei = TelmerexHelper.getMD5(imei);
            }
            header.put("imei", imei);
            header.put("imsi", NetConfig.getIMSI(context));
            header.put(Config.CONFIG_DEVICE_MODEL, Build.MODEL);
            header.put("manufacturer", Build.MANUFACTURER);
            header.put("packageName", AppTools.getPackageName(context));
            header.put("versionName", AppTools.pInfo != null ? AppTools.pInfo.versionName : "");
            header.put("netType", AppTools.getNetType(context));
            header.put("timezone", Config.DEFAULT_TIMEZONE);
            header.put("gpuVender", Config.GPU_VENDER);
            header.put("gpuRenderer", Config.GPU_RENDERER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * POSTs the message as JSON to url and returns the JSON reply, or null on any failure (also
     * when url is empty).
     */
    public static JSONObject sendMessage(JSONObject message, String url) {
        if (message == null || TextUtils.isEmpty(url)) {
            Log.d(TAG, "no online task server configured");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            byte[] body = message.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
            } finally {
                in.close();
            }
            return new JSONObject(buffer.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
