/*
 * Hosts the ringtone-making section as an ActivityGroup with a bottom bar: the left tab shows the
 * discover sub-activity, the right tab shows the user's own page after a login check, and the
 * middle button opens the local/online chooser activity. Sub-activities are started through the
 * LocalActivityManager, and their decor views are swapped into one container and cached by class
 * name, so a later switch reuses a view instead of starting the class again. Static callbacks let
 * sub-activities register players, which are stopped on every tab click and on pause, and finished
 * on destroy or back. Static reload flags, raised from intents or from elsewhere, are consumed
 * when the user tab is shown.
 */
package com.telmerex.imusic.controller.diy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.skinmanager.util.ITingDrawableFactory;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.SystemBarTintManager;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * 铃声制作二级页面
 * 
 */
public class DIYMainActivity extends ActivityGroup implements View.OnClickListener {

	/**
	 * IDs of the sub-activities started by switchSubActivity, held statically; the user-tab reload
	 * walks it to find DIYUserMainActivity instances, and clearSubActivitys destroys each one.
	 */
	private static Stack<String> subActivityIDs = new Stack<String>();
	/**
	 * Static container whose first child is the visible sub-activity view; clearSubActivitys sets
	 * it to null.
	 */
	public static RelativeLayout subActivityContainer;
	/**
	 * Maps a sub-activity class name to its decor view, so switching back to a tab re-attaches the
	 * existing view.
	 */
	private HashMap<String, View> viewMap = new HashMap<String, View>();

	/**
	 * Lets sub-activities control their players: stopAllMedia runs on tab clicks and on pause, and
	 * finishAllMedia runs when the sub-activities are torn down.
	 */
	public interface MediaControllCallBack {
		public void stopAllMedia();

		public void finishAllMedia();
	}

	/**
	 * discoverImpl and miniImpl are only read and cleared here; they are assigned from outside
	 * this class.
	 */
	public static MediaControllCallBack discoverImpl;
	public static MediaControllCallBack miniImpl;

	/**
	 * Extras read by jumpToDISCOVERYorMY on create and on each new intent; jump_type picks a tab,
	 * and the boolean can raise the user-diy reload flag.
	 */
	public static final String EXTRA_KEY_JUMP_TYPE = "jump_type";
	public static final String EXTRA_KEY_IS_PRODUCT_PUBLISHED = "is_product_published";
	public static final int JUMP_TYPE_DISCOVERY = 1;
	public static final int JUMP_TYPE_MY = 2;

	private TextView tab1_text, tab3_text;
	private ImageView tab1_img, btn_tab2, tab3_img;
	public LinearLayout btn_tab1, btn_tab3;

	public static int mTheme = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this runs before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		try {
			// 自定义全局沉浸
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { //19～21
				setTranslucentStatus(true);        // 透明状态栏
				SystemBarTintManager tintManager = new SystemBarTintManager(this); // 创建状态栏的管理实例
				tintManager.setStatusBarTintEnabled(true); // 激活状态栏设置
				tintManager.setStatusBarTintResource(R.color.statusbar_bg);// 设置一个样式背景给导航栏
			}
			else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21以上
				try{
					// This one device model takes the tint path instead of setting the status bar
					// color directly.
					if("TCL P316L".equals(android.os.Build.MODEL)){//该机型使用状态栏着色方案
						setTranslucentStatus(true);// 透明状态栏
						SystemBarTintManager tintManager = new SystemBarTintManager(this); 	// 创建状态栏的管理实例
						tintManager.setStatusBarTintEnabled(true); // 激活状态栏设置
						tintManager.setStatusBarTintResource(R.color.statusbar_bg);	// 设置一个样式背景给导航栏
					} else {
						// On API 21 and above, the translucent flag is cleared and the bar color
						// is set directly, while the layout flags keep content drawn behind the
						// bar.
						Window window = this.getWindow();
						window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//取消透明状态栏
						window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//状态栏透明
						window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// 添加Flag把状态栏设为可绘制模式
						window.setStatusBarColor(this.getResources().getColor(R.color.statusbar_bg));//状态栏颜色
					}
				}catch(Exception e){
					e.printStackTrace();
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Views must exist before initView looks them up, and initEvent's click on tab 1 comes
		// before jumpToDISCOVERYorMY, so an intent asking for tab 3 ends with tab 3 shown.
		setContentView(R.layout.diy_main_ll);
		initView();
		initEvent();
		jumpToDISCOVERYorMY(getIntent());
		DIYManager.getInstance().addActivity(this);
		System.out.println("myDiyFavIdList, start from DIYMainActivity ");
		DIYManager.getInstance().getDiyFavIdList(this);
	}

	/**
	 * Sets or clears only the translucent-status bit in the window flags, leaving the other bits
	 * as they are.
	 */
	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * A new intent reaching this existing instance can switch tabs the same way as on create.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		jumpToDISCOVERYorMY(intent);
	}

