/*
 * Keeps app-wide static helpers for the music client, built around one shared ongoing playback
 * notification. initNotification builds that notification, setRemoteView fills its views,
 * showNotification posts it after a short debounce through notificationHandler, and
 * hideNotification or hideStatusBar cancel it. The other methods handle app shutdown, opening MV
 * videos from a local download or a network URL, the error-report dialog, keyboard and toast
 * helpers, device and task checks, and rewriting URLs for a media proxy. Static fields hold the
 * state these methods share, such as the notification, the open progress dialog key, the MV
 * loading flags and the cached last-player value.
 */
package com.telmerex.imusic.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.more.msgcenter.MsgCateActivity;
import com.telmerex.imusic.controller.more.msgcenter.MsgChatListActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.ksong.KSongRecordFragment;
import com.telmerex.imusic.lockScreen.LockService;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.mv.VideoIjkPlayerActivity;
import com.telmerex.imusic.service.AppDownloadManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.music.service.MusicPlayerService;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetMvBitRateList;
import com.telmerex.net.imusic.CmdGetMvUrl;
import com.telmerex.net.imusic.CmdSendSongErrorInfo;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.BitmapUtil;
import com.telmerex.net.util.ChannelDetect;
import com.telmerex.net.util.FileUtil;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.JSONUtil;
import com.fenberen.common.R;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lint API-level warnings are suppressed for the whole class, so the runtime Build.VERSION checks
 * around newer notification features are the only guard against calling missing methods on old
 * devices.
 */
@SuppressLint("NewApi")
public final class AppUtils {
	/**
	 * The notification handler sets this true after posting, and hideNotification sets it false.
	 * hideStatusBar leaves it unchanged even though it cancels the same notification id.
	 */
	public static boolean isShowingNotification = false;
	/**
	 * exitApp resets this to false during shutdown.
	 */
	public static boolean hasPopedZarketingCampaign = false;
	/**
	 * exitApp subtracts this start timestamp (in milliseconds) from the current time and stores
	 * the difference. If nothing ever set it, it stays 0, so the stored value is the whole current
	 * epoch time in milliseconds.
	 */
	public static long app_online_time = 0;
	/**
	 * Cache for getLastPlayer. lastPlayer starts at 100, the same default the preference read
	 * uses. lastPlayerLoaded becomes true after the first successful read from preferences.
	 */
	private static boolean lastPlayerLoaded = false;
	private static int lastPlayer = 100;
	/**
	 * These four strings are read from resources when the class initializes, so
	 * ImusicApplication.getInstence() must already return a live instance the first time AppUtils
	 * is touched. If it does not, initialization fails. The strings serve as broadcast actions for
	 * the notification buttons.
	 */
	public static String StatuBarNext = ImusicApplication.getInstence().getResources().getString(R.string.StatuBarNext);
	public static String StatuBarPrev = ImusicApplication.getInstence().getResources().getString(R.string.StatuBarPrev);;
	public static String StatuBarPlayState = ImusicApplication.getInstence().getResources().getString(R.string.StatuBarPlayState);

