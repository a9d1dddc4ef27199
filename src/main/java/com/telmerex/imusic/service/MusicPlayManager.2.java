package com.telmerex.imusic.service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.util.HeadsetUtil;
import com.telmerex.imusic.controller.privatefm.PrivateFmManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.Umeng;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdResPlayNotify;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
	/**
	 * The lyric offset applies to the current model only. setPlayModel resets it to 0.
	 */
	private int counterH = 0;//当前歌曲的歌词偏移量
    public int playOperateSource = 4;//歌曲操作来源
    /** 保存随机状态变量 **/
    private boolean flagL = false;

    private boolean flagN = false;
    /** 是否已尝试播放下一首 **/
    private boolean flagO = false;
    public boolean isPlayAdvertiseRing = false;
    PlayNextChangeListener playNextChangeListener;
	private int counterQ = 0;
	private Handler messageHandler;

	private static MusicPlayManager instance;

	private MusicPlayManager(Context context) {
		// A new instance always has a null context, so this block always runs once per singleton.
		// Context is assigned first because the registrations below read this.context.
		if (this.context == null) {
			// The application context is kept because the singleton outlives any Activity that
			// happens to call getInstance first.
			Context mContextApplication = context.getApplicationContext();
			if (mContextApplication != null) {
				this.context = mContextApplication;
			}else {
				this.context = context;
			}
			// 监听耳机插入插出状态
			HeadsetUtil.registHeadsetStateListener(this.context, headsetStateListener);
			registHeadsetMediaButtonClickListener();
			this.context.getContentResolver().registerContentObserver(
					DefaultDAO.getContentPresolverUri(this.context, PlayModel.class), true, playListObserver);
			// If reading the saved playlist id or type throws, both keep their default of 0.
			try {
				playListResId = SharedPreferencesUtil.getLongConfig(this.context, "imusic", "current_playlist_resid", 0L);
				counterQ = SharedPreferencesUtil.getIntConfig(this.context, "imusic", "current_playlist_type", 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface SongerImageChangeListener {
		void songerImageChange();
	}
	public interface PlayStatusChangeListener {
		void playStatusChange(Status status);
	}
	public interface PlayModeChangeListener {
		void playModeChange();
	}

	public interface PlayModelChangeListener {
		void playModelChange(PlayModel currentAudio);
	}

	/**当前在播放的歌曲*/
	private PlayModel currentModel;
	boolean pendingPlay;
	/**当前播放列表的id*/
	private long playListResId = 0L;

	private List<WeakReference<PlayModelChangeListener>> playModelChangeListeners = new ArrayList<WeakReference<PlayModelChangeListener>>();
	private List<WeakReference<PlayModeChangeListener>> playModeChangeListeners = new ArrayList<WeakReference<PlayModeChangeListener>>();
	private List<WeakReference<PlayStatusChangeListener>> playStatusChangeListeners = new ArrayList<WeakReference<PlayStatusChangeListener>>();
	private List<WeakReference<SongerImageChangeListener>> songerImageChangeListeners = new ArrayList<WeakReference<SongerImageChangeListener>>();

	private void notifyPlayModelChange(PlayModel currentAudio){
		// When a redirect is installed in changeQuickRedirect, PatchProxy runs instead and the
		// body below is skipped. The same guard, each with its own number, opens most methods in
		// this class and its inner classes.
		if (PatchProxy.isSupport(new Object[]{currentAudio}, this, changeQuickRedirect, false, 11602, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{currentAudio}, this, changeQuickRedirect, false, 11602, new Class[]{PlayModel.class}, Void.TYPE);
			return;
		}
		// Listeners are called while this lock is held and the list is being iterated. A callback
		// must not add to or remove from this same list, or the iteration fails.
		synchronized (playModelChangeListeners) {
			// Weak references keep registration from holding a listener alive. Collected entries
			// are gathered here and pruned only after the loop, never during it.
			List<WeakReference<PlayModelChangeListener>> invalid = new ArrayList<>();
			for (WeakReference<PlayModelChangeListener> ref : playModelChangeListeners) {
				PlayModelChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playModelChange(currentAudio);
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playModelChangeListeners.removeAll(invalid);
			}
		}

	}

	private void notifyPlayModeChange(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11603, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11603, new Class[0], Void.TYPE);
			return;
		}
		synchronized (playModeChangeListeners) {
			List<WeakReference<PlayModeChangeListener>> invalid = new ArrayList<WeakReference<PlayModeChangeListener>>();
			for (WeakReference<PlayModeChangeListener> ref : playModeChangeListeners) {
				PlayModeChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playModeChange();
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playModeChangeListeners.removeAll(invalid);
			}
		}

	}

	private void notifyPlayStatusChange(Status status){
		if (PatchProxy.isSupport(new Object[]{status}, this, changeQuickRedirect, false, 11604, new Class[]{Status.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{status}, this, changeQuickRedirect, false, 11604, new Class[]{Status.class}, Void.TYPE);
			return;
		}
		synchronized (playStatusChangeListeners) {
			List<WeakReference<PlayStatusChangeListener>> invalid = new ArrayList<WeakReference<PlayStatusChangeListener>>();
			for (WeakReference<PlayStatusChangeListener> ref : playStatusChangeListeners) {
				PlayStatusChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.playStatusChange(status);
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				playStatusChangeListeners.removeAll(invalid);
			}
		}

	}

	private void notifySongerImageChange(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11605, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11605, new Class[0], Void.TYPE);
			return;
		}
		synchronized (songerImageChangeListeners) {
			List<WeakReference<SongerImageChangeListener>> invalid = new ArrayList<WeakReference<SongerImageChangeListener>>();
			for (WeakReference<SongerImageChangeListener> ref : songerImageChangeListeners) {
				SongerImageChangeListener tmp = ref.get();
				if (tmp != null) {
					tmp.songerImageChange();
				}else{
					invalid.add(ref);
				}
			}

			if (invalid.size() > 0) {
				songerImageChangeListeners.removeAll(invalid);
			}
		}

	}

	Handler getHandler(Context context ) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11606, new Class[]{Context.class}, Handler.class)) {
			return (Handler) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11606, new Class[]{Context.class}, Handler.class);
		}
		// The handler is created once, on the main looper, so handleMessage always runs on the
		// main thread. The context argument matters only on the first call.
		if (messageHandler == null)
			messageHandler = new Handler(context.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 11593, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 11593, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    try {
                        // Listening time is reported whenever playback is no longer running. It
                        // applies only to models with musicType 0.
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.paused || MusicPlayerServiceManager.getPlayerStatus() == Status.stopped || MusicPlayerServiceManager.getPlayerStatus() == Status.playbackCompleted || MusicPlayerServiceManager.getPlayerStatus() == Status.end) {
                            PlayModel currentAudio = getCurrentPlayInfo(false);
                            if (currentAudio != null && currentAudio.musicType == 0) {
                                if (MusicPlayManager.this.playOperateSource == 4 || MusicPlayManager.this.playOperateSource == 3) {
                                    // Example: resID 123 at 95400 ms gives
                                    // "123_<source>_<position>_手动_95", because the position is
                                    // truncated to whole seconds. Operate sources 4 and 3 are
                                    // labelled 手动 and every other source 自动.
                                    Umeng.onLineTimes(MusicPlayManager.this.context, new StringBuilder(String.valueOf(currentAudio.resID)).append("_").append(Umeng.source).append("_").append(Umeng.position).append("_手动_").append(MusicPlayerServiceManager.getCurrentPostion() / 1000).toString());
                                } else {
                                    Umeng.onLineTimes(MusicPlayManager.this.context, new StringBuilder(String.valueOf(currentAudio.resID)).append("_").append(Umeng.source).append("_").append(Umeng.position).append("_自动_").append(MusicPlayerServiceManager.getCurrentPostion() / 1000).toString());
                                }
                            }
                        }
                        // Pausing cancels the pending listenPriceCheckTask. Starting reposts it,
                        // so only one run is ever queued.
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.paused) {
                            getPlayHandler2().removeCallbacks(MusicPlayManager.this.listenPriceCheckTask);
                        } else if (MusicPlayerServiceManager.getPlayerStatus() == Status.started) {
                            getPlayHandler2().removeCallbacks(MusicPlayManager.this.listenPriceCheckTask);
                            // listen_time is read in seconds, so the default "10" gives a delay of
                            // 10000 ms. A non-numeric value throws into the outer catch, and the
                            // status notifications at the end are then skipped.
                            long repeatTime = 1000 * Long.parseLong(NetConfig.getStringConfig("listen_time", "10"));
                            getPlayHandler2().postDelayed(MusicPlayManager.this.listenPriceCheckTask, repeatTime);
                        }
                        if (MusicPlayerServiceManager.getPlayerStatus() == Status.playbackCompleted) {
                            // The source is set to 3 before the next track starts, so the report
                            // above for that track gets the 手动 label.
                            MusicPlayManager.this.setPlayOperateSource(3);
                            if (getPlayModel() == null) {
                                // Returning here also skips notifyPlayStatusChange and
                                // updatePlayButton for this message.
                                return;
                            }
                            // The finished URL is the advertise ring of the current model. It is
                            // reported, and then the same model is played again, this time for its
                            // real track.
                            if (MusicPlayManager.this.isPlayAdvertiseRing && MusicPlayerServiceManager.getMusicUrl().equals(getPlayModel().advertiseRing.ringUrl)) {
                                MusicPlayManager.this.isPlayAdvertiseRing = false;
                                try {
                                    CmdResPlayNotify notify = new CmdResPlayNotify();
                                    // currentModel is non-null here because getPlayModel()
                                    // returned it just above.
                                    notify.request.resId = MusicPlayManager.this.currentModel.advertiseRing.advertiseId;
                                    notify.request.parentPath = MusicPlayManager.this.currentModel.parentPath;
                                    // Play time is sent in whole seconds. For example, 30999 ms
                                    // becomes 30.
                                    notify.request.playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                    NetworkManager.getInstance().connector(MusicPlayManager.this.context, notify, new QuietHandler(MusicPlayManager.this.context) {
                                        public static ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void networkEnd(Object transData) {
                                            if (PatchProxy.isSupport(new Object[]{transData}, this, changeQuickRedirect, false, 11589, new Class[]{Object.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{transData}, this, changeQuickRedirect, false, 11589, new Class[]{Object.class}, Void.TYPE);
                                            } else if (MusicPlayManager.this.context != null) {
                                                // The user-score broadcast goes out on both success
                                                // and error, so a refresh happens either way.
                                                MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                            }
                                        }

                                        @Override
                                        public void networkError(Object transData, String code, String msg) {
                                            if (PatchProxy.isSupport(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11590, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11590, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                return;
                                            }
                                            super.networkError(transData, code, msg);
                                            if (MusicPlayManager.this.context != null) {
                                                MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                            }
                                        }
                                    });
                                } catch (Exception throwable) {
                                    throwable.printStackTrace();
                                }
                                play(getPlayModel());
                            } else {
                                try {
                                    int lastPlayer = AppUtils.getLastPlayer(MusicPlayManager.this.context);
                                    PlayModel playModel = getCurrentPlayInfo(false);
                                    // The private FM notify is sent only when the last player is
                                    // 110 and a current model exists. A failure is logged and does
                                    // not stop the advance below.
                                    if (lastPlayer == 110 && playModel != null) {
                                        // sid is read as an int and widened to long.
                                        long userId = NetConfig.getIntConfig("sid", 0);
                                        long playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                        PrivateFmManager.getInstance().getPrivateFmNotify(MusicPlayManager.this.context, "200", userId, 2, playModel.getContentId(), playTime, null);
                                    }
                                } catch (Exception throwable2) {
                                    throwable2.printStackTrace();
                                }
                                // isSendPlaySuccessMsg makes the play notify and history entry
                                // happen once per model. A later completion of the same model only
                                // advances.
                                if (MusicPlayManager.this.currentModel.isSendPlaySuccessMsg) {
                                    // Play mode 2 replays the current model. Every other mode
                                    // moves to the next track without the flag passed as true.
                                    if (MusicPlayManager.this.getPlayMode() == 2) {
                                        play(getPlayModel());
                                    } else {
                                        playNext(false);
                                    }
                                    if (MusicPlayManager.this.context != null) {
                                        MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                    }
                                } else {
                                    // The flag is set before the request is sent, so a failed
                                    // request is not retried on the next completion.
                                    MusicPlayManager.this.currentModel.isSendPlaySuccessMsg = true;
                                    try {
                                        CmdResPlayNotify notify = new CmdResPlayNotify();
                                        notify.request.resId = MusicPlayManager.this.currentModel.resID;
                                        notify.request.parentPath = MusicPlayManager.this.currentModel.parentPath;
                                        notify.request.resType = MusicPlayManager.this.currentModel.type;
                                        notify.request.playTime = MusicPlayManager.this.getCurrentPostion() / 1000;
                                        NetworkManager.getInstance().connector(MusicPlayManager.this.context, notify, new QuietHandler(MusicPlayManager.this.context) {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void networkEnd(Object transData) {
                                                if (PatchProxy.isSupport(new Object[]{transData}, this, changeQuickRedirect, false, 11591, new Class[]{Object.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{transData}, this, changeQuickRedirect, false, 11591, new Class[]{Object.class}, Void.TYPE);
                                                } else if (MusicPlayManager.this.context != null) {
                                                    MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                                }
                                            }

                                            @Override
                                            public void networkError(Object transData, String code, String msg) {
                                                if (PatchProxy.isSupport(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11592, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{transData, code, msg}, this, changeQuickRedirect, false, 11592, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
                                                    return;
                                                }
                                                super.networkError(transData, code, msg);
                                                if (MusicPlayManager.this.context != null) {
                                                    MusicPlayManager.this.context.sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                                                }
                                            }
                                        });
                                        // Models of type 82, 83 and 85 are never added to listen
                                        // history.
                                        if (!(MusicPlayManager.this.context == null || MusicPlayManager.this.currentModel == null || MusicPlayManager.this.currentModel.type == 83 || MusicPlayManager.this.currentModel.type == 85 || MusicPlayManager.this.currentModel.type == 82)) {
                                            ListenHistoryService.getInstance(MusicPlayManager.this.context).syncAddListenHistory(MusicPlayManager.this.currentModel, null);
                                        }
                                        // If anything above throws, the catch skips this advance
                                        // and playback stops at the completed track.
                                        if (getPlayMode() == 2) {
                                            play(getPlayModel());
                                        } else {
                                            playNext(false);
                                        }
                                    } catch (Exception throwable22) {
                                        throwable22.printStackTrace();
                                    }
                                }
                            }
                            // After any completion, playType becomes "autoPlay". Its initial value
                            // is "click".
                            MusicPlayManager.this.playType = "autoPlay";
                        }
                        // Every message that gets this far sends the current status to listeners
                        // and to the play button.
                        notifyPlayStatusChange(getPlayStatus());
                        updatePlayButton(getPlayStatus());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
		return messageHandler;
	}

	private String currentPath = null;
    public void setHasGetRundom(boolean tag) {
        this.flagL = tag;
    }

	public String playType = "click";

	public static MusicPlayManager getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class}, MusicPlayManager.class)) {
			return (MusicPlayManager)PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11607, new Class[]{Context.class}, MusicPlayManager.class);
		} else {
			// Only the first caller's context is used. Later arguments are ignored once the
			// instance exists.
			if (instance == null)
				instance = new MusicPlayManager(context);
			return instance;
		}
	}

    /**
     * 注册耳机按钮监听器
     */
    public void registHeadsetMediaButtonClickListener(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11608, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the registrations first keeps repeated calls from stacking duplicate
        // media-button listeners.
        HeadsetUtil.unregistAllMediaButtonStateListener();
        HeadsetUtil.registHeadsetMediaButtonClickListener(context, mediaButtonListener);
    }
	/**
	 * 获取当前正在播放的音乐模型，为空时通过getCurrentPlayInfo(false)读取
	 */
	public PlayModel getPlayModel() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11609, new Class[0], PlayModel.class)) {
			return (PlayModel)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11609, new Class[0], PlayModel.class);
		} else {
			// The model is loaded lazily from getCurrentPlayInfo(false). This can still return
			// null when that also returns null.
			if(currentModel == null){
				setPlayModel(getCurrentPlayInfo(false));
			}
			return currentModel;
		}
	}

	public void setPlayModel(PlayModel currRadio ) {

		if (PatchProxy.isSupport(new Object[]{currRadio}, this, changeQuickRedirect, false, 11610, new Class[]{PlayModel.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{currRadio}, this, changeQuickRedirect, false, 11610, new Class[]{PlayModel.class}, Void.TYPE);
		}else if (currentModel != null || currRadio != null) {
			// Radio models are also published to RadioManager.currRadio. A non-radio model leaves
			// the previous radio there.
			if (currRadio != null && currRadio.isRadio()) {
				RadioManager.currRadio = currRadio;
			}
			currentModel = currRadio;
			counterH = 0;
			// The isEmpty check is made outside the lock and only skips the call.
			// notifyPlayModelChange still synchronizes on its own.
			if(!playModelChangeListeners.isEmpty()){
				notifyPlayModelChange(currRadio);
			}
			flagN = true;
		}
	}

	public int getPlayModelLrcOffset() {
		return counterH;
	}
	public void setPlayModelLrcOffset(int counter) {
		this.counterH = counter;
	}
	public boolean hasTryPlayNext() {
		return flagO;
	}

	public void setHasTryPlayNext(boolean tag) {
		this.flagO = tag;
	}

	public void addPlayModelChangeListener(PlayModelChangeListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 11611, new Class[]{PlayModelChangeListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 11611, new Class[]{PlayModelChangeListener.class}, Void.TYPE);
			return;
		}
		synchronized (playModelChangeListeners) {

			boolean exist = false;
			for(WeakReference<PlayModelChangeListener> tmp : playModelChangeListeners){
				// Duplicates are found by identity. A null listener never matches, so it is added
				// as an empty reference and pruned on the next notify.
				if (tmp.get() != null && tmp.get() == listener) {
					exist = true;
					break;
				}
			}
			if(!exist) playModelChangeListeners.add(new WeakReference<PlayModelChangeListener>(listener));
		}
	}

}
