/*
 * Base activity for the app's screens. It builds a shell layout with a title strip and a content
 * strip, and sends later setContentView calls and fragment transactions into the content strip. It
 * also colours the status bar according to the API level. Subclasses choose through isShowTitleBar
 * whether a TitleBarImpl is built in onCreate, and fill it in initTitleBar. Lifecycle callbacks
 * drive Countly, MobclickAgent, ClientAgent and QASUtil unless isLoadingShow is set, register the
 * resumed activity with MusicPlayManager, and keep the shared AppUtils.isAppAtBackground flag
 * current so onStop can start DeskLrcService. Most methods first ask PatchProxy whether a patch
 * replaces them, and if so dispatch to it and skip their own body.
 */
package com.telmerex.imusic.controller.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telmerex.analytics.ClientAgent;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.service.DeskLrcService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.skinmanager.base.BaseFragmentActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.QASUtil;
import com.telmerex.imusic.utils.SystemBarTintManager;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.titleBar.TitleBarImpl;
import com.telmerex.net.util.BrightnessUtil;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import ly.count.android.sdk.Countly;

public abstract class BaseActivity extends BaseFragmentActivity implements IFragmentControllable {
	private static final String TAG = "BaseActivity";
	/**
	 * Static redirect handed to every PatchProxy check in this class; the patch lookup each method
	 * performs goes through it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Root of base_activity, found in onCreate; it stays null until then, so callers of
	 * getMenuView before onCreate get null.
	 */
	private View rootView;
	private LinearLayout titleContainer;
	/**
	 * Target for inflated content and for fragment add and replace, which use its id content_ll;
	 * it is null before onCreate, and the setContentView overrides then do nothing.
	 */
	private LinearLayout contentContainer;

	private TitleBar titleBar;
	/**
	 * Read in onCreate, onPause and onResume; when true, Countly init and the pause and resume
	 * analytics calls are all skipped, so a subclass must set it before super.onCreate runs.
	 */
	public boolean isLoadingShow = false;
	/**
	 * Passed with appKey to Countly init in onCreate only, so a change made after that has no
	 * effect.
	 */
	public String serverURL = "http://stats.example";
	public String appKey = "YOUR_COUNTLY_APP_KEY";
	
	// onKeyUp 中回调的按键监听
	private KeyCodeListener keyCodeListener;

	public View getMenuView() {
		return rootView;
	}

	public TitleBar getTitleBar() {
		return titleBar;
	}

	public void registeOnKeyCodeListener(KeyCodeListener keyCodeListener){
		this.keyCodeListener = keyCodeListener;
	}

	/**
	 * Clears the listener only when the same instance is passed, so a stale unregister cannot drop
	 * a listener that replaced it.
	 */
	public void unregisteOnKeyCodeListener(KeyCodeListener onKeyCodeListener){
		if (keyCodeListener == onKeyCodeListener){
			keyCodeListener = null;
		}
	}
	
