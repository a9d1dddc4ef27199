/*
 * Shows a purchase screen for one song, or for an album when the launching intent sets the
 * isAlumBuy extra, and starts payment for it. onCreate binds the views, wires the clicks and reads
 * resId, showType and the album flag from the intent. It then requests CmdGetDownloadPays. The
 * response fills in the name, singer, picture and price, and builds one checkable row per payment
 * method inside mPaysContainer. mPaysCheckBoxes is shared by the rows, their one-at-a-time
 * selection listener and the confirm button, which requires a logged-in user and then hands resId
 * and showType to Alipay, WXPay or YiPay according to the selected payType; a YiPay outcome
 * returns through onActivityResult.
 */
package com.telmerex.imusic.controller.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetDownloadPays;
import com.telmerex.net.imusic.element.OtherPaysPay;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.pay.Alipay;
import com.telmerex.pay.WXPay;
import com.telmerex.pay.YiPay;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 单曲支付界面
 */
public class SongPaymentActivity extends ProgressBaseActivity implements View.OnClickListener{

    /**
     * Read by every PatchProxy.isSupport guard in this class. When a guard reports support, the
     * method passes its arguments to PatchProxy.accessDispatch and returns early; otherwise its
     * own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bound to iv_song_photo and filled from the response's singerPic, not from any user avatar.
     */
    private IMSimpleDraweeView mUserImageSdv;
    private TextView mUsernameTv;
    /**
     * Hidden in initViews but still given a click listener, so it only opens the VIP screen if
     * something later makes it visible.
     */
    private LinearLayout mBuyVip;
    private LinearLayout mPaysContainer; // pays的容器

    private Button mEnsurePayBtn;
    private TextView mPayMoneyTv;
    /**
     * Together with mPayMoneyTv, made visible by networkEnd only after at least one selectable
     * payment row exists.
     */
    private LinearLayout mEnsureLayout; // 确认支付布局
    private TextView tv_song_price;
    private TextView tv_song_name;
    /**
     * Receives the HTML-formatted payName of a payType "4" entry instead of that entry becoming a
     * selectable row.
     */
    private TextView tv_vip_detail;
    private TextView tv_res_desc;

    /**
     * A missing or empty value stops getData from sending any request.
     */
    private String resId; // 音乐的资源ID
    /**
     * Defaults to 0 when the extra is absent; sent as the request's purchaseType and passed
     * unchanged to every payment object.
     */
    private int showType;// 购买类型

