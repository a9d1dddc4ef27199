/*
 * Shares music, web pages, plain text and local images to Yixin through the Yixin SDK. All share
 * methods first check connectivity, then call registerApp so the shared static api exists and is
 * registered before they build a SendMessageToYX.Req and pass it to api.sendRequest. The music and
 * album shares show a progress dialog while NetworkDrawable loads the thumbnail, then finish
 * inside a Handler callback: result 0 carries a BitmapDrawable, result 1 falls back to the app
 * icon. Thumbnails pass through zoomBitmap or a fixed 100x100 scale, and every public method can
 * be redirected through PatchProxy before its own body runs.
 */
package com.fenberen.iting.yxapi;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.NetworkDrawable;
import com.telmerex.net.NetConfig;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXMusicMessageData;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.File;

public class YXShareUtil {
    /**
     * Consulted by every PatchProxy.isSupport call below; when it reports a redirect for a
     * method's numeric id, accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Chosen once, when the class initializes, according to whether AppUtil.isITingApp reports the
     * running application as the iTing app; both getAPI and registerApp pass it to YXAPIFactory.
     */
    public static final String YX_APP_ID = AppUtil.isITingApp(ImusicApplication.getInstence()) ? "YX_APP_ID_ITING_PLACEHOLDER" : "YX_APP_ID_IMUSIC_PLACEHOLDER";// 易信分配的APP_ID
    /**
     * A single process-wide SDK instance, created lazily by getAPI or registerApp and then read
     * directly by every share method and its Handler callbacks.
     */
    private static IYXAPI api = null;

