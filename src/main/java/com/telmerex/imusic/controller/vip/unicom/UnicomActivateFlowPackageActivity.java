/*
 * Runs one screen that either activates or unsubscribes a carrier flow package for a phone number
 * checked with an SMS verification code, picked by the "type" extra of the launching Intent.
 * onCreate builds and styles the views in initView and then wires clicks, the resend countdown and
 * an SMS receiver in initEvent. A click on the main button validates the number and code and sends
 * them as "verifyCode" and "callNumber" through UnicomFlowFreeNetworkManager. Each reply arrives
 * on a Handler as what 1 (a Cmd object) or 2 (a String message). An activation result is saved by
 * finishActivity, and a successful unsubscribe sets "unSubFlag" before closing.
 */
package com.telmerex.imusic.controller.vip.unicom;

import android.app.Activity;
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

import com.telmerex.globalLibrary.util.PhoneUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.vip.unicom.until.SmsReciver;
import com.telmerex.imusic.controller.vip.unicom.until.Timer;
import com.telmerex.imusic.controller.vip.unicom.until.UnicomFlowFreeNetworkManager;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.crbt.CmdSendVerifyCode;
import com.telmerex.net.imusic.crbt.CmdUnicomProdUnSubscribe;
import com.telmerex.net.imusic.crbt.CmdUpdateUnicomInfo;
import com.telmerex.net.util.IMProxyUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Each method first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect for its method id; if so, the call is forwarded there and the body below is
 * skipped.
 */
