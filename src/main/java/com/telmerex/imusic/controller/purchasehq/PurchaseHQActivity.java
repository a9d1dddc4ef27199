/*
 * Shows one membership product with up to two price options and lets the user subscribe to it.
 * onCreate binds the views, builds uiHandler, asks PurchaseHQManager for the product info and
 * registers an SMS receiver; uiHandler then fills the page from the reply or shows a server
 * dialog. A purchase click calls subscribeProduct, whose callback URL picks one of three paths: an
 * SMS-code dialog that sends CmdGetSmsVerifycodeSsoemp and then CmdCcgSubscribeSsoemp, an
 * EMPHelper payment whose outcome arrives in payHandler, or a plain JSON result. The mobile,
 * feeId, productId, smsNumber and smsFormat fields are set in that callback and read later by the
 * dialog listeners, payHandler and the SMS receiver; each success path in this class ends in
 * onSubscribeSuccess.
 */
package com.telmerex.imusic.controller.purchasehq;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ffcs.inapppaylib.EMPHelper;
import com.ffcs.inapppaylib.bean.response.BaseResponse;
import com.ffcs.inapppaylib.util.DeviceUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCcgSubscribeSsoemp;
import com.telmerex.net.imusic.CmdGetSmsVerifycodeSsoemp;
import com.telmerex.net.imusic.CmdSubscribeProductFeedback;
import com.telmerex.net.imusic.CmdSubscribeProductInfo;
import com.telmerex.net.imusic.element.DialogElement;
import com.telmerex.net.imusic.element.Product;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 会员支付对于 界面
 */