    /**
     * Returns the shared api, creating it on first use from the application context rather than
     * the caller's context, so the cached instance does not keep the caller's context alive.
     */
    public static IYXAPI getAPI(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15118, new Class[]{Context.class}, IYXAPI.class)) {
            return (IYXAPI) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15118, new Class[]{Context.class}, IYXAPI.class);
        }
        // This only creates the instance; unlike registerApp it does not call api.registerApp.
        if (api == null) {
            api = YXAPIFactory.createYXAPI(context.getApplicationContext(), YX_APP_ID);
        }
        return api;
    }

    /**
     * 将应用注册到易信
     */
    public static void registerApp(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15119, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15119, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (api == null) {
            // 将该app注册到易信
            api = YXAPIFactory.createYXAPI(context.getApplicationContext(), YX_APP_ID);
        }
        // Runs on every call, not only on creation, so each share re-registers before sending.
        api.registerApp();
    }

    /**
     * SceneTime picks the target scene: zero or below maps to scene 0, anything above zero maps to
     * scene 1. md5Id becomes the message's musicUrl with the source suffix appended, while url
     * becomes musicDataUrl.
     */
    public static void shareMusic(final Context context, final String url, final String title, final String subTitle,
                                  final String md5Id, final int SceneTime, final String iconUrl) {
        if (PatchProxy.isSupport(new Object[]{context, url, title, subTitle, md5Id, new Integer(SceneTime), iconUrl}, null, changeQuickRedirect, true, 15120, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, title, subTitle, md5Id, new Integer(SceneTime), iconUrl}, null, changeQuickRedirect, true, 15120, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检测网络！");
            return;
        }
        // Must come before the callback runs, because the Handler sends through the static api
        // without a null check.
        registerApp(context);
        final ProgressDialog mpDialog = new ProgressDialog(context);
        mpDialog.setMessage("加载中,请稍后...");
        // Sets the dialog's window type through DialogManager, which lets a dialog be shown from a
        // context that is not an Activity.
        DialogManager.setSystemWindowType(context, mpDialog.getWindow());
        mpDialog.show();
        // new Handler() binds to the Looper of the calling thread, so this method must be called
        // from a thread that has one, normally the main thread.
        NetworkDrawable.getNetworkDrawable(context, iconUrl, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    // Result 0 means the icon loaded and msg.obj is a BitmapDrawable; the cast
                    // would throw otherwise and the catch below would swallow it, leaving the
                    // dialog open.
                    if (msg.what == 0) {
                        Bitmap iconBitmap = zoomBitmap(((BitmapDrawable) msg.obj).getBitmap());
                        YXMusicMessageData musicDatas = new YXMusicMessageData();
                        // For example an md5Id of "abc" yields the musicUrl "abc&source=yixin".
                        musicDatas.musicUrl = md5Id + "&source=yixin";
                        musicDatas.musicDataUrl = url;
                        YXMessage msgs = new YXMessage();
                        msgs.messageData = musicDatas;
                        msgs.title = title;
                        msgs.description = subTitle;
                        msgs.thumbData = BitmapUtil.bmpToByteArray(iconBitmap, true);
                        SendMessageToYX.Req req = new SendMessageToYX.Req();
                        req.transaction = buildTransaction("music");
                        req.message = msgs;
                        // For example SceneTime -3 gives scene 0 and SceneTime 2 gives scene 1;
                        // the fallback branch below writes the same mapping the other way round.
                        req.scene = SceneTime <= 0 ? 0 : 1;
                        api.sendRequest(req);
                    } else if (msg.what == 1) {
                        // 网络图片获取失败，使用应用图标
                        Bitmap iconBitmap = zoomBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                        YXMusicMessageData musicDatas = new YXMusicMessageData();
                        musicDatas.musicUrl = md5Id + "&source=yixin";
                        musicDatas.musicDataUrl = url;
                        YXMessage msgs = new YXMessage();
                        msgs.messageData = musicDatas;
                        msgs.title = title;
                        msgs.description = subTitle;
                        msgs.thumbData = BitmapUtil.bmpToByteArray(iconBitmap, true);// 设置缩略图。
                        SendMessageToYX.Req req = new SendMessageToYX.Req();
                        req.transaction = buildTransaction("music"); // 自动生成。
                        req.message = msgs;
                        req.scene = SceneTime > 0 ? 1 : 0;
                        api.sendRequest(req);
                    }
                    // Runs after either branch and also for any other result code, so the dialog
                    // is closed whatever NetworkDrawable reports, unless an exception skips it.
                    if (mpDialog != null && mpDialog.isShowing()) {
                        mpDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request's transaction id by appending the current time in milliseconds to the
     * type, for example "music" at 12345 ms gives "music12345"; a null type yields the bare
     * number. Two calls within the same millisecond produce equal ids.
     */
    private static String buildTransaction(final String type) {
        return PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 15121, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 15121, new Class[]{String.class}, String.class) : type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Two modes: with no PlayModel it shares the app itself as a web page built from server
     * configuration; with a PlayModel it shares the song as a plain-text message.
     */
    public static void shareText(final Context context, final PlayModel playModel, int SceneTime) {
        if (PatchProxy.isSupport(new Object[]{context, playModel, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15122, new Class[]{Context.class, PlayModel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, playModel, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15122, new Class[]{Context.class, PlayModel.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检测网络！");
            return;
        }
        registerApp(context);
        if (playModel == null) {//分享客户端，没有歌曲数据
            // Falls back to an empty string when the key is not configured, which takes the
            // warning branch below.
            String description = NetConfig.getStringConfig("shareClientText", "");
            if (description != null && description.length() > 0) {
                int index = description.lastIndexOf("http");
                String webUrl = "";//分享跳转地址
                if (index >= 0) {
                    webUrl = description.substring(index);
                }

                YXWebPageMessageData webPage = new YXWebPageMessageData();
                webPage.webPageUrl = webUrl;
                YXMessage msg = new YXMessage(webPage);
                // The title depends on which app is running, checked via AppUtil.isIMusicApp.
                if (AppUtil.isIMusicApp(context)) {
                    msg.title = "爱音乐";
                } else {
                    msg.title = "爱听4G";
                }
                msg.description = description;

                // The app icon is read synchronously here, so no progress dialog or Handler is
                // needed in this mode.
                Bitmap iconBitmap = com.telmerex.net.util.BitmapUtil.readBitMap(context, R.drawable.icon);
                msg.thumbData = BitmapUtil.bmpToByteArray(iconBitmap, true);

                SendMessageToYX.Req req = new SendMessageToYX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = SceneTime <= 0 ? 0 : 1;
                api.sendRequest(req);
            } else {
                AppUtils.showToastWarn(context, "分享内容错误！");
            }
        } else {
            // AppUtils.getShareText builds the message from the PlayModel; the same string fills
            // both the text body and the description.
            String shareText = AppUtils.getShareText(context, playModel);

            // 初始化一个YXTextMessageData对象
            YXTextMessageData textObj = new YXTextMessageData();
            textObj.text = shareText;

            // 用YXTextMessageData对象初始化一个YXMessage对象
            YXMessage msg = new YXMessage();
            msg.messageData = textObj;
            msg.description = shareText;

            SendMessageToYX.Req req = new SendMessageToYX.Req();
            req.transaction = buildTransaction("text");
            req.message = msg;
            req.scene = SceneTime <= 0 ? 0 : 1;
            api.sendRequest(req);
        }
    }

    /**
     * Same flow as shareMusic but sends a web page pointing at webUrl, titled title and described
     * by content, with the icon loaded from iconUrl.
     */
    public static void shareAlbum(final Context context, String webUrl, String title, String content,
                                  final String iconUrl, final int SceneTime) {
        if (PatchProxy.isSupport(new Object[]{context, webUrl, title, content, iconUrl, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15123, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, webUrl, title, content, iconUrl, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15123, new Class[]{Context.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(context)) {
            AppUtils.showToast(context, "请检测网络！");
            return;
        }
        registerApp(context);
        final ProgressDialog mpDialog = new ProgressDialog(context);
        mpDialog.setMessage("加载中,请稍后...");
        DialogManager.setSystemWindowType(context, mpDialog.getWindow());
        mpDialog.show();

        // The non-final parameters are copied into final locals so the anonymous Handler can
        // capture them.
        final String shareUrl = webUrl;
        final String shareTitle = title;
        final String shareContent = content;
        NetworkDrawable.getNetworkDrawable(context, iconUrl, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 0) {
                        Bitmap iconBitmap = zoomBitmap(((BitmapDrawable) msg.obj).getBitmap());
                        YXWebPageMessageData webPage = new YXWebPageMessageData();
                        webPage.webPageUrl = shareUrl;
                        YXMessage msgs = new YXMessage(webPage);
                        msgs.title = shareTitle;
                        msgs.description = shareContent;
                        msgs.thumbData = BitmapUtil.bmpToByteArray(iconBitmap, true);
                        // 构造一个Req
                        SendMessageToYX.Req req = new SendMessageToYX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msgs;
                        req.scene = SceneTime <= 0 ? 0 : 1;
                        // Unlike shareMusic, the dialog is closed before sending rather than
                        // after, and in each branch separately, so a result code other than 0 or 1
                        // leaves it showing.
                        if (mpDialog != null && mpDialog.isShowing()) {
                            mpDialog.dismiss();
                        }
                        api.sendRequest(req);
                    } else if (msg.what == 1) {
                        // In the fallback branch the dialog closes before the icon is decoded and
                        // scaled.
                        if (mpDialog != null && mpDialog.isShowing()) {
                            mpDialog.dismiss();
                        }
                        // 网络图片获取失败，使用应用图标
                        Bitmap iconBitmap = zoomBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
                        YXWebPageMessageData webPage = new YXWebPageMessageData();
                        webPage.webPageUrl = shareUrl;
                        YXMessage msgs = new YXMessage(webPage);
                        msgs.title = shareTitle;
                        msgs.description = shareContent;
                        msgs.thumbData = BitmapUtil.bmpToByteArray(iconBitmap, true);
                        // 构造一个Req
                        SendMessageToYX.Req req = new SendMessageToYX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msgs;
                        req.scene = SceneTime > 0 ? 1 : 0;
                        api.sendRequest(req);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 将图片缩放为210x210
    public static Bitmap zoomBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 15124, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 15124, new Class[]{Bitmap.class}, Bitmap.class);
        }
        Bitmap newbm = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            if (w == 210 && h == 210) {
                newbm = bitmap;
            } else {
                // For example a 420x300 bitmap gets factors 0.5 and 0.7, both giving 210 pixels.
                float scaleWidht = ((float) 210) / w;
                float scaleHeight = ((float) 210) / h;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidht, scaleHeight);
                newbm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
                // The source is recycled once the scaled copy exists, so callers must not use the
                // bitmap they passed in after this returns unless it was already 210x210.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            // A null bitmap throws on getWidth and lands here, so the method then returns null.
            e.printStackTrace();
        }

        return newbm;
    }

    /**
     * imgPath must name an existing local file; the full image is sent by path while a decoded
     * 100x100 copy becomes the thumbnail. Everything runs synchronously on the calling thread.
     */
    public static void sharePicture(final Context context, final String imgPath, int SceneTime) {
        if (PatchProxy.isSupport(new Object[]{context, imgPath, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15125, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, imgPath, new Integer(SceneTime)}, null, changeQuickRedirect, true, 15125, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (!NetworkUtil.isNetworkConnectivity(context)) {
                AppUtils.showToast(context, "请检测网络！");
                return;
            }

            File file = new File(imgPath);
            // Checked before registering so a missing file only shows a toast naming the path.
            if (!file.exists()) {
                AppUtils.showToast(context, "图片不存在..." + imgPath);
                return;
            }
            registerApp(context);
            // 初始化一个YXImageMessageData对象
            YXImageMessageData imgObj = new YXImageMessageData();
            imgObj.imagePath = imgPath;
            // 用YXImageMessageData对象初始化一个YXMessage对象
            YXMessage msg = new YXMessage();
            msg.messageData = imgObj;

            // 设置缩略图
            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            // If the file cannot be decoded, decodeFile yields null and this call throws; the
            // outer catch then ends the share without a message to the user.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
            // The original is recycled only when createScaledBitmap returned a new object, since
            // it may return the source itself when the size already matches.
            if (bmp != null && bmp != thumbBmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
            // 构造一个Req
            SendMessageToYX.Req req = new SendMessageToYX.Req();
            req.transaction = buildTransaction("img"); // transaction字段用于唯一标识一个请求
            req.message = msg;
            req.scene = SceneTime <= 0 ? 0 : 1;
            // 调用api接口发送数据到易信
            api.sendRequest(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
