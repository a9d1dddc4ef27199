/*
 * Runs a one-tap login through the CtAuth account SDK and passes the result to the app's login
 * flow. The constructor initializes the SDK once per process and builds mHandler on the main
 * looper. requestSuringLogin opens the SDK auth screen, whose callbacks post success, fail or
 * custom messages to mHandler. A success with a token and result 0 makes queryUserInfoAndLogin
 * fetch the profile on an AsyncTask. updateTYToUserInfo then maps that profile into a UserInfo and
 * calls LoginUtils.update, with UIhandler showing a progress dialog before the call and closing it
 * when updateOK arrives.
 */
package com.telmerex.cn21.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.auth.AuthResultListener;
import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.model.AuthResultModel;
import cn.com.chinatelecom.account.lib.model.QueryUserInfoResult;

import com.telmerex.imusic.controller.login.LoginUtils;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.imusic.element.UserInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SurfingLogin {
    /**
     * Robust hot-patch hook: when a patch is set here, PatchProxy.isSupport reports it, and each
     * guarded method below forwards its arguments through accessDispatch and returns without
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so CtAuth.init runs once per process however many SurfingLogin objects are built; it
     * stays false if the first constructor got a null context.
     */
    private static boolean isInit = false;
    private static final boolean isDebug = false;
    /**
     * Codes understood by mHandler only; UIhandler is a separate handler that reads the same
     * numbers 1 and 2 as "show dialog" and "close dialog".
     */
    private final int MSG_WHAT_AUTH_SUCCESS = 1;
    private final int MSG_WHAT_AUTH_FAIL = 2;
    private final int MSG_WHAT_AUTH_CUSTOM = 3;
    private Handler mHandler;
    private CtAuth ctAuth;
    private Context context;
    /**
     * Handle returned by showProgressDialog, kept so the later message 2 closes the same dialog; a
     * second show before a close overwrites it.
     */
    private String dialog;
    /**
     * Bound at field initialization to the constructing thread's Looper, so the object must be
     * created on a thread that has one, normally the main thread.
     */
    Handler UIhandler = new Handler(Looper.myLooper()){
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2465, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2465, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            switch (msg.what) {
                case 1:
                    dialog = DialogManager.showProgressDialog(context,"请稍后...",null);
                    break;
                case 2:
                    DialogManager.closeDialog(dialog);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * ctx must be non-null, because ctx.getMainLooper() is called below even when SDK
     * initialization is skipped.
     */
    public SurfingLogin(Context ctx){
        context = ctx;
        if(!isInit && ctx != null) { // 防止初始化多次
            ctAuth = CtAuth.getInstance();
            ctAuth.init(context, UdbConnectionUtil.appSecret);
            isInit = true;
        }
        // Read again outside the guard so instances made after the first one still hold the shared
        // singleton.
        ctAuth = CtAuth.getInstance();

        // Uses the main looper so SDK callbacks from any thread reach toasts and
        // queryUserInfoAndLogin, which starts an AsyncTask, on the UI thread.
        mHandler = new Handler(ctx.getMainLooper()){
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 2458, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 2458, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                switch (msg.what) {
                    case MSG_WHAT_AUTH_SUCCESS:
                        AuthResultModel authResult = (AuthResultModel) msg.obj;
                        // A message without a result model is dropped silently.
                        if (authResult != null) {
                            // An empty token or a nonzero result code counts as failure. For
                            // example, result 0 with an empty token still only shows the SDK's msg
                            // as a toast.
                            if (TextUtils.isEmpty(authResult.accessToken) || authResult.result != 0) {
                                AppUtils.showToast(context, authResult.msg);
                            } else {
                                queryUserInfoAndLogin(authResult.accessToken);
                            }
                        }
                        break;

                    case MSG_WHAT_AUTH_FAIL:
                        AuthResultModel authResultFail = (AuthResultModel) msg.obj;
                        if (authResultFail != null) {
                            if (authResultFail.result == -7002) {//用户取消
                                AppUtils.showToast(context, "用户取消");
                            } else {
                                AppUtils.showToast(context, authResultFail.msg);
                            }
                        }
                        break;

                    // Custom-deal messages carry no object and are deliberately ignored.
                    case MSG_WHAT_AUTH_CUSTOM:
                        break;
                }
            }
        };
    }

    public CtAuth getAuthorizerInstance(){
        return ctAuth;
    }

    /**
     * Does nothing if ctAuth is null; otherwise the outcome arrives later through the listener,
     * not as a return value.
     */
    public void requestSuringLogin(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2466, new Class[0], Void.TYPE);
            return;
        }
        if(ctAuth != null){
            ctAuth.openAuthActivity(context, new AuthResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onSuccess(AuthResultModel authResultModel) {
                    if (PatchProxy.isSupport(new Object[]{authResultModel}, this, changeQuickRedirect, false, 2459, new Class[]{AuthResultModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{authResultModel}, this, changeQuickRedirect, false, 2459, new Class[]{AuthResultModel.class}, Void.TYPE);
                        return;
                    }
                    // The listener only forwards the model; all decisions happen in mHandler on
                    // the main thread.
                    Message msg = new Message();
                    msg.what = MSG_WHAT_AUTH_SUCCESS;
                    msg.obj = authResultModel;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onFail(AuthResultModel authResultModel) {
                    if (PatchProxy.isSupport(new Object[]{authResultModel}, this, changeQuickRedirect, false, 2460, new Class[]{AuthResultModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{authResultModel}, this, changeQuickRedirect, false, 2460, new Class[]{AuthResultModel.class}, Void.TYPE);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = MSG_WHAT_AUTH_FAIL;
                    msg.obj = authResultModel;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }

                @Override
                public void onCustomDeal() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2461, new Class[0], Void.TYPE);
                        return;
                    }
                    Message msg = new Message();
                    msg.what = MSG_WHAT_AUTH_CUSTOM;
                    if (mHandler != null) {
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    private void queryUserInfoAndLogin(final String accessToken) {
        if (PatchProxy.isSupport(new Object[]{accessToken}, this, changeQuickRedirect, false, 2467, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accessToken}, this, changeQuickRedirect, false, 2467, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Runs the network profile query on a worker thread and hands the result back on the main
        // thread in onPostExecute.
        new AsyncTask() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            protected Object doInBackground(Object... params) {
                if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 2463, new Class[]{Object[].class}, Object.class)) {
                    return (Object) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 2463, new Class[]{Object[].class}, Object.class);
                }
                // Stays null when ctAuth is null or queryUserInfo throws; login still goes ahead
                // with only the token.
                QueryUserInfoResult result = null;
                if (ctAuth != null) {

                    try {
                        result = ctAuth.queryUserInfo(context, accessToken);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2462, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2462, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // A null result or one of any other type leads to updateTYToUserInfo with null
                // data.
                if (result != null) {
                    if (result instanceof QueryUserInfoResult) {
                        updateTYToUserInfo(accessToken, (QueryUserInfoResult) result);
                        return;
                    }
                }
                updateTYToUserInfo(accessToken, null);
            }
        }.execute();
    }

    private void updateTYToUserInfo(String accessToken, QueryUserInfoResult data) {
        if (PatchProxy.isSupport(new Object[]{accessToken, data}, this, changeQuickRedirect, false, 2468, new Class[]{String.class, QueryUserInfoResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accessToken, data}, this, changeQuickRedirect, false, 2468, new Class[]{String.class, QueryUserInfoResult.class}, Void.TYPE);
            return;
        }
        UserInfo info = new UserInfo();
        // type is set to 1 whether or not profile data came back.
        info.type = 1;
        if(data!=null){
            info.mobile = data.userName;
            info.userId = data.userId;
            // The numeric id is turned into text, so userId 12345 gives userAccount "12345".
            info.userAccount =   data.userId+"";
            info.nickName = data.nickName;
            // Gender code 2 gives "女", 1 gives "男", and any other value, e.g. 0, gives "未知".
            if (data.gender == 2) {
                info.gender = "女";
            } else if (data.gender == 1) {
                info.gender = "男";
            }else {
                info.gender = "未知";
            }
            info.birthday = data.birthday;
            info.email = data.emailName;
            info.headImage = data.userIconUrl2;
        }
        // Shows the progress dialog before the update starts; it is closed only from updateOK.
        UIhandler.sendEmptyMessage(1);
        LoginUtils.update(context, accessToken, info, new LoginUtils.IUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void updateOK(boolean TYTokenValid) {
                if (PatchProxy.isSupport(new Object[]{new Byte(TYTokenValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2464, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(TYTokenValid ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2464, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Message 2 closes the dialog whose handle was stored by message 1, whatever
                // TYTokenValid is.
                UIhandler.sendEmptyMessage(2);
            }
        });
    }

    private void printLog( String logMsg) {
    }
    interface QueryCallBack<T> {

        /**
         * 成功
         *
         * @param result
         */
        void onSuccess(T result);

        /**
         * 失败
         *
         * @param errMsg
         */
        void onFail(String errMsg);
    }
}
