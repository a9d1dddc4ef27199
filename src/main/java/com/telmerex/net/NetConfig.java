/*
 * Holds one in-memory key/value store of network and app settings, fills it at startup from the
 * device, from bundled and on-disk property files and from saved preferences, and offers typed
 * getters and setters over it. init must run first with a Context: it keeps the application
 * context, records the client version and device details, then calls readProperties, which layers
 * the sources so later ones override earlier ones. Setters may also write values to a private
 * SharedPreferences file, which the next init reads back as strings. Keys read from the debug file
 * on external storage are locked against later setConfig calls. Network helpers report connection
 * state and type, honouring the mobileNetworkEnable setting.
 */
package com.telmerex.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.telmerex.net.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * 常用网络配置类
 *
 */
public class NetConfig {
	/**
	 * Static redirect hook checked by PatchProxy at the top of every method except isInit and the
	 * constructor; when a redirect is installed and supports the call, the method body is skipped
	 * and the dispatched result is returned instead.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/** 配置持久化保存的SharedPreferences名称 */
	private static final String NETCONFIG_SP_NAME = "imusic_netConfig";

	/**
	 * Filled by getDeviceInfo during init; width and height are stored as Integer normally but as
	 * the String "0" when ScreenUtils throws, so read them through getIntConfig, which accepts
	 * both forms.
	 */
	public static final String CONFIG_SCREEN_WIDTH = "screenWidth";
	public static final String CONFIG_SCREEN_HEIGHT = "screenHeight";
	/**
	 * IMEI and IMSI are captured once in getDeviceInfo and not refreshed by later reads of the
	 * config.
	 */
	public static final String IMEI = "imei";
	public static final String IMSI = "imsi";
	/** cmwap代理地址 */
	public static final String PROXY_HOST = "proxy_host";
	/** cmwap代理端口 */
	public static final String PROXY_PORT = "proxy_port";
	/** 代理认证 */
	public static final String PROXY_AUTHORIZATION = "proxy_authorization";
	/** 联通4G自动开通页面  */
	public static final String CONFIG_HTTP_URL = "httpUrl";
	/** 联通4G自动开通POST端口 */
	public static final String CONFIG_HTTP_PORT = "httpPort";
	public static final String ZERO_FLOW_PACKAGE_SWITCH = "zeroFlowPackageSwitch";
	public static final String ZERO_FLOW_PACKAGE_URL = "zeroFlowPackageUrl";
	public static final String ZERO_FLOW_PACKAGE_CONTENT = "zeroFlowPackageContent";
	/** 联通4G免费提醒提示开关 */
	public static final String CONFIG_PLAY_VIDEO_TIPS = "playVideoTips";
	public static final String UNICOM_PROXY_DOMAIN = "unicom_proxy_domain";
	public static final String UNICOM_PROXY_USER = "unicom_proxy_user";
	public static final String UNICOM_PROXY_PASSWORD = "unicom_proxy_password";
	public static final String UNICOM_PROXY_PORT = "unicom_proxy_port";
	/**
	 * Set by init from the package versionName without persistence, so it is recomputed on every
	 * start.
	 */
	public static final String CONFIG_CLIENT_VER = "clientVer";
	/**
	 * Stored once by getDeviceInfo at init time; call getNetworkType directly for the current
	 * value.
	 */
	public static final String CONFIG_NETWORK_TYPE = "networkType";
	public static final String CONFIG_SHARE_TEXT = "shareText";
	public static final String CONFIG_MEMBER_FLAG = "memberFlag";
	/**存放机皇需要的cp名，实际存放的是port值*/
	public static final String CONFIG_APP_NAME = "app_name";
	/** 
	 * 联通4G权益转送配置，格式：type,url,type,url,type,url
	 * type分类：
	 * 1:基础 策略 2:视频 3:唱吧 4:咪哒 5:蜂鸟视频 */	
	public static final String ITNG_4G_FREE_VIDEO_MSG = "playVideoFreeflowTips";
	/** 联通4G Activity弹窗提示，根页面fid:url,二级页面fid:url */
	public static final String ITING_4G_FREE_MSG = "iting4gFreeMsg";
	/****手机自检日志上传路径 */
	public static final String CONFIG_LOG_UPLOAD_URL = "logUploadUrl";
	/** 空气分享帮助页 */
	public static final String AIR_SHARING_HELP_URL = "airSharingHelpUrl";
	/** 是否上传日志 */
	public static final String CONFIG_UPLOAD_LOG = "uploadLog";
	/** 用户权益服务类 */
	public static final String CONFIG_USER_AUTHORIZE_SERVICE_CLASS = "user_authorize_service";
	public static final String  CONFIG_LISTEN_TIME = "listen_time";
	public static final String  CONFIG_UA = "ua";
	/** 宣传语*/
	public static final String CONFIG_COMMEND_TEXT = "commendText";
	/** 开关授权接口是否性检验 **/
	public static final String CONFIG_SUBSCRIBE_INSIDE_SWITCH = "subscribeInSideSwitch";
	/** 开关Exo播放器 **/
    public static final String EXOPLAYER = "exoplayer";