	private void jumpToDISCOVERYorMY(Intent intent) {
		// Without jump_type, or with a value other than 1 or 2 (0 being the default), the current
		// tab stays.
		if (intent == null || !intent.hasExtra(EXTRA_KEY_JUMP_TYPE)) return;

		int jumpType = intent.getIntExtra(EXTRA_KEY_JUMP_TYPE, 0); // 0: 不切换页面
		if(jumpType == JUMP_TYPE_DISCOVERY) {
			// The published extra can only raise the reload flag here, never clear it; e.g.
			// jump_type 2 with is_product_published true sets the flag, clicks tab 3, and the user
			// page reloads its diy list once.
			if (!shouldReloadUserDiyFragment && intent.hasExtra(EXTRA_KEY_IS_PRODUCT_PUBLISHED)) {
				shouldReloadUserDiyFragment = intent.getBooleanExtra(EXTRA_KEY_IS_PRODUCT_PUBLISHED, false);
			}
			if (btn_tab1 != null ) {
				// Going through onClick runs analytics, tab coloring and sub-activity switching
				// exactly as a real tap would.
				btn_tab1.performClick();
			}
		}
		else if(jumpType == JUMP_TYPE_MY) {
			if (!shouldReloadUserDiyFragment && intent.hasExtra(EXTRA_KEY_IS_PRODUCT_PUBLISHED)) {
				shouldReloadUserDiyFragment = intent.getBooleanExtra(EXTRA_KEY_IS_PRODUCT_PUBLISHED, false);
			}
			if(btn_tab3 != null) {
				btn_tab3.performClick();
			}
		}
	}

	private void initView() {
		subActivityContainer = (RelativeLayout) findViewById(R.id.subActivity_container);
		btn_tab1 = (LinearLayout) findViewById(R.id.btn_tab1);
		btn_tab2 = (ImageView) findViewById(R.id.btn_tab2);
		btn_tab3 = (LinearLayout) findViewById(R.id.btn_tab3);
		tab1_img = (ImageView) findViewById(R.id.tab1_img);
		tab3_img = (ImageView) findViewById(R.id.tab3_img);
		tab1_text = (TextView) findViewById(R.id.tab1_text);
		tab3_text = (TextView) findViewById(R.id.tab3_text);

		// Colors come from SkinManager and the theme delegate so the bar follows the current skin;
		// the middle button's circle is dark for the night skin and white otherwise.
		findViewById(R.id.layout_diy_main).setBackgroundDrawable(SkinManager.getInstance().getDrawable(R.drawable.color_app_bg));
		findViewById(R.id.split_line).setBackgroundColor(SkinManager.getInstance().getColor(R.color.gray_d0));
		btn_tab2.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
		if(SkinManager.getInstance().isNightNodeSkin()) {
			btn_tab2.setBackgroundDrawable(ITingDrawableFactory.createCircleDrawable(Color.rgb(28, 31, 55)));
		} else {
			btn_tab2.setBackgroundDrawable(ITingDrawableFactory.createCircleDrawable(Color.rgb(255, 255, 255)));
		}
	}

