/*
 * Runs an Activity that posts a text to Sina Weibo through the Weibo SDK, with an image when one
 * can be obtained, and then finishes itself. toShare packs the content and file path into a Bundle
 * under the WEIBO key and starts the activity. onCreate unpacks them, installs the SDK, and either
 * shares at once with a stored valid token or runs SSO authorization, whose result returns through
 * onActivityResult and SelfWbAuthListener. startShare registers the share handler, shows a
 * progress dialog and hands a text message to shareWithImage, which attaches a bitmap and sends
 * it. The SDK reports the outcome through onNewIntent into the WbShareCallback methods, each of
 * which ends in dismissProgressAndFinish.
 */
package com.telmerex.imusic.share.weibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.share.weibo.sina.AccessTokenKeeper;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.NetworkDrawable;
import com.telmerex.imusic.utils.Umeng;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.io.File;

public class SinaWeiboV2 extends Activity implements WbShareCallback {
    public static final String WEIBO = "weibo";
    public static final String CONTENT = "content";
    public static final String FILE = "file";
    /**
     * The message text and local image path, read from the launching intent in onCreate.
     */
    String content;
    String filePath;

    private ProgressDialog progressDialog;

    private WbShareHandler shareHandler;

    private SsoHandler ssoHandler;

    /** 微博授权类 */
    private AuthInfo authInfo;

    /** Access Token 访问令牌 */
    private Oauth2AccessToken accessToken;

    /**
     * Chosen once, when the class is initialized, by whether the running application is the IMusic
     * app.
     */
    public static final String CONSUMER_KEY = AppUtil.isIMusicApp(ImusicApplication.getInstence()) ? "YOUR_WEIBO_APP_KEY_PRIMARY":"YOUR_WEIBO_APP_KEY_SECONDARY";
    public static final String REDIRECT_URL = "http://www.sina.com/";
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write," +
                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
                    "follow_app_official_microblog," + "invitation_write";

    public static void toShare(Context context,String content,String filepath){
        // A null context returns silently, and empty text only shows a toast, so this method never
        // starts the activity without content.
        if (context == null) {
            return;
        }

        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(context, "还是说点什么吧");
            return;
        }

        Intent intent = new Intent(context, SinaWeiboV2.class);
        // NEW_TASK is required because the context may not be an Activity, and Android needs this
        // flag to start an activity from any other kind of context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle extras = new Bundle();
        extras.putString(CONTENT, content);
        extras.putString(FILE, filepath);

        intent.putExtra(WEIBO, extras);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getBundleExtra(WEIBO);
        if (extras == null) {
            AppUtils.showToast(this, "数据绑定失败，无法分享！");
            finish();
            return;
        }
        content = extras.getString(CONTENT);
        filePath = extras.getString(FILE);

        authInfo = new AuthInfo(this, CONSUMER_KEY, REDIRECT_URL, SCOPE);
        WbSdk.install(this, authInfo);

