/*
 * Decides whether HTTP requests go through a configured proxy and rewrites their URLs to match.
 * One shared instance holds the inputs: proxy settings loaded from NetConfig by initProxyConfig
 * (subFlag can be reread by resetProxyUser), and a mobile-network flag set by checkNetwork,
 * networkTypeChange or setUsingMobileNetwork; app_name is read from NetConfig on each check.
 * isUsingProxy combines these, and getTargetUrl uses it to wrap plain http URLs in a signed proxy
 * URL, which getTargetURL, openAutoProxyConnection, createHttpPost and createHttpGet build on.
 * Until initProxyConfig has succeeded and a mobile network has been reported, URLs pass through
 * unchanged.
 */
package com.telmerex.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.net.NetConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

/**
 * iMusic平台的代理管理模块<br>
 * 为HttpURLConnection、HttpPost和HttpGet请求提供经过代理转换的URL
 */
public class IMProxyUtil {

	/**
	 * When PatchProxy.isSupport accepts a call, each method below hands its arguments to
	 * PatchProxy.accessDispatch and returns that result instead of running its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 单例对象
	 */
	private static IMProxyUtil mInstance = null;

	/**
	 * 是否是在使用移动网络， 若是wifi或者无网络状态，不使用代理
	 */
	private boolean isUsingMobileNetwork = false;

	/**
	 * 服务器是否开启了联通代理服务
	 * isServerOpenUnicomProxy
	 */
	private boolean isServerOpenUnicomProxy = false;

	/**
	 * 当前用户是否为代理用户，取自subFlag
	 * isProxyUser
	 */
	private boolean isProxyUser = false;

	/**
	 * Both key and secret must be non-empty for the config to count as complete; getTargetUrl puts
	 * the key in the URL and uses the secret only inside the MD5 input.
	 */
	private String mAppKey = null;

	private String mAppSecret = null;

	/**
	 * Stays null until initProxyConfig runs; it is only read in getTargetUrl after isUsingProxy
	 * has confirmed a complete config, so it is non-empty there.
	 */
	private String mProxyHost = null;

	/**
	 * initProxyConfig falls back to -1 when the port is unset, which is outside 0..65535 and so
	 * leaves the config incomplete.
	 */
	private int mProxyPort = 0;

    /**
     * Set by the last initProxyConfig run and required by both isUsingProxy and isProxyUser().
     */
    private boolean isProxyConfigInit = false;

	/**
	 * 是否需要打印日志输出
	 */
	private static boolean isPrintLog = true;

	/**
	 * log输出的TAG
	 */
	private static final String TAG = "IMProxyUtil";

	/**
	 * Inclusive bounds for mProxyPort in initProxyConfig, so port 0 passes the range check.
	 */
	private static final int MAX_PORT_NUMBER = 65535;
	private static final int MINI_PORT_NUMBER = 0;

	/**
	 * 单例模式， 锁定单一实例化IMProxyUtil， 确保内存中的唯一性
	 */
	private IMProxyUtil() {
	}

