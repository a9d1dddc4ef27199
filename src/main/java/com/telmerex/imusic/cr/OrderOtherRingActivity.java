/*
 * Previews a colour-ring clip and orders it for the logged-in user's phone. The clip URL, name,
 * singer, price and validity text arrive as intent extras. Tapping the play control builds a
 * MediaPlayer (loadUrl, initMediaPlayer, prepare); onPrepared calls start, and start drives a
 * once-a-second progress loop through progressHandler. A per-instance session key in the "imusic"
 * SharedPreferences is set true on create and on each load and set false in release, so a prepare
 * that finishes after release is dropped. The send and confirm buttons issue the verification-code
 * and order requests through NetworkManager, and a successful order closes the activity.
 */
package com.telmerex.imusic.cr;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.diy.view.RoundProgressBar;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdCrDiffnetOrder;
import com.telmerex.net.imusic.CmdCrGetDiffnetVerifycode;
import com.telmerex.net.imusic.element.UserInfo;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.UUID;

/**
 * Acts as the click listener for three views: the play/pause control (mediaController), the
 * send-code button (sendBtn) and the confirm-order button (sure_order_ring).
 */
public class OrderOtherRingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * This stays null unless a Robust patch sets it; while it is null, the PatchProxy guards fall
	 * through to each method's own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private final int defaultMode = 1;
	private MediaPlayer mediaPlayer;
	private ProgressBar progressBar;
	public ImageView mediaController;
	private ProgressBar loadingProgress;
	private RoundProgressBar playingProgressBar;
	/**
	 * Set by onCompletion once a clip has ended or an error has been passed on, so the next
	 * start() prepares the player again instead of calling MediaPlayer.start on a stopped player.
	 */
	private boolean completed = false;
	/**
	 * Set after too many playback errors; onClick checks it before anything else so the released
	 * player is never touched again and a fresh load is made.
	 */
	private boolean hasFailed = false;
	private String sourceUrl;
	/**
	 * Counts the retries made by the error listener for the current player; initMediaPlayer sets
	 * it back to 0.
	 */
	private int errorCount = 0;
	private TextView songNameView;
	private TextView singerView;
	private TextView messageView;
	private AudioManager audioManager;
	private int status = 0;
	private boolean reserved = false ;
	/**
	 * Fixed for the life of this activity and used as the SharedPreferences key that decides
	 * whether a finished prepare may start playback.
	 */
	private final UUID sessionId = UUID.randomUUID();
	private EditText verifyCodeEdit;
	private Button sendButton;
	private TextView priceView;
	private TextView mobileView;
	private String price;
	/**
	 * Both default to empty strings rather than null, so the validity text and the order requests
	 * get "" when the extra is absent.
	 */
	private String validTime="";
	private String colorRingId="";
	private String musicName;
	private String singerName;

	/**
	 * Selects which analytics event reportSourceEvent sends; the default 0 matches no case, so
	 * nothing is reported until setType is called.
	 */
	private int type;

	// 监听音频焦点
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public void onAudioFocusChange(int focusChange) {
			// When a Robust patch supplies this method, the call is handed to the patch and the
			// body below is skipped; the same guard opens the other methods.
			if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this,
					changeQuickRedirect, false, 7983, new Class[]{int.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this,
						changeQuickRedirect, false, 7983, new Class[]{int.class},
						void.class);
				return;
			}
			switch (focusChange) { // 当其他地方播放时停止本地正在播放的~
				case AudioManager.AUDIOFOCUS_LOSS: {
					pause();
					break;
				}
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
					pause();
					break;
				}
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
					pause();
					break;
				}
				// Regaining focus goes through start(), which re-prepares a completed clip or
				// resumes a paused one and asks for focus again.
				case AudioManager.AUDIOFOCUS_GAIN: {
					start();
					break;
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
				false, 7992, new Class[]{Bundle.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
					changeQuickRedirect, false, 7992, new Class[]{Bundle.class},
					void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_otherring_act);
		try {
			if (getIntent().hasExtra("sourcUrl")) {
				sourceUrl = getIntent().getStringExtra("sourcUrl");
			}
			if (getIntent().hasExtra("msg")) {
				validTime=getIntent().getStringExtra("msg");
			}
			if (getIntent().hasExtra("colorRingId")) {
				colorRingId=getIntent().getStringExtra("colorRingId");
			}

			if (getIntent().hasExtra("musicName")) {
				musicName=getIntent().getStringExtra("musicName");
			}
			if (getIntent().hasExtra("singerName")) {
				singerName=getIntent().getStringExtra("singerName");
			}

			if(getIntent().hasExtra("price")){
				price=getIntent().getStringExtra("price");
			}

			// The audio manager has to be set before any playback, because requestAudioFocus and
			// the completion listener use it.
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			initViews();
			// Marks this session as live, so a prepare that finishes before any release is allowed
			// to start playing.
			SharedPreferencesUtil.setConfig(this, "imusic",
					sessionId.toString(), true);
			SharedPreferencesUtil.setConfig(this,"imusic","controllerClicked",false);
			// The keyboard is hidden on entry even though the layout holds the verification-code
			// field.
			InputMethodManager imm = (InputMethodManager) verifyCodeEdit.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(verifyCodeEdit.getWindowToken(), 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initTitleBar(TitleBar titleBar) {
		if (PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect,
				false, 7993, new Class[]{TitleBar.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect,
					false, 7993, new Class[]{TitleBar.class}, void.class);
			return;
		}
		titleBar.setTitle("彩铃订购");
	}

	@Override
	public boolean isShowTitleBar() {
		return true;
	}

	/**
	 * Returns true only when focus is granted; start() plays nothing when this returns false.
	 */
	private boolean requestAudioFocus() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7994,
				new Class[0], boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 7994, new Class[0], boolean.class))
					.booleanValue();
		}
		int ret = audioManager.requestAudioFocus(audioFocusListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * Message what 1 runs updateTime, which posts the next message itself. pause, stop and the
	 * error listener remove pending messages to break the loop. The no-argument Handler binds to
	 * the looper of the thread that builds the activity.
	 */
	private Handler progressHandler = new Handler() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
					7984, new Class[]{Message.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect,
						false, 7984, new Class[]{Message.class}, void.class);
				return;
			}
			switch (msg.what) {
				case 1: {
					updateTime();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Percent example: at 45000 ms into a 60000 ms clip, 100 * 45000 / 60000 = 75. Multiplying
	 * before dividing keeps integer division from truncating to 0, and the product stays within
	 * int range for positions under 21,474,836 ms.
	 */
	public void updateTime() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7996,
				new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					7996, new Class[0], void.class);
			return;
		}
		if (mediaPlayer != null) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			// A zero duration skips the update, avoiding division by zero, but the loop still
			// posts the next tick.
			if (duration != 0) {
				setmProgress(100 * position / duration);
			}
			// The loop keeps rescheduling itself for as long as mediaPlayer is non-null, even
			// while paused, unless its messages are removed.
			progressHandler.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Builds a new looping player and wires its three listeners, clearing the error count and the
	 * failed and completed flags first. context is captured so the prepared listener can read the
	 * session key.
	 */
	private void initMediaPlayer(final Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
				7997, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect,
					false, 7997, new Class[]{Context.class}, void.class);
			return;
		}
		errorCount = 0;
		hasFailed = false;
		completed = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(true);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false,
						7985, new Class[]{MediaPlayer.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect,
							false, 7985, new Class[]{MediaPlayer.class}, void.class);
					return;
				}
				// The bar is set to 100 and focus is given up before stop(), which resets the
				// controller icon and ends the progress loop.
				setmProgress(100);
				audioManager.abandonAudioFocus(audioFocusListener);
				completed = true;
				stop();
			}

		});
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onPrepared(MediaPlayer mp) {
				if ( PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect,
						false, 7986, new Class[]{MediaPlayer.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect,
							false, 7986, new Class[]{MediaPlayer.class}, void.class);
					return;
				}
				String uuid_str = sessionId.toString();
				// The session key is written true in onCreate and on each load, and false in release(), and it reads
				// as true when absent. A prepare that finishes after release() therefore drops the
				// player and clears the key instead of starting playback.
				if (SharedPreferencesUtil
						.getBooleanConfig(context, "imusic",
								uuid_str, true)) {
					// start() sees completed as false here, so it hides the spinner, asks for
					// focus and begins playback.
					start();
				} else {
					SharedPreferencesUtil
							.removeConfig(context, "imusic",
									uuid_str);
					mp.stop();
					mp.release();
					// Clearing the field sends the next controller tap down the loadUrl path.
					mediaPlayer = null;
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)},
						this, changeQuickRedirect, false, 7987, new Class[]{MediaPlayer.class, int.class, int.class},
						boolean.class)) {
					return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)},
							this, changeQuickRedirect, false, 7987, new Class[]{MediaPlayer.class, int.class, int.class},
							boolean.class)).booleanValue();
				}
				// Trace: errorCount goes 0 to 1, then 1 to 2, then 2 to 3 on the first three
				// errors, and each time the player is given the clip again. On the fourth error
				// errorCount is 3, which is greater than 2, so the clip is marked failed and
				// released and the spinner is hidden.
				if (errorCount > 2) {
					hasFailed = true;
					release();
					closeLoadingProgress();
					return true;
				} else {
					errorCount++;
				}
				// The player is reset and given the clip again, so it can be prepared once more.
				try {
					// The progress loop is stopped first, so updateTime does not poll the player
					// while it is being reset.
					progressHandler.removeMessages(1);
					mp.reset();
					mp.setDataSource(sourceUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the error unhandled, so MediaPlayer goes on to call the
				// completion listener. That listener marks the clip completed, so the next start()
				// prepares it again.
				return false;
			}
		});
	}


	/**
	 * Only stores the URL when autoPlay is false; playback then waits for a tap on the controller,
	 * which loads sourceUrl.
	 */
	public void playUrl(final String url, boolean autoPlay) {
		if (PatchProxy.isSupport(new Object[]{url, new Byte(autoPlay ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false,
				7998, new Class[]{String.class, boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{url, new Byte(autoPlay ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false,
					7998, new Class[]{String.class, boolean.class}, void.class);
			return;
		}
		this.sourceUrl = url;
		if (autoPlay)
			loadUrl(url);
	}

	/**
	 * Rejects a null URL or one shorter than 10 characters with a toast. Any exception from
	 * building or preparing the player is caught and printed, leaving the screen open.
	 */
	private void loadUrl(String url) {
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect,
				false, 7999, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect,
					false, 7999, new Class[]{String.class}, void.class);
			return;
		}
		try {
			if (url == null || url.length() < 10) {
				AppUtils.showToastWarn(this, "铃音地址不正确");
				return;
			}
			// Every load builds a new player and clears the error count, failure and completed flags.
			SharedPreferencesUtil.setConfig(this, "imusic",
					sessionId.toString(), true);
			initMediaPlayer(this);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			// Preparation is asynchronous; playback begins only when onPrepared fires and the
			// session key is still true.
			prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The logged-in user's number fills mobileView, and the intent values read in onCreate fill
	 * the rest. An exception at any step stops the remaining steps and is only printed.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8000, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8000, new Class[0], void.class);
			return;
		}
		try {
			priceView=(TextView)findViewById(R.id.price_tx);
			mobileView=(TextView)findViewById(R.id.mobile_tv);
			songNameView = (TextView) findViewById(R.id.songname);
			singerView = (TextView) findViewById(R.id.singer);
			messageView = (TextView) findViewById(R.id.message);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			mediaController = (ImageView) findViewById(R.id.mediaController);
			mediaController.setOnClickListener(this);
			loadingProgress = (ProgressBar) findViewById(R.id.media_loading_progress);
			playingProgressBar = (RoundProgressBar) findViewById(R.id.playingpb);
			loadingProgress.setOnClickListener(null);
			UserInfo loginInfo = UserInfoManager.getInstance().getUserInfo();
			mobileView.setText(AppUtils.getFormatPhone(loginInfo.mobile));
			messageView.setText("有效期至: "+validTime);
			songNameView.setText(musicName);
			singerView.setText(singerName);
			verifyCodeEdit=(EditText)findViewById(R.id.sendedt);
			sendButton=(Button)findViewById(R.id.sendBtn);
			sendButton.setOnClickListener(this);
			findViewById(R.id.sure_order_ring).setOnClickListener(this);
			if(price!=null&&!price.equals("")) {
				int p = Integer.parseInt(price);
				// The price is in fen: "300" shows 3 and "250" shows 2.5. A non-numeric price
				// throws here, after every view is set up, so only the price text keeps its layout
				// value.
				priceView.setText(new java.text.DecimalFormat("0.##").format(p / 100.0) + "元/首");
			}else{
				// A missing or empty price shows as "0元/首".
				priceView.setText("0元/首");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the spinner in place of the controller until onPrepared leads to start(), which hides
	 * it. A prepareAsync call in the wrong player state throws and is printed.
	 */
	public void prepare() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8001, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8001, new Class[0], void.class);
			return;
		}
		try {
			showLoadingProgress();
			mediaPlayer.prepareAsync();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A completed clip is re-prepared, and onPrepared then calls start() again with the flag
	 * cleared. Otherwise the spinner is hidden, and playback, the pause icon and the progress loop
	 * start only if audio focus is granted.
	 */
	public void start() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8002, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8002, new Class[0], void.class);
			return;
		}
		try {
			if (completed) {
				completed = false;
				prepare();
			} else {
				closeLoadingProgress();
				if (requestAudioFocus()) {
					playingProgressBar.setVisibility(View.VISIBLE);
					mediaController
							.setBackgroundResource(R.drawable.ic_cr_pause);
					mediaPlayer.start();
					// The first tick runs at once; later ticks come every 1000 ms from updateTime.
					progressHandler.sendEmptyMessage(1);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Switches the control to the play icon and stops the progress loop; the player keeps its
	 * position, so the next start() resumes from there.
	 */
	public void pause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8003, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8003, new Class[0], void.class);
			return;
		}
		try {
			playingProgressBar.setVisibility(View.GONE);
			mediaController.setBackgroundResource(R.drawable.ic_cr_play);
			mediaPlayer.pause();
			progressHandler.removeMessages(1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shares its UI reset with pause, but a stopped player must be prepared again; the completed
	 * flag set in onCompletion handles that on the next start().
	 */
	public void stop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8004, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8004, new Class[0], void.class);
			return;
		}
		try {
			playingProgressBar.setVisibility(View.GONE);
			mediaController.setBackgroundResource(R.drawable.ic_cr_play);
			mediaPlayer.stop();
			progressHandler.removeMessages(1);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The session key is set to false before the player is touched, so an asynchronous prepare
	 * still pending takes the drop path in onPrepared. The field itself is not cleared here;
	 * onPause does that.
	 */
	public void release() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8005, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8005, new Class[0], void.class);
			return;
		}
		try {
			SharedPreferencesUtil.setConfig(this, "imusic",
					sessionId.toString(), false);
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				stop();
				mediaPlayer.release();
				audioManager.abandonAudioFocus(audioFocusListener);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * A null or blank message is ignored, and the current text stays.
	 */
	public void setMessage(String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false,
				8006, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect,
					false, 8006, new Class[]{String.class}, void.class);
			return;
		}
		if (msg != null && msg.trim().length() > 0) {
			messageView.setVisibility(View.VISIBLE);;
			messageView.setText(msg);
		}
	}

	/**
	 * Returns null if the text cannot be read.
	 */
	public String getSongName() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8007, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 8007, new Class[0], String.class);
		}
		String songName = null;
		try {
			songName = songNameView.getText().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return songName;
	}

	public void setSongName(String songName) {
		if (PatchProxy.isSupport(new Object[]{songName}, this, changeQuickRedirect,
				false, 8008, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{songName}, this, changeQuickRedirect,
					false, 8008, new Class[]{String.class}, void.class);
			return;
		} else {
			songNameView.setText(songName);
		}
	}

	public void setSinger(String singer) {
		if (PatchProxy.isSupport(new Object[]{singer}, this, changeQuickRedirect, false,
				8009, new Class[]{String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{singer}, this, changeQuickRedirect,
					false, 8009, new Class[]{String.class}, void.class);
			return;
		} else {
			singerView.setText(singer);
		}
	}

	/**
	 * Takes a percentage: 0 to 100 from updateTime, and 100 from onCompletion.
	 */
	public void setmProgress(int progress) {
		if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect,
				false, 8010, new Class[]{int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect,
					false, 8010, new Class[]{int.class}, void.class);
			return;
		}

		playingProgressBar.setProgress(progress);
	}

	/**
	 * Looks the views up by id each time; they are the same views held in loadingProgress and
	 * mediaController.
	 */
	public void showLoadingProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8011, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8011, new Class[0], void.class);
			return;
		}
		findViewById(R.id.media_loading_progress).setVisibility(View.VISIBLE);
		findViewById(R.id.mediaController).setVisibility(View.GONE);
	}

	public void closeLoadingProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8012, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8012, new Class[0], void.class);
			return;
		}
		findViewById(R.id.media_loading_progress).setVisibility(View.GONE);
		findViewById(R.id.mediaController).setVisibility(View.VISIBLE);
	}

	/**
	 * Needs mediaPlayer to be set; after onPause it is null.
	 */
	public boolean isPlaying() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8013, new Class[0], boolean.class)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 8013, new Class[0], boolean.class))
					.booleanValue();
		}
		return mediaPlayer.isPlaying();
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Types 1, 2 and 3 each send one event name to both Umeng and Countly; any other type sends
	 * nothing.
	 */
	private void reportSourceEvent(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8014, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8014, new Class[0], void.class);
			return;
		}
		try {
			switch(type){
				case 1:
					MobclickAgent.onEvent(this, "activity_source_rbt_online");
					CountlyAgent.onEvent(this,"activity_source_rbt_online");
					break;
				case 2:
					MobclickAgent.onEvent(this, "activity_source_ringing_online");
					CountlyAgent.onEvent(this,"activity_source_ringing_online");
					break;
				case 3:
					MobclickAgent.onEvent(this, "activity_source_ringbox_online");
					CountlyAgent.onEvent(this,"activity_source_ringbox_online");
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
				8015, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
					false, 8015, new Class[]{View.class}, void.class);
			return;
		}
		// Failure is checked first: a failed clip is reloaded whatever the player state is. With
		// no player, it is loaded; a playing player is paused; otherwise it is resumed. The source
		// event is reported on load or resume, never on pause.
		if (R.id.mediaController == v.getId()) {
			SharedPreferencesUtil.setConfig(OrderOtherRingActivity.this, "imusic",
					"controllerClicked", true);
			if (hasFailed) {
				loadUrl(sourceUrl);
				reportSourceEvent();
			} else {
				if(mediaPlayer == null) {
					loadUrl(sourceUrl);
					reportSourceEvent();
				}else if(mediaPlayer.isPlaying()){
					pause();
				}else{
					start();
					reportSourceEvent();
				}
			}
		}else if(R.id.sure_order_ring==v.getId()){

			// An empty code stops here with a toast, before any dialog or request.
			if(verifyCodeEdit!=null&& TextUtils.isEmpty(verifyCodeEdit.getText())){
				AppUtils.showToast(this,"请输入验证码");
				return ;
			}
			// The String returned by showProgressDialog is kept so that either network callback
			// can close this dialog.
			orderDialog=DialogManager.showProgressDialog(this,"正在发送订购请求,请您稍等...",null);
			CmdCrDiffnetOrder order=new CmdCrDiffnetOrder();
			order.request.colorRingId=colorRingId;
			order.request.verifyCode=verifyCodeEdit.getText().toString();
			// The order source is sent only when Umeng.Ordersource is non-empty.
			if (!TextUtils.isEmpty(Umeng.Ordersource)) {
				try {
					//订购来源
					order.request.parentPath = Umeng.Ordersource;
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			UserInfo loginInfo = UserInfoManager.getInstance().getUserInfo();
			order.request.phone=loginInfo.mobile;
			// Each callback closes the progress dialog first, so the dialog goes away on success,
			// on a business failure and on a network error.
			NetworkManager.getInstance().connector(OrderOtherRingActivity.this,order,new QuietHandler(OrderOtherRingActivity.this){
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void networkEnd(Object output) {
					if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect,
							false, 7988, new Class[]{Object.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{output}, this,
								changeQuickRedirect, false, 7988, new Class[]{Object.class},
								void.class);
						return;
					}
					DialogManager.closeDialog(orderDialog);
					CmdCrDiffnetOrder res=(CmdCrDiffnetOrder)output;
					// resCode "0" counts as success: the server's resInfo is shown, or a default
					// text when it is empty, and the activity finishes. Any other code shows
					// resInfo or "订购失败" and keeps the screen open for another try.
					if(((CmdCrDiffnetOrder.Response) res.response).resCode.equals("0")){
						AppUtils.showToast(OrderOtherRingActivity.this,TextUtils.isEmpty(((CmdCrDiffnetOrder.Response) res.response).resInfo)?"订购成功，请稍后留意相关短信":((CmdCrDiffnetOrder.Response) res.response).resInfo);
						OrderOtherRingActivity.this.finish();
					}else{
						AppUtils.showToast(OrderOtherRingActivity.this, TextUtils.isEmpty(((CmdCrDiffnetOrder.Response) res.response).resInfo) ? "订购失败" : ((CmdCrDiffnetOrder.Response) res.response).resInfo);
					}
				}
				@Override
				public void networkError(Object output, String errCode, String errInfo) {
					if (PatchProxy.isSupport(new Object[]{output, errCode, errInfo}, this, changeQuickRedirect,
							false, 7989, new Class[]{Object.class, String.class, String.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{output, errCode, errInfo}, this,
								changeQuickRedirect, false, 7989, new Class[]{Object.class, String.class, String.class},
								void.class);
						return;
					}
					DialogManager.closeDialog(orderDialog);
					AppUtils.showToast(OrderOtherRingActivity.this, TextUtils.isEmpty(errInfo) ? "订购失败" : errInfo);
				}
			});
		}else if(R.id.sendBtn==v.getId()){
			// Requests a code for this user's phone and ring, with type sent as an empty string.
			// On success the screen stays open so the code can be typed in.
			verifyDialog=DialogManager.showProgressDialog(this,"正在发送验证码请求,请您稍等...",null);
			CmdCrGetDiffnetVerifycode verifycode=new CmdCrGetDiffnetVerifycode();
			UserInfo loginInfo =UserInfoManager.getInstance().getUserInfo();
			verifycode.request.phone=loginInfo.mobile;
			verifycode.request.type="";
			verifycode.request.colorRingId=colorRingId;
			NetworkManager.getInstance().connector(OrderOtherRingActivity.this,verifycode,new QuietHandler(OrderOtherRingActivity.this){
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void networkEnd(Object output) {
					if (PatchProxy.isSupport(new Object[]{output}, this, changeQuickRedirect, false,
							7990, new Class[]{Object.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{output}, this, changeQuickRedirect,
								false, 7990, new Class[]{Object.class}, void.class);
						return;
					}
					DialogManager.closeDialog(verifyDialog);
					CmdCrGetDiffnetVerifycode res=(CmdCrGetDiffnetVerifycode)output;
					if(((CmdCrGetDiffnetVerifycode.Response) res.response).resCode.equals("0")){
						AppUtils.showToast(OrderOtherRingActivity.this,TextUtils.isEmpty(((CmdCrGetDiffnetVerifycode.Response) res.response).resInfo)?"验证码已下发":((CmdCrGetDiffnetVerifycode.Response) res.response).resInfo);

					}else{
						AppUtils.showToast(OrderOtherRingActivity.this,TextUtils.isEmpty(((CmdCrGetDiffnetVerifycode.Response) res.response).resInfo)?"验证码获取失败":((CmdCrGetDiffnetVerifycode.Response) res.response).resInfo);
					}
				}
				@Override
				public void networkError(Object output, String errCode, String errInfo) {
					if (PatchProxy.isSupport(new Object[]{output, errCode, errInfo}, this, changeQuickRedirect,
							false, 7991, new Class[]{Object.class, String.class, String.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{output, errCode, errInfo}, this,
								changeQuickRedirect, false, 7991, new Class[]{Object.class, String.class, String.class},
								void.class);
						return;
					}
					DialogManager.closeDialog(verifyDialog);
					AppUtils.showToast(OrderOtherRingActivity.this,TextUtils.isEmpty(errInfo)?"验证码获取失败":errInfo);
				}
			});

		}
	}

	/**
	 * These are fields rather than locals because the anonymous network handlers read them when
	 * their callbacks run.
	 */
	String orderDialog="";
	String verifyDialog="";

	/**
	 * Releasing in onPause and then clearing the field means that returning to the screen needs a
	 * controller tap, which goes through loadUrl and builds a new player.
	 */
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8016, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8016, new Class[0], void.class);
			return;
		}
		release();
		mediaPlayer = null;
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				8017, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
					8017, new Class[0], void.class);
			return;
		}
		// stop() resets the controller icon and the progress view first; its player call sits
		// inside a try, so a player already cleared by onPause only logs.
		stop();
		mediaPlayer = null;
		super.onDestroy();

	}
}
