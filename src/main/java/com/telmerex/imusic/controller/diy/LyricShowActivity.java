/*
 * Builds a "lyric show" screen where the user overlays up to six lines of a song's lyrics on a
 * square background picture, saves the result as a JPEG and passes that file to one of several
 * share utilities. onCreate runs initData, initView, initEvent and getDefaultData in that order:
 * the first measures the screen, the second finds the views and requests the photo catalog, the
 * third wires the listeners, and the last starts a lyric request for the song passed in the
 * intent. Catalog replies arrive on photoBackgroundHandler, which fills the photo slots. Lyric
 * replies go through LyricParser into lyricList and then into SelectLyricAdapter via
 * resetSelectLyricAdapter. Row taps toggle the adapter's holders, and a worker thread rebuilds
 * selectedLyricList from them for TextImageView to draw. Saving runs on another worker thread and
 * reports through sharePicHandler, whose success path opens DiySharePopup2 with shareOnClick
 * reading imageSavePath.
 */
package com.telmerex.imusic.controller.diy;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.crdiy_0.FullScreenTransProgressDlg;
import com.telmerex.imusic.controller.diy.cropphoto.BitmapUtil;
import com.telmerex.imusic.controller.diy.cropphoto.CropHandler;
import com.telmerex.imusic.controller.diy.cropphoto.CropHelper;
import com.telmerex.imusic.controller.diy.cropphoto.CropParams;
import com.telmerex.imusic.controller.diy.lrc.LyricParser;
import com.telmerex.imusic.controller.diy.share.QQLogin;
import com.telmerex.imusic.controller.diy.share.SinaWeiboV2;
import com.telmerex.imusic.controller.diy.share.WXShareUtil;
import com.telmerex.imusic.controller.diy.tools.DiySharePopup2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.yxapi.YXShareUtil;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetCatalogList;
import com.telmerex.net.imusic.CmdGetLyric;
import com.telmerex.net.imusic.CmdGetRingShareUrl;
import com.telmerex.net.imusic.element.CatalogBean;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.QLAsyncImage;
import com.fenberen.imusicdiy.R;
import com.kkmusicfm1.activity.cat.DIYLyricShowMusicActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Activity that also listens for connectivity changes so it can re-request the photo catalog once
 * the device comes back online; it registers in initEvent and unregisters in onDestroy.
 */
