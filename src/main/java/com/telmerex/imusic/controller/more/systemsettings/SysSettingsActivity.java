/*
 * Runs the app's settings screen: each switch writes its new state to the SettingManager singleton
 * and logs an analytics event, while each row opens a sub-screen or runs an action such as cache
 * cleaning, an update check or logout. The download-quality, save-directory and listen-quality
 * text rows are refreshed when SettingManager reports a change for one of four keys.
 * settingsChanged posts the key to updateViewHandler, so the TextView update runs on the handler's
 * looper. A storage broadcast receiver also refreshes the save-directory text when media is
 * mounted or removed. onCreate builds the handler before registering the listener; onDestroy
 * unregisters the receiver, removes the SettingManager listeners and clears the handler.
 */
package com.telmerex.imusic.controller.more.systemsettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v13.compat.permissons.PermissionUtil;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.aiupdatesdk.AIUpdateSDK;
import com.baidu.aiupdatesdk.CheckUpdateCallback;
import com.baidu.aiupdatesdk.UpdateInfo;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.view.SwitchButton;
import com.telmerex.imusic.controller.login.LoginUtils;
import com.telmerex.imusic.controller.login.QQLogin;
import com.telmerex.imusic.controller.login.SinaLogin;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.KSongMusic;
import com.telmerex.imusic.model.MusicInfoManager;
import com.telmerex.imusic.multiscreen.MultiScreenMainActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUpgrade;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;

import java.io.File;
import java.util.List;

public class SysSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SettingManager.SettingsChangedListenr{
    private SettingManager sm;
	/**
	 * Set to null in onDestroy, so code that posts from another thread must check it first, as the
	 * cache-cleaning thread does.
	 */
	private Handler updateViewHandler;
	/**
	 * These three are null until initTextViews runs, which is why the handler and the storage
	 * receiver check them before writing.
	 */
	private TextView songSaveDirTxt;
	private TextView downloadQ;
	private TextView listenQualityTxt;
	/**
	 * Kept as fields so onCheckedChanged and the overlay-permission dialog's cancel button can
	 * reset the desktop-lyric switches.
	 */
	private SwitchButton desktopOpen;
	private SwitchButton desktopLock;
	private SwitchButton lockScreen;
	/**
	 * Read once in setViewVisiable during onCreate and later passed to logout; it can be null when
	 * nobody is logged in.
	 */
	private UserInfo userInfo;
	private BroadcastReceiver storageBroadcast;
	private boolean wifiLink;
	/**
	 * True when the skin at creation is not the night skin. onSkinResetClick restores the default
	 * theme only while this is false and then sets it, so a second click does nothing.
	 */
	private boolean isOfficalSelected = true;

