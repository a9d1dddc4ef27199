/*
 * Lets a user buy a diamond VIP membership by picking one product and one payment method, then
 * handing off to the Alipay, WXPay or YiPay classes. On each resume (until a payment starts) the
 * page fetches the product and payment lists and builds a single-choice checkbox row for each
 * entry. The selected product decides which payment rows appear and what amount is shown, so the
 * payment list is rebuilt whenever the product choice changes. Payment results come back by three
 * routes: a new intent for monthly Alipay, onActivityResult for YiPay, and a delayed subscription
 * query on resume for monthly WXPay. Each route can end the page once membership is confirmed, and
 * a user-info listener also closes the page when the VIP config flag turns on.
 */
package com.telmerex.imusic.controller.vip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.zeroflowpackage.GetIsITing4gEvent;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetOtherPays;
import com.telmerex.net.imusic.CmdGetUserOnlineService;
import com.telmerex.net.imusic.CmdSubscribeProductInfo;
import com.telmerex.net.imusic.element.OtherPaysPay;
import com.telmerex.net.imusic.element.OtherPaysProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.pay.Alipay;
import com.telmerex.pay.WXPay;
import com.telmerex.pay.YiPay;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity for the VIP purchase page; it also serves as the click listener for the confirm-pay
 * button and the online-service link.
 */
public class VipPaymentActivity extends ProgressBaseActivity implements View.OnClickListener {
    /**
     * Robust patch hook shared by every method here: when it holds a patch that covers a method,
     * that method's PatchProxy.isSupport check is true, accessDispatch runs the patch, and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private IMSimpleDraweeView mUserImageSdv;
    private TextView mUsernameTv;
    private TextView mPayMoneyTv;
    private Button mEnsurePayBtn;
    private LinearLayout mProductsContainer;//产品列表
    private LinearLayout mPaysContainer;//支付方式列表
    /**
     * Holds the confirm-pay button; it becomes visible only once both the product list and the
     * payment list have at least one row.
     */
    private LinearLayout mEnsureLayout;

    /**
     * One checkbox per product row, in the order the rows were added; each box's tag is its
     * OtherPaysProduct, and the product listener keeps at most one box checked.
     */
    private List<IconCheckBox> mProductsCheckBoxes = new ArrayList<>();
    /**
     * One checkbox per payment row; each box's tag is its OtherPaysPay, and the payment listener
     * unchecks all other boxes whenever one becomes checked.
     */
    private List<IconCheckBox> mPaysCheckBoxes = new ArrayList<>();

    /**
     * Set to true when a payment is started and never cleared in this class, so from then on
     * onResume stops reloading the lists and the user's current selection stays in place.
     */
    private boolean isPaying = false;
    /**
     * Holds the last fetched product/payment lists; the checkbox listeners read
     * response.result.pays from it to rebuild the payment rows when the product choice changes.
     */
    private CmdGetOtherPays cmdGetOtherPays = new CmdGetOtherPays();

    /**
     * The three payment handlers below are kept after pay() so that later callbacks (new intent,
     * activity result, resume) can look at their product and order number; onDestroy sets them
     * back to null.
     */
    private Alipay alipay = null;
    private WXPay wxPay = null;
    private YiPay yzfPay = null;

