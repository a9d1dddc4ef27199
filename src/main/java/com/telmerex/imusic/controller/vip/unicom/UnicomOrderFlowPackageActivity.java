/*
 * Lets the user order a monthly traffic package in three steps: enter a phone number, request an
 * SMS verification code, then confirm in a dialog. The send-code view and the open button both go
 * through onClick. Sending starts the shared timer and calls the network manager. Subscribing
 * checks the inputs, shows a confirm dialog, and sends the request only after the user confirms.
 * Each reply arrives as a Handler message: what 1 carries a command object and what 2 an error
 * string. A successful or repeated order saves flags and closes the page with RESULT_OK, and
 * onDestroy releases the SMS receiver and timer that initEvent set up.
 */
package com.telmerex.imusic.controller.vip.unicom;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.vip.unicom.until.SmsReciver;
import com.telmerex.imusic.controller.vip.unicom.until.Timer;
import com.telmerex.imusic.controller.vip.unicom.until.UnicomFlowFreeNetworkManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.crbt.CmdSendVerifyCode;
import com.telmerex.net.imusic.crbt.CmdUnicomProdSubscribe;
import com.telmerex.net.util.IMProxyUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 订购联通流量包
 */
public class UnicomOrderFlowPackageActivity extends ProgressBaseActivity implements View.OnClickListener {

    /**
     * Read by the PatchProxy guard at the top of each method of this class, not by the anonymous
     * classes, which declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TitleBar titleBar;
    private TextView tvSendVerifyCode;
    private Button btnOpenAtOnce;
    private EditText etInputPhoneNum;
    private EditText etInputVerifyCode;
    /**
     * Created and registered in initEvent and unregistered in onDestroy; subscribeFlowFree
     * compares the code it captured with the typed one.
     */
    private SmsReciver smsReceiver;
    private IntentFilter filter;
    /**
     * Built in initEvent; started on each send-code request, and cancelled when sending fails and
     * in onDestroy.
     */
    private Timer timer;