	/**
	 * 代理管理类的单例对象
	 * @return 操作代理管理类的对象
	 */
	public static IMProxyUtil getInstance() {
		if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 18132, new Class[0], IMProxyUtil.class)) {
			return (IMProxyUtil)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 18132, new Class[0], IMProxyUtil.class);
		} else {
			// Created on the first call and returned unchanged afterwards, so all callers share
			// the flags set on it.
			if (mInstance == null) {
				mInstance = new IMProxyUtil();
			}
			return mInstance;
		}
	}

	/**
	 * 初始化代理配置，从NetConfig读取代理服务的配置并保存在工具类中<br>
	 * 读取下列字段
	 * <li>unicom_proxy_isopen：是否开启了联通代理服务</li>
	 * <li>unicom_proxy_domain：代理服务的域名</li>
	 * <li>unicom_proxy_port：代理服务的端口号</li>
	 * <li>unicom_proxy_user：代理服务的AppKey</li>
	 * <li>unicom_proxy_password：代理服务的AppSecret</li>
	 * <li>subFlag：1/0记录当前用户是否为代理用户</li>
	 * 配置完整且端口有效时isProxyConfigInit为true
	 */
	public void initProxyConfig() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18133, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18133, new Class[0], Void.TYPE);
		} else {
			printLog("initProxyConfig >>>> IMProxyUtil init begin");
			// Cleared first so that a reload with incomplete settings turns the proxy off instead
			// of keeping an earlier valid state.
			isProxyConfigInit = false;

			if ("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))) {
				isServerOpenUnicomProxy = true;
			} else {
				isServerOpenUnicomProxy = false;
			}
			printLog("initProxyConfig >>>> isServerOpenUnicomProxy=" + isServerOpenUnicomProxy);
			
	    	// A missing subFlag or any value other than "1" leaves isProxyUser false.
	    	if ("1".equals((String)NetConfig.getConfig("subFlag"))) {
				isProxyUser = true;
			} else {
				isProxyUser = false;
			}
			printLog("initProxyConfig >>>> isProxyUser=" + isProxyUser);
			
	    	mProxyHost = NetConfig.getStringConfig("unicom_proxy_domain", "");
			printLog("initProxyConfig >>>> ProxyHost=" + mProxyHost);
			
	    	mProxyPort = NetConfig.getIntConfig("unicom_proxy_port", -1);
			printLog("initProxyConfig >>>> ProxyPort=" + mProxyPort);
			
	    	mAppKey = NetConfig.getStringConfig("unicom_proxy_user", "");
			printLog("initProxyConfig >>>> AppKey=" + mAppKey);
			
	    	mAppSecret = NetConfig.getStringConfig("unicom_proxy_password", "");
			// Only the secret is masked in the log; host, port and key are logged as they are.
			printLog("initProxyConfig >>>> AppSecret=" + (TextUtils.isEmpty(mAppSecret) ? "" : "***"));

            // All five conditions must hold, e.g. a non-empty host with port 65536 or the default
            // -1 still leaves isProxyConfigInit false.
            if(!TextUtils.isEmpty(mProxyHost) &&
               mProxyPort >= MINI_PORT_NUMBER &&
               mProxyPort <= MAX_PORT_NUMBER &&
               !TextUtils.isEmpty(mAppKey) &&
               !TextUtils.isEmpty(mAppSecret)) {
            	isProxyConfigInit = true;
            }
            printLog("initProxyConfig >>>> isProxyConfigInit=" + isProxyConfigInit);
		}
	}

	/**
	 * 当前是否需要使用代理服务，在调用数据请求之前确定
	 * 判断使用代理服务，需给予几个条件：
	 * 0.应用不是com.telmerex.imusic.controller
	 * 1.在移动网络的情况下才具备流量计费设置
	 * 2.服务器开启了代理服务(isServerOpenUnicomProxy)
	 * 3.当前为代理用户(isProxyUser)
	 * 4.代理配置已完成(isProxyConfigInit)
	 */
	public boolean isUsingProxy() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18134, new Class[0], Boolean.TYPE)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18134, new Class[0], Boolean.TYPE);
		} else {
			// app_name is read from NetConfig on every call rather than at init, so a change there
			// takes effect on the next check.
			if("com.telmerex.imusic.controller".equals(NetConfig.getStringConfig("app_name", ""))) {
				return false;
			}
			else{
				// All four flags must be true; on Wi-Fi isUsingMobileNetwork is false, so this
				// returns false even for a proxy user with a complete config.
				return isServerOpenUnicomProxy && isProxyUser && isUsingMobileNetwork && isProxyConfigInit;
			}
		}
	}
	
	/**
	 * Same test as isUsingProxy but without the network flag, so it reports whether the proxy
	 * could apply whatever network the device is currently on.
	 */
	public boolean isProxyUser(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18135, new Class[0], Boolean.TYPE)) {
			return (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18135, new Class[0], Boolean.TYPE);
		} else {
			if("com.telmerex.imusic.controller".equals(NetConfig.getStringConfig("app_name", ""))) {
				return false;
			}
			else{
				return isServerOpenUnicomProxy && isProxyUser && isProxyConfigInit;
			}
		}
	}

	/**
	 * Logs through Log.d with the tag repeated in the message; isPrintLog is not changed anywhere
	 * in this class, so every message is logged.
	 */
	private void printLog(String msg) {
		if(PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 18136, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 18136, new Class[]{String.class}, Void.TYPE);
		} else {
			if (isPrintLog) Log.d(TAG, TAG+">>>>" + msg);
		}
	}
	
	/**
	 * 根据当前是否使用代理，返回对应URL的HttpURLConnection
	 * @param url   url
	 * @return HttpURLConnection
	 * @throws IOException
	 */
	public HttpURLConnection openAutoProxyConnection(String url) throws IOException {
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18137, new Class[]{String.class}, HttpURLConnection.class)) {
			return (HttpURLConnection)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18137, new Class[]{String.class}, HttpURLConnection.class);
		} else {
			// A null or empty URL is rejected here; any other URL goes through getTargetURL, so
			// the proxy decision matches getTargetUrl, and the cast expects an http or https URL.
			if (TextUtils.isEmpty(url))
				throw new MalformedURLException("url is null");

			return (HttpURLConnection) getTargetURL(url).openConnection();
		}
	}
	
	/**
	 * 当网络发生变化之后设置当前状态
	 * @param isUsingMobileNetwork   是否是使用的移动网络
	 */
	public void networkTypeChange(boolean isUsingMobileNetwork) {
		if(PatchProxy.isSupport(new Object[]{new Byte(isUsingMobileNetwork ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18138, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isUsingMobileNetwork ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18138, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			// The flag is stored before the log branch so that isUsingProxy sees the new value;
			// setUsingMobileNetwork behaves the same way.
			this.isUsingMobileNetwork = isUsingMobileNetwork;
			if (this.isUsingMobileNetwork) {
				if (isUsingProxy()) {
					printLog("checkNetwork >>> is using mobilenetwork now, should start proxy");
				} else {
					printLog("checkNetwork >>> is using mobilenetwork now, needn't use proxy");
				}
			} else {
				printLog("checkNetwork >>>> is disconnect or using wifi, needn't use proxy");
			}
		}
	}

	public void checkNetwork(Context context) {
		if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 18139, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 18139, new Class[]{Context.class}, Void.TYPE);
		} else {
			// The device counts as on mobile data only when the active network is TYPE_MOBILE and
			// connected or connecting; a missing ConnectivityManager, no active network, or any
			// other type such as Wi-Fi gives false.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnectedOrConnecting() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					isUsingMobileNetwork = true;
				} else {
					isUsingMobileNetwork = false;
				}
			} else {
				isUsingMobileNetwork = false;
			}

			// Only logs the outcome; the flag set above is what later isUsingProxy calls read.
			if (isUsingMobileNetwork) {
				if (isUsingProxy()) {
					printLog("checkNetwork >>> is using mobilenetwork now, should start proxy");
				} else {
					printLog("checkNetwork >>> is using mobilenetwork now, needn't use proxy");
				}
			} else {
				printLog("checkNetwork >>>> is disconnect or using wifi, needn't use proxy");
			}
		}
	}
	
	public void setUsingMobileNetwork(boolean isUsingMobileNetwork) {
		if(PatchProxy.isSupport(new Object[]{new Byte(isUsingMobileNetwork ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18140, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isUsingMobileNetwork ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18140, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			this.isUsingMobileNetwork = isUsingMobileNetwork;

			if (this.isUsingMobileNetwork) {
				if (isUsingProxy()) {
					printLog("checkNetwork >>> is using mobilenetwork now, should start proxy");
				} else {
					printLog("checkNetwork >>> is using mobilenetwork now, needn't use proxy");
				}
			} else {
				printLog("checkNetwork >>>> is disconnect or using wifi, needn't use proxy");
			}
		}
	}

	public void resetProxyUser() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18141, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18141, new Class[0], Void.TYPE);
		} else {
			// Rereads only subFlag; host, port, credentials and isProxyConfigInit keep the values
			// from the last initProxyConfig.
			if ("1".equals((String)NetConfig.getConfig("subFlag"))) {
				isProxyUser = true;
				printLog("initProxyConfig >>>> " + "Is proxy user");
			} else {
				isProxyUser = false;
				printLog("initProxyConfig >>>> " + "Is not proxy user");
			}
		}
	}
	
	/**
	 * 取得 通过代理服务器连接的 URL对象
	 */
	public URL getTargetURL(String url) throws MalformedURLException {
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18142, new Class[]{String.class}, URL.class)) {
			return (URL)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18142, new Class[]{String.class}, URL.class);
		} else {
			// Parses whatever getTargetUrl returns, so the URL object already points at the proxy
			// when the proxy is in use.
			return new URL(getTargetUrl(url));
		}
	}
	
	public String getTargetUrl(String url) {
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18143, new Class[]{String.class}, String.class)) {
			return (String)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18143, new Class[]{String.class}, String.class);
		} else {
			if (isUsingProxy()) {
				// Only plain http URLs are wrapped: null, https URLs and URLs that already start
				// with the proxy host are returned unchanged, which also keeps a URL from being
				// wrapped twice.
				if (url != null && url.startsWith("http://") && !url.startsWith("http://" + mProxyHost)) {
					String domain = "http://" + mProxyHost + ":" + mProxyPort;
					// 以秒级时间戳和AppKey、AppSecret生成代理鉴权串
					long curTimeMillis = System.currentTimeMillis() / 1000;
					String authPass = MD5Util.getMD5String(mAppKey + ":" + mAppSecret + ":" + curTimeMillis);
					// The result is the proxy host and port, then ?xyz= with key, seconds and the
					// MD5Util.getMD5String value of key:secret:seconds joined by colons, then
					// &url= followed by the original URL appended without encoding.
					return domain + "?xyz=" + mAppKey + ":" + curTimeMillis + ":" + authPass + "&url=" + url;
				}
			}
			return url;
		}
	}

	/**
	 * 讲原HttpPost请求的url转义成可代理的URL
	 */
	public HttpPost createHttpPost(String url) {
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18144, new Class[]{String.class}, HttpPost.class)) {
			return (HttpPost)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18144, new Class[]{String.class}, HttpPost.class);
		} else {
			// The URL is rewritten when the request object is built, so the proxy decision
			// reflects the state at creation time, not when the request is executed.
			return new HttpPost(getTargetUrl(url));
		}
	}
	
	/**
	 * 讲原HttpGet请求的url转义成可代理的HttpGet对象
	 */
	public HttpGet createHttpGet(String url) {
		if(PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18145, new Class[]{String.class}, HttpGet.class)) {
			return (HttpGet)PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18145, new Class[]{String.class}, HttpGet.class);
		} else {
			// Same as createHttpPost: the proxy decision is taken when the HttpGet is created.
			return new HttpGet(getTargetUrl(url));
		}
	}
}
