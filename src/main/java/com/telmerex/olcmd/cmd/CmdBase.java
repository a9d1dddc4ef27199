/*
 * Base for push commands. Each subclass names its method, validates and runs result items, and may
 * add fields to outgoing requests. startWork drives one server response in order: a resCode check,
 * period scheduling, parseCmd over the "result" array, then the beforeFinish hook. Each item runs
 * directly, goes as a broadcast to the in-package HandlerCmdReceiver when dialogFlag is set, or
 * waits behind a notification that sends the same broadcast when tapped. dealPeriod and
 * setNextRequest share state kept in Config and GamAppInfo, keyed by command name, to keep one
 * wake-up alarm per request cycle, and push stamps and signs outgoing requests.
 */
package com.telmerex.olcmd.cmd;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.olcmd.Config;
import com.telmerex.olcmd.util.AppTools;
import com.telmerex.olcmd.util.GamAppInfo;
import com.telmerex.olcmd.util.TelmerexHelper;
import com.telmerex.olcmd.util.LogrecordThread;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CmdBase {
    public static final String TAG = "CmdBase";

    /**
     * Type ids; each subclass returns one of these from getInfoID.
     */
    public static final int TASK_ID_ALL = 10000;
    public static final int TASK_ID_LIST = 0;
    // 启动应用命令
    public static final int TASK_ID_APP = 20000;
    // 短信命令
    public static final int TASK_ID_SMS = 30000;
    // 网页地址命令
    public static final int TASK_ID_URL = 40000;
    // 打电话命令
    public static final int TASK_ID_PHONE = 50000;
    // 续播命令
    public static final int TASK_ID_PLAY = 60000;
    // 发邮件命令
    public static final int TASK_ID_EMAIL = 70000;
    // 消息
    public static final int TASK_ID_MESSAGE = 80000;
    public static final int TASK_ID_DOWNLOAD = 100000;
    // 资源赠送
    public static final int  TASK_ID_RES_PURCHASE = 110000;
    // 彩铃到账
    public static final int  TASK_ID_CR_PURCHASE = 120000;
    // 升级功能
    public static final int  TASK_ID_UPDATE = 130000;
    // 进入专辑页面
    public static final int  TASK_ID_CATALOG = 140000;
    /**
     * Patch redirect for CmdBase's own methods. It is static, so each subclass declares its own
     * field for its overrides.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Hook used by push to add command-specific fields before the request is signed.
     */
    public abstract void pushToJson(JSONObject obj);

    /**
     * parseCmd runs this filter on each item; a false result skips the item silently.
     */
    public abstract boolean checkData(Context context, JSONObject object)
            throws JSONException;

    public abstract void execute(Context context, JSONObject object)
            throws JSONException;

    public abstract void notipexecute(Context context, JSONObject object)
            throws JSONException;

    public abstract String getCmdName();

    /* 命令类型 */
    public abstract int getInfoID();

    /*执行完毕*/
    public void beforeFinish(Context context, JSONObject object) { }

    /**
     * Returns true without doing anything when exeError is false, that is when resCode is above 0
     * or missing, so such responses count as handled. Otherwise scheduling runs before the items.
     * The returned value comes only from parseCmd, because dealPeriod returns true on every path.
     */
    public boolean startWork(Context context, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14917, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14917, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        boolean succ = exeError(context,object);
        if (!succ) {
            return true;
        }
        dealPeriod(context, object);
        succ = parseCmd(context, getResult(object));
        beforeFinish(context, object);
        return succ;
    }

    /**
     * A null array returns true. Each item is tagged with backMethod, set to the command name,
     * before it is checked. A JSONException in one item marks the batch false but the loop goes
     * on: with three items where the second has alertFlag true and no id, the first and third
     * still run and the result is false.
     */
    public boolean parseCmd(Context context, JSONArray array) {
        if (PatchProxy.isSupport(new Object[]{context, array}, this, changeQuickRedirect, false, 14918, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, array}, this, changeQuickRedirect, false, 14918, new Class[]{Context.class, JSONArray.class}, Boolean.TYPE)).booleanValue();
        }
        boolean succ = true;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject jses = array.getJSONObject(i);
                    jses.put("backMethod", this.getCmdName());
                    if (checkData(context, jses)) {
                        // A missing alertFlag and a false one both run the item at once; only true
                        // defers it to a notification.
                        if (!jses.has("alertFlag")) {
                            this.executeCmd(context, jses);
                        } else if (jses.getBoolean("alertFlag")) {
                            // 显示通知状态栏
                            this.notipexecute(context, jses);
                        } else {
                            // 直接执行
                            this.executeCmd(context, jses);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    succ = false;
                }
            }
        }
        return succ;
    }

    public void executeCmd(Context context, JSONObject jses) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{context, jses}, this, changeQuickRedirect, false, 14919, new Class[]{Context.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, jses}, this, changeQuickRedirect, false, 14919, new Class[]{Context.class, JSONObject.class}, Void.TYPE);
        } else if (jses.optBoolean("dialogFlag")) {
            String action = "com.telmerex.olcmd.HandlerCmdReceiver1";
            if (AppUtil.isITingApp(context)) {
                action = "com.fenberen.iting.olcmd.HandlerCmdReceiver";
            }
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("cmdClass", this.getClass().getName());
            intent.putExtra("cmdContent", jses.toString());
            intent.putExtra("execute", "EXECUTE");
            intent.putExtra("packagename", AppTools.getPackageName(context));
            context.sendBroadcast(intent);
        } else {
            this.execute(context, jses);
            // parseCmd only calls executeCmd with alertFlag absent or false, so this log thread
            // starts only for callers that pass an item whose alertFlag is true.
            if(jses.optBoolean("alertFlag")) {
                new LogrecordThread(context, jses.toString(), "0").start();
            }
        }
    }

    /**
     * Returns null for a null object or for a missing or non-array "result" field; parseCmd treats
     * null as an empty batch.
     */
    public final JSONArray getResult(JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14920, new Class[]{JSONObject.class}, JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14920, new Class[]{JSONObject.class}, JSONArray.class);
        }
        JSONArray array = null;
        try {
            if (null == object) {
                return array;
            }
            array = object.getJSONArray("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    public void showNotification(Context context, String cmdName,
                                 String content, String title, String alertMessage, int id) {
        if (PatchProxy.isSupport(new Object[]{context, cmdName, content, title, alertMessage, new Integer(id)}, this, changeQuickRedirect, false, 14921, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cmdName, content, title, alertMessage, new Integer(id)}, this, changeQuickRedirect, false, 14921, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // The broadcast stays inside this package and targets the HandlerCmdReceiver action of
            // the current app variant; tapping the notification sends it.
            String action = "com.telmerex.olcmd.HandlerCmdReceiver1";
            if (AppUtil.isITingApp(context)) {
                action = "com.fenberen.iting.olcmd.HandlerCmdReceiver";
            }
            Intent intent = null;
            intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("cmdClass", cmdName);
            intent.putExtra("cmdContent", content);
            intent.putExtra("packagename", AppTools.getPackageName(context));
            // The id is the request code and FLAG_UPDATE_CURRENT is set. A later notification with
            // the same id therefore updates the extras of the pending broadcast, and notify below
            // replaces the notification on screen, while different ids coexist.
            PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // The notification is removed once tapped.
            builder.setAutoCancel(true);
            builder.setDefaults(16);
            builder.setContentTitle(title);
            builder.setContentText(alertMessage);
            builder.setTicker(title + ":" + alertMessage);
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentIntent(pi);
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            manager.notify(id, builder.build());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * 关闭通知栏显示
     */
    public static void closeNotification(Context mContext, int id) {
        if (PatchProxy.isSupport(new Object[]{mContext, new Integer(id)}, null, changeQuickRedirect, true, 14922, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, new Integer(id)}, null, changeQuickRedirect, true, 14922, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        try {
            // Cancels by the same id that showNotification used for notify.
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public boolean dealPeriod(Context context, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14923, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14923, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        // 处理周期
        if (!object.has("periodType") || !object.has("period")) {
            return true;
        }
        try {
            int periodType = object.getInt("periodType");
            long period = object.getLong("period");
            // 毫秒为单位
            long calperiod = 0;
            // Example: periodType 2 with period 3 gives 3 * 60 * 60 * 1000 = 10800000 ms. period
            // is a long, so the products are computed in long arithmetic.
            switch (periodType) {
                case 1:
                    // 分钟
                    calperiod = period * 60 * 1000;
                    break;
                case 2:
                    // 小时
                    calperiod = period * 60 * 60 * 1000;
                    break;
                case 3:
                    // 天
                    calperiod = period * 24 * 60 * 60 * 1000;
                    break;
                // Type 0 and unknown types neither save a period nor schedule an alarm.
                case 0:
                default:
                    return true;
            }
            // Config keeps the last period for each command name. A changed value is saved so that
            // setNextRequest(Context) later uses it, and either branch leaves calperiod equal to
            // the new value.
            long localperid = Config.getCmdPeriod(context, getCmdName());
            if (localperid != calperiod) {
                // 保存周期
                Config.setCmdPeriod(context, getCmdName(), calperiod);
            } else {
                // 获得存储的周期
                calperiod = localperid;
            }
            setNextRequest(context, calperiod);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 设置下次请求标识
     */
    public void setNextRequest(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14924, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14924, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Reschedules from the period last saved by dealPeriod.
        long localperid = Config.getCmdPeriod(context, getCmdName());
        setNextRequest(context, localperid);
    }

    /**
     * 设置下次请求标识
     */
    public void setNextRequest(Context context, long localperid) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(localperid)}, this, changeQuickRedirect, false, 14925, new Class[]{Context.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Long(localperid)}, this, changeQuickRedirect, false, 14925, new Class[]{Context.class, Long.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = null;
        // When the alarm fires, it sends this broadcast naming the command in reqName to the
        // ExecuteReqReceiver action of the current app variant.
        String action = "com.telmerex.olcmd.ExecuteReqReceiver1";
        if (AppUtil.isITingApp(context)) {
            action = "com.fenberen.iting.olcmd.ExecuteReqReceiver";
        }
        intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("reqName", this.getCmdName());
        intent.putExtra("packagename", AppTools.getPackageName(context));
        // A negative request code from Config turns scheduling off for this command.
        int id = Config.getCmdReqCode(getCmdName());
        // 每次设置请求命令前检查当前请求周期是否已经到发送时间
        if (id >= 0) {
            try {
                String beretval = GamAppInfo.getInstance(context).getString(getCmdName());
                long startTime = System.currentTimeMillis();
                long period = localperid;
                JSONObject object = null;
                // With no saved state, a new cycle starts. With saved state, scheduling is skipped
                // while now minus request_time is below request_period; for example, request_time
                // 1000000 with request_period 60000 skips every call until 1060000.
                if (beretval == null || beretval.length() <= 0) {
                    object = new JSONObject();
                } else {
                    object = new JSONObject(beretval);
                    startTime = object.getLong("request_time"); // 开始计算请求的时间点
                    period = object.getLong("request_period");// 获得存储的请求周期
                    if ((System.currentTimeMillis() - startTime) < period) { // 该请求周期中已请求了命令,无需再处理后面的操作
                        return;
                    }
                }
                long temp = startTime;
                // The new cycle starts from the stored "<name>_last_time", not from the current
                // time. The alarm time is that value plus the period, e.g. 5000000 + 10800000 =
                // 15800000, and it is saved under "<name>_next_time". A time already in the past
                // makes the alarm fire at once.
                startTime = GamAppInfo.getInstance(context).getLong(this.getCmdName() + "_last_time");
                object.put("request_time", startTime);
                object.put("request_period", localperid);
                temp = startTime + localperid;
                GamAppInfo.getInstance(context).setString(this.getCmdName(), object.toString());
                GamAppInfo.getInstance(context).setLong(this.getCmdName() + "_next_time", temp);

                // The same request code with FLAG_UPDATE_CURRENT yields the same PendingIntent
                // each time, so am.set replaces any earlier alarm for this command instead of
                // adding a second one.
                PendingIntent pi = PendingIntent.getBroadcast(context, id,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);
                am.set(AlarmManager.RTC_WAKEUP, temp, pi);
            } catch (JSONException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getLocalTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 14926, new Class[]{Long.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 14926, new Class[]{Long.TYPE}, String.class);
        }
        // Formats epoch milliseconds with the device's default time zone and locale through the
        // deprecated Date.toLocaleString.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.getTime().toLocaleString();
    }

    public boolean exeError(Context context, JSONObject object) {
        if (PatchProxy.isSupport(new Object[]{context, object}, this, changeQuickRedirect, false, 14927, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, object}, this, changeQuickRedirect, false, 14927, new Class[]{Context.class, JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            // True when resCode is 0 or less. A missing or non-numeric resCode prints the
            // exception and returns false, which makes startWork skip the whole response.
            return (object.getInt("resCode") <= 0);
        } catch (JSONException e) {
            e.printStackTrace();
            }
        return false;
        }

    public final JSONObject push(JSONObject o){
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 14928, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 14928, new Class[]{JSONObject.class}, JSONObject.class);
        }
        // Null input returns null. The common fields go in first, then pushToJson.
        if (null == o) {
            return null;
        }
        try {
            o.put("method", this.getCmdName());
            o.put("protocolCode", "1.0");
            o.put("format", "json");
            o.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date()));
            pushToJson(o);
            // The MD5 is taken over the object's JSON text before "sign" is added, so the
            // signature does not cover itself. A JSONException at any earlier step returns the
            // object unsigned.
            String sign = md5Sign(o.toString());
            o.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    private String md5Sign(String params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 14929, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 14929, new Class[]{String.class}, String.class);
        }
        return TelmerexHelper.getMD5(params);
    }
}