public class UnicomActivateFlowPackageActivity extends ProgressBaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button btnOpenAtOnce;
    private EditText etInputPhoneNum;
    private EditText etInputVerifyCode;
    private TextView tvSendVerifyCode;
    /**
     * Countdown on the send-code view; it is started before each code request and cancelled when
     * that request fails.
     */
    private Timer timer;
    /**
     * Kept as a field so onDestroy can unregister the same instance that initEvent registered.
     */
    private SmsReciver smsReceiver;
    private IntentFilter filter;
    private TextView tvDescription;
    /**
     * Either the default "立即激活" (activate) or a value from the Intent; onClick routes every value
     * other than "立即激活" to unSubscribe.
     */
    private String type;
    /**
     * Cached here because initView retitles the bar for the unsubscribe mode, so initTitleBar must
     * have run before initView.
     */
    private TitleBar titleBar;

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false, 7402, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false, 7402, new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        titleBar.setTitle("在线激活流量包");
        this.titleBar = titleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7403, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7403, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // setContentView must come before initView, whose findViewById calls return null without
        // the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unicom_activate_free_flow);
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7404, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Null when initEvent never ran, such as when onCreate stopped early, and unregistering an
        // unregistered receiver would throw.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7405, new Class[0], Void.TYPE);
            return;
        }
        btnOpenAtOnce = (Button) findViewById(R.id.btn_activate_at_once);

        // Normal and darker primary-color backgrounds are combined into one selector so the button
        // follows the current skin instead of a fixed layout color.
        GradientDrawable gradientDrawable = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), 5.0f);
        GradientDrawable gradientDrawablefocus = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(), 5.0f);
        StateListDrawable stateListDrawable = SkinManager.getInstance().getSelector(gradientDrawable, gradientDrawablefocus);
        btnOpenAtOnce.setBackgroundDrawable(stateListDrawable);
        tvSendVerifyCode = (TextView) findViewById(R.id.tv_send_verify_code);


        // Any failure while skinning the send-code view is only printed, so the view keeps its
        // layout styling and the rest of initView still runs.
        try {
            // ColorStateList uses the first state set that matches, so pressed wins over focused,
            // and the empty set must stay last as the fallback.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},//设置pressed状态
                    new int[]{android.R.attr.state_focused},//设置focused状态
                    new int[0],//设置默认状态
            };

            // Colors line up with states by index: white text while pressed or focused, primary
            // color otherwise.
            int[] colors = new int[]{
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white),
                    Colorful.getThemeDelegate().getPrimaryColor().getColorRes()

            };

            ColorStateList colorStateList = new ColorStateList(states, colors);
            // The view must be focusable and clickable for the pressed and focused entries in the
            // color list and selector to take effect.
            tvSendVerifyCode.setFocusable(true);
            tvSendVerifyCode.setClickable(true);
            tvSendVerifyCode.setTextColor(colorStateList);

            GradientDrawable gradientDrawableTextView = SkinManager.getInstance().getDrawable(1, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),
                    getResources().getColor(R.color.transparent), 5.0f);
            GradientDrawable gradientDrawableTextViewfocus = SkinManager.getInstance().getDrawable(0, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(),
                    5.0f);
            StateListDrawable stateListDrawableTextView = SkinManager.getInstance().getSelector(gradientDrawableTextView, gradientDrawableTextViewfocus);
            tvSendVerifyCode.setBackgroundDrawable(stateListDrawableTextView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        tvDescription = (TextView) findViewById(R.id.tv_description);
        etInputPhoneNum = (EditText) findViewById(R.id.et_input_phone_num);
        etInputVerifyCode = (EditText) findViewById(R.id.et_input_verify_code);
        // Requires extras on the launching Intent; a missing "type" key falls back to activation
        // mode.
        type = getIntent().getExtras().getString("type", "立即激活");
        // Only the unsubscribe mode changes the texts; activation keeps the layout's own button
        // label and the title from initTitleBar.
        if ("立即退订".equals(type)) {
            btnOpenAtOnce.setText("立即退订");
            titleBar.setTitle("在线退订流量包");
            tvDescription.setText("退订服务当月申请、次月失效，退订当月本服务仍然生效。");
        }
    }

    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7406, new Class[0], Void.TYPE);
            return;
        }
        btnOpenAtOnce.setOnClickListener(this);
        // Built with 60000 and 1000 ms values plus the send-code view, which it drives while
        // counting down.
        timer = new Timer(60000L, 1000L, tvSendVerifyCode);
        tvSendVerifyCode.setOnClickListener(this);
        smsReceiver = new SmsReciver(etInputVerifyCode);
        // Listens for the platform's SMS-received broadcast so SmsReciver can work with the code
        // input field.
        filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 7407, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 7407, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i = v.getId();

        // Clicks are told apart by view id, since one listener serves both the main button and the
        // send-code text.
        if (i == R.id.btn_activate_at_once) {
            if ("立即激活".equals(type)) {
                activateAtOnce();
            } else {
                unSubscribe();
            }


        } else if (i == R.id.tv_send_verify_code) {
            sendVerifyCodeMessage();

        }
    }

    private void activateAtOnce() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7408, new Class[0], Void.TYPE);
            return;
        }
        // Three checks run in order and stop at the first failure: empty number, a length other
        // than 11 after trimming, then an empty code.
        String phoneNum = etInputPhoneNum.getText().toString().trim();
        String verifyCode = etInputVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            AppUtils.showToast(this, "请输入手机号码");
            return;
        }
        // Only the length is checked, so any 11 characters pass, for example "1380000000a".
        if (phoneNum.length() != 11) {
            AppUtils.showToast(this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast(this, "请输入验证码");
            return;
        }
        // The returned key is captured by the Handler below, which closes this progress dialog
        // whatever the reply.
        final String progressDialog = DialogManager.showProgressDialog(this, "正在加载中...", null);
        Map<String, String> map = new HashMap<>();
        map.put("verifyCode", etInputVerifyCode.getText().toString().trim());
        map.put("callNumber", etInputPhoneNum.getText().toString().trim());
        // new Handler() binds to the looper of the thread that creates it, here the UI thread of
        // this click, so handleMessage may touch views and show toasts.
        UnicomFlowFreeNetworkManager.updateUnicomFlowFreeInfo(this, map, new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void handleMessage(Message msg) {
            	if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7398, new Class[]{Message.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7398, new Class[]{Message.class}, Void.TYPE);
					return;
				}
                super.handleMessage(msg);
                DialogManager.closeDialog(progressDialog);
                switch (msg.what) {
                    case 1:
                        // what 1 carries the finished command; its resInfo text is always shown,
                        // and the screen closes only when it holds one of two known phrases.
                        if (msg.obj instanceof CmdUpdateUnicomInfo) {
                            CmdUpdateUnicomInfo cmd = (CmdUpdateUnicomInfo) msg.obj;
                            AppUtils.showToast(UnicomActivateFlowPackageActivity.this, ((CmdUpdateUnicomInfo.Response) cmd.response).resInfo);
                            // "本手机卡未开通免流量服务" (service not opened on this card) finishes with flag
                            // "0", and "免流量服务已激活" (already active) with flag "1"; any other text
                            // leaves the screen open so the user can retry.
                            if (((CmdUpdateUnicomInfo.Response) cmd.response).resInfo.contains("本手机卡未开通免流量服务")) {
                                finishActivity("0");
                            } else if (((CmdUpdateUnicomInfo.Response) cmd.response).resInfo.contains("免流量服务已激活")) {
                                finishActivity("1");
                            }
                        }
                        DialogManager.closeDialog(progressDialog);
                        break;
                    case 2:
                        // what 2 carries a String error text; the screen still finishes with flag
                        // "0", and the toast is shown after finish with the Activity as its
                        // context.
                        String desc = (String) msg.obj;
                        DialogManager.closeDialog(progressDialog);
                        finishActivity("0");                    
                        AppUtils.showToast(UnicomActivateFlowPackageActivity.this, desc);
                        break;
                }
            }
        });
    }

    private void unSubscribe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7409, new Class[0], Void.TYPE);
            return;
        }

        String phoneNum = etInputPhoneNum.getText().toString().trim();
        String verifyCode = etInputVerifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            AppUtils.showToast(this, "请输入手机号码");
            return;
        }
        if (phoneNum.length() != 11) {
            AppUtils.showToast(this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            AppUtils.showToast(this, "请输入验证码");
            return;
        }
        // A confirmation dialog must be accepted before any unsubscribe request is sent, after the
        // same input checks as activation.
        LinearLayout dialogBody = new LinearLayout(this);
        dialogBody.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, not dp, so the gaps change with screen density.
        textParams.setMargins(20, 20, 20, 20);
        textParams.gravity = Gravity.CENTER_HORIZONTAL;
        TextView questionText = new TextView(this);
        dialogBody.addView(questionText);
        questionText.setText("是否确认退订爱听畅听流量包？");
        // Text size is given in dip, so 13.333333 scales with density like the rest of the layout.
        questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.333333f);
        questionText.setTextColor(getResources().getColor(R.color.v6_gray_color));
        questionText.setGravity(Gravity.CENTER_HORIZONTAL);

        questionText.setLayoutParams(textParams);
        // Both TextViews share one LayoutParams object, so any change made to it here affects the
        // question text as well.
        textParams.setMargins(20, 20, 20, 20);
        TextView noteText = new TextView(this);
        dialogBody.addView(noteText);
        noteText.setText("(退订后当月仍可使用服务，次月将生效)");
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.333333f);
        noteText.setTextColor(getResources().getColor(R.color.v6_gray_color));
        noteText.setLayoutParams(textParams);


        DialogManager.showDialog(this, "提示", dialogBody, "确定", new DialogManager.IClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean click(Dialog dialog, View view) {
                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 7400, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
					return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 7400, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
				}

                // Runs only when "确定" (confirm) is tapped; the number and code are read again from
                // the fields at that moment.
                final String progressDialog = DialogManager.showProgressDialog(getContext(), "正在加载中...", null);
                Map<String, String> map = new HashMap<>();
                map.put("verifyCode", etInputVerifyCode.getText().toString().trim());
                map.put("callNumber", etInputPhoneNum.getText().toString().trim());
                UnicomFlowFreeNetworkManager.unsubscribeUnicomFlowFree(UnicomActivateFlowPackageActivity.this, map, new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void handleMessage(Message msg) {
                    	if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7399, new Class[]{Message.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7399, new Class[]{Message.class}, Void.TYPE);
							return;
						}
                        super.handleMessage(msg);
                        DialogManager.closeDialog(progressDialog);
                        switch (msg.what) {
                            case 1:
                                if (msg.obj instanceof CmdUnicomProdUnSubscribe) {
                                    CmdUnicomProdUnSubscribe cmd = (CmdUnicomProdUnSubscribe) msg.obj;
                                    AppUtils.showToast(UnicomActivateFlowPackageActivity.this, ((CmdUnicomProdUnSubscribe.Response) cmd.response).resInfo);
                                    // Both "退订成功" (unsubscribed) and "你已经退订过了" (already
                                    // unsubscribed) count as success; any other resInfo is only
                                    // shown and the screen stays open.
                                    if ("退订成功".equals(((CmdUnicomProdUnSubscribe.Response) cmd.response).resInfo)
                                            || "你已经退订过了".equals(((CmdUnicomProdUnSubscribe.Response) cmd.response).resInfo)) {
                                        //退订成功
                                        NetConfig.setConfig("unSubFlag", "1", true);
                                        // Closes without setResult, unlike finishActivity, so a
                                        // caller waiting for a result gets the default result
                                        // code.
                                        UnicomActivateFlowPackageActivity.this.finish();

                                    }
                                }
                                DialogManager.closeDialog(progressDialog);
                                break;
                            // what 2 is a failure whose String text is shown, leaving the screen
                            // open for another try.
                            case 2:
                                String desc = (String) msg.obj;
                                DialogManager.closeDialog(progressDialog);
                                AppUtils.showToast(UnicomActivateFlowPackageActivity.this, desc);
                                break;
                        }
                    }
                });
                // Returns true in every path; the cancel button "取消" is passed with a null
                // listener.
                return true;
            }
        }, "取消", null, null);
    }

    /**
     * flag is "1" when activation is confirmed and "0" otherwise; it is stored as "subFlag" before
     * the Activity closes.
     */
    private void finishActivity(String flag) {
        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, 7410, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, 7410, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent();
        NetConfig.setConfig("subFlag",flag, true);
        // The proxy user is reset after subFlag is saved, so the reset already sees the new
        // activation state.
        IMProxyUtil.getInstance().resetProxyUser();
        // Storing the current SIM's IMSI under "uncom_imsi" ties the saved flag to this SIM card.
        UnicomFlowFreeNetworkManager.setConfig(this, "uncom_imsi", PhoneUtil.getInstance(this).getIMSI(), true);
        // The result Intent carries no extras, so callers can only read RESULT_OK and must look up
        // the stored flags themselves.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void sendVerifyCodeMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7411, new Class[0], Void.TYPE);
            return;
        }
        // Only emptiness is checked here, on the untrimmed text, so a space-only entry passes;
        // unlike the submit paths, no length check is made.
        if (TextUtils.isEmpty(etInputPhoneNum.getText().toString())) {
            AppUtils.showToast(this, "您输入的手机号码格式不正确!");
        } else {
            // The countdown starts before the request is sent, so repeated taps are held off while
            // the request is pending.
            timer.start();
            Map<String, String> map = new HashMap<>();
            map.put("callNumber", etInputPhoneNum.getText().toString().trim());
            UnicomFlowFreeNetworkManager.sendVerifyCode(this, map, new Handler() {
            	public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void handleMessage(Message msg) {
                	if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 7401, new Class[]{Message.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 7401, new Class[]{Message.class}, Void.TYPE);
						return;
					}
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1:
                            // Success only shows a toast; the code itself comes by SMS and is
                            // typed in by the user or handled by the SMS receiver.
                            if (msg.obj instanceof CmdSendVerifyCode) {
                                AppUtils.showToast(UnicomActivateFlowPackageActivity.this, "发送验证码成功");
                            }
                            break;
                        case 2:
                            String desc = (String) msg.obj;
                            // A failed send stops the countdown and makes the view clickable again
                            // as "重新发送" (resend), so the user need not wait out the full 60
                            // seconds.
                            timer.cancel();
                            tvSendVerifyCode.setText("重新发送");
                            tvSendVerifyCode.setClickable(true);

                            AppUtils.showToast(UnicomActivateFlowPackageActivity.this, desc);
                            break;
                    }
                }
            });
        }
    }

}