    private void showSettings(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("设置");
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
      
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.iting_more_settings);
    	// Must follow setContentView, because it looks up the logout button in the inflated
    	// layout.
    	setViewVisiable();
    	isOfficalSelected = !SkinManager.getInstance().isNightNodeSkin();
		sm = SettingManager.getInstance();
		// The handler has to exist before the listener registration below, since settingsChanged
		// posts to it without a null check.
		initHandler();
		setViewOnclick();
		initSwitchButtons();
		// Assigns the TextView fields that the handler and the storage receiver write to.
		initTextViews();
		initStorage();
		// Registers for exactly the four keys whose text rows this screen shows; the handler's
		// branches match these strings.
		sm.addSettingsChangedListener(this,"download_sound_quality","storagePath","wifi_listen_sound_quality","mob_listen_sound_quality");
		// The lock row is visible only while desktop lyrics are on, the same rule onCheckedChanged
		// applies when the lyric switch changes.
		if(sm.getDesktopLrcOpenCheck(this)){
			findViewById(R.id.ll_lrc_lock).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.ll_lrc_lock).setVisibility(View.GONE);
		}
		// The car row and the multi-screen row are made visible only when the remote config value
		// is exactly "1"; a missing key falls back to "0" and leaves them as laid out.
		if("1".equals(NetConfig.getStringConfig("iTingKaSwitch","0"))){
			findViewById(R.id.settings_iting_car).setVisibility(View.VISIBLE);
			findViewById(R.id.line_itingcar).setVisibility(View.VISIBLE);
		}
		if("1".equals(NetConfig.getStringConfig("castScreenSwitch","0"))){
			findViewById(R.id.settings_multi_screen).setVisibility(View.VISIBLE);
			findViewById(R.id.line_multi_screen).setVisibility(View.VISIBLE);
		}
    }
    
    private void initStorage(){
		// Listens for mount, removal, bad-removal and scanner-finished events, since each can
		// change where songs are saved.
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);  
		intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);  
		intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);  
		intentFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);  
		// Media broadcasts carry a file: URI as their data, and an IntentFilter with no data
		// scheme would not match intents that have data.
		intentFilter.addDataScheme("file");  
		storageBroadcast = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				if(songSaveDirTxt != null){
					// The suffix depends on which app build is running: "/iting" for the iting app
					// and "/iMusicBox" otherwise. The same expression appears in the handler and
					// in initTextViews.
					songSaveDirTxt.setText(sm.getSongSaveDirStr(SysSettingsActivity.this)+(AppUtil.isITingApp(SysSettingsActivity.this)?"/iting":"/iMusicBox"));
				}
			}
		};
		registerReceiver(storageBroadcast,intentFilter); 
    }

    private void initHandler() {
        // Bound to the looper of the thread that calls it; onCreate runs on the main thread, so
        // messages from settingsChanged and from the cleaning thread update views there.
        updateViewHandler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 carries the changed setting key in obj and rereads that setting
                    // from SettingManager. Message 1 is sent only by the cache-cleaning thread.
                    case 0:
                        String action = (String) msg.obj;
                        if ("download_sound_quality".equals(action)) {
                            if (downloadQ != null) {
                                downloadQ.setText(sm.getDownloadQualityName(SysSettingsActivity.this));
                            }
                        } else if ("storagePath".equals(action)) {
                            if (songSaveDirTxt != null) {
                            	songSaveDirTxt.setText(sm.getSongSaveDirStr(SysSettingsActivity.this)+(AppUtil.isITingApp(SysSettingsActivity.this)?"/iting":"/iMusicBox"));
                            }
                        } else if ("wifi_listen_sound_quality".equals(action) || "mob_listen_sound_quality".equals(action)) {
                            if (listenQualityTxt != null) {
                            	try {
									// Wi-Fi or 4G selects the true variant of the listen-quality
									// name, and any other network state selects the false one;
									// initTextViews makes the same choice.
									if(NetworkUtil.isWifiConnectivity(SysSettingsActivity.this) || NetworkUtil.is4GConnectivity(SysSettingsActivity.this)){
										listenQualityTxt.setText(sm.getListenQualityName(SysSettingsActivity.this,true));
									}else {
										listenQualityTxt.setText(sm.getListenQualityName(SysSettingsActivity.this,false));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
                            } 
                        }
                        break;
                        case 1:
                        	AppUtils.showToast(SysSettingsActivity.this, "清理完毕");
                        	break;
                    default:
                        break;
                }

            }
        };
    }

    private void setViewOnclick() {
    	// findViewById's result is used without a null check, so every id listed must exist in the
    	// layout. The car and multi-screen rows get listeners even while they are hidden.
    	setViewOnclick(R.id.settings_multi_screen);
    	setViewOnclick(R.id.settings_iting_car);
        setViewOnclick(R.id.settings_online_play_quality);
        setViewOnclick(R.id.settings_song_save_dir);
        setViewOnclick(R.id.settings_download_quality);
        setViewOnclick(R.id.settings_clean_cache);
        setViewOnclick(R.id.settings_update_version);
        setViewOnclick(R.id.settings_help_about);
        setViewOnclick(R.id.settings_recommend_friend);
        setViewOnclick(R.id.settings_rating_app);     
        setViewOnclick(R.id.login_info_exit);
    }
    
    private void setViewVisiable(){
    	// The logout button is shown only for a non-null user whose account id is non-null and
    	// greater than zero. It gets a selector that switches from the theme primary colour to its
    	// dark variant while pressed.
    	userInfo = UserInfoManager.getInstance().getUserInfo();
    	if(userInfo != null && userInfo.loginAccountId != null && userInfo.loginAccountId > 0){
    		findViewById(R.id.login_info_exit).setVisibility(View.VISIBLE);
    		GradientDrawable normalDrawable = SkinManager.getInstance().getDrawable(Color.TRANSPARENT, Colorful.getThemeDelegate().getPrimaryColor().getColorRes(),5);
			GradientDrawable pressDrawable = SkinManager.getInstance().getDrawable(Color.TRANSPARENT, Colorful.getThemeDelegate().getPrimaryColor().getDarkColorRes(),5);
	        StateListDrawable selector = SkinManager.getInstance().getSelector(normalDrawable, pressDrawable);
	        findViewById(R.id.login_info_exit).setBackgroundDrawable(selector);
    	} 
    }

    private void setViewOnclick(int viewId) {
        findViewById(viewId).setOnClickListener(this);
    }

    private void initSwitchButtons() {
        // getSwBtn sets each stored state before it attaches the listener, so restoring a switch
        // does not fire onCheckedChanged and write the value back.
        getSwBtn(R.id.more_settings_listen_save, sm.getListensaveCheck(this));
        getSwBtn(R.id.more_settings_line_control, sm.getLinecontroCheck(this));
        getSwBtn(R.id.more_settings_lineout_pause, sm.getOutPaseCheck(this));
        getSwBtn(R.id.more_settings_message_push, sm.getMessagePushCheck(this));
        getSwBtn(R.id.more_settings_shake, sm.getSharkCheck(this));
        // Cached with the switch state set on the next line; the Wi-Fi switch handler stores the
        // new state in it.
        wifiLink = sm.getNetworkCheck(this);
        getSwBtn(R.id.more_wifi_link_btn, wifiLink);
        // Only the theme colours are set here. lockScreenSwitch and desktopLrcLockSwitch get
        // their state and listener in initTextViews.
        SwitchButton lineControlSwitch = (SwitchButton)findViewById(R.id.more_settings_line_control);
    	SwitchButton lockScreenSwitch = (SwitchButton)findViewById(R.id.more_settings_lock_screen);
    	SwitchButton lineoutPauseSwitch = (SwitchButton)findViewById(R.id.more_settings_lineout_pause);
    	SwitchButton messagePushSwitch = (SwitchButton)findViewById(R.id.more_settings_message_push);
    	SwitchButton wifiLinkSwitch = (SwitchButton)findViewById(R.id.more_wifi_link_btn);
    	SwitchButton desktopLrcLockSwitch = (SwitchButton)findViewById(R.id.more_settings_desktop_lrc_lock);
    	SwitchButton listenSaveSwitch = (SwitchButton)findViewById(R.id.more_settings_listen_save);
    	SwitchButton shakeSwitch = (SwitchButton)findViewById(R.id.more_settings_shake);
    	// All eight switches get the same colour set: the theme primary colour with the select
    	// drawable when on, and gray_f5 with the unselect drawable when off.
    	lineControlSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	lockScreenSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	lineoutPauseSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	messagePushSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	desktopLrcLockSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	wifiLinkSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	listenSaveSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    	shakeSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    }

    private void getSwBtn(int viewId, boolean isChecked) {
    	SwitchButton sb =  (SwitchButton)findViewById(viewId);
    	// The state is applied while no listener is attached yet, so the initial value never
    	// reaches onCheckedChanged.
    	sb.setCheckedImmediately(isChecked);
		sb.setOnCheckedChangeListener(this);
    }

    private void initTextViews() {
        downloadQ = (TextView) findViewById(R.id.more_settings_download_quality_name);
        downloadQ.setText(sm.getDownloadQualityName(this));
        
        songSaveDirTxt = (TextView) findViewById(R.id.settings_song_save_dir_txt);
        songSaveDirTxt.setText(sm.getSongSaveDirStr(this)+(AppUtil.isITingApp(this)?"/iting":"/iMusicBox"));

        TextView appVersionTxt = (TextView) findViewById(R.id.settings_app_version_txt);
        appVersionTxt.setText(sm.getAppVersionName(this));

        listenQualityTxt = (TextView) findViewById(R.id.settings_listen_quality_txt);
        try {
			// The try block guards the network check; if it throws, the listen-quality text stays
			// as laid out.
			if(NetworkUtil.isWifiConnectivity(this) || NetworkUtil.is4GConnectivity(this)){
				listenQualityTxt.setText(sm.getListenQualityName(this,true));
			}else {
				listenQualityTxt.setText(sm.getListenQualityName(this,false));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        desktopOpen = (SwitchButton) findViewById(R.id.more_settings_desktop_lrc_enable);
        desktopLock = (SwitchButton) findViewById(R.id.more_settings_desktop_lrc_lock);
        // As in getSwBtn, the state is restored on both desktop-lyric switches before their
        // listeners are attached.
        desktopOpen.setCheckedImmediately(sm.getDesktopLrcOpenCheck(this));
        desktopLock.setCheckedImmediately(sm.getDesktopLrcLockCheck(this));
        desktopOpen.setOnCheckedChangeListener(this);
        desktopLock.setOnCheckedChangeListener(this);
        lockScreen = (SwitchButton) findViewById(R.id.more_settings_lock_screen);
        lockScreen.setCheckedImmediately(sm.getLockScreenCheck(this));
        lockScreen.setOnCheckedChangeListener(this);
        desktopLock.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
        desktopOpen.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
        lockScreen.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5) , getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
    	// Each row starts its screen before logging its event. Where the event call is wrapped in
    	// try, a failed event is only printed and cannot undo the navigation.
    	if(id == R.id.settings_online_play_quality){
    		showSettings(SysSettingsOnlineQualityActivity.class);
    		try {
				// Logs the true (Wi-Fi/4G) listen-quality name whatever network is current.
				CountlyAgent.onEvent(this, "activity_set_quality_listen",sm.getListenQualityName(this,true));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	else if(id == R.id.settings_song_save_dir){
    		showSettings(SysSettingsSongSaveDirActivity.class);
    		try {
				CountlyAgent.onEvent(this, "activity_set_saved");
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	else if(id == R.id.settings_download_quality){
    		showSettings(SysSettingsDownloadQualityActivity.class);
    		try {
				CountlyAgent.onEvent(this, "activity_set_quality_download",sm.getDownloadQualityName(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	else if(id == R.id.settings_clean_cache){
    		showCleanCache();
    		CountlyAgent.onEvent(this, "activity_set_cache");
    	}
    	else if(id == R.id.settings_update_version){
    		updateVision();
    		CountlyAgent.onEvent(this, "activity_set_update");
    	}
    	else if(id == R.id.settings_help_about){
    		showHelpAbout();
    		CountlyAgent.onEvent(this, "activity_set_about");
    	}
    	else if(id == R.id.settings_recommend_friend){
    		ShareManager.showShareApp(this);
			CountlyAgent.onEvent(this, "activity_set_recommend");
    	}
    	else if(id == R.id.settings_rating_app){
    		// Tries the market: scheme first. If no installed app handles it,
    		// ActivityNotFoundException falls back to the Play Store web page for the same
    		// package.
    		try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}
    		CountlyAgent.onEvent(this, "activity_set_score");
    	}else if(id == R.id.login_info_exit){
    		// Logout logs no analytics event, unlike the other rows.
    		logout();
    	}
		else if(id == R.id.settings_multi_screen){
			startActivity(new Intent(this, MultiScreenMainActivity.class));
			CountlyAgent.onEvent(this, "activity_set_airplay");
		}else if(id == R.id.settings_iting_car) {
			ActivityFunctionManager.showItingCarMainActivity(this);
			CountlyAgent.onEvent(this,"activity_side_car");
		}
    }
    @Override
	public void onStart() {
		super.onStart();
	}



    @Override
    public void settingsChanged(String action, Object value) {
        // Can be called from any thread; posting moves the TextView update onto the handler's
        // looper. The two zero arguments are unused, and value is ignored because the handler
        // rereads the setting from SettingManager.
        updateViewHandler.obtainMessage(0,0,0,action).sendToTarget();
    }

    private void showCleanCache(){
    	View contentView = View.inflate(this, R.layout.dialog_clean_cache, null);
    	final TextView imageSizeTxt = (TextView) contentView.findViewById(R.id.cache_image_size);
    	final TextView musicSizeTxt = (TextView) contentView.findViewById(R.id.cache_music_size);
    	LinearLayout imageLl = (LinearLayout) contentView.findViewById(R.id.cache_image_ll);
    	LinearLayout musicLl = (LinearLayout) contentView.findViewById(R.id.cache_music_ll);
    	final IconCheckBox imageCheck = (IconCheckBox) contentView.findViewById(R.id.cache_image_checkbox);
    	final IconCheckBox musicCheck = (IconCheckBox) contentView.findViewById(R.id.cache_music_checkbox);
    	
    	// Each directory is measured so the dialog can show how much each checkbox would free
    	// before the user confirms.
    	File imageCacheDir = new File(FileUtils.getImageCachePath(this));
    	File musicCacheDir = new File(FileUtils.getMusicCachePath(this));
		File musicXimalayaCacheDir = new File(FileUtils.getXimalayaMusicCachePath(this)); //喜马拉雅音资源缓存目录
		File ffmpegCacheDir = new File(FileUtils.getMusicFFmpegCacheDirPath(this));
		//K歌资源目录
		File mKSongRootDir = new File(FileUtils.getKSongRootDirPath(this));
		File mKSongMixDir = new File(FileUtils.getKSongMixDirPath(this));
		//加载图片目录
		File mLoadingPic = new File(FileUtils.getLoadingPicDirPath(this));
		long imageCacheSize = FileUtils.getFileSize(imageCacheDir);
        long musicCacheSize = FileUtils.getFileSize(musicCacheDir);
		long musicXimalayaCacheSize = FileUtils.getFileSize(musicXimalayaCacheDir); //喜马拉雅音资源缓存目录
		long ffmpegCacheSize = FileUtils.getFileSize(ffmpegCacheDir);
		//整个K歌文件包括混音文件夹
		long mKSongRootSize = FileUtils.getFileSize(mKSongRootDir);
		//K歌混音文件
		long mKSongMixSize = FileUtils.getFileSize(mKSongMixDir);
		//加载图片目录大小
		long mLoadingPicSize = FileUtils.getFileSize(mLoadingPic);
        // The image figure adds the loading-picture directory to the image cache.
        imageSizeTxt.setText(FileUtils.getFileSizeString(imageCacheSize+mLoadingPicSize));
        // The music figure sums the music, extra audio, FFmpeg and karaoke-root sizes and
        // subtracts the mix directory, which the root total already includes. For example, music
        // 10 MB, extra 0, FFmpeg 2 MB and a 50 MB root holding 20 MB of mixes gives 42 MB.
        musicSizeTxt.setText(FileUtils.getFileSizeString(musicCacheSize+musicXimalayaCacheSize+ffmpegCacheSize+mKSongRootSize-mKSongMixSize));
    	
    	
    	// Tapping anywhere on either row flips its checkbox, so the whole row works as the touch
    	// target.
    	View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if(id == R.id.cache_image_ll){
					imageCheck.setChecking(!imageCheck.isChecked());
				}else if(id == R.id.cache_music_ll){
					musicCheck.setChecking(!musicCheck.isChecked());
				}
			}
		};
		
    	imageLl.setOnClickListener(clickListener);
    	musicLl.setOnClickListener(clickListener);
    	
    	DialogManager.showDialog(this, "选择清空内容", null, contentView, 
    			"确定", new DialogManager.IClickListener() {
					@Override
					public boolean click(Dialog dlg, View v) {
						// The deletion walks whole directories and the database, so it runs off
						// the main thread. Only the "cleaned" toast goes back through
						// updateViewHandler.
						new Thread(){
			        		@Override
			        		public void run() {
			        			// isClean stays false when neither box is checked, so no toast is
			        			// shown and nothing is deleted.
			        			boolean isClean = false;
			        			if(imageCheck.isChecked()){
			        				isClean = true;
			        				FileUtils.deleteDirectory(FileUtils.getImageCachePath(SysSettingsActivity.this));
									FileUtils.deleteDirectory(FileUtils.getLoadingPicDirPath(SysSettingsActivity.this));
								}
								if(musicCheck.isChecked()) {
									isClean = true;
									//喜马拉雅音资源缓存目录一并清理
									try {
										FileUtils.deleteDirectory(FileUtils.getMusicCachePath(SysSettingsActivity.this));
										FileUtils.deleteDirectory(FileUtils.getXimalayaMusicCachePath(SysSettingsActivity.this));
										FileUtils.deleteDirectory(FileUtils.getMusicFFmpegCacheDirPath(SysSettingsActivity.this));
									} catch (Exception e) {
										e.printStackTrace();
									}
									//清理歌曲缓存
									MusicInfoManager.cleanCachedMusicFile();

									//清理K歌缓存
									cleanKSongAccompany();
								}
			        			
			        			// The null check covers the activity being destroyed while
			        			// deletion is still running, since onDestroy clears the handler.
			        			if(isClean && updateViewHandler != null){
			        				updateViewHandler.sendEmptyMessage(1);
			        			}
			        		}
			        	}.start();
						
						return true;
					}
				}, "取消", new DialogManager.IClickListener() {
					@Override
					public boolean click(Dialog dlg, View v) {
						return true;
					}
				}, null, true);

    }

	/**
	 * 清理K歌伴奏
	 */
	private void cleanKSongAccompany() {
		try {
			// 删除所有的伴奏音乐信息
			List<KSongMusic> list = new DefaultDAO(this).queryToModel(KSongMusic.class, true, null, null, null);
			// Each row is deleted through a new DefaultDAO. An exception on any row ends the loop,
			// skips the file deletion below and is only printed.
			for (KSongMusic kSongMusic : list) {
				new DefaultDAO(this).deleteByPrimaryKey(kSongMusic);
			}
			// Deletes only the files that sit directly in the karaoke root directory, not those in
			// its subdirectories.
			FileUtils.delAllFilesNotSubdirectory(FileUtils.getKSongRootDirPath(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    private void showHelpAbout(){
    	// The help page URL comes from remote config. A missing or empty value shows a failure
    	// toast instead of opening a web view.
    	String helpUrl = NetConfig.getStringConfig("aboutHelpUrl", null);
    	if(!TextUtils.isEmpty(helpUrl)){
    		ActivityFunctionManager.showWebViewUI(this, "帮助关于", helpUrl);
    	}else{
    		AppUtils.showToast(this, "获取"+"帮助关于"+"相关数据失败");
    	}
    }
    
    private void updateVision(){
    	// Without a network connection only a toast is shown. Two specific pairings of app build
    	// and sub-channel id use AIUpdateSDK; every other build uses AppUpgrade.
    	if(NetworkUtil.isNetworkConnectivity(this)){
			if((AppUtil.isITingApp(this)&&NetConfig.getStringConfig("subChannelId","0").equals("20000010"))||(AppUtil.isIMusicApp(this)&&NetConfig.getStringConfig("subChannelId","0").equals("10000069"))){
				AIUpdateSDK.updateCheck(this, new CheckUpdateCallback() {

					@Override
					public void onCheckUpdateCallback(UpdateInfo info) {
						// A null UpdateInfo means there is no update to offer.
						if (info == null) {
							AppUtils.showToast(SysSettingsActivity.this, "无可用更新");
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(SysSettingsActivity.this);
							builder.setTitle("发现新版本")
									.setMessage(Html.fromHtml(info.getChangeLog()))
									.setPositiveButton("智能升级", null)
									.setCancelable(!info.isForceUpdate())
									.setOnKeyListener(new DialogInterface.OnKeyListener() {
										@Override
										public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
											// For a forced update, the back key is consumed and
											// setCancelable(false) blocks other cancelling.
											// Otherwise this returns false and back closes the
											// dialog as usual.
											return keyCode == KeyEvent.KEYCODE_BACK && info.isForceUpdate();
										}
									});
							// Only an optional update gets a "not now" button, and that button
							// just dismisses the dialog.
							if (!info.isForceUpdate()) {
								builder.setNegativeButton("暂不升级", null);
							}
							builder.show()
									.getButton(DialogInterface.BUTTON_POSITIVE)
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											AIUpdateSDK.updateDownload(SysSettingsActivity.this);
										}
									});
						}
					}
				});
			}else {
				// The key returned for the progress dialog is passed to AppUpgrade together with
				// true.
				String dlg = DialogManager.showProgressDialog(this, "升级信息获取中，请稍候...", null);
				AppUpgrade.upgrade(this,true,dlg);
			}
		}else{
			AppUtils.showToast(this, "网络未连接，请检查网络设置");
		}
    }

    @Override
    public void onDestroy() {
		// Teardown mirrors onCreate. The receiver from initStorage is unregistered, the
		// SettingManager listeners are removed, and pending messages are dropped before the
		// handler is nulled, so late posts from the cleaning thread are skipped.
		if(storageBroadcast != null)
    	unregisterReceiver(storageBroadcast);
		if(sm != null){
			sm.removeAllSettingsChangedListener();
		}
    	if (updateViewHandler != null) {
    		updateViewHandler.removeCallbacksAndMessages(null);
    		updateViewHandler = null;
		}
    	super.onDestroy();
    }
    
    public void onSkinResetClick(){
    	// Runs only while a night skin was active at creation. After one restore,
    	// isOfficalSelected turns true and blocks repeats.
    	if(!isOfficalSelected){
			SkinManager.getInstance().restoreDefaultTheme();
			AppUtils.showToast(this, "切换成功");
			isOfficalSelected = true;
		}
    }
    
    private void showSetManageOverlaysPermissionDialog(final Context context) {
		// Asks the user to open the system page that grants drawing over other apps. A null
		// context returns at once, and an empty action string from PermissionUtil gives a toast
		// with no dialog.
		if(context == null){
			return;
		}
		try {
			final String action = PermissionUtil.getActionManageOverlayPermissoinString();
    		final String packageName = context.getPackageName();
    		if(TextUtils.isEmpty(action)){
    			AppUtils.showToast(context, "获取权限失败");
    			return ;
    		}
    		DialogManager.showAlertDialog(context, "提示", "使用该功能需先获取系统显示的权限，是否跳转到权限设置页面？", true, "确定",
    				new DialogManager.IClickListener() {
    			@Override
    			public boolean click(Dialog dlg, View v) {
    				try {
    		    		Intent intent;
    		    		// On YunOS the write-settings page is opened instead of the action from
    		    		// PermissionUtil, with the same package: URI.
    		    		if(AppUtils.isYunOS()){
    		    			intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + packageName));
    		    		}else{
    		    			intent = new Intent(action,Uri.parse("package:" + packageName));
    		    		}
    				 	// The page is started only when the context is an Activity; for any other
    				 	// context, confirming does nothing except close the dialog.
    				 	if(context instanceof Activity){
    				 		((Activity)context).startActivity(intent);
    				 	}
    				} catch (Exception e) {
    					e.printStackTrace();
    					AppUtils.showToast(context, "获取权限失败");
    				}
    				return true;
    			}
    		}, "取消", new DialogManager.IClickListener() {
    			@Override
    			public boolean click(Dialog dialog, View view) {
					// Cancelling turns off both desktop-lyric settings, stored and on screen,
					// because lyrics cannot be shown without the permission.
					if (sm != null) {
						sm.setDesktopLrcLockCheck(context, false);
						sm.setDesktopLrcOpenCheck(context, false);
					}
					if (desktopLock != null) {
						desktopLock.setCheckedImmediately(false);
					}
					if (desktopOpen != null) {
						desktopOpen.setCheckedImmediately(false);
					}
    				return true;
    			}
    		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logout(){
		// The progress dialog is closed when the callback arrives, whether or not logout
		// succeeded. Only success ends the third-party sessions, finishes this screen and sends
		// message 0 to the main activity's static handler.
		String progressDlg = DialogManager.showProgressDialog(this, "正在退出登录...", null);
		LoginUtils.logout(this, userInfo, new LoginUtils.IUpdateListener() {
			@Override
			public void updateOK(boolean success) {
				if(progressDlg != null){
					DialogManager.closeDialog(progressDlg);
				}
				if(success){
					try {	
						logOutQQorSina(userInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finish();
					if(IMusicMainActivity.notifyHandler != null){
						IMusicMainActivity.notifyHandler.sendEmptyMessage(0);
					}
				}
			}
		});
	}
	
	private void logOutQQorSina(UserInfo userInfo){
		// Only accounts of type 2 trigger the QQLogin and SinaLogin logouts; any other type does
		// nothing here.
		if(userInfo.type == 2){
			(new QQLogin(this)).logout(this);
			(new SinaLogin()).logout(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Every branch stores the switch's new state in SettingManager and then logs an event. The
		// desktop-lyric pair adds extra rules.
		int id = buttonView.getId();
		if(id == R.id.more_settings_listen_save){
			sm.setListensaveCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_listen_save");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_line_control){
			sm.setLinecontroCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_wire");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_lineout_pause){
			sm.setOutPaseCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_headset");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_lock_screen){
			sm.setLockScreenCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_lyric_lock");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_desktop_lrc_enable){
			// When PermissionUtil.isMNC() holds and overlays cannot be drawn, turning lyrics on
			// opens the permission dialog and resets the switch, and nothing is stored. Turning it
			// off in that state does nothing at all.
			if(PermissionUtil.isMNC() && !PermissionUtil.canDrawOverlays(this)){
				if(isChecked) {
					showSetManageOverlaysPermissionDialog(this);
					desktopOpen.setCheckedImmediately(false);
				}
			}else{
				if(isChecked){
        			findViewById(R.id.ll_lrc_lock).setVisibility(View.VISIBLE);
        		}else{
        			findViewById(R.id.ll_lrc_lock).setVisibility(View.GONE);
        		}
				sm.setDesktopLrcOpenCheck(this,isChecked);
				// Turning lyrics off also clears the lock. The lock's listener is detached during
				// the reset, so the lock branch below does not run and show its "open lyrics
				// first" toast.
				if(!isChecked){
					sm.setDesktopLrcLockCheck(this,false);
					desktopLock.setOnCheckedChangeListener(null);
					desktopLock.setCheckedImmediately(false);
					desktopLock.setOnCheckedChangeListener(this);
				}
				try {
					CountlyAgent.onEvent(this, "activity_set_lyric_desktop");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else if(id == R.id.more_settings_desktop_lrc_lock){
			// The lock is stored only while desktop lyrics are on. Otherwise a toast is shown, the
			// stored value stays as it was, and the event is logged in both cases.
			if(desktopOpen.isChecked()){
				sm.setDesktopLrcLockCheck(this,isChecked);
			}else{
				AppUtils.showToast(this, "请先打开桌面歌词");
			}
			try {
				CountlyAgent.onEvent(this, "activity_set_lyric_desktop");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_message_push){
			sm.setMessagePushCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_push");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_settings_shake){
			sm.setSharkCheck(this,isChecked);
			try {
				CountlyAgent.onEvent(this, "activity_set_next");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(id == R.id.more_wifi_link_btn){
			// Updates the cached field first, then stores the same value.
			wifiLink = isChecked;
			sm.setNetworkCheck(this, wifiLink);
			try {
				CountlyAgent.onEvent(this, "activity_set_wifi");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
