/*
 * Shows the signed-in user's iMusic membership state and lets the user open a diamond membership
 * with an SMS code, unsubscribe, switch payment method or open online support. Every onResume
 * queries member privileges, and setMemberPrivilege lays out buttons, prices and order time from
 * the response. It also stores that response as the tag of the open or unsubscribe button. A click
 * reads the tag back, shows a dialog and sends requests through NetworkManager. After an order or
 * unsubscribe succeeds, the handler receives MSG_QUERY_MEMBER_INFO and queries again, so the
 * screen shows the new state.
 */
package com.telmerex.imusic.controller.vip;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ffcs.inapppaylib.util.DeviceUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.ProgressBaseActivity;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.Activity_WebViewPage;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetDialog;
import com.telmerex.net.imusic.CmdGetUserOnlineService;
import com.telmerex.net.imusic.CmdOrderMemberByEmpFee;
import com.telmerex.net.imusic.CmdQueryMemberPrivilege;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.atomic.AtomicReference;

public class IMusicMemberCenterActivity extends ProgressBaseActivity implements View.OnClickListener {
	/**
	 * Extra key for the optional params string that startVipActivity attaches to the launch
	 * intent.
	 */
	public static final String VIP_BUNDLE_EXTRA = "VIP_BUNDLE_EXTRA";
	private LinearLayout vip_info_layout;
	private Context context;
	/**
	 * feeId and productId start empty and are not read by any method of this class.
	 */
	private String feeId="";
	private String productId="";
	private TitleBar titleBar;
	private TextView vipOpen,tv_unsubscribe_vip;
	private TextView tv_privilege_color_ring;
	private TextView tv_privilege_color_ring_left;
	private TextView tv_vip_money;
	private TextView tv_order_time;
	private LinearLayout ll_privilege_diy;   //爱音乐会员彩铃权益
	private EditText editSmsCodeInput; // 输入验证码

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only fills the code field while
	 * this activity exists.
	 */
	private SmsRecevier smsReceiver;
	private IntentFilter filter;
	/**
	 * Sender address and code layout that the SMS receiver matches against; while either is empty,
	 * no message can fill the code field.
	 */
	private String smsNumber = "";
	private String smsFormat = "";
	/**
	 * At most one countdown runs at a time: a new send cancels the previous timer, and onDestroy
	 * cancels the last one.
	 */
	private MyCountTimer myCountTimer;
	private LinearLayout change_payment_layout;

	/**
	 * Message code that makes the handler query member info again; both order success and
	 * unsubscribe success send it.
	 */
	private final static int MSG_QUERY_MEMBER_INFO=100;

	/**
	 * Routes a caller to the right screen. With no user info, or a loginAccountId that is null or
	 * not positive, it opens login. Premium members (1), diamond members (2) and users with
	 * mobileSource 0 get this activity. Anyone else goes straight to the payment screen.
	 */
	public static void startVipActivity(Context context,String params){
		if(UserInfoManager.getInstance().getUserInfo() == null || UserInfoManager.getInstance().getUserInfo().loginAccountId == null || UserInfoManager.getInstance().getUserInfo().loginAccountId <= 0){
			context.startActivity(new Intent(context,LoginActivity.class));   //去登录页面，让用户登录
		}else{
			if(UserInfoManager.getInstance().getMemberType() == 1   //高级会员
					|| UserInfoManager.getInstance().getMemberType() == 2    //钻石会员
					|| UserInfoManager.getInstance().getUserInfo().mobileSource == 0 ){   //mobileSource 表示用户手机来源
				Intent intent = new Intent(context, IMusicMemberCenterActivity.class);
				// NEW_TASK is set because the caller may pass a non-activity context.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				if(params !=null){
					intent.putExtra(VIP_BUNDLE_EXTRA,params);
				}
				context.startActivity(intent);
			}else{    //非会员且mobileSource不为0，直接进入开通界面
				// The params string is not forwarded on this path; only the member-center intent
				// carries VIP_BUNDLE_EXTRA.
				Intent intent = new Intent(context, IMusicVipPaymentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
	//收到消息后重新获取会员信息
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_QUERY_MEMBER_INFO:
					queryMemberPrivilege();   //获取当前用户身份信息
					break;

			}
		}

	};

