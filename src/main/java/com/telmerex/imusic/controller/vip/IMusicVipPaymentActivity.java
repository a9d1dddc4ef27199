/*
 * Shows a membership checkout screen. It loads products and payment methods with CmdGetOtherPays,
 * builds one checkable row for each in two LinearLayouts, and starts an Alipay, WXPay or YiPay
 * payment for the chosen pair when the confirm button is pressed. Each row's check box carries its
 * product or pay object as its tag, so the selection is read back by scanning for the checked box.
 * Payment results come back through onNewIntent, onActivityResult and onResume.
 */
package com.telmerex.imusic.controller.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetOtherPays;
import com.telmerex.net.imusic.CmdQueryMemberPrivilege;
import com.telmerex.net.imusic.element.OtherPaysPay;
import com.telmerex.net.imusic.element.OtherPaysProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.pay.Alipay;
import com.telmerex.pay.WXPay;
import com.telmerex.pay.YiPay;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/******************************
 *    爱音乐收银台界面
 * 1、包含产品列表、支付方式列表
 * 2、依赖于CmdGetOtherPays接口
 */

public class IMusicVipPaymentActivity extends ProgressBaseActivity implements View.OnClickListener {

    /**
     * Robust hot-patch hook read by every PatchProxy.isSupport call below. When a patch covers a
     * method, accessDispatch runs the patched body and the body shown here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout mEnsureLayout;
    private TextView mPayMoneyTv;
    private Button mEnsurePayBtn;
    /**
     * Row containers. Each row is followed by a 1-pixel divider view, so a container holds twice
     * as many children as there are check boxes.
     */
    private LinearLayout mProductsContainer, mPaysContainer;
    /**
     * Product check boxes in row order, each tagged with its OtherPaysProduct. They are cleared by
     * initProductsViews and refilled through getVipItemView, and each box's listener keeps them
     * single-choice.
     */
    private List<IconCheckBox> mProductsCheckBoxes = new ArrayList<>();
    /**
     * Pay-method check boxes in row order, each tagged with its OtherPaysPay. They are cleared by
     * initPaysView and refilled through getPayView.
     */
    private List<IconCheckBox> mPaysCheckBoxes = new ArrayList<>();
    /**
     * Set just before a payment call starts. While it is true, onResume skips getData, so coming
     * back from a payment app keeps the built rows and the current selection.
     */
    private boolean isPaying = false;

    /**
     * Passed to the connector on each getData call. The product row listeners read the pays list
     * from this field's response, inside try blocks that only log when the response is missing.
     */
    CmdGetOtherPays cmdGetOtherPays = new CmdGetOtherPays();

    /**
     * The payment objects from the last confirm are kept so that onNewIntent, onActivityResult and
     * onResume can report the result to the object that started it; all three are cleared in
     * onDestroy.
     */
    private Alipay alipay = null;
    private WXPay wxPay = null;
    private YiPay yzfPay = null;

