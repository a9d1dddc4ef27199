/*
 * Full-screen player for three kinds of content, chosen by the value AppUtils.getLastPlayer
 * returns: 12, 111 or 122, shown as 氧气听书, 喜马拉雅 and 收音机. That value also picks the click key, the
 * favourite request and where the program button leads. onCreate builds views, then listeners,
 * then the main-thread Handler, then data, because each step uses what the one before it made.
 * MusicPlayManager callbacks and a self-rescheduling refresh post Handler messages that update the
 * title, the play/pause icon and the seek bar, while a ViewPager of cover pages follows the
 * current play-list index. Favourite clicks are accepted only after setFavBtnState has learned the
 * current state from the server; a successful change flips the button and posts
 * O2XimalayaFmFavEvent.
 */
package com.telmerex.imusic.o2ting;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.fm.DisableTouchViewPager;
import com.telmerex.imusic.controller.login.LoginActivity;
import com.telmerex.imusic.controller.zeroflowpackage.UpdataFreeDateTagEvent;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.SystemBarHelper;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.scalableimageview.ScalableType;
import com.telmerex.imusic.view.scalableimageview.SquareScalableImageView;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.radio.Ctrl_RadioProgramActivity;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayer;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdAddShowFav;
import com.telmerex.net.imusic.CmdJudgeShowFav;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;
import com.komi.slider.ISlider;
import com.komi.slider.SliderConfig;
import com.komi.slider.SliderUtils;
import com.komi.slider.position.SliderPosition;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class O2XimalayaFmPlayerActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read by every PatchProxy.isSupport call in this class; when that call reports support, the
     * method hands its arguments to PatchProxy.accessDispatch and skips its own body. Every method
     * below starts with this same guard, each with its own number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backBtn;
    private ImageView programBtn;
    private ImageView timeBtn;
    private ImageView previousBtn;
    private ImageView playAndPauseBtn;
    private ImageView nextBtn;
    private ImageView favBtn;
    private TextView songnameTv;
    private TextView singerTv;
    private DisableTouchViewPager mViewPager;
    private DisableTouchPageAdapter mAdapter;
    /**
     * Stays null until initData installs it into the pager by reflection; stays null if that
     * reflection fails.
     */
    private FixedSpeedScroller mScroller = null;
    /**
     * Index of the pager page that shows the current play-list item. onPageSelected, initData and
     * updateSingerPicRunable write it, and updateSingerImg reads it to choose which page receives
     * the cover image.
     */
    private int currentSelectedItem = 0;
    private LinearLayout seekBarLayout;
    private RelativeLayout fmPlayerParent;

    private MusicPlayManager musicPlayManager;
    private SeekBar seekBar;
    private TextView currentPositionTv;
    private TextView durationTv;
    /**
     * False while setFavBtnState's request is outstanding or has failed to build. favShow silently
     * ignores clicks until a response or a network error sets it back to true.
     */
    private boolean isLoadFav = false;
    private RelativeLayout freeDataRel;

    /**
     * Message codes handled by mHandler. UPDATE_UI drives the repeating progress refresh,
     * UPDATE_MUSIC_INFO redraws track details and UPDATE_PLAY_STATE swaps the play/pause icon.
     */
    private static final int UPDATE_UI = 1;
    public static final int UPDATE_MUSIC_INFO = 2;
    public static final int UPDATE_PLAY_STATE = 3;
    /**
     * Refresh interval in milliseconds used while audio is actually playing; otherwise doUpdateUI
     * waits 2000 ms.
     */
    private static final int UPDATE_UI_TIME = 500;

    /**
     * Copy of the last-player value, set only in initData. It stays 0 for any other value, and
     * then onClick skips the click-key checks and favShow sends no request.
     */
    private int type;

    private MusicPlayManager.PlayModelChangeListener musicChangeListener;
    private MusicPlayManager.PlayStatusChangeListener playStatusChangeListener;
    private Handler mHandler;
    private ISlider iSlider;
    private Context mContext;
    private SliderConfig mConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11003, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11003, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // The slider is attached inside a try that also catches OutOfMemoryError, so a failure
        // only prints a trace and leaves iSlider null; onBackPressed checks for that null.
        setContentView(R.layout.fm_player_activity);
        mContext= O2XimalayaFmPlayerActivity.this;
        try {
            SystemBarHelper.tintStatusBar(this, getResources().getColor(R.color.transparent));
            // Zero primary and secondary colours, TOP position, and edge and slideEnter both
            // turned off.
            mConfig = new SliderConfig.Builder()
                    .primaryColor(0)
                    .secondaryColor(0)
                    .position(SliderPosition.TOP)
                    .edge(false)
                    .slideEnter(false)
                    .build();
            iSlider = SliderUtils.attachActivity(this, mConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // The order matters: initEvent registers listeners on views that initUI found, initData
        // registers the listeners initEvent created and posts to the Handler initHandler made, and
        // doUpdateUI, called from initData, reschedules itself through mHandler.
        initUI();
        initEvent();
        initHandler();
        initData();
        // Registered last so the free-data event handler runs only on a fully built screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11004, new Class[0], Void.TYPE);
            return;
        }
        super.onBackPressed();
        // Runs after super.onBackPressed, so the slider's exit is started on an activity that is
        // already finishing.
        if (iSlider!=null) {
			iSlider.slideExit();
		}
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {

    }

    @Override
    public boolean isUseTrasparentBackground() {
        return true;
    }

    /**
     * Looks up every view this screen uses. It must run before initEvent and initData, which would
     * otherwise dereference null fields.
     */
    private void initUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11005, new Class[0], Void.TYPE);
            return;
        }
        backBtn = (ImageView) findViewById(R.id.fm_back_btn);
        programBtn = (ImageView) findViewById(R.id.fm_program_btn);
        timeBtn = (ImageView) findViewById(R.id.fm_time_btn);
        previousBtn = (ImageView) findViewById(R.id.fm_previous_btn);
        playAndPauseBtn = (ImageView) findViewById(R.id.fm_play_pause);
        nextBtn = (ImageView) findViewById(R.id.fm_next_btn);
        favBtn = (ImageView) findViewById(R.id.fm_fav_btn);

        songnameTv = (TextView) findViewById(R.id.fm_songname_textview);
        singerTv = (TextView) findViewById(R.id.fm_singer_textview);
        mViewPager = (DisableTouchViewPager) findViewById(R.id.fm_viewpager);
        seekBarLayout = (LinearLayout) findViewById(R.id.fm_seekbar_layout);
        fmPlayerParent = (RelativeLayout) findViewById(R.id.fm_player_parent);
        // From KitKat on, the top padding equals the status bar height, so the layout starts below
        // the status bar that onCreate tinted transparent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
        	fmPlayerParent.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }
        currentPositionTv = (TextView) findViewById(R.id.fm_current_position_textView);
        durationTv = (TextView) findViewById(R.id.fm_duration_textView);
        seekBar = (SeekBar) findViewById(R.id.fm_seekbar);
        freeDataRel = (RelativeLayout) findViewById(R.id.fm_freedata_rel);

        // Sets the free-data tag once at start-up; after that, UpdataFreeDateTagEvent triggers
        // refreshes.
        updataFreeDataTag();
    }

    /**
     * Routes all seven buttons to this activity's onClick and creates the two MusicPlayManager
     * listeners. Those listeners are only registered later, in initData.
     */
    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11006, new Class[0], Void.TYPE);
            return;
        }
        // One onClick handles every button and tells them apart by view id.
        backBtn.setOnClickListener(this);
        programBtn.setOnClickListener(this);
        timeBtn.setOnClickListener(this);
        favBtn.setOnClickListener(this);
        previousBtn.setOnClickListener(this);
        playAndPauseBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        // The seek bar acts only when the user releases the thumb; see seekBarChangeListener.
        seekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        // A track change queues UPDATE_MUSIC_INFO and schedules a cover reload. The listener only
        // posts to the Handler, so the views are touched on the thread that owns mHandler.
        musicChangeListener = new MusicPlayManager.PlayModelChangeListener() {

            @Override
            public void playModelChange(final PlayModel playModel) {
                if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 10983, new Class[]{PlayModel.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 10983, new Class[]{PlayModel.class}, Void.TYPE);
                    return;
                }
                // mHandler is null after onDestroy, so a callback that arrives then is dropped
                // instead of posting.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(UPDATE_MUSIC_INFO);
                    // The pending image runnable is removed before it is posted again, so a burst
                    // of track changes leaves only one reload queued.
                    mHandler.removeCallbacks(updateSingerPicRunable);
                    mHandler.post(updateSingerPicRunable);
                }
            }

        };

        playStatusChangeListener = new MusicPlayManager.PlayStatusChangeListener() {

            @Override
            public void playStatusChange(Status play_status) {
                if (PatchProxy.isSupport(new Object[]{play_status}, this, changeQuickRedirect, false, 10985, new Class[]{Status.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{play_status}, this, changeQuickRedirect, false, 10985, new Class[]{Status.class}, Void.TYPE);
                    return;
                }
                if (mHandler != null) {
                    // The new status travels in msg.obj, so the handler can pick the icon from the
                    // reported status without asking the player.
                    Message msg = mHandler.obtainMessage(UPDATE_PLAY_STATE, play_status);
                    msg.sendToTarget();
                }
            }
        };

    }

    /**
     * Creates the Handler only once. Because the no-argument Handler constructor binds to the
     * looper of the calling thread, and onCreate runs on the main thread, every message is handled
     * where views may be changed.
     */
    private void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11007, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11007, new Class[0], Void.TYPE);
        } else if (mHandler == null) {
            mHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 10986, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 10986, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case UPDATE_MUSIC_INFO:// 更新歌曲信息
                            updateMusicInfo();
                            break;
                        case UPDATE_PLAY_STATE:// 更新播放状态
                            // A message without a Status object, or with an object of another
                            // type, falls back to asking the player whether it is playing.
                            Object obj = msg.obj;
                            if (obj != null && obj instanceof Status) {
                                updatePlayState((Status) obj);
                            } else {
                                updatePlayState();
                            }
                            break;
                        case UPDATE_UI:
                            doUpdateUI();
                            break;

                        default:
                            break;
                    }
                }

                ;
            };
        }
    }

    /**
     * Registers the player listeners, sets up the cover pager and its slow scroller, then, only
     * for last-player values 12, 111 and 122, fills the labels, queries the favourite state,
     * aligns the pager and starts the refresh loop. Any exception is printed and the rest of the
     * setup is skipped.
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11008, new Class[0], Void.TYPE);
            return;
        }
        try {
            musicPlayManager = MusicPlayManager.getInstance(mContext);
            // Both listeners go onto the shared MusicPlayManager instance, so onDestroy must
            // remove them.
            musicPlayManager.addPlayModelChangeListener(musicChangeListener);
            musicPlayManager.addPlayStatusChangeListener(playStatusChangeListener);

            mAdapter = new DisableTouchPageAdapter(mContext);

            mViewPager.setAdapter(mAdapter);
            // Keeps up to four pages on each side of the current one alive, so nearby covers are
            // not rebuilt on every page change.
            mViewPager.setOffscreenPageLimit(4);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10987, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 10987, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else
                        currentSelectedItem = position;
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // Replaces ViewPager's private mScroller field with FixedSpeedScroller, so every page
            // change animates over 600 ms with an accelerating curve whatever duration ViewPager
            // asks for. If the field lookup fails, the trace is printed and the default scroller
            // stays in place.
            try {
                Field mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);

                mScroller = new FixedSpeedScroller(mViewPager.getContext(), new AccelerateInterpolator());
                mScroller.setmDuration(600);

                mField.set(mViewPager, mScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only these three values set up the screen; any other value skips the whole block and
            // leaves type at 0.
            int state = AppUtils.getLastPlayer(mContext);
            if (state == 12 || state == 111 || state == 122) {
                if (state == 12) {
                    type = 12;
                    singerTv.setText("氧气听书");
                    // Book and Ximalaya content always show the seek bar; radio shows it only for
                    // scheduled programmes, checked below.
                    seekBarLayout.setVisibility(View.VISIBLE);
                }
                if (state == 111) {
                    type = 111;
                    singerTv.setText("喜马拉雅");
                    seekBarLayout.setVisibility(View.VISIBLE);
                }
                if (state == 122) {
                    type = 122;
                    singerTv.setText("收音机");
                    // The radio title comes from the first source that is not null: the player's
                    // current model, then RadioManager.currRadio, then the first non-null entry of
                    // the radio play list.
                    PlayModel mPlayModel = musicPlayManager.getPlayModel();
                    if (mPlayModel == null) {
                        mPlayModel = RadioManager.currRadio;
                        if (mPlayModel == null) {
                            List<PlayModel> list = RadioManager.getInstance(mContext).getPlayRadioList();
                            if (list != null && list.size() > 0) {
                                if (list.get(0) != null) {
                                    mPlayModel = list.get(0);
                                }
                            }
                        }
                    }
                    songnameTv.setText(mPlayModel.musicName);
                    // The seek bar is only made visible here, never hidden; updateMusicInfo hides
                    // it again for non-scheduled radio.
                    if (musicPlayManager.getPlayModel() != null && musicPlayManager.getPlayModel().isSchedule()) {
                        seekBarLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Starts the asynchronous favourite-state query; until it answers, isLoadFav stays
                // false and favourite clicks are ignored.
                setFavBtnState();
                if (musicPlayManager != null) {
                    List<PlayModel> playList = musicPlayManager.getPlayList();
                    PlayModel tmp_playModel = musicPlayManager.getPlayModel();
                    if (tmp_playModel != null && songnameTv != null) {
                        // Overwrites the title set above with the player's current model whenever
                        // there is one.
                        songnameTv.setText(tmp_playModel.musicName);
                    }
                    if (playList != null && playList.size() > 0) {
                        // Finds the current model's index by equals. For a list [A, B, C] with B
                        // playing, currentSelectedItem becomes 1 and the pager moves to page 1. If
                        // no entry matches, the previous index is kept.
                        for (int i = 0; i < playList.size(); i++) {
                            if (tmp_playModel.equals(playList.get(i))) {
                                currentSelectedItem = i;
                                break;
                            }
                        }
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(currentSelectedItem);
                    }
                }
                // Draws progress at once and starts the repeating UPDATE_UI loop.
                doUpdateUI();
                // The cover load waits 200 ms, giving the pager time to create the page that
                // updateSingerImg looks up.
                mHandler.postDelayed(updateSingerPicRunable, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-aligns the pager with the current track's play-list index and loads that track's first
     * picture into the matching page. Both the track-change listener and updateMusicInfo post it,
     * and any exception, such as an empty picture list, is printed and ignored.
     */
    private Runnable updateSingerPicRunable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10984, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10984, new Class[0], Void.TYPE);
                return;
            }
            try {
                if (musicPlayManager != null) {
                    PlayModel currentPlayModel = musicPlayManager.getPlayModel();

                    List<PlayModel> playList = musicPlayManager.getPlayList();
                    if (playList != null && playList.size() > 0) {
                        for (int i = 0; i < playList.size(); i++) {
                            if (currentPlayModel.equals(playList.get(i))) {
                                currentSelectedItem = i;
                                break;
                            }
                        }
                    }
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(currentSelectedItem);
                    }

                    boolean comefromXimalaya = false;
                    if (currentPlayModel != null) {
                        // Ximalaya and radio items both count as Ximalaya here, which picks the
                        // proxy rewrite in updateSingerImg.
                        comefromXimalaya = currentPlayModel.isXimalaya() || currentPlayModel.isRadio();
                    }
                    updateSingerImg(currentPlayModel.picInfos.get(0), comefromXimalaya);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Redraws track details after a change. Radio, with last-player value 122, takes its title
     * from RadioManager.currRadio and toggles the seek bar by the schedule flag; other content
     * shows the player model's name and resets the progress display. In both cases the favourite
     * state is queried again for the new item.
     */
    private void updateMusicInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11009, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11009, new Class[0], Void.TYPE);
            return;
        }
        if (musicPlayManager != null) {
            if (AppUtils.getLastPlayer(mContext) == 122) {
                if (RadioManager.currRadio != null) {
                    songnameTv.setText(RadioManager.currRadio.musicName);
                }
                if (mHandler != null) {
                    mHandler.post(updateSingerPicRunable);
                }

                // Scheduled radio programmes get a seek bar; other radio streams hide it.
                if (musicPlayManager.getPlayModel() != null && musicPlayManager.getPlayModel().isSchedule()) {
                    seekBarLayout.setVisibility(View.VISIBLE);
                } else {
                    seekBarLayout.setVisibility(View.GONE);
                }
            } else {
                PlayModel playModel = musicPlayManager.getPlayModel();
                if (playModel != null) {
                    if (songnameTv != null) {
                        songnameTv.setText(playModel.musicName);
                    }
                    if (seekBar != null && currentPositionTv != null && durationTv != null) {
                        // Progress, buffer and both time labels drop to zero so the previous
                        // track's values are not shown; the next doUpdateUI run fills in real
                        // values.
                        seekBar.setProgress(0);
                        seekBar.setSecondaryProgress(0);
                        String currentPositionStr = MusicPlayer.musicTimeFormat(0);
                        String durationStr = MusicPlayer.musicTimeFormat(0);
                        currentPositionTv.setText(currentPositionStr);
                        durationTv.setText(durationStr);
                    }
                }
            }
            setFavBtnState();
        }
    }

    /**
     * Refreshes only the two time labels straight after a seek, without waiting for the next
     * UPDATE_UI tick.
     */
    private void updateMusicTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11010, new Class[0], Void.TYPE);
            return;
        }
        if (musicPlayManager != null) {
            int currentPosition = musicPlayManager.getCurrentPostion();
            int duration = musicPlayManager.getDuration();
            String currentPositionStr = MusicPlayer.musicTimeFormat(currentPosition);
            // A position above 60000000 together with a zero duration is shown as 00:00 instead of
            // the formatted position.
            if (currentPosition > 60000000 && duration == 0) {
                currentPositionStr = "00:00";
            }
            String durationStr = MusicPlayer.musicTimeFormat(duration);
            if (currentPositionTv != null) {
                currentPositionTv.setText(currentPositionStr);
            }
            if (durationTv != null) {
                durationTv.setText(durationStr);
            }
        }
    }

    /**
     * One tick of the progress loop. It reads position, duration and buffer percentage from the
     * player, draws labels and seek bar, syncs the icon, and queues the next UPDATE_UI. When
     * musicPlayManager is null, as after onDestroy, nothing is queued and the loop ends.
     */
    private void doUpdateUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11011, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11011, new Class[0], Void.TYPE);
            return;
        }
        if (musicPlayManager != null) {
            // Progress is drawn only in started or paused states; other states just wait 2000 ms
            // and check again.
            if (musicPlayManager.getPlayStatus() == Status.started || musicPlayManager.getPlayStatus() == Status.paused) {
                int currentPosition = musicPlayManager.getCurrentPostion();
                int duration = musicPlayManager.getDuration();
                int buffer = musicPlayManager.getBuffer();
                // The buffer is a percentage turned into milliseconds: 50 percent of a 200000 ms
                // track gives 100000.
                int buffer_progress = buffer * duration / 100;
                // A position past the end or negative is shown as the full duration: 185000
                // against a 180000 duration draws 180000.
                if (currentPosition > duration || currentPosition < 0) {
                    currentPosition = duration;
                }
                String currentPositionStr = MusicPlayer.musicTimeFormat(currentPosition);
                String durationStr = MusicPlayer.musicTimeFormat(duration);
                if (currentPositionTv != null) {
                    currentPositionTv.setText(currentPositionStr);
                }
                if (durationTv != null) {
                    durationTv.setText(durationStr);
                }
                if (seekBar != null) {
                    // The seek bar's maximum is the duration, so its progress values are
                    // milliseconds and can go straight to seekTo.
                    seekBar.setMax(duration);
                    seekBar.setProgress(currentPosition);
                    seekBar.setSecondaryProgress(buffer_progress);
                }
                updatePlayState();
                // Refreshes every 500 ms while playing and every 2000 ms when paused.
                if (musicPlayManager.isPlaying()) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_UI, UPDATE_UI_TIME);
                } else {
                    mHandler.sendEmptyMessageDelayed(UPDATE_UI, 2000);
                }
            } else {
                mHandler.sendEmptyMessageDelayed(UPDATE_UI, 2000);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11012, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11012, new Class[]{View.class}, Void.TYPE);
            return;
        }
        try {
            if (type == 12 && EventHelper.isRubbish(mContext, "o2ting_player_click", 500)) {
                return;
            }
            if (type == 111 && EventHelper.isRubbish(mContext, "ximalaya_player_click", 500)) {
                return;
            }
            if (type == 122 && EventHelper.isRubbish(mContext, "fm_player_click", 500)) {
                return;
            }

            int id = v.getId();
            if (id == R.id.fm_back_btn) {
                // The enter animation is 0, and top_to_bottom_anim plays as this screen leaves.
                finish();
                overridePendingTransition(0, R.anim.top_to_bottom_anim);
            } else if (v.getId() == R.id.fm_program_btn) {
                // Radio opens its programme activity; other types open the play-list fragment with
                // the type passed as a long, or toast 当前播放列表为空 when the list is empty or null.
                if (type == 122) {
                    Intent i = new Intent(mContext, Ctrl_RadioProgramActivity.class);
                    startActivity(i);
                } else {
                    List<PlayModel> playList = MusicPlayManager.getInstance(mContext).getPlayList();
                    if (playList != null && playList.size() > 0) {
                        O2XimalayaPlayListFragment fragment = new O2XimalayaPlayListFragment();
                        Bundle data = new Bundle();
                        data.putLong("type", type);
                        fragment.setArguments(data);
                        FullActivity.startFullActivity(mContext, fragment, false);
                    } else {
                        AppUtils.showToast(mContext, "当前播放列表为空");
                    }
                }
            } else if (v.getId() == R.id.fm_fav_btn) {
                favShow();
            } else if (id == R.id.fm_time_btn) {
                ActivityFunctionManager.showSleepTimingSet(mContext);
            } else if (id == R.id.fm_previous_btn) {
                MusicPlayManager.getInstance(mContext).playPre(false);
            } else if (id == R.id.fm_play_pause) {
                onPlayAndPauseBtnClick();
            } else if (id == R.id.fm_next_btn) {
                MusicPlayManager.getInstance(mContext).playNext(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the favourite toggle only after several gates pass in order: the onLineFav click check,
     * network connectivity, a finished favourite-state query and a logged-in user. Then it
     * dispatches by type. Type 0 passes every gate and sends nothing.
     */
    private void favShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11013, new Class[0], Void.TYPE);
            return;
        }
        if (EventHelper.isRubbish(mContext, "onLineFav")) {
            return;
        }
        if (!NetworkUtil.isNetworkConnectivity(mContext)) {
            AppUtils.showToast(mContext, "当前无网络");
            return;
        }
        // While isLoadFav is false the click does nothing and gives no feedback, so the request
        // type is never built from an unknown button state.
        if (isLoadFav) {
            UserInfo userinfo = UserInfoManager.getInstance().getUserInfo();
            // A user counts as logged in only with a non-null account id greater than 0; otherwise
            // a toast is shown and LoginActivity opens.
            if (userinfo == null || userinfo.loginAccountId == null || userinfo.loginAccountId <= 0) {
                AppUtils.showToast(mContext, "您还未登录，请先登录");
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            if (type == 12) {
                favO2ting();
            } else if (type == 111) {
                favXimalaya();
            } else if (type == 122) {
                favFm();
            }
        }
    }

    /**
     * Builds the favourite request for type 12 from the JSON kept in playModel.jsonRes. The casts
     * need listencount and itemCount stored as integers and the other keys as strings; a missing
     * key or another type throws, is printed, and no request is sent.
     */
    private void favO2ting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11014, new Class[0], Void.TYPE);
            return;
        }
        try {
            PlayModel playModel = musicPlayManager.getPlayModel();
            CmdAddShowFav cmdAddShowFav = new CmdAddShowFav();
            JSONObject json = new JSONObject(playModel.jsonRes);
            cmdAddShowFav.request.cover = (String) json.get("tagPicUrl");
            cmdAddShowFav.request.title = (String) json.get("tagName");
            cmdAddShowFav.request.desc = (String) json.get("tagNote");
            cmdAddShowFav.request.listenCount = (Integer) json.get("listencount");
            cmdAddShowFav.request.itemCount = (Integer) json.get("itemCount");
            cmdAddShowFav.request.author = (String) json.get("booksAuthor");
            cmdAddShowFav.request.player = (String) json.get("booksAnuoncer");
            cmdAddShowFav.request.showId = (String) json.get("tagId");
            // Resource type 0 matches the resType that setFavBtnState sends for type 12.
            cmdAddShowFav.request.resType = "0";
            // A selected button sends type 1 and an unselected one sends type 0; the same rule
            // applies in favXimalaya and favFm.
            if (favBtn.isSelected()) {
                cmdAddShowFav.request.type = "1";
            } else {

                cmdAddShowFav.request.type = "0";
            }
            NetworkManager.getInstance().connector(mContext, cmdAddShowFav, new QuietHandler(mContext) {

                @Override
                public void networkEnd(Object iBaseNetworkHandlerTarget) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10989, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10989, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // The button flips only when the callback object is a CmdAddShowFav, so it
                    // moves from the last known state to the opposite one.
                    if (iBaseNetworkHandlerTarget != null && iBaseNetworkHandlerTarget instanceof CmdAddShowFav) {
                        if (favBtn.isSelected()) {
                            favBtn.setSelected(false);
                        } else {
                            favBtn.setSelected(true);
                        }
                    }
                    AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作成功");
                    // Other favourite views are told through FavoriteManager and EventBus after
                    // each successful change.
                    FavoriteManager.getInstance(mContext).notifyFavoriteChangeListener();

                    EventBus.getDefault().post(new O2XimalayaFmFavEvent());
                }

                @Override
                public void networkError(Object iBaseNetworkHandlerTarget, String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10990, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10990, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作失败，请重复再试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Ximalaya album has no local metadata, so this first asks the Ximalaya SDK for one track of
     * the album, page 1 with page size 1 sorted descending, then builds the favourite request from
     * that response. onError only shows 服务器加载失败.
     */
    private void favXimalaya() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11015, new Class[0], Void.TYPE);
            return;
        }
        PlayModel playModel = musicPlayManager.getPlayModel();
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", playModel.albumId + "");
        map.put("sort", "desc");
        CommonRequest.getInstanse().setDefaultPagesize(1);
        map.put("page", "1");
        // In the iTing app the SDK HTTP configuration is set again when more than 2 * 60 * 60 *
        // 1000 = 7200000 ms have passed since NetworkManager.iTingServer_authorizetime.
        if (AppUtil.isITingApp(mContext) && System.currentTimeMillis() - NetworkManager.iTingServer_authorizetime > 2 * 60 * 60 * 1000) {
            AppUtils.setXimalayaHttpConfig(mContext);
        }
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {

            @Override
            public void onSuccess(TrackList object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10993, new Class[]{TrackList.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10993, new Class[]{TrackList.class}, Void.TYPE);
                    return;
                }
                try {
                    // The request is built only when at least one track came back; an empty result
                    // silently sends nothing.
                    if (object != null && object.getTracks() != null && object.getTracks().size() > 0 && object.getTracks().get(0) != null) {
                        CmdAddShowFav cmdAddShowFav = new CmdAddShowFav();
                        cmdAddShowFav.request.cover = object.getCoverUrlMiddle();
                        cmdAddShowFav.request.title = object.getAlbumTitle();
                        cmdAddShowFav.request.desc = object.getAlbumIntro();
                        // The listen count is the album's total track count times the first
                        // track's play count: 20 tracks with 500 plays gives 10000.
                        cmdAddShowFav.request.listenCount = object.getTotalCount() * object.getTracks().get(0).getPlayCount();
                        cmdAddShowFav.request.itemCount = object.getTotalCount();
                        cmdAddShowFav.request.author = object.getTracks().get(0).getAnnouncer().getNickname();
                        cmdAddShowFav.request.player = "无";
                        cmdAddShowFav.request.showId = object.getAlbumId() + "";
                        // Resource type 1 matches the resType setFavBtnState sends for type 111.
                        cmdAddShowFav.request.resType = "1";
                        cmdAddShowFav.request.categoryId = object.getCategoryId();
                        cmdAddShowFav.request.tagName = object.getTracks().get(0).getTrackTags();
                        if (favBtn.isSelected()) {
                            cmdAddShowFav.request.type = "1";
                        } else {

                            cmdAddShowFav.request.type = "0";
                        }
                        NetworkManager.getInstance().connector(mContext, cmdAddShowFav, new QuietHandler(mContext) {

                            @Override
                            public void networkEnd(Object iBaseNetworkHandlerTarget) {
                                if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10991, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10991, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    if (iBaseNetworkHandlerTarget != null && iBaseNetworkHandlerTarget instanceof CmdAddShowFav) {
                                        if (favBtn.isSelected()) {
                                            favBtn.setSelected(false);
                                        } else {
                                            favBtn.setSelected(true);
                                        }
                                        AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作成功");
                                        FavoriteManager.getInstance(mContext).notifyFavoriteChangeListener();

                                        EventBus.getDefault().post(new O2XimalayaFmFavEvent());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void networkError(Object iBaseNetworkHandlerTarget, String errorCode, String errorMsg) {
                                if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10992, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10992, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                    return;
                                }
                                try {
                                    AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作失败，请重复再试");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 10994, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 10994, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                try {
                    AppUtils.showToast(mContext, "服务器加载失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the radio favourite request straight from PlayModel fields, adding the stream URL,
     * with resource type 2 to match setFavBtnState's type 122 query.
     */
    private void favFm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11016, new Class[0], Void.TYPE);
            return;
        }
        try {
            PlayModel playModel = musicPlayManager.getPlayModel();
            CmdAddShowFav cmdAddShowFav = new CmdAddShowFav();
            cmdAddShowFav.request.cover = playModel.singerPic;
            cmdAddShowFav.request.title = playModel.musicName;
            cmdAddShowFav.request.desc = playModel.songerName;
            cmdAddShowFav.request.listenCount = playModel.playCount;
            cmdAddShowFav.request.showId = playModel.resID + "";
            cmdAddShowFav.request.url = playModel.musicUrl;
            cmdAddShowFav.request.resType = "2";

            if (favBtn.isSelected()) {
                cmdAddShowFav.request.type = "1";
            } else {

                cmdAddShowFav.request.type = "0";
            }
            NetworkManager.getInstance().connector(mContext, cmdAddShowFav, new QuietHandler(mContext) {

                @Override
                public void networkEnd(Object iBaseNetworkHandlerTarget) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10995, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10995, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (iBaseNetworkHandlerTarget != null && iBaseNetworkHandlerTarget instanceof CmdAddShowFav) {
                        if (favBtn.isSelected()) {
                            favBtn.setSelected(false);
                        } else {
                            favBtn.setSelected(true);
                        }
                    }
                    AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作成功");
                    FavoriteManager.getInstance(mContext).notifyFavoriteChangeListener();

                    EventBus.getDefault().post(new O2XimalayaFmFavEvent());
                }

                @Override
                public void networkError(Object iBaseNetworkHandlerTarget, String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10996, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10996, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    AppUtils.showToast(mContext, !TextUtils.isEmpty(((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo) ? ((CmdAddShowFav) iBaseNetworkHandlerTarget).response.resInfo : "操作失败，请重复再试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether the current item is a favourite and sets the button to match. The id
     * comes from jsonRes tagId for type 12, albumId for type 111 and resID for type 122. isLoadFav
     * is cleared first and set again by either callback, which opens favShow.
     */
    private void setFavBtnState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11017, new Class[0], Void.TYPE);
            return;
        }
        try {
            isLoadFav = false;
            PlayModel playModel = musicPlayManager.getPlayModel();
            CmdJudgeShowFav cmdJudgeShowFav = new CmdJudgeShowFav();
            if (type == 12) {
                JSONObject json = new JSONObject(playModel.jsonRes);
                // tagId is read as a string and parsed, so "1024" becomes 1024L. A non-numeric
                // value throws, the request is never sent, and isLoadFav stays false until the
                // next call.
                cmdJudgeShowFav.request.showId = Long.parseLong(json.getString("tagId"));
                cmdJudgeShowFav.request.resType = 0;// 0 o2ting 1 Ximalaya 2
                // Radio
            } else if (type == 111) {
                cmdJudgeShowFav.request.showId = playModel.albumId;
                cmdJudgeShowFav.request.resType = 1;// 0 o2ting 1 Ximalaya 2
                // Radio
            } else if (type == 122) {
                cmdJudgeShowFav.request.showId = playModel.resID;
                cmdJudgeShowFav.request.resType = 2;// 0 o2ting 1 Ximalaya 2
                // Radio
            }
            NetworkManager.getInstance().connector(mContext, cmdJudgeShowFav, new QuietHandler(mContext) {

                @Override
                public void networkEnd(Object iBaseNetworkHandlerTarget) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10997, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget}, this, changeQuickRedirect, false, 10997, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (iBaseNetworkHandlerTarget instanceof CmdJudgeShowFav) {
                            // Only a result of 1 marks the item as a favourite; every other value
                            // shows it as not one.
                            if (((CmdJudgeShowFav) iBaseNetworkHandlerTarget).response.result == 1) {
                                favBtn.setSelected(true);
                            } else {

                                favBtn.setSelected(false);
                            }
                            isLoadFav = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void networkError(Object iBaseNetworkHandlerTarget, String errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10998, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{iBaseNetworkHandlerTarget, errorCode, errorMsg}, this, changeQuickRedirect, false, 10998, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                        return;
                    }
                    try {

                        // On a network error the button shows not-favourite, but clicks are still
                        // enabled, so the next click sends type 0.
                        favBtn.setSelected(false);
                        isLoadFav = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the play icon, used whenever audio is not playing.
     */
    private void setPlayTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11018, new Class[0], Void.TYPE);
            return;
        }
        try {
            playAndPauseBtn.setImageResource(R.drawable.player_play_btn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the pause icon, used while audio is playing.
     */
    private void setPauseTheme() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11019, new Class[0], Void.TYPE);
            return;
        }
        try {
            playAndPauseBtn.setImageResource(R.drawable.player_pause_btn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the icon from MusicPlayManager.isPlaying, used when no Status is at hand, as in
     * doUpdateUI.
     */
    private void updatePlayState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11020, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (musicPlayManager != null && playAndPauseBtn != null) {
                if (musicPlayManager.isPlaying()) {
                    setPauseTheme();
                } else {
                    setPlayTheme();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the icon from a reported status. A null status shows play, initialized and any
     * status not listed below, such as preparing, leave the icon as it is, started shows pause,
     * and paused, stopped, end, error and idle show play.
     */
    private void updatePlayState(Status play_status) {
        if (PatchProxy.isSupport(new Object[]{play_status}, this, changeQuickRedirect, false, 11021, new Class[]{Status.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{play_status}, this, changeQuickRedirect, false, 11021, new Class[]{Status.class}, Void.TYPE);
            return;
        }
        if (play_status == null) {
            setPlayTheme();
        } else if (play_status == Status.initialized) {
        } else if (play_status == Status.started) {// 播放中
            setPauseTheme();
        } else if (play_status == Status.paused || play_status == Status.stopped || play_status == Status.end || play_status == Status.error || play_status == Status.idle) {// 暂停、停止、结束、出错、空闲
            setPlayTheme();
        }
    }

    /**
     * Turns a picture reference into a loadable path and loads it into the pager page at
     * currentSelectedItem. An empty or null string loads nothing.
     */
    private void updateSingerImg(String img, boolean comefromXimalaya) {// 更新图片
        if (PatchProxy.isSupport(new Object[]{img, new Byte(comefromXimalaya
                ? (byte) 1
                : (byte) 0)}, this, changeQuickRedirect, false, 11022, new Class[]{
                String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{img, new Byte(comefromXimalaya
                    ? (byte) 1
                    : (byte) 0)}, this, changeQuickRedirect, false, 11022, new Class[]{
                    String.class, boolean.class}, Void.TYPE);
            return;
        }
        try {
            if (!TextUtils.isEmpty(img)) {
                String tmpPath = img;
                if (!img.startsWith("http:") && !img.startsWith("https:")) {
                    tmpPath = "file://" + img;
                } else {
                    // Web URLs from Ximalaya or radio are rewritten by setUrlDomainProxy; other
                    // URLs get the string from addUrlDomainProxySid appended.
                    if (comefromXimalaya) {
                        tmpPath = AppUtils.setUrlDomainProxy(img);
                    } else {
                        String proxy = AppUtils.addUrlDomainProxySid(img);
                        tmpPath = img + proxy;
                    }
                }
                if (mViewPager != null) {
                    // The page is found through the position registered in instantiateItem; a page
                    // not created yet yields no view to load into.
                    SquareScalableImageView view = (SquareScalableImageView) mViewPager.findViewFromObject(currentSelectedItem);
                    ImageLoaderUtils.load(this, view, tmpPath);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles playback from the current status: started pauses, paused resumes, preparing does
     * nothing, and any other status starts the current model or warns 请选择歌曲 when there is none.
     */
    private void onPlayAndPauseBtnClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11023, new Class[0], Void.TYPE);
            return;
        }
        if (musicPlayManager != null) {
            Status play_status = musicPlayManager.getPlayStatus();
            if (play_status == Status.started) {// 播放中
                musicPlayManager.pause();
                // During a call the icon is left alone; the status listener updates it if playback
                // really changes.
                if (!AppUtils.isCalling(this)) {
                    setPlayTheme();
                }
            } else if (play_status == Status.paused) {// 暂停
                musicPlayManager.rePlay();
                if (!AppUtils.isCalling(this)) {
                    setPauseTheme();
                }
            } else if (play_status == Status.preparing) {// 准备

            } else {
                PlayModel playModel = musicPlayManager.getPlayModel();
                if (playModel == null) {
                    AppUtils.showToastWarn(mContext, "请选择歌曲");
                    return;
                }
                musicPlayManager.play(playModel);
            }
        }
    }

    /**
     * Detaches from shared services. The listeners are removed before musicPlayManager is nulled,
     * because removing them needs the manager.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11024, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (mHandler != null) {
            // With mHandler null, listener callbacks still in flight drop their messages instead
            // of posting.
            mHandler = null;
        }
        if (musicChangeListener != null) {
            musicPlayManager.removePlayModelChangeListener(musicChangeListener);
        }
        if (playStatusChangeListener != null) {
            musicPlayManager.removePlayStatusChangeListener(playStatusChangeListener);
        }
        if (musicPlayManager != null) {
            // A queued UPDATE_UI tick that runs after this finds musicPlayManager null and does
            // not reschedule, which ends the refresh loop.
            musicPlayManager = null;
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * A Scroller whose two startScroll overloads both ignore the requested duration and use
     * mDuration, 1000 ms by default and set to 600 by initData. Once installed in the pager, every
     * page animation takes that fixed time.
     */
    public class FixedSpeedScroller extends Scroller {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mDuration = 1000;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public FixedSpeedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 11001, new Class[]{Integer.TYPE,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy), new Integer(duration)}, this, changeQuickRedirect, false, 11001, new Class[]{
                        Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);

                return;
            }
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 11002, new Class[]{Integer.TYPE,
                    Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(startX), new Integer(startY), new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 11002, new Class[]{Integer.TYPE, Integer.TYPE,
                        Integer.TYPE, Integer.TYPE}, Void.TYPE);

                return;
            }
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        public void setmDuration(int time) {
            mDuration = time;
        }

        public int getmDuration() {
            return mDuration;
        }
    }

    /**
     * Seeks only when the user releases the thumb, and only into audio that is already buffered.
     */
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (PatchProxy.isSupport(new Object[]{seekBar}, this, changeQuickRedirect, false, 10988, new Class[]{SeekBar.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar}, this, changeQuickRedirect, false, 10988, new Class[]{SeekBar.class}, Void.TYPE);
                return;
            }
            try {
                int progress = seekBar.getProgress();
                if (musicPlayManager != null) {
                    if (musicPlayManager.getPlayModel() != null) {
                        // The buffered limit in milliseconds: 40 percent of 300000 ms is 120000,
                        // so releasing at 100000 seeks and releasing at 150000 does nothing,
                        // leaving the thumb where it was dropped.
                        int max = musicPlayManager.getBuffer() * musicPlayManager.getDuration() / 100;
                        if (max >= progress) {
                            // On the device model matched through Build.MODEL, seeking is skipped
                            // until the buffer reaches 100 percent.
                            if (Build.MODEL.equalsIgnoreCase("Coolpad 9970") && musicPlayManager.getBuffer() < 100) {
                                return;
                            }
                            musicPlayManager.seekTo(progress);
                            updateMusicTime();
                        }
                    } else {
                        // With no current model the thumb snaps back to 0.
                        seekBar.setProgress(0);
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
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }
    };

    /**
     * Supplies the pager's cover pages. Each page is a square image view showing the default
     * singer picture, registered with the pager under its position so updateSingerImg can find it
     * later.
     */
    public class DisableTouchPageAdapter extends PagerAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public DisableTouchPageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // The page count is fixed at 400 whatever the play-list length, so a play-list index
            // of 400 or more is clamped by ViewPager to page 399.
            return 400;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page be destroyed and created again whenever the data set
            // is reported as changed.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 10999, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 10999, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                return;
            }
            if (object instanceof View) {
                View view = (View) object;
                container.removeView(view);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 11000, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 11000, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
            }
            SquareScalableImageView view = null;
            try {
                view = new SquareScalableImageView(context);
                view.setScalableType(ScalableType.FIT_CENTER);
                view.setImageResource(R.drawable.player_default_singer);
                // 128 dp of padding on each side and 100 dp at the bottom keep the square cover
                // centred above the controls.
                view.setPadding(ViewUtil.dip2px(context, 128), 0, ViewUtil.dip2px(context, 128), ViewUtil.dip2px(context, 100));
                try {
                    // If adding with centring layout params throws, the view is added again with
                    // default params so the page still exists.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.addView(view, params);
                } catch (Exception e) {
                    container.addView(view);
                    e.printStackTrace();
                }
                mViewPager.setObjectForPosition(view, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null if the view could not be created; isViewFromObject then never matches a
            // view for that page.
            return view;
        }

    }

    /**
     * Shows the free-data tag only in the iTing app, for a logged-in user, when config iting4G
     * equals 1 and Wi-Fi is not connected; otherwise it hides the tag. Outside the iTing app, or
     * before the view is found, visibility is left untouched.
     */
    private void updataFreeDataTag(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11025, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11025, new Class[0], Void.TYPE);
            return;
        }
		try {
			if(AppUtil.isITingApp(mContext)&&freeDataRel!=null){
				UserInfo userinfo=UserInfoManager.getInstance().getUserInfo();
				if(userinfo!=null&&userinfo.loginAccountId!=null&&userinfo.loginAccountId>0){
					if(NetConfig.getIntConfig("iting4G", 0)==1&&!NetworkUtil.isWifiConnectivity(mContext)){
						freeDataRel.setVisibility(View.VISIBLE);
					}else{
						freeDataRel.setVisibility(View.GONE);
					}
				}else{
					freeDataRel.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdataFreeDateTagEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11026, new Class[]{UpdataFreeDateTagEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11026, new Class[]{UpdataFreeDateTagEvent.class}, Void.TYPE);
            return;
        }
        if (event != null) {
            updataFreeDataTag();
        }
    }

}