	public static String StatuBarRemove = ImusicApplication.getInstence().getResources().getString(R.string.StatuBarRemove);
	/**
	 * The single playback notification shared by initNotification, setRemoteView, the posting
	 * handler and hideNotification. setRemoteView does nothing while this is null.
	 */
	public static Notification notification;
	/**
	 * Activities registered through addActivity. The list holds strong references until
	 * removeActivity is called for each one.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();
	private static int notificationTag = 123123123;
	/**
	 * The builder is created once and reused by every later initNotification call on API 16 and
	 * above, so settings applied to it in earlier calls carry over.
	 */
	private static Notification.Builder notificationBuilder;
	/**
	 * The no-argument Handler binds to the Looper of the thread that initializes AppUtils. That
	 * thread must therefore have a Looper, and this thread is where posting happens. msg.obj
	 * carries the Context supplied by showNotification.
	 */
	private static Handler notificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Context context = (Context) msg.obj;
				if (notification != null && context != null) {
					NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// The id 100003 must match the id that hideNotification and hideStatusBar
					// cancel. The same notification and id are stored on MusicPlayerService so
					// that service works with the same object.
					notificationManager.notify(100003, notification);
					MusicPlayerService.notification_id = 100003;
					MusicPlayerService.notification = notification;
					isShowingNotification = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				// OutOfMemoryError is caught alongside exceptions, so a failure while posting is
				// logged and does not escape the handler.
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Key of the progress dialog currently open for MV loading. It is shared by getMvBitRateList,
	 * the four-argument openMv and MvProcessBroadcast. Every closer sets it to null after closing,
	 * so later closers skip it. A new dialog overwrites the key of any earlier one.
	 */
	private static String progressDialogKey = null;
	public static String homeRootPath = "100";
	public static String playerRootPath = "500";


	/**
	 * Duplicates are allowed. If the same activity is added twice, exitAllActivity calls finish on
	 * it twice.
	 */
	public static void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes every registered activity but does not empty the list. An exception thrown during
	 * the loop stops the remaining calls to finish and is only logged.
	 */
	public static void exitAllActivity() {
		if (activityList != null && activityList.size() > 0) {
			try {
				for (Activity activity : activityList) {
					if (activity != null)
						activity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isAppAtBackground = false;
	/**
	 * The template is chosen by musicType: 2, 3 and 4 each read their own config key, with a
	 * resource string passed as the default argument. Any other type, or a null model, uses the
	 * shareFullText template. The model is also needed for placeholder replacement, so with a null
	 * model the template comes back untouched.
	 */
	public static String getShareText(Context context, PlayModel mUserAlbumInfo) {
		Resources resources = context.getResources();
		String shareText = NetConfig.getStringConfig("shareFullText", resources.getString(R.string.share_text));
		if (mUserAlbumInfo != null) {
			if (mUserAlbumInfo.musicType == 2) {
				shareText = NetConfig.getStringConfig("shareClText", resources.getString(R.string.share_crbt_text));
			} else if (mUserAlbumInfo.musicType == 3) {
				shareText = NetConfig.getStringConfig("shareZlText", resources.getString(R.string.share_ring_text));
			} else if (mUserAlbumInfo.musicType == 4) {
				shareText = NetConfig.getStringConfig("shareClientText", context.getResources().getString(R.string.share_app));
			}

			// Empty names become "未知". #artist# and #musicname# receive the raw text, while
			// #singer# and #song# receive URLEncoder output in the platform default charset. For
			// example, singer "A B" becomes "A+B" in #singer# but stays "A B" in #artist#.
			String artist = TextUtils.isEmpty(mUserAlbumInfo.songerName) ? "未知" : mUserAlbumInfo.songerName;
			String song = TextUtils.isEmpty(mUserAlbumInfo.musicName) ? "未知" : mUserAlbumInfo.musicName;
			shareText = shareText.replace("#artist#", artist
					).replace("#musicname#", song
							).replace("#singer#", URLEncoder.encode(artist)
									).replace("#song#", URLEncoder.encode(song));
		}
		return shareText;
	}
	/**
	 * Shutdown runs as four separately guarded stages, so a failure in one stage does not skip the
	 * later ones. The stages are: the channel exit hook; playback-related teardown; resetting the
	 * last page and the player-init flag; and stopping downloads before the final AppUtil.exitApp.
	 * Inside the second stage, a thrown exception does skip the rest of that stage.
	 */
	public static void exitApp(Context context) {
		try {
			ChannelDetect.getInstance(context).onAppExit();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// The lock-screen service is stopped only when the lock-screen setting is on. The wake
			// lock is released and the notification removed before playback is stopped.
			if (SettingManager.getInstance().getLockScreenCheck(context)) {
				Intent lockService = new Intent(context, LockService.class);
				context.stopService(lockService);
			}
			SettingManager.getInstance().releaseWakeLock();
			hideNotification(context);
			QASUtil.onExit();
			MusicPlayManager.getInstance(context).stopPlayMusic(true);
			try {
				// Session length is computed as current time minus app_online_time. It is stored
				// as a string under app_online_time_value, and commit() writes it synchronously
				// before activities are finished.
				long online_time = System.currentTimeMillis() - app_online_time;
				SharedPreferences preferences = context.getSharedPreferences(
						"app_online_time_config", context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("app_online_time_value", String.valueOf(online_time));
				editor.commit();
				Log.d("app_online_time", "app_online_time exitApp :"
						+ online_time);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Activities are finished only after playback has stopped and the notification is
			// gone.
			AppUtils.exitAllActivity();
			hasPopedZarketingCampaign = false;
			// A sleep setting other than -1 is reset to -1 with time 0, so the next run starts
			// with those values.
			if (SettingManager.getInstance().getSleepType() != -1) {
				SettingManager.getInstance().setSleepType(-1);
				SettingManager.getInstance().setSleepTime(context, 0L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Writes 1, the same value getLastPage returns when nothing is stored.
			setLastPage(context, 1);
			if (MusicPlayManager.XIMALAYA_INIT_XMPLAYER) {
				MusicPlayManager.XIMALAYA_INIT_XMPLAYER = false;
			}
		} catch (Exception e) {

			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		try {
			// Downloads are stopped and app downloads paused before AppUtil.exitApp, the final
			// call of the shutdown.
			DownloadManager.getInstance().stop(context);
			AppDownloadManager.getInstace().pauseAll(context);
			DIYManager.getInstance().exitAllActivity();
			AppUtil.exitApp(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels id 100003 and drops the notification reference. After this, setRemoteView and the
	 * posting handler do nothing until initNotification builds a new one. A null context throws
	 * here, and callers such as exitApp catch that.
	 */
	public static void hideNotification(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(100003);
		if (notification != null) {
			notification = null;
		}
		isShowingNotification = false;
	}

	/**
	 * Unlike hideNotification, this keeps the notification object and isShowingNotification, so a
	 * later showNotification can post the same notification again. stopForeground(true) also takes
	 * MusicPlayerService out of the foreground and removes its notification.
	 */
	public static void hideStatusBar(Context context) {
		if (context == null) {
			Log.e("AppUtilsHideStatusBar", "hide notification fail. notification:" + notification + "; context:" + context);
			return;
		}
		Log.e("AppUtilsHideStatusBar", "NotificationManager cancelAll");
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(100003);
		try {
			if(MusicPlayerService.getInstance() != null){
			    MusicPlayerService.getInstance().stopForeground(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the notification and wires its buttons; it does not post it. On API 16 and above it
	 * fills a small and a big RemoteViews. Older devices get only the small view, no delete
	 * button, and a contentIntent in place of click handlers on the cover and text areas. Captured
	 * system text styles are applied at the end.
	 */
	public static void initNotification(Context mContext) {
		if (mContext == null)
			return;
		mContext.getResources().getString(R.string.app_name);
        // A launcher-style intent for LoadingActivity, so tapping the cover or song text opens the
        // app through its entry screen.
        Intent intent = new Intent();  
        intent.setAction("android.intent.action.MAIN");  
        intent.addCategory("android.intent.category.LAUNCHER");  
        intent.setComponent(new ComponentName(mContext, LoadingActivity.class));  
        intent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);  
        // Every PendingIntent here uses request code 0. Intents that differ only in extras would
        // collapse into one PendingIntent, but these differ in action or component, so each button
        // keeps its own target.
        PendingIntent pintent = PendingIntent.getActivity(mContext, 0, intent, 0);  
        
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			if (notificationBuilder == null) {
				notificationBuilder = new Notification.Builder(mContext);
			}
			// Reads the system's default notification title and subtitle style once per process.
			// Later calls return immediately because defaultStyleInitialized is already set.
			initNotificationDefaultStyleParams();
			
			RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.statusbar);
			RemoteViews remoteView_big = new RemoteViews(mContext.getPackageName(), R.layout.statusbar_big);
			notificationBuilder.setOngoing(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				notificationBuilder.setSmallIcon(R.drawable.ic_status_notify);
			} else {
				notificationBuilder.setSmallIcon(R.drawable.icon);
			}
			
			// 适配HTC手机小图标
			if (android.os.Build.MANUFACTURER.toLowerCase().contains("htc") || android.os.Build.MODEL.toLowerCase().contains("htc")) {
				notificationBuilder.setSmallIcon(R.drawable.logo_top);
	        }

			notificationBuilder.setContent(remoteView);
			// setContent only supplies the small view, so both views are also assigned directly on
			// the built notification. The flags assignment overwrites any flags that build() set.
			notification = notificationBuilder.build();
			notification.contentView = remoteView;
			notification.bigContentView = remoteView_big;
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

			// These broadcasts carry only an action string and no component. They reach whatever
			// receiver is registered for StatuBarNext and the other action strings.
			PendingIntent intent_next = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarNext), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_next, intent_next);
			remoteView_big.setOnClickPendingIntent(R.id.ib_next, intent_next);

			PendingIntent intent_prev = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarPrev), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_prev, intent_prev);
			remoteView_big.setOnClickPendingIntent(R.id.ib_prev, intent_prev);

			PendingIntent intent_playstate = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarPlayState), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_pausePlay, intent_playstate);
			remoteView_big.setOnClickPendingIntent(R.id.ib_pausePlay, intent_playstate);

			PendingIntent intent_removeNotification = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarRemove), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_delete_notification, intent_removeNotification);// 通知栏
			remoteView_big.setOnClickPendingIntent(R.id.ib_delete_notification, intent_removeNotification);

			// The cover image and the song text area both open the app through pintent.
			remoteView.setOnClickPendingIntent(R.id.icon, pintent);// 通知栏
			remoteView_big.setOnClickPendingIntent(R.id.icon, pintent);
			remoteView.setOnClickPendingIntent(R.id.notf_songinf, pintent);// 通知栏
			remoteView_big.setOnClickPendingIntent(R.id.notf_songinf, pintent);
		} else {
			// On old devices an existing Notification object is reused, and only its icon, view,
			// intent and flags are replaced.
			if (notification == null)
				notification = new Notification();
			RemoteViews remoteView = new RemoteViews(mContext.getPackageName(), R.layout.statusbar);
			notification.icon = R.drawable.icon;
			notification.contentView = remoteView;

			PendingIntent intent_next = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarNext), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_next, intent_next);

			PendingIntent intent_prev = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarPrev), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_prev, intent_prev);

			PendingIntent intent_playstate = PendingIntent.getBroadcast(mContext, 0, new Intent(StatuBarPlayState), 0);
			remoteView.setOnClickPendingIntent(R.id.ib_pausePlay, intent_playstate);

			
			notification.contentIntent = pintent;
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		}

		// Each captured style value is applied only if initNotificationDefaultStyleParams found
		// it; otherwise the layout's own style stays. Sizes are applied as pixels because
		// TextView.getTextSize, where they were captured, returns pixels.
		if (notification != null) {
			if (notification.contentView != null) {
				if (notificationTitleColor != null) {
					notification.contentView.setTextColor(R.id.trackInfo, notificationTitleColor);
				}
				if (notificationTitleTextSize != null) {
					notification.contentView.setTextViewTextSize(R.id.trackInfo, TypedValue.COMPLEX_UNIT_PX, notificationTitleTextSize);
				}
				if (notificationSingerColor != null) {
					notification.contentView.setTextColor(R.id.trackInfo_singer, notificationSingerColor);
				}
				if (notificationSingerTextSize != null) {
					notification.contentView.setTextViewTextSize(R.id.trackInfo_singer, TypedValue.COMPLEX_UNIT_PX, notificationSingerTextSize);

				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && notification.bigContentView != null) {
				if (notificationTitleColor != null) {
					notification.bigContentView.setTextColor(R.id.trackInfo, notificationTitleColor);
				}
				if (notificationTitleTextSize != null) {
					notification.bigContentView.setTextViewTextSize(R.id.trackInfo, TypedValue.COMPLEX_UNIT_PX, notificationTitleTextSize);
				}
				if (notificationSingerColor != null) {
					notification.bigContentView.setTextColor(R.id.trackInfo_singer, notificationSingerColor);
				}
				if (notificationSingerTextSize != null) {
					notification.bigContentView.setTextViewTextSize(R.id.trackInfo_singer, TypedValue.COMPLEX_UNIT_PX, notificationSingerTextSize);

				}
			}
		}

	}

	/**
	 * Updates one area of the current notification's RemoteViews, selected by resID: cover image,
	 * play/pause button or track text. The type of obj decides how the value is set. It only
	 * changes the views, so showNotification must run afterwards for the change to appear. Any
	 * exception is logged and the remaining updates in the call are skipped.
	 */
	public static void setRemoteView(Context context, int resID, Object obj) {
		try {
			if (notification == null || context == null)
				return;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				if (resID == R.id.icon) {
					if (obj instanceof Integer) {
						// Target sizes are raised by half when below the threshold. For example, a
						// 96 px mini size becomes 144, so 144 × 144 = 20736 is passed to
						// compressBitmap. A 180 px big size becomes 270.
						int mini_img = (int) context.getResources().getDimension(R.dimen.notify_mini_img_size);
						if (mini_img < 140) {
							mini_img = (int) (1.5 * mini_img);
						}
						int mini_img2 = (int) context.getResources().getDimension(R.dimen.notify_big_img_size);
						if (mini_img2 < 200) {
							mini_img2 = (int) (1.5 * mini_img2);
						}
						Bitmap bitmap = BitmapUtil.compressBitmap(context, (Integer) obj, -1, mini_img * mini_img);
						Bitmap bitmap2 = BitmapUtil.compressBitmap(context, (Integer) obj, -1, mini_img2 * mini_img2);
						notification.contentView.setImageViewBitmap(resID, bitmap);
						notification.bigContentView.setImageViewBitmap(resID, bitmap2);

					} else if (obj instanceof Drawable) {
						// The cast assumes a BitmapDrawable. Any other Drawable throws
						// ClassCastException, which the outer catch logs, and the cover stays as
						// it was.
						Bitmap bitmap = ((BitmapDrawable) obj).getBitmap();
						int mini_img = (int) context.getResources().getDimension(R.dimen.notify_mini_img_size);
						if (mini_img < 140) {
							mini_img = (int) (1.5 * mini_img);
						}
						int mini_img2 = (int) context.getResources().getDimension(R.dimen.notify_big_img_size);
						if (mini_img2 < 200) {
							mini_img2 = (int) (1.5 * mini_img2);
						}
						Bitmap bitmap1 = BitmapUtil.compressBitmap(context, bitmap, -1, mini_img * mini_img);
						Bitmap bitmap2 = BitmapUtil.compressBitmap(context, bitmap, -1, mini_img2 * mini_img2);
						notification.contentView.setImageViewBitmap(resID, bitmap1);
						notification.bigContentView.setImageViewBitmap(resID, bitmap2);
					} else if (obj == null) {
						Bitmap bitmap = BitmapUtil.readBitMap(context, R.drawable.music_no_pic_def);
						notification.contentView.setImageViewBitmap(resID, bitmap);
						notification.bigContentView.setImageViewBitmap(resID, bitmap);
					}
				} else if (resID == R.id.ib_pausePlay) {
					// An Integer is treated as a drawable resource id. Any other object is cast to
					// Bitmap, and a non-Bitmap type ends in the outer catch.
					if (obj instanceof Integer) {
						notification.contentView.setImageViewResource(resID, (Integer) obj);
						notification.bigContentView.setImageViewResource(resID, (Integer) obj);
					} else {
						notification.contentView.setImageViewBitmap(resID, (Bitmap) obj);
						notification.bigContentView.setImageViewBitmap(resID, (Bitmap) obj);
					}
				} else if (resID == R.id.trackInfo) {
					// A null obj returns before the visibility block below, so the prev-button and
					// singer-line visibility are left unchanged.
					if (obj == null) {
						return;
					}
					// PlayModel fills both title and singer, using "未知" for empty values. Track
					// and Radio set only the title and blank the singer line. Any other type
					// changes nothing.
					if (obj instanceof PlayModel) {
						PlayModel playInfo = (PlayModel) obj;
						String info = "未知";
						String singer = "未知";
						if (!TextUtils.isEmpty(playInfo.musicName)) {
							info = playInfo.musicName;
						}
						if (!TextUtils.isEmpty(playInfo.songerName)) {
							singer = playInfo.songerName;
						}

						notification.contentView.setTextViewText(resID, info);
						notification.bigContentView.setTextViewText(resID, info);

						notification.contentView.setTextViewText(R.id.trackInfo_singer, singer);
						notification.bigContentView.setTextViewText(R.id.trackInfo_singer, singer);
					} else if (obj instanceof Track) {
						Track mTrack = (Track) obj;
						String info = "未知";
						if (!TextUtils.isEmpty(mTrack.getTrackTitle())) {
							info = mTrack.getTrackTitle();
						}

						notification.contentView.setTextViewText(resID, info);
						notification.bigContentView.setTextViewText(resID, info);

						notification.contentView.setTextViewText(R.id.trackInfo_singer, "");
						notification.bigContentView.setTextViewText(R.id.trackInfo_singer, "");
					} else if (obj instanceof Radio) {
						Radio radio = ((Radio) obj);
						String info = "未知";
						if (!TextUtils.isEmpty(radio.getRadioName())) {
							info = radio.getRadioName();
						}

						notification.contentView.setTextViewText(resID, info);
						notification.bigContentView.setTextViewText(resID, info);

						notification.contentView.setTextViewText(R.id.trackInfo_singer, "");
						notification.bigContentView.setTextViewText(R.id.trackInfo_singer, "");
					}
				}

				// This block runs after every update on API 16 and above, whatever resID was. It
				// hides the big view's prev button for last-player value 110, and hides the singer
				// line in both views for 111 or 122. getLastPlayer reads a cached value, so
				// calling it several times is cheap.
				if (getLastPlayer(context) == 110) {
					notification.bigContentView.setViewVisibility(R.id.ib_prev, View.INVISIBLE);
				} else {
					notification.bigContentView.setViewVisibility(R.id.ib_prev, View.VISIBLE);
				}

				if (getLastPlayer(context) == 111 || getLastPlayer(context) == 122) {
					notification.contentView.setViewVisibility(R.id.trackInfo_singer, View.INVISIBLE);
					notification.bigContentView.setViewVisibility(R.id.trackInfo_singer, View.INVISIBLE);
				} else {
					notification.contentView.setViewVisibility(R.id.trackInfo_singer, View.VISIBLE);
					notification.bigContentView.setViewVisibility(R.id.trackInfo_singer, View.VISIBLE);
				}

			} else {
				// Old devices have no big view: images are set without resizing and the visibility
				// rules are not applied.
				if (resID == R.id.icon) {
					if (obj instanceof Integer) {
						notification.contentView.setImageViewResource(resID, (Integer) obj);
					} else if (obj instanceof Drawable) {
						Bitmap bitmap = ((BitmapDrawable) obj).getBitmap();
						notification.contentView.setImageViewBitmap(resID, bitmap);
					} else if (obj == null) {
						Bitmap bitmap = BitmapUtil.readBitMap(context, R.drawable.music_no_pic_def);
						notification.contentView.setImageViewBitmap(resID, bitmap);
					}
				} else if (resID == R.id.ib_pausePlay) {
					if (obj instanceof Integer) {
						notification.contentView.setImageViewResource(resID, (Integer) obj);
					} else {
						notification.contentView.setImageViewBitmap(resID, (Bitmap) obj);
					}
				} else if (resID == R.id.trackInfo) {
					if (obj == null) {
						return;
					}
					if (obj instanceof PlayModel) {
						PlayModel playInfo = (PlayModel) obj;
						String info = "未知";
						String singer = "未知";
						if (!TextUtils.isEmpty(playInfo.musicName)) {
							info = playInfo.musicName;
						}
						if (!TextUtils.isEmpty(playInfo.songerName)) {
							singer = playInfo.songerName;
						}

						notification.contentView.setTextViewText(resID, info);
						notification.contentView.setTextViewText(R.id.trackInfo_singer, singer);
					} else if (obj instanceof Track) {
						Track mTrack = (Track) obj;
						String info = "未知";
						if (!TextUtils.isEmpty(mTrack.getTrackTitle())) {
							info = mTrack.getTrackTitle();
						}

						notification.contentView.setTextViewText(resID, info);
						notification.contentView.setTextViewText(R.id.trackInfo_singer, "");
					} else if (obj instanceof Radio) {
						Radio radio = ((Radio) obj);
						String info = "未知";
						if (!TextUtils.isEmpty(radio.getRadioName())) {
							info = radio.getRadioName();
						}

						notification.contentView.setTextViewText(resID, info);
						notification.contentView.setTextViewText(R.id.trackInfo_singer, "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Debounces posting. A pending message 10 is removed and a new one is sent with a 200 ms
	 * delay. If showNotification is called three times within 200 ms, the notification is posted
	 * once, with the Context from the last call.
	 */
	public static void showNotification(Context context) {
		if (context != null) {
			notificationHandler.removeMessages(10);
			Message message = notificationHandler.obtainMessage(10, context);
			notificationHandler.sendMessageDelayed(message, 200);
		}
	}

	/**
	 * Posts a one-off notification under notifId. For two manufacturers, matched by substring in
	 * MANUFACTURER, it is made ongoing; for all others it is cancelled when tapped.
	 */
	public static void showNormalNotification(Context mContext, PendingIntent intentPending, int notificationId, String ticker, String title, String content, int notifId) {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);

		if (Build.MANUFACTURER.toLowerCase().contains("oppo") || Build.MANUFACTURER.toLowerCase().contains("vivo")) {	
			mBuilder.setDefaults(Notification.FLAG_NO_CLEAR);
			mBuilder.setOngoing(true);
		} else {
			mBuilder.setAutoCancel(true);
		}
        
		mBuilder.setContentTitle(title);
		mBuilder.setContentText(content);
		mBuilder.setTicker(ticker);
		mBuilder.setSmallIcon(R.drawable.logo);
		mBuilder.setContentIntent(intentPending);
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
		notificationManager.notify(notifId, mBuilder.build());
	}
	
	/**
	 * 消除notification
	 */
	public static void clearNotification(int notifyId){
		// Uses the application instance rather than a caller Context, so it can run from code that
		// has no Context.
		NotificationManager mNotificationManager = (NotificationManager) ImusicApplication.getInstence()
				.getSystemService(ImusicApplication.getInstence().NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notifyId);
	}
	
	/**
	 * 显示通用toast
	 * @param context
	 * @param resId  文本资源
	 */
	public static void showToast(Context context, int resId){
		// A null context is ignored silently, and a failed resource lookup is logged.
		if (context != null) {
			try {
				showToast(context,context.getString(resId));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * 显示 通用toast
	 * @param context
	 * @param text 文本内容
	 */
	public static void showToast(Context context, final String text){
		showToast(context,text,Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示 成功提示toast
	 * @param context
	 * @param text 文本内容
	 */
	@Deprecated
	public static void showToastOK(Context context, final String text){
		showToast(context,text,Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示 警告toast
	 * @param context
	 * @param text 文本内容
	 */
	@Deprecated
	public static void showToastWarn(Context context, final String text){
		 showToast(context,text,Toast.LENGTH_SHORT);
	}
	
	/**
	 * 显示toast提示
	 * @param context
	 * @param text  显示内容
	 * @param toastType  toast类型 Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
	 */
	public static void showToast(Context context, final String text, final int toastType){
		// Every showToast variant and the deprecated OK/warn variants end up here and go through
		// ToastUtils with the given duration.
		ToastUtils.showToast(context, text, toastType);
	}

	/**
	 * constructor
	 */
	private AppUtils() {
	}

    /**
     * Models listed in a string-array resource also query a second telephony service named
     * "phone2" and report a call unless both lines are idle. For those models, if either manager
     * is null, or an exception occurs, the result is false. Other models check a single line. A
     * null context returns false.
     */
    public static boolean isCalling(Context context){
		boolean isCalling = false;
		if (context != null) {

			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String[] multiSimManufaturesGSM = context.getResources().getStringArray(R.array.Samsung_GSM_ua);
			if (Arrays.asList(multiSimManufaturesGSM).contains(android.os.Build.MODEL)) {
				try {
					TelephonyManager secondTm = (TelephonyManager) context.getSystemService("phone2");
					if ((tm != null) && (secondTm != null)) {
						int state = tm.getCallState();
						int secondState = secondTm.getCallState();
						if (state == TelephonyManager.CALL_STATE_IDLE && secondState == TelephonyManager.CALL_STATE_IDLE) {
							isCalling = false;
						}else {
							isCalling = true;
						}
					}else {
						isCalling = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				if ((tm != null) && (tm.getCallState() != TelephonyManager.CALL_STATE_IDLE)) {
					isCalling = true;
				}
			}
		}


		return isCalling;
	}

	/**
	 * First reads the system status_bar_height dimension id through reflection on the internal
	 * R$dimen class. If that fails, it uses a table keyed on exact density: 2.0→50, 1.5→38,
	 * 1.0→25, 0.75→19. Any other density, such as 3.0, gives 0.
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenObject = dimenClass.newInstance();
			int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenObject).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
			float density = context.getResources().getDisplayMetrics().density;
			if (density == 2.0f) {
				statusBarHeight = 50;
			} else if (density == 1.5f) {
				statusBarHeight = 38;
			} else if (density == 1.0f) {
				statusBarHeight = 25;
			} else if (density == 0.75f) {
				statusBarHeight = 19;
			} else {
				statusBarHeight = 0;
			}
		}
		return statusBarHeight;
	}

	/**
	 * 返回能无损编解码该字符串的第一个字符集，都不行时返回空串
	 */
	public static String getEncoding(String str) {
		// Tries each charset in order and returns the first whose encode-then-decode round trip
		// gives the same string. "abc" returns "GB2312". "€" is missing from GB2312 and
		// ISO-8859-1, so it returns "UTF-8". UTF-8 round-trips every well-formed string, so GBK
		// and the empty result are reached only for null input (its exception is swallowed) or
		// strings with unpaired surrogates.
		String[] charsets = {"GB2312", "ISO-8859-1", "UTF-8", "GBK"};
		for (String charset : charsets) {
			try {
				if (str.equals(new String(str.getBytes(charset), charset))) {
					return charset;
				}
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * Copies an asset of the same name to the iting directory on external storage through an 80 KB
	 * buffer and returns the file. It returns null if storage is not mounted or the copy fails.
	 * The nested finally closes the asset stream even if closing the output stream throws.
	 */
	public static File getAssetsApk(Context context, String fileName) {
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iting/";
		try {
			String filePath = dirPath + fileName;
			File file = new File(filePath);
			if (createApkFile(file)) {
				InputStream is = context.getResources().getAssets().open(fileName);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					byte[] buffer = new byte[81920];
					int len;
					while ((len = is.read(buffer)) > 0) {
						fos.write(buffer, 0, len);
					}
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						is.close();
					}
				}
				return file;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "apk文件读取拷贝失败！");
		}
		return null;
	}

	/**
	 * mkdirs on the file path first creates all parent directories and a directory with the file's
	 * own name. exists/delete then removes that empty directory, or an older file, and
	 * createNewFile leaves an empty file. It returns true whenever createNewFile does not throw,
	 * even if it reports false.
	 */
	public static boolean createApkFile(File file) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Log.i("", "~!!!!!!!!!!!!!!!Path: " + file.getPath());
			if (file.mkdirs()) {
				Log.i("", "~!!!!!!!!!!!!!!!:新建文件路径成功！");
			}
			if (file.exists()) {
				Log.i("", "~!!!!!!!!!!!!!!!:删除成功否？···" + file.delete());
			}
			try {
				Log.i("", "~!!!!!!!!!!!!!!!:新建空文件成功？" + file.createNewFile());
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				Log.i("", "~!!!!!!!!!!!!!!!:新建空文件出错！");
			}
		} else {
			Log.i("", "~!!!!!!!!!!!!!!!:SDcard不存在！");
		}
		return false;
	}

	/**
	 * Asks for the named package directly. An unknown package triggers NameNotFoundException and
	 * returns false, as does a null name.
	 */
	public static boolean checkInstalled(Context context, String packageName) {
		Log.i("~~:", "   checkInstalled..." + packageName);
		if (packageName == null) {
			return false;
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}
	
	/**
	 * These two flags link the four-argument openMv with its back-key handler. Pressing back
	 * before the player starts clears isMvLoading, so a network result that arrives later does not
	 * open the player.
	 */
	private static boolean isMvLoading = false;
	private static boolean isMvPlayerStarted = false;

	/**
	 * Requests the available MV bit rates, with purchaseType 4, and can show a progress dialog
	 * meanwhile. On success the response result goes to a local dialog. The action string the user
	 * picks there is parsed as JSON and passed to the two-argument openMv. On error the dialog is
	 * closed and the error message shown.
	 */
	public static void getMvBitRateList(final Context ctx, long resId, String parentPath, String visitPageId, boolean isNeedLoading) {
		final CmdGetMvBitRateList cmdMV = new CmdGetMvBitRateList();
		cmdMV.request.resId = resId;
		cmdMV.request.parentPath = parentPath;
		cmdMV.request.purchaseType = 4;
		cmdMV.request.source = visitPageId;

		if (isNeedLoading) {
			progressDialogKey = DialogManager.showProgressDialog(ctx, "正在加载中,请稍等...", null);
		}
		NetworkManager.getInstance().connector(ctx, cmdMV, new QuietHandler(ctx) {
			@Override
			public void networkEnd(Object response) {
				if (!TextUtils.isEmpty(progressDialogKey)) {
					DialogManager.closeDialog(progressDialogKey);
					progressDialogKey = null;
				}
				if (response instanceof CmdGetMvBitRateList) {
					CmdGetMvBitRateList result = (CmdGetMvBitRateList) response;
					DialogManager.showLocalDialog(context, result.response.result, false, false, new DialogManager.LocalCallInterface() {
						@Override
						public void onFinished(String action) {
							try {
								openMv(context, new JSONObject(action));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}

			@Override
			public void networkError(Object response, String statusCode, String errorMsg) {
				super.networkError(response, statusCode, errorMsg);
				if (!TextUtils.isEmpty(progressDialogKey)) {
					DialogManager.closeDialog(progressDialogKey);
					progressDialogKey = null;
				}
				AppUtils.showToast(context, errorMsg);
			}

		});
	}
	/**
	 * A finished download with resType "6" whose file still exists is played locally, and music
	 * playback is paused. Otherwise it needs a network connection, shows a back-cancellable
	 * progress dialog and requests the MV URL at bit rate 1. On success the dialog stays open;
	 * MvProcessBroadcast closes it when it receives the STARED extra. The callback receives the
	 * URL played, the raw URL when none is usable, or "" on error.
	 */
	public static void openMv(final Context context, final JSONObject resObj, final String visitPageId,final MvNetworkEndInterface callback) {
		DefaultDAO dao = new DefaultDAO(context);
		List<DownloadInfo> downloadInfos = dao.queryToModel(DownloadInfo.class,true,
				"resID = ? and resType = ?", new String[]{JSONUtil.getLong(resObj,"resId",0L)+ "", "6"}, "");

		if (downloadInfos != null && downloadInfos.size() > 0 && FileUtil.fileExists(downloadInfos.get(0).savePath)) { // 本地播放
			DownloadInfo downinfo = downloadInfos.get(0);
			Intent mvIntent = new Intent(context,VideoIjkPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("mvName", downinfo.musicName);
			bundle.putString("mvSinger", downinfo.artist);
			bundle.putLong("resId",downinfo.resID);
			bundle.putLong("parentId",downinfo.parentId);
			bundle.putString("mvPath",downinfo.savePath);
			bundle.putBoolean("localMv", true);
			mvIntent.putExtras(bundle);
			context.startActivity(mvIntent);
			MusicPlayManager.getInstance(context).pause();
			return;
		}

		if (!NetworkUtil.isNetworkConnectivity(context)) {
			showToast(context, "当前无网络, 无法播放。");
			return;
		}

		isMvLoading = true;
		isMvPlayerStarted = false;
		// The dialog is created with the application context. Pressing back closes it and, unless
		// the player has already started, clears isMvLoading so the request result is dropped.
		progressDialogKey = DialogManager.showProgressDialogKey(context.getApplicationContext(), "正在加载中...", new DialogManager.KeyLocalCallInterface() {
			@Override
			public boolean onKey(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && KeyEvent.ACTION_UP == event.getAction()) {
					if (!TextUtils.isEmpty(progressDialogKey)) {
						DialogManager.closeDialog(progressDialogKey);
						progressDialogKey = null;
					}
					if (isMvPlayerStarted) {
						return true;
					}
					isMvLoading = false;
					return true;
				}
				return false;
			}

			@Override
			public void onFinished(String key) {
			}

			@Override
			public void onFailed() {
			}
		});
		// The background step only builds the request and does no I/O. The network call starts in
		// onPostExecute on the UI thread, through NetworkManager.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				// If back was pressed before the task ran, null is returned and onPostExecute does
				// nothing.
				if (!isMvLoading) {
					return null;
				}
				CmdGetMvUrl cmdMV = new CmdGetMvUrl();
				cmdMV.request.resId = JSONUtil.getLong(resObj, "resId", 0L);
				cmdMV.request.parentId = JSONUtil.getLong(resObj, "parentId", 0L);
				cmdMV.request.source = visitPageId;
				cmdMV.request.bitRate = 1;
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("cmdGetMv", cmdMV);
				System.out.println("-----@@@@--bitRate:"+1);
				map.put("bitRate", 1);
				return map;
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result != null) {
					Map<String, Object> map=(HashMap<String, Object>) result;
					CmdGetMvUrl cmdMV=(CmdGetMvUrl) map.get("cmdGetMv");
					final int bitRate=(Integer)map.get("bitRate");
					System.out.println("------%%%%-bitRate:"+bitRate);
					NetworkManager.getInstance().connector(context, cmdMV, new QuietHandler(context) {
						@Override
						public void networkEnd(Object response) {
							if (response instanceof CmdGetMvUrl) {
								CmdGetMvUrl result = (CmdGetMvUrl) response;
								String url = result.response.mvUrl;
								String urlSection = result.response.mvSectionUrl;                     
								String playUrl = null;
								if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(urlSection)) {// 有效地址
									// Checked again because back may have been pressed while the
									// request was in flight. In that case neither the player nor
									// the callback is started.
									if (isMvLoading) {
										Intent mVideoIntent = new Intent(context, VideoIjkPlayerActivity.class);
										Bundle mBundle = new Bundle();
										mBundle.putString("mvName", JSONUtil.getString(resObj, "resName", "未知"));
										mBundle.putString("mvSinger", JSONUtil.getString(resObj, "singer", "未知"));
										mBundle.putLong("resId", JSONUtil.getLong(resObj, "resId", 0L));
										mBundle.putLong("parentId", JSONUtil.getLong(resObj, "parentId", 0L));
										// Picks the URL. With url "A" and section "B", the result
										// is "B" without the proxy and "A" with it. If the section
										// URL is empty, "A" is used. If the proxy is on and "A" is
										// empty, playUrl stays null.
										if (IMProxyUtil.getInstance().isUsingProxy() || TextUtils.isEmpty(urlSection)) {
											if (!TextUtils.isEmpty(url)) {
												playUrl = url;
											}
										}else{
											playUrl = urlSection;
										}

										mBundle.putString("mvPath", playUrl);
										mBundle.putInt("type", 2);
										System.out.println("-------bitRate:"+bitRate);
										mBundle.putInt("bitRate", bitRate);
										mVideoIntent.putExtras(mBundle);
										isMvPlayerStarted = true;
										context.startActivity(mVideoIntent);
										MusicPlayManager.getInstance(context).pause();
										if (callback != null) {
											callback.onEnd(playUrl);
										}
									}
								} else {// 无效地址
									showToast(context, "当前MV暂不支持播放");
									if (callback != null) {
										callback.onEnd(url);
									}
									if (!TextUtils.isEmpty(progressDialogKey)) {
										DialogManager.closeDialog(progressDialogKey);
										progressDialogKey = null;
									}
								}
							}
						}

						@Override
						public void networkError(Object response, String statusCode, String errorMsg) {
							super.networkError(response, statusCode, errorMsg);
							if (!TextUtils.isEmpty(progressDialogKey)) {
								DialogManager.closeDialog(progressDialogKey);
								progressDialogKey = null;
							}
							if (response instanceof CmdGetMvUrl) {
								CmdGetMvUrl result = (CmdGetMvUrl) response;
								showToast(context, result.response.resInfo);
								if (callback != null) {
									callback.onEnd("");
								}
							}
						}
					});
				}
			}
		}.execute();

	}

	/**
	 * Makes no network call: URLs come from resObj's "url" and "mvsectionurl" keys, and the
	 * progress-dialog state is not touched. A local download is preferred in the same way as in
	 * the four-argument overload.
	 */
	public static void openMv(final Context context, JSONObject resObj) {

		DefaultDAO dao = new DefaultDAO(context);
		List<DownloadInfo> downloadInfos = dao.queryToModel(DownloadInfo.class,true,
				"resID = ? and resType = ?", new String[]{JSONUtil.getLong(resObj,"resId",0L)+ "", "6"}, "");

		if (downloadInfos != null && downloadInfos.size() > 0 && FileUtil.fileExists(downloadInfos.get(0).savePath)) { // 本地播放
			DownloadInfo downinfo = downloadInfos.get(0);
			Intent mvIntent = new Intent(context,VideoIjkPlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("mvName", downinfo.musicName);
			bundle.putString("mvSinger", downinfo.artist);
			bundle.putLong("resId",downinfo.resID);
			bundle.putLong("parentId",downinfo.parentId);
			bundle.putString("mvPath",downinfo.savePath);
			bundle.putBoolean("localMv", true);
			mvIntent.putExtras(bundle);
			context.startActivity(mvIntent);
			MusicPlayManager.getInstance(context).pause();
			return;
		}

		if(!NetworkUtil.isNetworkConnectivity(context)){
			showToast(context, "当前无网络, 无法播放。");
			return;
		}

		Intent mvIntent = new Intent(context,VideoIjkPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mvName", JSONUtil.getString(resObj, "resName", "未知"));
		bundle.putString("mvSinger", JSONUtil.getString(resObj, "singer", "未知"));
		bundle.putLong("resId",  JSONUtil.getLong(resObj, "resId", 0L));
		bundle.putLong("parentId",  JSONUtil.getLong(resObj, "parentId", 0L));
		int bitRate=JSONUtil.getInt(resObj, "bitRate", -1);
		// Maps the JSON bitRate to the "type" extra: 0→3, 1→2, 2→1, and anything else, including
		// the -1 used when the key is missing, →1. The raw JSON bitRate is still stored separately
		// under "bitRate".
		bitRate=bitRate==0?3:bitRate==1?2:bitRate==2?1:1;
		bundle.putInt("type", bitRate);

		String url = JSONUtil.getString(resObj, "url", null);
		String urlSection = JSONUtil.getString(resObj, "mvsectionurl", null);

		String playUrl = null;
		if (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(urlSection)) {// 有效地址
			if (IMProxyUtil.getInstance().isUsingProxy() || TextUtils.isEmpty(urlSection)) {
				if (!TextUtils.isEmpty(url)) {
					playUrl = url;
					bundle.putString("mvPath", playUrl);
				}
			}else{
				playUrl = urlSection;
				bundle.putString("mvPath", playUrl);
			}
			bundle.putInt("bitRate", JSONUtil.getInt(resObj, "bitRate", -1));
			mvIntent.putExtras(bundle);
			context.startActivity(mvIntent);
			MusicPlayManager.getInstance(context).pause();
		} else {// 无效地址
			showToast(context, "当前MV暂不支持播放");
		}

	}

	/**
	 * onEnd receives the URL used for playback, the raw MV URL when it is unusable, or "" after a
	 * network error.
	 */
	public interface MvNetworkEndInterface {
		public void onEnd(String mvUrl);
	}

	// ================== GET MV START ==================
	public static void getMvUrl(final Activity activity, Long resId, Long parentId, int bitRate, final MvNetworkEndInterface callback) {
		CmdGetMvUrl cmdMV = new CmdGetMvUrl();
		cmdMV.request.resId = resId;
		cmdMV.request.parentId = parentId;
		cmdMV.request.source = "player";
		cmdMV.request.bitRate = bitRate;
		final String progressDialog = DialogManager.showProgressDialog(activity, "正在加载中...", null);
		NetworkManager.getInstance().connector(activity, cmdMV, new QuietHandler(activity) {
			@Override
			public void networkEnd(Object response) {
				if (response instanceof CmdGetMvUrl) {
					DialogManager.closeDialog(progressDialog);
					CmdGetMvUrl result = (CmdGetMvUrl) response;
					String videoUrl = result.response.mvUrl;
					if (TextUtils.isEmpty(videoUrl)) {
						showToast(activity, "无效mv地址!");
					}
					if (callback != null) {
						callback.onEnd(videoUrl);
					}
				}
			}

			@Override
			public void networkError(Object response, String statusCode, String errorMsg) {
				DialogManager.closeDialog(progressDialog);
				if (response instanceof CmdGetMvUrl) {
					CmdGetMvUrl result = (CmdGetMvUrl) response;
					showToast(activity, result.response.resInfo);
					if (callback != null) {
						callback.onEnd("");
					}
				}
			}
		});
	}

	// ================== GET MV END ==================

	public static void openInputKeyboard(Context context,View inputView){
		// A null inputView is ignored. Flags 0 mean a plain show request.
		try {
			if (context == null) {
				Log.e("AppUtils", "hideInputKeyboard context is NULL");
				return;
			}
			InputMethodManager mInputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputView != null){
				mInputMethodManager.showSoftInput(inputView, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 隐藏键盘
	 * 
	 * @param activity
	 */
	public static void hideInputKeyboard(Activity activity) {
		try {
			if (activity == null) {
				return;
			}
			// peekDecorView returns the decor only if it already exists, and the null checks skip
			// windows without a decor or window token.
			View v = activity.getWindow().peekDecorView();
			if (v != null && v.getWindowToken() != null) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void hideInputKeyboard(Context context,View inputView){
		try {
			if (context == null) {
				Log.e("AppUtils", "hideInputKeyboard context is NULL");
				return;
			}
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// A null inputView throws inside the try and is only logged.
			imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showInputKeyboard(Context context) {
		try {
			if (context == null) {
				Log.e("AppUtils", "showInputKeyboard context is NULL");
				return;
			}
			InputMethodManager mInputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput switches state, so calling this while the keyboard is already
			// showing can hide it.
			mInputMethodManager.toggleSoftInput(
					InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows an error-report dialog for the song that is playing. The six row and checkbox pairs
	 * share one listener that checks the clicked option and unchecks the other five, so at most
	 * one option is selected. Submitting sends the choice and the free text through
	 * CmdSendSongErrorInfo.
	 */
	public static void showMusicErrorDialog(final Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_music_advise, null);
		final LinearLayout musicLayout = (LinearLayout) view.findViewById(R.id.music_ll);
		final LinearLayout lrcLayout = (LinearLayout) view.findViewById(R.id.lrc_ll);
		final LinearLayout albumLayout = (LinearLayout) view.findViewById(R.id.album_ll);
		final LinearLayout audioLayout = (LinearLayout) view.findViewById(R.id.audio_ll);
		final LinearLayout timeLayout = (LinearLayout) view.findViewById(R.id.time_ll);
		final LinearLayout qualityLayout = (LinearLayout) view.findViewById(R.id.quality_ll);
		final IconCheckBox musicCheckbox = (IconCheckBox) view.findViewById(R.id.music_checkbox);
		final IconCheckBox lrcCheckbox = (IconCheckBox) view.findViewById(R.id.lrc_checkbox);
		final IconCheckBox audioCheckbox = (IconCheckBox) view.findViewById(R.id.audio_checkbox);
		final IconCheckBox albumCheckbox = (IconCheckBox) view.findViewById(R.id.album_checkbox);
		final IconCheckBox timeCheckbox = (IconCheckBox) view.findViewById(R.id.time_checkbox);
		final IconCheckBox qualityCheckbox = (IconCheckBox) view.findViewById(R.id.quality_checkbox);
		final EditText adviseEdit = (EditText) view.findViewById(R.id.more_advise_edit);

		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.music_ll || id == R.id.music_checkbox) {
					musicCheckbox.setChecking(true);
					lrcCheckbox.setChecking(false);
					audioCheckbox.setChecking(false);
					albumCheckbox.setChecking(false);
					timeCheckbox.setChecking(false);
					qualityCheckbox.setChecking(false);
				} else if (id == R.id.lrc_ll || id == R.id.lrc_checkbox) {
					lrcCheckbox.setChecking(true);
					musicCheckbox.setChecking(false);
					audioCheckbox.setChecking(false);
					albumCheckbox.setChecking(false);
					timeCheckbox.setChecking(false);
					qualityCheckbox.setChecking(false);
				} else if (id == R.id.audio_ll || id == R.id.audio_checkbox) {
					audioCheckbox.setChecking(true);
					musicCheckbox.setChecking(false);
					lrcCheckbox.setChecking(false);
					albumCheckbox.setChecking(false);
					timeCheckbox.setChecking(false);
					qualityCheckbox.setChecking(false);
				} else if (id == R.id.album_ll || id == R.id.album_checkbox) {
					albumCheckbox.setChecking(true);
					musicCheckbox.setChecking(false);
					lrcCheckbox.setChecking(false);
					audioCheckbox.setChecking(false);
					timeCheckbox.setChecking(false);
					qualityCheckbox.setChecking(false);
				} else if (id == R.id.time_ll || id == R.id.time_checkbox) {
					timeCheckbox.setChecking(true);
					musicCheckbox.setChecking(false);
					lrcCheckbox.setChecking(false);
					audioCheckbox.setChecking(false);
					albumCheckbox.setChecking(false);
					qualityCheckbox.setChecking(false);
				} else if (id == R.id.quality_ll || id == R.id.quality_checkbox) {
					qualityCheckbox.setChecking(true);
					timeCheckbox.setChecking(false);
					musicCheckbox.setChecking(false);
					lrcCheckbox.setChecking(false);
					audioCheckbox.setChecking(false);
					albumCheckbox.setChecking(false);
				}
			}

		};
		musicCheckbox.setOnClickListener(listener);
		lrcCheckbox.setOnClickListener(listener);
		audioCheckbox.setOnClickListener(listener);
		albumCheckbox.setOnClickListener(listener);
		timeCheckbox.setOnClickListener(listener);
		qualityCheckbox.setOnClickListener(listener);
		
		musicLayout.setOnClickListener(listener);
		lrcLayout.setOnClickListener(listener);
		audioLayout.setOnClickListener(listener);
		albumLayout.setOnClickListener(listener);
		timeLayout.setOnClickListener(listener);
		qualityLayout.setOnClickListener(listener);
		
		DialogManager.showDialog(ctx, "报错", view, "提交", new DialogManager.IClickListener() {
			@Override
			public boolean click(Dialog dialog, View v) {
				// With no current music URL, submission does nothing and returns true. A missing
				// play model, or resID 0, shows a toast and also returns true.
				if (!TextUtils.isEmpty(MusicPlayerServiceManager.getMusicUrl())) {
					PlayModel playModel = MusicPlayManager.getInstance(ctx).getPlayModel();
					if (playModel == null || playModel.resID == 0) {
						AppUtils.showToast(ctx, "当前资源非曲库资源");
						return true;
					}
					final CmdSendSongErrorInfo cmdError = new CmdSendSongErrorInfo();
					cmdError.request.resId = playModel.resID;
					cmdError.request.song = playModel.musicName;
					cmdError.request.singer = playModel.songerName;
					cmdError.request.clientId = ImusicApplication.getuiClientId;
					String errorType = "";
					// The codes do not follow layout order: music 1, audio 2, album 3, lyrics 4,
					// time 5, quality 6.
					if (musicCheckbox.isChecked()) {
						errorType = "1";
					} else if (audioCheckbox.isChecked()) {
						errorType = "2";
					} else if (albumCheckbox.isChecked()) {
						errorType = "3";
					} else if (lrcCheckbox.isChecked()) {
						errorType = "4";
					} else if (timeCheckbox.isChecked()) {
						errorType = "5";
					} else if (qualityCheckbox.isChecked()) {
						errorType = "6";
					}
					// With no option chosen, a warning appears and false is returned; this is the
					// only path that returns false.
					if (TextUtils.isEmpty(errorType)) {
						AppUtils.showToastWarn(ctx, "请选择需要报错的选项");
						return false;
					}
					cmdError.request.errorType = errorType;
					cmdError.request.errorDesc = adviseEdit.getText().toString();

					NetworkManager.getInstance().connector(ctx, cmdError, new QuietHandler(ctx) {
						@Override
						public void networkEnd(Object response) {
							showToastOK(context, "发送成功");
						}

						@Override
						public void networkError(Object response, String statusCode, String errorMsg) {
							super.networkError(response, statusCode, errorMsg);
							if ("1".equals(statusCode)) {
								showToast(context, errorMsg == null ? "发送失败，请重试" : errorMsg);
							} else {
								showToast(context, "发送失败，请重试");
							}
						}
					});
					return true;
				}
				return true;
			}
		}, "取消", null, null);
	}

	/**
	 * Masks the middle of an 11-character string: "12345678901" becomes "123****8901". Null or any
	 * other length is returned unchanged.
	 */
	public static String getFormatPhone(String phoneNum) {
		String formatPhoneNum = phoneNum;
		if (phoneNum != null && phoneNum.length() == 11) {
			formatPhoneNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(phoneNum.length() - 4, phoneNum.length());
		}
		return formatPhoneNum;
	}

	public static void setLastPage(Context context, int type) {
		// Both last-page and last-player values live in a preferences file named after the
		// package, and commit() writes them synchronously.
		SharedPreferences settings = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		settings.edit().putInt("LASTPAGE", type).commit();
	}

	public static int getLastPage(Context context) {
		SharedPreferences settings = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		return settings.getInt("LASTPAGE", 1);
	}

	public static void setLastPlayer(Context context, int type) {
		SharedPreferences settings = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
		settings.edit().putInt("LASTPLAYER", type).commit();
		// Updates the cache directly. lastPlayerLoaded is not set, but a later first read returns
		// the same value because commit has already stored it.
		lastPlayer = type;
	}

	public static int getLastPlayer(Context context) {
		try {
			// Preferences are read once. If the read throws, lastPlayerLoaded stays false, the
			// current cached value (100 at first) is returned, and the next call tries again.
			if (!lastPlayerLoaded) {
				SharedPreferences settings = context.getSharedPreferences(context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
				int lastPlayerTemp = settings.getInt("LASTPLAYER", 100);
				lastPlayer = lastPlayerTemp;
				lastPlayerLoaded = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lastPlayer;
	}

	/**
	 * Looks at the top activity of the most recent running task. A package other than this app's
	 * means background. A null or empty task list returns false.
	 */
	public static boolean isApplicationAtBackground(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		if (!tasks.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
			return true;
		}
		return false;
	}

	public static boolean isMainThread() {
		// Compares the current thread's id with the main Looper thread's id.
		if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
			return true;
		}
		return false;
	}

	public static boolean isPlayerActivityAtTopStack(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Compares the top activity's class name with a fixed string, so renaming the player
			// activity class changes the result. Any exception, such as an empty task list,
			// returns false. The three checks below work the same way with their own class names.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (!TextUtils.isEmpty(cn.getClassName()) && cn.getClassName().equals("com.telmerex.imusic.controller.PlayerActivity")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isLockActivityAtTopStack(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (!TextUtils.isEmpty(cn.getClassName()) && cn.getClassName().equals("com.telmerex.imusic.lockScreen.LockActivity")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isVideoActivityAtTopStack(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (!TextUtils.isEmpty(cn.getClassName()) && cn.getClassName().equals("com.telmerex.imusic.mv.VideoIjkPlayerActivity")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isKSongDetailsActivityAtTopStack(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (!TextUtils.isEmpty(cn.getClassName()) && cn.getClassName().equals("com.telmerex.imusic.ksong.KSongDetailsActivity")) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isKSongRecordFragmentAtTopStack(IMusicMainActivity mainActivity) {
		try {
			ActivityManager am = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			// Besides FullActivity being on top, the current activity from ActivityQueueManager
			// must be a FullActivity with a KSongRecordFragment in full_content_fragment.
			if (!TextUtils.isEmpty(cn.getClassName()) && cn.getClassName().equals("com.telmerex.imusic.controller.base.FullActivity")) {
				Activity activity=ActivityQueueManager.getInstance().getActivity();
				if (activity instanceof FullActivity) {
					FullActivity fullActivity=(FullActivity) activity;
					if(fullActivity.getFragmentMgr().findFragmentById(R.id.full_content_fragment) instanceof KSongRecordFragment){
						return true;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean isPackageExists(Context context, String packagename) {
		try {
			PackageManager packageManager = context.getPackageManager();
			// Scans every installed application for a matching packageName. checkInstalled looks
			// the same name up directly instead.
			List<ApplicationInfo> pinfo = packageManager.getInstalledApplications(0);
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					if (pinfo.get(i).packageName.equals(packagename)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 手机是否连接上wifi
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context){
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);  
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
			// Only the active network counts, so a connected but inactive Wi-Fi link reports
			// false.
			if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
				return true;  
			}  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;  
	}
	public static String setUrlDomainProxy(String urlRes) {
		String urlAfterDealed = urlRes;
		if (IMProxyUtil.getInstance().isUsingProxy()) {
			return urlAfterDealed;
		}
		String tempUrl = urlRes;
		String proxyUrl = NetConfig.getStringConfig("mediaProxyUrl", "http://media-proxy.example/order/sdmain-");
		try {
			if (TextUtils.isEmpty(urlRes)) {
				urlAfterDealed = "";
				return urlAfterDealed;
			}
			if (urlRes.contains(proxyUrl)) {
				urlAfterDealed = urlRes;
				return urlAfterDealed;
			}
			tempUrl = urlRes.replace("http://", "");
			// With no "/" after the host, indexOf gives -1, so index is 0 and domainOld is empty;
			// the dots in the host are then left as they are. replace changes every occurrence of
			// domainOld, not only the first.
			int index = tempUrl.indexOf("/")+1;
			String domainOld = tempUrl.substring(0, index);
			String domainNew = domainOld.replace(".", "_");
			tempUrl = tempUrl.replace(domainOld, domainNew);
			String sidSuffix = addUrlDomainProxySid(tempUrl);
			tempUrl += sidSuffix;
			urlAfterDealed = proxyUrl + URLEncoderURI.encode(tempUrl, "UTF-8");
			return urlAfterDealed;
		} catch (Exception e) {
			// On an exception the prefix is joined to tempUrl without encoding, in whatever state
			// tempUrl had reached.
			urlAfterDealed = proxyUrl + tempUrl;
			e.printStackTrace();
		}
		return urlAfterDealed;
	}

	/**
	 * Returns "" for empty input or input that already has itingsid. Otherwise the sid from
	 * config, 0 by default, is added with "&" when the URL has "?" and with "?" when it does not.
	 * For example, "x?a=1" gives "&itingsid=0".
	 */
	public static String addUrlDomainProxySid(String urlRes) {
		String sidSuffix = "";
		if (!TextUtils.isEmpty(urlRes)&&!urlRes.contains("itingsid=")) {
			int sid = NetConfig.getIntConfig("sid",0);
			if (urlRes.contains("?")) {
				sidSuffix = "&itingsid="+sid;
			}else {
				sidSuffix = "?itingsid="+sid;
			}
		}
		return sidSuffix;
	}
	
	/*
	 * 判断Activity对应的布局文件中是否需要拉起键盘
	 */
	public static boolean fitSoftInputLayout(Context context){
		// True only for the two message-center activities; every other context returns false.
		if(context instanceof MsgCateActivity || context instanceof MsgChatListActivity){
			return true;
		}
		return false;
	}
	/**
	 * 判断密码是否是弱口令
	 * @param password
	 * @return
	 */
	public static boolean isWeakPassword(String password){
		if(password == null || password.length() <= 1)
			return true;
		int passLength  = password.length();
		for(int i = 0;i < passLength - 1;i++){
			if(password.charAt(i) != password.charAt(i+1))
				break;
			if(i == passLength - 2) //如果全部是相同字符
				return true;
		}
		if(!TextUtils.isDigitsOnly(password))
			return false;
		if(password.charAt(0) == '0')
			return false;
		int lastSign = 0;
		for(int i = 0,length = password.length();i < length - 1;i++){
			if(password.charAt(i + 1) - password.charAt(i) == 1){
				lastSign++;
			}else if(password.charAt(i + 1) - password.charAt(i) == -1){
				lastSign--;
			}else
				return false;
			// lastSign must equal ±(i+1) after each step, so the direction cannot change. For
			// "121", lastSign goes 1 then 0, which is not ±2, so it returns false.
			if(lastSign!= (i + 1) && lastSign!= (0 - (i + 1)))
				return false;
		}
		return true;
	}
	/**
	 * Configures the Ximalaya SDK only when proxy host, port and authorization are all non-empty
	 * in config. The authorization value is only checked for presence: the value sent is
	 * "0000|account|". The account is the user's mobile if set, otherwise the IMSI from NetConfig.
	 * A non-numeric port throws NumberFormatException out of this method.
	 */
	public static void setXimalayaHttpConfig(Context context){

		String host = NetConfig.getStringConfig("proxy_host", "");
		String port = NetConfig.getStringConfig("proxy_port", "");
		String authorization = NetConfig.getStringConfig("proxy_authorization", "");
		if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port) && !TextUtils.isEmpty(authorization)) {
			Config config = new Config();
			config.useProxy = true;
			config.proxyHost=host;
			config.proxyPort=Integer.parseInt(port);
			config.connectionTimeOut = 20000;
			config.readTimeOut = 20000;
			long currentTime=System.currentTimeMillis();
			long time=(currentTime<NetworkManager.iTingServer_authorizetime?NetworkManager.iTingServer_authorizetime:currentTime)/1000;
			String t=time+"";
			UserInfo userInfo=UserInfoManager.getInstance().getUserInfo();
			String account="";
			if(userInfo!=null){
				if(!TextUtils.isEmpty(userInfo.mobile))
					account=userInfo.mobile;
			}
			if(TextUtils.isEmpty(account)){
				account = NetConfig.getIMSI(context);
			}
			config.authorization="0000|"+account+"|";
			CommonRequest.getInstanse().setHttpConfig(config);
		}
	}
	
	/**
	 * Reads two system properties by reflection on the hidden SystemProperties.get(String). It
	 * returns true when the VM name contains "lemur" (case-insensitive) or the first property is
	 * non-blank. If reflection fails, both values stay null and the result is false.
	 */
	public static boolean isYunOS() {
		String yunOsVer = null;
		String vmName = null;
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get",
                    String.class);
            yunOsVer = (String) get.invoke(null, "ro.yunos.version");
            vmName = (String) get.invoke(null, "java.vm.name");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ((vmName != null && vmName.toLowerCase().contains("lemur"))
                || (yunOsVer != null && yunOsVer.trim().length() > 0)) {
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Default notification text colors and sizes taken from a system-built notification. Null
	 * means that value was not found, and initNotification then keeps the layout's own style.
	 */
	private static Integer notificationTitleColor = null;
	private static Integer notificationSingerColor = null;
	private static Float notificationTitleTextSize = null;
	private static Float notificationSingerTextSize = null;
	/**
	 * Set in the finally block, so style capture is tried once per process even when it fails.
	 */
	private static boolean defaultStyleInitialized = false;
	/**
	 * Builds a throwaway notification with marker title and subtitle texts and inflates its
	 * contentView into a temporary LinearLayout. It then walks the views to copy the style of the
	 * TextViews showing those markers. Any failure, including a null contentView, is logged.
	 */
	public static void initNotificationDefaultStyleParams(){
		try {
			if(!defaultStyleInitialized && ImusicApplication.getInstence() != null){
				Notification.Builder styleBuilder = new Notification.Builder(ImusicApplication.getInstence());
				styleBuilder.setContentTitle("NOTIFICATION_TITLE");
				styleBuilder.setContentText("NOTIFICATION_SUBTITLE");
				Notification defaultNotification = styleBuilder.build();
				LinearLayout parentLayout = new LinearLayout(ImusicApplication.getInstence());
				ViewGroup notificationView = (ViewGroup)defaultNotification.contentView.apply(ImusicApplication.getInstence(), parentLayout);
				captureNotificationTextStyle(notificationView);
				notificationView.removeAllViews();
			}
		} catch (NoSuchMethodError e){
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally{
			defaultStyleInitialized = true;
		}
	}
	
	/**
	 * Searches depth-first for TextViews with the marker texts. It returns at the first marker
	 * found within a given group, so the other marker is captured only if it sits in a different
	 * group visited later. Return values of nested calls are ignored, so the search continues
	 * through the parent's remaining children.
	 */
	private static boolean captureNotificationTextStyle(ViewGroup viewGroup){
		for(int i = 0; i < viewGroup.getChildCount(); i++){
			View child = viewGroup.getChildAt(i);
			if (child instanceof TextView){
				TextView textView = (TextView)child;
				if (textView.getText() == null)
	    			continue;
				if ("NOTIFICATION_TITLE".equals(textView.getText().toString())){
					if (textView.getTextColors() != null){
						notificationTitleColor = textView.getTextColors().getDefaultColor();
						if (textView.getTextSize() > 0){
							notificationTitleTextSize = textView.getTextSize();
				        }
					}
					return true;
			    }
				if ("NOTIFICATION_SUBTITLE".equals(textView.getText().toString())){
					if (textView.getTextColors() != null){
						notificationSingerColor = textView.getTextColors().getDefaultColor();
						if (textView.getTextSize() > 0){
							notificationSingerTextSize = textView.getTextSize();
				        }
			        }  
					return true;
			    }
		    } else if (child instanceof ViewGroup) {
		    	captureNotificationTextStyle((ViewGroup)child);
		    }
		}
		return false;
	}
	
	/**
	 * Closes the MV progress dialog started by the four-argument openMv when it receives the
	 * mvprocessbroadcast action with extra "STARED" equal to "STARED". It expects the intent to
	 * carry extras.
	 */
	public static class MvProcessBroadcast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.telmerex.imusic.mvprocessbroadcast".equals(intent.getAction())) {
				String action = intent.getExtras().getString("STARED");
				if ("STARED".equals(action)) {
					if (!TextUtils.isEmpty(progressDialogKey)) {
						DialogManager.closeDialog(progressDialogKey);
						progressDialogKey = null;
					}
				}
			}
		}
	}

	/**
	 * Sends an analytics event with a label.
	 */
	public static void onUMengEvent(Context context, String eventId, String label) {
		// Forwards the event id and label to MobclickAgent.onEvent.
		MobclickAgent.onEvent(context, eventId, label);
	}
}
