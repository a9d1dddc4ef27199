/*
 * Base class for a payment flow: subclasses implement payMonery to charge the user and call
 * paySuccess or payError when it ends. pay checks connectivity, opens a progress dialog and calls
 * payMonery. paySuccess sends a CmdPayFeedback request for either a single-resource purchase or a
 * product order. Its response drives a local dialog whose chosen action may download a track,
 * resume playback, finish the activity or update membership settings. Outcomes go to the optional
 * Handler as message 0 carrying a Boolean, and progressDlgFlag tracks the open progress dialog.
 */
package com.telmerex.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.pay.PayChosiceAcitivty;
import com.telmerex.imusic.controller.vip.SongPaymentActivity;
import com.telmerex.imusic.controller.zeroflowpackage.GetIsITing4gEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.JSONUtil;
import com.telmerex.pay.NetCmd.CmdPayFeedback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsPay {
    protected static final String PAY_ERROR_MSG = "支付失败，请重试";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts as an empty DownloadInfo. The PlayModel constructor fills it and the DownloadInfo
     * constructor replaces it. The JSON constructor replaces it only when no product id is given,
     * and the dialog callback may replace it again.
     */
    protected DownloadInfo downloadInfo = new DownloadInfo();
    private final Handler handler;
    protected final PlayModel playModel;
    /**
     * Key returned by DialogManager.showProgressDialog; null or empty means no progress dialog is
     * open, and closeProgressDialog checks this before closing.
     */
    private String progressDlgFlag;
    protected String source;
    /**
     * When non-empty, paySuccess treats the payment as a product order rather than a per-resource
     * purchase.
     */
    protected String mProductId;
    protected final Context mContext;
    /**
     * Resource id held as text. Only the first constructor sets it, and paySuccess parses it with
     * Long.valueOf in the non-product path, so a null or non-numeric value throws
     * NumberFormatException there.
     */
    protected String musicResId;
    protected int purchaseType;

    public abstract void payMonery();

    /**
     * Per-resource form: with no PlayModel and no product id, paySuccess takes the resId path with
     * resType 5.
     */
    public AbsPay(Context mContext,String musicResId, int purchaseType, Handler handler) {
        this.mContext = mContext;
        this.playModel = null;
        this.source = null;
        this.mProductId = null;
        this.handler = handler;
        this.musicResId = musicResId;
        this.purchaseType = purchaseType;
    }

    /**
     * Null unless the four-argument JSON constructor was given a non-empty product id.
     */
    public String getProductUd(){
        return mProductId;
    }


    /**
     * Copies id, type, names and parent id from the PlayModel into the default DownloadInfo; a
     * null playModel throws NullPointerException here.
     */
    public AbsPay(Context mContext, String source,  int purchaseType, PlayModel playModel,Handler handler) {
        this.mContext = mContext;
        this.source = source;
        this.purchaseType = purchaseType;
        this.downloadInfo.resID = playModel.resID;
        this.downloadInfo.resType = playModel.type;
        this.downloadInfo.musicName = playModel.musicName;
        this.downloadInfo.artist = playModel.songerName;
        this.downloadInfo.parentId = playModel.parentId;
        this.playModel = playModel;
        this.handler = handler;
    }
    public AbsPay(Context mContext, String source, int purchaseType, DownloadInfo downloadInfo,Handler handler) {
        this.mContext = mContext;
        this.source = source;
        this.purchaseType = purchaseType;
        this.downloadInfo = downloadInfo;
        this.playModel = null;
        this.handler = handler;
    }

    /**
     * An empty or null mProductId means playProductInfoStr is parsed for the download info, source
     * and purchaseType; otherwise only the product id is kept and the string is ignored. A parse
     * failure is printed and leaves the rest at defaults, for example purchaseType 0 and source
     * null.
     */
    public AbsPay(Context mContext, String playProductInfoStr, Handler handler, String mProductId) {
        this.mContext = mContext;
        this.playModel = null;
        this.handler = handler;
        if (TextUtils.isEmpty(mProductId)) {
            try {
                JSONObject playProductInfo = new JSONObject(playProductInfoStr);
                this.downloadInfo = json2DownloadInfo(playProductInfo);
                this.source = playProductInfo.getString("source");
                this.purchaseType = playProductInfo.getInt("purchaseType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.mProductId = mProductId;
        }
    }

    /**
     * Reads keys in a fixed order: musicName, resId, parentId, resType, artist, bit and url. Only
     * parentId is optional, defaulting to 0. A missing key stops the reads there, so earlier
     * fields stay set. For example, JSON without "artist" gives musicName, resID, parentId and
     * resType but no bit or url. A null argument returns an empty DownloadInfo.
     */
    public static DownloadInfo json2DownloadInfo(JSONObject playProductInfo) {
        if (PatchProxy.isSupport(new Object[]{playProductInfo}, null, changeQuickRedirect, true, 15076, new Class[]{JSONObject.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{playProductInfo}, null, changeQuickRedirect, true, 15076, new Class[]{JSONObject.class}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        if (playProductInfo != null) {
            try {
                downloadInfo.musicName = playProductInfo.getString("musicName");
                downloadInfo.resID = playProductInfo.getLong("resId");
                downloadInfo.parentId = JSONUtil.getLong(playProductInfo, "parentId", 0L);
                downloadInfo.resType = playProductInfo.getInt("resType");
                downloadInfo.artist = playProductInfo.getString("artist");
                downloadInfo.bit = playProductInfo.getInt("bit");
                downloadInfo.downloadUrl = playProductInfo.getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return downloadInfo;
    }

    public void pay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15077, new Class[0], Void.TYPE);
        } else if (NetworkUtil.isNetworkConnectivity(this.mContext)) {
            // The progress dialog opens before payMonery runs, and payError or paySuccess later
            // close or replace it. Without a network only a toast is shown and payMonery is never
            // called.
            showProgressDlg(null);
            payMonery();
        } else {
            AppUtils.showToast(this.mContext, "暂无网络，无法完成支付", 0);
        }
    }

    public void showProgressDlg(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15078, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15078, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Closing the previous dialog first keeps one tracked dialog per object; otherwise the old
        // key would be overwritten and that dialog never closed.
        closeProgressDialog();
        Context context = this.mContext;
        if (TextUtils.isEmpty(msg)) {
            msg = "数据获取中，请稍候...";
        }
        this.progressDlgFlag = DialogManager.showProgressDialog(context, msg, null);
    }

    public void closeProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15079, new Class[0], Void.TYPE);
        } else if (this.progressDlgFlag != null && this.progressDlgFlag.length() > 0) {
            DialogManager.closeDialog(this.progressDlgFlag);
            this.progressDlgFlag = null;
        }
    }

    /**
     * Ends a failed payment: closes the progress dialog, posts false to the handler, and shows the
     * given message, or PAY_ERROR_MSG when it is null or empty.
     */
    public void payError(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 15080, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 15080, new Class[]{String.class}, Void.TYPE);
            return;
        }
        closeProgressDialog();
        sendMessageToHandler(false);
        Context context = this.mContext;
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = PAY_ERROR_MSG;
        }
        AppUtils.showToast(context, errorMsg, 0);
    }

    private void sendMessageToHandler(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15081, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15081, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (this.handler != null) {
            // Message what is 0 and obj is the Boolean outcome; nothing is sent when no handler
            // was supplied.
            this.handler.obtainMessage(0, Boolean.valueOf(success)).sendToTarget();
        }
    }

    /**
     * Records the success event, then reports the payment to the server. Without a product id, the
     * request carries the parsed musicResId, resType 5 and purchaseType. With one, it carries
     * productId, outTradeNo and the login account id when the user has a positive one. payType is
     * set in both cases.
     */
    public void paySuccess(String payType, final String outTradeNo) {
        if (PatchProxy.isSupport(new Object[]{payType, outTradeNo}, this, changeQuickRedirect, false, 15082, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payType, outTradeNo}, this, changeQuickRedirect, false, 15082, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        CountlyAgent.onEvent(this.mContext, "activity_vip_pay_ok", "ALI" + this.mProductId);

        // Replaces any open progress dialog with an order-return message while the feedback
        // request runs.
        showProgressDlg("订单返回中..");
        CmdPayFeedback cmd = new CmdPayFeedback();
        cmd.request.payType = payType;
        if (TextUtils.isEmpty(this.mProductId)) {
            cmd.request.resId = Long.valueOf(musicResId);
            cmd.request.resType = 5;
            cmd.request.purchaseType = purchaseType;
        } else {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId.longValue() > 0) {
                cmd.request.loginAccountId = userInfo.loginAccountId;
            }
            cmd.request.productId = mProductId;
            cmd.request.outTradeNo = outTradeNo;
        }
        NetworkManager.getInstance().connector(this.mContext, cmd, new QuietHandler(this.mContext) {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void networkEnd(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 15074, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 15074, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Success is posted before the response is inspected, so the handler receives true
                // even when o is not a CmdPayFeedback.
                AbsPay.this.sendMessageToHandler(true);
                AbsPay.this.closeProgressDialog();
                if (o instanceof CmdPayFeedback) {
                    final CmdPayFeedback cmdPayFeedback = (CmdPayFeedback) o;
                    if (AppUtil.isIMusicApp(AbsPay.this.mContext)) {
                        try {
                            String url = cmdPayFeedback.response.result.buttons.get(0).url;
                            if (url != null && url.startsWith("msg://")) {
                                url = url.replace("msg://", "");
                                JSONObject urlJson = new JSONObject(url);
                                String type = urlJson.getString("type");
                                String flag = urlJson.getString("return");
                                if (type.equals("order_vip")&&flag.equals("0")) {
                                    UserInfoManager.getInstance().setMemberType(2);
                                    UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The chosen action arrives in onFinished as a JSON string whose "type" value
                    // selects one of the branches below; an unmatched type does nothing.
                    DialogManager.showLocalDialog(AbsPay.this.mContext, cmdPayFeedback.response.result, true, false, new DialogManager.LocalCallInterface() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onFinished(String action) {
                            Intent intent;
                            if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 15073, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 15073, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            try {
                                JSONObject data = new JSONObject(action);
                                String type = data.getString("type");
                                String url = JSONUtil.getString(data, "url", null);
                                // Replaces downloadInfo with fields parsed from the action itself
                                // and starts the download, but only when the action has a url.
                                if ("download".equals(type)) {
                                    if (!TextUtils.isEmpty(url)) {
                                        AbsPay.this.downloadInfo = AbsPay.json2DownloadInfo(data);
                                        DownloadManager.getInstance().download(AbsPay.this.mContext, AbsPay.this.downloadInfo);
                                    }
                                } else if ("download_single_song".equals(type)) {
                                    try {
                                        if (!TextUtils.isEmpty(url)) {
                                            AbsPay.this.downloadInfo = AbsPay.json2DownloadInfo(data);
                                            // Any existing download record for the song is deleted
                                            // before downloading again. An exception in this block
                                            // is printed by this inner catch, and the activity is
                                            // then not finished.
                                            DownloadManager.getInstance().delDownloadInfo2(AbsPay.this.mContext, AbsPay.this.downloadInfo);
                                            DownloadManager.getInstance().download(AbsPay.this.mContext, AbsPay.this.downloadInfo);
                                        }
                                        if (AbsPay.this.mContext instanceof SongPaymentActivity) {
                                            ((Activity) AbsPay.this.mContext).finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if ("listen_single_song".equals(type)) {
                                    // Resumes the current play model only when nothing is playing;
                                    // it never switches to a different track.
                                    if (!MusicPlayManager.getInstance(AbsPay.this.mContext).isPlaying()) {
                                        PlayModel playModel = MusicPlayManager.getInstance(AbsPay.this.mContext).getPlayModel();
                                        MusicPlayManager.getInstance(AbsPay.this.mContext).play(playModel);
                                    }
                                    if (AbsPay.this.mContext instanceof SongPaymentActivity) {
                                        ((Activity) AbsPay.this.mContext).finish();
                                    }
                                } else if ("album_pay_success".equals(type)) {
                                    if (AbsPay.this.mContext instanceof SongPaymentActivity) {
                                        ((Activity) AbsPay.this.mContext).finish();
                                    }
                                } else if ("download_and_openweb".equals(type)) {
                                    if (!TextUtils.isEmpty(url)) {
                                        // The id comes from musicResId, not from the action. A
                                        // null or non-numeric value throws, the outer catch prints
                                        // it, and the web page is not opened.
                                        AbsPay.this.downloadInfo.resID = Long.parseLong(AbsPay.this.musicResId);
                                        AbsPay.this.downloadInfo.downloadUrl = url;
                                        DownloadManager.getInstance().download(AbsPay.this.mContext, AbsPay.this.downloadInfo);
                                    }
                                    // The page opens whether or not a url was given; a missing
                                    // open_web key throws before startActivity.
                                    intent = new Intent("android.intent.action.VIEW");
                                    intent.setData(Uri.parse(data.getString("open_web")));
                                    AbsPay.this.mContext.startActivity(intent);
                                } else if ("order_vip".equals(type)) {
                                    // Finishes any Activity context here, not only the song
                                    // payment screen.
                                    if (AbsPay.this.mContext instanceof Activity) {
                                        ((Activity) AbsPay.this.mContext).finish();
                                    }
                                    // Both config switches are set to 1 in every app, while member
                                    // type 2 is set only when AppUtil.isIMusicApp holds; the user
                                    // info is re-saved afterwards either way.
                                    NetConfig.setConfig("subscribeInSideSwitch", 1, false);
                                    NetConfig.setConfig("itingVip", 1, false);
                                    if (AppUtil.isIMusicApp(AbsPay.this.mContext)) {
                                        UserInfoManager.getInstance().setMemberType(2);
                                    }
                                    UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());

                                    // Posts GetIsITing4gEvent only when AppUtil.isITingApp holds
                                    // and the iting4G config is 0 or unset.
                                    if (AppUtil.isITingApp(AbsPay.this.mContext) && NetConfig.getIntConfig("iting4G", 0) == 0) {
                                        EventBus.getDefault().post(new GetIsITing4gEvent());
                                    }

                                } else if ("musicPackage".equals(type) && (AbsPay.this.mContext instanceof PayChosiceAcitivty)) {
                                    ((PayChosiceAcitivty) AbsPay.this.mContext).checkPayResult();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }

                        // A failure of the result dialog is ignored; the progress dialog is
                        // already closed and success has already been posted.
                        public void onFailed() {
                        }
                    });
                }
            }

            public void networkError(Object o, String errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{o, errorCode, errorMessage}, this, changeQuickRedirect, false, 15075, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o, errorCode, errorMessage}, this, changeQuickRedirect, false, 15075, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // The server's message goes to payError, so the handler receives false and the
                // user sees that message, or PAY_ERROR_MSG when it is empty.
                AbsPay.this.payError(errorMessage);
            }
        });
    }
}