        accessToken = AccessTokenKeeper.readAccessToken(this);
        // With a stored, unexpired token the share starts at once. Otherwise the SSO handler is
        // created, and only then does onActivityResult forward anything.
        if (accessToken != null && accessToken.isSessionValid()) {
            startShare();
        } else {
            ssoHandler = new SsoHandler(this);
            ssoHandler.authorize( new SelfWbAuthListener());
        }
    }

    @Override public void onWbShareSuccess() {
        AppUtils.showToast(this, "分享成功！");
        // The tracked event name is built from the static share-target and source fields in Umeng.
        CountlyAgent.onEvent(this, "activity_source_share_ok" + Umeng.shareSheep + "_" + Umeng.source);
        dismissProgressAndFinish();
    }

    @Override public void onWbShareCancel() {
        AppUtils.showToast(this, "分享取消");
        dismissProgressAndFinish();
    }

    @Override public void onWbShareFail() {
        AppUtils.showToast(this, "分享失败");
        dismissProgressAndFinish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The Weibo client returns the share result as a new intent. doResultIntent dispatches it
        // to onWbShareSuccess, onWbShareCancel or onWbShareFail on this activity.
        shareHandler.doResultIntent(intent, this);
    }

    private void startShare(){
        shareHandler = new WbShareHandler(this);
        // The handler is registered with the SDK before shareWithImage can send through it.
        shareHandler.registerApp();
        showProgressDialog();

        // onCreate does not check the text itself. If it is empty, the activity finishes without
        // sending, and onDestroy closes the progress dialog just shown.
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this, "还是说点什么吧");
            finish();
        }else{
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = createTextObject();
            // filePath is passed as picUrl, so the NetworkDrawable fallback receives the same
            // string.
            shareWithImage(this, filePath, weiboMessage);
        }
    }

    private TextObject createTextObject() {
        TextObject textObject = new TextObject();
        textObject.text = content;
        return textObject;
    }

    /**
     * Both the local-file path and the handler callback use these. Each puts its bitmap into this
     * one ImageObject before attaching it to the message.
     */
    Bitmap shareBitmap = null;
    ImageObject imageObject = new ImageObject();

    /**
     * 优先使用本地文件的图片分享，解码失败时再通过 NetworkDrawable 加载图片后分享。
     */
    private void shareWithImage(Context context, String picUrl, final WeiboMultiMessage weiboMessage){
        // An empty path, or a file that BitmapFactory cannot decode (decodeFile returns null),
        // falls through to loading through NetworkDrawable.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            shareBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (shareBitmap != null) {
                imageObject.setImageObject(shareBitmap);
                weiboMessage.imageObject = imageObject;
                shareHandler.shareMessage(weiboMessage, false);
                return;
            }
        }
        // startShare always runs on the UI thread (from onCreate or runOnUiThread), so this
        // handler delivers the loaded drawable there.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // A null or non-BitmapDrawable msg.obj throws. The exception is printed and the
                // share ends.
                try{
                    shareBitmap = ((BitmapDrawable) msg.obj).getBitmap();
                    imageObject.setImageObject(shareBitmap);
                    weiboMessage.imageObject = imageObject;
                    shareHandler.shareMessage(weiboMessage, false);
                }catch(Exception e){
                    e.printStackTrace();
                    AppUtils.showToast(SinaWeiboV2.this, "分享失败");
                    dismissProgressAndFinish();
                }
            };
        };
        NetworkDrawable.getNetworkDrawable(context, picUrl, handler);
    }

    private void showProgressDialog() {
        // The dialog is created only on the first call. setIndeterminate(false) is what lets the
        // isIndeterminate checks here and in dismissProgressAndFinish treat it as dismissible.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在分享，请稍等！");
            progressDialog.setIndeterminate(false);
            // Because it is not cancelable, back does not simply close it. Instead the key
            // listener below ends the whole share on any key event and consumes that event.
            progressDialog.setCancelable(false);
            progressDialog.show();
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    dismissProgressAndFinish();
                    return true;
                }
            });
        } else if (!progressDialog.isIndeterminate()) {
            progressDialog.setMessage("正在分享，请稍等！");
            progressDialog.show();
        }
    }

    /**
     * 关闭等待框，并finish.
     */
    private void dismissProgressAndFinish() {
        // finish runs even when no dialog exists, for example when authorization ends before
        // startShare ever showed one.
        if (progressDialog != null && !progressDialog.isIndeterminate()) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity when it finished
        // by a path that skipped dismissProgressAndFinish, such as empty content in startShare.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token and dialog are handled on the UI thread. Only a valid token is saved and
            // leads to sharing; any other ends the share.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    accessToken = token;
                    if (accessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(SinaWeiboV2.this, accessToken);
                        startShare();
                    } else {
                        dismissProgressAndFinish();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            // Authorization runs before startShare, so no progress dialog exists yet and only the
            // activity is finished.
            AppUtils.showToast(SinaWeiboV2.this,"分享失败，您已取消授权！");
            dismissProgressAndFinish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // The SDK's error code is appended to the toast text.
            AppUtils.showToast(SinaWeiboV2.this,"分享失败,授权异常："+errorMessage.getErrorCode());
            dismissProgressAndFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ssoHandler exists only when onCreate had to authorize; without it the result is ignored.
        // With it, authorizeCallBack completes SSO and reports to SelfWbAuthListener.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
