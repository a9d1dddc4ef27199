/*
 * Builds the user-authorize handshake for the networking layer and applies the server's answer.
 * getCmdUserAuthorise fills a CmdUserAuthorize request from NetConfig values, SIM and device data,
 * stored online time and the package signature digest. parserCmdUserAuthorize then stores the
 * returned config, user info and session id, marks NetworkManager as authorized, and starts the
 * information service, the proxy setup and the Ximalaya SDK. requestGetMobile sends the request
 * built by getCmdGetMobile and saves any returned number as "phoneNumber". Each method first asks
 * PatchProxy whether a Robust patch redirect should run in place of its body.
 */
package com.telmerex.imusic.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.vip.unicom.until.UnicomFlowFreeNetworkManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.DeviceUtil;
import com.telmerex.net.IUserAuthorizeService;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMobile;
import com.telmerex.net.imusic.CmdUserAuthorize;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.MD5Util;
import com.igexin.sdk.PushManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.util.Locale;

public class UserAuthorizeService extends IUserAuthorizeService {
    /**
     * Robust hot-patch hook: when a patch sets this field, PatchProxy can route each method below
     * through it, keyed by the numeric id that method passes.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void parserCmdUserAuthorize(Context context, CmdUserAuthorize cmdUserAuthorize) {
        if (PatchProxy.isSupport(new Object[]{context, cmdUserAuthorize}, this, changeQuickRedirect, false, 11870, new Class[]{Context.class, CmdUserAuthorize.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, cmdUserAuthorize}, this, changeQuickRedirect, false, 11870, new Class[]{Context.class, CmdUserAuthorize.class}, Void.TYPE);
        } else if(cmdUserAuthorize != null && cmdUserAuthorize.response != null) {
            // Runs on each non-null response: it records the current SIM's IMSI under "uncom_imsi"
            // and writes -1 to "telecom_4G_user" before any server config is applied.
            UnicomFlowFreeNetworkManager.setConfig(context, "uncom_imsi", PhoneUtil.getInstance(context).getIMSI(), true);
            //telecom 4G user
            UnicomFlowFreeNetworkManager.setConfig(context, "telecom_4G_user", -1, true);
            // Null or empty lists are skipped, so this call leaves NetConfig's stored values as
            // they were; the Unicom list is written before the general config.
            if (cmdUserAuthorize.response.unicomUserAuthorize != null && cmdUserAuthorize.response.unicomUserAuthorize.size() > 0){
                NetConfig.setConfig(cmdUserAuthorize.response.unicomUserAuthorize, true);
            }

            if(cmdUserAuthorize.response.config != null && cmdUserAuthorize.response.config.size() > 0) {
                NetConfig.setConfig(cmdUserAuthorize.response.config, true);
            }
            UserInfo userInfo = cmdUserAuthorize.response.userInfo;
            // Without user info the session id in the response is not stored here and the DIY call
            // is skipped.
            if(userInfo != null) {
                Log.i("", "-=-=-=-=-=-UserAuthorizeService setUserInfo...");
                UserInfoManager.getInstance().setUserInfoAndCorrectSid(userInfo, cmdUserAuthorize.response.sid);
                CrDIYCutManager.DIYUserToOpen(context, "0", false,false,"",null);
            }
            //设置成服务器启动成功
            NetworkManager.getInstance().onUserAuthorizeResponsed();
            // With the session open, the information service updates all it keeps (local songs, skin list).
            InformationService.start(context, InformationService.TYPE_ALL);

            //初始化代理配置
            try {
                // Proxy setup failures are caught and printed, so the Ximalaya step below still
                // runs.
                IMProxyUtil.getInstance().initProxyConfig();
                IMProxyUtil.getInstance().checkNetwork(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //初始化喜马拉雅SDK
            if(MusicPlayManager.XIMALAYA_INIT_SDK == false){
                initXimalayaSDK(context);
                System.out.println("------------------------initXimalayaSDK");
            }
        }
    }

    //初始化喜马拉雅SDK,imusic单独用一套key，其他应用采用另一套key
    public void initXimalayaSDK(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11871, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11871, new Class[]{Context.class}, Void.TYPE);
        } else {
            try {
                // The iMusic app initialises at once; other apps need all of proxy_host,
                // proxy_port and proxy_authorization to be non-empty, which the config stored
                // above can supply. If any is empty, nothing happens and the flag stays false.
                if(AppUtil.isIMusicApp(context)){
                CommonRequest.getInstanse().init(context, "YOUR_IMUSIC_XIMALAYA_APP_SECRET");
                MusicPlayManager.XIMALAYA_INIT_SDK = true;
            }else {
                    String host = NetConfig.getStringConfig("proxy_host", "");
                    String port = NetConfig.getStringConfig("proxy_port", "");
                    String account = NetConfig.getStringConfig("proxy_authorization", "");
                    if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(account)){
                CommonRequest.getInstanse().init(context, "YOUR_XIMALAYA_APP_SECRET");
                // Only the non-iMusic branch applies the extra HTTP settings after init.
                AppUtils.setXimalayaHttpConfig(context);
                MusicPlayManager.XIMALAYA_INIT_SDK = true;
                    }
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用户请求授权命令
     * @param context
     * @return
     */
    @Override
    public CmdUserAuthorize getCmdUserAuthorise(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11872, new Class[]{Context.class}, CmdUserAuthorize.class)) {
            return (CmdUserAuthorize) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11872, new Class[]{Context.class}, CmdUserAuthorize.class);
        } else if(context == null) {
            Log.e("UserAuthorizeService", "Can not get the user authorize command,the context is null");
            return null;
        } else {
            // Unset NetConfig keys fall back to their defaults: ua and clientVer become null,
            // screen sizes 0, serviceCode and the channel fields "".
            CmdUserAuthorize cmdUserAuthorize = new CmdUserAuthorize();
            cmdUserAuthorize.request.ua = NetConfig.getStringConfig("ua", null);
            cmdUserAuthorize.request.screenWidth = NetConfig.getIntConfig("screenWidth", 0);
            cmdUserAuthorize.request.screenHeight = NetConfig.getIntConfig("screenHeight", 0);
            cmdUserAuthorize.request.serviceCode = NetConfig.getStringConfig("serviceCode", "");
            cmdUserAuthorize.request.clientVer = NetConfig.getStringConfig("clientVer", null);
            cmdUserAuthorize.request.clientProps = "";
            cmdUserAuthorize.request.platformId = 3;
            cmdUserAuthorize.request.imei = NetConfig.getIMEI(context);
            cmdUserAuthorize.request.imsi = PhoneUtil.getInstance(context).getIMSI();
            cmdUserAuthorize.request.channelId = NetConfig.getStringConfig("channelId", "");
            cmdUserAuthorize.request.subChannelId = NetConfig.getStringConfig("subChannelId", "");
            cmdUserAuthorize.request.channelPassword = NetConfig.getStringConfig("channelPassword", "");
            cmdUserAuthorize.request.networkType = NetworkUtil.getNetworkType(context);
            cmdUserAuthorize.request.msid = "";
            cmdUserAuthorize.request.softVersion = Build.VERSION.RELEASE;
            // Total memory is read from the "MemTotal" entry of DeviceUtil's memory map.
            cmdUserAuthorize.request.memory = (Long) DeviceUtil.getMemoryInfo(context).get("MemTotal");
            cmdUserAuthorize.request.cpu = DeviceUtil.getCPU();
            cmdUserAuthorize.request.locate = Locale.getDefault().getLanguage();

            // The stored online time is sent once and then reset: for example, a stored "3600"
            // goes out as clientProps and the preference becomes "0", so the next request reports
            // only time gathered since. Any exception is ignored, and clientProps keeps the "" set
            // above if it fails before the assignment.
            try {
            	SharedPreferences sharedPreferences = context.getSharedPreferences("app_online_time_config", Context.MODE_PRIVATE);
            	String app_online_time = sharedPreferences.getString("app_online_time_value", "0");
            	Log.d("app_online_time", " app_online_time UserAuthorize:" + app_online_time);
            	
            	cmdUserAuthorize.request.clientProps = app_online_time;
            	
            	SharedPreferences.Editor editor = sharedPreferences.edit();
            	editor.putString("app_online_time_value", "0");
            	// commit writes synchronously, so the reset is saved before the request is
            	// returned.
            	editor.commit();
			} catch (Exception e) {
			}
        	
            // Gives one line such as "http.agent=<agent> model=<model> manufacturer=<maker>".
            cmdUserAuthorize.request.appdata = "http.agent=" + System.getProperty("http.agent") + " model=" + Build.MODEL + " manufacturer=" + Build.MANUFACTURER;
            // This may be null when the package or its signatures cannot be read.
            cmdUserAuthorize.request.clientMD5 = getSignatureMD5(context);
            cmdUserAuthorize.request.channelFlag = NetConfig.getIntConfig("channelFlag", 0);

            // A push SDK failure is ignored and leaves getuiId unset.
            try {
				cmdUserAuthorize.request.getuiId = PushManager.getInstance().getClientid(context);
			} catch (Exception e) {
			}
            
            return cmdUserAuthorize;
        }
    }

    /**
     * Builds a smaller request than the authorize command. The version comes from the installed
     * package's versionName, not from NetConfig, and the IMEI comes from DeviceUtil.
     */
    public CmdGetMobile getCmdGetMobile(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11873, new Class[]{Context.class}, CmdGetMobile.class)) {
            return (CmdGetMobile) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11873, new Class[]{Context.class}, CmdGetMobile.class);
        } else {
            CmdGetMobile cmdGetMobile = new CmdGetMobile();
            cmdGetMobile.request.ua = NetConfig.getStringConfig("ua", null);
            try {
                PackageManager pm=context.getPackageManager();
                PackageInfo info=pm.getPackageInfo(context.getPackageName(),0);
                // If the package lookup fails, the error is printed and clientVer keeps its
                // default.
                cmdGetMobile.request.clientVer = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            cmdGetMobile.request.imei = DeviceUtil.getIMEI(context);
            cmdGetMobile.request.imsi = PhoneUtil.getInstance(context).getIMSI();
            cmdGetMobile.request.platformId = 3;
            return cmdGetMobile;
        }
    }

    /**
     * 获取手机号码
     * @param context
     */
    public void requestGetMobile(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11874, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11874, new Class[]{Context.class}, Void.TYPE);
        } else {
            final CmdGetMobile cmdGetMobile = getCmdGetMobile(context);
            // The reply is handled asynchronously. The handler reads the response from the same
            // cmdGetMobile object it captured, which is why that variable is final.
            NetworkManager.getInstance().connector(context, cmdGetMobile,new QuietHandler(context) {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void networkEnd(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11869, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11869, new Class[]{Object.class}, Void.TYPE);
                    } else if(!TextUtils.isEmpty(cmdGetMobile.response.mobile)) {
                        NetConfig.setConfig("phoneNumber", cmdGetMobile.response.mobile, false);
                    }
                }
            });
        }
    }

    /**
     * Returns the MD5 of the first signing certificate's char string, computed through MD5Util. It
     * returns null when the package is not found or a null value is hit, since both exceptions are
     * caught after printing.
     */
    private String getSignatureMD5(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11875, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11875, new Class[]{Context.class}, String.class);
        } else {
            PackageManager pm = context.getPackageManager();
            String mMD5=null;
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                Signature[] signatures = packageInfo.signatures;
                mMD5= MD5Util.getMD5String(signatures[0].toCharsString());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
            return mMD5;
        }
    }


}