	//获取短信验证码，广播接收
	private class SmsRecevier extends BroadcastReceiver{

		public static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent != null && intent.getAction() != null
						&& ACTION.compareToIgnoreCase(intent.getAction()) == 0) {
					// Each entry of "pdus" is one raw PDU byte array, and each is decoded into its
					// own SmsMessage.
					Object[] pduData = (Object[]) intent.getExtras().get("pdus");
					SmsMessage[] smsMsg = new SmsMessage[pduData.length];
					for (int i = 0; i < pduData.length; i++) {
						smsMsg[i] = SmsMessage.createFromPdu((byte[]) pduData[i]);
					}
					for (SmsMessage currentMessage : smsMsg) {
						if (editSmsCodeInput != null
								&& currentMessage.getDisplayOriginatingAddress().equals(smsNumber)
								&& !TextUtils.isEmpty(smsFormat)) {
							// The positions of the first and last '#' in smsFormat mark where the
							// code sits in the message body. For the format "Code:######", start
							// is 5 and end is 11, so body characters 5 to 10 are taken.
							int start = smsFormat.indexOf("#");
							int end = smsFormat.lastIndexOf("#")+1;
							// Only the format string is checked here; a body shorter than end
							// makes substring throw, and the catch below absorbs that.
							if(start >= 0 && start <= end && end <= smsFormat.length()) {
								String verificationCode = currentMessage
										.getDisplayMessageBody().substring(start,
												end);
								// The code is filled in only if every extracted character is a
								// digit. The cursor is then put after the last digit so the user
								// can edit it at once.
								if (!TextUtils.isEmpty(verificationCode)&& TextUtils.isDigitsOnly(verificationCode)) {
									editSmsCodeInput.setText("");
									editSmsCodeInput.setText(verificationCode);
									editSmsCodeInput.setSelection(verificationCode.length());
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	 /**
     * 定义一个倒计时的内部类
     */
    private class MyCountTimer extends CountDownTimer {
    	private Button mButtonView;
        /**
         *
         * @param millisInFuture 倒计时的总时间
         * @param countDownInterval 倒计时的时间间隔
         * @param view 显示倒计时的按钮
         */
        public MyCountTimer(long millisInFuture, long countDownInterval,Button view) {
            super(millisInFuture, countDownInterval);
            mButtonView = view;
        }

        /**
         * 结束倒计时，还原数据
         */
        public void onFinish() {
        	mButtonView.setText("重新获取");
        	mButtonView.setClickable(true);
        }

        /**
         * 倒计时过程中操作
         * @param millisUntilFinished 剩余时间
         */
        public void onTick(long millisUntilFinished) {
        	mButtonView.setClickable(false);
        	// Shows whole seconds left; 79500 ms remaining, for example, shows "79秒".
        	mButtonView.setText(millisUntilFinished / 1000 + "秒");
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayy_member_order_center);
		// Kept so that the anonymous listeners and network callbacks below can reach the activity
		// as a Context.
		context = this;   //这个Activity 
		initView();
		smsReceiver = new SmsRecevier();
		filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, filter);
	}

	@Override
	public void onResume(){
		super.onResume();
		// Querying here rather than in onCreate refreshes the state each time the user returns,
		// for example from the payment screen.
		queryMemberPrivilege();
	}
	/**
	 * Binds the views and colours the online-support link and the open button with the current
	 * theme's primary colour.
	 */
	private void initView(){
		TextView tv_feedbackwrite_webonline = (TextView) findViewById(R.id.more_feedbackwrite_webonline);
		tv_feedbackwrite_webonline.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		tv_feedbackwrite_webonline.setOnClickListener(this);
		tv_privilege_color_ring = (TextView) findViewById(R.id.tv_privilege_color_ring);
		tv_privilege_color_ring_left = (TextView) findViewById(R.id.tv_privilege_color_ring_left);
		vip_info_layout = (LinearLayout) findViewById(R.id.vip_info_layout);
		vipOpen=(TextView) findViewById(R.id.vip_open_vip);
		vipOpen.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		tv_unsubscribe_vip=(TextView) findViewById(R.id.tv_unsubscribe_vip);
		tv_vip_money = (TextView) findViewById(R.id.vip_money);
		ll_privilege_diy = (LinearLayout) findViewById(R.id.ll_privilege_diy);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		vipOpen.setOnClickListener(this);
		tv_unsubscribe_vip.setOnClickListener(this);
		change_payment_layout = (LinearLayout) findViewById(R.id.vip_change_payment_layout);
		change_payment_layout.setOnClickListener(this);
	}

	/**
	 * Applies one privilege response to the screen in a fixed order: setSubscribeVip, then
	 * setUnsubscribeVip, then overrides driven by the response button. The later steps overwrite
	 * text and visibility set by the earlier ones, so reordering changes what the user sees. It
	 * returns early without user info or a response.
	 */
	private void setMemberPrivilege(CmdQueryMemberPrivilege cmd){
		if(cmd == null) return;
		if(UserInfoManager.getInstance().getUserInfo() ==null ||cmd.response == null) return;
		int memberFlag = cmd.response.memberFlag;   //用户身份
		int mobileSource = UserInfoManager.getInstance().getUserInfo().mobileSource;   //用户手机来源
		boolean isThirdPartyPay = false; // 确定是否是第三方计费用户
		// A response with orderSource "thirdpartyPay" counts as a third-party billed member; such
		// members get no unsubscribe button and no order-time line.
		if("thirdpartyPay".equals(cmd.response.orderSource))
			isThirdPartyPay =true;
		setSubscribeVip(mobileSource,memberFlag,isThirdPartyPay, cmd.response.orderTime,cmd.response.validTime);   //设置按钮状态
		setUnsubscribeVip(memberFlag,isThirdPartyPay);   //设置退订按钮
		if(cmd.response.button != null && !TextUtils.isEmpty(cmd.response.button.text)){
			// Non-members get the server's button text on the open button. The response is stored
			// as the tag that onClick needs to build the order dialog.
			if(!(cmd.response.memberFlag == 1 || cmd.response.memberFlag == 2)){   // 有开通按钮
				vipOpen.setText(cmd.response.button.text);
				vipOpen.setTag(cmd.response);
				vipOpen.setVisibility(View.VISIBLE);
				vipOpen.setEnabled(true);
				tv_vip_money.setText("10元/月");
				tv_vip_money.setVisibility(View.VISIBLE);
			}else{   // 有退订按钮
				// Type 4 turns the unsubscribe button into a grey, unclickable "unsubscribed"
				// label and hides the open button.
				if(cmd.response.type ==4){    //已退订钻石会员
					vipOpen.setVisibility(View.GONE);
					tv_unsubscribe_vip.setVisibility(View.VISIBLE);
					tv_unsubscribe_vip.setText("已退订钻石会员");
					tv_unsubscribe_vip.setClickable(false);
					tv_unsubscribe_vip.setBackgroundResource(R.drawable.btn_grey);

				}else{   //有退订按钮
					tv_unsubscribe_vip.setText(cmd.response.button.text);
					// For an active member the tag holds the response, and the unsubscribe click
					// reads its button URL from it.
					tv_unsubscribe_vip.setTag(cmd.response);
				}
			}
			// 设置个性化图标描述
			if (0 == mobileSource && null != cmd.response.leftPrevilges
					&& 0 < cmd.response.leftPrevilges.size())
			{
				if (2 == memberFlag) // 钻石会员不显示
				{
					tv_privilege_color_ring_left.setVisibility(View.GONE);
				}
				else
				{
					tv_privilege_color_ring_left.setVisibility(View.VISIBLE);
					 tv_privilege_color_ring_left.setText(cmd.response.leftPrevilges.get(0));
				}
			}
		}
		// Privilege text and the DIY row depend on memberFlag; any other flag leaves both as the
		// layout set them.
		if(memberFlag == 2){
			tv_privilege_color_ring.setText("彩铃免费任订(仅限电信用户)");
			ll_privilege_diy.setVisibility(View.VISIBLE);
		}else if(memberFlag == 1){
			tv_privilege_color_ring.setText("5首彩铃订购(仅限电信用户)");
			ll_privilege_diy.setVisibility(View.GONE);
		}
		//当非第三方支付，或者第三方支付用户无权益(type=4)时有开通时间，说明
		if (!isThirdPartyPay || cmd.response.type ==4){
			tv_order_time.setVisibility(View.VISIBLE);
			if(cmd.response.type ==4){    //已退订钻石会员
				if (!TextUtils.isEmpty(cmd.response.tips)){
					tv_order_time.setText(cmd.response.tips);
				}else {
					tv_order_time.setVisibility(View.GONE);
				}

			}else {        //非退订用户
				if (!TextUtils.isEmpty(cmd.response.orderTime)){
					if(memberFlag == 1){        //高级会员
						tv_order_time.setText("资费:5元/月\n开通时间:"+cmd.response.orderTime);
					}else{
						tv_order_time.setText("资费:10元/月\n开通时间:"+cmd.response.orderTime);
					}
				}else {
					if(memberFlag == 1){        //高级会员
						tv_order_time.setText("资费:5元/月");
					}else{
						tv_order_time.setText("资费:10元/月");
					}
				}
			}
		}else{
			tv_order_time.setVisibility(View.GONE);
		}


	}

	/**
	 * 显示取消按钮，钻石会员和高级会员才显示该按钮
	 * @param memberFlag 用户身份
	 * @param isThirdPartyPay 是否是第三方计费用户
	 */
	private void setUnsubscribeVip(int memberFlag, boolean isThirdPartyPay){
		// Only premium (1) and diamond (2) members billed directly can see the unsubscribe button;
		// every other case hides it.
		if(memberFlag == 2||memberFlag == 1){   // 高级会员，钻石会员有退订
			//隐藏退订功能页面（三方订购商家）
			if(isThirdPartyPay){
				tv_unsubscribe_vip.setVisibility(View.GONE);
			}else{
				tv_unsubscribe_vip.setVisibility(View.VISIBLE);
			}
		}else{
			tv_unsubscribe_vip.setVisibility(View.GONE);
		}
	}

	/**
	 * Members have the change-payment row hidden. A third-party member sees a grey, disabled
	 * "opened" button with the order and expiry dates when validTime is present. A direct-billed
	 * member has the whole info block hidden. Every other flag resets the block to a themed,
	 * enabled "open diamond membership" offer at 10 yuan a month.
	 */
	private void setSubscribeVip(int mobileSource,int memberFlag,boolean isThirdPartyPay, String orderTime ,String validTime){
		//会员单独处理，其他的都统一处理成开通会员
		if(memberFlag == 2||memberFlag == 1){
			findViewById(R.id.vip_change_payment_split_view).setVisibility(View.GONE);
			change_payment_layout.setVisibility(View.GONE);
			if(isThirdPartyPay){
				//显示会员信息
				vip_info_layout.setVisibility(View.VISIBLE);
				if(memberFlag == 2){
					vipOpen.setText("已开通钻石会员");
				}else{
					vipOpen.setText("已开通高级会员");
				}
				vipOpen.setBackgroundResource(R.drawable.btn_grey);
				vipOpen.setEnabled(false);
				if(!TextUtils.isEmpty(validTime)){
					if (!TextUtils.isEmpty(orderTime)){
						tv_vip_money.setText("开通时间:"+orderTime+"\n有效期至:"+validTime);
					}else {
						tv_vip_money.setText("有效期至:"+validTime);
					}
					tv_vip_money.setVisibility(View.VISIBLE);
				}else{
					tv_vip_money.setVisibility(View.GONE);
				}
			}else{
				//不展示会员信息
				vip_info_layout.setVisibility(View.GONE);
			}
		}else {   //用户未开通会员
			findViewById(R.id.vip_change_payment_split_view).setVisibility(View.VISIBLE);
			change_payment_layout.setVisibility(View.VISIBLE);
			vip_info_layout.setVisibility(View.VISIBLE);
			vipOpen.setText("开通钻石会员");
			vipOpen.setBackgroundColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			vipOpen.setEnabled(true);
			vipOpen.setVisibility(View.VISIBLE);
			tv_vip_money.setText("10元/月");
			tv_vip_money.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.vip_open_vip) {  
			MobclickAgent.onEvent(context, "activity_vip_open", "");
			CountlyAgent.onEvent(context, "activity_vip_open", "");
			// The tag exists only after setMemberPrivilege found button text for a non-member, so
			// a click before that, or for a member, does nothing.
			final CmdQueryMemberPrivilege.Response response = (CmdQueryMemberPrivilege.Response) v.getTag();
			if (response != null && response.button != null){
				View view = LayoutInflater.from(context).inflate(R.layout.ayy_verify_code_input, null);
				TextView tv_explain = (TextView) view.findViewById(R.id.tv_explain);
				UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
				if (userInfo != null&& !TextUtils.isEmpty(userInfo.mobile)) {
					tv_explain.setText("手机号: "+ AppUtils.getFormatPhone(userInfo.mobile)+"    资费: 10元/月");
				}
				final EditText sendedt = (EditText) view.findViewById(R.id.sendedt);
				final Button sendBtn = (Button) view.findViewById(R.id.sendBtn);
				//获取验证码
				sendBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//发送验证码
						if (!TextUtils.isEmpty(response.button.url)&& (response.button.url.startsWith("https:") || response.button.url.startsWith("http:")) ){
							doCmdGetDialog(context, response.button.url, null);
							if(myCountTimer!=null){
								myCountTimer.cancel();
								myCountTimer = null;
							}
							// 启动倒计时
							myCountTimer =new MyCountTimer(80000, 1000,sendBtn);
							myCountTimer.start();
						}

					}
				});

				//一键订购
				DialogManager.showDialog(context, response.button.text,"NONE" ,view,"确定",
						new DialogManager.IClickListener() {
							@Override
							public boolean click(Dialog dialog, View v) {
								// The checks run in order: empty code, no SIM (no IMSI), then no
								// network. The first one that fails shows a toast and makes the
								// listener return false. The listener returns true only after the
								// order request has been sent.
								if (TextUtils.isEmpty(sendedt.getText().toString().trim())){
									AppUtils.showToast(context,"请输入验证码");
								}
								else if (DeviceUtil.getIMSI(context) == null) {
									AppUtils.showToast(IMusicMemberCenterActivity.this,"请插入手机sim卡！");
								}
								else if(!DeviceUtil.hasNet(context)){
									AppUtils.showToast(IMusicMemberCenterActivity.this,"网络连接异常,请检查！");
								}
								else{
									//隐藏键盘
									AppUtils.hideInputKeyboard(context,sendedt);
									//发送验证码并请求订购会员
									orderMemberByEMP(sendedt.getText().toString().trim(),handler);
									return true;
								}
								return false;
							}
						},
						"取消",new DialogManager.IClickListener() {
							@Override
							public boolean click(Dialog dialog, View v) {
								//隐藏键盘
								AppUtils.hideInputKeyboard(context,sendedt);
								return true;
							}
						},
						null,false);
			}
		}else if (v.getId() == R.id.tv_unsubscribe_vip){    //退订会员页面 
			MobclickAgent.onEvent(context, "activity_vip_unsubscribe", "");
			CountlyAgent.onEvent(context, "activity_vip_unsubscribe", "");
			final CmdQueryMemberPrivilege.Response response = (CmdQueryMemberPrivilege.Response) v.getTag();  //退订按钮
			if (response != null && response.button != null){
				String messageBody = response.button.text;
				if (response.memberFlag == 2){
					messageBody ="是否退订钻石会员？";
				}else if (response.memberFlag == 1){
					messageBody ="是否退订高级会员?";
				}
				DialogManager.showAlertDialog(context, "提示", messageBody, "确定",
						new DialogManager.IClickListener() {  //退定逻辑，弹出提示框

							@Override
							public boolean click(Dialog dialog, View v) {
								if (!TextUtils.isEmpty(response.button.url)&& (response.button.url.startsWith("https:") || response.button.url.startsWith("http:"))){
									// Passing the activity handler here means a successful
									// unsubscribe triggers a new privilege query.
									doCmdGetDialog(context, response.button.url,handler);
								}
								return true;
							}
						},
						"取消", null);
			}
		}else if(v.getId()==R.id.vip_change_payment_layout){
			Intent intent =new Intent(context,IMusicVipPaymentActivity.class);
			context.startActivity(intent);
		}else if(v.getId()==R.id.more_feedbackwrite_webonline){
			// Fetches the support URL and shows it in a web page fragment placed over R.id.main
			// and added to the back stack. The title bar is hidden while the page is open. The
			// page's handler sends message 1 when it closes, which brings the title bar back.
			CmdGetUserOnlineService onlineCmd = new CmdGetUserOnlineService();
			NetworkManager.getInstance().connector(this, onlineCmd, new QuietHandler(this){
                @Override
                public void networkEnd(Object tag) {
                    try{
                        if(tag instanceof CmdGetUserOnlineService){
                            CmdGetUserOnlineService cmd = (CmdGetUserOnlineService)tag;
                            String url = cmd.response.onlineUrl;
                            if (!TextUtils.isEmpty(url)) {
                                BaseFragment baseFragment = new Activity_WebViewPage();
                                Bundle weburlInfo = new Bundle();
                                weburlInfo.putString("url", url);
                                weburlInfo.putString("name","在线客服");
                                baseFragment.setArguments(weburlInfo);
                                ((Activity_WebViewPage) baseFragment).setHandler(new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (msg.what == 1) {   //关闭webview
                                            showTitleBar();
                                        }
                                    }
                                });

                                getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.main, baseFragment).commit();
                                hideTitleBar();
                            }else{
                                AppUtils.showToast(IMusicMemberCenterActivity.this,"在线客服地址无效");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object tag, String errormsg, String message) {
                    String errorStr = TextUtils.isEmpty(message) ? "获取在线客服地址失败"
                            : message;
                    AppUtils.showToast(IMusicMemberCenterActivity.this, errorStr);
                }
            });
		}

	}

	/**
	 * The progress indicator is shown before the request and closed in both callbacks, so it never
	 * stays on screen after a reply.
	 */
	private void queryMemberPrivilege(){
		showPregress("数据加载中,请稍等...", true);
		CmdQueryMemberPrivilege cmd = new CmdQueryMemberPrivilege();
		NetworkManager.getInstance().connector(this, cmd, new QuietHandler(this){
			public void networkEnd(Object tag) {
				closePregress();
				if (tag instanceof CmdQueryMemberPrivilege) {
					final CmdQueryMemberPrivilege cmdQueryMemberPrivilege = (CmdQueryMemberPrivilege) tag;
					setMemberPrivilege(cmdQueryMemberPrivilege);
				}
			}
			public void networkError(Object tag, String errormsg, String message) {
				super.networkError(tag, errormsg, message);
				closePregress();
				AppUtils.showToast(context, message);
			}
		});

	}
	/**
	 * The title bar reference is stored here so that showTitleBar and hideTitleBar can toggle it
	 * around the support page.
	 */
	@Override
	public void initTitleBar(TitleBar titleBar) {
		titleBar.setTitle("爱音乐会员");
		this.titleBar = titleBar;
	}

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(smsReceiver!=null)
			unregisterReceiver(smsReceiver);
		if(myCountTimer!=null){
			myCountTimer.cancel();
			myCountTimer = null;
		}
	}

