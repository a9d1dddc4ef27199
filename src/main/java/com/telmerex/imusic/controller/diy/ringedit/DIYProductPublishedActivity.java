/*
 * Shows the result screen after a DIY ringtone product has been set or published, and lets the
 * user set it as a color ring, share it, or go to their products. onCreate copies the intent
 * extras into fields, then initView picks the icon, text and title for the action type. onResume
 * opens the share popup once for the share action. The color ring button either sets an existing
 * DiyProduct through setColorRing, or checks the service state, opens the publish dialog and
 * uploads the output file before setting it. closeDialog ends either progress dialog, whichever
 * path is running.
 */
package com.telmerex.imusic.controller.diy.ringedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.DIYMainActivity;
import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DiyBaseFragmentActivity;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.controller.diy.share.QQLogin;
import com.telmerex.imusic.controller.diy.share.ShareDialog;
import com.telmerex.imusic.controller.diy.share.SinaWeiboV2;
import com.telmerex.imusic.controller.diy.share.WXShareUtil;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.diy.tools.DiySharePopup2;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.yxapi.YXShareUtil;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * DIY产品发布完成后的页面
 * @see DIYMainActivity
 * @see com.telmerex.imusic.controller.diy.ringedit.DIYPublishManager
 * */
public class DIYProductPublishedActivity extends DiyBaseFragmentActivity {

    /** 动作类型参数：设置彩铃、来电铃声、闹钟铃声、消息提示音、指定联系人来电铃声 */
    public static final String EXTRA_ACITON_TYPE = "action_type";
    /**
     * Intent extra key: true when the color ring option is available. It chooses the text variant
     * for each ring type, and when false the color ring button is hidden and its click is ignored.
     */
    public static final String EXTRA_COLOR_RING_ENABLE = "color_ring_enable";
    /**
     * Action type for a ring set on one contact. initView handles it next to the
     * RingdroidEditActivity action constants.
     */
    public static final int ACTION_SET_SPECIAL_PHONE_RING = 7;

    /** 产品名参数 */
    public static final String EXTRA_PRODUCT_TITLE = "product_title";
    /**
     * Intent extra key for a serialized DiyProduct. It is kept only if the value really is a
     * DiyProduct.
     */
    public static final String EXTRA_DIYPRODUCT_OBJECT = "diyproduct_object";

    /** 产品资源id */
    public static final String EXTRA_RESID = "resid";

    /** 产品输出文件路径 */
    public static final String EXTRA_OUTPUT_PATH = "output_path";

    /**
     * Byte length of the output file, passed unchanged to DIYPublishManager.uploadDiyFile.
     */
    public static final String EXTRA_TOTAL_BYTE_LENGTH = "total_byte_length";
    /**
     * Start time of the clip, read as a double and passed on to the upload.
     */
    public static final String EXTRA_START_TIME = "start_time";
    /**
     * End time of the clip, read as a double and passed on to the upload.
     */
    public static final String EXTRA_END_TIME = "end_time";
    /**
     * Playback speed of the clip, read as a float (default 1.0) and passed on to the upload.
     */
    public static final String EXTRA_SPEED = "speed";

    /**
     * Set to this activity in onCreate. The listeners cast it to Activity for login and QQ
     * sharing.
     */
    private Context mContext = null;

    private ImageView mActionImage = null;
    private TextView mActionText = null;
    /**
     * Hidden (INVISIBLE, so its space is kept) when the color ring is off or has just been set.
     */
    private Button mColorRingButton = null;
    private Button mShareButton = null;
    private Button mMyProductButton = null;

