/*
 * Static helpers that send account requests to the server through NetworkManager: a profile upload
 * after sign-in, logout, and password login. Each one reports its result to an optional
 * IUpdateListener. After a successful upload, login or logout, userAuthorize is called to redo
 * user authorization, and it then posts AUTHOR_SUCCESS or AUTHOR_FAIL to a Handler supplied by the
 * caller. Those handlers refresh home content and, in the iTing app, ask the top activity to run
 * its zero-flow package check. The shared state these methods write is the "imusic" preferences
 * keys TY_ACCESSTOKEN and ty_user_id, the NetConfig flag "isAuthenticated" and UserInfoManager's
 * current user.
 */
package com.telmerex.imusic.controller.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.homeview.HomeCommontService;
import com.telmerex.imusic.controller.zeroflowpackage.IZeroFlowPackageCheck;
import com.telmerex.imusic.controller.zeroflowpackage.UpdataFreeDateTagEvent;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserAuthorizeService;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.ActivityQueueManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdThirdAuthorizeLogout;
import com.telmerex.net.imusic.CmdUploadUserInfo;
import com.telmerex.net.imusic.CmdUserAuthorize;
import com.telmerex.net.imusic.CmdUserLogin;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ChannelDetect;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {
    /**
     * Message what-codes that userAuthorize sends to its handler; for success, obj holds the
     * response resInfo, and for failure it holds the error text.
     */
    public static final int AUTHOR_SUCCESS = 11;
    public static final int AUTHOR_FAIL = 12;


    /**
     * 更新用户信息
     * @param context
     * @param accessToken 需更新到本地记录，可以为NULL
     * @param info
     */
    public static void update(final Context context, final String accessToken, final UserInfo info
            , final IUpdateListener listener){
        // Copies the fields of info into the upload request; the mapping steps below replace nulls
        // with defaults.
        final CmdUploadUserInfo cmd = new CmdUploadUserInfo();
        // A null type defaults to user type 1.
        cmd.request.userType = (info.type == null) ? 1 : info.type.intValue();
        cmd.request.mobile = info.mobile;
        cmd.request.ticket = "";
        // A numeric userId is sent as a string (42 becomes "42"); a null userId falls back to
        // userAccount.
        cmd.request.userId = (info.userId == null) ? info.userAccount : (info.userId + "");
        cmd.request.userAccount = info.userAccount;
        cmd.request.nickName = info.nickName;
        String sex = info.gender;
        // The two gender literals map to "1" and "0"; any other value, null included, maps to "2".
        if ("男".equals(sex))
            cmd.request.gender = "1";
        else if ("女".equals(sex))
            cmd.request.gender = "0";
        else
            cmd.request.gender = "2";
        // A null level is sent as an empty string, not null.
        cmd.request.level = info.level == null ? "" : info.level;
        cmd.request.birthday = info.birthday;
        cmd.request.email = info.email;
        cmd.request.headImage = info.headImage;
        cmd.request.accessToken = accessToken;
        NetworkManager.getInstance().connector(context,
                cmd
                ,new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object output) {
                    	CmdUploadUserInfo cmd = (CmdUploadUserInfo)output;
                    	// The listener is told of success before the user info and token are
                    	// stored locally.
                    	if(listener != null)
                    		listener.updateOK(true);
                    	// The user object from the response becomes the current user, not the info
                    	// passed in.
                    	UserInfoManager.getInstance().setUserInfo(cmd.response.userInfo);
                    	// The token and user id are persisted only when a token was given, so a
                    	// call with a null token leaves any earlier stored values unchanged.
                    	if (accessToken != null) {
			    			SharedPreferencesUtil.setConfig(context, "imusic", "TY_ACCESSTOKEN", accessToken);
			    			SharedPreferencesUtil.setConfig(context, "imusic", "ty_user_id", info.userId);
                    	}
                    	AppUtils.showToastOK(context,"成功登录!");
			    		CountlyAgent.onEvent(context, "activity_login_succ");
                    	// This handler ignores msg.what, so the home refresh and zero-flow check
                    	// run whether authorization succeeds or fails. It is bound to the looper
                    	// of the thread running networkEnd.
                    	final Handler handler = new Handler(Looper.myLooper()){
                            public void handleMessage(Message msg) {
                                HomeCommontService.getInstance(0).syncExecute();
                                try {
                                    if(AppUtil.isITingApp(context)){
                                        Activity activity = ActivityQueueManager.getInstance().getActivity();
                                        if(activity!=null&&activity instanceof IZeroFlowPackageCheck){
                                            ((IZeroFlowPackageCheck) activity).onZeroFlowPackageCheck();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                super.handleMessage(msg);
                            };
                        };
                        // Authorization is started before any navigation, and its handler runs
                        // later, after this method has opened or closed screens.
                        userAuthorize(handler);
			    		if(context instanceof LoginActivity){
			    			// A new user whose returned profile has no mobile is sent to
			    			// Verification in first-auth mode; in every case the login screen is
			    			// finished.
			    			if(cmd.response.isNewUser == 1 && cmd.response.userInfo!=null && TextUtils.isEmpty(cmd.response.userInfo.mobile)){//用户首次登录或注册补全绑定
			    				Intent intent = new Intent(context,Verification.class);
			    				intent.putExtra("is_first_auth", true);
			    				((LoginActivity)context).startActivity(intent);
			    				((LoginActivity)context).finish();
			    			}else{
			    				// This check always holds here, because the outer branch already
			    				// required a LoginActivity.
			    				if (context instanceof LoginActivity)
			    					((LoginActivity)context).finish();
			    			}
			    		}else{
			    			// Outside the login screen nothing is finished. Verification is
			    			// started from the context if it is an Activity, otherwise from the
			    			// top queued activity, and it is skipped if no activity is queued.
			    			if(cmd.response.isNewUser == 1 && cmd.response.userInfo!=null && TextUtils.isEmpty(cmd.response.userInfo.mobile)){
			    				if(context instanceof Activity){
			    					Intent intent = new Intent(context,Verification.class);
						    		intent.putExtra("is_first_auth", true);
			    					context.startActivity(intent);
			    				}else {
			    					Activity activity = ActivityQueueManager.getInstance().getActivity();
			    		    		if(activity != null){
			    		    			Intent intent = new Intent(activity,Verification.class);
				    					intent.putExtra("is_first_auth", true);
				    					activity.startActivity(intent);
			    		    		}
			    				}
			    				
			    			}
			    		}
                    }
                    
                    @Override
                    public void networkError(Object input, String code,
                                             String msg) {
                        if (listener != null)
                            listener.updateOK(false);
                        // A null server message is replaced by a generic busy message.
                        AppUtils.showToast(context, (msg==null) ? "服务器忙,请稍后再试!" : msg);
                    }
                });
    }

    /**
     * 注销用户
     * @param context
     */
    public static void logout(final Context context, UserInfo userInfo, final IUpdateListener listener){
        // Each early exit reports false to the listener so that callers can leave their waiting
        // state.
        if (context == null) {
        	Log.e("LoginUtils","logout ERROR, context is null");
        	if(listener != null)
        		listener.updateOK(false);
        	return;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检查网络连接");
            if(listener != null)
                listener.updateOK(false);
            return;
        }
        // Toasts and the network callback use the application context, not the one passed in.
        final Context cont = context.getApplicationContext();
        CmdThirdAuthorizeLogout cmd = new CmdThirdAuthorizeLogout();
        // A logout needs a positive loginAccountId; for example, null or 0 shows an error toast
        // and fails without sending a request.
        if (userInfo != null && userInfo.loginAccountId != null
                && userInfo.loginAccountId > 0) {
            cmd.request.loginAccountId = userInfo.loginAccountId;
        } else {
            Log.e("LoginUtils","userInfo is null or loginAccountId is null");
            AppUtils.showToast(cont, "未知错误");
            if(listener != null)
            	listener.updateOK(false);
            return;
        }
        NetworkManager.getInstance().connector(cont,
                cmd, new QuietHandler(cont) {
            @Override
            public void networkEnd(Object output) {
                CmdThirdAuthorizeLogout cmd = (CmdThirdAuthorizeLogout)output;
                CmdThirdAuthorizeLogout.Response rsp = cmd.response;
                
                // The stored token is cleared and the user id reset to -1 before userAuthorize
                // runs.
                SharedPreferencesUtil.setConfig(cont, "imusic", "TY_ACCESSTOKEN", null);
                SharedPreferencesUtil.setConfig(cont, "imusic", "ty_user_id", -1);
                // Unlike login, this handler only refreshes home content and makes no zero-flow
                // check.
                userAuthorize(new Handler(Looper.myLooper()){
                    public void handleMessage(android.os.Message msg) {
                        HomeCommontService.getInstance(0).syncExecute();
                        super.handleMessage(msg);
                    }
                });

                // If the server sends no resInfo, a default logged-out message is shown instead.
                AppUtils.showToast(cont, (rsp.resInfo == null)?"退出账号成功":rsp.resInfo);
                SettingManager.getInstance().setDefaultQuality(cont);
                // Playback quality and play-operate source are reset to their logout values.
                MusicPlayManager.getInstance(cont).setPlayOperateSource(4);

                // Success is reported only after all local state has been reset.
                if (listener != null) listener.updateOK(true);
            }
            
            @Override
            public void networkError(Object input, String code,
                                     String msg) {
            	 AppUtils.showToast(cont, (msg == null)?"退出失败":msg);
            	 if (listener != null) listener.updateOK(false);
            }
        });
    }

    /**
     * 登录TY
     * @param context
     * @param username 非空
     * @param password
     */
    public static void login(final Context context, String username, String password,
    		final IUpdateListener listener) {
    	// The username must have at least 11 characters and the password at least one; for
    	// example, a 10-character username is rejected without a request.
    	if (context == null || username.length() < 11 || password.length() < 1) {
    		Log.e("LoginUtils","login ERROR");
    		if (listener != null) listener.updateOK(false);
			return;
		}
        CmdUserLogin cmd = new CmdUserLogin();
        cmd.request.loginAccount = username;
        cmd.request.password = password;
        NetworkManager.getInstance().connector(context,
        		cmd,
                new QuietHandler(context){ 

					@Override
					public void networkEnd(Object output) {
						final CmdUserLogin cmd = (CmdUserLogin)output;
						CmdUserLogin.Response rsp = cmd.response;
    					// A non-empty server resInfo takes the place of the default success text.
    					AppUtils.showToast(context, (!TextUtils.isEmpty(rsp.resInfo))?rsp.resInfo:"登录成功");
    					if(listener != null)
    						listener.updateOK(true);
    			    	// This handler does the same as the one in update: it refreshes home
    			    	// content and runs the iTing zero-flow check, whatever the result.
    			    	final Handler handler = new Handler(Looper.myLooper()){
    			    		public void handleMessage(android.os.Message msg) {
    			    			HomeCommontService.getInstance(0).syncExecute();
    			    			try {
									if(AppUtil.isITingApp(context)){
										Activity activity = ActivityQueueManager.getInstance().getActivity();
										if(activity!=null&&activity instanceof IZeroFlowPackageCheck){
											((IZeroFlowPackageCheck) activity).onZeroFlowPackageCheck();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
    			    			super.handleMessage(msg);
    			    		};
    			    	};
			    		userAuthorize(handler);
			    		
			    		// The success analytics event is sent after authorization has been
			    		// started.
			    		CountlyAgent.onEvent(context, "activity_login_succ");
					}
					
					@Override
					public void networkError(Object input, String code,
											 String msg) {
						// Only this error path calls the QuietHandler base implementation before
						// its own toast.
						super.networkError(input, code, msg);
						// An empty or null message falls back to a generic login-failed text.
						AppUtils.showToast(context, TextUtils.isEmpty(msg)? "登录失败" : msg);
						if(listener != null)
							listener.updateOK(false);
					}
        });
    }

    /**
     * Redoes server authorization for the current session. It uses the application singleton so
     * that no activity is kept alive, and a null handler is allowed.
     */
    public static void userAuthorize(final Handler handler){

    	final ImusicApplication app= ImusicApplication.getInstence();
		// The request and response parsing are both handled by this single service instance.
		final UserAuthorizeService userAuthorizeService = new UserAuthorizeService();
		CmdUserAuthorize cmd= userAuthorizeService.getCmdUserAuthorise(app);
		NetworkManager.getInstance().connector(app,
				cmd,
				new QuietHandler(app) {
					
					@Override
					public void networkEnd(Object output) {
						// The authenticated flag is set before the response is parsed and before
						// any listener is notified.
						NetConfig.setConfig("isAuthenticated", true, false);
						CmdUserAuthorize cmd = (CmdUserAuthorize)output;
						userAuthorizeService.parserCmdUserAuthorize(app,cmd);
						// The extra mobile-number request is made only on a CT WAP connection.
						if (NetworkUtil.isCTWapConnectivity(ImusicApplication.getInstence())) {
							userAuthorizeService.requestGetMobile(app);
						}
						if(handler!=null){
							// sendToTarget delivers the message on the handler's own looper, not
							// on the network callback thread.
							handler.obtainMessage(AUTHOR_SUCCESS, ((CmdUserAuthorize.Response)cmd.response).resInfo).sendToTarget();
						}
						
						// The main activity's static handler, if set, gets an empty message with
						// what 0.
						if(IMusicMainActivity.notifyHandler!=null){
							IMusicMainActivity.notifyHandler.sendEmptyMessage(0);
						}
						// 如果是动听渠道，需要重新获取免流信息
						if(AppUtil.isITingApp(app)){
							EventBus.getDefault().post(new UpdataFreeDateTagEvent());
						}
						// Channel detection uses the stored "sid" config with a default of 0; its
						// exceptions are caught so that they cannot break the success path.
						try {
							ChannelDetect.getInstance(ImusicApplication.getInstence()).startDetect(NetConfig.getIntConfig("sid", 0));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void networkError(Object input, String code, String msg) {
						// On failure the authenticated flag is cleared, and the handler receives
						// AUTHOR_FAIL with the server message.
						NetConfig.setConfig("isAuthenticated", false, false);
						if(handler!=null){
							handler.obtainMessage(AUTHOR_FAIL, msg).sendToTarget();
						}
					}
				});
    }


    /**
     * Single-method callback used by update, logout and login: true on success, false on a failed
     * precondition or a network error.
     */
    public interface IUpdateListener {
    	void updateOK(boolean isOK);
    }
}
