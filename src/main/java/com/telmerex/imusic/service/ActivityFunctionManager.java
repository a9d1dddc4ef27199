/*
 * Static helpers that build an Intent and start an Activity, often after checking the session, the
 * network, the bound mobile number or the microphone permission. No state is kept between calls,
 * so the methods can be called in any order. The session check repeated throughout reads
 * UserInfoManager's user info and counts the user as logged in only when it is non-null and
 * loginAccountId is non-null and above zero; otherwise LoginActivity is started instead. Many
 * methods wrap their work in try/catch and only print the stack trace, so a failure there just
 * means no screen opens.
 */
package com.telmerex.imusic.service;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v13.compat.permissons.PermissionHelper;
import android.support.v13.compat.permissons.XPermissionUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cn21.sdk.ecloud.netapi.bean.AccessTokenBean;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.app.AppMainTabFragment;
import com.telmerex.imusic.controller.cloud.CloudMainActivity;
import com.telmerex.imusic.controller.cloud.CloudPhoneFileActivity;
import com.telmerex.imusic.controller.diy.DIYMainActivity;
import com.telmerex.imusic.controller.diy.LocalOnlineChosiceActivity;
import com.telmerex.imusic.controller.diy.LyricShowActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.login.Verification;
import com.telmerex.imusic.controller.lottery.LotteryMainActivity;
import com.telmerex.imusic.controller.more.MoreFreeDataActivity;
import com.telmerex.imusic.controller.more.SkinDetailActivity;
import com.telmerex.imusic.controller.more.SkinListActivity;
import com.telmerex.imusic.controller.more.SleepTimingSet;
import com.telmerex.imusic.controller.more.jifen.JiFenMissionActivity;
import com.telmerex.imusic.controller.more.msgcenter.MsgCateActivity;
import com.telmerex.imusic.controller.more.systemsettings.SysSettingsActivity;
import com.telmerex.imusic.controller.myself.CommendOrPresent;
import com.telmerex.imusic.controller.pay.PayChosiceAcitivty;
import com.telmerex.imusic.controller.purchasehq.PurchaseHQActivity;
import com.telmerex.imusic.controller.vip.SongPaymentActivity;
import com.telmerex.imusic.controller.vip.unicom.UnicomFlowPackageDescriptionActivity;
import com.telmerex.imusic.controller.webview.WebViewActivity;
import com.telmerex.imusic.controller.zeroflowpackage.ZeroFlowPackageUtil;
import com.telmerex.imusic.cr.MyColorRing;
import com.telmerex.imusic.cr.RingBoxActivity;
import com.telmerex.imusic.cr.RingListActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.itingcar.ItingCarMainActivity;
import com.telmerex.imusic.ksong.KSongDetailsActivity;
import com.telmerex.imusic.ksong.KSongRecordActivity;
import com.telmerex.imusic.live.ui.LiveActivity;
import com.telmerex.imusic.live.ui.LiveDetailsActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.RingBox;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.FileUtil;
import com.fenberen.common.R;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

/**
 * Holds only public static methods and no fields; each takes the Context to start from and reads
 * any other inputs from its arguments or from UserInfoManager and NetConfig.
 */
public class ActivityFunctionManager {
	