	public interface KeyCodeListener{
		public void onKeyCodePressed(int keyCode, KeyEvent event) ;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If a patch exists for this method, its boolean result is returned and the listener and
		// super call below are skipped.
		if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 2904, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 2904, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
		}
		// The listener sees every key-up before the framework does, and it cannot consume the
		// event; the return value still comes from super.
		if (keyCodeListener != null){
			keyCodeListener.onKeyCodePressed(keyCode,event);
		}
		// Any exception from the framework handling is logged and reported as not handled.
		try {
			return super.onKeyUp(keyCode, event);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config){
		if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 2905, new Class[]{Configuration.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 2905, new Class[]{Configuration.class}, Void.TYPE);
			return;
		}
	    super.onConfigurationChanged(config);
	}

	/**
	 * Hook for subclasses; returning true makes onCreate clear the root background to fully
	 * transparent.
	 */
	public boolean isUseTrasparentBackground() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2906, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2906, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		// Passing base_activity here reaches the super call in the int overload, so the shell
		// layout is set as the real content view; every other id later goes into contentContainer.
		this.setContentView(R.layout.base_activity);
		
		if (isLoadingShow == false) {
			// Countly gets the application context, falling back to the ImusicApplication instance
			// only if that context is null.
			if( getApplicationContext()!=null){
				Countly.sharedInstance().init(getApplicationContext(), serverURL,
						appKey);
			}else{
				Countly.sharedInstance().init(ImusicApplication.getInstence(), serverURL,
						appKey);
			}

		}

		rootView = findViewById(R.id.base_activity_layout);
		titleContainer = (LinearLayout) findViewById(R.id.title_ll);
		contentContainer = (LinearLayout) findViewById(R.id.content_ll);

		try {
			// Calls the overridable hook; any exception from it is logged so that creation still
			// continues.
			if (isUseTrasparentBackground()) {
				rootView.setBackgroundColor(0x00000000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 设置沉浸式状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			setTranslucentStatus(true);

			// 通知栏小图标颜色设置
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);

		}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				// This one device model takes the translucent and tint path even on API 21 and
				// above; all other devices use the window colour calls below.
				if("TCL P316L".equals(android.os.Build.MODEL)){
					setTranslucentStatus(true);

					// 通知栏小图标颜色设置
					SystemBarTintManager tintManager = new SystemBarTintManager(this);
					tintManager.setStatusBarTintEnabled(true);
					tintManager.setStatusBarTintResource(R.color.statusbar_bg);
				}
				else{
					Window window = this.getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					// LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content lay out under the status
					// bar, and DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to
					// take effect.
					window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(getResources().getColor(R.color.statusbar_bg));
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}


		// isShowTitleBar is called during onCreate, so a subclass override must not depend on
		// fields that its own onCreate sets later.
		if (isShowTitleBar()) {
			titleContainer.setVisibility(View.VISIBLE);
			titleBar = new TitleBarImpl(this);
			// The back listener is set before initTitleBar, so a subclass can still change the
			// title bar after this default of hiding the keyboard and finishing.
			titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onBackIconClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2902, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2902, new Class[0], Void.TYPE);
						return;
					}
					hideInputKeyboard();
					finish();
				}
			});
			initTitleBar(titleBar);
			View title = titleBar.getView();
			if (title != null) {
				titleContainer.addView(title);
				// Layout params exist only after addView, so the width is widened to match the
				// parent after the view is added.
				title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				Log.d(TAG, "titleview is null when add it...");
			}
		} else {
			titleContainer.setVisibility(View.GONE);
		}

		// width and height are read once here; onConfigurationChanged only calls super, so after a
		// rotation they keep their creation values.
		getScreenWH();
	}

	@TargetApi(19)
	public void setTranslucentStatus(boolean on) {
		// The boolean is boxed as a Byte of 1 or 0 for the patch check.
		if (PatchProxy.isSupport(new Object[]{new Byte(on ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2907, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(on ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2907, new Class[]{Boolean.TYPE}, Void.TYPE);
			return;
		}
		try {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			// Sets or clears only the FLAG_TRANSLUCENT_STATUS bit with OR and AND-NOT, so the
			// other window flags keep their values.
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 2908, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 2908, new Class[]{Integer.TYPE}, Void.TYPE);
		} else if (R.layout.base_activity != layoutResID) {
			if (contentContainer != null) {
				try {
					LayoutInflater inflater = LayoutInflater.from(this);
					// Inflating with a null parent gives no layout params until addView, which is
					// why the width and height are set after adding.
					View itemView = inflater.inflate(layoutResID, null);
					contentContainer.addView(itemView);

					itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
					itemView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					finish();
				} catch (Exception e) {
					e.printStackTrace();
					finish();
				}
			}
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public void setContentView(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2909, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2909, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// Unlike the int and the params overloads, this one first removes the existing content and
		// paints the container white.
		if (contentContainer != null) {
			contentContainer.setBackgroundColor(Color.WHITE);
			contentContainer.removeAllViews();
			contentContainer.addView(view);

			view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	public abstract boolean isShowTitleBar();

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (PatchProxy.isSupport(new Object[]{view, params}, this, changeQuickRedirect, false, 2910, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view, params}, this, changeQuickRedirect, false, 2910, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
			return;
		}
		// Adds the view after any existing content, then applies the caller's params in place of
		// those that addView assigned.
		if (contentContainer != null) {
			contentContainer.addView(view);
			view.setLayoutParams(params);
		}
	}

	/**
	 * Has an effect only after onCreate has found the container; before that it does nothing.
	 */
	public void showTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2911, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2911, new Class[0], Void.TYPE);
			return;
		}
		if (titleContainer != null) {
			titleContainer.setVisibility(View.VISIBLE);
		}
	}

	public void hideTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2912, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2912, new Class[0], Void.TYPE);
			return;
		}
		if (titleContainer != null) {
			titleContainer.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unused")
	private View addLine(Context context) {
		View view = null;
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 2913, new Class[]{Context.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 2913, new Class[]{Context.class}, View.class);
		}
		view = LayoutInflater.from(context).inflate(R.layout.split_h_df, null, true);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return view;
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2914, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2914, new Class[0], Void.TYPE);
		} else {
			super.onDestroy();
		}
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2915, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2915, new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		if (isLoadingShow == false) {
			try {
				QASUtil.onPausePage(getLocalClassName());
				ClientAgent.onPause(this);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			MobclickAgent.onPause(this);
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2916, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2916, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Every resumed screen registers itself with MusicPlayManager, so the player holds the
		// topmost activity's context.
		MusicPlayManager.getInstance(this).setTopActivityContext(this);
		if (isLoadingShow == false) {
			try {
				QASUtil.onResumePage();
				ClientAgent.onResume(this);
			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// Brightness is reapplied on each resume, but only when isLoadingShow is false.
			BrightnessUtil.initBrightness(this);
			MobclickAgent.onResume(this);
		}
	}

	@Override
	public FragmentManager getFragmentMgr() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2917, new Class[0], FragmentManager.class) ? (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2917, new Class[0], FragmentManager.class) : getSupportFragmentManager();
	}

	@Override
	public void replaceCurrentFragment(Fragment fragment) {
		if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2918, new Class[]{Fragment.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2918, new Class[]{Fragment.class}, Void.TYPE);
			return;
		}
		try {
			// commitAllowingStateLoss lets the swap run even after the state has been saved; the
			// change may then be lost if the activity is recreated.
			getSupportFragmentManager().beginTransaction().replace(R.id.content_ll, fragment).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addFragment(Fragment fragment) {
		if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2919, new Class[]{Fragment.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2919, new Class[]{Fragment.class}, Void.TYPE);
			return;
		}
		try {
			getSupportFragmentManager().beginTransaction().add(R.id.content_ll, fragment).commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void removeFragment(Fragment fragment) {
		if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, false, 2920, new Class[]{Fragment.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 2920, new Class[]{Fragment.class}, Void.TYPE);
			return;
		}
		try {
			// This uses plain commit, which throws once the state has been saved; the catch below
			// then logs it, and the fragment stays attached.
			getSupportFragmentManager().beginTransaction().remove(fragment).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void initTitleBar(TitleBar titleBar);

	void hideInputKeyboard() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2921, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2921, new Class[0], Void.TYPE);
			return;
		}
		try {
			// peekDecorView returns null instead of creating the decor, and a window that is not
			// attached has no token, so both cases simply skip hiding the keyboard.
			View decorView = getWindow().peekDecorView();
			if (decorView != null) {
				IBinder windowToken = decorView.getWindowToken();
				if (windowToken != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a title bar later, for subclasses that returned false from isShowTitleBar; here
	 * initTitleBar runs before the default back listener is set.
	 */
	public void initTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2922, new Class[0], Void.TYPE);
			return;
		}
		try {
			titleContainer.setVisibility(View.VISIBLE);
			titleBar = new TitleBarImpl(this);
			initTitleBar(titleBar);
			titleBar.setOnBackIconClickListener(new TitleBar.OnBackIconClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onBackIconClick() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2903, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2903, new Class[0], Void.TYPE);
						return;
					}
					hideInputKeyboard();
					finish();
				}
			});

			View title = titleBar.getView();
			if (title != null) {
				titleContainer.addView(title);
				title.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				Log.d(TAG, "titleview is null when add it...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void notifyTitleBarChanged() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2923, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2923, new Class[0], Void.TYPE);
			return;
		}
		if (titleContainer != null) {
			// Rebuilds the strip from titleBar.getView(), for use after the title bar has swapped
			// its view.
			titleContainer.removeAllViews();
			titleContainer.addView(titleBar.getView());
		}
	}

	/**
	 * Screen size in pixels taken from ScreenUtils at the end of onCreate.
	 */
	public int width;
	public int height;

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2924, new Class[0], Void.TYPE);
		} else {
			// The flag is cleared before super.onStart, so any screen coming to the front marks
			// the app as being in the foreground.
			AppUtils.isAppAtBackground = false;
			super.onStart();
		}
	}

	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2925, new Class[0], Void.TYPE);
		} else {
			try {
				// Each stopping screen recomputes the shared flag; when the whole app is in the
				// background and the desktop lyric setting is on, DeskLrcService is started.
				AppUtils.isAppAtBackground = AppUtils.isApplicationAtBackground(getApplicationContext());
				if (AppUtils.isAppAtBackground == true) {
					if (SettingManager.getInstance().getDesktopLrcOpenCheck(this)) {
						Intent intent = new Intent(this, DeskLrcService.class);
						startService(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onStop();
		}
	}

	private void getScreenWH() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2926, new Class[0], Void.TYPE);
			return;
		}
		width = ScreenUtils.getScreenWidth(this);
		height = ScreenUtils.getScreenHeight(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 2927, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 2927, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
			return;
		}
		try {
			switch (requestCode) {
				case 0x7a:
					// Only the first entry of grantResults is checked; an empty or null array
					// counts as a failure, and a toast reports which case it was.
					if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						AppUtils.showToast(this, "授权成功", Toast.LENGTH_LONG);
					} else {
						AppUtils.showToast(this, "授权失败", Toast.LENGTH_LONG);
					}
					break;
				default:
					// Other request codes go to the framework; any exception here is ignored
					// without logging.
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
					break;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 2928, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 2928, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		try {
			// An exception from saving the framework state is logged and swallowed, so
			// onSaveInstanceState never throws to the caller.
			super.onSaveInstanceState(outState);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