    @Override
    public void initTitleBar(TitleBar titleBar) {
        // When PatchProxy reports a replacement for this method, accessDispatch runs it and the
        // early return skips the body; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7429, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7429, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("爱听畅听流量包");
        this.titleBar = titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7430, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7430, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById only finds views in the
        // content view.
        setContentView(R.layout.activity_unicom_order_free_flow);
        // initView must run before initEvent, which hands tvSendVerifyCode to the timer and
        // etInputVerifyCode to the SMS receiver.
        initView();
        initEvent();
        // Logs one page-view event to the analytics agent per creation.
        CountlyAgent.onEvent(getContext(), "page_unicom");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7431, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7431, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Both fields stay null if initEvent never ran, so each is checked before release;
        // unregistering pairs with the registerReceiver call in initEvent.
        if (smsReceiver != null)
            this.unregisterReceiver(smsReceiver);
        if (timer != null)
            timer.cancel();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7432, new Class[0], Void.TYPE);
            return;
        }
        btnOpenAtOnce = (Button) findViewById(R.id.btn_activate_at_once);
        // Normal and pressed backgrounds use the theme's primary colour and its dark variant, and
        // the selector swaps between them while the button is pressed.
        GradientDrawable drawableNormal = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5.0F);
        GradientDrawable drawablePressed = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5.0F);
        StateListDrawable stateListDrawable = SkinManager.getInstance().getSelector(drawableNormal, drawablePressed);
        btnOpenAtOnce.setBackgroundDrawable(stateListDrawable);
        tvSendVerifyCode = (TextView) findViewById(R.id.tv_send_verify_code);
        try {
            // ColorStateList uses the first entry whose states match, so the empty default array
            // must stay last or it would hide the pressed and focused entries.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{android.R.attr.state_focused}, // focused
                    new int[]{} // default
            };
            // Colours line up with the states by index: white when pressed or focused, the primary
            // theme colour otherwise.
            int[] colors = new int[]{
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white),
                    Colorful.getThemeDelegate().getPrimaryColor().getColorRes()
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);

            // The view must be focusable for the focused entry above to take effect.
            tvSendVerifyCode.setFocusable(true);
            tvSendVerifyCode.setClickable(true);
            tvSendVerifyCode.setTextColor(colorStateList);

            // The idle background comes from a different helper overload, with an extra
            // transparent colour argument, than the pressed one.
            GradientDrawable sendCodeNormal = SkinManager.getInstance().getDrawable(1, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.transparent), 5.0F);
            GradientDrawable sendCodePressed = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5.0F);
            StateListDrawable sendCodeSelector = SkinManager.getInstance().getSelector(sendCodeNormal, sendCodePressed);
            tvSendVerifyCode.setBackgroundDrawable(sendCodeSelector);
        } catch (Exception e) {
            // A failure while styling is only logged; the view keeps its layout styling, and the
            // input fields below are still looked up.
            e.printStackTrace();
        }
        etInputPhoneNum = (EditText) findViewById(R.id.et_input_phone_num);
        etInputVerifyCode = (EditText) findViewById(R.id.et_input_verify_code);
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7433, new Class[0], Void.TYPE);
            return;
        }
        // The timer gets a span of 60 * 1000 = 60,000 ms, a step of 1,000 ms, and the send-code
        // view it acts on.
        timer = new Timer(60 * 1000L, 1000L, tvSendVerifyCode);
        tvSendVerifyCode.setOnClickListener(this);
        btnOpenAtOnce.setOnClickListener(this);
        smsReceiver = new SmsReciver(etInputVerifyCode);
        // This is the platform broadcast action for incoming SMS; the receiver holds the code
        // input field.
        filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        this.registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7434, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7434, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both clickable views share this listener, so the view id picks the action; other ids are
        // ignored.
        int id = v.getId();
        if (id == R.id.btn_activate_at_once) {
            //立即开通
            CountlyAgent.onEvent(getContext(), "activity_unicom_open");
            subscribeFlowFree();
        } else if (id == R.id.tv_send_verify_code) {
            //发送验证码
            sendVerifyCodeMessage();
        }
    }

    /**
     * 订购联通免流产品
     */
    private void subscribeFlowFree() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7435, new Class[0], Void.TYPE);
            return;
        }
        // Final so the confirm listener can fill it later; it stays empty until the user confirms.
        final Map<String, String> param = new HashMap();
        String phoneNum = etInputPhoneNum.getText().toString().trim();
        String verifyCode = etInputVerifyCode.getText().toString().trim();
        // Code captured by the SMS receiver, if one has arrived.
        String inputCode = smsReceiver.getVerifycode();
        if (TextUtils.isEmpty(phoneNum)) {
            AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "请输入手机号码");
            return;
        }else if (phoneNum.length()!=11){
            AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "请输入验证码");
            return;
        }
        // The comparison runs only when the receiver captured a code; with none captured, any
        // non-empty typed code passes.
        if (!TextUtils.isEmpty(inputCode)) {
            if (!inputCode.equals(verifyCode)) {
                AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "验证码不正确，请重新输入");
                return;
            }
        }

        // Builds the confirmation body in code: a vertical layout with a question line and a price
        // line.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // One LayoutParams object, with 20-pixel margins on every side and horizontal centring, is
        // shared by both text views.
        LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsTop.setMargins(20,20,20,20);
        paramsTop.gravity = Gravity.CENTER_HORIZONTAL;
        TextView top = new TextView(this);
        layout.addView(top);
        top.setText("是否确认开通爱听畅听流量包?");
        // 40 / 3 gives about 13.33 dip, the same size as the price line below.
        top.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0f / 3);
        top.setTextColor(getResources().getColor(R.color.v6_gray_color));
        top.setGravity(Gravity.CENTER_HORIZONTAL);
        top.setLayoutParams(paramsTop);
        paramsTop.setMargins(20,20,20,20);

        TextView center = new TextView(this);
        layout.addView(center);
        center.setText("(9元/月)");
        center.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40.0f / 3);
        center.setTextColor(getResources().getColor(R.color.v6_gray_color));
        // center reuses paramsTop, so it gets the same margins and horizontal centring as top.
        center.setLayoutParams(paramsTop);

        // Runs when the confirm button is pressed; the cancel button is given no listener.
        DialogManager.IClickListener clickListener = new DialogManager.IClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean click(Dialog dialog, View v) {
                if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, false, 7427, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, false, 7427, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                }
                CountlyAgent.onEvent(getContext(), "activity_unicom_open_define");
                // Key of the progress dialog, which closeDialog uses once a reply arrives.
                final String progressDialog = DialogManager.showProgressDialog(getContext(), "正在加载中...", null);
                // The fields are read again at confirm time, so any edits made while the dialog
                // was open are sent, not the values checked above.
                param.put("verifyCode", etInputVerifyCode.getText().toString().trim());
                param.put("callNumber", etInputPhoneNum.getText().toString().trim());
                // new Handler() binds to the looper of the thread that creates it, here the UI
                // thread handling the click, so handleMessage may touch views and show toasts.
                UnicomFlowFreeNetworkManager.subscribeUnicomFlowFree(UnicomOrderFlowPackageActivity.this, param, new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleMessage(android.os.Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7426, new Class[]{android.os.Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7426, new Class[]{android.os.Message.class}, Void.TYPE);
                            return;
                        }
                        super.handleMessage(msg);
                        // Closed first for every message, including what values other than 1 and
                        // 2, which do nothing more.
                        DialogManager.closeDialog(progressDialog);
                        switch (msg.what) {
                            case 1:
                                CountlyAgent.onEvent(getContext(), "activity_unicom_open_ok", "成功");
                                if (msg.obj instanceof CmdUnicomProdSubscribe) {
                                    CmdUnicomProdSubscribe cmdUnicomProdSubscribe = (CmdUnicomProdSubscribe) msg.obj;
                                    // A success reply or an already-subscribed reply both count as
                                    // done and close the page; the server text is shown as a toast
                                    // in these cases and for any other reply too.
                                    if (((CmdUnicomProdSubscribe.Response) cmdUnicomProdSubscribe.response).resInfo.contains("订购成功") || ((CmdUnicomProdSubscribe.Response) cmdUnicomProdSubscribe.response).resInfo.contains("已定购过了本产品")) {
                                        finishActivity("1");
                                    }
                                    AppUtils.showToast(UnicomOrderFlowPackageActivity.this, ((CmdUnicomProdSubscribe.Response) cmdUnicomProdSubscribe.response).resInfo);
                                }
                                DialogManager.closeDialog(progressDialog);
                                break;
                            case 2:
                                // The failure path carries a plain message string, which is shown
                                // to the user and logged as the event value.
                                String message = (String) msg.obj;
                                AppUtils.showToast(UnicomOrderFlowPackageActivity.this, message);
                                DialogManager.closeDialog(progressDialog);
                                CountlyAgent.onEvent(getContext(), "activity_unicom_open_ok", message);
                                break;
                        }
                    }
                });
                return true;
            }
        };
        // Arguments are the title, the custom body, the confirm label with its listener, then the
        // cancel label with no listener.
        DialogManager.showDialog(UnicomOrderFlowPackageActivity.this, "提示", layout, "确定", clickListener, "取消", null, null);
    }

    /**
     * 发送验证码短信请求
     */
    private void sendVerifyCodeMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], Void.TYPE);
            return;
        }
        // Only the raw text's emptiness is checked here; the 11-character rule applies only when
        // subscribing.
        if (TextUtils.isEmpty(etInputPhoneNum.getText().toString())) {
            AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "您输入的手机号码格式不正确!");
            return;
        }
        // The timer starts before the request goes out, so it runs while the reply is pending.
        timer.start();
        Map<String, String> param = new HashMap();
        param.put("callNumber", etInputPhoneNum.getText().toString().trim());
        UnicomFlowFreeNetworkManager.sendVerifyCode(UnicomOrderFlowPackageActivity.this,
                param, new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(android.os.Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7428, new Class[]{android.os.Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7428, new Class[]{android.os.Message.class}, Void.TYPE);
                    return;
                }
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // The success toast shows only when the payload is a CmdSendVerifyCode;
                        // other what 1 payloads are silent.
                        if (msg.obj instanceof CmdSendVerifyCode) {
                            AppUtils.showToast(UnicomOrderFlowPackageActivity.this, "发送验证码成功");
                        }
                        break;
                    case 2:
                        String message = (String) msg.obj;
                        // On failure the timer is stopped, and the view is relabelled "resend" and
                        // made clickable so the user can retry at once.
                        timer.cancel();
                        tvSendVerifyCode.setText("重新发送");
                        tvSendVerifyCode.setClickable(true);
                        AppUtils.showToast(UnicomOrderFlowPackageActivity.this, message);
                        break;
                }
            }
        });
    }

    /**
     * 关闭页面
     */
    private void finishActivity(String flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 7437, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 7437, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        // The two flags saved through NetConfig always differ: flag "1" stores unSubFlag "0", and
        // any other flag stores "1"; this class only ever passes "1".
        NetConfig.setConfig("subFlag", flag, true);
        if ("1".equals(flag)) {
            NetConfig.setConfig("unSubFlag", "0", true);
        } else {
            NetConfig.setConfig("unSubFlag", "1", true);
        }
        // Runs after both flags are saved and before the page closes.
        IMProxyUtil.getInstance().resetProxyUser();
        // The result Intent carries no extras, so the caller learns only RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }
}
