/*
 * Plays one MV full screen. onCreate reads the name, singer, stream URL, quality and resource ids
 * from the launching intent, hands the URL to the package's VideoView (through IMStreamProxy when
 * the proxy is on) and wires player, network, headset, phone and audio-focus callbacks. Those
 * callbacks share a few flags (prepared, wantPlay, pausedForBuffer, seekPosition, bufferProgress)
 * and post to one uiHandler, which refreshes progress every second and drives the buffer bar,
 * loading overlay, play button, controls and definition prompts. A definition change, chosen by
 * hand or suggested after repeated buffering, fetches a new URL with AppUtils.getMvUrl and re-sets
 * the URI so that onPrepared resumes at seekPosition. Playback also sends Umeng milestone events
 * and a one-time CmdMvPlayNotify.
 */
package com.telmerex.imusic.mv;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.telmerex.globalLibrary.util.TelephoneListener.TelephoneMonitor;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.mv.utils.Util;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.skinmanager.base.BaseFragmentActivity;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.FreeDataUtils;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdMvPlayNotify;
import com.telmerex.net.imusic.util.IMStreamProxy;
import com.telmerex.net.util.IMProxyUtil;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class VideoPlayerActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Robust hook read by the PatchProxy guard at the top of most methods. When
	 * PatchProxy.isSupport reports a replacement for the method's numeric id, accessDispatch runs
	 * it and the body below is skipped. Each nested class declares its own field of the same kind.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Remote stream address, replaced when a definition request returns. When IMProxyUtil reports
	 * the proxy in use, onCreate, onError, replay and the definition callbacks pass it through
	 * IMStreamProxy.getLocalUrl before setVideoURI.
	 */
	private String playUrl = "";
	private String picUrl = "";
	/**
	 * Buffered position in seek-bar units, computed as seekBar.getMax() * percent / 100. It is
	 * static, so every instance of this activity shares it for the life of the process.
	 */
	private static int bufferProgress = 0;
	/**
	 * Display size captured once by initScreenSize and used by adjustVideoScale as the box that
	 * the video is fitted into.
	 */
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	/**
	 * Message codes for uiHandler. RESET_PLAY_STANDARD and UPDATE_PLAY_BUTTON are declared near
	 * the handler, and the other codes appear as literal numbers in its switch.
	 */
	public static final int UPDATE_BUFFER = 1;
	public static final int UPDATE_TIME_INFO = 2;
	public static final int SHOW_LOADING = 3;
	public static final int HIDE_LOADING = 4;
	private VideoView videoView = null;
	private ImageView playPauseButton;
	private ImageView backButton;
	private ImageView shareButton;
	private SeekBar seekBar;
	/**
	 * Set in onPrepared and cleared only by stopPlayback. While it is false, startPlayback,
	 * pausePlayback and a seek-bar seek do nothing.
	 */
	private boolean prepared;
	/**
	 * Whether playback should restart by itself. BUFFERING_END and UPDATE_BUFFER restart only when
	 * it is true, so user pauses, headset pulls, focus loss and dialogs clear it, and a buffering
	 * stall sets it.
	 */
	private boolean wantPlay;
	/**
	 * Set only when onProgressChanged pauses at the buffered edge with no network. The
	 * connectivity listener resumes only in this case, and a play click is refused while it holds
	 * and there is no connection.
	 */
	private boolean pausedForBuffer = false;
	/**
	 * Set by the ringing handler. The next onPrepared consumes it once: it starts playback, pauses
	 * again and clears the flag.
	 */
	private boolean pauseOnPrepared = false;
	/**
	 * -1 until the first onPause. onResume seeks only to positive values, so a first launch never
	 * seeks here.
	 */
	private int positionWhenPaused = -1;
	/**
	 * Recorded in onPause and only logged in onResume.
	 */
	private boolean wasPlayingWhenPaused = false;
	private RelativeLayout topControls;
	private LinearLayout footControls;
	private LinearLayout loadingLayout;
	/**
	 * Makes showControls and hideControls idempotent, so repeated touches do not stack hide
	 * callbacks.
	 */
	private boolean controlsVisible;

	private TextView currentTimeText;
	private TextView totalTimeText;
	private TextView mvNameText;
	private TextView mvSingerText;

	/**
	 * Shows the "toastText" string from NetConfig when onResume finds it non-empty.
	 */
	private TextView notificationText;

	TelephonyManager telephonyManager;
	/**
	 * Registered in onCreate for data connection state and activity, and unregistered with
	 * LISTEN_NONE (0) in onDestroy.
	 */
	NetworkTypeStateListenert networkTypeListener;
	/**
	 * Shows a toast naming the link type each time mobile data becomes connected. The 3G check is
	 * tried first, and the CT WAP check runs only when it fails. Every other state goes straight
	 * to the superclass.
	 */
	private class NetworkTypeStateListenert extends PhoneStateListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		public void onDataConnectionStateChanged(int state, int networkType) {
			if (PatchProxy.isSupport(new Object[]{new Integer(state), new Integer(networkType)}, this, changeQuickRedirect, false, 10695, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(state), new Integer(networkType)}, this, changeQuickRedirect, false, 10695, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
				return;
			}
			switch (state) {
				case TelephonyManager.DATA_CONNECTED:
					if (com.telmerex.globalLibrary.util.NetworkUtil.is3GConnectivity(VideoPlayerActivity.this)) {
						AppUtils.showToast(VideoPlayerActivity.this, "当前为3G网络连接。");
					} else if (com.telmerex.globalLibrary.util.NetworkUtil.isCTWapConnectivity(VideoPlayerActivity.this)) {
						AppUtils.showToast(VideoPlayerActivity.this, "当前为2G网络连接。");
					}
					break;

				default:
					break;
			}
			super.onDataConnectionStateChanged(state, networkType);
		}
	}

	private TextView sharpnessText;
	Button superDefinitionButton;
	Button highDefinitionButton;
	Button normDefinitionButton;
	PopupWindow definitionPopup;
	/**
	 * Current stream quality: 2, 1 or 0, matching the labels 超清, 高清 and 标清. onCreate maps intent
	 * type 1 to 2, type 2 to 1 and anything else to 0. Quality 0 disables the buffering-count
	 * speed check.
	 */
	int quality;

	String mvName = "";
	String mvSinger = "";
	AudioManager audioManager = null;
	/**
	 * Lets onError show the loading overlay only on the first error after the last onPrepared,
	 * which sets it back to true.
	 */
	boolean firstError = true;
	/**
	 * From the "localMv" extra. When true, the download and definition controls are hidden, and
	 * the network and seek-bar offline logic returns early.
	 */
	boolean localMv = false;
	/**
	 * resId may be null; definition requests are skipped when it is null or 0. onCreate defaults
	 * parentId to 0L when the extra is absent.
	 */
	Long resId;
	Long parentId;
	/**
	 * Definition just picked, whose URL may still be loading. It is copied into quality only when
	 * getMvUrl returns a non-null url.
	 */
	int definition = 0;
	/**
	 * Updated only by networkChangeListener and starts true. It gates the loading overlay, the
	 * offline toasts and the speed check.
	 */
	private boolean networkAvailable = true;
	/**
	 * Headset callbacks. A pull pauses a playing video, and plugging in does nothing.
	 */
	private HeadsetUtil.IHeadsetState headsetStateListener = new HeadsetUtil.IHeadsetState() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void headsetPull(String devices, boolean isState) {
			if (PatchProxy.isSupport(new Object[]{devices, new Byte(isState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10666, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{devices, new Byte(isState ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10666, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
				return;
			}
			if (videoView != null && videoView.isPlaying()) {
				// Clearing wantPlay stops buffering and network callbacks from restarting the
				// video after the headset is pulled.
				wantPlay = false;
				pausePlayback();
			}
		}

		@Override
		public void headsetPlug(String devices, boolean isState) {

		}
	};

	/**
	 * Reacts to connectivity changes for streamed MVs only. On recovery it resumes playback that
	 * was paused at the buffer edge. On loss it records the outage and, if the loading overlay is
	 * up, replaces it with a disconnect toast.
	 */
	private NetworkUtil.NetworkConnectivityChangeListener networkChangeListener = new NetworkUtil.NetworkConnectivityChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void networkConnectivityChange(boolean isStateNormal) {
			if (PatchProxy.isSupport(new Object[]{new Byte(isStateNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10684, new Class[]{Boolean.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Byte(isStateNormal ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10684, new Class[]{Boolean.TYPE}, Void.TYPE);
				return;
			}
			if (localMv)
				return;
			if (isStateNormal) {
				networkAvailable = true;
				// Only a pause made by onProgressChanged for lack of data is undone here. A user
				// pause stays paused.
				if (pausedForBuffer) {
					wantPlay = true;
					pausedForBuffer = false;
					startPlayback();
				}
			} else {
				networkAvailable = false;
				// Without this the spinner would stay up with no data coming.
				if (loading) {
					AppUtils.showToast(VideoPlayerActivity.this, "当前网络已断开。");
					hideLoading();
				}
			}
		}
	};

	/**
	 * HD is the threshold compared with getNetSpeed() / 1024.0 in checkNetSpeed.
	 */
	public static int SD = 581;
	public static int HD = 255;
	/**
	 * Counts buffering stalls while playing at quality 1 or 2. At 2 it resets and triggers
	 * checkNetSpeed. Play/pause clicks and the two prompt messages also reset it.
	 */
	private int bufferingCount = 0;
	/**
	 * Set by the speed thread so that only one check runs at a time. showDefinitionDialog clears
	 * it so later stalls can check again.
	 */
	private boolean speedChecked = false;

	/**
	 * Measures network speed off the UI thread and posts the result to uiHandler, which shows the
	 * matching definition prompt. It does nothing while a prompt is open or a check has already
	 * run.
	 */
	private void checkNetSpeed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10700, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10700, new Class[0], Void.TYPE);
			return;
		}
		if (definitionDialog != null || speedChecked) {
			return;
		}
		// getNetSpeed runs on a worker thread. Only the resulting message reaches the UI, and the
		// dialog is built on uiHandler's thread.
		new Thread(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10685, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10685, new Class[0], Void.TYPE);
					return;
				}
				speedChecked = true;
				// Example at quality 2: a reading of 300000 gives about 292.97, above HD, so 10087
				// suggests dropping to 高清. At quality 1, or with a lower reading, 10088 suggests
				// 标清.
				if (com.telmerex.globalLibrary.util.NetworkUtil.getNetSpeed(VideoPlayerActivity.this) / 1024.0 > HD && quality == 2) {
					uiHandler.obtainMessage(10087).sendToTarget();
				} else {
					uiHandler.obtainMessage(10088).sendToTarget();
				}
			}
		}).start();
	};

	/**
	 * Total length from the last updateProgress. Used as the seek-bar max and in the buffer-edge
	 * test.
	 */
	int duration = 0;
	/**
	 * notifySent becomes true after the server accepts CmdMvPlayNotify. notifyInProgress blocks
	 * duplicate requests while one is pending. Replay resets both.
	 */
	private boolean notifySent = false;
	boolean notifyInProgress = false;
	/**
	 * Sends one CmdMvPlayNotify carrying resId and parentId each time message 0 arrives.
	 * updateProgress posts that message once real playback has begun.
	 */
	private Handler notifyHandler = new Handler() {
		public static ChangeQuickRedirect changeQuickRedirect;
		public void handleMessage(android.os.Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10672, new Class[]{android.os.Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10672, new Class[]{android.os.Message.class}, Void.TYPE);
				return;
			}
			CmdMvPlayNotify cmdMvPlayNotify = new CmdMvPlayNotify();
			cmdMvPlayNotify.request.resId = resId;
			cmdMvPlayNotify.request.parentId = parentId;
			NetworkManager.getInstance().connector(VideoPlayerActivity.this, cmdMvPlayNotify, new QuietHandler(VideoPlayerActivity.this) {
				public static ChangeQuickRedirect changeQuickRedirect;
				public void networkEnd(Object resultObj) {
					if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 10670, new Class[]{Object.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 10670, new Class[]{Object.class}, Void.TYPE);
						return;
					}
					Log.d("NetworkHandler", "freshTimeInfo " + " send message to notify server success!");
					// Success marks the notify as done, so updateProgress never sends it again for
					// this playback.
					notifyHandler.removeMessages(0);
					notifySent = true;
				};

				@Override
				public void networkError(Object resultObj, String errorCode, String errorMsg) {
					if (PatchProxy.isSupport(new Object[]{resultObj, errorCode, errorMsg}, this, changeQuickRedirect, false, 10671, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{resultObj, errorCode, errorMsg}, this, changeQuickRedirect, false, 10671, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
						return;
					}
					// On failure only the in-progress flag is cleared, so the next one-second tick
					// sends the request again.
					notifyInProgress = false;
					super.networkError(resultObj, errorCode, errorMsg);
				}
			});
			super.handleMessage(msg);
		};
	};

	/**
	 * Position to resume at. updateProgress refreshes it every tick, and it is captured before
	 * pauses for errors, definition switches and prompts. startPlayback seeks here when it is
	 * positive; replay sets it to 0.
	 */
	int seekPosition;

	/**
	 * Restarts playback when focus returns. On permanent loss while the video plays: if
	 * MusicPlayManager is preparing, initialized, started or in error, that music is stopped;
	 * otherwise, or when there is no manager, the video pauses. Transient losses are ignored.
	 */
	AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void onAudioFocusChange(int focusChange) {
			if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 10673, new Class[]{Integer.TYPE}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 10673, new Class[]{Integer.TYPE}, Void.TYPE);
				return;
			}
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					// 重新获得焦点
					startPlayback();
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					// 永久丢失焦点，如被其他播放器抢占
					if (videoView.isPlaying()) {
						if (musicPlayManager != null) {
							Status playStatus = musicPlayManager.getPlayStatus();
							if (playStatus == Status.preparing || playStatus == Status.error || playStatus == Status.started
									|| playStatus == Status.initialized) {
								musicPlayManager.stopPlayMusic(false);
							} else {
								wantPlay = false;
								pausePlayback();
							}
						} else {
							wantPlay = false;
							pausePlayback();
						}
					}
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					// 短暂丢失焦点，如来电
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					break;
			}
		}
	};
	private MusicPlayManager musicPlayManager;

	/**
	 * Which percentage events have fired: 0 none, 1 after 25, 2 after 50, 3 after 75. onPrepared
	 * resets it to 0.
	 */
	int playMilestone = 0;

	@Override
	public void onCreate(Bundle icicle) {
		if (PatchProxy.isSupport(new Object[]{icicle}, this, changeQuickRedirect, false, 10696, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{icicle}, this, changeQuickRedirect, false, 10696, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(icicle);
		try {
			// requestWindowFeature has to run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.mv_videoview);
			AppUtils.addActivity(this);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			initScreenSize();

			telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			this.networkTypeListener = new NetworkTypeStateListenert();
			// The listener's callback only reacts to data connection state. The activity flag is
			// subscribed as well.
			telephonyManager.listen(this.networkTypeListener,
					PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY);
			HeadsetUtil.registHeadsetStateListener(this, this.headsetStateListener);
			registerTelephoneListener();

			Intent intent = getIntent();
			Bundle bmBundle = intent.getExtras();
			// A missing extras bundle throws here, and the catch below leaves the activity open
			// without a player.
			this.mvName = (String) bmBundle.get("mvName");
			this.mvSinger = (String) bmBundle.get("mvSinger");
			String mPath = (String) bmBundle.get("mvPath");
			picUrl = (String) bmBundle.get("picUrl");
			localMv = bmBundle.getBoolean("localMv", false);
			int mType = bmBundle.getInt("type");
			if (mType == 1)
				quality = 2;
			else if (mType == 2)
				quality = 1;
			else
				quality = 0;
			resId = (Long) bmBundle.get("resId");
			parentId = (Long) bmBundle.get("parentId");
			if (parentId == null)
				parentId = 0L;

			this.playUrl = mPath;
			// An empty or null path closes the activity at once. Nothing further is initialised or
			// registered.
			if (TextUtils.isEmpty(playUrl)) {
				finish();
				return;
			}
			initPlayManager();
			initViews();
			initDefinitionViews();
			setPlayerListeners();
			// This local copy is only the address passed to the player. The field keeps the remote
			// URL, so later proxy lookups start from it.
			String playUrl = this.playUrl;
			if (IMProxyUtil.getInstance().isUsingProxy()) {
				playUrl = IMStreamProxy.getInstance().getLocalUrl(this.playUrl);
			}
			videoView.setVideoURI(Uri.parse(playUrl));
			setMvInfo(this.mvName, this.mvSinger);
			initUiHandler();
			com.telmerex.globalLibrary.util.NetworkUtil.registNetworkConnectivityChangeListener(this, networkChangeListener);
			// Shows the loading overlay (or the offline toast) until buffering ends or playback
			// starts.
			onBufferingStarted();
			CountlyAgent.onEvent(this, "page_mv", this.mvName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the shared MusicPlayManager, which audio-focus loss uses to stop background music
	 * instead of pausing the video.
	 */
	private void initPlayManager() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10697, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10697, new Class[0], Void.TYPE);
			return;
		}
		musicPlayManager = MusicPlayManager.getInstance(this);
	}

	/**
	 * Builds the definition label and its popup of three buttons. For a local MV the label is
	 * hidden and neither the popup nor any listener is created, so the definition branches of
	 * onClick cannot run.
	 */
	private void initDefinitionViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10698, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10698, new Class[0], Void.TYPE);
			return;
		}
		sharpnessText = (TextView) findViewById(R.id.sharpness);
		if (localMv) {
			sharpnessText.setVisibility(View.INVISIBLE);
			return;
		}
		sharpnessText.setBackgroundResource(R.drawable.mv_pop_shape);
		View view = getLayoutInflater().inflate(R.layout.mv_popup, null);
		superDefinitionButton = (Button) view.findViewById(R.id.super_definition);
		highDefinitionButton = (Button) view.findViewById(R.id.hight_definition);
		normDefinitionButton = (Button) view.findViewById(R.id.norm_definition);
		normDefinitionButton.setOnClickListener(this);
		superDefinitionButton.setOnClickListener(this);
		highDefinitionButton.setOnClickListener(this);
		// At quality 0 the label keeps its text from the layout.
		if (quality == 2) {
			sharpnessText.setText("超清");
		} else if (quality == 1) {
			sharpnessText.setText("高清");
		}
		definitionPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A focusable popup with a background drawable can be closed with back or an outside
		// touch.
		definitionPopup.setFocusable(true);
		definitionPopup.setBackgroundDrawable(new BitmapDrawable());
		sharpnessText.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10699, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10699, new Class[]{View.class}, Void.TYPE);
			return;
		}
		int id = view.getId();
		if (id == R.id.play_pause_btn) {
			bufferingCount = 0;
			if (videoView.isPlaying()) {
				wantPlay = false;
				pausePlayback();
				// Stops the one-second progress loop while paused; the play branch restarts it.
				uiHandler.removeMessages(UPDATE_TIME_INFO);
				try {
					Umeng.MvPlayPause(this,parentId+"" , sharpnessText.getText().toString(), mvName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// After a pause for lack of data, the play button does nothing until connectivity
				// returns.
				if (pausedForBuffer && !com.telmerex.globalLibrary.util.NetworkUtil.isNetworkConnectivity(this)) {
					AppUtils.showToast(this, "当前无网络,请检查网络连接。");
					return;
				}
				wantPlay = true;
				startPlayback();
				uiHandler.sendEmptyMessage(UPDATE_TIME_INFO);
			}
		} else if (id == R.id.sharpness) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// Opens the popup 140 dp (converted by ViewUtil.dip2px) above the label's on-screen
			// position.
			definitionPopup.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - ViewUtil.dip2px(this, 140));
		}
		else if (id == R.id.imgshare) {
			try {
				ShareManager.showShareAlbumDialog(this, resId, 1, mvName, mvSinger);
				try {
					CountlyAgent.onEvent(this, "activity_mv_share");
				}catch (Exception e2){
					e2.printStackTrace();
				}
				// The share dialog covers the video, so playing video is paused and its progress
				// loop stopped.
				if(videoView != null && videoView.isPlaying()){
					wantPlay = false;
					pausePlayback();
					uiHandler.removeMessages(UPDATE_TIME_INFO);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  else if (id == R.id.download_btn) {
			try {
				DownloadManager.getInstance().downloadMv(this, resId, "mv", picUrl, null, true);
			}catch (Exception e){
				e.printStackTrace();
			}
		} else {
			// All three button colours are set to white whichever one was chosen.
			if (id == R.id.super_definition) {
				sharpnessText.setText("超清");
				superDefinitionButton.setTextColor(Color.WHITE);
				highDefinitionButton.setTextColor(Color.WHITE);
				normDefinitionButton.setTextColor(Color.WHITE);
				definition = 2;
			} else if (id == R.id.hight_definition) {
				sharpnessText.setText("高清");
				superDefinitionButton.setTextColor(Color.WHITE);
				highDefinitionButton.setTextColor(Color.WHITE);
				normDefinitionButton.setTextColor(Color.WHITE);
				definition = 1;
			} else if (id == R.id.norm_definition) {
				sharpnessText.setText("标清");
				superDefinitionButton.setTextColor(Color.WHITE);
				highDefinitionButton.setTextColor(Color.WHITE);
				normDefinitionButton.setTextColor(Color.WHITE);
				definition = 0;
			}
			if (definitionPopup != null && definitionPopup.isShowing()) {
				definitionPopup.dismiss();
			}
			// The position is captured only when playing. Otherwise seekPosition keeps the value
			// from the last progress tick.
			if (videoView.isPlaying()) {
				seekPosition = videoView.getCurrentPosition();
				pausePlayback();
				uiHandler.removeMessages(UPDATE_TIME_INFO);
			}
			// Without a resource id there is nothing to request, so the label changes but the
			// stream stays as it was.
			if (resId == null || resId == 0)
				return;
			AppUtils.getMvUrl(this, resId, parentId, definition, new AppUtils.MvNetworkEndInterface() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onEnd(String url) {
					if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 10680, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 10680, new Class[]{String.class}, Void.TYPE);
						return;
					}
					// A null url leaves the stream and quality unchanged. A non-null one replaces
					// playUrl, and playback resumes through onPrepared, whose startPlayback seeks
					// back to seekPosition.
					if (url != null) {
						playUrl = url;
						quality = definition;
						String playUrl = VideoPlayerActivity.this.playUrl;
						if (IMProxyUtil.getInstance().isUsingProxy()) {
							playUrl = IMStreamProxy.getInstance().getLocalUrl(VideoPlayerActivity.this.playUrl);
						}
						if(playUrl != null){
							videoView.setVideoURI(Uri.parse(playUrl));
						}
					}
				}
			});
		}
	}

	/**
	 * Looks up every control and sets listeners: play/pause, share, download, seek bar and back.
	 * For a local MV the download button is hidden without a listener.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10701, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10701, new Class[0], Void.TYPE);
			return;
		}
		playPauseButton = (ImageView) findViewById(R.id.play_pause_btn);
		playPauseButton.setImageResource(R.drawable.mv_play_selector);
		backButton = (ImageView) findViewById(R.id.back_btn);
		shareButton = (ImageView) findViewById(R.id.imgshare);
		shareButton.setOnClickListener(this);
		currentTimeText = ((TextView) findViewById(R.id.current_time_textview));
		totalTimeText = ((TextView) findViewById(R.id.total_time_textview));
		mvNameText = ((TextView) findViewById(R.id.mv_name_textview));
		mvSingerText = ((TextView) findViewById(R.id.mv_singer_textview));
		notificationText = ((TextView) findViewById(R.id.notification_textview));
		videoView = (VideoView) findViewById(R.id.mv_videoview);
		seekBar = ((SeekBar) findViewById(R.id.mv_seekBar));
		if (localMv) {
			findViewById(R.id.download_btn).setVisibility(View.INVISIBLE);
		} else {
			findViewById(R.id.download_btn).setOnClickListener(this);
		}
		topControls = (RelativeLayout) findViewById(R.id.top_controll);
		topControls.setBackgroundResource(R.drawable.mv_top);
		footControls = (LinearLayout) findViewById(R.id.foot_controll_ll);
		loadingLayout = ((LinearLayout) findViewById(R.id.loadingProgress_ll));

		playPauseButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 10686, new Class[]{SeekBar.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 10686, new Class[]{SeekBar.class}, Void.TYPE);
					return;
				}
				Log.d("VideoPlayerActivity", "onStopTrackingTouch");
				int progress = seekBar.getProgress();
				uiHandler.obtainMessage(SHOW_LOADING).sendToTarget();
				// seekPosition follows the seek, so a later startPlayback resumes from the dragged
				// point.
				if (progress > 0) {
					if (prepared) {
						videoView.seekTo(progress);
						seekPosition = progress;
					}
				}
				if (localMv) {
					return;
				}
				if (videoView.isPlaying()) {
					return;
				}
				if (!networkAvailable) {
					wantPlay = false;
					AppUtils.showToast(VideoPlayerActivity.this, "当前无网络,加载失败。");
				} else {
					return;
				}
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 10687, new Class[]{SeekBar.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 10687, new Class[]{SeekBar.class}, Void.TYPE);
					return;
				}
				Log.d("VideoPlayerActivity", "onStartTrackingTouch");
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10688, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10688, new Class[]{SeekBar.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
					return;
				}
				Log.d("VideoPlayerActivity", "onProgressChanged progress:" + progress);
				if (loading && videoView.isPlaying()) {
					hideLoading();
				}
				// Example: bufferProgress 60000 and progress 58500 gives 58500 > 58000, so an
				// offline stream pauses here rather than running into unbuffered data.
				if (progress < duration && progress > bufferProgress - 2000 && !localMv && videoView.isPlaying() && !networkAvailable) {
					pausePlayback();
					wantPlay = false;
					pausedForBuffer = true;
					hideLoading();
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 10689, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 10689, new Class[]{View.class}, Void.TYPE);
					return;
				}
				Log.d("VideoPlayerActivity", "click backBtn");
				// Releasing the player and queued UI messages before finish keeps callbacks from
				// touching a closing activity.
				stopPlayback();
				finish();
			}
		});
	}

	boolean pendingFlag = false;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 10702, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 10702, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
		if (!controlsLocked) {
			if (!hideControlsPending) {
				showControls();
				uiHandler.sendEmptyMessageDelayed(10001, 2000L);
				uiHandler.sendEmptyMessageDelayed(10003, 500L);
			} else {
				hideControls();
				uiHandler.sendEmptyMessageDelayed(10004, 500L);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void onControlsVisibilityChanged(boolean visible) {

	}

	/**
	 * controlsLocked holds off the touch toggle and hideControlsRunnable. hideControlsPending
	 * selects whether the next touch hides or shows.
	 */
	boolean controlsLocked = false;
	private boolean hideControlsPending = false;

	/**
	 * Attaches the player callbacks: size changes and preparation refit the video, completion
	 * offers replay or exit, buffering and info events drive the buffer bar and stall handling,
	 * and errors reload the same URL from the current position.
	 */
	private void setPlayerListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10703, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10703, new Class[0], Void.TYPE);
			return;
		}
		try {
			this.videoView.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
					if (PatchProxy.isSupport(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10690, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{mp, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 10690, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
						return;
					}
					Log.d("VideoPlayerActivity", "OnVideoSizeChanged (" + width + "," + height + ")");
					// Refits the surface whenever the stream reports new dimensions.
					adjustVideoScale(1);
				}
			});

			this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 10691, new Class[]{MediaPlayer.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 10691, new Class[]{MediaPlayer.class}, Void.TYPE);
						return;
					}
					Log.d("VideoPlayerActivity", "<<<<<<<<<<onPrepared");
					// The 25/50/75 events count again for each newly prepared stream.
					playMilestone = 0;
					prepared = true;
					adjustVideoScale(1);
					startPlayback();
					// Re-arms the loading overlay for the next error.
					firstError = true;
					uiHandler.obtainMessage(UPDATE_TIME_INFO).sendToTarget();
					if (pauseOnPrepared) {
						pausePlayback();
						pauseOnPrepared = false;
					}
				}
			});

			videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 10694, new Class[]{MediaPlayer.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 10694, new Class[]{MediaPlayer.class}, Void.TYPE);
						return;
					}
					Log.d("VideoPlayerActivity", "onCompletion");
					try {
						Umeng.MvPlayEnd(VideoPlayerActivity.this,parentId + "" , sharpnessText.getText().toString(), mvName);
					} catch (Exception e) {
						e.printStackTrace();
					}
					DialogManager.showAlertDialog(VideoPlayerActivity.this, "提示:", "当前播放已结束。", false, "重播",
							new DialogManager.IClickListener() {
								public static ChangeQuickRedirect changeQuickRedirect;
								@Override
								public boolean click(Dialog dialog, View source) {
									if (PatchProxy.isSupport(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10692, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
										return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10692, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
									}
									seekPosition = 0;
									notifySent = false;
									notifyInProgress = false;
									String playUrl = VideoPlayerActivity.this.playUrl;
									if (IMProxyUtil.getInstance().isUsingProxy()) {
										playUrl = IMStreamProxy.getInstance().getLocalUrl(VideoPlayerActivity.this.playUrl);
									}
									videoView.setVideoURI(Uri.parse(playUrl));
									return true;
								}
							}, "返回", new DialogManager.IClickListener() {
								public static ChangeQuickRedirect changeQuickRedirect;
								@Override
								public boolean click(Dialog dialog, View source) {
									if (PatchProxy.isSupport(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10693, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
										return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10693, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
									}
									// Leaving releases the player before finishing, like the back
									// button.
									stopPlayback();
									finish();
									return true;
								}
							});
				}
			});

			videoView.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 10667, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 10667, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					Log.d("VideoPlayerActivity", "onBufferingUpdate percent:" + percent);
					uiHandler.obtainMessage(UPDATE_BUFFER, seekBar.getMax() * percent / 100, 0).sendToTarget();
				}
			});

			videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10668, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10668, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
					}
					switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						onBufferingStarted();
						if (videoView.isPlaying()) {
							pausePlayback();
							wantPlay = true;
							// Example: at quality 2 two stalls bring bufferingCount to 2, so it
							// resets to 0 and checkNetSpeed may offer a lower definition.
							if (quality != 0) {
								bufferingCount++;
								if (bufferingCount == 2 && networkAvailable) {
									bufferingCount = 0;
									checkNetSpeed();
								}
							}
							playPauseButton.setImageResource(R.drawable.mv_play_selector);
						}
						Log.d("VideoPlayerActivity", "MEDIA_INFO_BUFFERING_START");
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						// Resumes only if no one paused on purpose in the meantime, because user
						// pauses clear wantPlay.
						if (!videoView.isPlaying() && wantPlay) {
							startPlayback();
						}
						hideLoading();
						Log.d("VideoPlayerActivity", "MEDIA_INFO_BUFFERING_END");
						break;
					case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
						Log.d("VideoPlayerActivity", "MEDIA_INFO_BAD_INTERLEAVING");
						break;
					case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
						Log.d("VideoPlayerActivity", "MEDIA_INFO_METADATA_UPDATE");
						break;
					}

					return true;
				}
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10669, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 10669, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
					}
					Log.d("VideoPlayerActivity", "OnErrorListener what:" + what + " extra:" + extra);
					if (firstError) {
						onBufferingStarted();
						firstError = false;
					}
					seekPosition = videoView.getCurrentPosition();
					videoView.reset();
					uiHandler.removeMessages(UPDATE_TIME_INFO);
					String playUrl = VideoPlayerActivity.this.playUrl;
					if (IMProxyUtil.getInstance().isUsingProxy()) {
						playUrl = IMStreamProxy.getInstance().getLocalUrl(VideoPlayerActivity.this.playUrl);
					}
					videoView.setVideoURI(Uri.parse(playUrl));
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts playback when prepared and either paused or behind seekPosition. Audio focus is
	 * requested first, and a positive seekPosition is applied by pause, seek and start. Exceptions
	 * are printed and ignored.
	 */
	private void startPlayback() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10704, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10704, new Class[0], Void.TYPE);
			return;
		}
		try {
			// Example: after an error at 30000 the new stream is at 0 and seekPosition is 30000,
			// so it starts and then jumps to 30000. A playing stream at or past seekPosition is
			// left alone.
			if (prepared && (!videoView.isPlaying() || videoView.getCurrentPosition() < seekPosition)) {
				audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				videoView.start();
				if (seekPosition > 0) {
					videoView.pause();
					videoView.seekTo(seekPosition);
					videoView.start();
				}
				// The play button image is updated through uiHandler so that it reflects isPlaying
				// after the start.
				uiHandler.obtainMessage(UPDATE_PLAY_BUTTON).sendToTarget();
				hideLoading();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pauses only a prepared player and refreshes the play button. It leaves wantPlay alone, so
	 * callers clear it when the pause should stick.
	 */
	private void pausePlayback() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10705, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10705, new Class[0], Void.TYPE);
			return;
		}
		if (!prepared)
			return;
		videoView.pause();
		uiHandler.obtainMessage(UPDATE_PLAY_BUTTON).sendToTarget();
	}

	/**
	 * Tears down playback: drops queued UI messages, clears and cleans the VideoView, and marks
	 * the player unprepared so that later start or pause calls do nothing.
	 */
	private void stopPlayback() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10706, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10706, new Class[0], Void.TYPE);
			return;
		}
		removeUiMessages();
		if (videoView != null) {
			videoView.clearFocus();
			videoView.clean();
		}
		prepared = false;
	}

	/**
	 * Removes only buffer, time, show-loading and hide-loading messages. It is safe before
	 * initUiHandler has run.
	 */
	private void removeUiMessages() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10707, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10707, new Class[0], Void.TYPE);
			return;
		}
		if (uiHandler != null) {
			uiHandler.removeMessages(UPDATE_BUFFER);
			uiHandler.removeMessages(UPDATE_TIME_INFO);
			uiHandler.removeMessages(SHOW_LOADING);
			uiHandler.removeMessages(HIDE_LOADING);
		}
	}

	/**
	 * Shows the title and singer, using 未知 when either is null or empty.
	 */
	private void setMvInfo(String mvName, String mvSinger) {
		if (PatchProxy.isSupport(new Object[]{mvName, mvSinger}, this, changeQuickRedirect, false, 10708, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mvName, mvSinger}, this, changeQuickRedirect, false, 10708, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		if (TextUtils.isEmpty(mvName))
			mvName = "未知";
		if (TextUtils.isEmpty(mvSinger))
			mvSinger = "未知";

		mvNameText.setText(mvName);
		mvSingerText.setText(mvSinger);
	}

	/**
	 * Runs on every one-second tick. It copies position and duration into the seek bar and time
	 * labels, sends Umeng start and 25/50/75 events in order, and triggers the one-time server
	 * notify once the video is playing past 0.
	 */
	private void updateProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10709, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10709, new Class[0], Void.TYPE);
			return;
		}
		if (prepared) {
			seekPosition = videoView.getCurrentPosition();
			duration = videoView.getDuration();
			seekBar.setMax(duration);
			seekBar.setProgress(seekPosition);

			if (seekPosition > 0) {
				// Fires while the position is 2000 to 2999.
				if (seekPosition / 1000 == 2) {
					try {
						Umeng.MvPlayStart(this, parentId+"" , sharpnessText.getText().toString(), mvName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Integer division: duration / position == 4 means the position is in (duration/5,
				// duration/4]. Example: duration 200000 and position 45000 gives 4, so the 25
				// event fires if none has yet.
				if (duration / seekPosition == 4) {
					if (playMilestone == 0) {
						try {
							Umeng.MvPlay25(this, parentId + "" , sharpnessText.getText().toString(), mvName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						playMilestone = 1;
					}
				} else if (duration / seekPosition == 2) {
					if (playMilestone == 1) {
						try {
							Umeng.MvPlay50(this, parentId + "" , sharpnessText.getText().toString(), mvName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						playMilestone = 2;
					}
				} else if (duration / seekPosition == 1 && (duration % seekPosition) > 3 && seekPosition * 4L >= duration * 3L) {
					if (playMilestone == 2) {
						try {
							Umeng.MvPlay75(this, parentId + "" , sharpnessText.getText().toString(), mvName);
						} catch (Exception e) {
							e.printStackTrace();
						}
						playMilestone = 3;
					}
				}
			}
			currentTimeText.setText(Util.getTimeStr(seekPosition));
			totalTimeText.setText(Util.getTimeStr(duration));
		}
		// The request starts only after the video really plays. notifyInProgress keeps later ticks
		// from queueing another one while it is pending.
		if (!notifySent && !notifyInProgress && videoView.isPlaying() && videoView.getCurrentPosition() > 0) {
			notifyInProgress = true;
			notifyHandler.removeMessages(0);
			notifyHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * True while the loading overlay is visible. Only the SHOW_LOADING and HIDE_LOADING handlers
	 * change it.
	 */
	boolean loading = false;
	/**
	 * Shows the loading overlay, or when offline posts the no-network toast. It does nothing while
	 * loading is already set, though two calls before the first message is handled both post.
	 */
	private void onBufferingStarted() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10710, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10710, new Class[0], Void.TYPE);
			return;
		}
		if (loading) {
			return;
		}
		if (!networkAvailable) {
			uiHandler.sendEmptyMessage(10002);
		} else {
			uiHandler.sendEmptyMessage(SHOW_LOADING);
		}
	}

	/**
	 * Hiding goes through uiHandler, so it is ordered after any pending SHOW_LOADING and runs on
	 * the handler's thread.
	 */
	private void hideLoading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10711, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10711, new Class[0], Void.TYPE);
			return;
		}
		uiHandler.sendEmptyMessage(HIDE_LOADING);
	}

	/**
	 * Single handler for all UI updates. Worker threads and player callbacks post here instead of
	 * touching views directly.
	 */
	private Handler uiHandler;
	public static final int RESET_PLAY_STANDARD = 6;
	public static final int FRESH_UI_TIME = 1000;
	public static final int UPDATE_PLAY_BUTTON = 5;

	/**
	 * Creates uiHandler once. Its switch updates the buffer bar and may resume playback, runs the
	 * one-second progress loop, refreshes the play button, shows or hides loading, flips the
	 * control flags (10001, 10003, 10004), resets to standard definition, opens the speed prompts
	 * (10087, 10088) and shows the offline toast (10002).
	 */
	private void initUiHandler() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10712, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10712, new Class[0], Void.TYPE);
			return;
		}
		if (uiHandler == null) {
			uiHandler = new Handler() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void handleMessage(Message msg) {
					if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10674, new Class[]{Message.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10674, new Class[]{Message.class}, Void.TYPE);
						return;
					}
					super.handleMessage(msg);
					Log.d("VideoPlayerActivity", "in uiHandler : msg.what" + msg.what);
					switch (msg.what) {
					case UPDATE_BUFFER:
						// Repeated percentages are ignored. A new value moves the secondary
						// progress and resumes wanted playback once the buffer is past the current
						// position.
						if (msg.arg1 != bufferProgress) {
							bufferProgress = msg.arg1;
							seekBar.setSecondaryProgress(bufferProgress);
							try {
								if (!videoView.isPlaying() && wantPlay && bufferProgress > seekBar.getProgress()) {
									startPlayback();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 10001:{
						controlsLocked = false;
						break;
					}
					case 10003:{
						hideControlsPending = true;
						break;
					}
					case 10004:{
						hideControlsPending = false;
						break;
					}
					case UPDATE_TIME_INFO:
						updateProgress();
						// Each tick schedules the next one, so removing UPDATE_TIME_INFO is the
						// only way callers stop the loop.
						uiHandler.sendEmptyMessageDelayed(UPDATE_TIME_INFO, FRESH_UI_TIME);
						break;
					case UPDATE_PLAY_BUTTON:
						if (playPauseButton == null)
							break;
						if (videoView.isPlaying()) {
							playPauseButton.setImageResource(R.drawable.mv_pause_selector);
						} else {
							playPauseButton.setImageResource(R.drawable.mv_play_selector);
						}
						break;
					case SHOW_LOADING:
						// While offline the overlay is not shown, and loading stays false so that
						// onBufferingStarted can try again.
						if (loadingLayout == null || !networkAvailable) {
							break;
						}
						loading = true;
						loadingLayout.setVisibility(View.VISIBLE);
						if (playPauseButton != null)
							uiHandler.obtainMessage(UPDATE_PLAY_BUTTON).sendToTarget();
						break;
					case HIDE_LOADING:
						if (loadingLayout == null)
							break;
						loading = false;
						loadingLayout.setVisibility(View.GONE);
						break;
					case RESET_PLAY_STANDARD:
						resetToStandardDefinition();
						break;
					case 10087:
						bufferingCount = 0;
						showDefinitionDialog("HD");
						break;
					case 10088:
						bufferingCount = 0;
						showDefinitionDialog("ND");
						break;
					case 10002:
						AppUtils.showToast(VideoPlayerActivity.this, "当前无网络,加载失败。");
						break;
					}
				}
			};
		}
	}

	/**
	 * Pauses playback and shows a prompt suggesting 高清 for "HD" or 标清 otherwise. Confirming
	 * requests that definition's URL and re-sets the stream. Any dismissal, confirmed or not, sets
	 * wantPlay, calls startPlayback and restarts the progress loop.
	 */
	private void showDefinitionDialog(String sharpness) {
		if (PatchProxy.isSupport(new Object[]{sharpness}, this, changeQuickRedirect, false, 10713, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{sharpness}, this, changeQuickRedirect, false, 10713, new Class[]{String.class}, Void.TYPE);
			return;
		}
		String hint = null;
		if ("HD".equals(sharpness)) {
			hint = "当前网速较差, 为了流畅播放, 建议切换到高清。";
		} else if ("ND".equals(sharpness)) {
			hint = "当前网速较差, 为了流畅播放, 建议切换到标清。";
		}
		// The position is saved so that a stream reloaded for the new definition resumes here
		// through onPrepared.
		seekPosition = videoView.getCurrentPosition();
		pausePlayback();
		wantPlay = false;
		uiHandler.removeMessages(UPDATE_TIME_INFO);
		// Any earlier prompt is closed first, so only one is open at a time.
		if (definitionDialog != null)
			DialogManager.closeDialog(definitionDialog);
		definitionDialog =
				DialogManager.showAlertDialog(VideoPlayerActivity.this, "提示", hint, true, "确定", new DialogManager.IClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public boolean click(Dialog dialog, View source) {
						if (PatchProxy.isSupport(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10676, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
							return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog, source}, this, changeQuickRedirect, false, 10676, new Class[]{Dialog.class, View.class}, Boolean.TYPE)).booleanValue();
						}
						// Any value other than "HD" picks standard definition, matching the hint
						// chosen above.
						if ("HD".equals(sharpness)) {
							sharpnessText.setText("高清");
							superDefinitionButton.setTextColor(Color.WHITE);
							highDefinitionButton.setTextColor(Color.WHITE);
							normDefinitionButton.setTextColor(Color.WHITE);
							definition = 1;
						} else {
							sharpnessText.setText("标清");
							superDefinitionButton.setTextColor(Color.WHITE);
							highDefinitionButton.setTextColor(Color.WHITE);
							normDefinitionButton.setTextColor(Color.WHITE);
							definition = 0;
						}
						if (resId != null && resId != 0) {
							AppUtils.getMvUrl(VideoPlayerActivity.this, resId, parentId, definition,
									new AppUtils.MvNetworkEndInterface() {
										public static ChangeQuickRedirect changeQuickRedirect;
										@Override
										public void onEnd(String url) {
											if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 10675, new Class[]{String.class}, Void.TYPE)) {
												PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 10675, new Class[]{String.class}, Void.TYPE);
												return;
											}
											if (url != null) {
												playUrl = url;
												quality = definition;
												String playUrl = VideoPlayerActivity.this.playUrl;
												if (IMProxyUtil.getInstance().isUsingProxy()) {
													playUrl = IMStreamProxy.getInstance().getLocalUrl(VideoPlayerActivity.this.playUrl);
												}
												videoView.setVideoURI(Uri.parse(playUrl));
											}
										}
									});
						}
						// Clearing the reference before dismiss lets checkNetSpeed run again once
						// this prompt is gone.
						definitionDialog = null;
						dialog.dismiss();
						return true;
					}
				}, null, null, new DialogInterface.OnDismissListener() {
					public static ChangeQuickRedirect changeQuickRedirect;
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 10677, new Class[]{DialogInterface.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 10677, new Class[]{DialogInterface.class}, Void.TYPE);
							return;
						}
						// Runs on every dismissal, so declining the suggestion simply resumes the
						// current stream.
						wantPlay = true;
						startPlayback();
						definitionDialog = null;
						if (uiHandler != null) {
							uiHandler.sendEmptyMessage(UPDATE_TIME_INFO);
						}
					}
				});
		// Clearing the flag lets later stalls run a new speed check once this dialog has been
		// dismissed.
		speedChecked = false;
		return;
	}

	/**
	 * Holds what DialogManager.showAlertDialog returned for the open prompt, or null.
	 * checkNetSpeed does nothing while it is set.
	 */
	private String definitionDialog = null;

	/**
	 * Posted five seconds after the controls are shown. When controlsLocked is false it hides the
	 * controls and clears the hide-pending mark. Each pass, the last included, sleeps 1000 on the
	 * thread running it.
	 */
	Runnable hideControlsRunnable = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;
		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10678, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10678, new Class[0], Void.TYPE);
				return;
			}
			boolean flag = true;
			while (flag) {
				if (!controlsLocked) {
					hideControls();
					hideControlsPending = false;
					flag = false;
				}
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Shows the top and bottom bars and schedules hideControlsRunnable after 5000. The early
	 * return while visible keeps repeated calls from stacking extra hide callbacks.
	 */
	private void showControls() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10714, new Class[0], Void.TYPE);
			return;
		}
		if (controlsVisible) {
			return;
		}
		if (topControls != null)
			topControls.setVisibility(View.VISIBLE);
		if (footControls != null)
			footControls.setVisibility(View.VISIBLE);
		if (uiHandler != null) {
			uiHandler.postDelayed(hideControlsRunnable, 5000L);
		}
		controlsVisible = true;
		onControlsVisibilityChanged(controlsVisible);

	}

	/**
	 * Hides both bars and cancels the scheduled hide. It returns at once when the bars are already
	 * hidden.
	 */
	private void hideControls() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10715, new Class[0], Void.TYPE);
			return;
		}
		if (!controlsVisible)
			return;
		topControls.setVisibility(View.INVISIBLE);
		footControls.setVisibility(View.INVISIBLE);
		uiHandler.removeCallbacks(hideControlsRunnable);
		controlsVisible = false;
		onControlsVisibilityChanged(controlsVisible);
	}

	/**
	 * Saves the position and playing state for onResume, pauses, and clears wantPlay so buffering
	 * callbacks do not restart the video in the background.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10716, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10716, new Class[0], Void.TYPE);
			return;
		}
		try {
			positionWhenPaused = videoView.getCurrentPosition();
			wasPlayingWhenPaused = videoView.isPlaying();
			Log.d("VideoPlayerActivity", "onPause mPositionWhenPaused:" + positionWhenPaused);
			pausePlayback();
			wantPlay = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	private long lastBackPressTime = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 10717, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 10717, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
		}
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				AppUtils.showToast(this, "再按一次退出MV播放");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			flag = true;
			break;
		default:
			flag = super.onKeyUp(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10719, new Class[0], Void.TYPE);
			return;
		}
		try {
			uiHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], Void.TYPE);
						return;
					}
					// broadcastSent limits the delayed start broadcast to the first resume.
					// onDestroy sends the same broadcast again directly.
					if (!broadcastSent) {
						broadcastSent = true;
						broadcastHandler.sendEmptyMessageDelayed(0, 300);
					}
					showControls();
					uiHandler.sendEmptyMessageDelayed(10001, 2000L);
					if (positionWhenPaused > 0)
						videoView.seekTo(positionWhenPaused);
					// NetConfig is initialised here before "toastText" is read, with "" as the
					// default.
					NetConfig.init(VideoPlayerActivity.this);
					String notifyStr = (String) NetConfig.getStringConfig("toastText", "");
					if (!TextUtils.isEmpty(notifyStr)) {
						notificationText.requestFocus();
						notificationText.setText(notifyStr);
					}
					Log.d("VideoPlayerActivity", "onResume...mWasPlayingWhenPaused:" + (wasPlayingWhenPaused ? "true" : "false"));
				}
			}, 1000);
			FreeDataUtils.getInstance().showPlayMVFreeDataToast(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	/**
	 * Each message sends the "com.telmerex.imusic.mvprocessbroadcast" broadcast with the extra
	 * STARED. The first resume and onDestroy both use it.
	 */
	private Handler broadcastHandler = new Handler() {
		public static ChangeQuickRedirect changeQuickRedirect;
		public void handleMessage(android.os.Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10679, new Class[]{android.os.Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10679, new Class[]{android.os.Message.class}, Void.TYPE);
				return;
			}
			Intent intent = new Intent("com.telmerex.imusic.mvprocessbroadcast");
			intent.putExtra("STARED", "STARED");
			sendBroadcast(intent);
			super.handleMessage(msg);
		};
	};

	private boolean broadcastSent = false;

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10720, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10720, new Class[0], Void.TYPE);
			return;
		}
		try {
			Umeng.MvPlayExit(this, parentId+"" , sharpnessText.getText().toString(), mvName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			AppUtils.removeActivity(this);
			Log.d("VideoPlayerActivity", "onDestroy...");
			// Focus is abandoned before audioManager is nulled, so the audio-focus listener is not
			// left registered.
			if (audioManager != null) {
				audioManager.abandonAudioFocus(audioFocusListener);
				audioManager = null;
			}
			HeadsetUtil.unregistHeadsetStateListener(this, headsetStateListener);
			stopPlayback();
			com.telmerex.globalLibrary.util.NetworkUtil.unRegisterNetworkConnectivityChangeListener(this, networkChangeListener);
			unregisterTelephoneListener();
			broadcastHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			// cleanup failures are ignored
		}
		try {
			if (telephonyManager != null)
				telephonyManager.listen(networkTypeListener, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		notifyHandler.removeMessages(0);
		if (telephonyManager != null) {
			telephonyManager.listen(networkTypeListener, 0);
			networkTypeListener = null;
		}
	}

	/**
	 * Records the default display's height and width in the static size fields once, in onCreate.
	 */
	private void initScreenSize() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10721, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10721, new Class[0], Void.TYPE);
			return;
		}
		Display d = getWindowManager().getDefaultDisplay();
		screenHeight = d.getHeight();
		screenWidth = d.getWidth();
	}

	/**
	 * Fits the video into the screen. Both callers here pass mode 1. When the stream reports 0x0
	 * at quality 1 or 2, it warns and posts RESET_PLAY_STANDARD after 2000 to reload at standard
	 * definition. Any other missing size shows an audio-only notice.
	 */
	private void adjustVideoScale(int scaleMode) {
		if (PatchProxy.isSupport(new Object[]{new Integer(scaleMode)}, this, changeQuickRedirect, false, 10722, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(scaleMode)}, this, changeQuickRedirect, false, 10722, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		try {
			int videoWidth = videoView.getVideoWidth();
			int videoHeight = videoView.getVideoHeight();
			switch (scaleMode) {
			// Mode 0 uses the full screen, or starts the standard-definition fallback for a 0x0
			// stream at a higher quality.
			case 0:
				if (videoWidth == 0 && videoHeight == 0 && (quality == 1 || quality == 2)) {
					if (uiHandler != null) {
						AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，正为您切换标清音质", Toast.LENGTH_LONG);
						uiHandler.sendEmptyMessageDelayed(RESET_PLAY_STANDARD, 2000);
					}
				} else {
					AppUtils.showToast(this, "本视频仅支持更高级的设备播放，现播放音频数据", Toast.LENGTH_LONG);
					Log.d("VideoPlayerActivity", "screenWidth: " + screenWidth + " screenHeight: " + screenHeight);
					videoView.setVideoScale(screenWidth, screenHeight);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				break;
			case 1:
				// Example: a 1920x1080 screen gives a 1920x1070 box. For a 1280x720 video,
				// 1280*1070 = 1369600 is less than 1920*720 = 1382400, so width becomes
				// 1070*1280/720 = 1902 and the scale is 1902x1070.
				int width = screenWidth;
				int height = screenHeight - 10;
				if (videoWidth > 0 && videoHeight > 0) {
					if (videoWidth * height > width * videoHeight) {
						height = width * videoHeight / videoWidth;
					} else if (videoWidth * height < width * videoHeight) {
						width = height * videoWidth / videoHeight;
					}
				} else {
					if (videoWidth == 0 && videoHeight == 0 && (quality == 1 || quality == 2)) {
						if (uiHandler != null) {
							AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，正为您切换标清音质", Toast.LENGTH_LONG);
							uiHandler.sendEmptyMessageDelayed(RESET_PLAY_STANDARD, 2000);
						}
						// Breaking here skips setVideoScale, leaving the surface as it is until
						// the standard stream arrives.
						break;
					} else
						AppUtils.showToast(this, "当前视频仅支持更高级的设备播放，现播放音频数据", Toast.LENGTH_LONG);
				}
				videoView.setVideoScale(width, height);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches to standard definition after a 0x0 stream at a higher quality. It relabels to 标清,
	 * pauses playing video at its current position, and on a non-null URL replaces playUrl and
	 * quality and reloads the player. Nothing is requested without a resource id.
	 */
	private void resetToStandardDefinition() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10723, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10723, new Class[0], Void.TYPE);
			return;
		}
		if (sharpnessText != null)
			sharpnessText.setText("标清");
		definition = 0;
		if (videoView.isPlaying()) {
			seekPosition = videoView.getCurrentPosition();
			pausePlayback();
			uiHandler.removeMessages(UPDATE_TIME_INFO);
		}
		if (resId == null || resId == 0)
			return;
		AppUtils.getMvUrl(this, resId, parentId, definition, new AppUtils.MvNetworkEndInterface() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onEnd(String url) {
				if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 10682, new Class[]{String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 10682, new Class[]{String.class}, Void.TYPE);
					return;
				}
				if (url != null) {
					playUrl = url;
					quality = definition;
					videoView.setVideoURI(Uri.parse(url));
				}
			}
		});
	}

	/**
	 * Registers a call-state handler. Message 0 (ringing) sets pauseOnPrepared only once the
	 * player is prepared.
	 */
	private void registerTelephoneListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10724, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10724, new Class[0], Void.TYPE);
			return;
		}
		// The "ua" value from MusicPlayerConfig is passed to TelephoneMonitor together with the
		// handler.
		String mAppUa = MusicPlayerConfig.getString("ua");
		// 注册来电监听
		AtomicReference<Handler> mListen = new AtomicReference<Handler>(new Handler() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10683, new Class[]{Message.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10683, new Class[]{Message.class}, Void.TYPE);
					return;
				}
				switch (msg.what) {
					case PhoneListener.TYPE_RINGING:
						if (prepared) {
							pauseOnPrepared = true;
						}
						break;
					default:
						break;
				}

			}
		});

		// The handler stays registered with TelephoneMonitor until unregisterTelephoneListener
		// runs in onDestroy.
		TelephoneMonitor.registTelephoneListener(this, mAppUa, (Handler) mListen.get());
	}

	/**
	 * Undoes registerTelephoneListener. Called only from onDestroy.
	 */
	private void unregisterTelephoneListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10725, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10725, new Class[0], Void.TYPE);
			return;
		}
		TelephoneMonitor.unregisTelephoneListener(this);
	}
}
