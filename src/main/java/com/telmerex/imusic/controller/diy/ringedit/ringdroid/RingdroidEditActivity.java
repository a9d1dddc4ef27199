/*
 * Edits a chosen song into a short clip. It loads the audio from a local path, or downloads it
 * first, then decodes it into a CheapSoundFile that a WaveformView displays. The user picks a
 * start and end in waveform pixels with two MarkerViews, micro-move arrows and drag, fling and
 * zoom gestures. A 100 ms label timer and updateDisplay keep the markers, scroll offset, labels
 * and playback cursor in step with the shared fields mStartPos, mEndPos, mOffset and mMaxPos,
 * whose minimum and maximum length scale with the chosen speed. Preview goes through a
 * SoundTouchPlayer with pitch, speed and fade settings. Saving encodes the selection to MP3 on a
 * background thread, registers it in the media store, and then either sets it as a phone, message
 * or alarm ring or uploads it as a DIY product before opening DIYProductPublishedActivity.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v13.compat.permissons.PermissionUtil;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmerex.imusic.controller.diy.DIYMainActivity;
import com.telmerex.imusic.controller.diy.DIYManager;
import com.telmerex.imusic.controller.diy.DiyBaseFragmentActivity;
import com.telmerex.imusic.controller.diy.LocalOnlineChosiceActivity;
import com.telmerex.imusic.controller.diy.crdiy_0.util.ResourceUtil;
import com.telmerex.imusic.controller.diy.record.Settings;
import com.telmerex.imusic.controller.diy.ringedit.DIYProductPublishedActivity;
import com.telmerex.imusic.controller.diy.ringedit.DIYProductSaveDialog;
import com.telmerex.imusic.controller.diy.ringedit.DIYProgressDialog;
import com.telmerex.imusic.controller.diy.ringedit.DIYPublishDialog;
import com.telmerex.imusic.controller.diy.ringedit.DIYPublishManager;
import com.telmerex.imusic.controller.diy.ringedit.SoundTouchMp3Encoder;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.diy.tools.DiyCompletedDialogHelper;
import com.telmerex.globalLibrary.util.RingUtil;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.controller.diy.utils.DialogManager;
import com.telmerex.imusic.controller.diy.utils.DiyRingEditHistoryUtil;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.view.DIYStyleUtil;
import com.telmerex.imusic.controller.diy.view.SwitchButton;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.net.imusic.CmdCrDiyIsOpen;
import com.telmerex.net.imusic.element.DiyProduct;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.EventHelper;
import com.telmerex.net.util.UserInfoManager;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.URI;

/**
 * Editor for cutting a section of a song into a ringtone or DIY product.
 * The UI shows the waveform with two draggable markers for the selection,
 * plus pitch and tempo controls and a fade in/out switch.
 */