	/**
	 * Application context used for SharedPreferences access; set by init, or by setConfig(Context,
	 * ...) and getIMSI when still null. While it is null, persistence in setConfig is skipped and
	 * getPersistenceCfg returns early.
	 */
	public static Context appContext = null;
	/**
	 * 通信加密时的HTTP Header Key
	 */
	public static final String HTTP_HEADER_KEY_ENCRYPT = "Encrypt";
	/** 用于配置处于调试状态，互联网数据取值的静态配置，更改会立即生效一次 **/
	private static Map<String, Object> configMap;
	/** SD卡调试配置文件中的配置项，设置时不会被覆盖 **/
	private static Map<String, Object> debugConfigMap;

	/**
	 * Cached lazily by whichever of init, getIMEI or getIMSI runs first, then reused.
	 */
	private static TelephonyManager telephonyManager;
	public static final String ISTOKENVALID = "isTokenValid";
	/** 座机分组标识 **/
	public static final String SUBFLAG = "subFlag";
	/** 是否使用白名单 **/
	public static final String IS_BLACKLIST = "isBlackList";
	//  是否使用白名单黑名单提示
	public static final String IS_BLACKLIST_TOAST = "isBlackListToast";
	public static final String SID = "sid";
	public static final String MUSIC_PACKAGE_PID = "musicPackagePid";
	/**
	 * Read by isNetworkConnectivity with a default of true; setting it false makes cellular
	 * connections count as offline.
	 */
	public static final String CONFIG_MOBILE_NETWORK_ENABLE = "mobileNetworkEnable";
	public static final String CONFIG_AUTO_COLOR_RING = "autoColorRing";
	public static final String BUSINESS_ID = "businessId";
	/**CD_KEY入口分组**/
	public static final String CD_KEY_GATE = "cdKeyGate";
	//存档爱听书功能页标识符
	public static final String XIMALAYA_VIP = "ximalaya_vip";
	//是否获得爱听书会员标识符
	public static final String ITING_VIP = "itingVip";
	public static final String ITING_4G = "iting4G";
	/**Session ID**/
	public static final String SESSION_ID = "sessionId";
	/**开通或退订短信上行参数，主要用于开通或退订通道*/
	public static final String CONFIG_ISAUTHONTICATED = "isAuthenticated";
	/**是否增值用户开关*/
	public static final String CONFIG_IS_ESURFING = "isesurfing";
	/**iTingKaSwitch 听卡功能开关  0表示不展示*/
	public static final String CONFIG_ITINGKA_SWITCH = "iTingKaSwitch";
	/** 是否显示Wap充币 **/
	public static final String CONFIG_SHOW_FLOW_COIN = "showFlowCoin";
	/**安趣付费专辑详情默认是否开启 1:开启，0：不开启**/
	public static final String OPEN_ADVERTISE_BANNER = "openAnquAdvertiseBanner";
	/**安趣付费歌单页面是否开启 1:开启，0：不开启**/
	public static final String OPEN_ADVERTISE_PLAYLIST = "openAnquAdvertiseGedan";
	/**安趣付费首页是否开启 1:开启，0：不开启**/
	public static final String OPEN_ADVERTISE_BOTTOM = "openAnquAdvertiseHomePage";
	/** 是否是体验包会员 （true是）**/
	public static final String CONFIG_ITING_EXPERIENCE_MEMBER_Flag = "itingExperienceMemberFlag";
	/** 体验会员到期时间 **/
	public static final String CONFIG_ITING_EXP_MEMBER_VALID_TIME = "itingExpMemberValidTime";
	/** 订购退订是否包月 **/
	public static final String SUBTIME = "subTime";
	/** 订购状态 ,1是订购 **/
	public static final String UNSUBFLAG = "unSubFlag";
	public static final String CONFIG_DIAMOND_EXPERIENCE_MEMBER_FLAG = "diamondExperienceMemberFlag";
	/***卡播类型控制***/
	public static final String CONFIG_CARD_PLAY_MODEL = "cardPlayModel";
	/***国音类型控制***/
	public static final String CONFIG_COLOR_RING = "colorRing";
	/***酷溶无卡播类型控制***/
	public static final String CONFIG_NO_CARD_PLAY_MODEL = "noCardPlayModel";
	/**卡播开关控制***/
	public static final String CONFIG_CAST_SCREEN_SWITCH = "castScreenSwitch";
	public static final String VIPPRODUCTID = "baoyueVipPid";
	