    /**
     * Opens the payment page from any Context.
     */
    public static void startVipPaymentAcitivity(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 7514, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 7514, new Class[]{Context.class}, Void.TYPE);
        } else {
            Intent in = new Intent(context, VipPaymentActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the Context may not be an Activity, and
            // Android refuses startActivity from a non-Activity Context without this flag.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

    /**
     * Sets the page title and, under two config conditions, adds a redeem-code menu item to the
     * title bar.
     */
    @Override
    public void initTitleBar(TitleBar bar) {
        if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 7515, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 7515, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        bar.setTitle("钻石会员");
        // Reads "itingVip" as a string; anything other than "1", including the default "0", counts
        // as not yet a member.
        boolean isItingMember = "1".equals(NetConfig.getStringConfig("itingVip", "0"));
        String cdKeyGate = NetConfig.getStringConfig("cdKeyGate", "0");
        // The redeem-code item appears only for non-members, and only when the "cdKeyGate" config
        // is exactly "1"; an empty value or the default "0" hides it.
        if (bar != null && !isItingMember && !TextUtils.isEmpty(cdKeyGate) && cdKeyGate.equals("1")){
            bar.addIcon("兑换码", new MenuItem.OnMenuItemClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onMenuItemClick(MenuItem item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 7499, new Class[]{MenuItem.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 7499, new Class[]{MenuItem.class}, Void.TYPE);
                    } else {
                        // ACTION_VIEW with an http Uri hands the redeem page to whichever app
                        // handles web links, so it opens outside this activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.music-vendor.example/hd/itingConvert"));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Builds the page and registers for user-info changes; the lists themselves are loaded later
     * in onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7516, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7516, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout has to be set before initViews, because initViews looks up every view by id,
        // and initEvents relies on the button that initViews stores.
        setContentView(R.layout.vip_payment);
        initViews();
        initEvents();
        initData();

        // The analytics call is wrapped so that a failure there cannot stop the page from being
        // created.
        try {
            CountlyAgent.onEvent(this, "page_vip");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //监听用户信息变化
        UserInfoManager.getInstance().setOnUserInfoChangeListener(userInfoChangeListener);
    }

    /**
     * Closes the page when a user-info change leaves the "itingVip" int config at 1, for example
     * after getVipSubscribeProductInfo sets it and calls setUserInfo.
     */
    private UserInfoManager.OnUserInfoChangeListener userInfoChangeListener = new UserInfoManager.OnUserInfoChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void change(UserInfo userInfo) {
            if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 7500, new Class[]{UserInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 7500, new Class[]{UserInfo.class}, Void.TYPE);
            } else {
                //用户信息变化后已是会员，则关闭付费页面
                try {
                    if (NetConfig.getIntConfig("itingVip", 0) == 1) {
                        // The isFinishing check avoids calling finish a second time when the page
                        // is already closing.
                        if (VipPaymentActivity.this != null && !VipPaymentActivity.this.isFinishing()) {
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reloads the lists on every resume until a payment has started, then checks whether a monthly
     * WXPay purchase has turned into a subscription.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7517, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        System.out.println("WXPayEntryActivity onResume");
        // Skipping the reload after a payment starts keeps the current product and payment rows
        // when the user comes back from the payment app.
        if (!isPaying) {
            getData();
        }
        // Runs on each resume, but getVipSubscribeProductInfo does nothing unless a WXPay for the
        // monthly product was started on this page.
        getVipSubscribeProductInfo();
    }

    /**
     * Stores the views used later and applies the current theme's primary color to the service
     * link and the pay button.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7518, new Class[0], Void.TYPE);
            return;
        }
        // The online-service text view is routed to this activity's onClick, where its id selects
        // the customer-service branch.
        TextView tv_qq = (TextView) findViewById(R.id.more_feedbackwrite_webonline);
        tv_qq.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        tv_qq.setOnClickListener(this);
        mUserImageSdv = (IMSimpleDraweeView) findViewById(R.id.vip_user_photo);
        mUsernameTv = (TextView) findViewById(R.id.vip_username);
        mPayMoneyTv = (TextView) findViewById(R.id.vip_payment_money_tv);
        mEnsurePayBtn = (Button) findViewById(R.id.vip_payment_ensure_pay_btn);
        mEnsurePayBtn.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        mProductsContainer = (LinearLayout) findViewById(R.id.vip_payment_products_container_layout);
        mPaysContainer = (LinearLayout) findViewById(R.id.vip_payment_pays_container_layout);
        mEnsureLayout = (LinearLayout) findViewById(R.id.vip_payment_ensure_layout);
        // Hides the VIP icon view in this layout.
        findViewById(R.id.vip_show_icon).setVisibility(View.GONE);

    }

    /**
     * Connects the confirm-pay button to this activity's onClick.
     */
    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7519, new Class[0], Void.TYPE);
            return;
        }
        // Any NullPointerException here, such as when the layout lacks the button, is only logged,
        // so page creation carries on.
        try {
            mEnsurePayBtn.setOnClickListener(this);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header with the current user's avatar and a display name; when there is no user
     * info, the header keeps its layout defaults.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7520, new Class[0], Void.TYPE);
            return;
        }
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (null != userInfo) {
            ImageLoaderUtils.load(this, mUserImageSdv, userInfo.headImage);
            // The nickname is used only when it is present and loginAccountId is a positive
            // number; otherwise the formatted mobile number is shown, and with no mobile the text
            // "匿名" (anonymous) is shown.
            if (null == userInfo.nickName || null == userInfo.loginAccountId || userInfo.loginAccountId <= 0) {
                if (null != userInfo.mobile) {
                    mUsernameTv.setText(AppUtils.getFormatPhone(userInfo.mobile));
                } else {
                    mUsernameTv.setText("匿名");
                }
            } else {
                mUsernameTv.setText(userInfo.nickName);
            }
        }
    }

    /**
     * Fetches the product and payment lists with a progress dialog, then builds both lists of rows
     * and selects the first entry in each.
     */
    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7521, new Class[0], Void.TYPE);
            return;
        }
        showPregress("数据加载中,请稍等...", true);
        NetworkManager.getInstance().connector(VipPaymentActivity.this, cmdGetOtherPays, new QuietHandler(VipPaymentActivity.this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void networkEnd(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7501, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7501, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                try {
                    closePregress();
                    // Only a CmdGetOtherPays result is used; any other object is ignored after the
                    // dialog closes, and the old lists stay on screen.
                    if (result instanceof CmdGetOtherPays) {
                        cmdGetOtherPays = (CmdGetOtherPays) result;
                        if (null != cmdGetOtherPays && null != cmdGetOtherPays.response && null != cmdGetOtherPays.response.result) {
                            // Products are built and the first one is checked before the payment
                            // rows are built, because initPaysView reads the checked product to
                            // decide whether the YiPay row is shown.
                            initProductsViews(cmdGetOtherPays.response.result.products);
                            if (mProductsCheckBoxes.size() > 0) {
                                mProductsCheckBoxes.get(0).setChecked(true);
                            }
                            initPaysView(cmdGetOtherPays.response.result.pays);
                            if (mPaysCheckBoxes.size() > 0) {
                                mPaysCheckBoxes.get(0).setChecked(true);
                            }
                            // The pay button area and the amount line are revealed only when both
                            // lists ended up non-empty; otherwise they keep their layout state.
                            if (mPaysCheckBoxes.size() > 0 && mProductsCheckBoxes.size() > 0) {
                                mEnsureLayout.setVisibility(View.VISIBLE);
                                mPayMoneyTv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On a network failure the progress dialog is closed and the server's error message is
            // shown as a toast; the lists already on screen stay as they are.
            @Override
            public void networkError(Object req, String errorType, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7502, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7502, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                } else {
                    super.networkError(req, errorType, errorMsg);
                    closePregress();
                    AppUtils.showToast(context, errorMsg);
                }
            }
        });
    }

    /**
     * Rebuilds the product rows from scratch: clears the checkbox list and the container, then
     * adds one row followed by a 1-pixel divider for each product.
     */
    private void initProductsViews(List<OtherPaysProduct> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7522, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7522, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null list, or a container that was never found, leaves the existing rows untouched.
        if (data == null || mProductsContainer == null) {
            return;
        }

        mProductsCheckBoxes.clear();
        mProductsContainer.removeAllViews();
        for (int i = 0, size = data.size(); i < size; i++) {
            // Products with an empty productId get no row and no checkbox, so mProductsCheckBoxes
            // can be shorter than the data list.
            if (TextUtils.isEmpty(data.get(i).productId)) {
                continue;
            }
            View itemView = getVipItemView(data.get(i));
            if (itemView != null) {
                View lineView = new View(this);
                // The divider spans the full width at 1 pixel high and takes the skin's home line
                // color.
                ViewGroup.LayoutParams lineViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineView.setLayoutParams(lineViewParams);
                lineView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));

                mProductsContainer.addView(itemView);
                mProductsContainer.addView(lineView);
            }
        }

    }

    /**
     * Rebuilds the payment rows for the product that is currently checked, dropping rows with no
     * name or type.
     */
    private void initPaysView(List<OtherPaysPay> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7523, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7523, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (data == null || mPaysContainer == null) {
            return;
        }
        mPaysCheckBoxes.clear();
        mPaysContainer.removeAllViews();

        // If more than one product box were checked, this loop keeps the last checked one; callers
        // check a product first so that one is found.
        OtherPaysProduct checkProductsCheckBox = null;
        for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
            if (mProductsCheckBoxes.get(i).isChecked()) {
                checkProductsCheckBox = (OtherPaysProduct) mProductsCheckBoxes.get(i).getTag();
            }
        }
        for (int i = 0, size = data.size(); i < size; i++) {
            if (TextUtils.isEmpty(data.get(i).payName) || TextUtils.isEmpty(data.get(i).payType)) {
                continue;
            }
            //屏蔽掉包月产品的天翼支付
            if (TextUtils.equals(checkProductsCheckBox.productId, NetConfig.getStringConfig("baoyueVipPid", ""))) {
                if ("yipay".equals(data.get(i).payType)) {
                    continue;
                }
            }
            // Each added row also adds its checkbox to mPaysCheckBoxes inside getPayView, so the
            // checkbox list and the rows stay in the same order.
            View itemView = getPayView(data.get(i));
            if (itemView != null) {
                View lineView = new View(this);
                ViewGroup.LayoutParams lineViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineView.setLayoutParams(lineViewParams);
                lineView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));

                mPaysContainer.addView(itemView);
                mPaysContainer.addView(lineView);
            }
        }
    }

    /**
     * Shows the amount due in the format "应付金额{amount}元，请选择付款方式", adding "/月" (per month) for the
     * monthly product.
     */
    private void setPayMoneyTv(int price, boolean bMonth) {
        if (PatchProxy.isSupport(new Object[]{price, bMonth ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7524, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{price, bMonth ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7524, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        // Integer division by 100 turns the price into whole yuan and drops the remainder; for
        // example, 1999 is shown as "19" and 0 is shown as "0".
        String money = String.valueOf(price / 100);
        String text = "";
        if (bMonth) {
            text = "应付金额" + money + "元/月，请选择付款方式";
        } else {
            text = "应付金额" + money + "元，请选择付款方式";
        }
        try {
            if (money != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                ForegroundColorSpan colorGray = new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.v6_deep_color));
                ForegroundColorSpan colorOrg = new ForegroundColorSpan(getResources().getColor(R.color.vip_orange_color));
                // The whole text is first colored with the skin's deep color, and then the amount
                // is colored orange on top of it.
                builder.setSpan(colorGray, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // The amount starts right after the four-character prefix "应付金额", so the span runs
                // from 4 to 4 + money.length(); for a price of 1500, money is "15" and the span
                // covers characters 4 to 6.
                builder.setSpan(colorOrg, 4, money.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mPayMoneyTv.setText(builder);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mPayMoneyTv.setText(text);
        }
    }

    /**
     * Inflates one product row, registers its checkbox, and sets up the single-choice selection
     * logic; it returns null for a null product or one with an empty productId.
     */
    private View getVipItemView(final OtherPaysProduct data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7525, new Class[]{OtherPaysProduct.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7525, new Class[]{OtherPaysProduct.class}, View.class);
        } else if (data == null || TextUtils.isEmpty(data.productId)) {
            return null;
        }
        // Inflating with a null parent means the row's root layout params are not applied until
        // the row is added to the container.
        View itemView = LayoutInflater.from(this).inflate(R.layout.vip_payment_product_item, null);
        final IconCheckBox checkBox = (IconCheckBox) itemView.findViewById(R.id.vip_payment_product_item_checkbox);
        TextView productName = (TextView) itemView.findViewById(R.id.vip_payment_product_item_name_tv);
        TextView payPrice = (TextView) itemView.findViewById(R.id.vip_payment_product_item_price_tv);
        TextView discount = (TextView) itemView.findViewById(R.id.vip_payment_product_item_discount_tv);

        // The checkbox is added to the shared list before its listeners are set, so its position
        // in the list matches the order in which rows are added.
        mProductsCheckBoxes.add(checkBox);
        // The row and its checkbox are both tagged with the product; initPaysView and onClick read
        // the product back from the checkbox tag.
        itemView.setTag(data);
        checkBox.setTag(data);
        // When a box becomes checked, every other product box is unchecked, the amount line is
        // updated, and the payment rows are rebuilt for the new product; when a box becomes
        // unchecked, the amount line resets to 0.
        checkBox.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void checkedChanged(IconCheckBox cb, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{cb, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7503, new Class[]{IconCheckBox.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cb, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7503, new Class[]{IconCheckBox.class, boolean.class}, Void.TYPE);
                    return;
                }
                if (isChecked) {
                    for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
                        if (mProductsCheckBoxes.get(i) != cb) {
                            mProductsCheckBoxes.get(i).setChecked(false);
                        }
                    }
                    if (cb.getTag() instanceof OtherPaysProduct) {
                        OtherPaysProduct product = (OtherPaysProduct) cb.getTag();
                        // The "/月" (per month) wording is used only when this product's id equals
                        // the "baoyueVipPid" config.
                        boolean bMonth = TextUtils.equals(product.productId, NetConfig.getStringConfig("baoyueVipPid", ""));
                        setPayMoneyTv(product.price, bMonth);
                    }
                } else {
                    setPayMoneyTv(0, false);
                }
                // The payment rows are rebuilt on both check and uncheck, and the first payment
                // row is then re-selected; the try block catches the case where no list has been
                // fetched yet.
                try {
                    initPaysView(cmdGetOtherPays.response.result.pays);
                    if (mPaysCheckBoxes.size() > 0) {
                        mPaysCheckBoxes.get(0).setChecked(true);
                    }
                    if (mPaysCheckBoxes.size() > 0 && mProductsCheckBoxes.size() > 0) {
                        mEnsureLayout.setVisibility(View.VISIBLE);
                        mPayMoneyTv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // A tap on the checkbox only ever selects it, so a checked product cannot be unchecked by
        // tapping; the payment rows are then rebuilt in the same way as in the change listener.
        checkBox.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7504, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7504, new Class[]{View.class}, Void.TYPE);
                } else if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                    try {
                        initPaysView(cmdGetOtherPays.response.result.pays);
                        if (mPaysCheckBoxes.size() > 0) {
                            mPaysCheckBoxes.get(0).setChecked(true);
                        }
                        if (mPaysCheckBoxes.size() > 0 && mProductsCheckBoxes.size() > 0) {
                            mEnsureLayout.setVisibility(View.VISIBLE);
                            mPayMoneyTv.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // A tap anywhere on the row behaves the same as a tap on its checkbox: it selects an
        // unchecked product and rebuilds the payment rows.
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7505, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7505, new Class[]{View.class}, Void.TYPE);
                } else if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                    try {
                        initPaysView(cmdGetOtherPays.response.result.pays);
                        if (mPaysCheckBoxes.size() > 0) {
                            mPaysCheckBoxes.get(0).setChecked(true);
                        }
                        if (mPaysCheckBoxes.size() > 0 && mProductsCheckBoxes.size() > 0) {
                            mEnsureLayout.setVisibility(View.VISIBLE);
                            mPayMoneyTv.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        productName.setText(data.productName);
        // The price label adds "/月" (per month) only for the monthly product, and it uses the same
        // divide-by-100 rule, so 3000 is shown as "￥30/月".
        if (TextUtils.equals(data.productId, NetConfig.getStringConfig("baoyueVipPid", ""))) {
            payPrice.setText("￥" + data.price / 100 + "/月");
        } else {
            payPrice.setText("￥" + data.price / 100);
        }
        // A discount of zero or less hides the label but still keeps its space, because INVISIBLE
        // does not remove the view from the layout.
        if (data.discount <= 0) {
            discount.setVisibility(View.INVISIBLE);
        } else {
            // The saving is shown in whole yuan; for example, 500 is shown as "(省5元)".
            String sDiscount = "(省" + data.discount / 100 + "元)";
            discount.setText(sDiscount);
        }
        return itemView;
    }

    /**
     * Inflates one payment row with its icon and name, and registers its checkbox so that only one
     * payment method stays checked.
     */
    private View getPayView(final OtherPaysPay data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 7526, new Class[]{OtherPaysPay.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 7526, new Class[]{OtherPaysPay.class}, View.class);
        } else if (data == null || TextUtils.isEmpty(data.payName) || TextUtils.isEmpty(data.payType)) {
            return null;
        }
        View itemView = LayoutInflater.from(this).inflate(R.layout.vip_payment_pay_item, null);
        final IconCheckBox checkBox = (IconCheckBox) itemView.findViewById(R.id.vip_payment_pay_item_checkbox);
        // The checkbox joins mPaysCheckBoxes as soon as the row is inflated; initPaysView adds the
        // row straight after, because it never gets a null back once it has filtered out empty
        // names and types.
        mPaysCheckBoxes.add(checkBox);
        TextView payName = (TextView) itemView.findViewById(R.id.vip_payment_pay_item_payname_tv);
        ImageView payIcon = (ImageView) itemView.findViewById(R.id.vip_payment_pay_item_icon_iv);

        // onClick reads the OtherPaysPay back from this tag to find the chosen payType.
        checkBox.setTag(data);
        checkBox.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void checkedChanged(IconCheckBox cb, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{cb, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7506, new Class[]{IconCheckBox.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cb, isChecked ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 7506, new Class[]{IconCheckBox.class, boolean.class}, Void.TYPE);
                    return;
                }
                // Checking a payment row sends an analytics event and unchecks every other payment
                // box, so at most one stays checked.
                if (isChecked) {
                    CountlyAgent.onEvent(VipPaymentActivity.this, "activity_vip_change");
                    for (int i = 0, size = mPaysCheckBoxes.size(); i < size; i++) {
                        if (mPaysCheckBoxes.get(i) != cb) {
                            mPaysCheckBoxes.get(i).setChecked(false);
                        }
                    }
                }
            }
        });
        // Unlike the product rows, a tap on a payment row toggles its box, so the user can leave
        // no payment method selected; onClick then shows a toast asking for one.
        itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7507, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7507, new Class[]{View.class}, Void.TYPE);
                } else if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
            }
        });
        payName.setText(data.payName);
        // The icon is picked by payType; a type other than "weixinpay", "alipay" or "yipay" keeps
        // the layout's default image.
        if ("weixinpay".equals(data.payType)) {
            payIcon.setImageResource(R.drawable.vip_payment_wechat);
        } else if ("alipay".equals(data.payType)) {
            payIcon.setImageResource(R.drawable.vip_payment_alipay);
        } else if ("yipay".equals(data.payType)) {
            payIcon.setImageResource(R.drawable.vip_payment_tianyi);
        }
        return itemView;
    }

    /**
     * Handles two clicks: the confirm-pay button, which checks the selection and login and then
     * starts the chosen payment, and the online-service link, which opens a customer-service web
     * page.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7527, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7527, new Class[]{View.class}, Void.TYPE);
            return;
        }
        OtherPaysProduct productsCheckBox = null;
        OtherPaysPay paysCheckBox = null;
        int id = v.getId();
        if (id == R.id.vip_payment_ensure_pay_btn) {
            // When either list is empty, nothing can be bought, so a toast says no product
            // information was loaded.
            if (mPaysCheckBoxes.size() == 0 || mProductsCheckBoxes.size() == 0) {
                AppUtils.showToast(getContext(), "未获取到产品信息");
                return;
            }
            // If more than one box is checked, the last checked product in the list is the one
            // used.
            for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
                if (mProductsCheckBoxes.get(i).isChecked()) {
                    productsCheckBox = (OtherPaysProduct) mProductsCheckBoxes.get(i).getTag();
                }
            }
            // No checked product means the user deselected it, so a toast asks for a product.
            if (productsCheckBox == null) {
                AppUtils.showToast(getContext(), "请选择要订购的产品");
                return;
            }
            // Picks the checked payment the same way; the toggle on payment rows means none may be
            // checked.
            for (int i = 0, size = mPaysCheckBoxes.size(); i < size; i++) {
                if (mPaysCheckBoxes.get(i).isChecked()) {
                    paysCheckBox = (OtherPaysPay) mPaysCheckBoxes.get(i).getTag();
                }
            }
            if (paysCheckBox == null) {
                AppUtils.showToast(getContext(), "请选择支付方式");
                return;
            }

            // An empty productId or payType stops the flow here without a toast.
            if (TextUtils.isEmpty(productsCheckBox.productId) || TextUtils.isEmpty(paysCheckBox.payType)) {
                return;
            }

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // A missing user, or a loginAccountId that is null or not positive, counts as not
            // logged in; the login page opens and no payment starts.
            if (null == userInfo || null == userInfo.loginAccountId || userInfo.loginAccountId <= 0) {
                //未登录，则跳转到登录界面
                AppUtils.showToast(VipPaymentActivity.this, "您还未登录，请先登录");
                startActivity(new Intent(VipPaymentActivity.this, LoginActivity.class));
                return;
            } else if (paysCheckBox.payType.equals("alipay")) {
                //包月产品验证手机集成支付宝
                if (TextUtils.equals(productsCheckBox.productId, NetConfig.getStringConfig("baoyueVipPid", ""))) {
                    // For the monthly product, Alipay needs the Alipay client to be installed; a
                    // one-off product goes ahead without this check.
                    if (!AppUtils.isPackageExists(this, "com.eg.android.AlipayGphone")) {
                        AppUtils.showToast(getContext(), "请安装支付宝");
                        return;
                    }
                }
                // Each payment branch sets isPaying before calling pay(), so the next onResume
                // will not reload and reset the lists.
                isPaying = true;
                alipay = new Alipay(VipPaymentActivity.this, null, null, productsCheckBox.productId);
                alipay.pay();
            } else if (paysCheckBox.payType.equals("weixinpay")) {
                // WXPay always needs the WeChat client to be installed, whatever the product.
                if (!AppUtils.isPackageExists(this, "com.tencent.mm")) {
                    AppUtils.showToast(getContext(), "请先安装微信客户端");
                    return;
                }
                isPaying = true;
                wxPay = new WXPay(VipPaymentActivity.this, null, null, productsCheckBox.productId);
                wxPay.pay();
            } else if (paysCheckBox.payType.equals("yipay")) {
                // YiPay has no install check; its result comes back through onActivityResult.
                isPaying = true;
                yzfPay = new YiPay(VipPaymentActivity.this, null, null, productsCheckBox.productId);
                yzfPay.pay();
            } else {
                AppUtils.showToast(getContext(), "获取产品信息出错");
            }


            //记录订单金额并上报支付事件
            Umeng.orderPrice = productsCheckBox.price;
            // The event label joins the payment name and the product id with "_", for example
            // "支付宝_" followed by the id.
            CountlyAgent.onEvent(VipPaymentActivity.this, "activity_vip_pay", paysCheckBox.payName + "_" + productsCheckBox.productId);

        } else if (id == R.id.more_feedbackwrite_webonline) {
            // Customer service: the service URL is requested and, if it is not empty, opened in a
            // web-page fragment placed over this page.
            CmdGetUserOnlineService cmd = new CmdGetUserOnlineService();
            NetworkManager.getInstance().connector(VipPaymentActivity.this, cmd, new QuietHandler(VipPaymentActivity.this) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void networkEnd(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7509, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7509, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (result instanceof CmdGetUserOnlineService) {
                            // An empty URL gives the "invalid service address" toast; a null
                            // response throws and is only logged by the catch block.
                            String onlineUrl = ((CmdGetUserOnlineService) result).response.onlineUrl;
                            if (!TextUtils.isEmpty(onlineUrl)) {
                                BaseFragment fragment = new Activity_WebViewPage();
                                Bundle args = new Bundle();
                                args.putString("url", onlineUrl);
                                args.putString("name", "在线客服");
                                fragment.setArguments(args);
                                ((Activity_WebViewPage) fragment).setHandler(new Handler() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7508, new Class[]{Message.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7508, new Class[]{Message.class}, Void.TYPE);
                                        } else if (msg.what == 1) {
                                            showTitleBar();
                                        }
                                    }
                                });
                                // The fragment is added on top of the R.id.main container and
                                // placed on the back stack, so the back key removes it.
                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.main, fragment).commit();
                                // The activity's title bar is hidden so the web fragment's own
                                // page name is the only header shown.
                                hideTitleBar();
                            } else {
                                AppUtils.showToast(VipPaymentActivity.this, "在线客服地址无效");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object req, String errorType, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7510, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7510, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    // Uses the server's error message when there is one, and otherwise a fixed
                    // message saying the service address could not be fetched.
                    String toastStr = "";
                    if (TextUtils.isEmpty(errorMsg)) {
                        toastStr = "获取在线客服地址失败";
                    } else {
                        toastStr = errorMsg;
                    }
                    AppUtils.showToast(VipPaymentActivity.this, toastStr);
                }
            });
        }
    }

    /**
     * Receives the intent sent back when returning from Alipay and passes its data string to the
     * Alipay result handler.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7528, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7528, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        System.out.println("WXPayEntryActivity onNewIntent");
        // setIntent is needed because getAliAppIntent reads getIntent(); without it, the old
        // launch intent and its data would be read instead.
        setIntent(intent);

        getAliAppIntent();
    }

    /**
     * Reads the trade status and order number from the returned intent's data string and reports a
     * monthly Alipay payment as a success or a failure.
     */
    private void getAliAppIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7529, new Class[0], Void.TYPE);
            return;
        }
        String data = getIntent().getDataString();
        try {
            System.out.println("WXPayEntryActivity data =" + data);
            // Only handled when the data string is present and an Alipay payment for the monthly
            // product was started on this page; every other return is ignored.
            if (data == null || alipay == null || !TextUtils.equals(alipay.getProductUd(), NetConfig.getStringConfig("baoyueVipPid", ""))) {
                return;
            }
            // The data string is split into key=value pairs on "&"; for example,
            // "a=1&trade_status=TRADE_SUCCESS&out_trade_no=42" gives the status "TRADE_SUCCESS"
            // and the order "42".
            String[] strs = data.split("&");
            String trade_status = "";
            String out_trade_no = "";
            for (int i = 0; i < strs.length; i++) {
                if (strs[i].contains("trade_status=")) {
                    // Takes the text between the first and second "=" in the pair; a pair with
                    // nothing after "=" throws, and the catch below logs it.
                    trade_status = strs[i].split("=")[1];
                }
                if (strs[i].contains("out_trade_no=")) {
                    out_trade_no = strs[i].split("=")[1];
                }
            }
            // Any status other than exactly "TRADE_SUCCESS", including a missing one left as "",
            // is reported as a failure.
            if (TextUtils.equals(trade_status, "TRADE_SUCCESS")) {
                alipay.paySuccess("alipay", out_trade_no);
            } else {
                alipay.payError("支付宝支付失败，请稍后重试");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the three payment handlers and removes the user-info listener that onCreate
     * registered.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7530, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        alipay = null;
        wxPay = null;
        yzfPay = null;
        // The listener field is set when the activity is created, so this check passes; removing
        // the listener stops a later user-info change from calling finish on this destroyed page.
        if (userInfoChangeListener != null)
            UserInfoManager.getInstance().removeUserInfoChangeListener(userInfoChangeListener);
    }

    /**
     * After a monthly WXPay purchase, waits 2 seconds and then asks the server whether a
     * subscription now exists; if it does, the membership configs are set and the page closes.
     */
    private void getVipSubscribeProductInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7531, new Class[0], Void.TYPE);
            return;
        }
        try {
            // With no WXPay started yet, for example on the first resume, the method does nothing.
            if (wxPay != null) {
                // Only the monthly product is checked this way; a one-off WXPay purchase returns
                // here.
                if (!TextUtils.equals(wxPay.getProductUd(), NetConfig.getStringConfig("baoyueVipPid", ""))) {
                    return;
                }
                showPregress("数据加载中,请稍等...", true);
                // The Handler is created on the thread that runs onResume, so the delayed request
                // is posted back to that thread 2000 ms later.
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7513, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7513, new Class[0], Void.TYPE);
                            return;
                        }
                        CmdSubscribeProductInfo cmd = new CmdSubscribeProductInfo();
                        // productType 2 is the value sent for this subscription query.
                        cmd.request.productType = 2;
                        NetworkManager.getInstance().connector(VipPaymentActivity.this, cmd, new QuietHandler(VipPaymentActivity.this) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void networkEnd(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 7511, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 7511, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                closePregress();
                                if (result instanceof CmdSubscribeProductInfo) {
                                    CmdSubscribeProductInfo cmd = (CmdSubscribeProductInfo) result;
                                    // Only isSubscribe equal to 1 counts as subscribed; a null
                                    // result or any other value closes the dialog and leaves the
                                    // page open.
                                    if (cmd.response.result != null && 1 == cmd.response.result.isSubscribe) {
                                        // 走到这里说明是包月会员
                                        //是否小包月会员--0：否 1：是
                                        NetConfig.setConfig("subscribeInSideSwitch", 1, false);
                                        //是否VIP--0:否 1:是
                                        NetConfig.setConfig("itingVip", 1, false);
                                        //通知使用该字段的地方变化
                                        UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
                                        //在ITING中，若未领取4G流量，开通会员后重发一次请求
                                        try {
                                            if (AppUtil.isITingApp(context) && NetConfig.getIntConfig("iting4G", 0) == 0) {
                                                EventBus.getDefault().post(new GetIsITing4gEvent());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Finishing here ends the purchase flow after the configs
                                        // have been updated; the user-info listener may also call
                                        // finish, but its isFinishing check stops a second call.
                                        VipPaymentActivity.this.finish();
                                    }
                                }
                            }

                            // On a network error the dialog is closed and the page stays open, so
                            // the check runs again on the next resume.
                            @Override
                            public void networkError(Object req, String errorType, String errorMsg) {
                                if (PatchProxy.isSupport(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7512, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{req, errorType, errorMsg}, this, changeQuickRedirect, false, 7512, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                } else {
                                    super.networkError(req, errorType, errorMsg);
                                    closePregress();
                                }
                            }
                        });
                    }
                }, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the result from the YiPay screen: a success is reported with the stored order
     * number, and a cancel shows the result text returned by that screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7532, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 7532, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        Log.i("========", "" + resultCode);
        if (data != null) {
            // A success is only reported when a YiPay payment was started here; a result with no
            // data intent is ignored entirely.
            if (resultCode == RESULT_OK && yzfPay != null) {
                yzfPay.paySuccess("yipay", yzfPay.outTradeNo);
            } else if (resultCode == 0) {
                AppUtils.showToast(this, data.getExtras().getString("result"));
            }
        }
    }
}
