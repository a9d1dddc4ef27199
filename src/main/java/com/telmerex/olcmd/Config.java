package com.telmerex.olcmd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.telmerex.olcmd.cmd.AppCmd;
import com.telmerex.olcmd.cmd.CatalogCmd;
import com.telmerex.olcmd.cmd.CmdBase;
import com.telmerex.olcmd.cmd.CrPurchaseCmd;
import com.telmerex.olcmd.cmd.DownloadCmd;
import com.telmerex.olcmd.cmd.ListCmd;
import com.telmerex.olcmd.cmd.PlayCmd;
import com.telmerex.olcmd.cmd.UpdateCmd;
import com.telmerex.olcmd.cmd.UrlCmd;
import com.telmerex.olcmd.util.TelmerexHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static registry that maps task names to command classes, plus SharedPreferences storage for task
 * definitions, request periods, error counts and SDK settings. Every method first asks PatchProxy
 * whether a patch replaces it. If one does, the patch's result is returned and the body is
 * skipped.
 */
public class Config {
    //版本号设置
    public static final String TAG = "OLCmd_Config";
    public static final String SDK_VERSION = "2.0";
    public static final String OS = "Android";

    public static final String TASK_GET_LIST = "task.get_list";             // 任务列表
    public static final String TASK_GET_APP = "task.get_app";               // 获取应用列表
    public static final String TASK_GET_URL = "task.get_url";               // 启动URL调查问卷url
    public static final String TASK_GET_PLAY = "task.get_play";             // 在指定的应用下启动操作
    public static final String TASK_GET_DOWNLOAD ="task.get_download";     // app下载
    public static final String TASK_GET_MESSAGE ="task.get_message";       // 短彩信推送
    public static final String TASK_GET_SMS ="task.get_sms";                // 短信推送
    public static final String TASK_GET_PHONE ="task.get_phone";            // 拨打电话
    public static final String TASK_GET_EMAIL ="task.get_email";            // 发邮件
    public static final String TASK_GET_CR_PURCHASE ="task.get_cr_purchase";           // 角色充值
    public static final String TASK_GET_RES_PURCHASE ="task.get_res_purchase";         // 虚拟物品购买
    public static final String TASK_GET_UPDATE ="task.get_update";          // 检查升级
    public static final String TASK_GET_ALL ="task.get_all";                // 获取全部操作
    public static final String TASK_GET_CATALOG="task.get_catalog";         // 获取应用分类列表

    // 手机设备型号
    public static final String CONFIG_DEVICE_MODEL = "device_model";
    // 服务端地址
    public static final String CONFIG_SERVER_URL   = "server_url";
    // 配置文件名
    public static final String CONFIG_PREFERENCE_NAME = "OnlineCmdCfg";
    public static final String SDK_TYPE = OS;
    public static final String PROTOCOL_CODE = "1.0";
    public static final int DEFAULT_TIMEZONE = 8;

    public static ChangeQuickRedirect changeQuickRedirect;
    public static boolean isShowTipDlg = false;
    public static boolean IMEI_MD5 = true;//默认给机器IMEI号MD5加密.
    public static final boolean FLAG_GPU_INFO = true;
    public static String GPU_VENDER = "";
    public static String GPU_RENDERER = "";
    public static ArrayList<String> cmdList = new ArrayList<>();
    public static boolean LOCATION_OPEN_FLAG = false;
    public static HashMap<String, JSONObject> cmdJsons = new HashMap<>();
    public static HashMap<String, String> classNames = new HashMap<>();
    private static HashMap<String, Class> cmdClasses = new HashMap<>();
    private static Integer reqCodeCounter = 0;
    private static  HashMap<String, Integer> cmdReqCodes = new HashMap<>();