    /**
     * Action shown on this screen. initView reads it, and it changes after a color ring is set
     * successfully.
     */
    private int mActionType = 0;
    private boolean mColorRingEnable = false;
    /**
     * Published product. When null, the color ring click takes the publish path instead, and the
     * share popup is not shown.
     */
    private DiyProduct mDiyProduct = null;
    /**
     * Resource id used for the upload. The publish path needs it to be non-zero.
     */
    private int mResId = 0;
    /**
     * Empty rather than null when the extra is missing, so the TextUtils.isEmpty check in the
     * color ring listener turns off the publish path.
     */
    private String mOutputPath = null;
    /**
     * Share popup. It is created only once, so it does not open again on later resumes.
     */
    private DiySharePopup2 mDiyShareDialog = null;
    private TextView mTitleText = null;
    private long mTotalOutputByteLength = 0;
    private String mTitle = null;
    /**
     * Progress dialog owned by the publish flow. It is replaced on each save and cleared by
     * closeDialog.
     */
    private DIYProgressDialog mSaveProgressDialog = null;
    /**
     * Key returned by DialogManager.showProgressDialog for the color ring progress dialog, used
     * later to close that dialog.
     */
    private String mProgressDialogFlag = null;
    /**
     * Set when the user confirms stopping the upload. onSuccess then drops the result instead of
     * setting the color ring.
     */
    private boolean mIsInterrupt = false;
    /**
     * Key of the "stop this operation?" alert, so an earlier alert is closed before a new one
     * opens.
     */
    private String mInterruptDialogFlag;
    private double mStartTime = 0.0;
    private double mEndTime = 0.0;
    private float mSpeed = 1.0f;

    private ImageButton mBackButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate and setContentView must run before initView, because initView looks up
        // views in the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diy_product_published_activity);

        mContext = this;

        // When the extra is missing the action type defaults to 0. It still goes through the same
        // switch in initView.
        mActionType = getIntent().getIntExtra(EXTRA_ACITON_TYPE, 0);
        mColorRingEnable = getIntent().getBooleanExtra(EXTRA_COLOR_RING_ENABLE, false);
        if(getIntent().hasExtra(EXTRA_PRODUCT_TITLE)) {
            mTitle = getIntent().getStringExtra(EXTRA_PRODUCT_TITLE);
        }
        mResId = getIntent().getIntExtra(EXTRA_RESID, 0);
        if(getIntent().hasExtra(EXTRA_OUTPUT_PATH)) {
            mOutputPath = getIntent().getStringExtra(EXTRA_OUTPUT_PATH);
        }else {
            mOutputPath = "";
        }
        // getSerializableExtra may return another type or null; the instanceof check keeps
        // mDiyProduct null in those cases.
        if(getIntent().hasExtra(EXTRA_DIYPRODUCT_OBJECT)) {
            Object object = getIntent().getSerializableExtra(EXTRA_DIYPRODUCT_OBJECT);
            if(object instanceof DiyProduct) {
                mDiyProduct = (DiyProduct) object;
            }
        }
        mTotalOutputByteLength = getIntent().getLongExtra(EXTRA_TOTAL_BYTE_LENGTH, 0);
        mStartTime = getIntent().getDoubleExtra(EXTRA_START_TIME, 0.0);
        mEndTime = getIntent().getDoubleExtra(EXTRA_END_TIME, 0.0);
        mSpeed = getIntent().getFloatExtra(EXTRA_SPEED, 1.0f);