	public static void showSysSettings(Context context){
		Intent intent=new Intent(context,SysSettingsActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the message centre with msgIndex under the "MSGINDEX" extra for a logged-in user, else
	 * the login screen; exceptions are printed and swallowed.
	 */
	public static void showMsgCenter(Context context,int msgIndex){
		try{
			UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
			// loginAccountId is compared with null before the > 0 test because unboxing a null
			// reference for the comparison would throw; the uinfo null check must come first for
			// the same reason.
			if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
				Intent intent = new Intent(context, MsgCateActivity.class);
				intent.putExtra("MSGINDEX", msgIndex);
				// setFlags replaces any earlier flags with NEW_TASK, which lets a non-Activity
				// context start this screen; the login branch below sets no flag.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}else{
				Intent intent=new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static void showSleepTimingSet(Context context){
		Intent intent=new Intent(context,SleepTimingSet.class);
		context.startActivity(intent);
	}
	
	public static void showFreeDataActivity(Context context){
		Intent intent=new Intent(context,MoreFreeDataActivity.class);
		context.startActivity(intent);
	}
	
	public static void showLotteryMain(Context context){
		Intent intent=new Intent(context,LotteryMainActivity.class);
		context.startActivity(intent);
	}
	
	public static void showDIYMain(Context context){
		Intent intent = new Intent(context,DIYMainActivity.class);
		// The DIY screen is always started with theme extra 0 from here.
		intent.putExtra("theme", 0);
		context.startActivity(intent);
	}
	
	public static void showDIYLyric(Context context){
		Intent intent = new Intent(context, LyricShowActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Opens the lyric screen with a resource id, song name, singer and lyric text in one Bundle.
	 */
	public static void showDIYLyricByData(Context context,long resId,String musicName,String singer,String lyricStr){
		// Returns without starting anything when musicName or singer is null or empty, or lyricStr
		// is null; an empty lyricStr still opens the screen, e.g. ("Song", "Singer", "") goes
		// through.
		if (TextUtils.isEmpty(musicName) || TextUtils.isEmpty(singer) || lyricStr == null){
			return;
		}
		Intent intent = new Intent(context, LyricShowActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("resId", resId);
		bundle.putString("musicName", musicName);
		bundle.putString("singer", singer);
		bundle.putString("lyricStr", lyricStr);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void showDIYMusicChosice(Context context){
		Intent intent = new Intent(context, LocalOnlineChosiceActivity.class);
		context.startActivity(intent);
	}
	
	public static void showMyColorRing(Context context){
		Intent intent=new Intent(context,MyColorRing.class);
		context.startActivity(intent);
	}
	
	/**
	 * Passes the ring box as a JSON string plus the parentPath extra; the receiving screen must
	 * parse the "json" extra itself.
	 */
	public static void showRingBox(Context context,String json,String parentPath){
		Intent intent=new Intent(context,RingBoxActivity.class);
		intent.putExtra("json", json);
		intent.putExtra("parentPath", parentPath);
		Log.e("", "-=-=-=-=-=-=-=-"+json);
		context.startActivity(intent);
	}
	
	/**
	 * Serialises the box with toJSON(null) and delegates to the String overload; a null box or a
	 * serialisation failure is caught and no screen opens.
	 */
	public static void showRingBox(Context context,RingBox box,String parentPath){
		try {
			JSONObject object=box.toJSON(null);
			showRingBox(context, object.toString(),parentPath);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same serialisation as above but without parentPath, and with "ismy" set to true so the box
	 * screen receives that flag.
	 */
	public static void showRingBoxForMy(Context context,RingBox box){
		try {
			JSONObject object=box.toJSON(null);
			Intent intent=new Intent(context,RingBoxActivity.class);
			intent.putExtra("json", object.toString());
			intent.putExtra("ismy", true);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showRingList(Context context){
		Intent intent=new Intent(context,RingListActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the ring list for one category, passing its id and title as extras.
	 */
	public static void showRingList(Context context,int id,String title){
		Intent intent=new Intent(context,RingListActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	public static void showWebViewUI(Context mCtx, String title, String url){
		Intent i = new Intent(mCtx, WebViewActivity.class);
		// addFlags keeps any existing flags and adds NEW_TASK, so this can be started from a
		// non-Activity context.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("web_view_title_extra", title);
		i.putExtra("web_view_url_extra", url);
		mCtx.startActivity(i);
	}
	public static void showWebViewUI(Context mCtx, String title, String url,String isLoadDisplay){
		Intent i = new Intent(mCtx, WebViewActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("web_view_title_extra", title);
		i.putExtra("web_view_url_extra", url);
		// The loading switch is passed as a String extra, not a boolean, so the web view screen
		// must read it with getStringExtra.
		i.putExtra("web_view_show_loading_extra",isLoadDisplay);
		mCtx.startActivity(i);
	}
	
	/**
	 * 跳转到评论页面
	 */
	public static void showCommendOrPresent(Context context,
			String title, int type, long resid, long parentid,
			String parentPath, int restype){
		// Each argument goes into its own extra under the same name as the parameter; resid and
		// parentid are longs, type and restype ints, and no login or network check is made.
		Intent intent = new Intent(context, CommendOrPresent.class);
		intent.putExtra("title", title);
		intent.putExtra("type", type);
		intent.putExtra("resid", resid);
		intent.putExtra("parentid", parentid);
		intent.putExtra("parentPath", parentPath);
		intent.putExtra("restype", restype);
		context.startActivity(intent);
	}
	
	public static void showApp(Context context){
		Intent intent = new Intent(context, AppMainTabFragment.class);
		context.startActivity(intent);
	}
	
	/**
	 * Opens the payment choice screen for a logged-in user, else the login screen.
	 */
	public static void showPayChosiceAcitivty(Context context) {
		try{
			UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
			if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
				Intent intent=new Intent(context,PayChosiceAcitivty.class);
				context.startActivity(intent);
			}else{
				Intent intent=new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Logged-in users with an empty resId get a toast and nothing starts; users not logged in go
	 * to login whatever resId is. Otherwise resId, showType and isAlumBuy are passed with
	 * NEW_TASK.
	 */
	public static void showSongPaymentActivity(Context context, String resId, int showType, boolean isAlumBuy) {
		try{
			UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
			if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
				if(TextUtils.isEmpty(resId)){
					AppUtils.showToast(context, "参数错误");
				}else{
					Intent intent=new Intent(context,SongPaymentActivity.class);
					intent.putExtra("resId", resId);
					intent.putExtra("showType", showType);
					intent.putExtra("isAlumBuy", isAlumBuy);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}else{
				Intent intent=new Intent(context,LoginActivity.class);
				context.startActivity(intent);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Chooses among four outcomes. Offline shows a network toast. Online, a user not logged in
	 * always goes to login. A logged-in user with a bound number opens the cloud screen. A
	 * logged-in user without one goes to Verification with a bind-number toast.
	 */
	public static void showCloudMusic(Context context) {
		try{
			if(NetworkUtil.isNetworkConnectivity(context)){
				UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
				/*是否绑定手机号,手机号长度等于11位*/
				if(uinfo!=null&&uinfo.mobile!=null&&uinfo.mobile.length() == 11&&!uinfo.mobile.equals("00000000000")){
					if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
						Intent intent=new Intent(context,CloudMainActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				}else{
					if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
						Intent intent=new Intent(context,Verification.class);
						context.startActivity(intent);
						AppUtils.showToast(context, "请绑定手机号");
					}else{
						Intent intent=new Intent(context,LoginActivity.class);
						context.startActivity(intent);
					}
				}
			}else{
				AppUtils.showToast(context, "请检查网络连接");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the account and the access token, expiry and refresh token from bean into extras;
	 * there is no try/catch, so a null bean throws to the caller.
	 */
	public static void showCloudLocal(Context context,String account,AccessTokenBean bean) {
			Intent intent=new Intent(context,CloudPhoneFileActivity.class);
			intent.putExtra("account", account);
			intent.putExtra("accessToken", bean.accessToken);
			intent.putExtra("expiresIn", bean.expiresIn);
			intent.putExtra("refreshToken", bean.refreshToken);
			context.startActivity(intent);
	}
	
	/**
	 * Requires connectivity first, then a logged-in user; offline users get a toast even if logged
	 * in.
	 */
	public static void showJifenMission(Context context){
		try {
			if(NetworkUtil.isNetworkConnectivity(context)){
				UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
				if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
					Intent intent=new Intent(context,JiFenMissionActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent=new Intent(context,LoginActivity.class);
					context.startActivity(intent);
				}
			}else{
				AppUtils.showToast(context, "请检查网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs only connectivity, not login; CLEAR_TOP is set before the target class, and the order
	 * of these setters does not matter because each touches a different part of the Intent.
	 */
	public static void showLiveActivity(Context context,String title,String url,long resid,boolean isLoadingImg){
		try {
			if(NetworkUtil.isNetworkConnectivity(context)){
				Intent intent = new Intent();                                   
				intent.putExtra("live_title", title);
				intent.putExtra("live_url", url);
				intent.putExtra("live_resid", resid);
				intent.putExtra("live_is_loading_img", isLoadingImg);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.setClass(context, LiveActivity.class);  
				context.startActivity(intent);
			}else{
				AppUtils.showToast(context, "请检查网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进入唱歌详情
	 */
	public static void showKSongDetailsActivity(Context context,Parcelable details,boolean isScrollToComment){
		// Passes the Parcelable details and the scroll-to-comment switch to the K-song details
		// screen; offline shows a toast instead.
		try {
			if(NetworkUtil.isNetworkConnectivity(context)){
				Intent intent = new Intent();                                   
				intent.putExtra("details", details);
				intent.putExtra("isScrollToComment", isScrollToComment);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.setClass(context, KSongDetailsActivity.class);  
				context.startActivity(intent);
			}else{
				AppUtils.showToast(context, "请检查网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 进入直播详情
	 */
	public static void showLiveDatailsActivity(Context context,Parcelable details,boolean isScrollToComment){
		// Same extras and CLEAR_TOP as the K-song details method, but the target is the live
		// details screen.
		try {
			if(NetworkUtil.isNetworkConnectivity(context)){
				Intent intent = new Intent();                                   
				intent.putExtra("details", details);
				intent.putExtra("isScrollToComment", isScrollToComment);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
				intent.setClass(context, LiveDetailsActivity.class);  
				context.startActivity(intent);
			}else{
				AppUtils.showToast(context, "请检查网络连接");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showSkinActivity(Context context){
		Intent intent=new Intent(context,SkinListActivity.class);
		context.startActivity(intent);
	}
	
	public static void showSkinDetailActivity(Context context){
		Intent intent=new Intent(context,SkinDetailActivity.class);
		context.startActivity(intent);
	}
	
	public static void showItingCarMainActivity(Context context){
		Intent intent=new Intent(context,ItingCarMainActivity.class);
		context.startActivity(intent);
	}
	
	public static void startCCGActivity(Context context){
		Intent intent = new Intent(context,PurchaseHQActivity.class);
		// Sets NEW_TASK so the purchase screen can be started from a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}


	/**
     * 跳转到联通开通免流量包活动
     */
    public static void jumpToUnicomActivateFlowPackageAct(final Context context) {
	  // Two top-level branches depend on whether the zeroFlowPackageUrl config is set. Both
	  // require login and an 11-character non-empty mobile number, and otherwise show a toast and
	  // open login or Verification. The branches differ only when mobileSource is 0. Unlike most
	  // methods here there is no try/catch, so exceptions reach the caller.
	  UserInfo uinfo=UserInfoManager.getInstance().getUserInfo();
	  // The empty default means an unset key selects the else branch below.
	  String zero = NetConfig.getStringConfig("zeroFlowPackageUrl", "");
	  if(!TextUtils.isEmpty(zero)){
		  if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
			  if(!TextUtils.isEmpty(uinfo.mobile) && uinfo.mobile.length() ==  11){
				  // With the URL configured, mobileSource 0 hands off to
				  // ZeroFlowPackageUtil.jumpToH5, 1 opens the description screen with phoneType 2,
				  // and any other value uses phoneType 1.
				  if( uinfo.mobileSource==0){
					  new ZeroFlowPackageUtil(context).jumpToH5();
				  }else if(uinfo.mobileSource==1){
					  Intent intent = new Intent(context,UnicomFlowPackageDescriptionActivity.class);
					  intent.putExtra("phoneType",2);
					  context.startActivity(intent);
				  }else{
					  Intent intent = new Intent(context,UnicomFlowPackageDescriptionActivity.class);
					  // The screen opens only when unicom_proxy_isopen is exactly "1"; any other
					  // value, including the empty default, shows the maintenance toast and the
					  // built intent is dropped.
					  if("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))){
						  intent.putExtra("phoneType",1);
						  context.startActivity(intent);
					  }else{
						  AppUtils.showToast(context, "联通免流量服务暂停维护中");
					  }
				  }
			  }else{
				  // The toast is shown before Verification starts, the reverse of the order in
				  // showCloudMusic.
				  AppUtils.showToast(context, "请绑定手机号");
				  Intent intent=new Intent(context,Verification.class);
				  context.startActivity(intent);
			  }
		  }else{
			  AppUtils.showToast(context, "您还未登录，请先登录");
			  Intent intent=new Intent(context,LoginActivity.class);
			  context.startActivity(intent);
		  }
	  }else{
		  // Without the URL config, mobileSource 0 opens the description screen with phoneType 0
		  // instead of the H5 page; sources 1 and other map to phoneType 2 and 1 exactly as above.
		  if(uinfo!=null&&uinfo.loginAccountId!=null&&uinfo.loginAccountId>0){
			  if(!TextUtils.isEmpty(uinfo.mobile) && uinfo.mobile.length() ==  11){
				  Intent intent = new Intent(context,UnicomFlowPackageDescriptionActivity.class);
				  if( uinfo.mobileSource==0){
					  intent.putExtra("phoneType",0);
					  context.startActivity(intent);
				  }else if(uinfo.mobileSource==1){
					  intent.putExtra("phoneType",2);
					  context.startActivity(intent);
				  }else{
					  if("1".equals(NetConfig.getStringConfig("unicom_proxy_isopen", ""))){
						  intent.putExtra("phoneType",1);
						  context.startActivity(intent);
					  }else{
						  AppUtils.showToast(context, "联通免流量服务暂停维护中");
					  }
				  }
			  }else{
				  AppUtils.showToast(context, "请绑定手机号");
				  Intent intent=new Intent(context,Verification.class);
				  context.startActivity(intent);
			  }
		  }else{
			  AppUtils.showToast(context, "您还未登录，请先登录");
			  Intent intent=new Intent(context,LoginActivity.class);
			  context.startActivity(intent);
		  }
	  }
	}
	
	/**
	 * Opens the recording screen for an accompaniment after the RECORD_AUDIO permission is granted
	 * and the audio check passes.
	 */
	public static void showKSongRecord(final Context context, final Accompaniment accompaniment){
		try {
			// Returns early on a null context or accompaniment, or when EventHelper.isRubbish
			// returns true for key "show_ksong_record" with 800L.
			if (context == null || accompaniment == null || EventHelper.isRubbish( context, "show_ksong_record", 800L)) return;
			Log.d("accompaniment", "accompaniment url:" + accompaniment.url);
			// Request code 4 is used here and again in requestPermissionsAgain, so both requests
			// report to this same listener.
			XPermissionUtils.requestPermissions(context, 4, new String[]{"android.permission.RECORD_AUDIO"},
					new XPermissionUtils.OnPermissionListener() {
						@Override
						public void onPermissionGranted() {
							// The listener is released first, before any of the checks that
							// follow.
							XPermissionUtils.releaseOnPermissionListener();
							// Even after the grant, PermissionHelper.isAudioEnable must return
							// true; otherwise the go-to-settings dialog is shown.
							if (PermissionHelper.isAudioEnable()) {
								// Offline, recording needs a local accompaniment file, so the file
								// name is derived from the URL and looked up in the K-song
								// download folder; online, the screen opens without checking the
								// file.
								if( !NetworkUtil.isNetworkConnectivity(context) ) {
									if (TextUtils.isEmpty(accompaniment.url )) {
										com.telmerex.imusic.utils.AppUtils.showToast(context, "伴奏文件不存在");
									} else {
										String musicFileName = FileUtil.getValidFileName(URI.create(accompaniment.url));
										File musicFile = new File(FileUtils.getKSongMusicDownloadPath(context), musicFileName);
										// A missing local file while offline shows the no-network
										// toast and nothing starts.
										if (musicFile.exists()) {
											Intent intent = new Intent();
											intent.putExtra("music", accompaniment);
											intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											intent.setClass(context, KSongRecordActivity.class);
											context.startActivity(intent);
										} else {
											com.telmerex.imusic.utils.AppUtils.showToast(context, "无可用网络连接");
										}
									}
								} else {
									Intent intent = new Intent();
									intent.putExtra("music", accompaniment);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setClass(context, KSongRecordActivity.class);
									context.startActivity(intent);
								}
							} else {
								DialogManager.showGoToSysSettingDialog(context, "权限申请", context.getResources()
										.getString(R.string.app_name) + "需要使用您的麦克风");
							}
						}

						@Override
						public void onPermissionDenied(final String[] deniedPermissions, boolean alwaysDenied) {
							// When the user chose never to ask again, the listener is released and
							// only the settings dialog is offered.
							if (alwaysDenied) {
								XPermissionUtils.releaseOnPermissionListener();
								DialogManager.showGoToSysSettingDialog(
										context, "权限申请", context.getResources().getString(R.string.app_name) +
												"需要使用您的麦克风");
							} else {
								// 拒绝之后再次询问
								DialogManager.showAlertDialog(context, "权限申请",
										context.getResources().getString(R.string.app_name) + "需要使用您的麦克风", false,
										"确定", new DialogManager.IClickListener() {
											@Override
											public boolean click(Dialog dialog, View v) {
												// Re-requests just the denied permissions with code
												// 4 and leaves the listener registered to receive
												// the new result.
												XPermissionUtils.requestPermissionsAgain(context, deniedPermissions, 4);
												return true;
											}
										}, "取消", new DialogManager.IClickListener() {
											@Override
											public boolean click(Dialog dialog, View v) {
												// Cancelling releases the listener, so no later
												// result reaches this callback.
												XPermissionUtils.releaseOnPermissionListener();
												return true;
											}
										});
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