	/**
	 * Holds the id of the most recent progress dialog. The code request and the order request
	 * share it, so a newer request replaces the older id. Each callback first checks whether that
	 * dialog is still showing and ignores the reply if it is not.
	 */
	private AtomicReference<String> ProgressFlag;
	//发送请求钻石会员业务验证码
	private void doCmdGetDialog(final Context context,String httpUrl,final Handler handler){
		if(ProgressFlag==null)
			ProgressFlag =new AtomicReference<String>();
		ProgressFlag.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null));
		final CmdGetDialog polmsg = new CmdGetDialog();
		polmsg.setHttpUrl(httpUrl);
		NetworkManager.getInstance().connector(context, polmsg,new QuietHandler(context){
			public void networkEnd(Object tag) {
				if(ProgressFlag!=null&&!DialogManager.isProgressShowing(ProgressFlag.get())){
					return;
				}
				CmdGetDialog cmd = (CmdGetDialog)tag;
				try {
					if(ProgressFlag!=null)
						DialogManager.closeDialog(ProgressFlag.get());
					if(cmd.response!=null){
						AppUtils.showToast(context, cmd.response.resInfo==null?"发送成功":cmd.response.resInfo);
						if(handler!=null)
							handler.sendEmptyMessage(MSG_QUERY_MEMBER_INFO);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void networkError(Object tag, String errormsg, String message) {
				try {
					if(handler!=null)
						handler.sendEmptyMessage(1);
					if(!DialogManager.isProgressShowing(ProgressFlag.get())){
						return;
					}
					if(tag!=null){
						CmdGetDialog cmd = (CmdGetDialog)tag;
						// A server-supplied result is shown as a local dialog; otherwise the error
						// message, or "联网失败", is shown as a toast.
						if(cmd.response.result!=null){
							DialogManager.showLocalDialog(context, cmd.response.result, false, false,null);
						}else{
							AppUtils.showToast(context, TextUtils.isEmpty(message)?"联网失败":message);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(context, TextUtils.isEmpty(message)?"联网失败":message);
				}
				// Runs after the try block on every error path that got past the showing check, so
				// the progress dialog is closed even when showing the error throws.
				DialogManager.closeDialog(ProgressFlag.get());
			}});
	}

	/**
	 * 调用服务器接口，直接发送短信并订购钻石会员
	 */
	private void orderMemberByEMP(String verifyCode,final Handler handler){
		if(ProgressFlag==null)
			ProgressFlag =new AtomicReference<String>();
		ProgressFlag.set(DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null));
		final CmdOrderMemberByEmpFee polmsg = new CmdOrderMemberByEmpFee();
		polmsg.request.mobile = UserInfoManager.getInstance().getUserInfo().mobile;	
		polmsg.request.verifyCode = verifyCode;
		polmsg.request.memberType = 2;
		NetworkManager.getInstance().connector(context, polmsg,new QuietHandler(context){
			public void networkEnd(Object tag) {
				if(ProgressFlag!=null&&!DialogManager.isProgressShowing(ProgressFlag.get())){
					return;
				}
				CmdOrderMemberByEmpFee cmd = (CmdOrderMemberByEmpFee)tag;
				try {
					if(ProgressFlag != null)
						DialogManager.closeDialog(ProgressFlag.get());
					if(cmd.response!=null){
						String tip = cmd.response.resInfo == null ? "开通成功" : cmd.response.resInfo;
						AppUtils.showToast(context, tip);
						// Updated locally before the refresh completes, so startVipActivity routes
						// the user to this screen even if the new query fails.
						UserInfoManager.getInstance().setMemberType(2);//钻石会员
						UserInfoManager.getInstance().setUserInfo(UserInfoManager.getInstance().getUserInfo());
						// 开通成功后重新获取会员信息
						if(handler!=null)
							handler.sendEmptyMessage(MSG_QUERY_MEMBER_INFO);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
			public void networkError(Object tag, String errormsg, String message) {
				try {
					if(!DialogManager.isProgressShowing(ProgressFlag.get())){
						return;
					}
					if(tag!=null){
						AppUtils.showToast(context, TextUtils.isEmpty(message)?"联网失败":message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.showToast(context, TextUtils.isEmpty(message)?"联网失败":message);
				}
				DialogManager.closeDialog(ProgressFlag.get());
			}});
	}
}