    static {
        // Static initialisers run in source order, so this block depends on cmdClasses,
        // reqCodeCounter and cmdReqCodes being declared above it. Moving any of them below this
        // block would leave it null or unset when addCmd runs.
        cmdClasses = new HashMap<String, Class>();
        addCmd(TASK_GET_LIST, ListCmd.class);
        addCmd(TASK_GET_APP, AppCmd.class);
        addCmd(TASK_GET_URL, UrlCmd.class);
        addCmd(TASK_GET_PLAY, PlayCmd.class);
        addCmd(TASK_GET_DOWNLOAD, DownloadCmd.class);
        addCmd(TASK_GET_CR_PURCHASE, CrPurchaseCmd.class);
        addCmd(TASK_GET_UPDATE, UpdateCmd.class);
        addCmd(TASK_GET_CATALOG, CatalogCmd.class);
    }
    public static void addCmd(String task, Class handler){
        if (PatchProxy.isSupport(new Object[]{task, handler}, null, changeQuickRedirect, true, 14953, new Class[]{String.class, Class.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{task, handler}, null, changeQuickRedirect, true, 14953, new Class[]{String.class, Class.class}, Void.TYPE);
            return;
        }
        cmdClasses.put(task, handler);
        // Request codes are handed out from 1 in registration order, so ListCmd gets 1 and
        // CatalogCmd gets 8, and the next addCmd call gets 9. Registering a task name again
        // overwrites its class and gives it a new, higher code.
        cmdReqCodes.put(task, ++reqCodeCounter);
    }
    public static String addCmd(Class handler){
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, 14954, new Class[]{Class.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, 14954, new Class[]{Class.class}, String.class);
        }
        String key = null;
        Object instance = null;
        try{
            // The handler is instantiated only to read its command name, so it needs an accessible
            // no-argument constructor. If it is not a CmdBase or cannot be created, nothing is
            // registered and null is returned.
            instance = handler.newInstance();
            if (instance instanceof CmdBase) {
                key = ((CmdBase)instance).getCmdName();
                addCmd(key, handler);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return  key;
    }
    private static HashMap<String, Object> cmdInstances = new HashMap<String, Object>();
    public static int getCmdReqCode(String cmd){
        if (PatchProxy.isSupport(new Object[]{cmd}, null, changeQuickRedirect, true, 14955, new Class[]{String.class}, Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{cmd}, null, changeQuickRedirect, true, 14955, new Class[]{String.class}, Integer.TYPE);
        }
        Integer rst = cmdReqCodes.get(cmd);
        // Unregistered task names map to -1, which no registered task can receive because codes
        // start at 1.
        if (rst == null) rst = -1;
        return rst;
    }
    public static CmdBase getCmd(String cmd){
        if (PatchProxy.isSupport(new Object[]{cmd}, null, changeQuickRedirect, true, 14956, new Class[]{String.class}, CmdBase.class)){
            return (CmdBase) PatchProxy.accessDispatch(new Object[]{cmd}, null, changeQuickRedirect, true, 14956, new Class[]{String.class}, CmdBase.class);
        }
        Object rst = null;
        // There is one instance per task name, created on first use and shared afterwards. A
        // cached instance is still returned if the task was later re-registered with another
        // class.
        if ((rst = cmdInstances.get(cmd)) != null){
            return (CmdBase) rst;
        }
        Class clazz = cmdClasses.get(cmd);
        if (clazz != null){
            rst = null;
            try {
                // Construction failures are swallowed here. The method then returns null, and
                // nothing is cached, so a later call retries.
                rst = clazz.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rst instanceof CmdBase){
                cmdInstances.put(cmd, rst);
                return (CmdBase)rst;
            }
        }
        return null;
    }

    /**
     * The product is computed in int before widening to long. 1000*60*60*6 = 21,600,000 ms (6
     * hours) fits, but an int product past about 24.8 days would overflow unless a long literal is
     * used.
     */
    public static final long PERIOD_DEFAULT = 1000*60*60*6; //6小时内请求一次
    public static final int PERIODTYPE_MINUTE = 1;
    public static final int PERIODTYPE_HOUR = 2;
    public static final int PERIODTYPE_DAY  = 3;
    public static String getAppkey(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14957, new Class[]{Context.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14957, new Class[]{Context.class}, String.class);
        }
        String appKey = null;
        try {
            // A missing meta-data bundle, a missing key or a lookup failure all end with appKey
            // still null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                appKey = appInfo.metaData.getString("TELMEREX_APPKEY");
                if (appKey != null) appKey = appKey.trim();

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return appKey;
    }

    public static String getChannel(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14958, new Class[]{Context.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14958, new Class[]{Context.class}, String.class);
        }
        // This stays "Unknown" when the meta-data or key is absent. Otherwise it is the trimmed
        // meta-data value.
        String channel = "Unknown";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if (appInfo.metaData != null) {
                    String value = appInfo.metaData.getString("TELMEREX_CHANNEL");
                    if (value != null) channel = value.trim();
                }
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return channel;
    }
    public static void setOpenGLContext(GL10 gl){
        if (PatchProxy.isSupport(new Object[]{gl}, null, changeQuickRedirect, true, 14959, new Class[]{GL10.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{gl}, null, changeQuickRedirect, true, 14959, new Class[]{GL10.class}, Void.TYPE);
            return;
        }
        if (gl != null){
            String[] arr = TelmerexHelper.getGPU(gl);
            // Vendor and renderer are updated only when the helper returns exactly two entries.
            // Otherwise, and for a null gl, the previous values stay.
            if (arr.length == 2){
                GPU_VENDER = arr[0];
                GPU_RENDERER = arr[1];
            }
        }
    }
    public static void setCmdPeriod(Context context, String task, long period){
        if (PatchProxy.isSupport(new Object[]{context, task, new Long(period)}, null, changeQuickRedirect, true, 14960, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, task, new Long(period)}, null, changeQuickRedirect, true, 14960, new Class[]{Context.class, String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // An empty task name is ignored, so no period is ever stored under an empty key.
        if (!TextUtils.isEmpty(task)) {
            SharedPreferences sp = context.getSharedPreferences("online_task_period", Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putLong(task, period);
            editor.commit();
        }
    }

    public static long getCmdPeriod(Context context, String task){
        if (PatchProxy.isSupport(new Object[]{context, task}, null, changeQuickRedirect, true, 14961, new Class[]{Context.class, String.class}, Long.TYPE)){
            return (long) PatchProxy.accessDispatch(new Object[]{context, task}, null, changeQuickRedirect, true, 14961, new Class[]{Context.class, String.class}, Long.TYPE);
        }
        // An empty task name reads as a 0 period. An unknown task falls back to the 6-hour
        // default.
        if (TextUtils.isEmpty(task)){
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("online_task_period", Context.MODE_PRIVATE);
        long period = sp.getLong(task, PERIOD_DEFAULT);

        return period;
    }
    public static void setConfig(Context context, String key, String value){
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 14962, new Class[]{Context.class, String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, 14962, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Empty keys and empty values are both ignored, so this cannot clear a stored setting.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            SharedPreferences sp = context.getSharedPreferences(CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }
    public static String getConfig(Context context, String key, String value){
        if (PatchProxy.isSupport(new Object[]{context, key, value}, null, changeQuickRedirect, true, 14963, new Class[]{Context.class, String.class, String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context, key, value}, null, changeQuickRedirect, true, 14963, new Class[]{Context.class, String.class, String.class}, String.class);
        }
        SharedPreferences sp = context.getSharedPreferences(CONFIG_PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The caller's value is only the fallback returned when the key has never been set.
        String ret = sp.getString(key, value);
        return ret;
    }

    /**
     * 注册相应命令
     * @param context
     * @param key
     * @param data
     */
    public static void registTask(Context context, String key, JSONObject data){
        if (PatchProxy.isSupport(new Object[]{context, key, data}, null, changeQuickRedirect, true, 14964, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, key, data}, null, changeQuickRedirect, true, 14964, new Class[]{Context.class, String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("online_task_list", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        try{
            // This overwrites any earlier definition under the same key. If data is null, the
            // exception is caught before commit, so the store is left unchanged.
            editor.putString(key, data.toString());
            editor.commit();
        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * 删除除skip以外的任务配置信息.
     * @param context
     * @param skip
     */
    public static void clearExcludeTask(Context context, List<String> skip){
        if (PatchProxy.isSupport(new Object[]{context, skip}, null, changeQuickRedirect, true, 14965, new Class[]{Context.class, List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, skip}, null, changeQuickRedirect, true, 14965, new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("online_task_list", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        SharedPreferences periodSp= context.getSharedPreferences("online_task_period", Context.MODE_PRIVATE);
        Editor periodEditor = periodSp.edit();
        try{
            // Only keys present in the task list are visited. A period entry whose key has no
            // task-list entry is never removed here.
            Map<String, ?> items = sp.getAll();
            Iterator<String> it = items.keySet().iterator();
            String key = "";
            while(it.hasNext()){
                key = it.next();
                boolean isSkipped = false;
                for(int i = 0; i < skip.size(); i++){
                    if (key.equals(skip.get(i))){
                        isSkipped = true;
                        break;
                    }
                }
                // A key kept in skip keeps both its task definition and its period. Any other key
                // is removed from both stores.
                if (!isSkipped){
                    editor.remove(key);
                    periodEditor.remove(key);
                }
            }
            periodEditor.commit();
            editor.commit();
        }catch(Exception ex){ex.printStackTrace();}
    }

    public static HashMap<String, JSONObject> getTasks(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14966, new Class[]{Context.class}, HashMap.class)){
            return (HashMap) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14966, new Class[]{Context.class}, HashMap.class);
        }
        HashMap<String, JSONObject> rst = new HashMap<String, JSONObject>();
        SharedPreferences sp = context.getSharedPreferences("online_task_list", Context.MODE_PRIVATE);
        try{
            HashMap<String, String> all = (HashMap<String, String>) sp.getAll();
            Iterator<String> it = all.keySet().iterator();
            while(it.hasNext()){
                String key = it.next();
                String s = all.get(key);
                // One malformed entry throws and ends the loop, so the map returned holds only the
                // entries parsed before it. Iteration order is not defined.
                rst.put(key, new JSONObject(s));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rst;
    }

    /**
     * 获取单个命令的信息
     * @param context
     * @param key
     * @return
     */
    public static JSONObject getTask(Context context, String key) {
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 14967, new Class[]{Context.class, String.class}, JSONObject.class)){
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 14967, new Class[]{Context.class, String.class}, JSONObject.class);
        }
        JSONObject rst = null;
        SharedPreferences sp = context.getSharedPreferences("online_task_list", Context.MODE_PRIVATE);
        // Returns null for an empty key, for a key with no stored definition, or for a definition
        // that fails to parse.
        if (key != null && key.length() > 0) {
            try {
                String value = sp.getString(key, "");
                if (value.length() > 0) {
                    rst = new JSONObject(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return rst;
    }

    /**
     * 检测命令是否已注册, 若已注册则记录本次请求时间
     * @param context
     * @param key
     * @return
     */
    public static boolean checkTaskForRequest(Context context, String key){
        if (PatchProxy.isSupport(new Object[]{context, key}, null, changeQuickRedirect, true, 14968, new Class[]{Context.class, String.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, key}, null, changeQuickRedirect, true, 14968, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        boolean rst = true;
        SharedPreferences sp = context.getSharedPreferences("online_task_list", Context.MODE_PRIVATE);
        String value = sp.getString(key, "");
        // A task counts as registered when it has a non-empty stored string. The result stays true
        // even if that string fails to parse, and in that case lastRequest is not written.
        if (value.length() > 0) {
            try{
                Editor editor = sp.edit();
                JSONObject cmd = new JSONObject(value);
                long lastUpdate = System.currentTimeMillis();
                // Wall-clock milliseconds are written back into the stored task JSON, overwriting
                // the previous lastRequest.
                cmd.put("lastRequest", lastUpdate);
                editor.putString(key, cmd.toString());
                editor.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            rst =false;
        }
        return rst;
    }

    /**
     * 记录任务失败记录
     * @param context
     * @param tag
     */
    public static void addErrorTime(Context context, String tag){
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 14969, new Class[]{Context.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 14969, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(tag)) return;
        SharedPreferences sp = context.getSharedPreferences("online_task_error_log", Context.MODE_PRIVATE);
        // Failures are counted per tag in a separate preferences file, starting from 0.
        int count = sp.getInt(tag, 0);
        Editor editor = sp.edit();
        editor.putInt(tag, ++count);
        editor.commit();
    }

    /**
     * 获取任务的失败次数
     * @param context
     * @param tag
     * @return
     */
    public static int getErrorTimes(Context context, String tag){
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 14970, new Class[]{Context.class, String.class}, Integer.TYPE)){
            return (int) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 14970, new Class[]{Context.class, String.class}, Integer.TYPE);
        }
        SharedPreferences sp = context.getSharedPreferences("online_task_error_log", Context.MODE_PRIVATE);
        return sp.getInt(tag, 0);
    }

    /**
     * 检测任务是否已经达到最高重试次数
     * @param context
     * @param tag
     * @return boolean
     */
    public static boolean isMaxErrorTime(Context context, String tag){
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 14971, new Class[]{Context.class, String.class}, Boolean.TYPE)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 14971, new Class[]{Context.class, String.class}, Boolean.TYPE);
        }
        // The limit is reached on the fifth recorded failure. Counts only go back to zero through
        // clearErrorLogs, which resets every task at once.
        return getErrorTimes(context, tag) >= 5;
    }

    /**
     * 清除任务的失败记录
     * @param context
     */
    public static void clearErrorLogs(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14972, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14972, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("online_task_error_log", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static String getAppLogUrl(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14973, new Class[]{Context.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14973, new Class[]{Context.class}, String.class);
        }
        // Returns an empty string until a server URL has been stored with setConfig.
        return Config.getConfig(context, CONFIG_SERVER_URL, "");
    }
}
