/*
 * Signs a user in with WeChat OAuth and turns the result into an app login. Login sends an
 * authorization request through one shared IWXAPI instance. getAccessToken takes the returned
 * authorization code and trades it for an access token and openid on a background thread.
 * fetchUserInfo then loads the profile on another thread and passes it as a UserInfo to
 * LoginUtils.update. Failures at either step are shown as toasts.
 */
package com.telmerex.imusic.controller.login;

import android.content.Context;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.IMProxyUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class WXLogin {
	
	/**
	 * Created lazily by getWXAPI or registerApp and then reused; unregisterApp leaves it set, so
	 * later calls use the same instance.
	 */
	private static IWXAPI wxApi;

	/**
	 * The id and secret are picked once, at class load, from whichever app variant the application
	 * instance reports.
	 */
	private static String appId = AppUtil.isITingApp(ImusicApplication
			.getInstence()) ? "YOUR_ITING_WX_APP_ID" : "YOUR_IMUSIC_WX_APP_ID";// 应用ID
	private static String appSecret = AppUtil.isITingApp(ImusicApplication
			.getInstence()) ? "YOUR_ITING_WX_APP_SECRET" : "YOUR_IMUSIC_WX_APP_SECRET";// 应用密码
	public static  boolean isLogin =false;
	
	/**
	 * Built from the application context so the shared static instance does not keep an Activity
	 * alive; true turns on the SDK's signature check.
	 */
	public static IWXAPI getWXAPI(Context ctx){
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(
					ctx.getApplicationContext(), appId, true);
		}
		return wxApi;
	}

	/**
	 * Unlike getWXAPI, this registers the app id again on every call, even when the instance
	 * already exists.
	 */
	public static void registerApp(Context context) {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(
					context.getApplicationContext(), appId, true);
		}
		wxApi.registerApp(appId);
	}

	/**
	 * Does nothing if no instance has been created yet.
	 */
	public static void unregisterApp() {
		if (wxApi != null) {
			wxApi.unregisterApp();
		}
	}

	// 微信登陆
	public static void Login(Context context) {
		// Ensures wxApi exists first, so the unregister call reaches an instance and a fresh
		// registration follows.
		getWXAPI(context);
		unregisterApp();//登录前去注册
		registerApp(context);
		SendAuth.Req req = new SendAuth.Req();
		// The userinfo scope grants the profile access that fetchUserInfo relies on; the state
		// string comes back with the authorization response.
		req.scope = "snsapi_userinfo";
		req.state = "imusic_wx_login";
		wxApi.sendReq(req);
	}

	//通过code获取access_token
	public static void getAccessToken(final Context context, String code){
		String tempUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
				+ appId
				+ "&secret="
				+ appSecret
				+ "&code="
				+ code
				+ "&grant_type=authorization_code";
		final String url = tempUrl;
		
		// Network calls run on a new thread because Android forbids them on the main thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				HttpGet httpGet = IMProxyUtil.getInstance().createHttpGet(url);
				// A new client is made per call and shut down in finally, whether the request
				// succeeds or throws.
				HttpClient client = new DefaultHttpClient();
				try {
					HttpResponse response = client.execute(httpGet);
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						String content = "";
						BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
						// Only the first line of the body is parsed as JSON.
						content = br.readLine();

						if (content != null) {
							JSONObject jsonObject = new JSONObject(content);
							String access_token = null;
							String openid = null;
							// isNull covers both a missing key and JSON null, so absent fields
							// stay Java null rather than the text "null".
							if (!jsonObject.isNull("access_token")) {
								access_token = jsonObject
										.optString("access_token");
							}
							if (!jsonObject.isNull("openid")) {
								openid = jsonObject.optString("openid");
							}
							String errMsg = null;
							if (!jsonObject.isNull("errmsg")) {
								errMsg = jsonObject.optString("errmsg");
							}
							
							// Success means no errmsg field; otherwise the message is toasted and
							// the chain stops here.
							if (errMsg == null) {
								fetchUserInfo(context,access_token,openid);
							} else {
								AppUtils.showToast(context, "错误："+errMsg);
							}

						}
					}
				} catch (Exception e) {
					// Network, read and JSON failures all end here as a toast.
					AppUtils.showToast(context, "错误："+e.getMessage());
				} finally {
					client.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	private static void fetchUserInfo(final Context context, String access,String openid){
		String tempUrl = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ access
				+ "&openid="
				+ openid;
		final String url = tempUrl;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				HttpGet httpGet = IMProxyUtil.getInstance().createHttpGet(url);
				HttpClient httpClient = new DefaultHttpClient();
				try {
					HttpResponse response = httpClient.execute(httpGet);
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						String content = "";
						BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
						content = br.readLine();
						System.out.println("====content==="+content);
						if (content != null) {
							System.out.println("==content!=null=");
							JSONObject json = new JSONObject(content);
							String errMsg = null;
							// This step treats an errcode field as failure, and the toast shows
							// that code.
							if (!json.isNull("errcode")) {
								errMsg = json.optString("errcode");
							}
							String openid = null;
							if (!json.isNull("openid")) {
								openid = json.optString("openid");
							}
							String nickName = null;
							if (!json.isNull("nickname")) {
								nickName = json.optString("nickname");
							}
							String headImgUrl = null;
							if (!json.isNull("headimgurl")) {
								headImgUrl = json.optString("headimgurl");
							}
							String sex = null;
							if (!json.isNull("sex")) {
								sex = json.optString("sex");
							}
							
							System.out.println("==errMsg="+errMsg);
							System.out.println("==nickName="+nickName);
							System.out.println("==headImageUrl="+headImgUrl);
							System.out.println("==sex="+sex);
							
							if (errMsg == null) {
								System.out.println("==errMsg==null");
								UserInfo info = new UserInfo();
								info.type = 2;
								// The openid becomes the account name, and the single head image
								// URL fills both the small and large image fields.
								info.userAccount = openid;
								info.nickName = nickName;
								info.headImage = headImgUrl;
								info.bigHeadImage = headImgUrl;
								// Example: sex "1" gives 男, "2" gives 女, and any other value such
								// as "0" is kept unchanged, or null if absent.
								info.gender = "1".equals(sex) ? "男" : ("2".equals(sex) ? "女" : sex);// 微信: 1男 2女
								LoginUtils.update(context, null, info, null);
							} else {
								AppUtils.showToast(context, "错误信息"+errMsg);
							}
						}
					}
				} catch (Exception e) {
					AppUtils.showToast(context, "错误信息"+e.getMessage());
				} finally {
					// Releases the connections on every path out of the try.
					httpClient.getConnectionManager().shutdown();
				}
				
			}
		}).start();
	}
	
}