    /**
     * Filled only by getPayView and cleared by initPaysView, so its order matches the rows in
     * mPaysContainer; each box's tag holds its OtherPaysPay.
     */
    private List<IconCheckBox> mPaysCheckBoxes = new ArrayList<IconCheckBox>(); // 保存所有支付方式对象
    /**
     * Read from the intent extra "isAlumBuy"; when true it switches the title and description text
     * to the album wording.
     */
    private boolean isAlbumFlag=false;
    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7385, new Class[]{TitleBar.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7385, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        // Title for the single-song case; initData replaces it when the album flag is set.
        titleBar.setTitle("单曲购买");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7386, new Class[]{Bundle.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7386, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there searches it.
        setContentView(R.layout.song_payment);

        // Order matters: views must exist before listeners are attached and before initData writes
        // tv_res_desc, and getData runs last because it reads resId and showType set by initData.
        initViews();
        initEvents();
        initData();

        // 从网络获取支付数据
        getData();
    }

    @Override
    public void onResume()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7387, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7387, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7388, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7388, new Class[0], Void.TYPE);
            return;
        }

        mBuyVip      = (LinearLayout) findViewById(R.id.ll_buy_vip);

        mUserImageSdv = (IMSimpleDraweeView) findViewById(R.id.iv_song_photo);
        tv_song_name=(TextView) findViewById(R.id.tv_song_name);
        tv_vip_detail=(TextView) findViewById(R.id.tv_vip_detail);
        tv_res_desc=(TextView) findViewById(R.id.tv_res_desc);
        tv_song_price = (TextView) findViewById(R.id.tv_song_price);
        mUsernameTv   = (TextView) findViewById(R.id.vip_username);
        mPayMoneyTv   = (TextView) findViewById(R.id.vip_payment_money_tv);
        mEnsurePayBtn = (Button) findViewById(R.id.vip_payment_ensure_pay_btn);
        // Tints the confirm button with the current theme's primary color.
        mEnsurePayBtn.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        mPaysContainer= (LinearLayout) findViewById(R.id.vip_payment_pays_container_layout);
        mEnsureLayout = (LinearLayout) findViewById(R.id.vip_payment_ensure_layout);
        mBuyVip.setVisibility(View.GONE);
    }

    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7389, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7389, new Class[0], Void.TYPE);
            return;
        }
        try {
            mBuyVip.setOnClickListener(this);
            mEnsurePayBtn.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7390, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7390, new Class[0], Void.TYPE);
            return;
        }
        try {
            // A missing extra yields null, which getData's isEmpty check treats like an empty id.
            resId = getIntent().getStringExtra("resId");
            showType = getIntent().getIntExtra("showType", 0);
            isAlbumFlag = getIntent().getBooleanExtra("isAlumBuy", false);
            if(isAlbumFlag){
                // Overrides the title set in initTitleBar; the description text is replaced too,
                // while the song-name layout is reused for the album.
                getTitleBar().setTitle("专辑购买");
                tv_res_desc.setText("购买成功后, 即拥有该专辑的永久权限, 可无限下载收听.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7391, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7391, new Class[0], Void.TYPE);
            return;
        }
        try {
            // With no resId, no progress dialog is shown and no request is sent, so the payment
            // rows are never built.
            if(!TextUtils.isEmpty(resId)){
                CmdGetDownloadPays cmdGetDownloadPays = new CmdGetDownloadPays();
                cmdGetDownloadPays.request.resid = resId;
                cmdGetDownloadPays.request.purchaseType = showType;
                // Both networkEnd and networkError close this dialog, so each outcome of the
                // request dismisses it.
                showPregress("数据加载中, 请稍等...", true);

                NetworkManager.getInstance().connector(this, cmdGetDownloadPays,
                        new QuietHandler(this) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object cmd) {
                                if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 7381, new Class[]{Object.class}, Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 7381, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                // Closed before any checks so the early return on a missing
                                // response cannot leave the dialog open.
                                closePregress();

                                if (cmd instanceof CmdGetDownloadPays) {
                                    CmdGetDownloadPays cmdGetDownloadPays1 = (CmdGetDownloadPays) cmd;
                                    // A response-less command is ignored, leaving the screen
                                    // without a price or payment rows.
                                    if (cmdGetDownloadPays1 == null || cmdGetDownloadPays1.response == null){
                                        return;
                                    }
                                    initSongViews(cmdGetDownloadPays1);
                                    // 设置显示金额数
                                    setPayMoneyTv(cmdGetDownloadPays1.response.price);
                                    // 设置支付页面
                                    initPaysView(cmdGetDownloadPays1.response.pays);

                                    // 默认选中第一个支付方式
                                    if (mPaysCheckBoxes.size() > 0) {
                                        // initPaysView has just rebuilt the list, so index 0 is
                                        // the first selectable row; confirming without touching
                                        // any row pays with that method.
                                        mPaysCheckBoxes.get(0).setChecked(true);
                                    }
                                    if (mPaysCheckBoxes.size() > 0) {
                                        // When the response lists no usable method, the confirm
                                        // area stays hidden and nothing can be paid.
                                        mEnsureLayout.setVisibility(View.VISIBLE);
                                        mPayMoneyTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            @Override
                            public void networkError(Object command,String code,String message) {
                                if (PatchProxy.isSupport(new Object[]{command, code, message}, this, changeQuickRedirect, false, 7382, new Class[]{Object.class, String.class, String.class}, Void.TYPE)){
                                    PatchProxy.accessDispatch(new Object[]{command, code, message}, this, changeQuickRedirect, false, 7382, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                // The server-supplied message is shown to the user as a toast
                                // after the dialog closes.
                                super.networkError(command, code, message);
                                closePregress();
                                AppUtils.showToast(context, message);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化歌曲相关信息
     * @param cmdGetDownloadPays
     */
    private void initSongViews(CmdGetDownloadPays cmdGetDownloadPays) {
        if (PatchProxy.isSupport(new Object[]{cmdGetDownloadPays}, this, changeQuickRedirect, false, 7392, new Class[]{CmdGetDownloadPays.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{cmdGetDownloadPays}, this, changeQuickRedirect, false, 7392, new Class[]{CmdGetDownloadPays.class}, Void.TYPE);
            return;
        }
        // The response itself is not null-checked here; the only caller checks it before calling.
        if (cmdGetDownloadPays == null){
            return;
        }
        if(!TextUtils.isEmpty(cmdGetDownloadPays.response.resName)){
            if (tv_song_name != null){
                tv_song_name.setText(cmdGetDownloadPays.response.resName);
            }
        }
        ImageLoaderUtils.load(this,mUserImageSdv,cmdGetDownloadPays.response.singerPic);
        if (!TextUtils.isEmpty(cmdGetDownloadPays.response.singer)){
            if (mUsernameTv != null){
                mUsernameTv.setText(cmdGetDownloadPays.response.singer);
            }
        }

        // The price arrives in hundredths of a yuan: 200 becomes 2.00f and is shown as "¥ 2.00";
        // zero or a negative price leaves the layout's own text in place.
        if (cmdGetDownloadPays.response.price > 0) {
            try {
                float price = cmdGetDownloadPays.response.price/100f;
                DecimalFormat df = new DecimalFormat("0.00");
                String format = df.format(price);
                tv_song_price.setText("¥ " + format);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化支付页面
     */
    private void initPaysView(List<OtherPaysPay> payses) {
        if (PatchProxy.isSupport(new Object[]{payses}, this, changeQuickRedirect, false, 7393, new Class[]{List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{payses}, this, changeQuickRedirect, false, 7393, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list leaves the old rows in place, because clearing happens only after this
        // check.
        if (payses == null || mPaysContainer == null){
            return;
        }

        // Both are cleared together so that re-running keeps the checkbox list and the container
        // rows aligned one to one.
        mPaysCheckBoxes.clear();
        mPaysContainer.removeAllViews(); // 清空旧数据
        int size = payses.size();
        for (int i = 0; i < size; i++) {
            // Entries missing either a name or a type are skipped entirely.
            if (!TextUtils.isEmpty(payses.get(i).payName) && !TextUtils.isEmpty(payses.get(i).payType)) {
                // A type "4" entry is informational: its name is parsed as HTML into tv_vip_detail
                // and it gets no checkbox.
                if(payses.get(i).payType.equals("4")){
                    tv_vip_detail.setText(Html.fromHtml(payses.get(i).payName));
                }else{
                    View payView = getPayView(payses.get(i));
                    if(payView!=null){
                        // A one-pixel divider follows every payment row, including the last one.
                        View line = new View(this);
                        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
                        line.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));
                        mPaysContainer.addView(payView);
                        mPaysContainer.addView(line);
                    }
                }
            }
        }

    }

    // 设置支付金额
    private void setPayMoneyTv(int money) {
        if (PatchProxy.isSupport(new Object[]{new Integer(money)}, this, changeQuickRedirect, false, 7394, new Class[]{Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(money)}, this, changeQuickRedirect, false, 7394, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            // money is in hundredths of a yuan: 990 formats as "9.90", giving the tip
            // "应付金额9.90元，请选择付款方式".
            String format = df.format(money/100f);
            String payMoneyTips = "应付金额" + format + "元，请选择付款方式";

            if (format != null) {
                try {
                    // The fixed prefix "应付金额" is four characters long, so the amount begins at
                    // index 4; for "9.90" the end is 4 + 4 = 8, and for 12345 ("123.45") it is 10.
                    int payMoneyStart = 4; // 金额起始位置
                    int lastMoneyEnd = payMoneyStart + format.length(); // 金额结束位置

                    SpannableStringBuilder pullMsgTapeStrBuilder = new SpannableStringBuilder(payMoneyTips);
                    ForegroundColorSpan oneSpan = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                    // The whole tip gets the skin's deep color first; the amount then receives a
                    // second, orange span over the same characters.
                    pullMsgTapeStrBuilder.setSpan(oneSpan, 0, payMoneyTips.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

                    ForegroundColorSpan cashSpan = new ForegroundColorSpan(getResources().getColor(R.color.vip_orange_color));
                    pullMsgTapeStrBuilder.setSpan(cashSpan, payMoneyStart, lastMoneyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mPayMoneyTv.setText(pullMsgTapeStrBuilder);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the spans fails, the same tip is shown without colors.
                    mPayMoneyTv.setText(payMoneyTips);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7396, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7396, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            int viewId = view.getId();
            if (viewId == R.id.vip_payment_ensure_pay_btn) {
                OtherPaysPay pay = null;

                // The loop keeps the last checked box it finds; the selection listener normally
                // leaves at most one checked.
                int size = mPaysCheckBoxes.size();
                for (int i = 0; i < size; i++) {
                    if (mPaysCheckBoxes.get(i).isChecked()) {
                        pay = (OtherPaysPay) mPaysCheckBoxes.get(i).getTag();
                    }
                }
                if (pay == null) {
                    AppUtils.showToast(getContext(), "请选择支付方式");
                } else {
                    // A selected method with an empty payType does nothing at all.
                    if(!TextUtils.isEmpty(pay.payType)){
                    	UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
                    	// The login check runs only after a method is chosen; a user who is not
                    	// logged in is sent to LoginActivity and no payment starts.
                    	if(userInfo==null || userInfo.loginAccountId==null || userInfo.loginAccountId <=0){
                    		AppUtils.showToast(SongPaymentActivity.this, "您还未登录，请先登录");
                        	startActivity(new Intent(SongPaymentActivity.this,LoginActivity.class));
                        	return;
                    	}
                        // The recognised payType values are "1", "2" and "yipay", the same values
                        // getPayView uses to choose icons; any other type ends with an error
                        // toast.
                        if (pay.payType.equals("1")) {

                            new Alipay(this, resId, showType, null).pay();
                        }
                        // 微信支付
                        else if (pay.payType.equals("2")) {
                            // Checks that the messaging client's package is installed before
                            // starting the WXPay flow.
                            boolean isWeixinAvilible = AppUtils.isPackageExists(this, "com.tencent.mm");
                            if (!isWeixinAvilible) {
                                AppUtils.showToast(getContext(), "请先安装微信客户端");
                            } else {
                                new WXPay(this, resId, showType, null).pay();
                            }
                        }
                        // yipay 支付
                        else if (pay.payType.equals("yipay")) {
                            // Kept in a field because its outcome comes back through
                            // onActivityResult, which needs this instance to report success.
                            mYiPay = new YiPay(this, resId,showType,null);
                            mYiPay.pay();
                        }
                        else {
                            AppUtils.showToast(getContext(), "获取产品信息出错");
                        }
                    }
                }
            } else if (viewId == R.id.ll_buy_vip) {
                // Opens the VIP purchase screen, with null as the second argument.
                VipMainActivity.startVipActivity(SongPaymentActivity.this, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建单个支付方式的视图，信息不全时返回null
     */
    private View getPayView(OtherPaysPay pay) {
        if (PatchProxy.isSupport(new Object[]{pay}, this, changeQuickRedirect, false, 7395, new Class[]{OtherPaysPay.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{pay}, this, changeQuickRedirect, false, 7395, new Class[]{OtherPaysPay.class}, View.class);
        }
        // Repeats initPaysView's checks and also rejects a null entry, so callers must skip a null
        // result.
        if (pay == null || TextUtils.isEmpty(pay.payName) || TextUtils.isEmpty(pay.payType)) {
            return null;
        }

        // Inflated with no parent; initPaysView adds it to mPaysContainer afterwards.
        View view = LayoutInflater.from(this).inflate(R.layout.vip_payment_pay_item, null);

        final IconCheckBox checkBox = (IconCheckBox) view.findViewById(R.id.vip_payment_pay_item_checkbox);
        // Registered before any listener can fire, so the selection loop below always covers this
        // box and every earlier one.
        mPaysCheckBoxes.add(checkBox);

        TextView payNameTv = (TextView) view.findViewById(R.id.vip_payment_pay_item_payname_tv);
        ImageView payIconIv = (ImageView) view.findViewById(R.id.vip_payment_pay_item_icon_iv);

        // onClick reads this tag back to find which payment type the checked box stands for.
        checkBox.setTag(pay);
        checkBox.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void checkedChanged(IconCheckBox iconCheckBox, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{iconCheckBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7383, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{iconCheckBox, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7383, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Only checking a box clears the others; unchecking leaves the rest untouched, so
                // no method may end up selected.
                if (isChecked) {
                    int size = mPaysCheckBoxes.size();
                    for (int i = 0; i < size; i++) {
                        if (mPaysCheckBoxes.get(i) != iconCheckBox) {
                            mPaysCheckBoxes.get(i).setChecked(false);
                        }
                    }
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7384, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7384, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // A tap anywhere on the row toggles the box, so tapping the selected row clears
                // the selection, and confirm then asks the user to choose a method.
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        payNameTv.setText(pay.payName);
        // Types other than these three keep whatever icon the item layout defines.
        if ("2".equals(pay.payType)) { // 微信支付
            payIconIv.setImageResource(R.drawable.vip_payment_wechat);
        } else if ("1".equals(pay.payType)) { // 支付宝支付
            payIconIv.setImageResource(R.drawable.vip_payment_alipay);
        } else if ("yipay".equals(pay.payType)) { // yipay 支付
        	payIconIv.setImageResource(R.drawable.vip_payment_tianyi);
        }

        return view;
    }

    /**
     * Set only when the YiPay branch of onClick runs; until then onActivityResult ignores
     * successful results.
     */
    private YiPay mYiPay=null;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7397, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7397, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Results that carry no data Intent are ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // The "result" string from the returned extras is the text shown in both toasts below.
            String result = bundle.getString("result");
            // A successful result counts only when a YiPay flow was started here; it shows the
            // returned text and then reports success under the "yipay" type.
            if (resultCode == Activity.RESULT_OK) {
            	if(mYiPay!=null){
            		AppUtils.showToast(SongPaymentActivity.this, result);
            		mYiPay.paySuccess("yipay", null);
            	}
            }
            else if (resultCode == Activity.RESULT_CANCELED) {
            	// A cancelled result only shows the returned text, whether or not a YiPay flow was
            	// started.
            	AppUtils.showToast(SongPaymentActivity.this, result);
            }

        }
    }
}
