/*
 * Posts text with an optional image to Sina Weibo through the Weibo SDK from a short-lived
 * Activity. toShare packs the content and file path into a bundle and starts it. onCreate picks an
 * app key by package name, installs the SDK, and then either shares at once with a saved valid
 * token or runs SSO authorization. share() registers a WbShareHandler, shows a progress dialog and
 * sends a message built from the text and an image. Authorization results arrive through
 * onActivityResult and share results through onNewIntent; the share outcomes and authorization
 * failures end in finishShare.
 */
package com.telmerex.imusic.controller.diy.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.QLAsyncImage;
import com.telmerex.imusic.share.weibo.sina.AccessTokenKeeper;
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
    /**
     * WEIBO names the bundle extra; CONTENT and FILE are the keys inside it, written by toShare
     * and read by onCreate.
     */
    public static final String WEIBO = "weibo";
    public static final String CONTENT = "content";
    public static final String FILE = "file";

    /**
     * onCreate chooses one of these keys by comparing the application's package name.
     */
    public static final String CONSUMER_KEY_ITING = "YOUR_ITING_WEIBO_APP_KEY";// i听专用
    public static final String CONSUMER_KEY_IMUSIC = "YOUR_IMUSIC_WEIBO_APP_KEY";// 爱音乐专用
    public static final String CONSUMER_KEY_ISHANG = "YOUR_ISHANG_WEIBO_APP_KEY";// 移动随身听专用
    public static final String REDIRECT_URL = "http://www.sina.com/";// 其他回调地址
    /**
     * Comma-separated permission list that is sent with the authorization request.
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    private Oauth2AccessToken mAccessToken;
    /**
     * Created only when no valid saved token exists, which is why onActivityResult checks it for
     * null.
     */
    private SsoHandler mSsoHandler;
    /**
     * Created in share(); onNewIntent relies on it being set.
     */
    private WbShareHandler shareHandler;
    /** 授权信息 */
    private AuthInfo mWeiboAuth;

    String content;
    String filePath;
    Bitmap fileBtm = null;
    ImageObject imageObject = new ImageObject();
    private ProgressDialog progress;

    /**
     * A null context does nothing, and empty or null content only shows a toast. NEW_TASK is
     * needed because the context may not be an Activity. filePath may be null and is passed on
     * unchanged.
     */
    public static void toShare(Context cont, String content, String filePath){
        if (cont == null)
            return;
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(cont, "还是说点什么吧");
            return;
        }

        Intent intent = new Intent(cont, SinaWeiboV2.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle data = new Bundle();
        data.putString(CONTENT, content);
        data.putString(FILE, filePath);
        intent.putExtra(WEIBO, data);
        cont.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        Bundle data = i.getBundleExtra(WEIBO);
        // Without the bundle the activity ends before any SDK setup.
        if (data == null) {
            AppUtils.showToast(this, "数据绑定失败，无法分享！");
            finish();
            return;
        } else {
            content = data.getString(CONTENT);
            filePath = data.getString(FILE);

        }

        // If no package name matches, mWeiboAuth stays null when it is passed to WbSdk.install.
        if ("com.fenberen.iting".equals(getApplicationContext().getPackageName())) {// i听
            mWeiboAuth = new AuthInfo(this, CONSUMER_KEY_ITING, REDIRECT_URL, SCOPE);
        } else if ("com.telmerex.imusic.controller".equals(getApplicationContext().getPackageName())) {// 爱音乐
            mWeiboAuth = new AuthInfo(this, CONSUMER_KEY_IMUSIC, REDIRECT_URL, SCOPE);
        } else if ("com.fenberen.ishang".equals(getApplicationContext().getPackageName())){
            mWeiboAuth = new AuthInfo(this, CONSUMER_KEY_ISHANG, REDIRECT_URL, SCOPE);
        }
        WbSdk.install(this,mWeiboAuth);
        // 获取当前已保存过的 Token
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        // A saved token that is still valid skips authorization entirely.
        if (mAccessToken != null && mAccessToken.isSessionValid()){
            share();
            return;
        }
        mSsoHandler = new SsoHandler(SinaWeiboV2.this);
        // The result comes back through onActivityResult → authorizeCallBack → SelfWbAuthListener.
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    @Override
    public void onWbShareSuccess() {
        AppUtils.showToast(this, "分享成功！");
        finishShare();
    }

    @Override
    public void onWbShareCancel() {
        AppUtils.showToast(this, "分享取消");
        finishShare();
    }

    @Override
    public void onWbShareFail() {
        AppUtils.showToast(this, "分享失败");
        finishShare();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端博客页返回的数据
        shareHandler.doResultIntent(intent, this);
    }

    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The rest runs on the UI thread because share() creates and shows a dialog.
            SinaWeiboV2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // An invalid token is neither saved nor used, and the activity closes without
                    // a message.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token
                        AccessTokenKeeper.writeAccessToken(SinaWeiboV2.this, mAccessToken);
                        share();
                    } else {
                        finishShare();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            AppUtils.showToast(SinaWeiboV2.this, "分享失败，您已取消授权！");
            finishShare();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            AppUtils.showToast(SinaWeiboV2.this, "分享失败,授权异常：" + errorMessage.getErrorCode());
            finishShare();
        }
    }

    private void share() {
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();// 先注册
        // The progress dialog is shown before the content check, so finishShare always has a
        // dialog to close. The check is repeated because the activity can be started without
        // toShare.
        showProgressDialog();
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(this, "还是说点什么吧");
            finishShare();
        } else {
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj();
            getImageAndShareMessage(this, filePath, weiboMessage);
        }
    }

    private TextObject getTextObj() {
        TextObject text = new TextObject();
        text.text = content;
        return text;
    }

    /**
     * The local-file test reads the filePath field, while the fallback uses imagePath; share()
     * passes the same value for both.
     */
    private void getImageAndShareMessage(final Context context, final String imagePath, final WeiboMultiMessage weiboMessage) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            // A missing or unreadable file makes decodeFile return null, which drops to the
            // fallback below.
            fileBtm = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (fileBtm != null) {
                imageObject.setImageObject(fileBtm);
                weiboMessage.imageObject = imageObject;
                shareHandler.shareMessage(weiboMessage,false);
                return;
            }
        }

        // Load or share exceptions are logged and end the share.
        try {
            // Also reached when filePath is empty. Any exception from loading or sending shows a
            // failure toast and ends the share.
            fileBtm = new QLAsyncImage(this).loadImage(imagePath);
            imageObject.setImageObject(fileBtm);
            weiboMessage.imageObject = imageObject;
            shareHandler.shareMessage(weiboMessage,false);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "分享失败");
            finishShare();
        }
    }

    private void showProgressDialog(){
        // The dialog is created once. Because setIndeterminate(false) is used, the isIndeterminate
        // checks elsewhere pass for it.
        if (progress == null) {
            progress = new ProgressDialog(SinaWeiboV2.this);
            progress.setMessage("正在分享，请稍等！");
            progress.setIndeterminate(false);
            progress.setCancelable(false);
            progress.show();
            // setCancelable(false) blocks the usual back-key cancel, so this listener ends the
            // share on any key and consumes it by returning true.
            progress.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    finishShare();
                    return true;
                }
            });
        }else if(!progress.isIndeterminate()){
            progress.setMessage("正在分享，请稍等！");
            progress.show();
        }
    }

    private void finishShare(){
        // The progress window is closed before finish() so it does not outlive the activity.
        if (progress != null && !progress.isIndeterminate()) {
            progress.dismiss();
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only dismisses when the activity is destroyed without finishing; the finishing paths
        // have already dismissed in finishShare.
        if (progress != null && !progress.isIndeterminate() && !this.isFinishing()) {
            progress.dismiss();
        }
        progress = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No SSO handler exists when a saved token was used, so there is no authorization result
        // to forward.
        if (mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
