/*
 * Shares web pages and local images to Yixin through one static IYXAPI. getAPI and registerApp
 * create that API lazily, picking the app ID from the package name of the first context they see,
 * and both share methods first ask it whether the client is installed. shareUrl checks its
 * arguments, loads the thumbnail asynchronously and hands the bitmap to a ShareUrlHandler, which
 * builds and sends the web-page request, so shareUrl returns before anything is sent. sharePicture
 * decodes a local file and sends it on the calling path. Each method first forwards to a
 * PatchProxy replacement when one is registered.
 */
package com.telmerex.imusic.controller.diy.yxapi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.PicUtils;
import com.telmerex.net.util.QLAsyncImage;
import com.telmerex.net.util.WXUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.File;

public class YXShareUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String YX_APP_ID_IMUSIC = "YIXIN_APP_ID_IMUSIC";
    public static final String YX_APP_ID_ISHANG = "YIXIN_APP_ID_ISHANG";
    public static final String YX_APP_ID_ITING = "YIXIN_APP_ID_ITING";
    /**
     * Shared by getAPI, registerApp, ShareUrlHandler and sharePicture. It is set once and never
     * reset, so the package name of the first context decides the app ID for the rest of the
     * process.
     */
    private static IYXAPI api;

    public static IYXAPI getAPI(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, 17229, new Class[]{Context.class}, IYXAPI.class)) {
            return (IYXAPI) PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, 17229, new Class[]{Context.class}, IYXAPI.class);
        }
        // Only the first call with a matching package builds the API. If the package name matches
        // none of the three, api stays null and null is returned.
        if (api == null) {
            if ("com.fenberen.iting".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_ITING");
            } else if ("com.telmerex.imusic.controller".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_IMUSIC");
            } else if ("com.fenberen.ishang".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_ISHANG");
            }
        }
        return api;
    }

    public static void registerApp(Context con) {
        if (PatchProxy.isSupport(new Object[]{con}, null, changeQuickRedirect, true, 17230, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{con}, null, changeQuickRedirect, true, 17230, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        if (api == null) {
            if ("com.fenberen.iting".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_ITING");
            } else if ("com.telmerex.imusic.controller".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_IMUSIC");
            } else if ("com.fenberen.ishang".equals(con.getPackageName())) {
                api = YXAPIFactory.createYXAPI(con, "YIXIN_APP_ID_ISHANG");
            }
        }
        // Runs on every call, even when the API already existed; both share paths call this right
        // before sending.
        api.registerApp();
    }

    private static String buildTransaction(String type) {
        // Makes a request tag by appending the current time in milliseconds to type, so "webpage"
        // becomes "webpage" followed by the digits of System.currentTimeMillis(). A null type
        // yields the digits alone.
        return PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 17231, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 17231, new Class[]{String.class}, String.class) : type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Returns true once the thumbnail load has been started, not once the share is sent. It
     * returns false, with a toast, when the client is missing, imageUrl or shareDesc is empty, or
     * shareUrl is empty. context must be an Activity because QLAsyncImage is given one.
     */
    public static boolean shareUrl(final Context context, final String shareTitle, final String shareDesc, final String imageUrl, final String shareUrl, boolean isFriendGroup) {
        boolean booleanValue;
        if (PatchProxy.isSupport(new Object[]{context, shareTitle, shareDesc, imageUrl, shareUrl, new Byte(isFriendGroup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17232, new Class[]{Context.class, String.class, String.class, String.class, String.class,
                Boolean.TYPE}, Boolean.TYPE)) {
            booleanValue = ((Boolean) PatchProxy.accessDispatch(new Object[]{context, shareTitle, shareDesc, imageUrl, shareUrl, new Byte(isFriendGroup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17232, new Class[]{Context.class, String.class, String.class, String.class, String.class,
                    Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (getAPI(context).isYXAppInstalled()) {
            // imageUrl and shareDesc are checked together under the image-error toast, before
            // shareUrl gets its own check; shareTitle is not checked.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(shareDesc)) {
                AppUtils.showToast(context, "分享图片出错");
                booleanValue = false;
            } else if (TextUtils.isEmpty(shareUrl)) {
                AppUtils.showToast(context, "分享地址出错");
                booleanValue = false;
            } else {
                // Created here on the calling thread, so the Handler binds to that thread's Looper
                // and the request is built there rather than inside the image loader's callback.
                final ShareUrlHandler handler = new ShareUrlHandler(context, shareTitle, shareDesc, shareUrl, isFriendGroup);
                try {
                    PicUtils.getcontentPic(imageUrl);
                    ImageView pic = new ImageView(context);
                    QLAsyncImage image = new QLAsyncImage((Activity) context);
                    // Passes on only a non-null bitmap, as message what 0 with the bitmap in obj.
                    // When loading yields null, nothing is sent and no toast appears.
                    QLAsyncImage.ImageCallback callback = new QLAsyncImage.ImageCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void imageLoaded(Bitmap bit, String path) {
                            if (PatchProxy.isSupport(new Object[]{bit, path}, this, changeQuickRedirect, false, 17227, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bit, path}, this, changeQuickRedirect, false, 17227, new Class[]{Bitmap.class, String.class}, Void.TYPE);
                                return;
                            }
                            System.out.println("====bitmap==========" + bit);
                            if (bit != null) {
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = bit;
                                handler.sendMessage(msg);
                            }
                        }
                    };
                    image.loadImage(imageUrl, pic, callback);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                booleanValue = true;
            }
        } else {
            AppUtils.showToast(context, "未安装易信客户端");
            booleanValue = false;
        }
        return booleanValue;
    }

    /**
     * Holds the share text and target chosen in shareUrl until the thumbnail bitmap arrives as a
     * Message, then assembles the web-page request and sends it through the shared api.
     */
    private static class ShareUrlHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private boolean isFriendGroup;
        private String shareDesc;
        private String shareTitle;
        private String shareUrl;

        public ShareUrlHandler(Context context, String shareTitle, String shareDesc, String shareUrl, boolean isFriendGroup) {
            this.context = context;
            this.shareTitle = shareTitle;
            this.shareDesc = shareDesc;
            this.shareUrl = shareUrl;
            this.isFriendGroup = isFriendGroup;
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17228, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17228, new Class[]{Message.class}, Void.TYPE);
            } else if (msg.what == 0) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                Bitmap pic = (Bitmap) msg.obj;
                // Makes sure the shared api exists and is registered before the sendRequest call
                // below uses it.
                YXShareUtil.registerApp(this.context);
                YXWebPageMessageData webPage = new YXWebPageMessageData();
                webPage.webPageUrl = this.shareUrl;
                YXMessage msgApi = new YXMessage(webPage);
                msgApi.title = this.shareTitle;
                msgApi.description = this.shareDesc;
                // The loaded bitmap is converted as it is for the thumbnail, without any resizing.
                msgApi.thumbData = WXUtils.Bitmap2Bytes(pic);
                SendMessageToYX.Req req = new SendMessageToYX.Req();
                req.transaction = YXShareUtil.buildTransaction("webpage");
                req.message = msgApi;
                // Scene 1 when isFriendGroup is true, 0 otherwise; sharePicture maps the flag the
                // same way.
                req.scene = this.isFriendGroup ? 1 : 0;
                YXShareUtil.api.sendRequest(req);
                System.out.println("~~~~~~易信bitmap~~~" + pic.getWidth());
            } else {
                // Any other what value is treated as a text notice: obj is turned into a string
                // and shown as a toast.
                AppUtils.showToast(this.context, msg.obj.toString());
            }
        }
    }

    /**
     * Stretches a bitmap to exactly 210 by 210 pixels, scaling width and height separately, so 420
     * by 315 gives factors 0.5 and about 0.667 and both sides end at 210. An input already 210 by
     * 210 is returned as the same object. Otherwise the input is recycled and must not be used
     * afterwards. On an exception the result is null, or the new bitmap if it had already been
     * created.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 17233, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 17233, new Class[]{Bitmap.class}, Bitmap.class);
        }
        Bitmap resizedBitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            int width_tmp = bitmap.getWidth();
            int height_tmp = bitmap.getHeight();
            if (width_tmp == 210 && height_tmp == 210) {
                return bitmap;
            }
            float scaleWidth = 210.0f / ((float) width_tmp);
            float scaleHeight = 210.0f / ((float) height_tmp);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width_tmp, height_tmp, matrix, false);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return resizedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return resizedBitmap;
        }
    }

    public static void sharePicture(Context context, String uri, boolean isFriendGroup) {
        // Scene value sent with the request: it stays 1 for the friend-group case and drops to 0
        // below otherwise.
        int i = 1;
        if (PatchProxy.isSupport(new Object[]{context, uri, new Byte(isFriendGroup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17234, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, uri, new Byte(isFriendGroup ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 17234, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (getAPI(context).isYXAppInstalled()) {
            try {
                File file = new File(uri);
                // A missing file only produces a toast with the path, and nothing is sent. The
                // return after sendRequest keeps that toast from appearing on success.
                if (file.exists()) {
                    registerApp(context);
                    YXImageMessageData imgObj = new YXImageMessageData();
                    imgObj.imagePath = uri;
                    YXMessage msg = new YXMessage();
                    msg.messageData = imgObj;
                    Bitmap bmp = BitmapFactory.decodeFile(uri);
                    // The thumbnail is forced to 100 by 100 whatever the source's aspect ratio.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
                    // Bitmap.createScaledBitmap may hand back the source itself, so the full image
                    // is recycled only when a separate thumbnail was made and the source is still
                    // live.
                    if (!(bmp == null || bmp.isRecycled() || bmp == thumbBmp)) {
                        bmp.recycle();
                    }
                    msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
                    SendMessageToYX.Req req = new SendMessageToYX.Req();
                    req.transaction = buildTransaction("img");
                    req.message = msg;
                    if (!isFriendGroup) {
                        i = 0;
                    }
                    req.scene = i;
                    api.sendRequest(req);
                    return;
                }
                AppUtils.showToast(context, "图片不存在..." + uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(context, "未安装易信客户端！");
        }
    }
}