        // The field mActionType, just filled in above, is what the switch in initView reads.
        initView(mActionType);
    }



    @Override
    public void onResume() {
        super.onResume();

        // The popup opens only for the share action, only when a product exists, and only on the
        // first resume. After that the field is no longer null, so coming back to this screen does
        // not open it again.
        if(mActionType == RingdroidEditActivity.ACTION_SHARE && mDiyProduct != null && null == mDiyShareDialog) {
            mDiyShareDialog = new DiySharePopup2(DIYProductPublishedActivity.this, false, 1, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Skips the click when EventHelper.isRubbish returns true for this key and a
                    // value of 700.
                    if(EventHelper.isRubbish(mContext, "RingEditActivity_share_click", 700)){
                        return;
                    }

                    // Stays true for the QQ, QQ zone and Weibo branches, so the popup closes right
                    // away there. The WeChat and Yixin branches use the boolean returned by their
                    // share call instead.
                    boolean needToDismiss = true;
                    // The first event is logged for every click, and the branch below logs a
                    // second event that names the chosen platform.
                    MobclickAgent.onEvent(mContext, "activity_diy_share" ,"小剪刀");
                    CountlyAgent.onEvent(mContext, "activity_diy_share" ,"小剪刀");
                    if(view.getId() == R.id.layout_wechat){
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"微信");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"微信");
                        // The last argument picks the target. It is false here for a chat share
                        // and true in the Moments branch below, and the same holds for the two
                        // Yixin branches.
                        needToDismiss = WXShareUtil.shareUrl(mContext,
                                mDiyProduct.diyName, mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl, false);

                    }else if(view.getId() == R.id.layout_friends){
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"微信朋友圈");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"微信朋友圈");
                        needToDismiss = WXShareUtil.shareUrl(mContext,
                                mDiyProduct.diyName, mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl, true);

                    }else if(view.getId() == R.id.layout_qq){
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"QQ");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"QQ");
                        // Sends a fixed Chinese title together with the product name, picture and
                        // link. The second constructor argument is null.
                        new QQLogin((Activity)mContext, null).shareMessage(mContext,
                                "铃音DIY裁剪", mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl);

                    } else if(view.getId() == R.id.layout_qzone){
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"QQ空间");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"QQ空间");
                        new QQLogin((Activity)mContext, null).shareMessageToQzone(mContext,
                                "铃音DIY裁剪", mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl);
                    }else if (view.getId() == R.id.layout_weibo) {
                        // Weibo first shows a dialog for the share text. The actual share runs
                        // only from onShare, so the platform event is logged there, not at click
                        // time.
                        ShareDialog.show(mContext,
                                "铃音DIY裁剪", mDiyProduct.diyName, mDiyProduct.picUrl, new ShareDialog.OnShareListener() {
                                    @Override
                                    public void onShare(String shareStr) {
                                        // If the user typed nothing, a fixed default text is used,
                                        // and the product's share URL is added to the end before
                                        // sending.
                                        if (TextUtils.isEmpty(shareStr)) {
                                            shareStr = "分享铃音DIY裁剪";
                                        }

                                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"微博");
                                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"微博");
                                        SinaWeiboV2.toShare(mContext, shareStr + mDiyProduct.shareUrl, mDiyProduct.picUrl);
                                    }

                                    @Override
                                    public void onDismiss() {
                                    }
                                }
                        );
                    } else if (view.getId() == R.id.layout_yixin) {
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"易信");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"易信");
                        needToDismiss = YXShareUtil.shareUrl(mContext,
                                mDiyProduct.diyName, mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl, false);
                    } else if (view.getId() == R.id.layout_yixin_friends) {
                        MobclickAgent.onEvent(mContext, "activity_diy_share" ,"易信朋友圈");
                        CountlyAgent.onEvent(mContext, "activity_diy_share" ,"易信朋友圈");
                        needToDismiss = YXShareUtil.shareUrl(mContext,
                                mDiyProduct.diyName, mDiyProduct.diyName, mDiyProduct.picUrl, mDiyProduct.shareUrl, true);
                    }

                    // The popup may already be closed, so isShowing is checked before calling
                    // dismiss.
                    if(needToDismiss && null != mDiyShareDialog && mDiyShareDialog.isShowing()){
                        mDiyShareDialog.dismiss();
                    }
                }
            });
            mDiyShareDialog.show();
        }
    }

    /**
     * 初始化界面
     * */
    private void initView(int actionType){
        mActionImage = (ImageView)findViewById(R.id.iv_action_icon);
        mActionText = (TextView)findViewById(R.id.tv_action_des);
        mColorRingButton = (Button)findViewById(R.id.btn_set_color_ring);
        mShareButton = (Button)findViewById(R.id.btn_jump_to_share);
        mMyProductButton = (Button)findViewById(R.id.btn_jump_to_mine);

        mColorRingButton.setOnClickListener(mSetColorRingListener);
        mShareButton.setOnClickListener(mJumpToShareListener);
        mMyProductButton.setOnClickListener(mJumpToMyProductListener);
        mTitleText = (TextView)findViewById(R.id.tv_title);
        mBackButton = (ImageButton) findViewById(R.id.back_icon);
        mBackButton.setOnClickListener(mBackListener);

        DIYStyleUtil.setTitleBarStyle(this, findViewById(R.id.title_ll));

        // Reads the field mActionType, not the actionType parameter. Each case sets the icon, the
        // description and the title; when the color ring is off, the description uses the
        // "_and_color_ring_disable" string.
        switch (mActionType){
            case RingdroidEditActivity.ACTION_SET_COLOR_RING:
                mActionImage.setImageResource(R.drawable.diy_product_set_color_ring);
                mActionText.setText(getResources().getString(R.string.diy_product_set_color_Ring));
                // The color ring has already been set in this case, so the button to set it is
                // hidden.
                mColorRingButton.setVisibility(View.INVISIBLE);
                mTitleText.setText("彩铃设置成功");
                break;
            case RingdroidEditActivity.ACTION_SET_PHONE_RING:
                mActionImage.setImageResource(R.drawable.diy_product_set_phone_ring);
                if(mColorRingEnable) {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_phone_ring));
                }else {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_phone_ring_and_color_ring_disable));
                }
                mTitleText.setText("来电铃声设置成功");
                break;
            case RingdroidEditActivity.ACTION_SET_CLOCK_RING:
                mActionImage.setImageResource(R.drawable.diy_product_set_clock_ring);
                if(mColorRingEnable) {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_clock_ring));
                }else {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_clock_ring_and_color_ring_disable));
                }
                mTitleText.setText("闹钟铃声设置成功");
                break;
            case RingdroidEditActivity.ACTION_SET_MSG_RING:
                mActionImage.setImageResource(R.drawable.diy_product_set_msg_ring);
                if(mColorRingEnable) {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_msg_ring));
                }else {
                    mActionText.setText(getResources().getString(R.string.diy_product_set_msg_ring_and_color_ring_disable));
                }
                mTitleText.setText("通知铃声设置成功");
                break;
            case ACTION_SET_SPECIAL_PHONE_RING:
                mActionImage.setImageResource(R.drawable.diy_product_set_special_phone_ring);
                if(mColorRingEnable) {
                    mActionText.setText(R.string.diy_product_set_special_phone_ring);
                }else {
                    mActionText.setText(R.string.diy_product_set_special_phone_ring_and_color_ring_disable);
                }
                mTitleText.setText("指定联系人铃声设置成功");
                break;
            // Sharing and save-and-publish both show the published screen. The share popup is
            // started separately in onResume.
            case RingdroidEditActivity.ACTION_SHARE:
            case RingdroidEditActivity.ACTION_SAVE_AND_PUBLISH:
                mActionImage.setImageResource(R.drawable.diy_product_published);
                mActionText.setText(getResources().getString(R.string.diy_product_published));
                mTitleText.setText("作品保存并发布成功");
                break;
            default:
                break;
        }

        // Runs after the switch, so the button is hidden whenever the option is off, whatever the
        // action type.
        if(!mColorRingEnable) {
            mColorRingButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the save-and-publish dialog with mTitle filled in. On save it uploads the output file
     * and then sets the new product as the color ring. The caller first checks that the service is
     * open and that publishing is allowed.
     */
    private void showPublishDIYProductDialog(){
        DIYPublishDialog diyPublishDialog = new DIYPublishDialog(mContext);
        diyPublishDialog.setProductTitleText(mTitle);
        diyPublishDialog.setDialogTitle("保存发布并设置为彩铃");
        diyPublishDialog.setDIYPublishDialogCallBack(new DIYPublishDialog.IDIYPublishDialogCallBack() {
            @Override
            public void onSave(String title, String shareText) {
                // An empty title only shows a toast. The dialog and its state stay as they are, so
                // the user can try again.
                if(TextUtils.isEmpty(title)) {
                    AppUtils.showToast(mContext, "请输入作品名");
                    return;
                }
                // Cleared for each new save, so a stop confirmed during an earlier save does not
                // cancel this one.
                mIsInterrupt = false;
                // Closes any progress dialog left from an earlier save before making a new one, so
                // only one is ever tracked.
                if(null != mSaveProgressDialog) {
                    mSaveProgressDialog.dismiss();
                    mSaveProgressDialog = null;
                }
                mSaveProgressDialog = new DIYProgressDialog(mContext, "正在设置彩铃");
                // The dialog is not cancelable, so the back key cannot dismiss it. Stopping goes
                // through the listener below, which asks the user for confirmation.
                mSaveProgressDialog.setCancelable(false);
                mSaveProgressDialog.setOnCancelListener(new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        if(!TextUtils.isEmpty(mInterruptDialogFlag)) {
                            DialogManager.closeDialog(mInterruptDialogFlag);
                        }
                        // The stored key lets a later cancel close this alert before opening a new
                        // one.
                        mInterruptDialogFlag = DialogManager.showAlertDialog(mContext,
                                "提示",
                                "是否终止该操作?",
                                "确定", new DialogManager.IClickListener() {
                                    @Override
                                    public boolean click(Dialog dialog, View v) {
                                        // closeDialog runs first and mIsInterrupt is set after it.
                                        // The upload is not stopped; its success callback just
                                        // sees the flag and returns.
                                        closeDialog();
                                        mIsInterrupt = true;
                                        return true;
                                    }
                                },
                                "取消", new DialogManager.IClickListener() {
                                    @Override
                                    public boolean click(Dialog dialog, View v) {
                                        dialog.dismiss();
                                        return true;
                                    }
                                }
                        );
                        return false;
                    }
                });
                mSaveProgressDialog.show();
                // The progress bar rises on its own timer while the upload runs and does not
                // follow real progress.
                mSaveProgressDialog.autoIncreaseInTenSeconds();
                // Passes the saved resource id, output file, byte length, user-entered title and
                // share text, and the clip times and speed taken from the intent.
                DIYPublishManager.uploadDiyFile(mContext,
                        mResId,
                        new File(mOutputPath),
                        mTotalOutputByteLength,
                        title,
                        shareText,
                        mStartTime,
                        mEndTime,
                        mSpeed,
                        new DIYPublishManager.IUploadFileCallBack() {
                            @Override
                            public void onSuccess(DiyProduct diyProduct) {
                                // The user stopped the operation, so the uploaded product is
                                // neither stored nor set as the color ring. The dialogs were
                                // already closed when the stop was confirmed.
                                if(mIsInterrupt) {
                                    return;
                                }
                                // The new product is stored, so a later color ring click takes the
                                // setColorRing path and does not upload again.
                                mDiyProduct = diyProduct;
                                // The Handler is created with no arguments, so it runs on the
                                // looper of the thread that creates it. what == 0 means success,
                                // and any obj is shown as a toast whatever the result.
                                DIYManager.getInstance().setDiyCustomConfig(mContext, mDiyProduct.diyId, mDiyProduct.diyType, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        closeDialog();
                                        if(null != msg.obj) {
                                            AppUtils.showToast(mContext, msg.obj.toString());
                                        }
                                        if (msg.what == 0) {
                                            if(null != mActionImage) {
                                                mActionImage.setImageResource(R.drawable.diy_product_set_color_ring);
                                            }
                                            if(null != mActionText) {
                                                mActionText.setText(getResources().getString(R.string.diy_product_set_color_Ring));
                                            }
                                            if(null != mColorRingButton) {
                                                mColorRingButton.setVisibility(View.INVISIBLE);
                                            }
                                            // After success the action becomes
                                            // ACTION_SET_COLOR_RING, matching the icon and text
                                            // just shown.
                                            mActionType = RingdroidEditActivity.ACTION_SET_COLOR_RING;
                                        }
                                        MobclickAgent.onEvent(mContext, "activity_diy_set_rbt" ,"小剪刀");
                                        super.handleMessage(msg);
                                    }
                                });
                            }

                            @Override
                            public void onFail(String msg) {
                                // Failure closes both progress dialogs and shows the message from
                                // the upload manager.
                                closeDialog();
                                AppUtils.showToast(mContext, msg);
                            }
                        });
            }
        });
        diyPublishDialog.show();
    }

    /** 设置彩铃 */
    private void setColorRing(final DiyProduct diyProduct) {
        // Checks the service first. what == 0 with a CmdCrDiyIsOpen where crOpen and crDiyOpen
        // both equal 1 goes on to set the product. Any other 0 response shows a description
        // dialog, and 1 or 2 shows the String in obj as a toast. Every branch that ends the flow
        // calls closeDialog, which closes the progress dialog the click handler opened.
        DIYManager.getInstance().DiyOpenCheck(mContext, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 0) {
                    if(msg.obj instanceof CmdCrDiyIsOpen) {
                        CmdCrDiyIsOpen diyOpen = (CmdCrDiyIsOpen)msg.obj;
                        // Both flags must be 1. For example, crOpen 1 with crDiyOpen 0 takes the
                        // else branch and shows the description dialog with false.
                        if (diyOpen.response.crOpen == 1 && diyOpen.response.crDiyOpen == 1) {
                            DIYManager.getInstance().setDiyCustomConfig(mContext, diyProduct.diyId, diyProduct.diyType, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    closeDialog();
                                    if(null != msg.obj) {
                                        AppUtils.showToast(mContext, msg.obj.toString());
                                    }
                                    if (msg.what == 0) {
                                        if(null != mActionImage) {
                                            mActionImage.setImageResource(R.drawable.diy_product_set_color_ring);
                                        }
                                        if(null != mActionText) {
                                            mActionText.setText(getResources().getString(R.string.diy_product_set_color_Ring));
                                        }
                                        if(null != mColorRingButton) {
                                            mColorRingButton.setVisibility(View.INVISIBLE);
                                        }
                                        // On success the action type is set to 0, while the
                                        // publish path sets ACTION_SET_COLOR_RING instead.
                                        mActionType = 0;
                                    }
                                    MobclickAgent.onEvent(mContext, "activity_diy_set_rbt" ,"小剪刀");
                                    super.handleMessage(msg);
                                }
                            });
                        } else {
                            closeDialog();
                            // The boolean passed to showDIYDescDialog is true only when crOpen is
                            // 0, and this call includes the product id as a string.
                            if (diyOpen.response.crOpen == 0) {
                                CrDIYCutManager.showDIYDescDialog(mContext, diyProduct.diyId + "", "", true, "取消");
                            } else {
                                CrDIYCutManager.showDIYDescDialog(mContext,
                                        diyProduct.diyId + "",
                                        "",
                                        false,
                                        "取消");
                            }
                        }
                    }
                } else if (msg.what == 1) {
                    closeDialog();
                    if (msg.obj instanceof String) {
                        AppUtils.showToast(mContext, (String)msg.obj);
                    }
                } else if(msg.what == 2){
                    closeDialog();
                    if(msg.obj instanceof String){
                        AppUtils.showToast(mContext, (String)msg.obj);
                    }
                }
            }

        });
    }


    private View.OnClickListener mSetColorRingListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is also hidden when the option is off, so this check stops clicks that
            // reach the listener anyway.
            if(!mColorRingEnable) {
                return;
            }
            if(EventHelper.isRubbish(mContext, "diy_product_published", 500)){
                return;
            }

            // callLogin needs an Activity, so a context of any other type ignores the click.
            if(!(mContext instanceof Activity)){
                return;
            }

            FunctionUtil F = new FunctionUtil();
            F.callLogin((Activity) mContext, new FunctionUtil.CallBack() {
                @Override
                public void success() {
                    UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
                    // A logged-in user with a non-zero mobileSource and a non-empty mobile number
                    // only gets a toast saying only telecom users can order a color ring. Any
                    // other user, including one without user info, goes on.
                    if (userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0 && userInfo.mobileSource != 0 && !TextUtils.isEmpty(userInfo.mobile)) {
                        AppUtils.showToast(mContext, "对不起，暂不支持非电信用户订购彩铃");
                    } else {
                        if (null != mDiyProduct) {
                            // An earlier progress dialog key is closed first, so only one color
                            // ring progress dialog is open at a time.
                            if (!TextUtils.isEmpty(mProgressDialogFlag)) {
                                DialogManager.closeDialog(mProgressDialogFlag);
                            }
                            mProgressDialogFlag = DialogManager.showProgressDialog(mContext, "正在设置彩铃", null);
                            setColorRing(mDiyProduct);
                        } else if(!TextUtils.isEmpty(mOutputPath) && mResId != 0 && null == mDiyProduct){
							// Publishing is rate-limited by DIYPublishManager. A refused attempt
							// shows the remaining wait time in seconds and opens nothing.
							if(!DIYPublishManager.canPublish()) {
								AppUtils.showToast(mContext, "为避免重复提交，请" + DIYPublishManager.getRestWatiTime() + "秒后再保存");
								return;
							}
							final String dialogFlag = DialogManager.showProgressDialog(mContext, "请稍候", null);
							DIYManager.getInstance().DiyOpenCheck(mContext, new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// The wait dialog closes before any result is handled, because
									// every branch below either shows its own UI or ends the flow.
									DialogManager.closeDialog(dialogFlag);
									if (msg.what == 0) {
										if(msg.obj instanceof CmdCrDiyIsOpen) {
											CmdCrDiyIsOpen diyOpen = (CmdCrDiyIsOpen)msg.obj;
											if (diyOpen.response.crOpen == 1 && diyOpen.response.crDiyOpen == 1) {
												// Opens the save dialog only when both service flags
												// are 1. The upload and color ring setup follow from
												// its save callback.
												showPublishDIYProductDialog();
											} else {
												// No product id exists yet on this path, so the
												// description dialog gets an empty id. As in
												// setColorRing, the boolean is true only when crOpen
												// is 0.
												if (diyOpen.response.crOpen == 0) {
													CrDIYCutManager.showDIYDescDialog(mContext,
															"",
															"",
															true,
															"取消");
												} else {
													CrDIYCutManager.showDIYDescDialog(mContext,
															"",
															"",
															false,
															"取消");
												}
											}
										}
									}else if (msg.what == 1) {
										if (msg.obj instanceof String) {
											AppUtils.showToast(mContext, (String)msg.obj);
										}
									} else if(msg.what == 2){
										if(msg.obj instanceof String){
											AppUtils.showToast(mContext, (String)msg.obj);
										}
									}
								}

							});
                        }
                    }
                }
            });
        }
    };

    /**
     * Closes both kinds of progress dialog and clears their references, so calling it again does
     * nothing. It is used by the upload, color ring and interrupt paths.
     */
    private void closeDialog() {
        if(!TextUtils.isEmpty(mProgressDialogFlag)) {
            DialogManager.closeDialog(mProgressDialogFlag);
            mProgressDialogFlag = null;
        }

        if(null != mSaveProgressDialog) {
            mSaveProgressDialog.dismiss();
            mSaveProgressDialog = null;
        }
    }


    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the screen without calling setResult, unlike the share and my products
            // buttons.
            finish();
        }
    };

    private View.OnClickListener mJumpToShareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // jump_type 1 opens the share target, and is_product_published tells DIYMainActivity
            // that the user comes from this screen.
            Intent intent = new Intent(mContext, DIYMainActivity.class);
            intent.putExtra("jump_type", 1);
            intent.putExtra("is_product_published", true);
            mContext.startActivity(intent);

            // Starts the new activity first, then returns RESULT_OK and closes this screen.
            setResultOk();
        }
    };

    private View.OnClickListener mJumpToMyProductListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
            // A missing user, a missing account id, or an id of 0 or less counts as logged out.
            // The user is sent to login and this screen stays open.
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录");
                Settings.jumpLogin(mContext);
            } else {
                Intent intent = new Intent(mContext, DIYMainActivity.class);
                // jump_type 2 opens the user's products, with the same published flag as the share
                // button.
                intent.putExtra("jump_type", 2);
                intent.putExtra("is_product_published", true);
                mContext.startActivity(intent);

                setResultOk();
            }
        }
    };

    /**
     * Sets RESULT_OK before finish, so the activity that started this screen receives the result
     * when it closes.
     */
    private void setResultOk() {
        setResult(RESULT_OK);
        finish();
    }
}
