/*
 * Shares text, web links and local images to WeChat through the Tencent SDK's IWXAPI, which is
 * kept in one static field used by every share method. getWXAPI creates that API lazily, choosing
 * an app ID from the caller's package name, and registerApp creates it if needed and then
 * registers the matching ID. The share methods unregister and re-register before each send.
 * shareUrl validates its input, loads the thumbnail asynchronously through QLAsyncImage and passes
 * the bitmap to ShareUrlHandler, which builds and sends a webpage request. shareLocalImage does
 * the same work synchronously, using an image file and a 150×150 thumbnail.
 */
package com.telmerex.imusic.controller.diy.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.PicUtils;
import com.telmerex.net.util.QLAsyncImage;
import com.telmerex.net.util.WXUtils;
import com.tencent.mm.sdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class WXShareUtil {
    /**
     * Created at most once per process and then reused, so the first caller's package fixes the
     * app ID. If the package name matches none of the three checked, it stays null and getWXAPI
     * returns null.
     */
    private static IWXAPI wxApi;
    private static final String WX_APP_ID_IMUSIC = "WX_APP_ID_IMUSIC_PLACEHOLDER";
    private static final String WX_APP_ID_ISHANG = "WX_APP_ID_ISHANG_PLACEHOLDER";
    private static final String WX_APP_ID_ITING = "WX_APP_ID_ITING_PLACEHOLDER";

    /**
     * Once wxApi is set, later calls ignore the context. The application context is passed so the
     * static field never keeps an Activity reachable.
     */
    public static IWXAPI getWXAPI(Context context) {
        if (wxApi == null) {
            if ("com.fenberen.iting".equals(context.getPackageName())) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_ITING, true);
            } else if ("com.telmerex.imusic.controller".equals(context.getPackageName())) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_IMUSIC, true);
            } else if ("com.fenberen.ishang".equals(context.getPackageName())) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_ISHANG, true);
            }
        }
        return wxApi;
    }

    /**
     * Unlike getWXAPI, this registers on every call, not just on first creation. Creation still
     * happens only when wxApi is null, and for a package matching no branch nothing happens at
     * all.
     */
    public static void registerApp(Context context) {
        if ("com.fenberen.iting".equals(context.getPackageName())) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_ITING, true);
            }
            wxApi.registerApp(WX_APP_ID_ITING);
        } else if ("com.telmerex.imusic.controller".equals(context.getPackageName())) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_IMUSIC, true);
            }
            wxApi.registerApp(WX_APP_ID_IMUSIC);
        } else if ("com.fenberen.ishang".equals(context.getPackageName())) {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID_ISHANG, true);
            }
            wxApi.registerApp(WX_APP_ID_ISHANG);
        }
    }

    public static void unregisterApp() {
        if (wxApi != null) {
            wxApi.unregisterApp();
        }
    }

    /**
     * Appends the current time in milliseconds to the type, so "img" becomes "img" followed by the
     * millisecond count. A null type yields the bare millisecond count.
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Sends fixed text to a chat session. Unlike the other share methods, it does not check
     * whether WeChat is installed, and it sets the transaction directly rather than through
     * buildTransaction.
     */
    public static void shareText(Context context) {
        getWXAPI(context);
        unregisterApp();
        registerApp(context);
        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = "aaaaaa";

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "bbbbbbb";

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Stores the bundle in a static field that getTransaction reads later, so this must be called
     * first.
     */
    public static void setTransaction(Bundle bundle) {
        WXShareUtil.bundle = bundle;
    }

    private static Bundle bundle = null;

    /**
     * Rebuilds a GetMessageFromWX request from the last stored bundle and returns its transaction
     * field.
     */
    public static String getTransaction() {
        GetMessageFromWX.Req reqCallback = new GetMessageFromWX.Req(bundle);
        return reqCallback.transaction;
    }

    /**
     * 分享URL
     *
     * @param shareTitle
     *            分享标题
     * @param shareDesc
     *            分享描述
     * @param imgUrl
     *            分享图片
     * @param shareUrl
     *            分享内容的URL地址
     * @param isFriendGroup
     *            true为分享到朋友圈
     */
    public static boolean shareUrl(Context context, String shareTitle, String shareDesc, String imgUrl, String shareUrl, boolean isFriendGroup) {
        // Relies on getWXAPI returning a non-null API for this package.
        if (!getWXAPI(context).isWXAppInstalled()) {
            AppUtils.showToast(context, "未安装微信客户端");
            return false;
        }
        // Both the thumbnail URL and the description must be non-empty. The title is not checked.
        if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(shareDesc)) {
            AppUtils.showToast(context, "分享图片出错");
            return false;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            AppUtils.showToast(context, "分享地址出错");
            return false;
        }
        // Handler's no-argument constructor binds to the calling thread's Looper, so shareUrl must
        // run on a thread that has one, such as the main thread.
        ShareUrlHandler handler = new ShareUrlHandler(context, shareTitle, shareDesc, shareUrl, isFriendGroup);

        // The context is cast to Activity. A non-Activity context throws ClassCastException, which
        // the catch below turns into a false return.
        try {
            // 获取网络图片
            PicUtils.getcontentPic(imgUrl);
            // 创建一个用于加载图片的ImageView
            ImageView iv = new ImageView(context);

            // 加载异步图片实现类
            QLAsyncImage qlAsync = new QLAsyncImage((Activity) context);
            // 调用加载图片的方法
            qlAsync.loadImage(imgUrl, iv, new QLAsyncImage.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap bitmap, String url) {
                    System.out.println("====bitmap==========" + bitmap);
                    // When the bitmap is null, no message is posted, so nothing is shared and no
                    // error is shown, even though true was already returned.
                    if (null != bitmap) {
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = bitmap;
                        handler.sendMessage(msg);
                    }
                }
            });

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
            return false;
        }
        // True means only that the image load was started, not that the share completed.
        return true;
    }

    /**
     * Messages with what 0 carry a loaded Bitmap and trigger the share. Any other what shows
     * msg.obj as a toast. The fields copy the arguments of shareUrl because the share runs later.
     */
    private static class ShareUrlHandler extends Handler {
        private Context context;
        private String shareTitle;
        private String shareDesc;
        private String shareUrl;
        private boolean isFriendGroup;

        public ShareUrlHandler(Context context, String shareTitle, String shareDesc, String shareUrl,
                               boolean isFriendGroup) {
            super();
            this.context = context;
            this.shareTitle = shareTitle;
            this.shareDesc = shareDesc;
            this.shareUrl = shareUrl;
            this.isFriendGroup = isFriendGroup;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                try {
                    // Blocks the handler's thread for one second before the request is built.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Bitmap bitmap = (Bitmap) msg.obj;
                // 1.获取wxapi
                getWXAPI(context);
                // 2.注销
                WXShareUtil.unregisterApp();
                // 3.注册
                registerApp(context);
                // 4.初始化WXWebpageObject，填写url
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                // 5.用 WXWebpageObject 对象初始化一个WXMediaMessage对象
                WXMediaMessage smsg = new WXMediaMessage(webpage);
                smsg.title = shareTitle;
                smsg.description = shareDesc;
                // 6.设置缩略图
                System.out.println("~~~~~~微信bitmap~~~" + bitmap.getWidth());
                // The thumbnail comes from the bitmap at its loaded size, with no scaling, unlike
                // shareLocalImage.
                smsg.thumbData = WXUtils.Bitmap2Bytes(bitmap);

                // 7.构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = smsg;
                // True posts to the timeline (Moments); false sends to a single chat session.
                req.scene = isFriendGroup ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                // 8.调用api接口发送数据到微信
                wxApi.sendReq(req);
            } else {
                AppUtils.showToast(context, msg.obj.toString());
            }
        }
    }

    /**
     * Returns the response stream only for HTTP 200 and null for any other code. The caller owns
     * and must close the stream. Only the connect timeout is set, to 10 seconds.
     */
    public static InputStream getImageStream(String imgUrl) throws Exception {
        HttpURLConnection conn = IMProxyUtil.getInstance().openAutoProxyConnection(imgUrl);
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            System.out.println("~~~~getImageStream~~~~");
            return conn.getInputStream();
        }
        return null;
    }

    /**
     * Used as both width and height of the local-image thumbnail.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * 分享本地图片
     *
     * @param filePath
     *            本地图片路径
     * @param isFriendGroup
     *            true为分享到朋友圈
     */
    public static void shareLocalImage(Context context, String filePath, boolean isFriendGroup) {
        if (!getWXAPI(context).isWXAppInstalled()) {
            AppUtils.showToast(context, "未安装微信客户端！");
            return;
        }
        // filePath must not be null, since File's constructor throws NullPointerException before
        // the exists check.
        File file = new File(filePath);
        if (!file.exists()) {
            AppUtils.showToast(context, "抱歉，找不到图片路径");
            return;
        }
        // 1.注销
        unregisterApp();
        // 2.注册
        registerApp(context);
        try {
            // 3.初始化一个WXImageObject对象，填写图片路径
            WXImageObject imgObj = new WXImageObject();
            // The image is attached by path, so the file must still exist when WeChat reads it.
            imgObj.setImagePath(filePath);
            // 4.初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;

            // 5.设置缩略图
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            // decodeFile returns null for unreadable or non-image files. This path shows an error
            // and sends nothing.
            if (null == bmp) {
                AppUtils.showToast(context, "分享图片出错");
                return;
            }
            // Scaled to 150×150 whatever the aspect ratio. The full bitmap is recycled after this
            // because only the thumbnail is attached, unless it already is the thumbnail.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            if (null != bmp && bmp != thumbBmp && !bmp.isRecycled()) {
                bmp.recycle();
            }
            msg.setThumbImage(thumbBmp);

            // 6.构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Gives each image request a time-based transaction ID, for example "img" plus the
            // milliseconds.
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isFriendGroup ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // 7.调用api接口发送数据到微信
            wxApi.sendReq(req);
        } catch (Exception e) {
            // Failures are only logged. The user gets no toast on this path.
            e.printStackTrace();
        }
    }

    /**
     * 分享接口
     *
     */
    public interface IGetShareDataListener {
        public boolean getDataDone();
    }

}