@SuppressLint({"NewApi"})
public class LyricShowActivity extends DiyBaseFragmentActivity implements NetworkUtil.NetworkConnectivityChangeListener {
    // Hook used by the Meituan Robust PatchProxy guard that opens every method in this class and
    // in its anonymous classes. When isSupport reports a patch for the method, accessDispatch runs
    // the patch instead, and the original body below the guard is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;
    // Created in initData; loads both the small slot thumbnails and the full-size background
    // picture into the preview.
    private QLAsyncImage asyncImage;
    // Index of the photo slot tapped most recently, written by each slot's click listener.
    private int currentSelectPhotoIndex;
    // Lyric line handed in through the "lyricStr" extra. setDefaultLyric pre-selects it once and
    // then sets it to null, so later lyric reloads do not select it again.
    private String defaultLyric;
    // Empty unless initView matched the package name. An empty id means no catalog request, both
    // at start-up and after a reconnect in networkConnectivityChange.
    private String photoCatalogId = "";
    // Path of the JPEG written by the most recent save. The share branches in shareOnClick read
    // it, so it has to be set before the share popup opens.
    private String imageSavePath;
    private ImageView ivBackClick;
    // Slot that holds the selection frame, so the next slot tap can clear it.
    private View lastClickPhotoView;
    private LinearLayout llSelectPhoto;
    private ListView lvSelectLyric;
    private LyricParser lyricParser;
    private CropParams mCropParams;
    private FullScreenTransProgressDlg mProgressDialog;
    private String resultMusicName;
    // Resource id of the current song, from the "resId" or "MSG_ID" extras. A value of 0 makes the
    // layout_qzone share branch skip the share-URL request.
    private long resultResId;
    private String resultSinger;
    private String resultUrl;
    // Display width in pixels, set in initData. initView uses it for both sides of the square
    // preview.
    private int screenWidth;
    private SelectLyricAdapter selectLyricAdapter;
    // Position-to-holder map taken from the adapter after each reload. The selectLyric worker
    // thread reads it to find which rows are selected.
    private HashMap<Integer, SelectLyricAdapter.ViewHolder> selectLyricAdapterMap;
    private DiySharePopup2 shareWindow;
    private TextImageView tivSelectLyric;
    private ViewGroup.LayoutParams tivSelectLyricLayoutParams;
    private TextView tvSaveImage;
    // Lines currently drawn on the preview, in list-position order. The list is cleared and
    // refilled in place, never replaced, so the reference passed to TextImageView stays the same.
    private List<String> selectedLyricList = new ArrayList();
    // Gate for selectLyric. It is false from the moment a rebuild thread is started until its
    // result has been applied on the main thread.
    private boolean hasThreadCompleted = true;
    // Parsed lyric lines. getLyric replaces this reference with the parser's list, and
    // setDefaultLyric maps line i to adapter position i + 1.
    private List<String> lyricList = new ArrayList();
    private List<CatalogBean> catalogBeanList = new ArrayList();
    // Number of selected lyric rows. It goes up and down with each toggle in selectLyric, is
    // capped at six there, and is reset to 0 whenever the lyric list is reloaded.
    private int checkedCount = 0;
    // Created without a Looper while the activity is being constructed, so it runs on the main
    // thread. what 0 carries a catalog reply and what 1 an error; selectLyric and setDefaultLyric
    // also post Runnables here to reach the main thread.
    Handler photoBackgroundHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15972, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15972, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    LyricShowActivity.this.setBarrierPhotoBitmap(msg);
                    return;
                case 1:
                    // The default text depends on connectivity: one message when the device is
                    // online but no data came back, another when it is offline. A non-null msg.obj
                    // replaces either one.
                    String alertStr = NetworkUtil.isNetworkConnectivity(LyricShowActivity.this) ? "未能获取到数据，请稍后再试" : "联网失败，请稍后再试";
                    DialogManager.showAlertDialog(LyricShowActivity.this, "提示", msg.obj != null ? msg.obj.toString() : alertStr, "确定", new DialogManager.IClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean click(Dialog mCountDownDialog, View v) {
                            if (PatchProxy.isSupport(new Object[]{mCountDownDialog, v}, this, changeQuickRedirect, false, 15971, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mCountDownDialog, v}, this, changeQuickRedirect, false, 15971, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
                            }
                            // Confirming the alert closes the screen, because without a catalog
                            // there is no background to pick.
                            LyricShowActivity.this.finish();
                            return true;
                        }
                    }, null, null);
                    return;
                default:
                    return;
            }
        }
    };
    // Receives the save outcome from the savePicture worker thread. what 0 means the file was
    // written and the share popup should open; what 1 means saving failed. Both paths dismiss the
    // progress dialog first.
    Handler sharePicHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15982, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15982, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (LyricShowActivity.this.mProgressDialog.isShowing()) {
                        LyricShowActivity.this.mProgressDialog.dismiss();
                    }
                    HashMap<String, String> param = new HashMap<>();
                    param.put("layout_qzone", "layout_qzone");
                    // A new popup is built for every successful save and kept in shareWindow so
                    // that shareOnClick can dismiss it. shareOnClick is declared below this
                    // handler but is only read here when a message arrives, after construction has
                    // finished.
                    LyricShowActivity.this.shareWindow = new DiySharePopup2(LyricShowActivity.this, true, 3, LyricShowActivity.this.shareOnClick, param);
                    LyricShowActivity.this.shareWindow.show();
                    return;
                case 1:
                    if (LyricShowActivity.this.mProgressDialog.isShowing()) {
                        LyricShowActivity.this.mProgressDialog.dismiss();
                    }
                    AppUtils.showToast(LyricShowActivity.this, "图片保存失败");
                    return;
                default:
                    return;
            }
        }
    };
    // Last JPEG quality tried by compressImage; each call resets it to 100.
    int quality = 100;
    // Handles taps inside the share popup, with one branch per target view id. Every branch works
    // on the file at imageSavePath.
    private View.OnClickListener shareOnClick = new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        private void resetSelectLyricAdapter() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15980, new Class[0], Void.TYPE)) {
                if (!TextUtils.isEmpty(LyricShowActivity.this.resultMusicName) && !TextUtils.isEmpty(LyricShowActivity.this.resultSinger)) {
                    LyricShowActivity.this.selectLyricAdapter.setMusicNameAndSingerName(LyricShowActivity.this.resultMusicName, LyricShowActivity.this.resultSinger);
                    LyricShowActivity.this.selectLyricAdapter.updateDataList(LyricShowActivity.this.lyricList);
                    LyricShowActivity.this.checkedCount = 0;
                    LyricShowActivity.this.selectLyricAdapter.notifyDataSetChanged();
                    LyricShowActivity.this.selectLyricAdapterMap = LyricShowActivity.this.selectLyricAdapter.getAdapterViewHolderHashMap();
                    LyricShowActivity.this.selectedLyricList.clear();
                    LyricShowActivity.this.tivSelectLyric.setSelectedLyricsList(LyricShowActivity.this.selectedLyricList);
                    LyricShowActivity.this.tivSelectLyric.invalidate();
                    return;
                }
                return;
            }
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15980, new Class[0], Void.TYPE);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15981, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15981, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // When EventHelper.isRubbish returns true for this key and a 700 ms window, the tap is
            // dropped and the popup stays open.
            if (!EventHelper.isRubbish(LyricShowActivity.this, "LyricShowActivity_share_click", 700L)) {
                // The popup is dismissed before dispatching. Every tap logs a generic event to
                // both MobclickAgent and CountlyAgent, and most branches then log a
                // target-specific label as well.
                LyricShowActivity.this.shareWindow.dismiss();
                MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "歌词秀");
                CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "歌词秀");
                // Both WXShareUtil branches pass the same file; only the third argument differs,
                // false here and true for layout_friends. The YXShareUtil pair below follows the
                // same pattern.
                if (v.getId() == R.id.layout_wechat) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "微信");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "微信");
                    WXShareUtil.shareLocalImage(LyricShowActivity.this, LyricShowActivity.this.imageSavePath, false);
                } else if (v.getId() == R.id.layout_friends) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "微信朋友圈");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "微信朋友圈");
                    WXShareUtil.shareLocalImage(LyricShowActivity.this, LyricShowActivity.this.imageSavePath, true);
                } else if (v.getId() == R.id.layout_qq) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "QQ好友");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "QQ好友");
                    new QQLogin(LyricShowActivity.this, null).shareLocalImage("title", "context", LyricShowActivity.this.imageSavePath);
                } else if (v.getId() == R.id.layout_qzone) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "QQ空间");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "QQ空间");
                    // With no resource id, a fixed link is shared at once. Otherwise a share URL
                    // is requested for resId with resType 5, and the fixed link is used only if
                    // that request fails.
                    if (LyricShowActivity.this.resultResId == 0) {
                        new QQLogin(LyricShowActivity.this, null).shareLocalImageToQzone(LyricShowActivity.this.resultMusicName, LyricShowActivity.this.resultSinger, LyricShowActivity.this.imageSavePath, "http://www.music-share.example");
                    } else {
                        CmdGetRingShareUrl cmd = new CmdGetRingShareUrl();
                        cmd.request.resId = LyricShowActivity.this.resultResId;
                        cmd.request.resType = 5;
                        NetworkManager.getInstance().connector(LyricShowActivity.this, cmd, new QuietHandler(LyricShowActivity.this) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object resObj) {
                                if (PatchProxy.isSupport(new Object[]{resObj}, this, changeQuickRedirect, false, 15978, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{resObj}, this, changeQuickRedirect, false, 15978, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    // A failed cast, a missing response or an exception thrown
                                    // while sharing is printed, and the share does not happen.
                                    String shareUrl = ((CmdGetRingShareUrl) resObj).response.shareUrl;
                                    new QQLogin(LyricShowActivity.this, null).shareLocalImageToQzone(LyricShowActivity.this.resultMusicName, LyricShowActivity.this.resultSinger, LyricShowActivity.this.imageSavePath, shareUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object req, String errorCode, String message) {
                                if (PatchProxy.isSupport(new Object[]{req, errorCode, message}, this, changeQuickRedirect, false, 15979, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{req, errorCode, message}, this, changeQuickRedirect, false, 15979, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else {
                                    // On a network error the base handler runs first, and then the
                                    // share goes ahead with the fixed link.
                                    super.networkError(req, errorCode, message);
                                    try {
                                        new QQLogin(LyricShowActivity.this, null).shareLocalImageToQzone(LyricShowActivity.this.resultMusicName, LyricShowActivity.this.resultSinger, LyricShowActivity.this.imageSavePath, "http://www.music-share.example");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else if (v.getId() == R.id.layout_yixin) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "易信");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "易信");
                    YXShareUtil.sharePicture(LyricShowActivity.this, LyricShowActivity.this.imageSavePath, false);
                } else if (v.getId() == R.id.layout_yixin_friends) {
                    MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "易信朋友圈");
                    CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_share", "易信朋友圈");
                    YXShareUtil.sharePicture(LyricShowActivity.this, LyricShowActivity.this.imageSavePath, true);
                } else if (v.getId() == R.id.layout_weibo) {
                    // The title depends on the package name. Unlike the other targets, this branch
                    // logs only the generic share event.
                    String title = "com.telmerex.imusic.controller".equals(LyricShowActivity.this.getPackageName()) ? "爱音乐歌词秀" : "爱听4G歌词秀";
                    SinaWeiboV2.toShare(LyricShowActivity.this, title, LyricShowActivity.this.imageSavePath);
                }
            }
        }
    };

    // Handles a catalog reply. The beans are stored for selectPhoteClick, and a thumbnail is
    // loaded into each existing slot in order. For example, with 4 slots and 6 beans, beans 0 to 3
    // get thumbnails; beans 4 and 5 stay in catalogBeanList, but no slot index reaches them.
    private void setBarrierPhotoBitmap(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 15995, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 15995, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        // Any other obj type, a null list or an empty list leaves catalogBeanList and the slots
        // unchanged.
        CmdGetCatalogList cmd = msg.obj instanceof CmdGetCatalogList ? (CmdGetCatalogList) msg.obj : null;
        if (cmd != null && cmd.response.catalogBeanList != null && cmd.response.catalogBeanList.size() > 0) {
            this.catalogBeanList = cmd.response.catalogBeanList;
            int childCount = this.llSelectPhoto.getChildCount();
            int i = 0;
            for (CatalogBean bean : cmd.response.catalogBeanList) {
                if (i < childCount) {
                    View childAt = this.llSelectPhoto.getChildAt(i);
                    final int finalI = i;
                    // Each slot must be a RelativeLayout whose first child is the ImageView that
                    // shows the thumbnail.
                    final ImageView photoView = (ImageView) ((RelativeLayout) childAt).getChildAt(0);
                    this.asyncImage.loadImage(bean.pic_url, photoView, new QLAsyncImage.ImageCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        @TargetApi(16)
                        public void imageLoaded(Bitmap bitmap, String tag) {
                            if (PatchProxy.isSupport(new Object[]{bitmap, tag}, this, changeQuickRedirect, false, 15983, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{bitmap, tag}, this, changeQuickRedirect, false, 15983, new Class[]{Bitmap.class, String.class}, Void.TYPE);
                            } else if (bitmap != null) {
                                photoView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                // Select the first photo as soon as its thumbnail is available
                                if (finalI == 0) {
                                    // performClick goes through the listener set in initEvent,
                                    // which draws the frame and loads the big picture. The
                                    // listener is already in place, because this reply is handled
                                    // on the main thread only after onCreate has returned.
                                    LyricShowActivity.this.llSelectPhoto.getChildAt(finalI).performClick();
                                }
                            }
                        }
                    });
                }
                i++;
            }
        }
    }

    // Sets up the screen. The four init steps depend on their order, as the comments below
    // explain.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15996, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15996, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyric_show);
        initStatusbarVisibility();
        // Runs first so that screenWidth is known when initView sizes the preview.
        initData();
        // Finds the views that initEvent attaches listeners to, and sends the catalog request.
        initView();
        initEvent();
        // Uses tivSelectLyric, so it must run after initView.
        getDefaultData();
    }

    // Empties the crop cache and removes the connectivity listener added in initEvent.
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15997, new Class[0], Void.TYPE);
            return;
        }
        CropHelper.clearCacheDir();
        NetworkUtil.unRegisterNetworkConnectivityChangeListener(this, this);
        super.onDestroy();
    }

    // Only RESULT_OK (-1) is handled, so a cancelled picker or crop leaves the current state as it
    // is. Request code 127 is routed to CropHelper, and request code 0 is the music picker started
    // from the lyric list.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15998, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 15998, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        if (resultCode == -1) {
            if (requestCode == 127) {
                CropHelper.handleResult(new CropHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPhotoCropped(Uri uri) {
                        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 15984, new Class[]{Uri.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 15984, new Class[]{Uri.class}, Void.TYPE);
                        } else if (!LyricShowActivity.this.mCropParams.compress) {
                            Bitmap tmpBitmap = BitmapUtil.decodeUriAsBitmap(LyricShowActivity.this, uri);
                            BitmapDrawable tmpDrawable = new BitmapDrawable(tmpBitmap);
                            LyricShowActivity.this.tivSelectLyric.setSrcDrawable(tmpDrawable);
                        }
                    }

                    @Override
                    public void onCompressed(Uri uri) {
                        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 15985, new Class[]{Uri.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 15985, new Class[]{Uri.class}, Void.TYPE);
                            return;
                        }
                        Bitmap tmpBitmap = BitmapUtil.decodeUriAsBitmap(LyricShowActivity.this, uri);
                        BitmapDrawable tmpDrawable = new BitmapDrawable(tmpBitmap);
                        LyricShowActivity.this.tivSelectLyric.setSrcDrawable(tmpDrawable);
                    }

                    @Override
                    public CropParams getCropParams() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15989, new Class[0], CropParams.class)) {
                            return (CropParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15989, new Class[0], CropParams.class);
                        }
                        return LyricShowActivity.this.mCropParams;
                    }

                    @Override
                    public void handleIntent(Intent intent, int requestCode2) {
                        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode2)}, this, changeQuickRedirect, false, 15988, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode2)}, this, changeQuickRedirect, false, 15988, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
                        } else {
                            // Lets CropHelper start its follow-up activities from this activity,
                            // so that their results come back to onActivityResult.
                            LyricShowActivity.this.startActivityForResult(intent, requestCode2);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15986, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15986, new Class[0], Void.TYPE);
                        } else {
                            AppUtils.showToast(LyricShowActivity.this, "裁剪取消", 1);
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 15987, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 15987, new Class[]{String.class}, Void.TYPE);
                        } else {
                            AppUtils.showToast(LyricShowActivity.this, "裁剪失败" + message, 1);
                        }
                    }
                }, requestCode, resultCode, data);
            } else if (requestCode == 0) {
                // Reads the song chosen in the picker; MSG_ID falls back to -1 when absent.
                // getLyric then reloads the list, which clears the current selection.
                this.resultResId = data.getLongExtra("MSG_ID", -1L);
                this.resultMusicName = data.getExtras().getString("MSG_NAME");
                this.resultUrl = data.getExtras().getString("MSG_URL");
                this.resultSinger = data.getExtras().getString("MSG_SINGER");
                this.tivSelectLyric.setMusicNameAndSingerName(this.resultMusicName, this.resultSinger);
                getLyric(this.resultMusicName, this.resultSinger);
            }
        }
    }

    // Finds the views, styles them by package name, sizes the preview and sends the first catalog
    // request.
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], Void.TYPE);
            return;
        }
        // From API 19 the title bar is padded by the status-bar height, so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            int top = AppUtils.getStatusBarHeight(this);
            RelativeLayout systemBar = (RelativeLayout) findViewById(R.id.rl_lyric_show_title);
            systemBar.setPadding(0, top, 0, 0);
        }
        this.llSelectPhoto = (LinearLayout) findViewById(R.id.ll_select_photo);
        this.lvSelectLyric = (ListView) findViewById(R.id.lv_select_lyric);
        this.tvSaveImage = (TextView) findViewById(R.id.tv_save_image);
        // The save button's color state list is chosen by package name; any other package keeps
        // the layout default.
        if ("com.fenberen.iting".equals(getPackageName())) {
            this.tvSaveImage.setTextColor(getResources().getColorStateList(R.color.text_red_lyric_show_click));
        } else if ("com.telmerex.imusic.controller".equals(getPackageName())) {
            this.tvSaveImage.setTextColor(getResources().getColorStateList(R.color.text_green_lyric_show_click));
        } else if ("com.fenberen.ishang".equals(getPackageName())) {
            this.tvSaveImage.setTextColor(getResources().getColorStateList(R.color.text_yellow_lyric_show_click));
        }
        this.ivBackClick = (ImageView) findViewById(R.id.iv_back_click);
        // Shown for the whole duration of a save and dismissed by sharePicHandler.
        this.mProgressDialog = new FullScreenTransProgressDlg(this);
        this.mProgressDialog.setProgressStyle(0);
        this.mProgressDialog.setTitle(R.string.progress_dialog_saving);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setCancelable(true);
        this.tivSelectLyric = (TextImageView) findViewById(R.id.tiv_lyric_show);
        this.tivSelectLyricLayoutParams = this.tivSelectLyric.getLayoutParams();
        // The preview is made square at the full screen width, for example 1080 × 1080 on a
        // 1080-pixel-wide display.
        this.tivSelectLyricLayoutParams.width = this.screenWidth;
        this.tivSelectLyricLayoutParams.height = this.screenWidth;
        this.tivSelectLyric.setLayoutParams(this.tivSelectLyricLayoutParams);
        // The adapter starts with the empty lyricList. Because getLyric later replaces that field
        // with a new list, resetSelectLyricAdapter has to hand the new list over through
        // updateDataList.
        this.selectLyricAdapter = new SelectLyricAdapter(this, this.lyricList);
        this.lvSelectLyric.setAdapter(this.selectLyricAdapter);
        // The catalog id is picked by package name. For any other package it stays empty, and no
        // catalog is requested.
        String attachId = "";
        if ("com.fenberen.iting".equals(getPackageName())) {
            attachId = "90027492";
        } else if ("com.telmerex.imusic.controller".equals(getPackageName())) {
            attachId = "63935993";
        } else if ("com.fenberen.ishang".equals(getPackageName())) {
            attachId = "90033751";
        }
        this.photoCatalogId = attachId;
        if (!TextUtils.isEmpty(attachId)) {
            // The reply comes back through photoBackgroundHandler: what 0 for data and what 1 for
            // an error.
            DIYManager.getInstance().getPhotoShowMusicCatalog(this, this.photoBackgroundHandler, Long.parseLong(attachId), 30, 1);
        }
    }

    // Reads the display width through Display.getSize (API 13) and creates the image loader and
    // the lyric parser.
    @TargetApi(13)
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16000, new Class[0], Void.TYPE);
            return;
        }
        this.asyncImage = new QLAsyncImage(this);
        this.lyricParser = new LyricParser();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
    }

    // Attaches the listeners for the lyric list, the back button, the save button and each photo
    // slot, then registers for connectivity changes.
    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16001, new Class[0], Void.TYPE);
            return;
        }
        this.lvSelectLyric.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15990, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 15990, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    return;
                }
                // View type 0 is the row that opens the song picker and type 1 is a lyric row; any
                // other type is ignored.
                switch (LyricShowActivity.this.selectLyricAdapter.getItemViewType(position)) {
                    case 0:
                        if (NetworkUtil.isNetworkConnectivity(LyricShowActivity.this)) {
                            Intent intent = new Intent(LyricShowActivity.this, DIYLyricShowMusicActivity.class);
                            // Request code 0 matches the picker branch in onActivityResult.
                            LyricShowActivity.this.startActivityForResult(intent, 0);
                            LyricShowActivity.this.overridePendingTransition(R.anim.kkmusic_slide_below_in, R.anim.kkmusic_alpha_out);
                            return;
                        }
                        AppUtils.showToast(LyricShowActivity.this, "请检查当前网络是否畅通", 1);
                        return;
                    case 1:
                        LyricShowActivity.this.selectLyric(position);
                        return;
                    default:
                        return;
                }
            }
        });
        this.ivBackClick.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15991, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15991, new Class[]{View.class}, Void.TYPE);
                } else {
                    LyricShowActivity.this.finish();
                }
            }
        });
        this.tvSaveImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15992, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15992, new Class[]{View.class}, Void.TYPE);
                } else if (NetworkUtil.isNetworkConnectivity(LyricShowActivity.this)) {
                    LyricShowActivity.this.savePicture();
                } else {
                    AppUtils.showToast(LyricShowActivity.this, "请检查当前网络是否畅通", 1);
                }
            }
        });
        // Each slot gets its own listener that captures the slot's index, so a tap maps straight
        // to a catalog entry.
        int childCount = this.llSelectPhoto.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = this.llSelectPhoto.getChildAt(i);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                @TargetApi(16)
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15993, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15993, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Moves the selection frame. The previous slot is always cleared, and a frame
                    // is drawn on the tapped slot only when the package name matches one of the
                    // three branches.
                    if (LyricShowActivity.this.lastClickPhotoView != null) {
                        LyricShowActivity.this.lastClickPhotoView.setBackgroundDrawable(null);
                    }
                    if ("com.fenberen.iting".equals(LyricShowActivity.this.getPackageName())) {
                        view.setBackgroundDrawable(LyricShowActivity.this.getResources().getDrawable(R.drawable.diy_sel_box_red));
                    } else if ("com.telmerex.imusic.controller".equals(LyricShowActivity.this.getPackageName())) {
                        view.setBackgroundDrawable(LyricShowActivity.this.getResources().getDrawable(R.drawable.sel_box));
                    } else if ("com.fenberen.ishang".equals(LyricShowActivity.this.getPackageName())) {
                        view.setBackgroundDrawable(LyricShowActivity.this.getResources().getDrawable(R.drawable.diy_sel_box_red_yellow));
                    }
                    // Loads the big picture for this index; selectPhoteClick ignores an index
                    // beyond the catalog list.
                    LyricShowActivity.this.selectPhoteClick(finalI);
                    LyricShowActivity.this.currentSelectPhotoIndex = finalI;
                    LyricShowActivity.this.lastClickPhotoView = view;
                }
            });
        }
        // Matched by the unregister call in onDestroy.
        NetworkUtil.registNetworkConnectivityChangeListener(this, this);
    }

    // Reads the song passed in through the intent. Bundle.getLong returns 0 when "resId" is
    // missing, which sends layout_qzone shares to the fixed link. getLyric does nothing if the
    // name or the singer is empty.
    private void getDefaultData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16002, new Class[0], Void.TYPE);
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.resultResId = extras.getLong("resId");
            this.resultMusicName = extras.getString("musicName");
            this.resultSinger = extras.getString("singer");
            this.defaultLyric = extras.getString("lyricStr");
            this.tivSelectLyric.setMusicNameAndSingerName(this.resultMusicName, this.resultSinger);
            getLyric(this.resultMusicName, this.resultSinger);
        }
    }

    // Shows the full-size picture of the catalog entry at position. For example, with 3 entries,
    // positions 0 to 2 load a picture and position 3 is ignored. A null bitmap leaves the current
    // background in place.
    private void selectPhoteClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16003, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16003, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int size = this.catalogBeanList.size();
        if (position >= 0 && position < size) {
            this.asyncImage.loadImage(this.catalogBeanList.get(position).big_pic_url, this.tivSelectLyric, new QLAsyncImage.ImageCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void imageLoaded(Bitmap bitmap, String tag) {
                    if (PatchProxy.isSupport(new Object[]{bitmap, tag}, this, changeQuickRedirect, false, 15994, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bitmap, tag}, this, changeQuickRedirect, false, 15994, new Class[]{Bitmap.class, String.class}, Void.TYPE);
                    } else if (bitmap != null) {
                        BitmapDrawable tmpDrawable = new BitmapDrawable(bitmap);
                        LyricShowActivity.this.tivSelectLyric.setSrcDrawable(tmpDrawable);
                    }
                }
            });
        }
    }

    // Toggles one lyric row, then rebuilds the drawn lines on a worker thread. With 6 rows
    // selected, checkedCount is 6 and a seventh selection is refused; with 5 selected, the new row
    // brings the count to 6. Deselecting is never blocked.
    private void selectLyric(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16004, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 16004, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.hasThreadCompleted) {
            boolean selectedState = this.selectLyricAdapter.getLyricSelectedState(position);
            boolean otherState = !selectedState;
            if (otherState) {
                if (this.checkedCount > 5) {
                    AppUtils.showToast(this, "最多只能选择6句歌词");
                    return;
                }
                this.checkedCount++;
            } else {
                this.checkedCount--;
            }
            // The holder is marked before the thread starts, so the rebuild already sees the new
            // state of this row.
            this.selectLyricAdapter.updateSingleView(position, otherState);
            // The gate is closed before the thread starts, so a second tap cannot start another
            // rebuild alongside this one.
            this.hasThreadCompleted = false;
            new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15974, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15974, new Class[0], Void.TYPE);
                        return;
                    }
                    // The rebuild runs while holding the activity's monitor, and
                    // hasThreadCompleted stays false until the result is applied on the UI thread.
                    // Taps that arrive meanwhile are dropped by the check in selectLyric rather
                    // than queued.
                    synchronized (LyricShowActivity.this) {
                        final List<String> rebuiltList = new ArrayList<>();
                        if (LyricShowActivity.this.selectLyricAdapterMap != null) {
                            int mapCount = LyricShowActivity.this.selectLyricAdapter.getCount();
                            // Holders are read by position 0 through the last row, so
                            // selectedLyricList comes out in list-position order, not in tap
                            // order. A row with no holder (never shown) or no text is skipped.
                            for (int i = 0; i < mapCount; i++) {
                                SelectLyricAdapter.ViewHolder viewHolderTemp = LyricShowActivity.this.selectLyricAdapterMap.get(Integer.valueOf(i));
                                if (viewHolderTemp != null && viewHolderTemp.lyricStr != null && viewHolderTemp.isSelected) {
                                    rebuiltList.add(viewHolderTemp.lyricStr);
                                }
                            }
                        }
                        // The result is applied on the main thread through photoBackgroundHandler,
                        // because selectedLyricList is drawn by the view there and the gate is
                        // reopened at the same point.
                        LyricShowActivity.this.photoBackgroundHandler.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15973, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15973, new Class[0], Void.TYPE);
                                } else {
                                    LyricShowActivity.this.selectedLyricList.clear();
                                    LyricShowActivity.this.selectedLyricList.addAll(rebuiltList);
                                    LyricShowActivity.this.tivSelectLyric.setSelectedLyricsList(LyricShowActivity.this.selectedLyricList);
                                    LyricShowActivity.this.hasThreadCompleted = true;
                                    LyricShowActivity.this.tivSelectLyric.invalidate();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    // Selects the first lyric line equal to defaultLyric, exactly as a tap would. If no line
    // matches, defaultLyric is kept, so a later reload with a different lyric can still select it.
    private void setDefaultLyric() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16005, new Class[0], Void.TYPE);
            return;
        }
        if (this.defaultLyric != null && this.lyricList != null && this.lyricList.size() > 0) {
            for (int i = 0; i < this.lyricList.size(); i++) {
                if (this.lyricList.get(i).equals(this.defaultLyric)) {
                    // The line's row (position i + 1) is marked and counted as a tap would, so the
                    // rebuild in selectLyric keeps it. getView creates the row's holder.
                    this.selectLyricAdapter.getView(i + 1, null, this.lvSelectLyric);
                    this.selectLyricAdapter.updateSingleView(i + 1, true);
                    this.checkedCount++;
                    this.selectedLyricList.add(this.defaultLyric);
                    this.tivSelectLyric.setSelectedLyricsList(this.selectedLyricList);
                    // The redraw is posted so that it runs after the current message on the main
                    // thread has finished.
                    this.photoBackgroundHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15975, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15975, new Class[0], Void.TYPE);
                            } else {
                                LyricShowActivity.this.tivSelectLyric.invalidate();
                            }
                        }
                    });
                    this.defaultLyric = null;
                    return;
                }
            }
        }
    }

    // Shows the progress dialog, then on a worker thread captures the preview as a bitmap, shrinks
    // it with compressImage, writes it to the folder returned by BitmapUitl.getSDPath and reports
    // the outcome to sharePicHandler.
    private void savePicture() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16006, new Class[0], Void.TYPE);
            return;
        }
        this.mProgressDialog.show();
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15976, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15976, new Class[0], Void.TYPE);
                    return;
                }
                Bitmap image = BitmapUitl.getMagicDrawingCache(LyricShowActivity.this.tivSelectLyric);
                if (image != null) {
                    Bitmap imageCompress = LyricShowActivity.this.compressImage(image);
                    if (imageCompress == null) {
                        LyricShowActivity.this.sharePicHandler.sendEmptyMessage(1);
                        return;
                    }
                    try {
                        MobclickAgent.onEvent(LyricShowActivity.this, "activity_diy_lyric_save");
                        CountlyAgent.onEvent(LyricShowActivity.this, "activity_diy_lyric_save");
                        String folder = BitmapUitl.getSDPath(LyricShowActivity.this);
                        // The file is named after the current time in milliseconds, for example
                        // "<millis>.jpg", so successive saves use different names.
                        String name = System.currentTimeMillis() + ".jpg";
                        // Set before the file is written; the share popup opened by message 0
                        // reads this path.
                        LyricShowActivity.this.imageSavePath = folder + "/" + name;
                        File file = new File(folder);
                        if (!file.exists() && !file.mkdirs()) {
                            AppUtils.showToast(LyricShowActivity.this, "创建目录失败");
                        }
                        File file2 = new File(LyricShowActivity.this.imageSavePath);
                        if (!file2.createNewFile()) {
                            AppUtils.showToast(LyricShowActivity.this, "图片保存失败");
                        }
                        FileOutputStream fos = new FileOutputStream(file2);
                        // The bitmap decoded from the size-limited JPEG is encoded again at
                        // quality 100 into the file.
                        imageCompress.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        // Let the media scanner pick up the saved image
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        scanIntent.setData(Uri.fromFile(file2));
                        LyricShowActivity.this.sendBroadcast(scanIntent);
                        LyricShowActivity.this.sharePicHandler.sendEmptyMessage(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        LyricShowActivity.this.sharePicHandler.sendEmptyMessage(1);
                    }
                }
            }
        }).start();
    }

    // Encodes the bitmap as JPEG, lowering the quality in steps of 10 until the integer kilobyte
    // count is at most 200, then decodes the bytes back into a bitmap. Because of integer
    // division, 205,823 bytes counts as 200 KB and passes, while 205,824 counts as 201 and
    // triggers another step. Returns null if decoding runs out of memory.
    private Bitmap compressImage(Bitmap image) {
        if (PatchProxy.isSupport(new Object[]{image}, this, changeQuickRedirect, false, 16007, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{image}, this, changeQuickRedirect, false, 16007, new Class[]{Bitmap.class}, Bitmap.class);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        this.quality = 100;
        // Lower the JPEG quality in steps of 10 until the result is at most 200 KB
        while (baos.toByteArray().length / 1024 > 200) {
            baos.reset();
            this.quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, this.quality, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(isBm, null, null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Requests the lyrics for a song and singer, and does nothing if either is empty. On success
    // it strips empty timestamped lines, parses the text together with any translation, and
    // reloads the list. Network errors are ignored, and exceptions are printed.
    public void getLyric(String song_name, String singer_name) {
        if (!PatchProxy.isSupport(new Object[]{song_name, singer_name}, this, changeQuickRedirect, false, 16008, new Class[]{String.class, String.class}, Void.TYPE)) {
            try {
                if (!TextUtils.isEmpty(song_name) && !TextUtils.isEmpty(singer_name)) {
                    CmdGetLyric cmdGetLyric = new CmdGetLyric();
                    cmdGetLyric.request.song_name = song_name;
                    cmdGetLyric.request.singer_name = singer_name;
                    NetworkManager.getInstance().connector(this, cmdGetLyric, new QuietHandler(this) {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void networkEnd(Object resObj) {
                            if (PatchProxy.isSupport(new Object[]{resObj}, this, changeQuickRedirect, false, 15977, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resObj}, this, changeQuickRedirect, false, 15977, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            try {
                                if (resObj instanceof CmdGetLyric) {
                                    CmdGetLyric cmd = (CmdGetLyric) resObj;
                                    String lyricStr = cmd.response.lyric;
                                    String lyricStr2 = cmd.response.translateLyric;
                                    // Strip timestamp tags that are followed only by a line break (empty lines)
                                    Pattern pattern = Pattern.compile("\\[\\d{2}(:)\\d{2}(.)\\d{2}(])((\\s)*(\\r\\n)|(\\s)*(\\n))");
                                    Matcher matcher = pattern.matcher(lyricStr);
                                    while (matcher.find()) {
                                        // Removes every copy of the matched text, so a tag such as
                                        // "[00:12.34]" followed by a line break is dropped
                                        // wherever it occurs.
                                        lyricStr = lyricStr.replace(matcher.group(), "");
                                    }
                                    // If nothing is left after stripping, a toast says no lyrics
                                    // were found, and the current list stays as it is.
                                    if (TextUtils.isEmpty(lyricStr)) {
                                        AppUtils.showToast(LyricShowActivity.this, "该歌曲暂时找不到歌词", 1);
                                    } else {
                                        // A non-empty translation goes through the same stripping
                                        // and is passed to the parser with the main text;
                                        // otherwise the overload that takes only the main text is
                                        // used.
                                        if (!TextUtils.isEmpty(lyricStr2)) {
                                            Pattern pattern2 = Pattern.compile("\\[\\d{2}(:)\\d{2}(.)\\d{2}(])((\\s)*(\\r\\n)|(\\s)*(\\n))");
                                            Matcher matcher2 = pattern2.matcher(lyricStr2);
                                            while (matcher2.find()) {
                                                lyricStr2 = lyricStr2.replace(matcher2.group(), "");
                                            }
                                            LyricShowActivity.this.lyricParser.parser(lyricStr, lyricStr2, null, 0);
                                        } else {
                                            LyricShowActivity.this.lyricParser.parser(lyricStr, null, 0);
                                        }
                                        // The parser's list replaces lyricList. The adapter is
                                        // reset only for a non-empty list, so an empty parse
                                        // leaves the previous rows on screen.
                                        LyricShowActivity.this.lyricList = LyricShowActivity.this.lyricParser.getAllLyric();
                                        if (LyricShowActivity.this.lyricList.size() > 0) {
                                            LyricShowActivity.this.resetSelectLyricAdapter();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void networkError(Object req, String errorCode, String message) {
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{song_name, singer_name}, this, changeQuickRedirect, false, 16008, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    // Pushes the new lyricList into the adapter and clears every selection, then applies the
    // default line. It needs both resultMusicName and resultSinger to be non-empty; otherwise
    // nothing changes.
    private void resetSelectLyricAdapter() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16009, new Class[0], Void.TYPE)) {
            if (!TextUtils.isEmpty(this.resultMusicName) && !TextUtils.isEmpty(this.resultSinger)) {
                this.selectLyricAdapter.setMusicNameAndSingerName(this.resultMusicName, this.resultSinger);
                this.selectLyricAdapter.updateDataList(this.lyricList);
                // Reset before setDefaultLyric runs, so a matched default line leaves checkedCount
                // at 1.
                this.checkedCount = 0;
                this.selectLyricAdapter.notifyDataSetChanged();
                // The holder map is fetched again after the data change, so the selectLyric
                // rebuild reads the adapter's current map.
                this.selectLyricAdapterMap = this.selectLyricAdapter.getAdapterViewHolderHashMap();
                this.selectedLyricList.clear();
                this.tivSelectLyric.setSelectedLyricsList(this.selectedLyricList);
                this.tivSelectLyric.invalidate();
                setDefaultLyric();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16009, new Class[0], Void.TYPE);
    }

    // On reconnect the catalog is fetched again, so slots left empty by an earlier failure can be
    // filled. On disconnect a toast asks the user to check the network.
    @Override
    public void networkConnectivityChange(boolean isConnectivity) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isConnectivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16010, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isConnectivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16010, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isConnectivity) {
            // After reconnecting, the catalog is requested again with the id chosen in initView.
            if (!TextUtils.isEmpty(this.photoCatalogId)) {
                DIYManager.getInstance().getPhotoShowMusicCatalog(this, this.photoBackgroundHandler, Long.parseLong(this.photoCatalogId), 30, 1);
            }
        } else {
            AppUtils.showToast(this, "请检查当前网络是否畅通", 1);
        }
    }

    // Only on API 21 and above, and only when Build.MODEL equals one specific string, the
    // status-bar spacer view is given the status-bar height; on other devices the spacer keeps its
    // layout height.
    private void initStatusbarVisibility() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16011, new Class[0], Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= 21 && "TCL P316L".equals(Build.MODEL)) {
            findViewById(R.id.view_statusbar_lay).getLayoutParams().height = AppUtils.getStatusBarHeight(this);
        }
    }
}