public class PurchaseHQActivity extends ProgressBaseActivity implements
		OnClickListener {

	/**
	 * Received in initTitleBar; uiHandler writes the product name into it, so it has to be set
	 * before the product reply is handled.
	 */
	private TitleBar titleBar;
	private TextView descText;
	private TextView infoText;
	private TextView priceText;
	private TextView priceTypeText;
	private TextView freeFlowrateText;
	/**
	 * Row for the second price option, made visible only when priceInfo has more than one entry.
	 */
	private View priceLayout1;
	private TextView price2Text;
	private TextView priceType2Text;
	private TextView freeFlowrate2Text;
	/**
	 * Whole price area, hidden once the product counts as subscribed and replaced by memberButton;
	 * package-private so the handler classes in this package can toggle it.
	 */
	View priceLayout;
	private ImageView bannerImage;
	/**
	 * Product from the last info reply; null until it arrives, which is why onClick and
	 * subscribeProduct check it before use.
	 */
	private Product product;
	/** Purchase button */
	Button purchaseButton, purchaseButton2,// 开通
			memberButton, timerButton;// 已开通
	/**
	 * initData registers this activity as its click listener.
	 */
	private Button purchaseButton3;
	/**
	 * Code field of the SMS-code dialog built most recently; null until the first ssoapi dialog
	 * exists, and SmsRecevier and MyCountTimer skip their work while it is null.
	 */
	private EditText smsCodeEdit;
	/**
	 * Confirm button of that dialog; the code field's editor listener clicks it on Enter.
	 */
	private Button dialogOkButton;

	/**
	 * Created in initHandler on the main thread, so its messages and posted Runnables run where
	 * views may be touched; the countdown task also posts its updates through it.
	 */
	android.os.Handler uiHandler;

	/**
	 * Key of a progress dialog that VerifyCodeHandler closes when its reply comes back.
	 */
	String progressDialogKey = "";
	/**
	 * Set to true by VerifyCodeHandler after a verification SMS was sent.
	 */
	public boolean isEMP = false;
	/** 倒计时控制 */
	private Timer countdownTimer;
	private TimerTask countdownTask;
	/**
	 * Seconds counted by countdownTask; incremented on the Timer thread, read in the Runnable
	 * posted to the main thread, and reset to 0 by stopCountdown.
	 */
	private int elapsedSeconds = 0;

	private String sourceType = null;

	/**
	 * Intent extra key for the entry source; subscribeProduct reads it again and sends "Other"
	 * when it is absent.
	 */
	public static final String SOURCE = "source_type";
	/**
	 * Dialog keys that SubscribeResultHandler closes after a subscribe reply.
	 */
	String subscribeDialogKey = "";
	String dialogKey = "";

	/**
	 * Registered in onCreate and unregistered in onDestroy, so both calls stay paired over the
	 * activity's life.
	 */
	private SmsRecevier smsReceiver;
	private IntentFilter smsFilter;

	// 初始化标题
	@Override
	public void initTitleBar(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	/**
	 * SubscribeResultHandler hides the soft keyboard from this field's window after a successful
	 * subscribe.
	 */
	EditText sendEdit;

	/** 验证码倒计时 */
	private MyCountTimer smsCountTimer;

	/**
	 * Order matters: initView and initHandler run before loadProductInfo so the handler and the
	 * views it writes exist when the reply arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayy_purchasehq_main);
		appContext = this;

		initView();// 初始化界面
		initHandler();

		// The source_type extra wins; the plain "source" extra is only a fallback, and sourceType
		// stays null when neither is present.
		sourceType = getIntent().getStringExtra(SOURCE);
		if (sourceType == null) {
			sourceType = getIntent().getStringExtra("source");
		}
		initData();// 初始化数据
		loadProductInfo();// 加载数据

		// The receiver listens for incoming SMS so a verification code can be filled into the open
		// dialog automatically.
		smsReceiver = new SmsRecevier();
		smsFilter = new IntentFilter(SmsRecevier.ACTION);
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * priceId defaults to the first price's id, or 0 when there is no price list. purchaseBtn2
	 * switches to the second price and does nothing when fewer than two exist; only purchaseBtn
	 * checks the network first. Example: price ids [11, 12] make purchaseBtn subscribe 11 and
	 * purchaseBtn2 subscribe 12.
	 */
	@Override
	public void onClick(View view) {
		int priceId = 0;
		if (product != null && product.priceInfo != null
				&& product.priceInfo.size() > 0) {
			priceId = product.priceInfo.get(0).priceId;
		}
		if (view.getId() == R.id.purchaseBtn2) {

			if (product != null && product.priceInfo != null
					&& product.priceInfo.size() > 1) {
				priceId = product.priceInfo.get(1).priceId;
				subscribeProduct(priceId);
			}
		} else if (view.getId() == R.id.purchaseBtn) {

			if (product != null && product.priceInfo != null
					&& product.priceInfo.size() > 0) {
				if (!NetworkUtil.isNetworkConnectivity(this)) {
					AppUtils.showToast(this, "当前无网络");
					return;
				}
				subscribeProduct(priceId);
			}
		}

	}

	/**
	 * Only looks views up; listeners for the purchase buttons are not set here.
	 */
	public void initView() {
		descText = (TextView) findViewById(R.id.desc);
		infoText = (TextView) findViewById(R.id.info);
		priceText = (TextView) findViewById(R.id.price);
		priceTypeText = (TextView) findViewById(R.id.priceType);
		freeFlowrateText = (TextView) findViewById(R.id.freeFlowrate);
		price2Text = (TextView) findViewById(R.id.price2);
		priceType2Text = (TextView) findViewById(R.id.priceType2);
		freeFlowrate2Text = (TextView) findViewById(R.id.freeFlowrate2);
		bannerImage = (ImageView) findViewById(R.id.img);

		purchaseButton = (Button) findViewById(R.id.purchaseBtn);// 开通
		purchaseButton2 = (Button) findViewById(R.id.purchaseBtn2);
		purchaseButton3 = (Button) findViewById(R.id.purchaseBtn3);
		memberButton = (Button) findViewById(R.id.member);// 已开通

		timerButton = (Button) findViewById(R.id.button_timer);// 计时按钮

		priceLayout1 = findViewById(R.id.layout1);
		priceLayout = findViewById(R.id.layout_price);

		sendEdit = (EditText) findViewById(R.id.sendedt);
	}

	/** 开始计时 */
	void startCountdown() {
		// Stopping first resets elapsedSeconds to 0 and cancels any running timer, so a restart
		// counts down from 60 again instead of running two tasks.
		stopCountdown();
		timerButton.setVisibility(View.VISIBLE);
		countdownTimer = new Timer();
		// The task runs on the Timer thread, so it only increments the counter and posts the view
		// update to uiHandler.
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				++elapsedSeconds;
				uiHandler.post(new Runnable() {

					@Override
					public void run() {
						timerButton.setText("剩余 " + (60 - elapsedSeconds)
								+ " 秒");
						// With delay 0 and period 1000 ms the first tick shows 59 and the 60th
						// shows 0, at which point the timer button is hidden, purchaseButton comes
						// back and the timer stops itself.
						if (elapsedSeconds == 60) {
							timerButton.setVisibility(View.GONE);
							purchaseButton.setVisibility(View.VISIBLE);
							stopCountdown();
						}
					}
				});
			}
		};
		countdownTimer.schedule(countdownTask, 0, 1000);
	}

	/** 停止计时 */
	void stopCountdown() {
		// Resetting here means both a manual stop and the automatic stop at 60 leave the next
		// start at 0.
		elapsedSeconds = 0;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tells EMPHelper to quit its payment; the receiver is unregistered afterwards to match
		// the registration made in onCreate.
		EMPHelper.getInstance(this).quitPay();
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	/** 初始化数据 */
	public void initData() {
		// The progress dialog stays until uiHandler handles the product reply, since it closes it
		// on every message.
		showPregress("数据加载中，请稍等...", true);
		long resId = getIntent().getLongExtra("resId", 0l);
		purchaseButton3.setOnClickListener(this);
		// empHelper must be set here before startEmpPay can call pay on it.
		empHelper = EMPHelper.getInstance(this);
	}

	/** 拉取产品信息 */
	void loadProductInfo() {
		// The reply is delivered to uiHandler as what 0 (product data) or what 1 (server dialog).
		PurchaseHQManager.getIntance().getSubscribeProductInfo(this, uiHandler);
	}

	// 加载UI数据
	public void initHandler() {
		uiHandler = new android.os.Handler() {
			public void handleMessage(android.os.Message msg) {
				// Closed first for every message, so a reply of either kind ends the loading
				// state.
				closePregress();
				if (msg.what == 0) {
					CmdSubscribeProductInfo cmdProductInfo = (CmdSubscribeProductInfo) msg.obj;
					// When the result is null nothing on the page changes apart from the progress
					// dialog closing.
					product = cmdProductInfo.response.result;

					if (product != null) {
						titleBar.setTitle(product.name);
						descText.setText(product.desc != null ? Html
								.fromHtml(product.desc) : "");
						infoText.setText(product.info != null ? Html
								.fromHtml(product.info) : "");

						// An already-subscribed product hides all prices and shows only the member
						// button.
						if (product.isSubscribe == 1) {
							priceLayout.setVisibility(View.GONE);
							memberButton.setVisibility(View.VISIBLE);
						} else {
							priceLayout.setVisibility(View.VISIBLE);
							memberButton.setVisibility(View.GONE);
							if (product.priceInfo != null
									&& product.priceInfo.size() > 0) {

								// The stored price is divided by 100 before it is shown.
								priceText
										.setText(product.priceInfo.get(0).price
												/ 100 + "");
								// priceType 1 shows a per-use label and 2 a per-month label; any
								// other value leaves the label as it was.
								if (product.priceInfo.get(0).priceType == 1) {
									priceTypeText.setText("次");
								} else if (product.priceInfo.get(0).priceType == 2) {
									priceTypeText.setText("月");
								}
								freeFlowrateText.setText(
										product.priceInfo.get(0).freeFlowrate
												+ "M ");
								if (product.priceInfo.size() > 1) {
									priceLayout1.setVisibility(View.VISIBLE);
									price2Text
											.setText(product.priceInfo.get(1).price
													/ 100 + "");
									if (product.priceInfo.get(1).priceType == 1) {
										priceType2Text.setText("次");
									} else if (product.priceInfo.get(1).priceType == 2) {
										priceType2Text.setText("月");
									}
									freeFlowrate2Text
											.setText(product.priceInfo.get(1).freeFlowrate
													+ "M ");
									// With two prices, a subscription to either option or to the
									// product disables both purchase buttons.
									if (product.isSubscribe == 1
											|| product.priceInfo.get(0).isSubscribe == 1
											|| product.priceInfo.get(1).isSubscribe == 1) {
										purchaseButton.setText("已订购");
										purchaseButton.setEnabled(false);
										purchaseButton2.setText("已订购");
										purchaseButton2.setEnabled(false);
									}
								}
								// Same check for the first price alone, so a one-price product is
								// also locked once subscribed.
								if (product.isSubscribe == 1
										|| product.priceInfo.get(0).isSubscribe == 1) {
									purchaseButton.setText("已订购");
									purchaseButton.setEnabled(false);
									purchaseButton2.setText("已订购");
									purchaseButton2.setEnabled(false);
								}

							} else {

								// With no price list the product-level price, type and flow fields
								// are shown instead.
								priceText.setText(product.price / 100 + "");
								if (product.priceType == 1) {
									priceTypeText.setText("次");
								} else if (product.priceType == 2) {
									priceTypeText.setText("月");
								}
								freeFlowrateText
										.setText(product.freeFlowrate + "M ");

								if (product.isSubscribe == 1) {
									purchaseButton.setText("已订购");
									purchaseButton.setEnabled(false);
								}
							}

						}
						bannerImage.setBackgroundResource(R.drawable.purchase_hq);
					}
				} else if (msg.what == 1) {
					// The result's title, message, buttons and displayPlayer are copied into a
					// DialogElement and shown as a local dialog; any failure while reading them is
					// only printed.
					if (msg.obj != null) {
						try {
							CmdSubscribeProductInfo cmdProductInfo = (CmdSubscribeProductInfo) msg.obj;
							if (cmdProductInfo != null) {
								DialogElement dialogElement = new DialogElement();
								dialogElement.title = cmdProductInfo.response.result.title;
								dialogElement.message = cmdProductInfo.response.result.message;
								dialogElement.buttons = cmdProductInfo.response.result.buttons;
								dialogElement.displayPlayer = cmdProductInfo.response.result.displayPlayer;
								DialogManager.showLocalDialog(
										PurchaseHQActivity.this, dialogElement,
										false, false, null);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}

	/**
	 * Mobile number of the logged-in user, refreshed from UserInfoManager before each payment;
	 * only an 11-character value is accepted.
	 */
	String mobile = "";// 手机号

	/**
	 * Fee id parsed from the subscribe callback URL and passed to EMPHelper.pay.
	 */
	String feeId = "";
	private EMPHelper empHelper;
	private Context appContext;

	/** 支付结果处理 */
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 292:
				BaseResponse baseResp = (BaseResponse) msg.obj;
				final CmdSubscribeProductFeedback subscribeProductFeedback = new CmdSubscribeProductFeedback();
				subscribeProductFeedback.request.payType = "ssosdk";
				// productId was stored when the ssosdk URL was parsed.
				subscribeProductFeedback.request.productId = productId;
				onSubscribeSuccess();
				NetworkManager.getInstance().connector(
						PurchaseHQActivity.this, subscribeProductFeedback,
						new QuietHandler(PurchaseHQActivity.this) {
							@Override
							public void networkEnd(Object resp) {
								AppUtils.showToast(context, "订购成功!");
							}

							public void networkError(Object resp,
									String refreshUrl, String errorMsg) {
								AppUtils.showToast(context,
										"网络连接错误,请稍后再试");
							}
						});

				break;

			// The response's message is shown as it is.
			case 293:
				BaseResponse baseResp1 = (BaseResponse) msg.obj;
				AppUtils.showToast(PurchaseHQActivity.this, baseResp1.getRes_message());

				break;

			case 294:
				baseResp1 = (BaseResponse) msg.obj;
				AppUtils.showToast(PurchaseHQActivity.this, baseResp1.getRes_message());

				break;

			default:
				break;
			}
		}
	};

	/**
	 * 
	 * 类描述：短信接收器
	 * 
	 */
	private class SmsRecevier extends BroadcastReceiver {

		/**
		 * System broadcast action for incoming SMS; onReceive ignores any intent whose action
		 * differs, ignoring case.
		 */
		public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent == null || intent.getAction() == null
						|| ACTION.compareToIgnoreCase(intent.getAction()) != 0) {
					return;
				}

				// The PDUs are decoded one by one into SmsMessage objects before the bodies are
				// read.
				Object[] pduArray = (Object[]) intent.getExtras().get("pdus");
				SmsMessage[] messages = new SmsMessage[pduArray.length];

				for (int i = 0; i < pduArray.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) pduArray[i]);
				}

				@SuppressWarnings("unused")
				StringBuilder sb = new StringBuilder();

				for (SmsMessage message : messages) {

					// A message is used only when a code dialog exists, it came from smsNumber,
					// and a format is known.
					if (smsCodeEdit == null
							|| !message.getDisplayOriginatingAddress().equals(
									smsNumber)
							|| TextUtils.isEmpty(smsFormat)) {
						continue;
					}
					// 验证码在短信中的位置由格式中的 # 标出
					int start = smsFormat.indexOf("#");
					// Example: format "Code:####" gives start 5 and end 9, so characters 5 to 8 of
					// the body are taken; a body shorter than that makes substring throw, and the
					// catch below drops it.
					int end = smsFormat.lastIndexOf("#") + 1;
					if (start >= 0 && start <= end && end <= smsFormat.length()) {
						String num = message.getDisplayMessageBody()
								.substring(start, end);
						// Only an all-digit, non-empty slice is written, and the cursor is moved
						// to its end.
						if (!TextUtils.isEmpty(num)
								&& TextUtils.isDigitsOnly(num)) {
							smsCodeEdit.setText("");
							smsCodeEdit.setText(num);
							smsCodeEdit.setSelection(num.length());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 
	 * 类描述：计时器
	 * 
	 */
	private class MyCountTimer extends CountDownTimer {
		/**
		 * Label that shows the remaining seconds and is clicked to request a code.
		 */
		private TextView countView;

		public MyCountTimer(long millisInFuture, long countDownInterval,
				TextView countView) {
			super(millisInFuture, countDownInterval);
			this.countView = countView;
		}

		@Override
		public void onFinish() {
			// When time runs out the label offers a new request, any typed code is cleared, and
			// the label becomes clickable again.
			countView.setText("重新获取");
			if (smsCodeEdit != null) {
				if (smsCodeEdit.getText() != null
						&& smsCodeEdit.getText().toString() != null
						&& smsCodeEdit.getText().toString().length() > 0) {
					smsCodeEdit.setText("");
				}
				smsCodeEdit.setHint("验证码");
			}
			countView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label is not clickable while counting; with the 80000 ms timer used below it
			// starts at about 80 seconds and drops by one each second.
			countView.setClickable(false);
			countView.setText("" + (millisUntilFinished / 1000) + "秒");
		}
	}

	/**
	 * 开通
	 * 
	 * @param feeId
	 */
	private void startEmpPay(String feeId) {
		// Needs a SIM IMSI, a network and an 11-character logged-in mobile before it pays; the
		// payment result is delivered to payHandler.
		if (DeviceUtil.getIMSI(this) == null) {
			AppUtils.showToast(this, "请插入手机sim卡！");
			return;
		}
		if (!DeviceUtil.hasNet(this)) {
			AppUtils.showToast(this, "网络连接异常,请检查！");
			return;
		}
		UserInfo mLoggedUser = UserInfoManager.getInstance().getUserInfo();
		if (mLoggedUser != null && mLoggedUser.mobile != null)
			mobile = mLoggedUser.mobile;
		if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
			AppUtils.showToast(appContext, "请用本机手机号登录");
			return;
		} else {
			empHelper.pay(this, mobile, feeId, payHandler,
					"hkajsd", null);
		}
	}

	/**
	 * Pattern in which '#' marks where the verification code sits in the SMS body.
	 */
	String smsFormat = "";// 短信内容格式,用于自动填写验证码

	/**
	 * Sender number an incoming SMS must come from before its code is filled in.
	 */
	String smsNumber = "";// 短信取号

	String productId = "";// 产品Id,整合开通使用

	/**
	 * Stops with a toast if no product is loaded. ServiceManager.subscribeProductCCG hands back a
	 * URL in onFinished, and its prefix selects the payment path; any exception in the callback is
	 * only printed.
	 */
	private void subscribeProduct(int priceId) {
		if (product == null) {
			AppUtils.showToast(this, "未获取到VIP产品信息, 无法开通！");
			return;
		}
		String source = getIntent().getStringExtra(SOURCE);
		ServiceManager.subscribeProductCCG(this, product.id, priceId,
				source == null ? "Other" : source, true,
				new DialogManager.LocalCallInterface() {
					@Override
					public void onFinished(String url) {

						// ssoapi动态密码支付方式
						try {
							// The ssoapi path needs an 11-character logged-in mobile before the
							// code dialog is built.
							if (url.startsWith("ssoapi")) {

								UserInfo mLoggedUser = UserInfoManager
										.getInstance().getUserInfo();
								if (mLoggedUser != null
										&& mLoggedUser.mobile != null)
									mobile = mLoggedUser.mobile;
								if (TextUtils.isEmpty(mobile)
										|| mobile.length() != 11) {

									AppUtils.showToast(appContext, "请用本机手机号登录");
									return;
								}

								// The prefixes are removed and the rest is parsed as JSON;
								// getString throws when a key is missing, which skips the dialog
								// through the outer catch.
								url = url.replace("ssoapi://", "").replace(
										"ssosdk:", "");
								JSONObject js = new JSONObject(url);
								String orderText = js.getString("orderText");
								final String order_type = js
										.getString("order_type");
								String price = js.getString("price");
								String sendCode = js.getString("sendCode");
								feeId = js.getString("feeId");
								productId = js.getString("productId");
								smsNumber = js.getString("smsNumber");

								smsFormat = js.getString("smsFormat");

								final Dialog dialog = DialogManager
										.createCustomDialog(appContext,
												R.layout.ssoapi_dialog);
								// Each new dialog replaces smsCodeEdit, so the SMS receiver fills
								// the dialog opened most recently.
								smsCodeEdit = (EditText) dialog
										.findViewById(R.id.editSmsCode);
								final TextView smsCountText = (TextView) dialog
										.findViewById(R.id.smsCodeCountTime);
								try {
									// The first matching state wins: pressed and focused get white
									// text, and the empty state set placed last acts as the
									// default with the theme primary color.
									int[][] states = new int[][] {
											new int[] { // 按下
											android.R.attr.state_pressed
											},
											new int[] { // 获得焦点
											android.R.attr.state_focused
											}, new int[] {} };
									int[] colors = new int[] {
											getResources().getColor(
													R.color.white),
											getResources().getColor(
													R.color.white),
											Colorful.getThemeDelegate()
													.getPrimaryColor()
													.getColorRes() };
									ColorStateList csl = new ColorStateList(
											states, colors);
									smsCountText.setFocusable(true);
									smsCountText.setClickable(true);
									smsCountText.setTextColor(csl);
									// Any exception in this styling block only leaves the label
									// unstyled; the dialog still opens.
									GradientDrawable normalBj = SkinManager
											.getInstance()
											.getDrawable(
													1,
													Colorful.getThemeDelegate()
															.getPrimaryColor()
															.getColorRes(),
													getResources()
															.getColor(
																	R.color.transparent),
													5.0F);
									GradientDrawable normalTouchBj = SkinManager
											.getInstance()
											.getDrawable(
													0,
													Colorful.getThemeDelegate()
															.getPrimaryColor()
															.getDarkColorRes(),
													5.0F);
									StateListDrawable sl = SkinManager
											.getInstance().getSelector(
													normalBj,
													normalTouchBj);
									smsCountText
											.setBackgroundDrawable(sl);
								} catch (Exception e) {
									e.printStackTrace();
								}
								dialogOkButton = (Button) dialog
										.findViewById(R.id.dialog_single_btnOk);
								GradientDrawable normalBj = SkinManager
										.getInstance()
										.getDrawable(
												0,
												Colorful.getThemeDelegate()
														.getPrimaryColor()
														.getColorRes(),
												5.0F);
								GradientDrawable touchBj = SkinManager
										.getInstance()
										.getDrawable(
												0,
												Colorful.getThemeDelegate()
														.getPrimaryColor()
														.getDarkColorRes(),
												5.0F);
								StateListDrawable sl = SkinManager
										.getInstance().getSelector(normalBj,
												touchBj);
								dialogOkButton.setBackgroundDrawable(sl);
								ImageView btnCancel = (ImageView) dialog
										.findViewById(R.id.dialog_imgCancel);
								btnCancel.setColorFilter(Colorful
										.getThemeDelegate().getPrimaryColor()
										.getColorRes());

								TextView priceText = (TextView) dialog
										.findViewById(R.id.priceText);
								priceText.setText("手机号: "
										+ AppUtils.getFormatPhone(mobile));
								// The Back key is consumed, so the dialog closes only through
								// cancel or a successful subscribe.
								dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
									public boolean onKey(
											DialogInterface dialog, int keyCode,
											KeyEvent event) {
										if (KeyEvent.KEYCODE_BACK == event
												.getKeyCode()
												&& event.getAction() == KeyEvent.ACTION_DOWN) {
											return true;
										}
										return false;
									}
								});
								smsCountText
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												MobclickAgent.onEvent(
														appContext,
														"activity_vip_open", "");
												CountlyAgent.onEvent(appContext, "activity_vip_open", "");
												if (!NetworkUtil
														.isNetworkConnectivity(appContext)) {
													AppUtils.showToast(
															appContext,
															"请检查网络连接");
													return;
												}

												// The countdown starts before the request, which
												// blocks repeat clicks for 80 seconds whatever the
												// reply is.
												smsCountTimer = new MyCountTimer(
														80000, 1000,
														smsCountText);
												smsCountTimer.start();
												CmdGetSmsVerifycodeSsoemp cmd = new CmdGetSmsVerifycodeSsoemp();
												cmd.request.mobile = mobile;
												cmd.request.product_id = productId;
												cmd.request.order_type = Integer
														.parseInt(order_type);
												NetworkManager
														.getInstance()
														.connector(
																PurchaseHQActivity.this,
																cmd,
																new QuietHandler(
																		PurchaseHQActivity.this) {
																	public void networkEnd(
																			Object resp) {
																		if (resp != null
																				&& resp instanceof CmdGetSmsVerifycodeSsoemp) {
																			CmdGetSmsVerifycodeSsoemp resp1 = (CmdGetSmsVerifycodeSsoemp) resp;
																			// resCode "0" confirms the SMS was sent; any other
																			// code shows resInfo when it exists.
																			if (resp1.response.resCode
																					.equals("0"))
																				AppUtils.showToast(
																						context,
																						"短信验证码已发送, 请查收");
																			else
																				AppUtils.showToast(
																						context,
																						resp1.response.resInfo != null ? resp1.response.resInfo
																								: "短信验证码已发送");
																		}
																	}

																	public void networkError(
																			Object resp,
																			String url,
																			String msg) {
																		if (resp != null
																				&& resp instanceof CmdGetSmsVerifycodeSsoemp) {
																			AppUtils.showToast(
																					context,
																					TextUtils
																							.isEmpty(msg) ? "获取验证码失败"
																							: msg);
																		}
																	}
																});
											}
										});
								smsCodeEdit
										.setOnEditorActionListener(new OnEditorActionListener() {
											@Override
											public boolean onEditorAction(
													TextView textView, int actionId,
													KeyEvent event) {
												// Returning true only when Enter triggered the
												// confirm button lets other editor actions keep
												// their default handling.
												boolean isClick = false;
												try {
													if (event != null
															&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER
															&& dialogOkButton != null) {
														dialogOkButton
																.performClick();
														isClick = true;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												return isClick;
											}
										});
								dialogOkButton
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												MobclickAgent.onEvent(
														appContext,
														"activity_vip_ok_api",
														"");
												CountlyAgent.onEvent(appContext, "activity_vip_ok_api", "");
												String code = smsCodeEdit
														.getText().toString();
												if (TextUtils.isEmpty(code)) {
													AppUtils.showToast(
															appContext,
															"请输入验证码");
													return;
												}
												// Codes of 3 to 6 characters pass; for example "12"
												// and "1234567" are rejected.
												if (code.length() < 3
														|| code.length() > 6) {
													AppUtils.showToast(
															appContext,
															"验证码输入有误!");
													return;
												}
												if (!NetworkUtil
														.isNetworkConnectivity(appContext)) {
													AppUtils.showToast(
															appContext,
															"请检查网络连接");
													return;
												}
												AppUtils.hideInputKeyboard(
														appContext,
														smsCodeEdit);
												// The returned key lets both network callbacks close
												// this progress dialog.
												final String key = DialogManager
														.showProgressDialog(
																appContext,
																"请稍候, 处理中...",
																null);
												CmdCcgSubscribeSsoemp cmd = new CmdCcgSubscribeSsoemp();
												cmd.request.mobile = mobile;
												cmd.request.product_id = productId;
												cmd.request.verify_code = smsCodeEdit
														.getText().toString();
												NetworkManager
														.getInstance()
														.connector(
																PurchaseHQActivity.this,
																cmd,
																new QuietHandler(
																		PurchaseHQActivity.this) {
																	public void networkEnd(
																			Object resp) {
																		if (key != null)
																			DialogManager
																					.closeDialog(key);
																		if (resp != null
																				&& resp instanceof CmdCcgSubscribeSsoemp) {
																			CmdCcgSubscribeSsoemp resp1 = (CmdCcgSubscribeSsoemp) resp;
																			// Only resCode "0" marks success and dismisses the
																			// dialog; the toast then shows resInfo, falling back
																			// to a success text.
																			if (resp1.response.resCode != null
																					&& resp1.response.resCode
																							.equals("0")) {
																				onSubscribeSuccess();
																				if (dialog != null)
																					dialog.dismiss();
																			}
																			AppUtils.showToast(
																					appContext,
																					resp1.response.resInfo != null ? resp1.response.resInfo
																							: "订购成功!");
																		}
																	}

																	public void networkError(
																			Object resp,
																			String url,
																			String msg) {
																		if (key != null)
																			DialogManager
																					.closeDialog(key);
																		if (resp != null
																				&& resp instanceof CmdCcgSubscribeSsoemp) {
																			AppUtils.showToast(
																					context,
																					msg == null ? "网络连接错误, 订购失败!"
																							: msg);
																			// After a failure the typed code is cleared so the
																			// user has to enter a new one.
																			if (smsCodeEdit != null) {
																				if (smsCodeEdit
																						.getText() != null
																						&& smsCodeEdit
																								.getText()
																								.toString() != null
																						&& smsCodeEdit
																								.getText()
																								.toString()
																								.length() > 0) {
																					smsCodeEdit
																							.setText("");
																				}
																				smsCodeEdit
																						.setHint("验证码");
																			}
																		}
																	}
																});
											}
										});

								btnCancel.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										MobclickAgent.onEvent(appContext,
												"activity_vip_cancel_api", "");
										CountlyAgent.onEvent(appContext, "activity_vip_cancel_api", "");
										dialog.dismiss();
									}
								});

								dialog.show();
							} else if (url.startsWith("ssosdk")) {
								url = url.replace("ssosdk://", "").replace(
										"ssosdk:", "");
								JSONObject js = new JSONObject(url);
								feeId = js.getString("feeId");
								productId = js.getString("productId");
								Log.d("vip", "feeId:" + feeId + "productId:"
										+ productId);
								startEmpPay(feeId);
							} else {
								// 其他支付
								JSONObject json = new JSONObject(url);
								if ("finish".equals(json.optString("type"))) {
									onSubscribeSuccess();
								}
								// 支付结果
								AppUtils.showToast(PurchaseHQActivity.this,
										json.optString("resInfo"));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailed() {

						AppUtils.showToast(PurchaseHQActivity.this, "开通失败");

					}
				});
	}

	/** 订购成功 */
	private void onSubscribeSuccess() {
		purchaseButton.setText("订购成功");
		purchaseButton.setClickable(false);
		purchaseButton2.setText("订购成功");
		purchaseButton2.setClickable(false);
		priceLayout.setVisibility(View.GONE);
		memberButton.setVisibility(View.VISIBLE);

		// 数据的变动
		NetConfig.setConfig("subscribeInSideSwitch", 1, false);
		NetConfig.setConfig("itingVip", 1, false);

		PlayModel playModel = MusicPlayManager.getInstance(appContext)
				.getPlayModel();
		MusicPlayManager.getInstance(appContext).setPlayModel(playModel);
		UserInfoManager.getInstance().setUserInfo(
				UserInfoManager.getInstance().getUserInfo());
	}

}