public class RingdroidEditActivity extends DiyBaseFragmentActivity
        implements MarkerView.MarkerListener,
                   WaveformView.WaveformListener {
    /**
     * Default selection limits in seconds at normal speed. updateDisplayAfterSpeedChange scales
     * copies of these by the chosen speed. The tempo seek bar compares the song length against the
     * fixed minimum.
     */
    public static final  double DIY_DEFAULT_MAX_LENGTH_IN_SECONDS = 40;
    public static final  double DIY_DEFAULT_MIN_LENGTH_IN_SECONDS = 10;
    /**
     * Size of one tap on either micro-move arrow. It is converted to waveform pixels at the
     * current zoom each time it is used.
     */
    private static final double DIY_MICO_MOVE_STEP_IN_SECOND = 0.5;
    /**
     * The pitch and tempo seek bars are split into this many equal areas. That gives seven snap
     * points, indices 0 to 6, which line up with the seven entries of PITCH_LIST and SPEED_LIST.
     */
    private static final int    DIY_SEEKBAR_TOTLE_STEPS = 6;
    /**
     * Request codes for startActivityForResult. onActivityResult reacts to
     * REQUEST_CODE_CHANGE_SONG and REQUEST_CODE_JUMP_TO_PUBLISHED.
     */
    private static final int    REQUEST_CODE_RECORD = 1;
    private static final int    REQUEST_CODE_CHOOSE_CONTACT = 2;
    private static final int    REQUEST_CODE_CHANGE_SONG = 3;
    private static final int    REQUEST_CODE_JUMP_TO_PUBLISHED = 4;

    /**
     * Values stored in mActionType. They choose the output folder in makeRingtoneFilename, the
     * progress text and bar size in saveRingtone, and the media-store flags in
     * afterSavingRingtone. They also decide whether the result is uploaded or only kept on the
     * device.
     */
    public static final int    ACTION_SET_COLOR_RING = 0;
    public static final int    ACTION_SET_PHONE_RING = 1;
    public static final int    ACTION_SET_CLOCK_RING = 2;
    public static final int    ACTION_SET_MSG_RING = 3;
    public static final int    ACTION_SHARE = 4;
    public static final int    ACTION_SAVE_AND_PUBLISH = 5;

    /**
     * Shared by the PatchProxy guard at the top of most methods below. When PatchProxy.isSupport
     * reports a redirect for the given arguments, the call goes to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Time of the last progress-bar update while decoding. The decode listener uses it to update
     * the bar at most once every 100 ms.
     */
    private long                mLoadingLastUpdateTime;
    /**
     * Returned to CheapSoundFile by the decode progress listener. It is cleared when the user
     * confirms stopping the load, and the decode thread checks it again once decoding returns,
     * finishing the activity instead of showing the waveform.
     */
    private boolean             mLoadingKeepGoing;
    /**
     * Progress dialog for downloading and decoding. It is set to null whenever it is dismissed,
     * and background threads test it for null before touching it.
     */
    private DIYProgressDialog   mProgressDialog;
    /**
     * Separate progress dialog for encoding and publishing. saveRingtone creates it and only
     * closeSaveProgressDialog tears it down.
     */
    private DIYProgressDialog   mSaveProgressDialog;

    /**
     * Width of the seek-bar thumb: 32 dp rounded to pixels in loadGui, so at density 3 it is
     * (int)(96 + 0.5) = 96. The pitch and tempo labels use it as their width and subtract it from
     * the bar width when positioned.
     */
    private int                 mSeekBarThumbWidthInPx = 0;
    /**
     * Current selection limits in seconds. They start at the defaults, and
     * updateDisplayAfterSpeedChange rewrites them as default times mSpeed, so marker dragging, the
     * micro moves and resetPositions all follow the chosen speed.
     */
    private double              DIY_MAX_LENGTH_IN_SECONDS = DIY_DEFAULT_MAX_LENGTH_IN_SECONDS;
    private double              DIY_MIN_LENGTH_IN_SECONDS = DIY_DEFAULT_MIN_LENGTH_IN_SECONDS;
    private TextView            mTitleText = null;                  //歌名
    private TextView            mTotalTimeText = null;              //歌曲选取长度
    private TextView            mTempoText = null;
    private TextView            mPitchText = null;
    private ImageView           mMicroMoveLeftImg = null;           //向左微移图标
    private ImageView           mMicroMoveRightImg = null;          //向右微移图标
    private SeekBar             mPitchSeekBar = null;
    private SeekBar             mTempoSeekBar = null;
    private TextView            mSaveTextView = null;
    private TextView            mChangeSongTextView = null;
    private ImageButton         mBackButton = null;
    private ImageButton         mHomeButton = null;
    private SwitchButton        mFadeInOutSwitch = null;
    private Context             mContext = null;
    private DIYProductSaveDialog mProductSaveDialog = null;

    private float               mPitch = 0.0f;                           // 音调变调
    private float               mSpeed = 1.0f;                           // 音频变速
    /**
     * Pitch value for each snap point. Index 3 is 0.0, so the middle of the bar leaves the pitch
     * unchanged, and the value at the snapped index is stored in mPitch.
     */
    private float[]             PITCH_LIST = new float[]{-6.0f, -3.0f, -1.5f, 0.0f, 1.5f, 3.0f, 6.0f};
    /**
     * Speed factor for each snap point; index 3 is 1.0. A factor of 1.5 makes a 30 s source last
     * 20 s, which the tempo listener checks against the minimum length.
     */
    private float[]             SPEED_LIST = new float[]{0.5f, 0.75f, 0.9f, 1.0f, 1.1f, 1.25f, 1.5f};
    /**
     * Holds one of the ACTION_ constants. The save-dialog callbacks write it just before
     * saveRingtone or the publish dialog runs, so every later step of a save can branch on it.
     */
    private int                 mActionType = 0;                         // 设置为 0 彩铃 1 来电铃声 2 闹钟 3信息 4分享 5保存并发布
    private int                 mResId = 0;
    private boolean             mIsNetworkFile = false;
    private boolean             mIsFadeInOut = false;                    // 是否淡入淡出, 默认为不开启
    /**
     * Byte count returned by SoundTouchMp3Encoder.encode for the last save. It is sent with the
     * upload and passed to DIYProductPublishedActivity.
     */
    private long                mTotalOutputByteLength = 0L;             // 总共输出字节长度
    /**
     * Whole seconds of the decoded source, computed once decoding finishes. The tempo bar uses it
     * to refuse speeds that would leave less than the minimum length.
     */
    private int                 mAudioLengthInSeconds = 0;               // 源文件总时长
    /**
     * Handles returned by DialogManager for the open stop-loading and stop-saving confirmations.
     * They are kept so that a repeated cancel closes the older dialog before showing a new one.
     */
    private String              mExitDialogFlag = null;
    private String              mInterruptDialogFlag = null;

    // 保存过程中用户是否终止了操作
    private boolean             mIsInterrupt = false;

    private AudioManager        mAudioManager = null;
    /**
     * Pauses preview playback when audio focus is lost for a while. Regaining focus does not
     * resume playback; the user has to press play again.
     */
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 16289, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 16289, new Class[]{int.class}, Void.TYPE);
                return;
            }
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    // Pause playback
                    handlePause();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                // A permanent loss also gives up the focus request, and onPlay requests focus
                // again before the next playback.
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Stop playback
                    mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
                    handlePause();
                    break;

            }
        }
    };

    /**
     * Label sent with the share, ring and save analytics events. initDataFromIntent sets it to the
     * online or the local value, depending on where the song came from.
     */
    private String              comeFrom = "";//本地 在线

    /**
     * True once afterSavingRingtone has stored an output file. Back navigation then finishes
     * without the confirmation dialog, and choosing another song clears it again.
     */
    private boolean             isSave = false;//是否已保存，已保存时退出不再确认


    /**
     * Sets up the editor. The UI is built before the intent is read because initDataFromIntent
     * writes the title label, and the label timer starts 100 ms after creation.
     */
    @Override
    public void onCreate(Bundle icicle) {
        if (PatchProxy.isSupport(new Object[]{icicle}, this, changeQuickRedirect, false, 16347, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{icicle}, this, changeQuickRedirect, false, 16347, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Must run before loadGui calls setContentView, because Android rejects window feature
        // requests made after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        mContext = this;
        mPlayer = null;
        mIsPlaying = false;
        
        mSoundFile = null;
        mKeyDown = false;
        isSave = false;

        // Created on the main thread, so runnables posted to it from the loading, saving and toast
        // helpers run on the UI thread.
        mHandler = new Handler();
        requestAudioFocus();
        loadGui();
        // Starts the self-repeating mTimerRunnable; onDestroy removes it.
        mHandler.postDelayed(mTimerRunnable, 100);

        initDataFromIntent(getIntent());
    }

    /**
     * Stops preview playback when the activity leaves the foreground; nothing restarts it on
     * resume.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16348, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16348, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        if (mIsPlaying) {
            handlePause();
        }
    }

    /**
     * Asks for lasting music-stream focus for preview and reports whether it was granted. The
     * AudioManager is fetched lazily; while mContext is still null no request is made and false is
     * returned.
     */
    private boolean requestAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16349, new Class[0], Boolean.TYPE);
        }
        if (null == mAudioManager && mContext != null) {
            mAudioManager = (AudioManager)mContext.getSystemService(AUDIO_SERVICE);
        }
        if (null != mAudioManager) {
            int result = mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives up audio focus at destroy time. It does nothing if the AudioManager was never fetched.
     */
    private void abandonAudioFocus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16350, new Class[0], Void.TYPE);
            return;
        }
        if (null != mAudioManager && null != mOnAudioFocusChangeListener) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
    }

    /**
     * Reads the song to edit from an intent, both at creation and after choosing another song. A
     * null intent, or the same URI as the current file, leaves everything as it is. Otherwise
     * title, artist and resource id are read, and loading starts from the network or the file
     * system.
     */
    private void initDataFromIntent(Intent data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16351, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16351, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        if (data == null) {
            return;
        }
        try {
            // A missing data URI throws here and leaves mFilename null, which skips loading
            // further below.
            String filename = data.getData().toString();
            if(TextUtils.equals(mFilename, filename)){
                return;
            }
            mFilename = filename;
        }catch (Exception e){
            mFilename = null;
            e.printStackTrace();
        }

        try {
            // A missing musicName extra makes mTitle null and lands in the catch; the check below
            // then replaces it. A name such as Song.mp3 becomes Song.
            mTitle = data.getStringExtra("musicName");
            if(mTitle.endsWith(".mp3"))
                mTitle = mTitle.replace(".mp3", "");
        }catch (Exception e){
            mTitle = null;
            e.printStackTrace();
        }
        // An empty title falls back to the current time in milliseconds, so the label has some
        // text before the tag title is read.
        if (mTitle == null || mTitle.length() == 0)
            mTitle = System.currentTimeMillis() + "";

        mArtist = data.getStringExtra("singer");
        mTitleText.setText(mTitle);
        // Resource id of the song, 0 when the extra is absent. It is passed along with uploads and
        // to the published page.
        mResId = data.getIntExtra("resId", 0);
        mTotalOutputByteLength = 0L;

        // A URI string containing uri or http is treated as remote and downloaded first, and
        // mIsNetworkFile marks it, which later enables the color-ring option. Anything else is
        // opened directly as a local path.
        if (mFilename != null && !mFilename.equals("")){
            if (mFilename.contains("uri") || mFilename.contains("http")) {
                mIsNetworkFile = true;
                loadFromNetwork();
                comeFrom = "在线";
            } else {
                mIsNetworkFile = false;
                loadFromFile();
                comeFrom = "本地";
            }
        }
    }

    /**
     * Stops and releases the player, stops the label timer and gives up audio focus. A null player
     * throws inside the try and is only logged, so the rest of the teardown still runs.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16352, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16352, new Class[0], Void.TYPE);
            return;
        }
        Log.i("Ringdroid", "EditActivity OnDestroy");
        try {
            if(null!=mPlayer && mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(null!=mHandler && null!=mTimerRunnable) {
            mHandler.removeCallbacks(mTimerRunnable);
        }
        abandonAudioFocus();
        super.onDestroy();
    }

    /**
     * Handles returns from the song chooser and from the published page. A new song clears isSave
     * and reloads through initDataFromIntent, and RESULT_OK from the published page closes the
     * editor as well.
     */
    @Override
    public void onActivityResult(int requestCode,
            int resultCode, final Intent dataIntent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), dataIntent}, this, changeQuickRedirect, false, 16353, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), dataIntent}, this, changeQuickRedirect, false, 16353, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        if (requestCode == REQUEST_CODE_CHANGE_SONG && resultCode == Activity.RESULT_OK && dataIntent != null) {
            isSave = false;
            initDataFromIntent(dataIntent);
        }else if(requestCode == REQUEST_CODE_JUMP_TO_PUBLISHED
                && resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * Returns the selection to its default range and sends the view back to the start through the
     * eased scroll animation.
     */
    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16354, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16354, new Class[0], Void.TYPE);
            return;
        }
        resetPositions();
        mOffsetGoal = 0;
        updateDisplay();
    }

    /**
     * Main-thread handler shared by the label timer, the delayed marker updates and every runnable
     * posted from background threads.
     */
    private Handler mHandler;
    private boolean mIsPlaying;
    /**
     * Preview player. Whichever of the seek-test thread or finishOpeningSoundFile gets there first
     * creates it, both under a lock on the activity. Until then it is null, and onPlay does
     * nothing.
     */
    private SoundTouchPlayer mPlayer;
    /**
     * Decoded source audio, written on the decode thread. The waveform, the player, onPlay's byte
     * offsets and the encoder all read it.
     */
    private CheapSoundFile mSoundFile;
    private File mFile;
    private String mFilename;
    private String mExtension;
    private WaveformView mWaveformView;
    private MarkerView mStartMarker;
    private MarkerView mEndMarker;
    private TextView mStartText;
    private TextView mEndText;
    private ImageButton mPlayButton;
    private String mTitle;
    private String mArtist;
    private String mAlbum;
    private String mGenre;
    private int mYear;
    /**
     * Path of the last saved output file, set in saveRingtone once a free name is found.
     */
    private String mDstFilename;
    /**
     * Waveform width in pixels, read on each waveformDraw. Half of it centers the view on a marker
     * in the setOffsetGoal helpers.
     */
    private int mWidth;
    private long mLoadingStartTime;
    /**
     * Result of SeekTest, computed on a background thread while the file decodes. It is reset to
     * false at the start of every load.
     */
    private boolean mCanSeekAccurately;
    /**
     * Playback window in milliseconds, computed in onPlay. updateDisplay pauses once the position
     * comes within 200 ms of mPlayEndMsec.
     */
    private int mPlayStartMsec;
    private int mPlayEndMsec;
    /**
     * Milliseconds added to the player's position to get a position in the whole song. It is the
     * window start when only the selection's byte range was loaded, and 0 when the whole file was
     * loaded as a fallback.
     */
    private int mPlayStartOffset;

    /**
     * The space key toggles preview from the selection start, because onPlay pauses when playback
     * is already running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 16355, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 16355, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            onPlay(mStartPos);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the editor UI and wires every listener. Density-based sizes are computed first
     * because the seek-bar labels and marker placement use them. If a sound file already exists
     * the waveform gets it right away; otherwise finishOpeningSoundFile does that after decoding.
     */
    private void loadGui() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16368, new Class[0], Void.TYPE);
            return;
        }
        // Inflate our UI from its XML layout description.
        setContentView(R.layout.editor);

        DIYStyleUtil.setTitleBarStyle(this, findViewById(R.id.title_ll));

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;

        mSeekBarThumbWidthInPx = (int)(mDensity * 32 + 0.5);

        // Insets of 16 dp shift the start marker left and the end marker right, so their graphics
        // sit over the selection edges in updateDisplay.
        mMarkerLeftInset = (int)(16 * mDensity);
        mMarkerRightInset = (int)(16 * mDensity);
        mMarkerTopOffset = (int)(0 * mDensity);
        mMarkerBottomOffset = (int)(0 * mDensity);

        mStartText = (TextView)findViewById(R.id.tv_start_time);
        mStartText.addTextChangedListener(mTextWatcher);
        mEndText = (TextView)findViewById(R.id.tv_end_time);
        mEndText.addTextChangedListener(mTextWatcher);
        mTitleText = (TextView)findViewById(R.id.tv_song_name);
        mTotalTimeText = (TextView)findViewById(R.id.tv_total_choose_time);
        mMicroMoveLeftImg = (ImageView)findViewById(R.id.iv_micro_move_to_left);
        mMicroMoveRightImg = (ImageView)findViewById(R.id.iv_micro_move_to_right);
        mMicroMoveLeftImg.setOnClickListener(mMicroMoveLeftListener);
        mMicroMoveRightImg.setOnClickListener(mMicroMoveRightListener);
        mPitchSeekBar = (SeekBar)findViewById(R.id.seekbar_pitch);
        // Pitch bar. While dragging, the label follows the nearest snap point. On release the bar
        // snaps to that point, and if the value changed, the player is updated and preview
        // restarts.
        mPitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16320, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16320, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE);
                    return;
                }
                try {
                    //获取需要改变的位置
                    if(seekBar.getMax() != 0) {
                        // Rounds the raw progress to the nearest of the seven snap points. With a
                        // max of 600, area is 100; progress 270 gives areaIndex 2 and per 70,
                        // which is above 50, so the index becomes 3.
                        int area = seekBar.getMax() / DIY_SEEKBAR_TOTLE_STEPS;
                        //区域
                        int areaIndex = (progress - progress % area) / area;
                        //百分比
                        int per = progress % area * 100 / area;
                        // A remainder over half an area rounds up, so exactly half (per 50) stays
                        // on the lower point.
                        areaIndex = per > 50 ? areaIndex + 1 : areaIndex;
                        // Keeps the index within 0..6 so that the list lookups stay inside the
                        // arrays.
                        areaIndex = areaIndex < 0 ? 0 : areaIndex > DIY_SEEKBAR_TOTLE_STEPS ? DIY_SEEKBAR_TOTLE_STEPS : areaIndex;
                        if(!TextUtils.equals(mPitchText.getText(),String.valueOf(PITCH_LIST[areaIndex]))){
                            // Places the label above the snap point at x = area * index *
                            // (barWidth - thumbWidth) / max. With max 600, index 3, a bar width of
                            // 1000 and a thumb of 96, x = 300 * 904 / 600 = 452.
                            mPitchText.setLayoutParams(new AbsoluteLayout.LayoutParams((int) mSeekBarThumbWidthInPx,ViewGroup.LayoutParams.WRAP_CONTENT, area * (areaIndex) * (seekBar.getMeasuredWidth() - mSeekBarThumbWidthInPx) / seekBar.getMax(), 0));
                            // Shows the step as an offset from the center, from -3 at the left end
                            // to 3 at the right, not the PITCH_LIST value itself.
                            mPitchText.setText(String.valueOf(areaIndex - (DIY_SEEKBAR_TOTLE_STEPS) / 2));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Runs on release and repeats the same rounding, so the bar itself jumps to the snap
            // point.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 16319, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 16319, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if(seekBar.getMax() != 0) {
                    int area = seekBar.getMax() / DIY_SEEKBAR_TOTLE_STEPS;
                    int progress = seekBar.getProgress();
                    //区域
                    int areaIndex = (progress - progress % area) / area;
                    //百分比
                    int per = progress % area * 100 / area;
                    areaIndex = per > 50 ? areaIndex + 1 : areaIndex;
                    areaIndex = areaIndex < 0 ? 0 : areaIndex > DIY_SEEKBAR_TOTLE_STEPS ? DIY_SEEKBAR_TOTLE_STEPS : areaIndex;
                    seekBar.setProgress(area * areaIndex);
                    // Only a real change touches the player. The new pitch goes to the player if
                    // one exists, and preview restarts from the selection start so the user hears
                    // the result.
                    if (mPitch != PITCH_LIST[areaIndex]) {
                        mPitch = PITCH_LIST[areaIndex];
                        if(null != mPlayer)
                        mPlayer.setPitch(mPitch);
                        handlePause();
                        onPlay(mStartPos);
                    }
                }
            }
        });
        mTempoSeekBar = (SeekBar)findViewById(R.id.seekbar_tempo);
        // Tempo bar. The label behaves as it does for pitch; on release the snapped speed is
        // checked against the song length before it is applied.
        mTempoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (PatchProxy.isSupport(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16335, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar, new Integer(progress), new Byte(fromUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16335, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE);
                    return;
                }
                try {
                    if(seekBar.getMax() != 0) {
                        int area = seekBar.getMax() / DIY_SEEKBAR_TOTLE_STEPS;
                        //区域
                        int areaIndex = (progress - progress % area) / area;
                        //百分比
                        int per = progress % area * 100 / area;
                        areaIndex = per > 50 ? areaIndex + 1 : areaIndex;
                        areaIndex = areaIndex < 0 ? 0 : areaIndex > DIY_SEEKBAR_TOTLE_STEPS ? DIY_SEEKBAR_TOTLE_STEPS : areaIndex;
                        if(!TextUtils.equals(mTempoText.getText(),String.valueOf(SPEED_LIST[areaIndex]))) {
                            mTempoText.setLayoutParams(new AbsoluteLayout.LayoutParams((int) mSeekBarThumbWidthInPx, ViewGroup.LayoutParams.WRAP_CONTENT, area * (areaIndex) * (seekBar.getMeasuredWidth() - mSeekBarThumbWidthInPx) / seekBar.getMax(), 0));
                            mTempoText.setText(String.valueOf(areaIndex - (DIY_SEEKBAR_TOTLE_STEPS) / 2));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 16334, new Class[]{SeekBar.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 16334, new Class[]{SeekBar.class}, Void.TYPE);
                    return;
                }
                if(seekBar.getMax() != 0) {
                    int area = seekBar.getMax() / DIY_SEEKBAR_TOTLE_STEPS;
                    int progress = seekBar.getProgress();
                    //区域
                    int areaIndex = (progress - progress % area) / area;
                    //百分比
                    int per = progress % area * 100 / area;
                    areaIndex = per > 50 ? areaIndex + 1 : areaIndex;
                    areaIndex = areaIndex < 0 ? 0 : areaIndex > DIY_SEEKBAR_TOTLE_STEPS ? DIY_SEEKBAR_TOTLE_STEPS : areaIndex;
                    //设置新变速后的总长度如果太短
                    if(mAudioLengthInSeconds / SPEED_LIST[areaIndex] < DIY_DEFAULT_MIN_LENGTH_IN_SECONDS) {
                        // If the song at the chosen speed would be shorter than the minimum, the
                        // bar moves to the fastest speed that still leaves more than the minimum.
                        // For a 14 s song, 1.5 gives 9.3 s and is refused, so index 5 (1.25, which
                        // gives 11.2 s) is chosen.
                        for (int i = SPEED_LIST.length - 1; i >= 0; i--) {
                            if (mAudioLengthInSeconds / SPEED_LIST[i] > DIY_DEFAULT_MIN_LENGTH_IN_SECONDS) {
                                seekBar.setProgress(area * (i));
                                break;
                            }
                        }

                        AppUtils.showToast(mContext, "音频文件过短");
                        // Returns before mSpeed, the player or the selection are changed.
                        return;
                    }
                    seekBar.setProgress(area * areaIndex);
                    if (mSpeed != SPEED_LIST[areaIndex]) {
                        mSpeed = SPEED_LIST[areaIndex];
                        if (null != mPlayer)
                            mPlayer.setSpeed(mSpeed);
                        // The selection limits are rescaled before preview restarts, so playback
                        // uses the adjusted markers.
                        updateDisplayAfterSpeedChange();
                        handlePause();
                        onPlay(mStartPos);
                    }
                }
            }
        });
        mPlayButton = (ImageButton)findViewById(R.id.play);
        mPlayButton.setOnClickListener(mPlayListener);
        // The play icon is tinted with the theme's primary color; the arrows and markers get the
        // same tint below.
        mPlayButton.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        // Shows the play icon, since nothing is playing yet.
        enableDisableButtons();
        mSaveTextView = (TextView)findViewById(R.id.tv_save);
        mSaveTextView.setOnClickListener(mSaveListener);
        mHomeButton = (ImageButton) findViewById(R.id.home_icon);
        mHomeButton.setOnClickListener(mHomeListener);
        mBackButton = (ImageButton) findViewById(R.id.back_icon);
        mBackButton.setOnClickListener(mBackListener);
        mFadeInOutSwitch = (SwitchButton)findViewById(R.id.switch_fade_in_out);
        mFadeInOutSwitch.setChecked(false);//默认不开启
        // Toggling fade restarts preview from the selection start. The flag reaches the player in
        // onPlay through setIsFadeInOut and the encoder in saveRingtone.
        mFadeInOutSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16336, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16336, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
                    return;
                }
                mIsFadeInOut = isChecked;
                if (mIsPlaying) {
                    handlePause();
                }
                onPlay(mStartPos);
            }
        });
        mFadeInOutSwitch.setSelectBackGroundDrawableWithColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes(), getResources().getColor(R.color.white), R.drawable.switchbt_select_bg, SkinManager.getInstance().getColor(R.color.gray_f5), getResources().getColor(R.color.white), R.drawable.switchbt_unselect_bg);
        mChangeSongTextView = (TextView)findViewById(R.id.tv_change_song);
        mChangeSongTextView.setOnClickListener(mChangeSongListener);
        mTempoText = (TextView)findViewById(R.id.tv_tempo);
        mPitchText = (TextView)findViewById(R.id.tv_pitch);

        mWaveformView = (WaveformView)findViewById(R.id.waveform);
        mWaveformView.setListener(this);

        // With no sound file yet the maximum position is 0. The -1 values differ from any real
        // position, so the label timer writes both labels on its first pass after loading.
        mMaxPos = 0;
        mLastDisplayedStartPos = -1;
        mLastDisplayedEndPos = -1;

        // True only if a sound file was already decoded when the UI is built; on a normal start
        // mSoundFile is still null here.
        if (mSoundFile != null && !mWaveformView.hasSoundFile()) {
            mWaveformView.setSoundFile(mSoundFile);
            mWaveformView.recomputeHeights(mDensity);
            mMaxPos = mWaveformView.maxPos();
        }

        mStartMarker = (MarkerView)findViewById(R.id.startmarker);
        mStartMarker.setListener(this);
        // Both markers start fully opaque. updateDisplay hides one by setting alpha 0 when it
        // scrolls off the left edge.
        mStartMarker.setAlpha(255);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        mStartVisible = true;

        mEndMarker = (MarkerView)findViewById(R.id.endmarker);
        mEndMarker.setListener(this);
        mEndMarker.setAlpha(255);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);
        mEndVisible = true;

        mMicroMoveLeftImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        mMicroMoveRightImg.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        mStartMarker.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        mEndMarker.setColorFilter(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());

        mPitchSeekBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.diy_cut_seekbar_thumb_white));
        mTempoSeekBar.setThumb(SkinManager.getInstance().getDrawable(R.drawable.diy_cut_seekbar_thumb_white));

        updateDisplay();
    }

    /**
     * Downloads a remote song into the shared DIY folder before decoding it. The progress bar runs
     * to 200: a polling thread fills the first 100 with the download percentage, and the decode
     * listener in loadFromFile fills 100 to 200. Completion goes to HdlDownloadCompleted, which
     * points mFilename at the local copy and calls loadFromFile.
     */
    private void loadFromNetwork(){
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16369, new Class[0], Void.TYPE)) {
           PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16369, new Class[0], Void.TYPE);
           return;
       }
       mProgressDialog = new DIYProgressDialog(mContext,"歌曲载入中，请稍等");
       mProgressDialog.setCancelable(false);
       // The cancel listener opens a stop-or-continue confirmation. Stopping clears
       // keepDownloading on the shared DownloadData, dismisses the progress dialog and finishes
       // the editor.
       mProgressDialog.setOnCancelListener(new DialogManager.IClickListener() {
           @Override
           public boolean click(Dialog dialog, View view) {
               if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16339, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                   return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16339, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
               }
               // Closes a confirmation still open from an earlier cancel, so only one is shown.
               if(!TextUtils.isEmpty(mExitDialogFlag)) DialogManager.closeDialog(mExitDialogFlag);
               mExitDialogFlag = DialogManager.showAlertDialog(mContext, "提示", "是否停止加载?", "停止", new DialogManager.IClickListener() {
                   @Override
                   public boolean click(Dialog dialog, View view) {
                       if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16337, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                           return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16337, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                       }
                       if (mDownloadData != null)
                           mDownloadData.keepDownloading = false;
                       if (mProgressDialog != null) {
                           mProgressDialog.dismiss();
                           mProgressDialog = null;
                       }
                       finish();
                       return true;
                   }
               }, "继续", new DialogManager.IClickListener() {
                   @Override
                   public boolean click(Dialog dialog, View view) {
                       if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16338, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                           return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16338, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                       }
                       dialog.dismiss();
                       return true;
                   }
               });
               return false;
           }
       });
       mProgressDialog.setProgress(0);
       mProgressDialog.setMaxProgress(200);
       mProgressDialog.show();

       // Cleared by HdlDownloadCompleted once the download completes.
       isDownloading = true;

       // The target path is the root, then a shared folder chosen by the running package name,
       // then the title plus .mp3, for example <root>iMusicBox/shared/Song.mp3.
       String sharedPath = Settings.getDIYRootPath(mContext);
       sharedPath = "com.fenberen.iting".equals(mContext.getPackageName()) ? (sharedPath + "iting/shared/") : (sharedPath + "iMusicBox/shared/");
       sharedPath += mTitle + ".mp3";

       // Created on the calling main thread, so completion messages are handled there.
       HdlDownloadCompleted hdlCompleted = new HdlDownloadCompleted();
       String temp = this.mFilename;
       // URI.create rejects spaces, so they are percent-encoded before parsing.
       if (temp.length() > 0) {
           temp = temp.replace(" ", "%20");
       }
       URI uri = URI.create(temp);

       // The returned DownloadData is shared. The poller reads its state and sizes, the stop
       // button writes keepDownloading, and the handler receives it back in msg.obj.
       mDownloadData = ResourceUtil.DownloadData(mContext, uri, sharedPath,
               hdlCompleted);
       Log.e("crdiy", "downloadData .uri:" + mDownloadData.inUri.toString() + " state:" + mDownloadData.outState);

       if (mDownloadData != null) {
           // Polls every 500 ms while the dialog exists and the download is preparing or loading,
           // mapping downloaded bytes to a percentage. It ends on its own when the state changes
           // or the dialog is set to null.
           new Thread(new Runnable() {
               @Override
               public void run() {
                   if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16340, new Class[0], Void.TYPE)) {
                       PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16340, new Class[0], Void.TYPE);
                       return;
                   }
                   try {
                       while (mProgressDialog != null
                               && mDownloadData != null
                               && (mDownloadData.outState == ResourceUtil.DownloadData.STATE_PREPARE || mDownloadData.outState == ResourceUtil.DownloadData.STATE_LOADING)) {
                           // A total size of 0 is replaced by 1 so the division always has a
                           // non-zero divisor; 40 of 80 bytes shows as 50.
                           mProgressDialog.setProgress((int) ((float) mDownloadData.outCurrentSize / (float) (mDownloadData.outTotalSize == 0 ? 1 : mDownloadData.outTotalSize) * 100.0f));
                           try {
                               Thread.sleep(500);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }).start();
       }
    }

    private ResourceUtil.DownloadData mDownloadData;
    private boolean isDownloading;
    /**
     * Receives the download result on the main thread. A completed download points mFilename at
     * the local file and starts decoding. A failure other than cancel closes the progress and
     * shows an error whose button finishes the editor; a cancel is ignored here.
     */
    public class HdlDownloadCompleted extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16346, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16346, new Class[]{Message.class}, Void.TYPE);
                return;
            }
            if (msg.what == ResourceUtil.HANDLE_MSG_COMPLETED) {
                if (msg.obj != null && msg.obj instanceof ResourceUtil.DownloadData) {
                    try {
                        ResourceUtil.DownloadData data = (ResourceUtil.DownloadData) msg.obj;
                        if (data.outState == ResourceUtil.DownloadData.STATE_COMPLETED) {
                            isDownloading = false;
                            mFilename = data.inLocalLocation;
                            // If polling never moved the bar, its max is reset to 100, so decoding
                            // alone fills the whole bar instead of only the second half.
                            if (mProgressDialog != null && mProgressDialog.getProgress() == 0) {
                                mProgressDialog.setMaxProgress(100);
                            }
                            loadFromFile();
                        } else if (data.outState != ResourceUtil.DownloadData.STATE_CANCEL) {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            DialogManager.showAlertDialog(mContext, "提示", "加载歌曲出现错误,请重试!", false, null, null, "确定", new DialogManager.IClickListener() {
                                @Override
                                public boolean click(Dialog dialog, View view) {
                                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16345, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16345, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                                    }
                                    finish();
                                    return true;
                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Messages with an unexpected payload go to the default handler.
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Opens mFilename. It reads tag metadata and shows a progress dialog unless the download left
     * one, then starts two threads: one runs the seek test and creates the player, the other
     * decodes the file. When decoding succeeds and the user did not stop it,
     * finishOpeningSoundFile is posted to the main thread.
     */
    private void loadFromFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16370, new Class[0], Void.TYPE);
            return;
        }
        // mFile is used by the decode thread and by the whole-file fallback in onPlay.
        mFile = new File(mFilename);

        mExtension = getExtensionFromFilename(mFilename);

        SongMetadataReader metadataReader = new SongMetadataReader(
                this, mFilename);
        // The intent title stays on the label when the tag title contains it, as with Song against
        // Song (Live); otherwise the label shows the tag title. mTitle takes the tag title in
        // every case and later names the output file.
        if(TextUtils.isEmpty(mTitle) || TextUtils.isEmpty(metadataReader.mTitle)
                || !metadataReader.mTitle.contains(mTitle)){
            mTitleText.setText(metadataReader.mTitle);
        }
        mTitle = metadataReader.mTitle;

        mArtist = metadataReader.mArtist;
        mAlbum = metadataReader.mAlbum;
        mYear = metadataReader.mYear;
        mGenre = metadataReader.mGenre;

        mLoadingStartTime = System.currentTimeMillis();
        mLoadingLastUpdateTime = System.currentTimeMillis();
        mLoadingKeepGoing = true;
        // After a network load the download dialog is reused, and its max of 200 tells the decode
        // listener to use the second half of the bar.
        if(null == mProgressDialog) {
            mProgressDialog = new DIYProgressDialog(mContext,"歌曲载入中，请稍等");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setOnCancelListener(new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16343, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16343, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                    }
                    if(!TextUtils.isEmpty(mExitDialogFlag)) DialogManager.closeDialog(mExitDialogFlag);
                    mExitDialogFlag = DialogManager.showAlertDialog(mContext, "提示", "是否停止加载?", "停止", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View view) {
                            if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16341, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16341, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            }
                            // Stopping only clears mLoadingKeepGoing. The decode thread sees it
                            // through the listener's return value and again after decoding, and
                            // then finishes the activity.
                            mLoadingKeepGoing = false;
                            if (null != mProgressDialog) {
                                mProgressDialog.dismiss();
                                mProgressDialog = null;
                            }
                            return true;
                        }
                    }, "继续", new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View view) {
                            if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16342, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16342, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                            }
                            dialog.dismiss();
                            return true;
                        }
                    });
                    return false;
                }
            });
            mProgressDialog.show();
        }

        final CheapSoundFile.ProgressListener listener =
                new CheapSoundFile.ProgressListener() {
                    public boolean reportProgress(double fractionComplete) {
                        if (PatchProxy.isSupport(new Object[]{new Double(fractionComplete)}, this, changeQuickRedirect, false, 16344, new Class[]{double.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Double(fractionComplete)}, this, changeQuickRedirect, false, 16344, new Class[]{double.class}, Boolean.TYPE);
                        }
                        long now = System.currentTimeMillis();
                        // Throttles dialog updates to one every 100 ms; calls in between only
                        // return the keep-going flag.
                        if (now - mLoadingLastUpdateTime > 100) {
                            if (mProgressDialog != null) {
                                // A max of 200 means the download already used the first half, so
                                // fraction 0.4 shows as 140. With any other max the fraction
                                // scales it directly, so 0.4 of 100 shows as 40.
                                if (mProgressDialog.getMax() == 200) {
                                    mProgressDialog.setProgress((int) (100 + 100.0 * fractionComplete));
                                } else {
                                    mProgressDialog.setProgress((int) (mProgressDialog.getMax() * fractionComplete));
                                }
                            }
                            mLoadingLastUpdateTime = now;
                        }
                        return mLoadingKeepGoing;
                    }
                };

        mCanSeekAccurately = false;
        // Runs the seek test and builds the player, if none exists yet, in parallel with decoding.
        // finishOpeningSoundFile creates the player itself if this thread has not finished yet.
        new Thread() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16290, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16290, new Class[0], Void.TYPE);
                    return;
                }
                mCanSeekAccurately = SeekTest.CanSeekAccurately(
                        getPreferences(Context.MODE_PRIVATE));

                System.out.println("Seek test done, creating media player.");
                try {
                    // Both this thread and finishOpeningSoundFile create the player under a lock
                    // on the activity, so only one instance is made, whichever finishes first.
                    synchronized (RingdroidEditActivity.this) {
                        if (null == mPlayer) {
                            mPlayer = new SoundTouchPlayerImpl();
                        }
                    }
                } catch (final Exception e) {
                }
            }
        }.start();

        // Load the sound file in a background thread
        new Thread() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16292, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16292, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // Runs the whole decode on this thread; the listener reports progress and lets
                    // the user stop it.
                    mSoundFile = CheapSoundFile.create(mFile.getAbsolutePath(), listener);
                    // A null result means the format was not recognized. The message names the
                    // missing or unsupported extension (song.xyz reports xyz), and the editor
                    // exits.
                    if (mSoundFile == null) {
                        String[] components = mFile.getName().toLowerCase().split("\\.");
                        String err;
                        if (components.length < 2) {
                            err = getResources().getString(R.string.no_extension_error);
                        } else {
                            err = getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                        }

                        showToastAndExit(err);
                        return;
                    }
                } catch (final FileNotFoundException e) {
                    e.printStackTrace();
                    showToastAndExit(getResources().getString(R.string.diy_file_no_found));
                    return;
                } catch (final IOException e) {
                    e.printStackTrace();
                    showToastAndExit(getResources().getString(R.string.read_error));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    showToastAndExit(getResources().getString(R.string.read_error));
                    return;
                } finally {
                    // The load dialog is dismissed on every outcome, success or error, before the
                    // length check.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }

                // The length is samples per frame times frames over the sample rate, truncated to
                // whole seconds. For example, 1152 samples, 7500 frames and 44100 Hz give 8640000
                // / 44100, or 195 s.
                mAudioLengthInSeconds = (int) ((mSoundFile.getSamplesPerFrame() * mSoundFile.getNumFrames()) / mSoundFile.getSampleRate());
                printLog("源文件总时长:" + mAudioLengthInSeconds);
                // Songs shorter than the current minimum selection length cannot be edited; they
                // end the activity with a message.
                if (mAudioLengthInSeconds < DIY_MIN_LENGTH_IN_SECONDS) {
                    showToastAndExit(getResources().getString(R.string.diy_audio_length_too_short));
                    return;
                }
                // If the user stopped loading, the activity just finishes. Otherwise the waveform
                // setup is posted to the main thread because it touches views.
                if (mLoadingKeepGoing) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16291, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16291, new Class[0], Void.TYPE);
                                return;
                            }
                            // Any stop-loading confirmation still open is closed before the editor
                            // becomes usable.
                            if(!TextUtils.isEmpty(mExitDialogFlag)) DialogManager.closeDialog(mExitDialogFlag);
                            finishOpeningSoundFile();
                        }
                    };
                    mHandler.post(runnable);
                } else {
                    finish();
                }
            }
        }.start();
    }

    /**
     * Runs on the main thread after decoding. It binds the sound file to the waveform, resets
     * scrolling, fling and the default selection, clamps the end to the song, and prepares the
     * player with the decoded audio.
     */
    private void finishOpeningSoundFile() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16371, new Class[0], Void.TYPE);
            return;
        }
        mWaveformView.setSoundFile(mSoundFile);
        mWaveformView.recomputeHeights(mDensity);
        mMaxPos = mWaveformView.maxPos();
        // The -1 values force the label timer to refresh both times for the new song.
        mLastDisplayedStartPos = -1;
        mLastDisplayedEndPos = -1;

        mTouchDragging = false;

        mOffset = 0;
        mOffsetGoal = 0;
        mFlingVelocity = 0;
        resetPositions();
        // The default end lies DIY_MAX_LENGTH_IN_SECONDS after the start, which can be past the
        // end of a shorter song. A 25 s song, for example, gets its selection end set to its last
        // pixel.
        if (mEndPos > mMaxPos)
            mEndPos = mMaxPos;

        updateDisplay();

        synchronized (this) {
            if (null == mPlayer) {
                mPlayer = new SoundTouchPlayerImpl();
            }else{
                // An existing player is reset before the new sound file is loaded into it.
                mPlayer.reset();
            }
            mPlayer.init(mSoundFile);
        }
    }

    /**
     * Advances the playback cursor, moves the scroll offset one step toward its goal or along a
     * fling, and passes the bounds to the waveform. It then places both markers and refreshes the
     * selected-length label. Touch handlers, marker callbacks, waveformDraw and every position
     * change call it; it is synchronized with onPlay and handlePause.
     */
    private synchronized void updateDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16372, new Class[0], Void.TYPE);
            return;
        }
        if (mIsPlaying) {
            // The player's position is relative to the loaded range, so mPlayStartOffset maps it
            // back to song time before it becomes a cursor pixel.
            int pos = mPlayer.getCurrentPosition() + mPlayStartOffset;
            mWaveformView.setPlayback(mWaveformView.millisecsToPixels(pos));
            // Preview stops 200 ms before the end of the window; with an end of 30000 ms it pauses
            // once the position reaches 29800.
            if (pos + 200 >= mPlayEndMsec) {
                handlePause();
            }
        }

        // While a finger drags the waveform or a marker, the touch handlers own mOffset and no
        // animation runs.
        if (!mTouchDragging) {
            int offsetDelta;

            if (mFlingVelocity != 0) {
                float saveVel = mFlingVelocity;

                // Each frame moves by velocity / 30 and then slows by 80, stopping once the
                // magnitude is 80 or less. A velocity of 400 moves 13 pixels and drops to 320.
                offsetDelta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mOffset += offsetDelta;

                // Scrolling stops when the view's center would pass the last pixel or the offset
                // would go below 0, and either edge also cancels the fling.
                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2;
                    mFlingVelocity = 0;
                }
                if (mOffset < 0) {
                    mOffset = 0;
                    mFlingVelocity = 0;
                }
                // The goal follows the fling, so the easing branch does not pull the view back
                // when the fling ends.
                mOffsetGoal = mOffset;
            } else {
                // Without a fling the offset eases toward mOffsetGoal: a gap over 10 moves a tenth
                // per frame, and a shorter gap moves one pixel. A gap of 55 moves 5 pixels; a gap
                // of 7 moves 1.
                offsetDelta = mOffsetGoal - mOffset;

                if (offsetDelta > 10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta > 0)
                    offsetDelta = 1;
                else if (offsetDelta < -10)
                    offsetDelta = offsetDelta / 10;
                else if (offsetDelta < 0)
                    offsetDelta = -1;
                else
                    offsetDelta = 0;

                mOffset += offsetDelta;
            }
        }

        // The bounds and offset are pixels at the waveform's current zoom.
        mWaveformView.setParameters(mStartPos, mEndPos, mOffset);
        mWaveformView.invalidate();

        // On-screen x of the start marker. Once it has scrolled fully past the left edge it is
        // hidden and parked at x = 0.
        int startX = mStartPos - mOffset - mMarkerLeftInset;
        if (startX + mStartMarker.getWidth() >= 0) {
            if (!mStartVisible) {
                // Delay this to avoid flicker
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16293, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16293, new Class[0], Void.TYPE);
                            return;
                        }
                        mStartVisible = true;
                        mStartMarker.setAlpha(255);
                    }
                }, 0);
            }
        } else {
            if (mStartVisible) {
                mStartMarker.setAlpha(0);
                mStartVisible = false;
            }
            startX = 0;
        }

        // The end marker is placed by its right edge: pixel minus offset minus its width plus the
        // inset. For example, 500 - 100 - 40 + 16 = 376.
        int endX = mEndPos - mOffset - mEndMarker.getWidth() + mMarkerRightInset;
        if (endX + mEndMarker.getWidth() >= 0) {
            if (!mEndVisible) {
                // Delay this to avoid flicker
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16294, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16294, new Class[0], Void.TYPE);
                            return;
                        }
                        mEndVisible = true;
                        mEndMarker.setAlpha(255);
                    }
                }, 0);
            }
        } else {
            if (mEndVisible) {
                mEndMarker.setAlpha(0);
                mEndVisible = false;
            }
            endX = 0;
        }

        mStartMarker.setLayoutParams(
                new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        startX, 0));

        mEndMarker.setLayoutParams(
                new AbsoluteLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        endX, 0));

        //设置当前总共选了多少秒
        if(null!= mWaveformView && mWaveformView.isInitialized()) {
            // The label shows the selection in whole seconds, truncated, so 29.8 s shows as 29
            // followed by the seconds suffix.
            int totalSeconds = (int)mWaveformView.pixelsToSeconds(mEndPos - mStartPos);
            mTotalTimeText.setText(totalSeconds+"秒");
        }
    }

    /** 调速后更新相关信息
     */
    private void updateDisplayAfterSpeedChange(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16373, new Class[0], Void.TYPE);
            return;
        }
        // The limits scale with speed and are truncated to whole seconds: at 1.5 they become 60
        // and 15, and at 0.75 they become 30 and 7. A 60 s selection played at 1.5 still lasts 40
        // s.
        DIY_MAX_LENGTH_IN_SECONDS = (int) (DIY_DEFAULT_MAX_LENGTH_IN_SECONDS * mSpeed);
        DIY_MIN_LENGTH_IN_SECONDS = (int) (DIY_DEFAULT_MIN_LENGTH_IN_SECONDS * mSpeed);
        if(null != mWaveformView && mWaveformView.isInitialized()){
            //如果两点超出新的变速后的最长时长，缩短到最长时长
            if(mWaveformView.pixelsToSeconds(mEndPos - mStartPos) > DIY_MAX_LENGTH_IN_SECONDS) {
                // Too long: the end is pulled in to exactly the new maximum after the start,
                // clamped to the song.
                mEndPos = trap(mStartPos + mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS));
            }else if(mWaveformView.pixelsToSeconds(mEndPos - mStartPos) < DIY_MIN_LENGTH_IN_SECONDS){//如果两点低于新的变速后的最短时长，补足到最短时长
                // Too short, with not enough song left after the start: the selection is anchored
                // to the song's end and the start moves back by the minimum.
                if(mWaveformView.pixelsToSeconds(mMaxPos - mStartPos) < DIY_MIN_LENGTH_IN_SECONDS){
                    mEndPos = mMaxPos;
                    mStartPos = trap(mMaxPos - mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                }else{
                    // Too short, with room left: the end is pushed out to the new minimum.
                    mEndPos = trap(mStartPos + mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                }
            }

        }
        updateDisplay();
    }

    private long mWaveformTouchStartMsec;
    private float mDensity;
    /**
     * Marker insets in pixels, 16 dp each, set in loadGui; the top and bottom offsets are set to
     * 0.
     */
    private int mMarkerLeftInset;
    private int mMarkerRightInset;
    private int mMarkerTopOffset;
    private int mMarkerBottomOffset;

    /**
     * Selection bounds in waveform pixels at the current zoom, kept within 0..mMaxPos by trap in
     * most paths. The WaveformView converts them to seconds and frames when needed.
     */
    private int mStartPos;
    private int mEndPos;
    /**
     * Tracks whether each marker is drawn, so updateDisplay changes alpha only when visibility
     * flips.
     */
    private boolean mStartVisible;
    private boolean mEndVisible;

    /**
     * Positions the label timer last wrote, so a label is rewritten only when its bound moves.
     */
    private int mLastDisplayedStartPos;
    private int mLastDisplayedEndPos;
    /**
     * Waveform pixel at the left edge of the view.
     */
    private int mOffset;
    /**
     * Scroll target that updateDisplay eases mOffset toward.
     */
    private int mOffsetGoal;
    /**
     * Fling speed in pixels, negated from the gesture, so a left fling scrolls toward later audio.
     * It decays by 80 on each frame.
     */
    private int mFlingVelocity;

    /**
     * Last valid waveform pixel at the current zoom; 0 until a sound file is attached.
     */
    private int mMaxPos;
    /**
     * While true, waveformDraw does not run the easing step on its own. markerKeyUp and
     * markerFocus clear it.
     */
    private boolean mKeyDown;

    /**
     * Touch x at the start of a drag and the bounds and offset at that moment. Moves are applied
     * as deltas from these values.
     */
    private float mTouchStart;
    private int mTouchInitialStartPos;
    private int mTouchInitialEndPos;
    private int mTouchInitialOffset;
    /**
     * True during a waveform or marker drag. setOffsetGoalNoUpdate ignores new goals and
     * updateDisplay skips animation while it is set.
     */
    private boolean mTouchDragging;

    /**
     * Only swaps the play button between the stop and play icons according to mIsPlaying.
     */
    private void enableDisableButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16374, new Class[0], Void.TYPE);
            return;
        }
        if (mIsPlaying) {
            mPlayButton.setImageResource(R.drawable.diy_cut_stop);
        } else {
            mPlayButton.setImageResource(R.drawable.diy_cut_play);
        }
    }

    /**
     * Default selection: from 0 s to the current maximum length. finishOpeningSoundFile clamps the
     * end afterwards.
     */
    private void resetPositions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16375, new Class[0], Void.TYPE);
            return;
        }
        mStartPos = mWaveformView.secondsToPixels(0.0);
        // 默认选取最长时长
        mEndPos = mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS);
    }

    /**
     * Clamps a pixel position to 0..mMaxPos, so -12 gives 0 and mMaxPos + 5 gives mMaxPos.
     */
    private int trap(int pos) {
        if (pos < 0)
            return 0;
        if (pos > mMaxPos)
            return mMaxPos;
        return pos;
    }

    /**
     * Centers the view on the start marker by aiming the offset half a view width before it, then
     * redraws.
     */
    private void setOffsetGoalStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16376, new Class[0], Void.TYPE);
            return;
        }
        setOffsetGoal(mStartPos - mWidth / 2);
    }

    /**
     * Same goal as setOffsetGoalStart, without the redraw.
     */
    private void setOffsetGoalStartNoUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16377, new Class[0], Void.TYPE);
            return;
        }
        setOffsetGoalNoUpdate(mStartPos - mWidth / 2);
    }

    /**
     * Centers the view on the end marker and redraws.
     */
    private void setOffsetGoalEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16378, new Class[0], Void.TYPE);
            return;
        }
        setOffsetGoal(mEndPos - mWidth / 2);
    }

    /**
     * Same goal as setOffsetGoalEnd, without the redraw.
     */
    private void setOffsetGoalEndNoUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16379, new Class[0], Void.TYPE);
            return;
        }
        setOffsetGoalNoUpdate(mEndPos - mWidth / 2);
    }

    /**
     * Sets a clamped scroll goal and redraws, so the easing starts at once.
     */
    private void setOffsetGoal(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 16380, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 16380, new Class[]{int.class}, Void.TYPE);
            return;
        }
        setOffsetGoalNoUpdate(offset);
        updateDisplay();
    }

    /**
     * Clamps the goal so the view's center stays on the waveform and the goal never goes below 0.
     * With mMaxPos 2000 and a width of 800, the largest goal is 1600. The call is ignored during a
     * drag.
     */
    private void setOffsetGoalNoUpdate(int offset) {
        if (mTouchDragging) {
            return;
        }

        mOffsetGoal = offset;
        if (mOffsetGoal + mWidth / 2 > mMaxPos)
            mOffsetGoal = mMaxPos - mWidth / 2;
        if (mOffsetGoal < 0)
            mOffsetGoal = 0;
    }

    // Refreshes the start/end time labels every 100 ms.
    private Runnable mTimerRunnable = new Runnable() {
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16295, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16295, new Class[0], Void.TYPE);
                return;
            }
            // Updating an EditText is slow on Android. Make sure
            // we only do the update if the text has actually changed.
            if (mStartPos != mLastDisplayedStartPos &&
                    !mStartText.hasFocus()) {
                // The label is prefixed with the start word. Before the waveform is ready,
                // formatTime returns an empty string and the label is cleared.
                String text = formatTime(mStartPos);
                if(!TextUtils.isEmpty(text))
                    text = "起始 " + text;
                mStartText.setText(text);
                mLastDisplayedStartPos = mStartPos;
            }

            if (mEndPos != mLastDisplayedEndPos &&
                    !mEndText.hasFocus()) {
                String text = formatTime(mEndPos);
                if(!TextUtils.isEmpty(text))
                    text = "结束 " + text;
                mEndText.setText(text);
                mLastDisplayedEndPos = mEndPos;
            }

            // Reschedules itself every 100 ms until onDestroy removes it.
            mHandler.postDelayed(mTimerRunnable, 100);
        }
    };

    // Watch the EditTexts for focus changes and for programmatic changes.
    private TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s,
                                      int start,
                                      int count,
                                      int after) {
        }
        public void onTextChanged(CharSequence s,
                                  int start,
                                  int before,
                                  int count) {
        }
        // Only a label that has focus is treated as user input: its text is parsed as seconds and
        // becomes the new bound. Text that is not a plain number is ignored.
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 16322, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 16322, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            if (mStartText.hasFocus()) {
                try {
                    mStartPos = mWaveformView.secondsToPixels(
                            Double.parseDouble(mStartText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {
                }
            }
            if (mEndText.hasFocus()) {
                try {
                    mEndPos = mWaveformView.secondsToPixels(
                            Double.parseDouble(mEndText.getText().toString()));
                    updateDisplay();
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * Left arrow: moves the selection left by 0.5 s. While the selection can grow it extends
     * leftward; once it reaches the maximum length, both ends move together. Preview restarts from
     * the new start unless the start was already at 0.
     */
    private final View.OnClickListener mMicroMoveLeftListener = new View.OnClickListener() {
        public void onClick(View sender) {
            if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, 16311, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, 16311, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Playback is paused first, so onPlay below starts fresh instead of toggling it off.
            handlePause();
            if (mWaveformView != null && mWaveformView.isInitialized()) {
                int step = mWaveformView.secondsToPixels(DIY_MICO_MOVE_STEP_IN_SECOND);
                double selectedTime = mWaveformView.pixelsToSeconds(mEndPos - mStartPos);
                int startDelta;
                int endDelta = 0;

                //左侧向左移动
                if(mStartPos >= step){
                    // Room for a full step: growing by 0.5 s keeps the length under the maximum,
                    // so only the start moves.
                    if(selectedTime + DIY_MICO_MOVE_STEP_IN_SECOND < DIY_MAX_LENGTH_IN_SECONDS){
                        //选取加上一步仍在最长时长内，起点左移一步，扩大选取
                        startDelta = -step;
                    }else if(selectedTime + DIY_MICO_MOVE_STEP_IN_SECOND > DIY_MAX_LENGTH_IN_SECONDS){
                        //起点左移到最长时长为止，已到最长时长则整体左移一步
                        startDelta = -mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS - selectedTime);
                        // The start moves only up to the maximum length, so 39.8 s with a 40 s
                        // maximum moves it by 0.2 s. If that difference is 0 pixels, the whole
                        // selection shifts a step instead.
                        if(startDelta == 0){
                            startDelta = -step;
                            endDelta = -step;
                        }
                    }else{
                        // One step lands exactly on the maximum (39.5 s with a 40 s maximum), so
                        // both ends move a step.
                        startDelta = -step;
                        endDelta = -step;
                    }
                }else{
                    //已经在最左端，不做处理
                    if(mStartPos <= mWaveformView.secondsToPixels(0.0)){
                        // The start is already at 0: nothing moves, and the method returns before
                        // the replay.
                        return;
                    }
                    // Less than a step remains before the start, so the move is limited to that
                    // remainder; the same grow, clamp or shift choice applies.
                    double diff = mWaveformView.pixelsToSeconds(mStartPos);
                    if(selectedTime + diff < DIY_MAX_LENGTH_IN_SECONDS){
                        //起点移到最左端，扩大选取
                        startDelta = -mStartPos;
                    }else if(diff + selectedTime > DIY_MAX_LENGTH_IN_SECONDS){
                        startDelta = -mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS - selectedTime);
                        if(startDelta == 0){
                            startDelta = -mStartPos;
                            endDelta = -mStartPos;
                        }
                    }else{
                        startDelta = -mStartPos;
                        endDelta = -mStartPos;
                    }
                }
                mStartPos += startDelta;
                mEndPos += endDelta;
                updateDisplay();
            }
            onPlay(mStartPos);
        }
    };

    /**
     * Right arrow: the mirror of the left arrow for the end marker. It allows a 0.1 s tolerance
     * around the maximum and clamps every result with trap.
     */
    private final View.OnClickListener mMicroMoveRightListener = new View.OnClickListener() {
        public void onClick(View sender) {
            if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, 16312, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, 16312, new Class[]{View.class}, Void.TYPE);
                return;
            }
            handlePause();
            if (mWaveformView != null && mWaveformView.isInitialized()) {
                int step = mWaveformView.secondsToPixels(DIY_MICO_MOVE_STEP_IN_SECOND);
                double selectedTime = mWaveformView.pixelsToSeconds(mEndPos - mStartPos);
                mWaveformView.getEnd();
                int startDelta = 0;
                // By default only the end grows by one step.
                int endDelta = step;

                if ((mMaxPos - mEndPos) >= step) {
                    //选取加上一步仍在最长时长内时，只把终点右移一步，扩大选取
                    if (!(selectedTime + DIY_MICO_MOVE_STEP_IN_SECOND < DIY_MAX_LENGTH_IN_SECONDS - 0.1)) {
                        // Within 0.1 s either side of the maximum after one step: both ends move a
                        // step, as with 39.5 s selected and a 40 s maximum.
                        if (!(selectedTime + DIY_MICO_MOVE_STEP_IN_SECOND > DIY_MAX_LENGTH_IN_SECONDS + 0.1)) {
                            startDelta = step;
                        } else {
                            //终点右移到最长时长为止，已到最长时长则整体右移一步
                            int diff = mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS - selectedTime);
                            // More than 0.1 s over the maximum: the end grows only up to it. If
                            // that gap is under a pixel, the start moves a step as well, and the
                            // end keeps its default step.
                            if (diff == 0) {
                                startDelta = step;
                            } else {
                                endDelta = diff;
                            }
                        }
                    }
                } else {
                    //如果已经到最右端，则不做处理
                    if (mEndPos >= mMaxPos) {
                        // The end is already at the last pixel: nothing moves and no replay
                        // happens.
                        return;
                    }
                    // Less than a step is left after the end, so the move is limited to that
                    // remaining time.
                    double diffTime = mWaveformView.pixelsToSeconds(mMaxPos - mEndPos);
                    if (selectedTime + diffTime < DIY_MAX_LENGTH_IN_SECONDS) {
                        //终点推到最右端，扩大选取
                        endDelta = mMaxPos - mEndPos;
                    } else if (!(diffTime + selectedTime > DIY_MAX_LENGTH_IN_SECONDS)) {
                        // Moving the end to the song's end lands exactly on the maximum, so both
                        // ends shift by the remaining gap.
                        endDelta = mMaxPos - mEndPos;
                        startDelta = mMaxPos - mEndPos;
                    } else {
                        // Reaching the song's end would pass the maximum, so the end grows only to
                        // the maximum. With a zero-pixel gap, the start moves a step and the end
                        // moves its default step.
                        int disDiff = mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS - selectedTime);
                        if (disDiff == 0) {
                            startDelta = step;
                        } else {
                            endDelta = disDiff;
                        }
                    }
                }

                // trap keeps both bounds inside the waveform after the shift.
                mStartPos = trap(mStartPos + startDelta);
                mEndPos = trap(mEndPos + endDelta);
                updateDisplay();
            }
            onPlay(mStartPos);
        }
    };

    /**
     * Back key: leaves at once after a save; otherwise it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16388, new Class[0], Void.TYPE);
            return;
        }
        // isSave is set by afterSavingRingtone and cleared when another song is chosen.
        if(isSave) {
            finish();
        }else {
            DialogManager.showAlertDialog(mContext, "提示", "您确定要退出歌曲剪辑吗？", true, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16304, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16304, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                    }
                    finish();
                    return true;
                }
            }, "取消", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    return true;
                }
            });
        }
    }


    /**
     * Title-bar back button, with the same rule as onBackPressed.
     */
    private final View.OnClickListener mBackListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 16316, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 16316, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if(isSave){
                finish();
            }else {
                DialogManager.showAlertDialog(mContext, "提示", "您确定要退出歌曲剪辑吗？", true, "确定", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16315, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16315, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        finish();
                        return true;
                    }
                }, "取消", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        return true;
                    }
                });
            }
        }
    };

    /**
     * Home button. After confirmation it records an analytics event, opens DIYMainActivity and
     * finishes the editor, whether or not anything was saved.
     */
    private final View.OnClickListener mHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 16318, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 16318, new Class[]{View.class}, Void.TYPE);
                return;
            }
            DialogManager.showAlertDialog(mContext, "提示", "您将退出剪辑并返回分享大厅？", true, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16317, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16317, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                    }
                    CountlyAgent.onEvent(mContext, "activity_diy_back");
                    Intent intent = new Intent(mContext,DIYMainActivity.class);
                    mContext.startActivity(intent);
                    finish();
                    return true;
                }
            }, "取消", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View view) {
                    return true;
                }
            });
        }
    };

    /**
     * Opens the save-options dialog through onSave.
     */
    private final View.OnClickListener mSaveListener = new View.OnClickListener() {
        public void onClick(View sender) {
            if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, 16313, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, 16313, new Class[]{View.class}, Void.TYPE);
            } else {
                onSave();
            }
        }
    };

    /**
     * Opens the song chooser. Its result arrives in onActivityResult under
     * REQUEST_CODE_CHANGE_SONG and reloads the editor.
     */
    private final View.OnClickListener mChangeSongListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (PatchProxy.isSupport(new Object[]{arg0}, this, changeQuickRedirect, false, 16321, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg0}, this, changeQuickRedirect, false, 16321, new Class[]{View.class}, Void.TYPE);
                return;
            }
            CountlyAgent.onEvent(RingdroidEditActivity.this, "activity_diy_change");
            Intent intent = new Intent(mContext, LocalOnlineChosiceActivity.class);
            intent.putExtra("is_from_edit", true);
            startActivityForResult(intent, REQUEST_CODE_CHANGE_SONG);
        }
    };

    /**
     * Toggles preview from the selection start.
     */
    private final View.OnClickListener mPlayListener = new View.OnClickListener() {
        public void onClick(View sender) {
            if (PatchProxy.isSupport(new Object[]{sender}, this, changeQuickRedirect, false, 16314, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{sender}, this, changeQuickRedirect, false, 16314, new Class[]{View.class}, Void.TYPE);
            } else {
                onPlay(mStartPos);
            }
        }
    };

    /**
     * WaveformListener callback. It records the view width and calls updateDisplay again while the
     * offset is short of its goal (and no marker key is held), while playing, or while a fling is
     * active.
     */
    @Override
    public void waveformDraw() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16356, new Class[0], Void.TYPE);
            return;
        }
        mWidth = mWaveformView.getMeasuredWidth();
        if (mOffsetGoal != mOffset && !mKeyDown)
            updateDisplay();
        else if (mIsPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    /**
     * Begins a waveform drag: remembers where it started and stops any fling.
     */
    @Override
    public void waveformTouchStart(float x) {
        if (PatchProxy.isSupport(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 16357, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 16357, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialOffset = mOffset;
        mFlingVelocity = 0;
        mWaveformTouchStartMsec = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        if (PatchProxy.isSupport(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 16358, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 16358, new Class[]{float.class}, Void.TYPE);
            return;
        }
        // The offset moves against the finger, so dragging 30 px left from an offset of 100 gives
        // 130, clamped to the waveform.
        mOffset = trap((int)(mTouchInitialOffset + (mTouchStart - x)));
        updateDisplay();
    }

    /**
     * Ends the drag and pins the goal where the user left the view, so the easing does not scroll
     * it back.
     */
    @Override
    public void waveformTouchEnd() {
        mTouchDragging = false;
        mOffsetGoal = mOffset;
    }

    @Override
    public void waveformFling(float vx) {
        if (PatchProxy.isSupport(new Object[]{new Float(vx)}, this, changeQuickRedirect, false, 16359, new Class[]{float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(vx)}, this, changeQuickRedirect, false, 16359, new Class[]{float.class}, Void.TYPE);
            return;
        }
        mTouchDragging = false;
        mOffsetGoal = mOffset;
        // The gesture velocity is negated, so a left fling scrolls toward later audio;
        // updateDisplay then decays it.
        mFlingVelocity = (int)(-vx);
        updateDisplay();
    }

    /**
     * Zooming changes how many pixels a second takes. The bounds, maximum and offset are therefore
     * re-read from the view rather than kept in the old scale.
     */
    @Override
    public void waveformZoomIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16360, new Class[0], Void.TYPE);
            return;
        }
        mWaveformView.zoomIn();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateDisplay();
    }

    /**
     * Same as zooming in, in the other direction.
     */
    @Override
    public void waveformZoomOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16361, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16361, new Class[0], Void.TYPE);
            return;
        }
        mWaveformView.zoomOut();
        mStartPos = mWaveformView.getStart();
        mEndPos = mWaveformView.getEnd();
        mMaxPos = mWaveformView.maxPos();
        mOffset = mWaveformView.getOffset();
        mOffsetGoal = mOffset;
        updateDisplay();
    }

    /**
     * Toggles preview, so a call while playing pauses. Otherwise it works out the play window from
     * startPosition and loads only that byte range into the player, falling back to the whole file
     * if that fails. It then starts playback, with updateDisplay following the cursor.
     */
    private synchronized void onPlay(int startPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startPosition)}, this, changeQuickRedirect, false, 16384, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startPosition)}, this, changeQuickRedirect, false, 16384, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mIsPlaying) {
            handlePause();
            return;
        }

        if (mPlayer == null) {
            // Not initialized yet
            return;
        }

        requestAudioFocus();
        try {
            mPlayStartMsec = mWaveformView.pixelsToMillisecs(startPosition);
            // The window's end depends on where playback starts: before the selection it stops at
            // the selection start, after the selection at the song's end, and inside it at the
            // selection end.
            if (startPosition < mStartPos) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mStartPos);
            } else if (startPosition > mEndPos) {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mMaxPos);
            } else {
                mPlayEndMsec = mWaveformView.pixelsToMillisecs(mEndPos);
            }

            Log.d("RingdroidEditActivity", "mPlayStartMsec = " + mPlayStartMsec + ", mPlayEndMsec = " + mPlayEndMsec);
            
            mPlayStartOffset = 0;

            // Times go to frames and then to seekable byte offsets in the file. For example, 12500
            // ms becomes 12.5 s before secondsToFrames.
            int startFrame = mWaveformView.secondsToFrames(mPlayStartMsec * 0.001);
            int endFrame = mWaveformView.secondsToFrames(mPlayEndMsec * 0.001);
            long startByte = mSoundFile.getSeekableFrameOffset(startFrame);
            long endByte = mSoundFile.getSeekableFrameOffset(endFrame);
            // Only non-negative offsets are loaded, and the range length passed is endByte -
            // startByte.
            if (startByte >= 0 && endByte >= 0) {
                mPlayer.setIsFadeInOut(mIsFadeInOut);//是否淡入淡出
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(startByte, endByte - startByte);
                    mPlayer.prepare();
                    // The loaded data begins at the window start, so that time becomes the offset
                    // for cursor positions.
                    mPlayStartOffset = mPlayStartMsec;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Exception trying to play file subset");
                    // Fallback: the whole file is loaded with offset 0, and the seek below
                    // positions the player instead.
                    mPlayer.reset();
                    mPlayer.setDataSource(mFile.getAbsolutePath());
                    mPlayer.prepare();
                    mPlayStartOffset = 0;
                }
            }

            // When the player finishes, the playback state is cleared and audio focus is released.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public synchronized void onCompletion(MediaPlayer player) {
                    if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 16296, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 16296, new Class[]{MediaPlayer.class}, Void.TYPE);
                        return;
                    }
                    handlePause();
                    abandonAudioFocus();
                }
            });
            mIsPlaying = true;

            if (mPlayStartOffset == 0) {
                // A seek is needed only after the fallback, and a start of 0 ms seeks to 1 ms
                // instead.
                mPlayer.seekTo(mPlayStartMsec == 0 ? 1 : mPlayStartMsec);
            }
            mPlayer.start();
            updateDisplay();
            enableDisableButtons();
        } catch (Exception e) {
        	e.printStackTrace();
            // Any failure while setting up playback is caught and shown in an error dialog.
            showFinalAlert(e, getResources().getString(R.string.play_error));
        }
    }

    /**
     * Stops the player if it is playing, removes the cursor from the waveform with -1 and shows
     * the play icon. Calling it while paused only resets the cursor and icon.
     */
    private synchronized void handlePause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16383, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16383, new Class[0], Void.TYPE);
            return;
        }
        
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mWaveformView.setPlayback(-1);
        mIsPlaying = false;
        enableDisableButtons();
    }

    /**
     * Nothing is done when a marker draws.
     */
    @Override
    public void markerDraw() {
    }

    /**
     * Begins a marker drag: records the touch x and both bounds, and moves are applied as deltas
     * from these.
     */
    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        mTouchDragging = true;
        mTouchStart = x;
        mTouchInitialStartPos = mStartPos;
        mTouchInitialEndPos = mEndPos;
    }

    /**
     * Drags one marker and then enforces the selection limits. A start drag moves the end to keep
     * the length between the minimum and maximum, and an end drag moves the start instead.
     * Playback pauses while dragging and restarts in markerTouchEnd.
     */
    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        if (PatchProxy.isSupport(new Object[]{marker, new Float(x)}, this, changeQuickRedirect, false, 16362, new Class[]{MarkerView.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marker, new Float(x)}, this, changeQuickRedirect, false, 16362, new Class[]{MarkerView.class, float.class}, Void.TYPE);
            return;
        }
        handlePause();
        float delta = x - mTouchStart;

        if (marker == mStartMarker) {
            mStartPos = trap((int)(mTouchInitialStartPos + delta));
            // The start may not pass the end; the minimum check below then pushes them apart.
            if (mStartPos > mEndPos)
                mStartPos = mEndPos;

            if(null != mWaveformView && mWaveformView.isInitialized()) {
                //如果开始点到结束点不足最短时长
                if (mWaveformView.pixelsToSeconds(mEndPos - mStartPos) < DIY_MIN_LENGTH_IN_SECONDS) {
                    //如果开始点之后还够最短时长，结束点设置为开始点后移最短时长
                    if (mWaveformView.pixelsToSeconds(mMaxPos - mStartPos) >= DIY_MIN_LENGTH_IN_SECONDS) {
                        // With a 10 s minimum, dragging the start to 25 s while the end is at 30 s
                        // moves the end to 35 s.
                        mEndPos = trap(mStartPos + mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                    } else {//否则结束点设置为最大，开始点为结束点前移最短时长
                        // Less than the minimum is left in the song, so the selection becomes the
                        // last minimum-length piece.
                        mEndPos = mMaxPos;
                        mStartPos = trap(mMaxPos - mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                    }
                } else if (mWaveformView.pixelsToSeconds(mEndPos - mStartPos) > DIY_MAX_LENGTH_IN_SECONDS) {//如果开始点到结束点超过最长时长，结束点设置为开始点后移最长时长
                    // Too long: the end follows the start at exactly the maximum length.
                    mEndPos = trap(mStartPos + mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS));
                }
            }
        } else {
            mEndPos = trap((int)(mTouchInitialEndPos + delta));
            // The end may not go before the start.
            if (mEndPos < mStartPos)
                mEndPos = mStartPos;

            if (null!= mWaveformView && mWaveformView.isInitialized()) {
                //如果开始点到结束点不足最短时长
                if (mWaveformView.pixelsToSeconds(mEndPos - mStartPos) < DIY_MIN_LENGTH_IN_SECONDS) {
                    //如果结束点以前的长度超过最短时长，开始点设置为结束点前移最短时长
                    if (mWaveformView.pixelsToSeconds(mEndPos) > DIY_MIN_LENGTH_IN_SECONDS) {
                        // With a 10 s minimum, dragging the end to 15 s while the start is at 12 s
                        // moves the start to 5 s.
                        mStartPos = trap(mEndPos - mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                    } else {//否则开始点设置为最小，结束点为开始点后移最短时长
                        // The end lies within the first minimum-length piece, so the selection
                        // becomes that piece.
                        mStartPos = 0;
                        mEndPos = trap(mWaveformView.secondsToPixels(DIY_MIN_LENGTH_IN_SECONDS));
                    }
                } else if (mWaveformView.pixelsToSeconds(mEndPos - mStartPos) > DIY_MAX_LENGTH_IN_SECONDS) {//如果开始点到结束点超过最长时长，开始点设置为结束点前移最长时长
                    // Too long: the start follows the end at exactly the maximum length.
                    mStartPos = trap(mEndPos - mWaveformView.secondsToPixels(DIY_MAX_LENGTH_IN_SECONDS));
                }
            }
        }

        updateDisplay();
    }

    /**
     * On release, drag mode ends and preview restarts from the possibly new start; handlePause
     * first makes onPlay start rather than toggle.
     */
    @Override
    public void markerTouchEnd(MarkerView marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 16363, new Class[]{MarkerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 16363, new Class[]{MarkerView.class}, Void.TYPE);
            return;
        }
        mTouchDragging = false;
        handlePause();
        onPlay(mStartPos);
    }

    /**
     * Keyboard left on a marker. For the start marker the whole selection shifts left by velocity,
     * keeping its length unless the start hits 0: start 50, end 450 and velocity 60 give start 0
     * and end 400. For the end marker only the end moves, or both move when they coincide. The
     * view then recenters on the moved marker.
     */
    @Override
    public void markerLeft(MarkerView marker, int velocity) {
        if (PatchProxy.isSupport(new Object[]{marker, new Integer(velocity)}, this, changeQuickRedirect, false, 16364, new Class[]{MarkerView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marker, new Integer(velocity)}, this, changeQuickRedirect, false, 16364, new Class[]{MarkerView.class, int.class}, Void.TYPE);
            return;
        }
        // Suspends the idle easing in waveformDraw until markerKeyUp or markerFocus.
        mKeyDown = true;

        if (marker == mStartMarker) {
            int saveStart = mStartPos;
            mStartPos = trap(mStartPos - velocity);
            mEndPos = trap(mEndPos - (saveStart - mStartPos));
            setOffsetGoalStart();
        }

        if (marker == mEndMarker) {
            if (mEndPos == mStartPos) {
                mStartPos = trap(mStartPos - velocity);
                mEndPos = mStartPos;
            } else {
                mEndPos = trap(mEndPos - velocity);
            }

            setOffsetGoalEnd();
        }

        updateDisplay();
    }

    /**
     * Keyboard right on a marker. The start marker carries the end along by the distance the start
     * actually moved, capping both at mMaxPos; the end marker moves alone.
     */
    @Override
    public void markerRight(MarkerView marker, int velocity) {
        if (PatchProxy.isSupport(new Object[]{marker, new Integer(velocity)}, this, changeQuickRedirect, false, 16365, new Class[]{MarkerView.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marker, new Integer(velocity)}, this, changeQuickRedirect, false, 16365, new Class[]{MarkerView.class, int.class}, Void.TYPE);
            return;
        }
        mKeyDown = true;

        if (marker == mStartMarker) {
            int saveStart = mStartPos;
            mStartPos += velocity;
            if (mStartPos > mMaxPos)
                mStartPos = mMaxPos;
            // Uses the start's real movement, so when the start was capped at mMaxPos the end
            // moves by less than velocity.
            mEndPos += (mStartPos - saveStart);
            if (mEndPos > mMaxPos)
                mEndPos = mMaxPos;

            setOffsetGoalStart();
        }

        if (marker == mEndMarker) {
            mEndPos += velocity;
            if (mEndPos > mMaxPos)
                mEndPos = mMaxPos;

            setOffsetGoalEnd();
        }

        updateDisplay();
    }

    /**
     * Nothing is done when a marker is entered.
     */
    @Override
    public void markerEnter(MarkerView marker) {
    }

    /**
     * Key released: clears key mode and redraws so the easing resumes.
     */
    @Override
    public void markerKeyUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16366, new Class[0], Void.TYPE);
            return;
        }
        mKeyDown = false;
        updateDisplay();
    }

    /**
     * Marker gained focus: clears key mode so the easing resumes.
     */
    @Override
    public void markerFocus(MarkerView marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 16367, new Class[]{MarkerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 16367, new Class[]{MarkerView.class}, Void.TYPE);
            return;
        }
        mKeyDown = false;

        // Delay updating the display because if this focus was in
        // response to a touch event, we want to receive the touch
        // event too before updating the display.
        mHandler.postDelayed(new Runnable() {
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16305, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16305, new Class[0], Void.TYPE);
                        return;
                    }
                    updateDisplay();
                }
            }, 100);
    }

    /**
     * Format a pixel position as a time mm:ss.hh.
     */
    private String formatTime(int pixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pixels)}, this, changeQuickRedirect, false, 16381, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pixels)}, this, changeQuickRedirect, false, 16381, new Class[]{int.class}, String.class);
        }
        // Returns an empty string until the waveform has a sound file, and the label timer then
        // clears the labels.
        if (mWaveformView != null && mWaveformView.isInitialized()) {
            return formatDecimal(mWaveformView.pixelsToSeconds(pixels));
        } else {
            return "";
        }
    }

    /**
     * Formats seconds with two-digit hundredths: 61.25 gives 01:01.25 and 125.5 gives 02:05.50.
     */
    private String formatDecimal(double x) {
        if (PatchProxy.isSupport(new Object[]{new Double(x)}, this, changeQuickRedirect, false, 16382, new Class[]{double.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(x)}, this, changeQuickRedirect, false, 16382, new Class[]{double.class}, String.class);
        }
        int xWhole = (int)x;
        // Hundredths are rounded to the nearest, so 0.996 rounds to 100, which is handled below.
        int xFrac = (int)(100 * (x - xWhole) + 0.5);

        // A fraction that rounds up to 100 carries into the seconds: 75.996 becomes 76 with 0
        // hundredths and prints as 01:16.00.
        if (xFrac >= 100) {
            xWhole++; // Round up
            xFrac -= 100; // Now we need the remainder after the round up
            if (xFrac < 10) {
                xFrac *= 10;
            }
        }

        StringBuilder buf = new StringBuilder();
        // Minutes are not capped, so 3700 s prints as 61:40.00.
        int wholeSeconds = xWhole % 60;
        int minutes = (xWhole - wholeSeconds) / 60;

        if (minutes < 10) {
            buf.append("0");
        }
        buf.append(minutes);
        buf.append(":");
        if (wholeSeconds < 10) {
            buf.append("0");
        }
        buf.append(wholeSeconds);
        buf.append(".");

        if (xFrac < 10) {
            buf.append("0");
        }
        buf.append(xFrac);

        return buf.toString();
    }



    /**
     * Builds a free output path for the clip. The folder depends on mActionType and falls back to
     * the DIY root if it cannot be created. The name keeps only letters, digits, - and _ from the
     * title, and a counter is appended until no existing file opens.
     */
    private String makeRingtoneFilename(CharSequence title, String extension) {
        if (PatchProxy.isSupport(new Object[]{title, extension}, this, changeQuickRedirect, false, 16386, new Class[]{CharSequence.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{title, extension}, this, changeQuickRedirect, false, 16386, new Class[]{CharSequence.class, String.class}, String.class);
        }
        String subdir;
        String externalRootDir = Settings.getDIYRootPath(mContext);
        switch (mActionType){
            case ACTION_SET_PHONE_RING:
                subdir = externalRootDir + getResources().getString(R.string.file_ringtone_location);
                break;
            case ACTION_SET_CLOCK_RING:
                subdir = externalRootDir + getResources().getString(R.string.file_alarm_location);
                break;
            case ACTION_SET_MSG_RING:
                subdir = externalRootDir + getResources().getString(R.string.file_notification_location);
                break;
            default:
                subdir = externalRootDir + getResources().getString(R.string.file_music_location);
                break;
        }

        File parentdir = new File(subdir);

        // The isDirectory check below, not the result of mkdirs, decides whether the action folder
        // is used.
        parentdir.mkdirs();

        // If we can't write to that special path, try just writing
        // directly to the DIY root directory
        if (!parentdir.isDirectory()) {
            subdir = externalRootDir;
        }

        // Turn the title into a filename
        String filename = "";
        // My Song-1! becomes MySong-1. A title made only of punctuation or spaces yields an empty
        // name and a path such as <folder>/.mp3.
        for (int i = 0; i < title.length(); i++) {
            if (Character.isLetterOrDigit(title.charAt(i)) || title.charAt(i) == '-' || title.charAt(i) == '_') {
                filename += title.charAt(i);
            }
        }

        // Try to make the filename unique
        String path = null;
        // Tries name.mp3, then name1.mp3, name2.mp3 and so on. The loop ends without a path only
        // if the counter overflows to a negative value, and null is then returned.
        for (int i = 0; i >= 0; i++) {
            String testPath = null;
            if (i > 0)
                testPath = subdir + "/" + filename + i + extension;
            else
                testPath = subdir + "/" + filename + extension;

            try {
                // A file that opens for reading counts as taken; any exception, such as the file
                // not existing, marks the path free.
                RandomAccessFile f = new RandomAccessFile(new File(testPath), "r");
                f.close();
            } catch (Exception e) {
                // Good, the file didn't exist
                path = testPath;
                break;
            }
        }

        return path;
    }

    /**
     * 保存铃声
     * @param title
     */
    private void saveRingtone(final CharSequence title,final String productTitle,final String productDes) {
        if (PatchProxy.isSupport(new Object[]{title, productTitle, productDes}, this, changeQuickRedirect, false, 16387, new Class[]{CharSequence.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, productTitle, productDes}, this, changeQuickRedirect, false, 16387, new Class[]{CharSequence.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Encodes the selection to MP3 on a background thread with the chosen pitch, speed and
        // fade, then finishes on the main thread. Save-and-publish, share and color-ring actions
        // register the file and upload it. Phone, message and alarm actions register it, record it
        // in the edit history, set it as the ring and open the published page.
        final String outPath = makeRingtoneFilename(title, ".mp3");
        printLog(outPath);
        // No free file name: an alert is shown and nothing is encoded.
        if (outPath == null) {
            showFinalAlert(new Exception(), getResources().getString(R.string.no_unique_filename));
            return;
        }
        mDstFilename = outPath;

        // The bounds are captured now, on the main thread, so later marker moves do not change
        // what is encoded.
        final double startTime = mWaveformView.pixelsToSeconds(mStartPos);
        final double endTime = mWaveformView.pixelsToSeconds(mEndPos);

        final int startFrame = mWaveformView.secondsToFrames(startTime);
        final int endFrame = mWaveformView.secondsToFrames(endTime);
        // Rounded selection length in seconds, so 30.4 s gives 30.
        final int duration = (int)(endTime - startTime + 0.5);
        // A new save starts uninterrupted, and any save dialog left from an earlier run is closed.
        mIsInterrupt = false;
        closeSaveProgressDialog();

        // The progress text follows the action; save-and-publish and share keep the default text.
        String progressMsg = "作品保存并发布中";
        if (mActionType == ACTION_SET_CLOCK_RING){
            progressMsg = "正在设置闹钟铃声";
        } else if (mActionType == ACTION_SET_PHONE_RING){
            progressMsg = "正在设置来电铃声";
        } else if (mActionType == ACTION_SET_MSG_RING){
            progressMsg = "正在设置短信铃声";
        } else if (mActionType == ACTION_SET_COLOR_RING) {
            progressMsg = "正在设置彩铃";
        }

        mSaveProgressDialog = new DIYProgressDialog(mContext,progressMsg);
        // Upload-type actions get a bar of 125 instead of 100, and autoIncrease is called on it
        // after encoding.
        if(mActionType == ACTION_SAVE_AND_PUBLISH ||
                mActionType == ACTION_SHARE ||
                mActionType == ACTION_SET_COLOR_RING){
            mSaveProgressDialog.setMaxProgress(125);
        }else {
            mSaveProgressDialog.setMaxProgress(100);
        }
        mSaveProgressDialog.setCancelable(false);
        // The cancel confirmation's confirm button closes the dialog and sets mIsInterrupt, which
        // the encoder callback returns and the later steps check.
        mSaveProgressDialog.setOnCancelListener(new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View view) {
                if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16299, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16299, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                }
                if(!TextUtils.isEmpty(mInterruptDialogFlag)) DialogManager.closeDialog(mInterruptDialogFlag);
                mInterruptDialogFlag = DialogManager.showAlertDialog(mContext, "提示", "是否终止该操作?", "确定", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16297, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16297, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        closeSaveProgressDialog();
                        mIsInterrupt = true;
                        return true;
                    }
                }, "取消", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View view) {
                        if (PatchProxy.isSupport(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16298, new Class[]{Dialog.class, View.class}, Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, view}, this, changeQuickRedirect, false, 16298, new Class[]{Dialog.class, View.class}, Boolean.TYPE);
                        }
                        dialog.dismiss();
                        return true;
                    }
                });
                return false;
            }
        });
        mSaveProgressDialog.show();

        // Background encode. Any exception shows a no-space or write error and stops the save, and
        // the encoder is cleaned up in every case.
        Thread mSaveSoundFileThread = new Thread() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16303, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16303, new Class[0], Void.TYPE);
                    return;
                }
                File outFile = new File(outPath);
                SoundTouchMp3Encoder encoder = null;
                try {
                    Log.d("debug", "debug >>>> encode begin");
                    long begin = System.currentTimeMillis();
                    encoder = new SoundTouchMp3Encoder(outFile, mSoundFile);
                    encoder.setEncoderCallBack(new SoundTouchMp3Encoder.IEncoderCallBack() {
                        @Override
                        public boolean updateProgress(int progress) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 16300, new Class[]{int.class}, Boolean.TYPE)) {
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 16300, new Class[]{int.class}, Boolean.TYPE);
                            }
                            if(null != mSaveProgressDialog) {
                                mSaveProgressDialog.setProgress(progress);
                            }
                            // Hands the interrupt flag back to the encoder on each progress
                            // report.
                            return mIsInterrupt;
                        }
                    });
                    encoder.setPitch(mPitch);
                    encoder.setSpeed(mSpeed);
                    encoder.setIsFadeInOut(mIsFadeInOut);
                    // Encodes frames startFrame to endFrame and keeps the returned byte count for
                    // the upload.
                    mTotalOutputByteLength = encoder.encode(startFrame, endFrame);
                    Log.d("debug", "debug >>>> encode end 耗时" + (System.currentTimeMillis() - begin) / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = e.getMessage();
                    CharSequence errorMessage;
                    // Only this exact message maps to the no-space text; every other failure
                    // reports a write error.
                    if ("No space left on device".equals(message)) {
                        errorMessage = getResources().getText(R.string.no_space_error);
                    } else {
                        errorMessage = getResources().getText(R.string.write_error);
                    }

                    if (errorMessage != null){
                        showToast(errorMessage.toString());
                    }
                    closeSaveProgressDialog();
                    return;
                } finally {
                    if(null != encoder){
                        try {
                            encoder.cleanup();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }

                // An interrupted run always deletes its output, and the size message is shown only
                // when the user did not interrupt.
                if (outFile.length() < 512 || mIsInterrupt) {//防止静音文件
                    outFile.delete();
                    closeSaveProgressDialog();
                    if(!mIsInterrupt)
                        showToast(getResources().getString(R.string.too_small_error));
                    return;
                }

                // The UI and network work after encoding is posted to the main thread.
                if(mActionType == ACTION_SAVE_AND_PUBLISH
                        || mActionType == ACTION_SHARE
                        || mActionType == ACTION_SET_COLOR_RING) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16301, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16301, new Class[0], Void.TYPE);
                                return;
                            }
                            afterSavingRingtone(title,
                                    outPath,
                                    outFile,
                                    duration);
                            if (null != mSaveProgressDialog) {
                                // Calls autoIncrease on the save dialog before the upload starts,
                                // if the dialog is still open.
                                mSaveProgressDialog.autoIncrease();
                            }
                            // The save dialog stays open until publishDIYProduct reports back.
                            publishDIYProduct(title, outPath, outFile, duration,productTitle,productDes, startTime, endTime, mSpeed);
                        }
                    };
                    mHandler.post(runnable);
                }else{
                    Runnable runnable = new Runnable() {
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16302, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16302, new Class[0], Void.TYPE);
                                return;
                            }
                            // Local ring actions: the clip is added to the edit history and the
                            // progress closed before the media-store insert and the ring setting.
                            if(null != title) {
                                DiyRingEditHistoryUtil.addDiyProduct(mContext, title.toString(), outPath);
                            }
                            closeSaveProgressDialog();
                            afterSavingRingtone(title,
                                    outPath,
                                    outFile,
                                    duration);
                            // Each ring action passes its own type code to
                            // DiyCompletedDialogHelper.setRingtone.
                            if(mActionType == ACTION_SET_CLOCK_RING){
                                DiyCompletedDialogHelper.setRingtone(mContext,4,outFile);
                            }else if(mActionType == ACTION_SET_MSG_RING){
                                DiyCompletedDialogHelper.setRingtone(mContext,2,outFile);
                            }else if(mActionType == ACTION_SET_PHONE_RING){
                                DiyCompletedDialogHelper.setRingtone(mContext,1,outFile);
                            }
                            // For local saves the published page gets no product object, together
                            // with the selection times and speed.
                            jumpToDIYProductPublishedActivity(null, mResId, outPath, startTime, endTime, mSpeed);
                        }
                    };
                    mHandler.post(runnable);
                }
            }
        };
        mSaveSoundFileThread.start();
    }

    /**
     * Shows a toast on the main thread, so the load and save threads can call it. It does nothing
     * if the context or handler is missing.
     */
    private void showToast(final String toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, this, changeQuickRedirect, false, 16389, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toast}, this, changeQuickRedirect, false, 16389, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if(null == mContext || null == mHandler){
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16306, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16306, new Class[0], Void.TYPE);
                    return;
                }
                AppUtils.showToast(mContext, toast);
            }
        });
    }

    /**
     * Like showToast, but also finishes the activity after the toast; used when the song cannot be
     * loaded.
     */
    private void showToastAndExit(final String toast) {
        if (PatchProxy.isSupport(new Object[]{toast}, this, changeQuickRedirect, false, 16390, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toast}, this, changeQuickRedirect, false, 16390, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if(null == mContext || null == mHandler){
            return;
        }
        mHandler.post(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16307, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16307, new Class[0], Void.TYPE);
                    return;
                }
                AppUtils.showToast(mContext, toast);
                finish();
            }
        });
    }

    /**
     * 提交到发布中心
     * @param title  源文件标题
     * @param outputPath 输出地址
     * @param outputFile 输出文件
     * @param mPlayEndMsec 产品时长
     * @param productTitle 产品标题
     * @param productDes 产品描述
     * @param startTime  开始时间
     * @param endTime    结束时间
     * @param speed      速度
     */
    private void publishDIYProduct(CharSequence title,final String outputPath,
                                   final File outputFile,int mPlayEndMsec,
                                   String productTitle,String productDes,
                                   double startTime,double endTime,float speed){
        if (PatchProxy.isSupport(new Object[]{title, outputPath, outputFile, new Integer(mPlayEndMsec), productTitle, productDes, new Double(startTime), new Double(endTime), new Float(speed)}, this, changeQuickRedirect, false, 16391, new Class[]{CharSequence.class, String.class, File.class, int.class, String.class, String.class, double.class, double.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, outputPath, outputFile, new Integer(mPlayEndMsec), productTitle, productDes, new Double(startTime), new Double(endTime), new Float(speed)}, this, changeQuickRedirect, false, 16391, new Class[]{CharSequence.class, String.class, File.class, int.class, String.class, String.class, double.class, double.class, float.class}, Void.TYPE);
            return;
        }
        // Uploads the encoded file with its byte count, times and speed. On success, unless the
        // user interrupted, a color-ring action first applies the product through DIYManager and
        // opens the published page only when that handler receives what 0. Other actions close the
        // progress and open it straight away. On failure the error is toasted and the progress
        // closed.
        DIYPublishManager.uploadDiyFile(mContext,mResId, outputFile, mTotalOutputByteLength, productTitle, productDes, startTime, endTime, speed, new DIYPublishManager.IUploadFileCallBack() {
            @Override
            public void onSuccess(final DiyProduct diyProduct) {
                if (PatchProxy.isSupport(new Object[]{diyProduct}, this, changeQuickRedirect, false, 16309, new Class[]{DiyProduct.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{diyProduct}, this, changeQuickRedirect, false, 16309, new Class[]{DiyProduct.class}, Void.TYPE);
                    return;
                }
                if(mIsInterrupt)
                     return;
                if(mActionType == RingdroidEditActivity.ACTION_SET_COLOR_RING){
                    DIYManager.getInstance().setDiyCustomConfig(mContext, diyProduct.diyId, diyProduct.diyType, new Handler(){
                        @Override
                        public void handleMessage(Message msg) {
                            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16308, new Class[]{Message.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16308, new Class[]{Message.class}, Void.TYPE);
                                return;
                            }
                            closeSaveProgressDialog();
                            // Any message object is shown as a toast, whether the call succeeded
                            // or not.
                            if(null!=msg.obj){
                                AppUtils.showToast(mContext, msg.obj.toString());
                            }
                            if(msg.what == 0){
                                jumpToDIYProductPublishedActivity(diyProduct, mResId, outputPath);
                                CountlyAgent.onEvent(mContext, "activity_diy_set_rbt_1_ok", "小剪刀");
                            }
                            MobclickAgent.onEvent(mContext,"activity_diy_set_rbt", "小剪刀");
                            super.handleMessage(msg);
                        }
                    });
                }else if(mActionType == ACTION_SHARE){
                    closeSaveProgressDialog();
                    jumpToDIYProductPublishedActivity(diyProduct,mResId,outputPath);
                }else{
                    closeSaveProgressDialog();
                    jumpToDIYProductPublishedActivity(diyProduct,mResId,outputPath);
                }
            }

            @Override
            public void onFail(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 16310, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 16310, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                showToast(error);
                closeSaveProgressDialog();
            }
        });
    }

    /**
     * Registers the saved clip in the media store and marks the editor as saved. The ringtone,
     * notification and alarm flags follow the action type, and IS_MUSIC is set only for the
     * upload-type actions.
     */
    private void afterSavingRingtone(CharSequence title,
                                     String outPath,
                                     File outputFile,
                                     int fileSize) {
        if (PatchProxy.isSupport(new Object[]{title, outPath, outputFile, new Integer(fileSize)}, this, changeQuickRedirect, false, 16392, new Class[]{CharSequence.class, String.class, File.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, outPath, outputFile, new Integer(fileSize)}, this, changeQuickRedirect, false, 16392, new Class[]{CharSequence.class, String.class, File.class, int.class}, Void.TYPE);
            return;
        }

        // fileSize carries the rounded selection length in seconds from saveRingtone; DURATION
        // takes milliseconds.
        long fileDuration = fileSize;
        // The size comes from the file on disk after encoding.
        long fileLength = outputFile.length();
        String artist = "" + getResources().getText(R.string.artist_name);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileLength);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DURATION, (int)fileDuration * 1000);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, mActionType == ACTION_SET_PHONE_RING);//设置来电
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, mActionType == ACTION_SET_MSG_RING);//设置通知,消息
        values.put(MediaStore.Audio.Media.IS_ALARM, mActionType == ACTION_SET_CLOCK_RING);//设置闹钟
        if(mActionType == ACTION_SAVE_AND_PUBLISH || mActionType == ACTION_SET_COLOR_RING || mActionType == ACTION_SHARE){
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);
        }else{
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        }

        // The content URI is chosen from the output path, covering both internal and external
        // storage.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);

        RingUtil.insertAudio(this, uri, values, outputFile);
        // From here on, leaving the editor skips the confirmation.
        isSave = true;
    }

    /**
     * 跳转到作品发布页
     */
    private void jumpToDIYProductPublishedActivity(DiyProduct diyProduct,int resid,String outputPath){
        if (PatchProxy.isSupport(new Object[]{diyProduct, new Integer(resid), outputPath}, this, changeQuickRedirect, false, 16393, new Class[]{DiyProduct.class, int.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diyProduct, new Integer(resid), outputPath}, this, changeQuickRedirect, false, 16393, new Class[]{DiyProduct.class, int.class, String.class}, Void.TYPE);
        } else {
            // The upload paths call this form, which passes 0 s, 0 s and speed 1 in place of the
            // selection values.
            jumpToDIYProductPublishedActivity(diyProduct, resid, outputPath, 0, 0, 1);
        }
    }

    /**
     * Opens the published page for a result, and RESULT_OK from it finishes this editor in
     * onActivityResult. The extras carry the action, whether the color-ring option is enabled
     * (network songs only), the product if there is one, the output path, title, byte count, times
     * and speed.
     */
    private void jumpToDIYProductPublishedActivity(DiyProduct diyProduct, int resid, String outputPath, double startTime, double endTime, float speed) {
        if (PatchProxy.isSupport(new Object[]{diyProduct, new Integer(resid), outputPath, new Double(startTime), new Double(endTime), new Float(speed)}, this, changeQuickRedirect, false, 16394, new Class[]{DiyProduct.class, int.class, String.class, double.class, double.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{diyProduct, new Integer(resid), outputPath, new Double(startTime), new Double(endTime), new Float(speed)}, this, changeQuickRedirect, false, 16394, new Class[]{DiyProduct.class, int.class, String.class, double.class, double.class, float.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(mContext, DIYProductPublishedActivity.class);
        intent.putExtra("action_type", mActionType);
        intent.putExtra("color_ring_enable", mIsNetworkFile);
        if(null!=diyProduct){
            intent.putExtra("diyproduct_object", diyProduct);
        }
        intent.putExtra("resid", resid);
        intent.putExtra("output_path",outputPath);
        intent.putExtra("product_title",mTitle);
        intent.putExtra("total_byte_length", mTotalOutputByteLength);
        intent.putExtra("start_time",startTime);
        intent.putExtra("end_time",endTime);
        intent.putExtra("speed",speed);
        startActivityForResult(intent, REQUEST_CODE_JUMP_TO_PUBLISHED);
    }

    /**
     * Pauses preview and shows the save-options dialog. The dialog is created once and reused, and
     * one that is already showing is left alone. The color-ring option is offered only for network
     * songs.
     */
    private void onSave() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16395, new Class[0], Void.TYPE);
            return;
        }
        if(mIsPlaying){
            handlePause();
        }
        if(null == mProductSaveDialog || !mProductSaveDialog.isShowing()){
            if(null == mProductSaveDialog){
                mProductSaveDialog = new DIYProductSaveDialog(mContext);
                mProductSaveDialog.setProductSaveCallBack(mProductSaveCallBack);
            }
            mProductSaveDialog.setColorRingEnable(mIsNetworkFile);
            mProductSaveDialog.show();
        }
    }

    /**
     * Handlers for the save-options dialog. Share, save-and-publish and color ring require login
     * through FunctionUtil and respect the DIYPublishManager wait before the publish dialog opens.
     * Phone, message and alarm rings check the stored login and the write-settings permission,
     * then save at once with no product title or description.
     */
    private DIYProductSaveDialog.IDIYProductSaveCallBack mProductSaveCallBack = new DIYProductSaveDialog.IDIYProductSaveCallBack() {
        @Override
        public void actionShare() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16327, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16327, new Class[0], Void.TYPE);
                return;
            }
            // EventHelper.isRubbish guards this action under its own key, and a true result drops
            // the tap.
            if (EventHelper.isRubbish(mContext, "diy_product_share", 500))
                return;
            
            if (mContext instanceof Activity) {
                CountlyAgent.onEvent(mContext, "activity_diy_cut_share", comeFrom);
                new FunctionUtil().callLogin((Activity)mContext, new FunctionUtil.CallBack() {

                    @Override
                    public void success() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16323, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16323, new Class[0], Void.TYPE);
                            return;
                        }
                        if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                            mProductSaveDialog.dismiss();
                        }
                        // A recent publish blocks another one, and the toast shows the seconds
                        // still to wait.
                        if(!DIYPublishManager.canPublish()){
                            AppUtils.showToast(mContext, "为避免重复提交，请" + DIYPublishManager.getRestWatiTime() + "秒后再保存");
                        }else {
                            mActionType = ACTION_SHARE;
                            showPublishDIYProductDialog();
                        }
                    }

                });
            }
        }

        @Override
        public void actionSetPhoneRing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16328, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16328, new Class[0], Void.TYPE);
                return;
            }
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
            // A missing or non-positive account id counts as not logged in and opens the login
            // page.
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId<=0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录。");
                Settings.jumpLogin(mContext);
            } else {
                // Setting a system ring needs permission to write settings. Without it a
                // permission prompt is shown and nothing is saved.
                if(!PermissionUtil.canWriteSettings(mContext)){
                    DialogManager.showSetPhoneRingPermissionAlterDialog(mContext);
                    return;
                }
                if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                    mProductSaveDialog.dismiss();
                }
                mActionType = ACTION_SET_PHONE_RING;
                // Saves under the current title, and the null product fields make this a
                // local-only save.
                saveRingtone(mTitle,null,null);
                CountlyAgent.onEvent(mContext, "activity_diy_cut_call", comeFrom);
            }
        }

        @Override
        public void actionSetMsgRing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16329, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16329, new Class[0], Void.TYPE);
                return;
            }
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId<=0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录。");
                Settings.jumpLogin(mContext);
            } else {
                if(!PermissionUtil.canWriteSettings(mContext)){
                    DialogManager.showSetPhoneRingPermissionAlterDialog(mContext);
                    return;
                }
                if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                    mProductSaveDialog.dismiss();
                }
                mActionType = ACTION_SET_MSG_RING;
                saveRingtone(mTitle,null,null);
                CountlyAgent.onEvent(mContext, "activity_diy_cut_notify", comeFrom);
            }
        }

        // Color ring: after login and the publish-wait check, asks DIYManager whether the service
        // is open before showing the publish dialog.
        @Override
        public void actionSetColorRing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16330, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16330, new Class[0], Void.TYPE);
                return;
            }
            if (EventHelper.isRubbish(mContext, "diy_product_set_color_ring", 500))
                return;
            
            if (mContext instanceof Activity) {
                new FunctionUtil().callLogin((Activity)mContext, new FunctionUtil.CallBack() {

                    @Override
                    public void success() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16325, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16325, new Class[0], Void.TYPE);
                            return;
                        }
                        if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                            mProductSaveDialog.dismiss();
                        }
                        if(!DIYPublishManager.canPublish()){
                            AppUtils.showToast(mContext, "为避免重复提交，请" + DIYPublishManager.getRestWatiTime() + "秒后再保存");
                        }else {
                            CountlyAgent.onEvent(mContext, "activity_diy_cut_rbt", comeFrom);
                            mActionType = ACTION_SET_COLOR_RING;
                            //先查询是否开通彩铃
                            final String dialogFlag = DialogManager.showProgressDialog(mContext, "请稍候", null);
                            // Results arrive in msg.what: 0 carries a CmdCrDiyIsOpen status, and 1
                            // or 2 carry a message string to toast.
                            DIYManager.getInstance().DiyOpenCheck(mContext, new Handler(){
                                @Override
                                public void handleMessage(Message msg) {
                                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16324, new Class[]{Message.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16324, new Class[]{Message.class}, Void.TYPE);
                                        return;
                                    }
                                    super.handleMessage(msg);
                                    DialogManager.closeDialog(dialogFlag);
                                    if (msg.what == 0) {
                                        if (msg.obj instanceof CmdCrDiyIsOpen) {
                                            CmdCrDiyIsOpen cmdCrDiyIsOpen = (CmdCrDiyIsOpen) msg.obj;
                                            // Both crOpen and crDiyOpen must be 1 to go on to the
                                            // publish dialog. crOpen 0 and every other state show
                                            // the description dialog, with the fourth argument
                                            // true or false respectively.
                                            if (cmdCrDiyIsOpen.response.crOpen == 1 && cmdCrDiyIsOpen.response.crDiyOpen == 1) {
                                                showPublishDIYProductDialog();
                                            } else if (cmdCrDiyIsOpen.response.crOpen == 0) {
                                                CrDIYCutManager.showDIYDescDialog(mContext, mResId + "", "小剪刀", true, "取消");
                                            } else {
                                                CrDIYCutManager.showDIYDescDialog(mContext, mResId + "", "小剪刀", false, "取消");
                                            }
                                        }
                                    } else if (msg.what == 1) {
                                        if (msg.obj instanceof String) {
                                            AppUtils.showToast(mContext,(String)msg.obj);
                                        }
                                    } else if (msg.what == 2) {
                                        if (msg.obj instanceof String) {
                                            AppUtils.showToast(mContext,(String)msg.obj);
                                        }
                                    }
                                }
                            });
                        }
                    }

                });
            }

        }

        // Alarm ring: the same login and permission checks as the phone ring, then a local save.
        @Override
        public void actionSetClockRing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16331, new Class[0], Void.TYPE);
                return;
            }
            UserInfo userInfo = UserInfoManager.getInstance().getUserInfo(mContext);
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId<=0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录。");
                Settings.jumpLogin(mContext);
            } else {
                if(!PermissionUtil.canWriteSettings(mContext)){
                    DialogManager.showSetPhoneRingPermissionAlterDialog(mContext);
                    return;
                }
                if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                    mProductSaveDialog.dismiss();
                }
                mActionType = ACTION_SET_CLOCK_RING;
                saveRingtone(mTitle,null,null);
                CountlyAgent.onEvent(mContext, "activity_diy_cut_alarm",comeFrom);
            }
        }

        // Save and publish: login, the publish-wait check, then the publish dialog for a title and
        // description.
        @Override
        public void actionSaveAndPublish() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16332, new Class[0], Void.TYPE);
                return;
            }
            if (EventHelper.isRubbish(mContext, "diy_product_save_and_publish", 500))
                return;
            
            if (mContext instanceof Activity) {
                new FunctionUtil().callLogin((Activity)mContext, new FunctionUtil.CallBack() {

                    @Override
                    public void success() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16326, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16326, new Class[0], Void.TYPE);
                            return;
                        }
                        if(null != mProductSaveDialog && mProductSaveDialog.isShowing()) {
                            mProductSaveDialog.dismiss();
                        }
                        if(!DIYPublishManager.canPublish()){
                            AppUtils.showToast(mContext, "为避免重复提交，请" + DIYPublishManager.getRestWatiTime() + "秒后再保存");
                        }else{
                            mActionType = ACTION_SAVE_AND_PUBLISH;
                            showPublishDIYProductDialog();
                        }
                    }

                });
                // This analytics event is sent when the login flow starts, not when it succeeds.
                CountlyAgent.onEvent(mContext, "activity_diy_cut_save", comeFrom);
            }
        }
    };

    /**
     * 提交时等待框关闭
     */
    private void closeSaveProgressDialog(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16400, new Class[0], Void.TYPE);
            return;
        }
        // Dismisses the save dialog and sets it to null. The encoder callback and the upload steps
        // check for null, so a second call does nothing.
        if(null != mSaveProgressDialog){
            mSaveProgressDialog.dismiss();
            mSaveProgressDialog = null;
        }
    }

    /**
     * Captures a stack trace as text for the log.
     */
    private String getStackTrace(Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 16396, new Class[]{Exception.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 16396, new Class[]{Exception.class}, String.class);
        }
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        final PrintWriter pw = new PrintWriter(stream, true);
        e.printStackTrace(pw);
        return stream.toString();
    }

    /**
     * Logs the message as an error with its stack trace, or as a success when no exception is
     * given, then shows it in a dialog with a single OK button.
     */
    private void showFinalAlert(final Exception e, final String message) {
        if (PatchProxy.isSupport(new Object[]{e, message}, this, changeQuickRedirect, false, 16385, new Class[]{Exception.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e, message}, this, changeQuickRedirect, false, 16385, new Class[]{Exception.class, String.class}, Void.TYPE);
            return;
        }
        if (e != null){
            Log.e("Ringdroid", "Error: " + message);
            Log.e("Ringdroid", getStackTrace(e));
        } else {
            Log.i("Ringdroid", "Success: " + message);
        }
        DialogManager.showAlertDialog(mContext, "提示", message, true, null, null, "确定", new DialogManager.IClickListener() {
            @Override
            public boolean click(Dialog dialog, View view) {
                return true;
            }
        });
    }

    /**
     * loadFromFile uses this to fill mExtension.
     */
    private String getExtensionFromFilename(String filename) {
        if (PatchProxy.isSupport(new Object[]{filename}, this, changeQuickRedirect, false, 16397, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filename}, this, changeQuickRedirect, false, 16397, new Class[]{String.class}, String.class);
        }
        // The result includes the dot, so "a/b/song.mp3" gives ".mp3". A name without '.' gives
        // an empty string.
        int dot = filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot,
                filename.length());
    }

    /**
     * Debug log with a fixed tag and prefix.
     */
    private void printLog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16398, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16398, new Class[]{String.class}, Void.TYPE);
        } else {
            Log.d("DIY", "DIY >>>> "  + msg);
        }
    }

    /**
     * Asks for the product title and description, prefilled with mTitle. An empty title only shows
     * a toast. Otherwise saveRingtone runs with the current mActionType, using mTitle for the file
     * name and the entered text for the product.
     */
    private void showPublishDIYProductDialog(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16399, new Class[0], Void.TYPE);
            return;
        }
        DIYPublishDialog dialog = new DIYPublishDialog(mContext);
        dialog.setProductTitleText(mTitle);
        dialog.setDIYPublishDialogCallBack(new DIYPublishDialog.IDIYPublishDialogCallBack() {
            @Override
            public void onSave(String title, String description) {
                if (PatchProxy.isSupport(new Object[]{title, description}, this, changeQuickRedirect, false, 16333, new Class[]{String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{title, description}, this, changeQuickRedirect, false, 16333, new Class[]{String.class, String.class}, Void.TYPE);
                    return;
                }
                if(TextUtils.isEmpty(title)){
                    showToast("请输入作品名");
                }else {
                    saveRingtone(mTitle, title, description);
                }
            }
        });
        dialog.show();
    }
    
}