	/** mp3flash消息提示 */
	public static final String CONFIG_ON_LINE_AD_CATALOG = "onlineAdCatalog";
	/** ksong流量提示*/
	public static final String CONFIG_KSONG_FREE_FLOW_TIPS = "kSongFreeFlow";
	public static final String YangqitingshuUserkey = "YangqitingshuUserkey";
	public static final String YangqitingshuUserpwd = "YangqitingshuUserpwd";
	public static final String YangqitingshuPro     = "YangqitingshuPno";

	/**
	 * 获取指定名称为{@code key}对应的整型数值
	 * @param key 配置名称
	 * @param defaultValue 默认值
	 * @return 成功返回配置的数值，失败返回{@code defaultValue}
	 */
	public static int getIntConfig(String key, int defaultValue){
		// When a redirect is installed, the boxed arguments go to it and its boxed result is
		// unwrapped; the same preamble opens the other methods below.
		if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 17883,
				new Class[]{String.class, int.class}, Integer.TYPE)){
			return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, null, changeQuickRedirect, true, 17883,
					new Class[]{String.class, int.class}, Integer.TYPE)).intValue();
		}
		// An Integer is returned as is; a String is parsed only when non-empty and all digits, so
		// "42" gives 42 while "-5" or " 42" give defaultValue because the sign and space are not
		// digits. Long, Boolean and other types also fall to defaultValue.
		Object configObj = getConfig(key);
		if(configObj!=null){
			if(configObj instanceof Integer){
				return (Integer)configObj;
			} else if(configObj instanceof String && !TextUtils.isEmpty((String) configObj) && TextUtils.isDigitsOnly((String) configObj)){
				return Integer.valueOf((String)configObj);
			}
		}
		return defaultValue;
	}

	/**
	 * 获取指定名称为{@code key}对应的布尔数值
	 * @param key 配置名称
	 * @param defaultValue 默认值
	 * @return 成功返回配置的数值，失败返回{@code defaultValue}
	 */
	public static boolean getBooleanConfig(String key,boolean defaultValue){
		// The boolean argument is boxed as a Byte of 1 or 0 for the dispatch call.
		if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17884,
				new Class[]{String.class, boolean.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17884,
					new Class[]{String.class, boolean.class}, Boolean.TYPE)).booleanValue();
		}
		// A Boolean is returned as is; a String yields true only when its trimmed lower-case form
		// is "true", so " TRUE " gives true. Any other string, including "false", yields
		// defaultValue rather than false.
		Object configObj = getConfig(key);
		if(configObj!=null){
			if(configObj instanceof Boolean){
				return (Boolean)configObj;
			} else if(configObj instanceof String && "true".equals(((String)configObj).toLowerCase().trim())){
				return true;
			}
		}
		return defaultValue;
	}

	/**
	 * 获取指定名称为{@code key}对应的长整型数值
	 * @param key 配置名称
	 * @param defaultValue 默认值
	 * @return 成功返回配置的数值，失败返回{@code defaultValue}
	 */
	public static long getLongConfig(String key, Long defaultValue){
		if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 17885,
				new Class[]{String.class, Long.class}, Long.TYPE)){
			return ((Long) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 17885,
					new Class[]{String.class, Long.class}, Long.TYPE)).longValue();
		}
		// Only a stored Long or an all-digit String is converted; a stored Integer is not widened
		// and gives defaultValue. Values loaded from properties or preferences are strings, so
		// they take the parsing branch.
		Object configObj = getConfig(key);
		if(configObj==null){
			return defaultValue;
		} else if(configObj instanceof Long){
			return (Long)configObj;
		} else if(configObj instanceof String && !TextUtils.isEmpty((String) configObj) && TextUtils.isDigitsOnly((String) configObj)){
			return Long.valueOf((String)configObj);
		}
		return defaultValue;
	}

	/**
	 * 获取指定名称为{@code key}对应的字符串
	 * @param key 配置名称
	 * @param defaultValue 默认值
	 * @return 成功返回配置的值，失败返回{@code defaultValue}
	 */
	public static String getStringConfig(String key,String defaultValue){
		if (PatchProxy.isSupport(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 17886, new Class[]{String.class, String.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, null, changeQuickRedirect, true, 17886, new Class[]{String.class, String.class}, String.class);
		}
		// Any non-null value is converted with toString, so an Integer 720 comes back as "720";
		// only a missing key or a null value gives defaultValue.
		Object configObj = getConfig(key);
		if(configObj==null){
			return defaultValue;
		} else {
			return configObj.toString();
		}
	}

	/**
	 * 获取指定名称为{@code key}的配置信息
	 * @param key 配置名称
	 * @return 成功返回配置数据的Object对象，失败返回null
	 */
	public static Object getConfig(String key){
		if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, true, 17887, new Class[]{String.class}, Object.class)){
			return PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, true, 17887, new Class[]{String.class}, Object.class);
		}
		// Before init or any setConfig the map does not exist; the lookup logs and returns null,
		// so every typed getter then yields its default.
		if(configMap == null){
			android.util.Log.e("iMusic","the net config("+key+") was not initialized, do init() before using NetConfig");
			return null;
		}
		return configMap.get(key);
	}

	/**
	 * 设置指定{@code key}的配置数据
	 * @param key 配置名称
	 * @param value 配置数据
	 * @param persistence 是否对数据进行持久化保存
	 */
	public static void setConfig(String key, Object value, boolean persistence){
		if (PatchProxy.isSupport(new Object[]{key, value, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17888,
				new Class[]{String.class, Object.class, boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{key, value, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17888,
					new Class[]{String.class, Object.class, boolean.class}, Void.TYPE);
			return;
		}
		// Passes a null context, so persisting only happens if appContext was already set by init
		// or an earlier call.
		setConfig(null,key,value,persistence);
	}

	/**
	 * 设置指定{@code key}的配置数据
	 * @param context 上下文对象
	 * @param key 配置名称
	 * @param value 配置数据
	 * @param persistence 是否对数据进行持久化保存
	 */
	public static void setConfig(Context context, String key, Object value, boolean persistence){
		if (PatchProxy.isSupport(new Object[]{context, key, value, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17889,
				new Class[]{Context.class, String.class, Object.class, boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context, key, value, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17889,
					new Class[]{Context.class, String.class, Object.class, boolean.class}, Void.TYPE);
			return;
		}
		// A null or empty key is logged and the call does nothing.
		if(key == null || key.length()==0){
			Log.info("set net config:parameter is null");
			return;
		}
		// Created lazily so setConfig works before init; init keeps an existing map instead of
		// replacing it.
		if(configMap == null){
			configMap = new HashMap<String, Object>();
		}
		// Keys loaded from the external debug file take precedence: a later set of the same key is
		// dropped entirely, neither cached nor persisted.
		if(debugConfigMap!=null){
			if(debugConfigMap.containsKey(key)){
				return;
			}
		}

		// A null value is stored too; it then reads as missing and every getter returns its
		// default.
		configMap.put(key, value);

		// The first non-null context supplies appContext only when none is set yet.
		if(context!=null && appContext==null){
			appContext = context.getApplicationContext();
		}

		// Only Integer, String, Boolean, Float and Long values are written; any other type, such
		// as Double, is kept in memory only, yet commit still runs. commit writes synchronously
		// and reports success.
		if(persistence&& appContext !=null){
			SharedPreferences.Editor editor = appContext.getSharedPreferences(NETCONFIG_SP_NAME, Context.MODE_PRIVATE).edit();
			if(value instanceof Integer){
				editor.putInt(key, (Integer)value);
			}
			else if(value instanceof String){
				editor.putString(key, (String)value);
			}
			else if(value instanceof Boolean){
				editor.putBoolean(key, (Boolean)value);
			}
			else if(value instanceof Float){
				editor.putFloat(key, (Float)value);
			}
			else if(value instanceof Long) {
				editor.putLong(key,(Long)value);
			}
			editor.commit();
		}
	}

	/**
	 * 设置一组配置数据
	 * @param map 配置数据
	 * @param persistence 是否持久化保存
	 */
	public static void setConfig(Map<String,String> map,boolean persistence){
		// Applies many entries at once; with persistence, all writes share one editor and one
		// commit at the end.
		if (PatchProxy.isSupport(new Object[]{map, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17890, new Class[]{Map.class, boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{map, new Byte(persistence ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17890, new Class[]{Map.class, boolean.class}, Void.TYPE);
			return;
		}
		// A null or empty map changes nothing, not even creating the store.
		if(map==null || map.size()==0){
			return;
		}
		if(configMap == null){
			configMap = new HashMap<String, Object>();
		}

		Iterator<String> iterator = map.keySet().iterator();
		String key=null;
		Object value = null;

		SharedPreferences.Editor editor = null;
		if(persistence && appContext!=null){
			editor = appContext.getSharedPreferences(NETCONFIG_SP_NAME, Context.MODE_PRIVATE).edit();
		}
		while(iterator.hasNext()){
			key = iterator.next();
			value = map.get(key);
			// Same rules as the single-key setter: empty keys are logged and skipped, and keys
			// locked by the debug file are not touched.
			if(key == null || key.length()==0){
				Log.info("set net config:parameter is null");
				continue;
			}
			if(debugConfigMap!=null){
				if(debugConfigMap.containsKey(key)){
					continue;
				}
			}

			configMap.put(key, value);
			if(editor!=null){
				if(value instanceof Integer){
					editor.putInt(key, (Integer)value);
				}
				else if(value instanceof String){
					editor.putString(key, (String)value);
				}
				else if(value instanceof Boolean){
					editor.putBoolean(key, (Boolean)value);
				}
				else if(value instanceof Float){
					editor.putFloat(key, (Float)value);
				}
				else if(value instanceof Long) {
					editor.putLong(key,(Long)value);
				}
			}
			// Each applied pair is also printed to standard output.
			System.out.println("------------------------Map---"+key+" = "+map.get(key));
		}

		if(editor!=null){
			// If the batch commit fails, every entry in the map is resent through setConfig(key,
			// value, true), which commits once per key; for a map of three entries that means
			// three separate commits, with debug-locked keys still skipped.
			if(!editor.commit()){//重发
				iterator = map.keySet().iterator();
				while(iterator.hasNext()){
					key = iterator.next();
					value = map.get(key);
					setConfig(key,value,true);
					System.out.println("------------------------Map ReCommit---"+key+" = "+map.get(key));
				}
			}
		}
	}

	/**
	 * 获取当前设备网络类型，包括WIFI，CMNET,CMWAP,UNINET,UNIWAP，ctwap，ctnet
	 * @param context 上下文对象
	 * @return 成功返回当前设备网络类型，失败返回null
	 */
	public static String getNetworkType(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17891, new Class[]{Context.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17891, new Class[]{Context.class}, String.class);
		}
		// Stays null unless an active network is found below, so callers must handle null.
		String type=null;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		// In airplane mode this returns null unless Wi-Fi is active. Without an active network it
		// is also null.
		if (activeNetwork != null && (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI || !isAirplaneMode(context))) {
			// Wi-Fi gives the literal "wifi"; other networks give the access point name from
			// getExtraInfo, which may itself be null.
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "wifi";
			} else {
				// 移动网络时取接入点名称，如cmnet、3gwap
				type = activeNetwork.getExtraInfo();
			}

		}
		Log.info("networkType=" + type);

		return type;
	}
	/**
	 * 判断是否是飞行模式
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneMode(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17892, new Class[]{Context.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17892, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		// Reads the system airplane-mode flag with 0 as the default when absent; any non-zero
		// value means on.
		int isAirplaneMode = Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return (isAirplaneMode == 0) ? false : true;
	}

	/**
	 * 判断当前设备网络是否连接正常
	 * @param context 上下文对象
	 * @return 成功返回{@code true}，否则返回{@code false}
	 */
	public static boolean isNetworkConnectivity(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17893, new Class[]{Context.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17893, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		// A null context gives false without touching system services.
		boolean rtn = false;
		if(context!=null){
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
			// A network that is still connecting already counts as connected.
			rtn = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
			if(rtn){
				// With mobileNetworkEnable false, an active cellular connection reports false
				// while Wi-Fi or other types still report true.
				boolean mobileNetwork = getBooleanConfig(CONFIG_MOBILE_NETWORK_ENABLE,true);
				rtn = mobileNetwork || !(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
			}

		}
		return rtn;
	}

	/***
	 * 测试时加载的配置项
	 */
	public static void loadTestData(){
	}

	/**
	 * 初始化并且载入配置文件，通常在onCreate时初始化，同时传入Application 对象
	 * @param context 上下文对象（框架内部会持有Application对象，推荐传入ApplicationContext对象）
	 */
	public static void init(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17894, new Class[]{Context.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17894, new Class[]{Context.class}, Void.TYPE);
			return;
		}

		// Only the application context is kept, so the stored reference does not outlive an
		// Activity.
		appContext = context.getApplicationContext();
		// Values set before init are kept, though later steps may overwrite the same keys.
		if(configMap == null){
			configMap = new HashMap<String, Object>();
		}
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
		}
		try {
			// Version lookup failures are only printed; init continues without clientVer.
			setConfig(CONFIG_CLIENT_VER, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Device info goes in first, then readProperties; a properties source defining the same
		// key, such as imei, replaces the device value.
		getDeviceInfo(context);
		readProperties(appContext);
	}

	/**
	 * 获取手机一些性能参数
	 * @param context
	 */

	private static void getDeviceInfo(Context context){
		// Writes straight into configMap, so it relies on init having created the map before
		// calling it.
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17895, new Class[]{Context.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17895, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		configMap.put(IMEI, getIMEI(context));
		configMap.put(IMSI, getIMSI(context));
		// Uses appContext rather than the passed context, both of which init has already set.
		configMap.put(CONFIG_NETWORK_TYPE, getNetworkType(appContext));
		Log.debug("init completed cacheConfigMap:"+configMap);
		try{
			int width = ScreenUtils.getScreenWidth(context);
			int height = ScreenUtils.getScreenHeight(context);
			configMap.put(CONFIG_SCREEN_WIDTH,width);
			configMap.put(CONFIG_SCREEN_HEIGHT,height);
		} catch (Exception e){
			configMap.put(CONFIG_SCREEN_WIDTH,"0");
			configMap.put(CONFIG_SCREEN_HEIGHT,"0");
		}
	}

	/**
	 * True once the map exists, which any setConfig call also causes, so true does not prove init
	 * ran.
	 */
	public static boolean isInit(){
		return configMap!=null;
	}

	/**
	 * 获取持久化存储的配置信息
	 */
	private static void getPersistenceCfg(){
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17896, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17896, new Class[0], Void.TYPE);
			return;
		}
		if(appContext == null){
			Log.info("NetConfig getPersistData method is returned,appContent is null ");
			return;
		}
		// Reads the same private preferences file that setConfig writes.
		SharedPreferences sp = appContext.getSharedPreferences(NETCONFIG_SP_NAME, Context.MODE_PRIVATE);
		Map<String,?> map = sp.getAll();

		if(map!=null && map.size()>0){
			Iterator<String> iterator = map.keySet().iterator();
			String key=null;
			while(iterator.hasNext()){
				key = iterator.next();
				// Every saved value is turned into a String, so a saved int 5 returns as "5" and a
				// Boolean false as "false"; the typed getters then parse these strings under their
				// own rules.
				configMap.put(key, String.valueOf(map.get(key)));
				Log.debug("get config("+key+"="+String.valueOf(map.get(key)+") form sp"));
			}
		}
	}

	/**
	 *  离线内存是否存储
	 * @return
	 */
	public static boolean clearSavedConfig(Context context){
		// Clears only the saved preferences; values already in memory stay until the process
		// restarts. Returns the commit result, or false if anything throws.
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17897, new Class[]{Context.class}, Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17897, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
		}
		boolean b=false;
		try {
			SharedPreferences sp = context.getApplicationContext().getSharedPreferences(NETCONFIG_SP_NAME, Context.MODE_PRIVATE);
			b = sp.edit().clear().commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	/**
	 * 获取手机imei识别码
	 *
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17898, new Class[]{Context.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17898, new Class[]{Context.class}, String.class);
		}
		// Reuses the cached manager if one exists; otherwise fetches it from the given context.
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		}
		// Stays empty if getDeviceId throws; otherwise holds whatever the system returns.
		String imei = "";
		try {
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.debug("getIMEI() imei=" + imei);
		return imei;
	}

	/**
	 * 获取手机imsi识别码
	 *
	 * @param context
	 * @return
	 */
	public static String getIMSI(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17899, new Class[]{Context.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17899, new Class[]{Context.class}, String.class);
		}
		// With neither a stored nor a given context there is no way to reach telephony, so null is
		// returned.
		if (appContext == null) {
			if (context == null) {
				return null;
			} else {
				appContext = context.getApplicationContext();
			}
		}
		if (telephonyManager == null) {
			telephonyManager = ((TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE));
		}
		int simState = telephonyManager.getSimState();
		String model = android.os.Build.MANUFACTURER + android.os.Build.MODEL;
		String imsi = null;
		// On devices whose manufacturer plus model contains "htc" and whose SIM is absent or
		// unknown, the subscriber lookup is skipped.
		if ((model.toLowerCase().contains("htc") && (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN))) {
			Log.info("can't get the imsi");
		} else {
			try {
				imsi = telephonyManager.getSubscriberId();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A missing, failed or empty IMSI is replaced with a fixed string, so past this point the
		// result is never empty.
		if (TextUtils.isEmpty(imsi)) {
			imsi = "00000000000000";
		}

		Log.debug("getIMSI() imsi=" + imsi);
		return imsi;
	}

	/**
	 * 载入配置文件，读取配置参数
	 * @param context 上下文对象
	 */
	private static void readProperties(Context context){
		// Sources load in this order: classpath resource, app assets, saved preferences, then the
		// debug file. Each one overwrites earlier values for the same key, so saved values beat
		// bundled ones and the debug file beats all and locks its keys.
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 17900, new Class[]{Context.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 17900, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		try {
			//读取代码中配置的网络配置信息
			InputStream is = NetConfig.class.getClassLoader().getResourceAsStream("netConfig.properties");
			// getResourceAsStream returns null when the resource is absent, so this source is
			// simply skipped.
			if(is!=null){
				Log.info("=====获取内置的联网配置信息=====");
				getPropertiesInfo(is,false);
				is.close();
				Log.info("=====获取内置的联网配置信息结束=====");
			}

			//读取Application配置的网络配置信息
			try {
				is = context.getAssets().open("netConfig.properties");
				// Opening a missing asset throws, and the inner catch lets loading continue with
				// the saved and debug sources.
				if(is!=null){
					Log.info("=====获取 Application 内置的联网配置信息=====");
					getPropertiesInfo(is,false);
					is.close();
					Log.info("=====获取 Application 内置的联网配置信息结束=====");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			//读取持久化保存的配置信息
			getPersistenceCfg();

			// The debug file is read only for debuggable builds and only when external storage is
			// mounted.
			boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
			if(debuggable && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
				//读取SD卡中用于调试的联网配置文件信息
				File configFile = new File(Environment.getExternalStorageDirectory().getPath() + "/imusic_network.debug");
				// The file has a fixed name at the root of external storage; without it no keys
				// are locked.
				if(configFile.exists()){
					Log.info("=====获取 SD 卡中用于调试的联网配置文件信息=====");
					is = new FileInputStream(configFile);
					getPropertiesInfo(is,true);
					is.close();
					Log.info("=====获取 SD 卡中用于调试的联网配置文件信息结束=====");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取配置文件中的配置信息
	 * @param is 配置文件输入流
	 * @param isDebug 是否为调试配置，调试配置项不会被后续设置覆盖
	 */
	private static void getPropertiesInfo(InputStream is, boolean isDebug){
		if (PatchProxy.isSupport(new Object[]{is, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17901, new Class[]{InputStream.class, boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{is, new Byte(isDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17901, new Class[]{InputStream.class, boolean.class}, Void.TYPE);
			return;
		}
		// Every value is stored as a String; debug entries are also recorded in debugConfigMap,
		// which the setters check before writing.
		Properties props = new Properties();
		try {
			// Entries are copied only after the whole stream loads, so an IOException during load
			// leaves configMap untouched for this source.
			props.load(is);
			Enumeration<?> enumeration = props.propertyNames();
			String key = null;
			while (enumeration.hasMoreElements()) {
				key = (String) enumeration.nextElement();
				configMap.put(key, String.valueOf(props.get(key)));
				if(isDebug){
					if(debugConfigMap==null){
						debugConfigMap = new HashMap<String, Object>();
					}
					debugConfigMap.put(key, String.valueOf(props.get(key)));
				}
				Log.info("read config:"+key+"="+props.get(key));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Private so the class is used only through its static members.
	 */
	private NetConfig(){

	}

	public static boolean isEncrypt(){
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 17902, new Class[0], Boolean.TYPE)){
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 17902, new Class[0], Boolean.TYPE)).booleanValue();
		}
		// A missing key counts as "1", so encryption is on by default; only the exact string "1"
		// means on, so "true" or "01" mean off.
		return "1".equals(getStringConfig("isEncrypt", "1"));
	}
}