	private void initEvent() {
		btn_tab1.setOnClickListener(this);
		btn_tab2.setOnClickListener(this);
		btn_tab3.setOnClickListener(this);
		// Shows the discover sub-activity as the initial page.
		btn_tab1.performClick();
	}

	/** 是否需要重新加载定制二级页的数据 */
	public static boolean shouldReloadFavFragment = false;
	/**
	 * Both reload flags are static, so they can be set before this page is shown; they are
	 * consumed only when tab 3 is shown for a logged-in user.
	 */
	public static boolean shouldReloadUserDiyFragment = false;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		// Registered players are stopped on every click, including the middle button, which may
		// still return early below.
		if(discoverImpl != null) {
			discoverImpl.stopAllMedia();
		}
		if(miniImpl != null) {
			miniImpl.stopAllMedia();
		}
		if (v.getId() == R.id.btn_tab1) {
			MobclickAgent.onEvent(DIYMainActivity.this, "activity_diy_finding");
			CountlyAgent.onEvent(DIYMainActivity.this, "activity_diy_finding");
			tab1_img.setImageResource(R.drawable.ic_diy_discover_press);
			tab1_img.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tab1_text.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
			tab3_img.setImageResource(R.drawable.ic_diy_my_normal);
			tab3_img.clearColorFilter();
			tab3_text.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
			switchSubActivity(DiyDiscoverActivity.class, null);
		} else if (v.getId() == R.id.btn_tab2) {
			// Returns without opening the chooser when EventHelper.isRubbish, given this key and
			// 700 ms, returns true.
			if(EventHelper.isRubbish(this, "DIYMakeChosiceWindow_click", 700L)) {
				return;
			}
			MobclickAgent.onEvent(DIYMainActivity.this, "activity_diy_diying");
			CountlyAgent.onEvent(DIYMainActivity.this, "activity_diy_diying");
			Intent i = new Intent(DIYMainActivity.this, LocalOnlineChosiceActivity.class);
			startActivity(i);
		} else if (v.getId() == R.id.btn_tab3) {
			MobclickAgent.onEvent(DIYMainActivity.this, "activity_diy_mylist");
			CountlyAgent.onEvent(DIYMainActivity.this, "activity_diy_mylist");
			UserInfoManager userInfoManager = UserInfoManager.getInstance();
			UserInfo userInfo = userInfoManager.getUserInfo(DIYMainActivity.this);
			// Tab 3 needs a login account id above 0. With no user info, login() opens a login
			// screen chosen by package; with an id of null or 0, Settings.jumpLogin is used. In
			// both cases the tab does not change.
			if (userInfo != null) {
				if (userInfo.loginAccountId != null && userInfo.loginAccountId > 0) {
					switchSubActivity(DIYUserMainActivity.class, null);
					tab3_img.setImageResource(R.drawable.ic_diy_my_press);
					tab3_img.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					tab1_img.setImageResource(R.drawable.ic_diy_discover_normal);
					tab1_img.clearColorFilter();
					tab3_text.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
					tab1_text.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
					// Reloads every DIYUserMainActivity among the started sub-activities; the
					// flags are reset afterwards even if a reload throws, so a failed reload is
					// not retried.
					if(shouldReloadFavFragment || shouldReloadUserDiyFragment) {
						LocalActivityManager manager = this.getLocalActivityManager();
						Activity activity = null;
						try{
							String activityID = null;
							for(int i=0; i<subActivityIDs.size(); i++){
								activityID = subActivityIDs.get(i);
								activity = manager.getActivity(activityID);
								if(activity != null && activity instanceof DIYUserMainActivity) {
									DIYUserMainActivity diyUserMainActivity = (DIYUserMainActivity) activity;
									if(shouldReloadFavFragment) {
										diyUserMainActivity.reloadFavFragment();
									}
									if(shouldReloadUserDiyFragment) {
										diyUserMainActivity.reloadUserDiyFragment();
									}
								}
							}
						} catch(Exception re){
							re.printStackTrace();
						}
						shouldReloadFavFragment = false;
						shouldReloadUserDiyFragment = false;
					}
				} else {
					// 未登录
					Settings.jumpLogin(DIYMainActivity.this);
				}
			} else {
				// 未登录
				login();
			}
		}
	}

	/**
	 * 切换子Activity
	 */
	public void switchSubActivity(Class<?> cls,
			Map<String, Serializable> extrs) {
		try {
			// A class already started has its cached view swapped in, and the extras are then
			// ignored.
			if (viewMap.containsKey(cls.getName())) {
				viewSwitch(((ViewGroup) subActivityContainer).getChildAt(0),
						viewMap.get(cls.getName()));
			} else {
				Intent subActivityIntent = new Intent(DIYMainActivity.this, cls);
				if (extrs != null && !extrs.isEmpty()) {
					for (String key : extrs.keySet()) {
						subActivityIntent.putExtra(key, extrs.get(key));
					}
				}
				// The ID appends the current time in milliseconds to the class name, so starting
				// the same class again gets a separate ID rather than the earlier activity.
				Window subActivityWindow = getLocalActivityManager()
						.startActivity(
								cls.getName() + new Date().getTime(),
								subActivityIntent);
				// If the container is null, the started activity is neither shown nor recorded in
				// the ID stack or the view map.
				if (subActivityContainer != null) {
					viewSwitch(((ViewGroup) subActivityContainer).getChildAt(0),
							subActivityWindow.getDecorView());
					// getCurrentId gives the ID of the activity just started, which
					// clearSubActivitys later destroys.
					subActivityIDs.push(getLocalActivityManager()
							.getCurrentId());
					viewMap.put(cls.getName(), subActivityWindow.getDecorView());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Replaces the old child with the new view at full size, then requests focus so key and touch
	 * input reach the shown sub-activity view.
	 */
	private void viewSwitch(final View oldView, View newView) {
		try {
			if (oldView != null) {
				subActivityContainer.removeView(oldView);
			}
			subActivityContainer.addView(newView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			newView.setClickable(true);
			newView.setFocusable(true);
			newView.setFocusableInTouchMode(true);
			newView.requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void clearSubActivitys() {
		try {
			// Players are finished and their callbacks dropped first, so later clicks or pauses no
			// longer reach a torn-down sub-activity.
			if (discoverImpl != null) {
				discoverImpl.finishAllMedia();
			}
			discoverImpl = null;
			if (miniImpl != null) {
				miniImpl.finishAllMedia();
			}
			miniImpl = null;
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			// Only IDs the manager still knows are destroyed; the stack is emptied afterwards
			// regardless of what was found.
			for (String activityId : subActivityIDs) {
				if (getLocalActivityManager().getActivity(activityId) != null) {
					getLocalActivityManager().destroyActivity(activityId, true);
				}
			}
			subActivityIDs.clear();
			subActivityContainer = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops registered players before pausing; finishing them is left to clearSubActivitys.
	 */
	@Override
	public void onPause(){
		try {
			if (discoverImpl != null) {
				discoverImpl.stopAllMedia();
			}
			if (miniImpl != null) {
				miniImpl.stopAllMedia();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onPause();
	}


	@Override
	public void onDestroy() {
		// Sub-activities are torn down after the group's own destroy and after it leaves
		// DIYManager's list.
		super.onDestroy();
		DIYManager.removeActivity(this);
		clearSubActivitys();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back key down tears down all sub-activities, then still passes the event to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				clearSubActivitys();
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Picks the login activity class by application package name; for any other package no
	 * activity is started.
	 */
	void login() {
		Intent intent = new Intent();
		if ("com.fenberen.iting".equals(DIYMainActivity.this.getPackageName()) || "com.telmerex.imusic.controller".equals(DIYMainActivity.this.getPackageName())) {
			intent.setClassName(DIYMainActivity.this, "com.telmerex.imusic.controller.login.LoginActivity");
			startActivity(intent);
		} else if ("com.fenberen.ishang".equals(DIYMainActivity.this.getPackageName())) {
			intent.setClassName(DIYMainActivity.this, "com.fenberen.ishang.login.LoginActivity");
			startActivity(intent);
		}
	}
}
