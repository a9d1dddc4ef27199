/*
 * Runs a bound Android service that owns one static IPlayer and exposes it to clients through the
 * MusicPlayerAIDL binder. onStartCommand builds the binder, which gets a player from
 * PlayerManager, hands over status handlers queued in pendingStatusHandlers, and installs a
 * handler that copies each player message to clientHandler and chains the set-data-source,
 * prepareAsync and start steps. play swaps the player when the URL needs a different decoder type,
 * then requests audio focus. Audio-focus changes, phone-state changes and headset button
 * broadcasts pause or resume playback and record the reason in pauseType, so later events know
 * whether to resume, sometimes through the fade-in handler.
 */
package com.telmerex.music.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.player.ExoUtil;
import com.telmerex.globalLibrary.util.TelephoneListener.PhoneListener;
import com.telmerex.globalLibrary.util.TelephoneListener.TelephoneMonitor;
import com.telmerex.imusic.utils.DeviceUtil;
import com.telmerex.imusic.utils.MediaInfoUtils;
import com.telmerex.music.IPlayer;
import com.telmerex.music.PlayerManager;
import com.telmerex.music.Status;
import com.telmerex.music.imp.MusicPlayerConfig;
import com.telmerex.music.imp.PlayerBase;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class MusicPlayerService extends Service {
    /**
     * When PatchProxy.isSupport reports a redirect, each method below hands its arguments to
     * accessDispatch and skips its own body; the integer passed with each pair of calls is
     * different for every method here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message code fadeHandler posts to itself; its handleMessage never reads msg.what, so each
     * delivered message runs one fade step.
     */
    public static final int FADEIN = 1;
    /**
     * Not assigned in this class; play calls startForeground only when this is non-null and
     * notification_id is non-zero.
     */
    public static Notification notification;
    public static int notification_id;
    /**
     * Receives a copy (what and obj only) of every message the player posts; set through
     * setHandler and may be null, in which case nothing is forwarded.
     */
    private static Handler clientHandler;
    private static MusicPlayerService instance;
    /**
     * Static, so it is shared by every binder and service object; play replaces it when the
     * decoder type changes, and the getters below return defaults when it is null.
     */
    private static IPlayer player;
    // Handlers registered before the player exists; handed over once it is created
    private static final List<Handler> pendingStatusHandlers = new ArrayList();
    /**
     * Created once by getAudioFocusListener; the focus listener posts each change here with a 400
     * ms delay.
     */
    private Handler audioFocusHandler;
    /**
     * Built once and reused, so abandonAudioFocus receives the same listener object that
     * requestAudioFocus registered.
     */
    private Object audioFocusListener;
    private Handler fadeHandler;
    /**
     * Snapshot of the wired-headset state taken when a call pauses playback; the fade handler and
     * the phone idle branch compare it with the current state to decide whether to resume, then
     * clear it.
     */
    boolean headphoneIsOn;
    private MusicPlayerAIDL musicPlayerAidl;
    /**
     * Reason playback was last paused; play and resumePlay reset it to none, and the focus, phone
     * and button handlers read it before resuming.
     */
    private PlayPauseType pauseType;
    /**
     * True only after a transient focus loss; a permanent loss sets it false, so a later focus
     * gain resumes only playback paused by a transient loss.
     */
    private static boolean pausedByAudioFocusLoss = false;
    /**
     * Cached Build.MODEL, filled on the first focus-change message and used for the model checks
     * there.
     */
    private static String deviceModel = null;

    /**
     * Every public method is synchronized on this binder, so client calls run one at a time.
     * playerType holds the type of the current player so play can tell when a URL needs a
     * different one.
     */
    private class MusicPlayerAIDL extends PlayerAIDL.Stub {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String playerType;

        public MusicPlayerAIDL(String playerType) {
            this.playerType = playerType;
            initPlayer(playerType);
        }

        /**
         * Creates the player first, then moves queued status handlers onto it, then installs the
         * message handler that drives preparation and start; after this runs, player is non-null
         * unless PlayerManager returned null.
         */
        private synchronized void initPlayer(String playerType) {
            if (PatchProxy.isSupport(new Object[]{playerType}, this, changeQuickRedirect, false, 14817, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playerType}, this, changeQuickRedirect, false, 14817, new Class[]{String.class}, Void.TYPE);
                return;
            }
            player = PlayerManager.getPlayer(MusicPlayerService.this, playerType);
            // Each queued handler is registered with the new player once and removed from the
            // queue, so the queue is empty after this loop.
            if (!MusicPlayerService.pendingStatusHandlers.isEmpty()) {
                Iterator<Handler> iterator = MusicPlayerService.pendingStatusHandlers.iterator();
                while (iterator.hasNext()) {
                    player.registerPlayerStatusChangeHandler(iterator.next());
                    iterator.remove();
                }
            }
            // Installed on every new player: each message is first copied to clientHandler, then
            // SET_DATASOURCE_END triggers prepareAsync and PREPARED_END triggers start, so a
            // single setDataSource call ends in playback with no further client calls.
            player.setPlayerHandler(new Handler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleMessage(Message msg) {
                    if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14816, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14816, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    try {
                        if (MusicPlayerService.clientHandler != null) {
                            // obtainMessage copies only what and obj; arg1, arg2 and any Bundle on
                            // the original message are not forwarded.
                            MusicPlayerService.clientHandler.obtainMessage(msg.what, msg.obj).sendToTarget();
                        }
                        // ERROR and STATUS_ERROR are only logged here; clients have already
                        // received them through clientHandler.
                        switch (msg.what) {
                            case PlayerBase.HandlerMsgCode.ERROR:
                                System.out.println("===>>>ERROR  ...");
                                break;
                            case PlayerBase.HandlerMsgCode.STATUS_ERROR:
                                // msg.obj names the operation that was refused; the log adds the
                                // player's current status.
                                System.err.println("=====>>执行 " + msg.obj + " 操作失败！当前状态：" + MusicPlayerService.player.getPlayerStatus());
                                break;
                            case PlayerBase.HandlerMsgCode.SET_DATASOURCE_END:
                                // Step two of the chain started by setDataSource in play.
                                MusicPlayerService.player.prepareAsync();
                                return;
                            case PlayerBase.HandlerMsgCode.PREPARED_END:
                                System.out.println("===>>>PREPARED_END  start()...");
                                // Last step of the chain: playback begins as soon as preparation
                                // ends.
                                MusicPlayerService.player.start();
                                return;
                            default:
                                return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private String determinePlayerType(String uriString) {
            if (PatchProxy.isSupport(new Object[]{uriString}, this, changeQuickRedirect, false, 14818, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{uriString}, this, changeQuickRedirect, false, 14818, new Class[]{String.class}, String.class);
            }
            String needType;
            if (uriString != null && (uriString.toLowerCase().contains(".ape") || uriString.toLowerCase().contains(".flac") || MediaInfoUtils.isFFmpegCacheMusic(uriString))) {
                needType = "FFMPEG_PLAYER";
            } else {
                Log.d("MusicPlayerAIDL", "MusicPlayerAIDL KernelVersion=" + ExoUtil.getKernelVersion() + ", SDK_INT=" + ExoUtil.SDK_VERSION);
                needType = "MusicExoPlayer";
            }
            Log.d("MusicPlayerAIDL", "系统版本：" + Build.BRAND + ", SDK_INT=" + ExoUtil.getKernelVersion() + ",needType=" + needType);
            return needType;
        }

        /**
         * Resets the current player, swaps it if the URL needs another type, raises the service to
         * foreground when a notification is set, loads the URL, clears the pause reason and
         * requests audio focus. Example: current type "MusicExoPlayer" and a URL ending ".ape"
         * releases the old player and builds an "FFMPEG_PLAYER" one before setDataSource.
         */
        public synchronized void play(String url) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 14823, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 14823, new Class[]{String.class}, Void.TYPE);
                return;
            }
            // The current player is reset before the type check, so even a player about to be
            // released is reset first.
            player.reset();
            String needPlayerType = determinePlayerType(url);
            if (!needPlayerType.equals(this.playerType)) {
                try {
                    // A failure in release is printed and the swap goes on; initPlayer overwrites
                    // player either way.
                    if (MusicPlayerService.player != null) {
                        player.release();
                        player = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                initPlayer(needPlayerType);
                // Updated only after initPlayer, so playerType always names the type used to build
                // the current player.
                this.playerType = needPlayerType;
                Log.d("MusicPlayerAIDL", "MusicPlayerAIDL initPlayerAIDL=" + needPlayerType);
            }
            if (!(MusicPlayerService.notification_id == 0 || MusicPlayerService.notification == null)) {
                MusicPlayerService.this.startForeground(MusicPlayerService.notification_id, MusicPlayerService.notification);
            }
            // Starts the set-data-source, prepareAsync, start chain handled by the player handler
            // installed in initPlayer.
            player.setDataSource(url);
            MusicPlayerService.this.pauseType = PlayPauseType.none;
            // Focus is requested after loading starts; the request result is not checked.
            MusicPlayerService.this.audioFocus(true);
        }

        public synchronized void stop() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14822, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14822, new Class[0], Void.TYPE);
                return;
            }
            player.stop();
        }

        /**
         * Requests focus before starting and clears the pause reason afterwards, so focus and
         * button handlers treat the track as no longer paused for any reason.
         */
        public synchronized void resumePlay() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14820, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14820, new Class[0], Void.TYPE);
                return;
            }
            MusicPlayerService.this.audioFocus(true);
            player.start();
            MusicPlayerService.this.pauseType = PlayPauseType.none;
        }

        /**
         * Does not change pauseType; callers set it after the call (focus and phone handlers) or
         * keep the old value (headphone receiver).
         */
        public synchronized void pause() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14821, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14821, new Class[0], Void.TYPE);
                return;
            }
            player.pause();
        }

        public synchronized void seekTo(int ms) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Integer(ms)}, this, changeQuickRedirect, false, 14829, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(ms)}, this, changeQuickRedirect, false, 14829, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            player.seekTo(ms);
        }

        /**
         * Returns 0 when no player exists; getDuration and getBuffer below follow the same rule.
         */
        public synchronized int getCurrentPosition() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14825, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14825, new Class[0], Integer.TYPE)).intValue();
            } else if (player != null) {
                return player.getCurrentPosition();
            } else {
                return 0;
            }
        }

        public synchronized int getDuration() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14824, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14824, new Class[0], Integer.TYPE)).intValue();
            } else if (player != null) {
                return player.getDuration();
            } else {
                return 0;
            }
        }

        public synchronized int getBuffer() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14828, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14828, new Class[0], Integer.TYPE)).intValue();
            } else if (player != null) {
                return player.getBuffer();
            } else {
                return 0;
            }
        }

        /**
         * False when no player exists.
         */
        public synchronized boolean isPlaying() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14827, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14827, new Class[0], Boolean.TYPE)).booleanValue();
            } else if (player == null || !player.isPlaying()) {
                return false;
            } else {
                return true;
            }
        }

        public synchronized void setLooping(boolean looping) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14830, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14830, new Class[]{Boolean.TYPE}, Void.TYPE);
                return;
            }
            player.setLooping(looping);
        }

        /**
         * Status.idle when no player exists.
         */
        public synchronized Status getPlayerStatus() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14826, new Class[0], Status.class)) {
                return (Status) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14826, new Class[0], Status.class);
            } else if (player != null) {
                return player.getPlayerStatus();
            } else {
                return Status.idle;
            }
        }

        public synchronized String getMusicUrl() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14831, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14831, new Class[0], String.class);
            }
            return player.getMusicUrl();
        }

        public synchronized void reset() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14832, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14832, new Class[0], Void.TYPE);
                return;
            }
            player.reset();
        }

        /**
         * The same value goes to left and right channels; the fade handler passes values between
         * 0.0 and 1.0.
         */
        public synchronized void setVolume(float volume) throws RemoteException {
            if (PatchProxy.isSupport(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 14833, new Class[]{Float.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Float(volume)}, this, changeQuickRedirect, false, 14833, new Class[]{Float.TYPE}, Void.TYPE);
                return;
            }
            player.setVolume(volume, volume);
        }

        public synchronized int getAudioSessionId() throws RemoteException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14834, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14834, new Class[0], Integer.TYPE)).intValue();
            }
            return player.getAudioSessionId();
        }
    }

    /**
     * Toggles playback on each broadcast: pauses when playing, and resumes when paused unless the
     * pause came from a phone call.
     */
    public class HeadPhoneButtonReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 14815, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 14815, new Class[]{Context.class, Intent.class}, Void.TYPE);
                return;
            }
            try {
                // The binder exists only after onStartCommand created it; broadcasts arriving
                // earlier are ignored.
                if (MusicPlayerService.this.musicPlayerAidl == null) {
                    return;
                }
                if (MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                    // Keep the previous pause reason across the pause call
                    PlayPauseType pauseType = MusicPlayerService.this.pauseType;
                    MusicPlayerService.this.musicPlayerAidl.pause();
                    MusicPlayerService.this.pauseType = pauseType;
                } else if (MusicPlayerService.this.musicPlayerAidl.getPlayerStatus() == Status.paused && MusicPlayerService.this.pauseType != PlayPauseType.phone) {
                    MusicPlayerService.this.musicPlayerAidl.resumePlay();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Why playback is paused; user is not assigned anywhere in this class, while setPlayPauseType
     * lets callers store any value.
     */
    public enum PlayPauseType {
        user,
        audioFocusChange,
        phone,
        none;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * The constructor also stores itself in instance, so once the system has created the service,
     * later calls return that object; a new object is built here only when none exists yet.
     */
    public static MusicPlayerService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14837, new Class[0], MusicPlayerService.class)) {
            return (MusicPlayerService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14837, new Class[0], MusicPlayerService.class);
        } else if (instance != null) {
            return instance;
        } else {
            MusicPlayerService musicPlayer = new MusicPlayerService();
            instance = musicPlayer;
            return musicPlayer;
        }
    }

    /**
     * fadeHandler is built with the no-argument Handler constructor, so it runs on the looper of
     * the thread constructing the service.
     */
    public MusicPlayerService() {
        this.headphoneIsOn = false;
        // Resumes playback and raises the volume step by step (fade in)
        this.fadeHandler = new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Kept between messages: the step handler raises it from wherever the last step left
            // it.
            float fadeVolume = 1.0f;

            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14813, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14813, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                try {
                    // While playing, each message adds 0.01 and reposts itself after 10 ms until
                    // the volume reaches 1.0, where it is pinned to exactly 1.0; from 0.0 this
                    // takes about 100 steps, a little over a second.
                    if (MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                        this.fadeVolume += 0.01f;
                        if (this.fadeVolume < 1.0f) {
                            MusicPlayerService.this.fadeHandler.sendEmptyMessageDelayed(FADEIN, 10);
                        } else {
                            this.fadeVolume = 1.0f;
                        }
                        MusicPlayerService.this.musicPlayerAidl.setVolume(this.fadeVolume);
                    } else {
                        // "audio" is the value of Context.AUDIO_SERVICE.
                        AudioManager am = (AudioManager) MusicPlayerService.this.getSystemService("audio");
                        boolean headphoneIsOn = am.isWiredHeadsetOn();
                        if (!MusicPlayerService.this.headphoneIsOn) {
                            this.fadeVolume = 0.0f;
                            MusicPlayerService.this.musicPlayerAidl.setVolume(this.fadeVolume);
                            MusicPlayerService.this.musicPlayerAidl.resumePlay();
                            MusicPlayerService.this.fadeHandler.sendEmptyMessageDelayed(FADEIN, 10);
                            // Clearing the snapshot means a later resume is not blocked by a
                            // headset state from an earlier call.
                            MusicPlayerService.this.headphoneIsOn = false;
                        } else if (headphoneIsOn && MusicPlayerService.this.headphoneIsOn) {
                            this.fadeVolume = 0.0f;
                            MusicPlayerService.this.musicPlayerAidl.setVolume(this.fadeVolume);
                            MusicPlayerService.this.musicPlayerAidl.resumePlay();
                            MusicPlayerService.this.fadeHandler.sendEmptyMessageDelayed(FADEIN, 10);
                            MusicPlayerService.this.headphoneIsOn = false;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        };
        this.pauseType = PlayPauseType.none;
        instance = this;
    }

    /**
     * Returns null below SDK 8, where the audio-focus API is absent; otherwise builds the handler
     * and listener on first use and returns the same listener on every later call.
     */
    private Object getAudioFocusListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14838, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14838, new Class[0], Object.class);
        } else if (getSdkVersion() < 8) {
            return null;
        } else {
            if (this.audioFocusHandler == null) {
                // Handles the last focus change delivered by the listener and pauses or resumes
                // according to pauseType, pausedByAudioFocusLoss and the device model.
                this.audioFocusHandler = new Handler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void handleMessage(Message msg) {
                        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14811, new Class[]{Message.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14811, new Class[]{Message.class}, Void.TYPE);
                            return;
                        }
                        // The listener stores the focus change in arg1.
                        int focusChange = msg.arg1;
                        Log.d("musicplayerservice", "focusChange:" + focusChange);
                        if (MusicPlayerService.deviceModel == null) {
                            MusicPlayerService.deviceModel = Build.MODEL;
                        }
                        switch (focusChange) {
                            // On a transient loss, playing audio is paused and marked as a
                            // transient focus pause; on models containing "910e" the marks are set
                            // even when nothing is playing, so a later gain can resume playback.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                try {
                                    if (MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                                        MusicPlayerService.this.musicPlayerAidl.pause();
                                        MusicPlayerService.this.pauseType = PlayPauseType.audioFocusChange;
                                        MusicPlayerService.pausedByAudioFocusLoss = true;
                                        return;
                                    } else if (MusicPlayerService.deviceModel.contains("910e")) {
                                        MusicPlayerService.this.pauseType = PlayPauseType.audioFocusChange;
                                        MusicPlayerService.pausedByAudioFocusLoss = true;
                                        return;
                                    } else {
                                        return;
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                    return;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    return;
                                }
                            // A permanent loss pauses and sets pauseType, but leaves
                            // pausedByAudioFocusLoss false, so the gain branch below will not
                            // resume it.
                            case AudioManager.AUDIOFOCUS_LOSS:
                                try {
                                    if (MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                                        MusicPlayerService.this.musicPlayerAidl.pause();
                                        MusicPlayerService.this.pauseType = PlayPauseType.audioFocusChange;
                                        MusicPlayerService.pausedByAudioFocusLoss = false;
                                        return;
                                    }
                                    return;
                                } catch (RemoteException e3) {
                                    e3.printStackTrace();
                                    return;
                                } catch (Exception e22) {
                                    e22.printStackTrace();
                                    return;
                                }
                            // Resumes only if the model is not the one excluded by the
                            // case-insensitive comparison, the last pause came from focus loss,
                            // and that loss was transient. resumePlay resets pauseType to none, so
                            // a repeated gain message does not resume again.
                            case AudioManager.AUDIOFOCUS_GAIN:
                                try {
                                    Log.d("musicplayerservice", "focusChange isPauseByAudioFocusLossTransient:" + MusicPlayerService.pausedByAudioFocusLoss + " ,playStatus: " + MusicPlayerService.this.musicPlayerAidl.getPlayerStatus() + " , playPauseType: " + MusicPlayerService.this.pauseType);
                                    if (!"Coolpad 5895".equalsIgnoreCase(MusicPlayerService.deviceModel) && MusicPlayerService.this.pauseType == PlayPauseType.audioFocusChange && MusicPlayerService.pausedByAudioFocusLoss) {
                                        if (MusicPlayerService.this.musicPlayerAidl.getPlayerStatus() == Status.paused) {
                                            // When paused, models matching the manufacturer or
                                            // "910e" checks resume at once at the current volume,
                                            // except models containing "SM-A3009", which stay
                                            // paused; all other devices fade in through
                                            // fadeHandler after 10 ms.
                                            if (Build.MANUFACTURER.contains("samsung") || MusicPlayerService.deviceModel.contains("910e")) {
                                                if (MusicPlayerService.deviceModel.contains("SM-A3009")) {
                                                    return;
                                                }
                                                MusicPlayerService.this.musicPlayerAidl.resumePlay();
                                                return;
                                            }
                                            MusicPlayerService.this.fadeHandler.sendEmptyMessageDelayed(FADEIN, 10);
                                            return;
                                        } else if (MusicPlayerService.this.musicPlayerAidl.getPlayerStatus() == Status.started && MusicPlayerService.deviceModel.contains("910e")) {
                                            MusicPlayerService.this.musicPlayerAidl.resumePlay();
                                            return;
                                        } else {
                                            return;
                                        }
                                    } else {
                                        return;
                                    }
                                } catch (RemoteException e4) {
                                    e4.printStackTrace();
                                    return;
                                } catch (Exception e222) {
                                    e222.printStackTrace();
                                    return;
                                }
                            default:
                                return;
                        }
                    }
                };
            }
            if (this.audioFocusListener == null) {
                // Debounces focus changes: each call drops any pending message with what 0 and
                // posts a new one 400 ms later. Example: a transient loss followed 100 ms later by
                // a gain leaves only the gain, handled 400 ms after it arrived.
                this.audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onAudioFocusChange(int focusChange) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 14812, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(focusChange)}, this, changeQuickRedirect, false, 14812, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Only the latest focus change within 400 ms is handled
                        MusicPlayerService.this.audioFocusHandler.removeMessages(0);
                        MusicPlayerService.this.audioFocusHandler.sendMessageDelayed(MusicPlayerService.this.audioFocusHandler.obtainMessage(0, focusChange, 0), 400);
                    }
                };
            }
            return this.audioFocusListener;
        }
    }

    public void setPlayPauseType(PlayPauseType pauseType) {
        this.pauseType = pauseType;
    }

    public PlayPauseType getPlayPauseType() {
        return this.pauseType;
    }

    /**
     * Registers straight with the player when one exists; otherwise queues the handler, ignoring
     * null and handlers already queued, until initPlayer hands the queue to the next player
     * created.
     */
    public static void registerPlayerStatusChangeHandler(Handler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, 14839, new Class[]{Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, 14839, new Class[]{Handler.class}, Void.TYPE);
            return;
        }
        if (player != null) {
            player.registerPlayerStatusChangeHandler(handler);
        } else if (handler != null && !pendingStatusHandlers.contains(handler)) {
            pendingStatusHandlers.add(handler);
        }
    }

    /**
     * Replaces the single forwarding target; passing null stops forwarding of player messages.
     */
    public static void setHandler(Handler handler) {
        clientHandler = handler;
    }

    /**
     * Removes the handler from both the queue and the player, so a handler that was queued but
     * never handed over is dropped too.
     */
    public static void unregisterPlayerStatusChangeHandler(Handler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, null, changeQuickRedirect, true, 14840, new Class[]{Handler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{handler}, null, changeQuickRedirect, true, 14840, new Class[]{Handler.class}, Void.TYPE);
            return;
        }
        pendingStatusHandlers.remove(handler);
        if (player != null) {
            player.unregisterPlayerStatusChangeHandler(handler);
        }
    }

    /**
     * Returns the binder built in onStartCommand; if the service is bound before a start with
     * "isStrated" equal to "0", this is null and the client gets no binder.
     */
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 14841, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 14841, new Class[]{Intent.class}, IBinder.class);
        }
        System.out.println("====>>>MPS onBind");
        return this.musicPlayerAidl;
    }

    /**
     * Builds the binder and player only when isStarted is "0". On devices where the DeviceUtil
     * check holds, the intent is not read, isStarted stays "0", and the type is
     * PlayerManager.playType or "MEDIA_PLAYER" if that is empty. Elsewhere the type comes from the
     * PLAYER_TYPE extra, falling back to PlayerManager.playType. A missing "isStrated" extra gives
     * null and skips creation. A null intent makes both reads throw, so isStarted stays "0" and
     * the type becomes null.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 14842, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 14842, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        String isStarted = "0";
        try {
            if (!DeviceUtil.isOPPO()) {
                isStarted = intent.getStringExtra("isStrated");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isStarted != null && isStarted.equals("0")) {
            String playerType = "MEDIA_PLAYER";
            if (DeviceUtil.isOPPO()) {
                if (!TextUtils.isEmpty(PlayerManager.playType)) {
                    playerType = PlayerManager.playType;
                }
            } else {
                try {
                    playerType = intent.getStringExtra("PLAYER_TYPE");
                    if (TextUtils.isEmpty(playerType)) {
                        playerType = PlayerManager.playType;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    playerType = null;
                }
            }
            try {
                // Each qualifying start builds a new binder and player and registers the phone
                // listener again; if construction throws, the config and listeners are skipped and
                // musicPlayerAidl keeps its old value.
                this.musicPlayerAidl = new MusicPlayerAIDL(playerType);
                // Must precede setupListeners, because registerPhoneListener reads "ua" from
                // MusicPlayerConfig.
                MusicPlayerConfig.setConfig("ua", Build.MODEL);
                setupListeners();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        // 1 is Service.START_STICKY: the system restarts the service after it is killed and may
        // pass a null intent.
        return 1;
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14843, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14843, new Class[0], Void.TYPE);
            return;
        }
        System.out.println("====>>>MPS onCreate");
        super.onCreate();
    }

    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14844, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14844, new Class[0], Void.TYPE);
            return;
        }
        registerPhoneListener();
    }

    public boolean getHeadphoneIsOn() {
        return this.headphoneIsOn;
    }

    public void setHeadphoneIsOn(boolean headphoneIsOn) {
        this.headphoneIsOn = headphoneIsOn;
    }

    /**
     * The phone-state handler is built on the thread that calls onStartCommand, the main thread,
     * so phone events are handled there.
     */
    private void registerPhoneListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], Void.TYPE);
            return;
        }
        final AudioManager am = (AudioManager) getSystemService("audio");
        AtomicReference<Handler> handlerReference = new AtomicReference<Handler>(new Handler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 14814, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 14814, new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                Log.d("musicplayerservice", " PhoneListener.TYPE:" + message.what);
                switch (message.what) {
                    // Ringing or an active call pauses playing audio, marks the pause as caused by
                    // the phone, and saves the current headset state for the resume check.
                    case PhoneListener.TYPE_RINGING:
                    case PhoneListener.TYPE_OFFHOOK:
                        try {
                            if (MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                                MusicPlayerService.this.musicPlayerAidl.pause();
                                MusicPlayerService.this.pauseType = PlayPauseType.phone;
                                MusicPlayerService.this.headphoneIsOn = am.isWiredHeadsetOn();
                                return;
                            }
                            return;
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            return;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            return;
                        }
                    // When the call ends, models containing "910e" resume at once without fading,
                    // under the same headset rule as the fade handler. Other devices paused by the
                    // call get a fade-in 4000 ms later, and pauseType is cleared now.
                    case PhoneListener.TYPE_IDLE:
                        try {
                            if (MusicPlayerService.this.pauseType == PlayPauseType.phone && Build.MODEL.contains("910e") && !MusicPlayerService.this.musicPlayerAidl.isPlaying()) {
                                boolean headphoneIsOn = am.isWiredHeadsetOn();
                                if (!MusicPlayerService.this.headphoneIsOn) {
                                    MusicPlayerService.this.musicPlayerAidl.resumePlay();
                                    MusicPlayerService.this.headphoneIsOn = false;
                                    return;
                                } else if (headphoneIsOn && MusicPlayerService.this.headphoneIsOn) {
                                    MusicPlayerService.this.musicPlayerAidl.resumePlay();
                                    MusicPlayerService.this.headphoneIsOn = false;
                                    return;
                                } else {
                                    return;
                                }
                            } else if (MusicPlayerService.this.pauseType == PlayPauseType.phone && MusicPlayerService.this.musicPlayerAidl.getPlayerStatus() == Status.paused) {
                                // The fade handler sees the player not playing, restarts it at
                                // volume 0 and raises it step by step.
                                MusicPlayerService.this.fadeHandler.sendEmptyMessageDelayed(FADEIN, 4000);
                                MusicPlayerService.this.pauseType = PlayPauseType.none;
                                return;
                            } else {
                                return;
                            }
                        } catch (RemoteException e3) {
                            e3.printStackTrace();
                            return;
                        } catch (Exception e22) {
                            e22.printStackTrace();
                            return;
                        }
                    default:
                        return;
                }
            }
        });
        System.err.println("==>><<UA = " + MusicPlayerConfig.getString("ua"));
        // The UA string saved in onStartCommand is passed along with the handler that receives the
        // phone states.
        TelephoneMonitor.registTelephoneListener(this, MusicPlayerConfig.getString("ua"), handlerReference.get());
    }

    /**
     * Stops and releases the player when a binder exists; a failure there is printed and teardown
     * continues with unregistering the phone listener, abandoning focus and removing the
     * foreground notification.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14846, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14846, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        System.out.println("====>>>MPS onDestroy");
        try {
            if (this.musicPlayerAidl != null) {
                System.out.println("===>>>MusicPlayerService musicPlayerAIDL onDestroy");
                this.musicPlayerAidl.stop();
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TelephoneMonitor.unregisTelephoneListener(this);
        try {
            // On SDK 8 and above this builds the listener if none exists yet, so abandon always
            // gets the same object that requests used.
            if (getAudioFocusListener() != null) {
                audioFocus(false);
            }
            // true also removes the notification shown by startForeground.
            stopForeground(true);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void onStart(Intent intent, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 14847, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(startId)}, this, changeQuickRedirect, false, 14847, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onStart(intent, startId);
    }

    /**
     * Requests or abandons focus with the shared listener; 3 is AudioManager.STREAM_MUSIC and 1 is
     * AUDIOFOCUS_GAIN. Below SDK 8 it does nothing, and the request result is ignored.
     */
    public void audioFocus(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14848, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14848, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (getSdkVersion() >= 8) {
            AudioManager am = (AudioManager) getSystemService("audio");
            AudioManager.OnAudioFocusChangeListener listener = (AudioManager.OnAudioFocusChangeListener) getAudioFocusListener();
            if (flag) {
                am.requestAudioFocus(listener, 3, 1);
            } else {
                am.abandonAudioFocus(listener);
            }
        }
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