    /**
     * Opens the screen from any Context. FLAG_ACTIVITY_NEW_TASK lets startActivity work when the
     * Context is not an Activity.
     */
    public static void startVipPaymentAcitivity(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 7345, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 7345, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(mContext, IMusicVipPaymentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7346, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7346, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("爱音乐会员");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7347, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7347, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imusic_vip_payment);
        // Views must be bound before initEvents attaches the click listener to mEnsurePayBtn.
        initViews();
        initEvents();
        // An analytics failure is only logged, so it cannot stop the screen from opening.
        try {
            CountlyAgent.onEvent(this, "page_vip");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered here and removed in onDestroy. See userInfoChangeListener for when it closes
        // the screen.
        UserInfoManager.getInstance().setOnUserInfoChangeListener(userInfoChangeListener);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7348, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // onResume also runs on return from a payment app. Reloading then would rebuild both lists
        // and reset the selection, so the load is skipped while isPaying is true.
        if (!isPaying)
            getData();
        // Runs on every resume, but only does work once a WXPay has been started for the
        // baoyueVipPid product.
        queryMemberPrivilege();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7349, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7349, new Class[0], Void.TYPE);
            return;
        }
        mPayMoneyTv = (TextView)findViewById(R.id.vip_payment_money_tv);
        mEnsurePayBtn = (Button)findViewById(R.id.vip_payment_ensure_pay_btn);
        // The confirm button takes the current theme's primary color rather than a color from the
        // layout.
        mEnsurePayBtn.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        mProductsContainer = (LinearLayout)findViewById(R.id.vip_payment_products_container_layout);
        mPaysContainer = (LinearLayout)findViewById(R.id.vip_payment_pays_container_layout);
        mEnsureLayout = (LinearLayout)findViewById(R.id.vip_payment_ensure_layout);
    }

    private void initEvents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7350, new Class[0], Void.TYPE);
            return;
        }
        mEnsurePayBtn.setOnClickListener(this);
    }

    private void getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7351, new Class[0], Void.TYPE);
            return;
        }
        // The progress dialog is closed in both networkEnd and networkError.
        showPregress("数据加载中,请稍等...", true);
        NetworkManager.getInstance().connector(IMusicVipPaymentActivity.this, cmdGetOtherPays, new QuietHandler(this) {


            @Override
            public void networkEnd(Object modelResult) {
                if (PatchProxy.isSupport(new Object[]{modelResult}, this, changeQuickRedirect, false, 7335, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{modelResult}, this, changeQuickRedirect, false, 7335, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                closePregress();
                // Only a CmdGetOtherPays result with a non-null response.result is used. Anything
                // else leaves the views unchanged.
                if (modelResult instanceof CmdGetOtherPays) {
                    CmdGetOtherPays cmdGetOtherPays = (CmdGetOtherPays)modelResult;
                    if (cmdGetOtherPays != null && cmdGetOtherPays.response != null && cmdGetOtherPays.response.result != null) {
                        // Products are built and the first one checked before initPaysView runs,
                        // because initPaysView reads the checked product to decide whether the
                        // yipay row is shown.
                        initProductsViews(cmdGetOtherPays.response.result.products);
                        //默认选择第一项
                        if (mProductsCheckBoxes.size() > 0) {
                            mProductsCheckBoxes.get(0).setChecked(true);
                        }

                        initPaysView(cmdGetOtherPays.response.result.pays);
                        if (mPaysCheckBoxes.size() > 0) {
                            mPaysCheckBoxes.get(0).setChecked(true);
                        }

                        // The confirm area and the amount line are made visible only when at least
                        // one product row and one pay row were built. For example, if every
                        // productId is empty, no rows are built and both keep their layout
                        // visibility.
                        if (mPaysCheckBoxes.size() > 0 && mProductsCheckBoxes.size() > 0) {
                            mEnsureLayout.setVisibility(View.VISIBLE);
                            mPayMoneyTv.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

            @Override
            public void networkError(Object tag, String error, String message) {
                if (PatchProxy.isSupport(new Object[]{tag, error, message}, this, changeQuickRedirect, false, 7336, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{tag, error, message}, this, changeQuickRedirect, false, 7336, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                // Closes the progress dialog and shows the server message as a toast. The lists
                // keep whatever rows they had before.
                super.networkError(tag, error, message);
                closePregress();
                AppUtils.showToast(context, message);
            }
        });
    }

    /**
     * Rebuilds the product rows from scratch. It clears the check box list and the container, then
     * adds a row plus a divider for each product with a non-empty productId. A null list or an
     * unbound container returns without touching the old rows. getVipItemView appends each row's
     * box to mProductsCheckBoxes, so the list order matches the row order.
     */
    private void initProductsViews(List<OtherPaysProduct> products) {
        if (PatchProxy.isSupport(new Object[]{products}, this, changeQuickRedirect, false, 7352, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{products}, this, changeQuickRedirect, false, 7352, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (products == null || mProductsContainer == null) return;
        mProductsCheckBoxes.clear();
        mProductsContainer.removeAllViews();
        for (int i = 0, size = products.size(); i < size; i++) {
            if (!TextUtils.isEmpty(products.get(i).productId)) {
                View itemView = getVipItemView(products.get(i));
                if (itemView != null) {
                    View spaceView = new View(this);
                    spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    spaceView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));
                    mProductsContainer.addView(itemView);
                    mProductsContainer.addView(spaceView);
                }
            }

        }
    }

    /**
     * Rebuilds the pay rows for whichever product is checked right now, so it must run after a
     * product is checked. A row needs a non-empty payName and payType. The yipay row is left out
     * when the checked product's id equals the baoyueVipPid config value. Callers check the first
     * rebuilt box themselves.
     */
    private void initPaysView(List<OtherPaysPay> pays) {
        if (PatchProxy.isSupport(new Object[]{pays}, this, changeQuickRedirect, false, 7353, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pays}, this, changeQuickRedirect, false, 7353, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (pays == null || mPaysContainer == null) return;
        mPaysCheckBoxes.clear();
        mPaysContainer.removeAllViews();
        OtherPaysProduct Productselect = null;
        // The last checked box wins, and the single-choice listeners keep at most one box checked.
        // With no product checked, Productselect stays null and no pay method is filtered.
        for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
            Productselect = mProductsCheckBoxes.get(i).isChecked() ? (OtherPaysProduct)mProductsCheckBoxes.get(i).getTag() : Productselect;
        }

        for (int i = 0, size = pays.size(); i < size; i++) {
            if (!TextUtils.isEmpty(pays.get(i).payName) && !TextUtils.isEmpty(pays.get(i).payType)) {
                // 包月产品不提供翼支付
                if (Productselect != null && TextUtils.equals(Productselect.productId, NetConfig.getStringConfig("baoyueVipPid", "")) && TextUtils.equals("yipay", pays.get(i).payType)) {
                    continue;
                }
                View itemView = getPayView(pays.get(i));
                if (itemView != null) {
                    View spaceView = new View(this);
                    spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    spaceView.setBackgroundColor(SkinManager.getInstance().getColor(R.color.home_line_color));
                    mPaysContainer.addView(itemView);
                    mPaysContainer.addView(spaceView);
                }
            }

        }
    }

    /**
     * Writes the amount line. moneyInt is divided by 100 with integer division, so 1500 gives "15"
     * and 1999 gives "19". isMonth adds the per-month wording.
     */
    private void setPayMoneyTv(int moneyInt, boolean isMonth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(moneyInt), new Byte(isMonth ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7354, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(moneyInt), new Byte(isMonth ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7354, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String money = String.valueOf(moneyInt / 100);
        String desc = "";
        if (isMonth) {
            desc = "应付金额" + money + "元/月，请选择付款方式";
        } else {
            desc = "应付金额" + money + "元，请选择付款方式";
        }
        if (money != null) {
            try {
                // The whole text gets the deep color first, then the amount digits get the orange
                // color. The amount starts at index 4, right after the four-character lead-in
                // 应付金额, so for money "15" the orange span covers indices 4 to 6.
                SpannableStringBuilder style = new SpannableStringBuilder(desc);
                style.setSpan(new ForegroundColorSpan(SkinManager.getInstance().getColor(R.color.v6_deep_color)), 0, desc.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_orange_color)), 4, money.length() + 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置字体颜色
                mPayMoneyTv.setText(style);
            } catch (Exception e) {
                e.printStackTrace();
                mPayMoneyTv.setText(desc);
            }
        }

    }

    /**
     * Inflates one product row and appends its check box to mProductsCheckBoxes with the product
     * as the tag. It also wires the box and the row for selection. It returns null for a null
     * product or an empty productId, and in that case no box is added.
     */
    private View getVipItemView(final OtherPaysProduct bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 7355, new Class[]{OtherPaysProduct.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 7355, new Class[]{OtherPaysProduct.class}, View.class);
        }
        if (bean == null || TextUtils.isEmpty(bean.productId)) return null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View productContainer = inflater.inflate(R.layout.vip_payment_product_item, null);
        final IconCheckBox productCb = (IconCheckBox)productContainer.findViewById(R.id.vip_payment_product_item_checkbox);
        TextView productNameTv = (TextView)productContainer.findViewById(R.id.vip_payment_product_item_name_tv);
        TextView productPriceTv = (TextView)productContainer.findViewById(R.id.vip_payment_product_item_price_tv);
        TextView productDiscountTv = (TextView)productContainer.findViewById(R.id.vip_payment_product_item_discount_tv);

        mProductsCheckBoxes.add(productCb);
        productCb.setTag(bean);
        productCb.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            @Override
            public void checkedChanged(IconCheckBox buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7337, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7337, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Checking one box unchecks every other box, which keeps the product choice
                // single, and then shows the newly checked product's price. Unchecking shows an
                // amount of 0.
                if (isChecked) {
                    for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
                        if (mProductsCheckBoxes.get(i) != buttonView) {
                            mProductsCheckBoxes.get(i).setChecked(false);
                        }
                    }
                    if (buttonView.getTag() instanceof OtherPaysProduct) {
                        OtherPaysProduct data = (OtherPaysProduct)buttonView.getTag();
                        // The product whose id equals the baoyueVipPid config value gets the
                        // per-month amount text.
                        boolean isMonth = TextUtils.equals(data.productId, NetConfig.getStringConfig("baoyueVipPid", ""));
                        setPayMoneyTv(data.price, isMonth);
                    }
                } else {
                    setPayMoneyTv(0, false);
                }

                // The pay list depends on the chosen product, so it is rebuilt and its first row
                // checked on every change. The try catches a missing response and only logs it.
                try {
                    initPaysView(cmdGetOtherPays.response.result.pays);
                    if (mPaysCheckBoxes.size() > 0) {
                        //默认选择第一项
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

        // A tap anywhere on the row toggles its box, then rebuilds the pay list the same way the
        // box listener does.
        productContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7338, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7338, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (productCb.isChecked()) {
                    productCb.setChecked(false);
                } else {
                    productCb.setChecked(true);
                }

                try {
                    initPaysView(cmdGetOtherPays.response.result.pays);
                    if (mPaysCheckBoxes.size() > 0) {
                        //默认选择第一项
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
        productNameTv.setText(bean.productName);
        // Price example: a price of 1200 shows ￥12, or ￥12/月 for the baoyueVipPid product.
        if (TextUtils.equals(bean.productId, NetConfig.getStringConfig("baoyueVipPid", ""))) {
            productPriceTv.setText("￥" + bean.price / 100 + "/月");
        } else {
            productPriceTv.setText("￥" + bean.price / 100);
        }
        // A discount of 0 or less hides the text but keeps its space, since it uses INVISIBLE
        // rather than GONE. A discount of 500 shows (省5元).
        if (bean.discount <= 0) {
            productDiscountTv.setVisibility(View.INVISIBLE);
        } else {
            productDiscountTv.setText("(省" + bean.discount / 100 + "元)");
        }
        return productContainer;
    }

    /**
     * Inflates one pay row, with the pay object as its box's tag. It returns null, and adds no
     * box, when the object is null or payName or payType is empty.
     */
    private View getPayView(final OtherPaysPay bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 7356, new Class[]{OtherPaysPay.class}, View.class)) {
            return (View)PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 7356, new Class[]{OtherPaysPay.class}, View.class);
        }
        if (bean == null || TextUtils.isEmpty(bean.payName) || TextUtils.isEmpty(bean.payType)) return null;
        LayoutInflater inflater = LayoutInflater.from(this);
        View paymentContainer = inflater.inflate(R.layout.vip_payment_pay_item, null);
        final IconCheckBox paymentCb = (IconCheckBox)paymentContainer.findViewById(R.id.vip_payment_pay_item_checkbox);
        mPaysCheckBoxes.add(paymentCb);
        TextView payNameTv = (TextView)paymentContainer.findViewById(R.id.vip_payment_pay_item_payname_tv);
        ImageView iconIv = (ImageView)paymentContainer.findViewById(R.id.vip_payment_pay_item_icon_iv);
        paymentCb.setTag(bean);
        paymentCb.setOnCheckedChangedListener(new IconCheckBox.CheckedChangedListener() {
            @Override
            public void checkedChanged(IconCheckBox buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7339, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 7339, new Class[]{IconCheckBox.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Only checking enforces the single choice. Unchecking the current box leaves no
                // pay method selected, and onClick then reports that.
                if (isChecked) {
                    for (int i = 0, size = mPaysCheckBoxes.size(); i < size; i++) {
                        if (mPaysCheckBoxes.get(i) != buttonView) {
                            mPaysCheckBoxes.get(i).setChecked(false);
                        }
                    }

                }
            }
        });
        paymentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7340, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7340, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (paymentCb.isChecked()) {
                    paymentCb.setChecked(false);
                } else {
                    paymentCb.setChecked(true);
                }
            }
        });
        payNameTv.setText(bean.payName);

        // The icon is chosen by payType. Any other type keeps the layout's default image.
        if ("weixinpay".equals(bean.payType)) {
            iconIv.setImageResource(R.drawable.vip_payment_wechat);
        } else if ("alipay".equals(bean.payType)) {
            iconIv.setImageResource(R.drawable.vip_payment_alipay);
        } else if ("yipay".equals(bean.payType)) {
            iconIv.setImageResource(R.drawable.vip_payment_tianyi);
        }
        return paymentContainer;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7357, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7357, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Checks run in this order: rows loaded, a product checked, a pay method checked,
        // non-empty ids, then a logged-in user with loginAccountId above 0. Each failure except
        // the empty ids shows a toast, and each returns before any payment starts.
        if (v.getId() == R.id.vip_payment_ensure_pay_btn) {
            if (mPaysCheckBoxes.size() == 0 || mProductsCheckBoxes.size() == 0) {
                AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "未获取到产品信息");
                return;
            }
            OtherPaysProduct product = null;
            OtherPaysPay pays = null;
            // The last checked box wins, as in initPaysView.
            for (int i = 0, size = mProductsCheckBoxes.size(); i < size; i++) {
                product = mProductsCheckBoxes.get(i).isChecked() ? (OtherPaysProduct)mProductsCheckBoxes.get(i).getTag() : product;
            }
            if (product == null) {
                AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "请选择要订购的产品");
                return;
            }
            for (int i = 0, size = mPaysCheckBoxes.size(); i < size; i++) {
                pays = mPaysCheckBoxes.get(i).isChecked() ? (OtherPaysPay)mPaysCheckBoxes.get(i).getTag() : pays;
            }
            if (pays == null) {
                AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "请选择支付方式");
                return;
            }
            // Empty ids return silently, without a toast.
            if (TextUtils.isEmpty(product.productId) || TextUtils.isEmpty(pays.payType)) {
                return;
            }

            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
            // A user who is not logged in is sent to LoginActivity. isPaying stays unchanged, so
            // the next resume still reloads the lists unless a payment had already started.
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                AppUtils.showToast(this, "您还未登录，请先登录");
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (pays.payType.equals("alipay")) {
                // The Alipay app is required only for the baoyueVipPid product, whose result is
                // read in onNewIntent. Other Alipay products start without this check.
                if (TextUtils.equals(product.productId, NetConfig.getStringConfig("baoyueVipPid", "")) && !AppUtils.isPackageExists(this, "com.eg.android.AlipayGphone")) {
                    AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "请安装支付宝");
                    return;
                }
                // isPaying is set before pay() so that the following onResume leaves the rows
                // alone.
                isPaying = true;
                alipay = new Alipay(this, null, null, product.productId);
                alipay.pay();
            } else if (pays.payType.equals("weixinpay")) {
                // WeChat payments always require the WeChat app to be installed.
                if (!AppUtils.isPackageExists(this, "com.tencent.mm")) {
                    AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "请先安装微信客户端");
                    return;
                }
                isPaying = true;
                wxPay = new WXPay(this, null, null, product.productId);
                wxPay.pay();
            } else if (pays.payType.equals("yipay")) {
                // YiPay has no install check, and its outcome is handled in onActivityResult.
                isPaying = true;
                yzfPay = new YiPay(this, null, null, product.productId);
                yzfPay.pay();
            } else {
                // An unknown payType shows a toast but does not return, so the analytics event
                // below is still sent.
                AppUtils.showToast(IMusicVipPaymentActivity.this.getContext(), "获取产品信息出错");
            }
            // Every path that reaches this line logs the pay name and product id joined by an
            // underscore. For example, payName "A" and productId "p1" give "A_p1".
            CountlyAgent.onEvent(this, "activity_vip_pay", pays.payName + "_" + product.productId);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 7358, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 7358, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // setIntent makes getIntent in getAliAppIntent return this new intent instead of the one
        // that first started the screen.
        setIntent(intent);
        getAliAppIntent();
    }

    /**
     * Reads an Alipay result from the intent's data string, but only when the last Alipay was
     * created for the baoyueVipPid product. The string is split on &, and each part containing
     * trade_status= or out_trade_no= is split on = and its second piece is kept. For example,
     * trade_status=TRADE_SUCCESS&out_trade_no=X gives TRADE_SUCCESS and X. Only TRADE_SUCCESS
     * reports success; any other or missing status reports a failure.
     */
    private void getAliAppIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7359, new Class[0], Void.TYPE);
            return;
        }
        String data = getIntent().getDataString();
        if (data != null) {
            // A part with nothing after = splits into one piece and throws on index 1. The catch
            // only logs, so no result is reported.
            try {
                if (alipay != null && TextUtils.equals(alipay.getProductUd(), NetConfig.getStringConfig("baoyueVipPid", ""))) {
                    String aliPayDate[] = data.split("&");
                    String trade_status = "";
                    String out_trade_no = "";
                    for (int i = 0; i < aliPayDate.length; i++) {
                        if (aliPayDate[i].contains("trade_status=")) {
                            String status[] = aliPayDate[i].split("=");
                            trade_status = status[1];
                        }
                        if (aliPayDate[i].contains("out_trade_no=")) {
                            String status[] = aliPayDate[i].split("=");
                            out_trade_no = status[1];
                        }
                    }
                    if (TextUtils.equals(trade_status, "TRADE_SUCCESS")) {
                        alipay.paySuccess("alipay", out_trade_no);
                    } else {
                        alipay.payError("支付宝支付失败，请稍后重试");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7360, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 7360, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The result code is logged for every result, before the null check.
        Log.i("========", resultCode + "");
        // A null data intent ends here, so even RESULT_OK reports nothing.
        if (data == null) {
            return;
        }
        // RESULT_OK is treated as a YiPay success, using the trade number kept on yzfPay.
        // RESULT_CANCELED shows the result extra as a toast. Any other code is ignored.
        if (resultCode == RESULT_OK) {
            if (yzfPay != null) {
                yzfPay.paySuccess("yipay", yzfPay.outTradeNo);
            }
        } else if (resultCode == RESULT_CANCELED) {
            Bundle b = data.getExtras();
            AppUtils.showToast(this, b.getString("result"));
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7361, new Class[0], Void.TYPE);
            return;
        }
        // The payment objects are dropped, and the listener added in onCreate is removed from
        // UserInfoManager.
        super.onDestroy();
        alipay = null;
        wxPay = null;
        yzfPay = null;
        if (userInfoChangeListener != null) {
            UserInfoManager.getInstance().removeUserInfoChangeListener(userInfoChangeListener);
        }
    }

    /**
     * Runs only after a WXPay for the baoyueVipPid product. It shows progress, waits 2000 ms, then
     * requests the membership flag with CmdQueryMemberPrivilege. A flag of 1 or 2 is stored with
     * setMemberType, the current user info is set again, and the screen closes. Any other flag
     * only closes the progress. wxPay is cleared only in onDestroy, so every later resume queries
     * again.
     */
    private void queryMemberPrivilege() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7362, new Class[0], Void.TYPE);
            return;
        }
        if (wxPay != null && TextUtils.equals(wxPay.getProductUd(), NetConfig.getStringConfig("baoyueVipPid", ""))) {
            showPregress("数据加载中,请稍等...", true);
            // new Handler() binds to the calling thread's looper. onResume runs on the main
            // thread, so the delayed request is started there.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7343, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7343, new Class[0], Void.TYPE);
                        return;
                    }
                    CmdQueryMemberPrivilege cmdQueryMemberPrivilege = new CmdQueryMemberPrivilege();
                    NetworkManager.getInstance().connector(getContext(), cmdQueryMemberPrivilege, new QuietHandler(getContext()) {
                        @Override
                        public void networkEnd(Object modelResult) {
                            if (PatchProxy.isSupport(new Object[]{modelResult}, this, changeQuickRedirect, false, 7341, new Class[]{Object.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{modelResult}, this, changeQuickRedirect, false, 7341, new Class[]{Object.class}, Void.TYPE);
                                return;
                            }
                            closePregress();
                            if (modelResult instanceof CmdQueryMemberPrivilege) {
                                CmdQueryMemberPrivilege msg = (CmdQueryMemberPrivilege)modelResult;
                                int memberFlagLocal = msg.response.memberFlag;
                                if (memberFlagLocal == 2 || memberFlagLocal == 1) {

                                    UserInfoManager.getInstance().setMemberType(memberFlagLocal);
                                    // Hands the same UserInfo object back to setUserInfo after the
                                    // member type has been updated.
                                    UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
                                    IMusicVipPaymentActivity.this.finish();
                                }
                            }

                        }

                        @Override
                        public void networkError(Object tag, String error, String message) {
                            if (PatchProxy.isSupport(new Object[]{tag, error, message}, this, changeQuickRedirect, false, 7342, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{tag, error, message}, this, changeQuickRedirect, false, 7342, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                return;
                            }
                            super.networkError(tag, error, message);
                            // A failed query closes the progress and shows the message. The screen
                            // stays open, and the next resume queries again.
                            closePregress();
                            AppUtils.showToast(context, message);
                        }
                    });
                }

            }, 2000);
        }
    }

    /**
     * Closes the screen on any user info change, but only when the itingVip config is 1 and the
     * screen is not already finishing. With the default of 0 it does nothing. Exceptions are only
     * logged.
     */
    private UserInfoManager.OnUserInfoChangeListener userInfoChangeListener = new UserInfoManager.OnUserInfoChangeListener() {
        @Override
        public void change(UserInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 7344, new Class[]{UserInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 7344, new Class[]{UserInfo.class}, Void.TYPE);
                return;
            }
            try {
                if (1 == NetConfig.getIntConfig("itingVip", 0) && IMusicVipPaymentActivity.this != null && !IMusicVipPaymentActivity.this.isFinishing()) {
                    IMusicVipPaymentActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
