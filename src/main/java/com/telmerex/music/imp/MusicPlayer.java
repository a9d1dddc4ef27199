/*
 * Wraps an Android MediaPlayer as a PlayerBase, tracking its Status and reporting changes through
 * sendPlayerMsg with HandlerMsgCode values. setDataSource routes each source one of three ways:
 * content URIs go through the context, network URLs are streamed directly or handed to
 * DownloadPlay when the config key "onlinemusic" is "download", and local files are opened by
 * descriptor. bindListeners attaches five listener objects when a source is set and detaches them
 * on error or stop, so callbacks change status and buffer only between those points. getDuration
 * combines the player's own value, a repeated probe for AAC files and an MP3 frame-header estimate
 * for downloaded files. Most methods first offer the call to PatchProxy and run their own body
 * only when no redirect is registered.
 */
package com.telmerex.music.imp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerService;
import com.telmerex.music.uti.AudioPlusUtil;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Header;

public class MusicPlayer extends PlayerBase {
    /**
     * Redirect slot read by PatchProxy.isSupport; while it yields no redirect for a method, that
     * method runs the body in its else branch. The inner listener classes each have their own
     * slot.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MediaPlayer player;
    private String dataSource;
    /**
     * Download or stream progress in percent, 0 to 100. getBuffer reports 100 for non-network
     * sources no matter what is stored here.
     */
    private int buffer;
    /**
     * Shared by all instances and keyed by cache file path, so a duration estimated once for a
     * downloaded file is reused by later getDuration calls. Nothing shown here removes entries.
     */
    private static final Map<String, Integer> durationCache = new HashMap();
    /**
     * In online download mode the platform's buffering percentages are ignored, so only setBuffer
     * changes buffer. Otherwise they overwrite it directly.
     */
    private final MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 14759, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp, new Integer(percent)}, this, changeQuickRedirect, false, 14759, new Class[]{MediaPlayer.class, Integer.TYPE}, Void.TYPE);
            } else if (!MusicPlayer.this.isOnlineDownloadMode()) {
                MusicPlayer.this.buffer = percent;
            }
        }
    };
    /**
     * A looping player reports completion at each wrap-around, so status goes back to started. In
     * download mode a completion that arrives before buffer reaches 100 is dropped: status stays
     * as it was and PLAY_END is not sent.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onCompletion(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 14760, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 14760, new Class[]{MediaPlayer.class}, Void.TYPE);
            } else if (mp.isLooping()) {
                MusicPlayer.this.setPlayerStatus(Status.started);
            } else if (!MusicPlayer.this.isOnlineDownloadMode() || MusicPlayer.this.getBuffer() == 100) {
                MusicPlayer.this.setPlayerStatus(Status.playbackCompleted);
                MusicPlayer.this.notifyStatus(HandlerMsgCode.PLAY_END);
            }
        }
    };
    /**
     * Unbinding the listeners before returning false means the completion callback that
     * MediaPlayer fires after an unhandled error reaches none of this object's listeners. Only
     * ERROR is reported.
     */
    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean onError(MediaPlayer mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14761, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14761, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
            }
            MusicPlayer.this.setPlayerStatus(Status.error);
            MusicPlayer.this.bindListeners(false);
            MusicPlayer.this.notifyStatus(HandlerMsgCode.ERROR);
            return false;
        }
    };
    /**
     * Needed after prepareAsync: status becomes prepared only here, and PREPARED_END tells the
     * handler that start may follow.
     */
    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onPrepared(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 14762, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 14762, new Class[]{MediaPlayer.class}, Void.TYPE);
                return;
            }
            MusicPlayer.this.setPlayerStatus(Status.prepared);
            MusicPlayer.this.notifyStatus(HandlerMsgCode.PREPARED_END);
        }
    };
    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onSeekComplete(MediaPlayer mp) {
            if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 14763, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 14763, new Class[]{MediaPlayer.class}, Void.TYPE);
            } else {
                MusicPlayer.this.notifyStatus(HandlerMsgCode.SEEK_COMPLETE);
            }
        }
    };
    private Context context;
    /**
     * Set by updateAacFlag when the URL contains ".aac". Together with aacDuration and
     * aacDurationKnown it drives the repeated-probe path in getDuration.
     */
    private boolean aacSource = false;
    /**
     * Duration from the previous AAC probe. setDataSource zeroes it for each new track.
     */
    private int aacDuration = 0;
    /**
     * True once two successive probes returned the same duration. After that getDuration returns
     * aacDuration without probing again.
     */
    private boolean aacDurationKnown = false;

    /**
     * Sets the status to idle and loads MusicPlayerConfig before anything can call
     * isOnlineDownloadMode or getDuration, which read that config. Listeners are not bound until
     * setDataSource or setPlayer.
     */
    public MusicPlayer(Context c, MediaPlayer mp) {
        this.context = c;
        this.player = mp;
        this.setPlayerStatus(Status.idle);
        MusicPlayerConfig.initConfig(this.context);
    }

    public MediaPlayer getPlayer() {
        return this.player;
    }

    /**
     * Any new URL clears aacDurationKnown so the next track is probed again. The check ignores
     * case and position, so "song.AAC?x=1" counts as AAC, and a null URL does not.
     */
    private void updateAacFlag(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 14764, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 14764, new Class[]{String.class}, Void.TYPE);
        } else {
            this.aacDurationKnown = false;
            if (url != null && url.toLowerCase().contains(".aac")) {
                this.aacSource = true;
            } else {
                this.aacSource = false;
            }

        }
    }

    /**
     * For example, a local path gives 100 even when buffer holds 0, while an http URL returns
     * whatever the listener or setBuffer last stored.
     */
    public int getBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14765, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14765, new Class[0], Integer.TYPE)).intValue();
        } else {
            return !URLUtil.isNetworkUrl(this.dataSource) ? 100 : this.buffer;
        }
    }

    public void setBuffer(int buffer) {
        if (PatchProxy.isSupport(new Object[]{new Integer(buffer)}, this, changeQuickRedirect, false, 14766, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(buffer)}, this, changeQuickRedirect, false, 14766, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            Log.d("imusic-playerService", "setBufer:" + buffer);
            this.buffer = buffer;
        }
    }

    /**
     * Splits milliseconds into zero-padded minutes and seconds. For 125000, minutes = 125 / 60 = 2
     * and seconds = 125 - 120 = 5, giving "02:05".
     */
    public static String musicTimeFormat(int milliseconds) {
        if (PatchProxy.isSupport(new Object[]{new Integer(milliseconds)}, (Object) null, changeQuickRedirect, true, 14767, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(milliseconds)}, (Object) null, changeQuickRedirect, true, 14767, new Class[]{Integer.TYPE}, String.class);
        } else {
            int minutes = milliseconds / 1000 / 60;
            // Whole seconds come from integer division before the 0.5 is added, so the cast
            // returns that whole-second remainder.
            return String.format("%1$02d:%2$02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf((int) ((milliseconds / 1000 - minutes * 60) + 0.5D))});
        }
    }

    /**
     * Defaults to an AutoProxyMediaPlayer as the wrapped player.
     */
    public MusicPlayer(Context c) {
        this(c, new AutoProxyMediaPlayer());
    }

    /**
     * Returns milliseconds, or -1 when no branch can tell. For a fully available AAC source the
     * first call stores a probe result and falls through to the other branches. A later call whose
     * probe returns the same value, say 183000 twice, marks it known and returns it.
     */
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14768, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14768, new Class[0], Integer.TYPE)).intValue();
        } else {
            int duration = -1;
            if (this.getBuffer() == 100 && this.aacSource) {
                if (this.aacDurationKnown) {
                    return this.aacDuration;
                }

                // AAC durations are only trusted once two probes of the file agree
                MediaPlayer player = new AutoProxyMediaPlayer();
                try {
                    String cachePath = DownloadPlay.getCacheFile(this.context, this.dataSource).replaceAll("file://", "");
                    File file = new File(cachePath);
                    if (!file.exists()) {
                        file = new File(this.dataSource);
                    }

                    FileInputStream fileInputStream = new FileInputStream(file);
                    FileDescriptor fileDescriptor = fileInputStream.getFD();
                    player.setDataSource(fileDescriptor);
                    // A synchronous prepare on this temporary player blocks the caller until the
                    // file is parsed. The finally block releases it, including when the matching
                    // branch returns.
                    player.prepare();
                    if (this.aacDuration >= 0 && this.aacDuration == player.getDuration()) {
                        this.aacDurationKnown = true;
                        Log.d("imusic-playerService", "get aac duration:" + player.getDuration());
                        duration = player.getDuration();
                        return duration;
                    }

                    this.aacDuration = player.getDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    player.release();
                }
            }

            // When duration computing is enabled for download mode, the length is estimated from
            // the partially or fully cached file instead of asking the player.
            if (this.isOnlineDownloadMode() && "true".equalsIgnoreCase(MusicPlayerConfig.getString("computingTime"))) {
                String cacheFile = DownloadPlay.getCacheFile(this.context, this.dataSource);
                if (durationCache.containsKey(cacheFile)) {
                    duration = durationCache.get(cacheFile).intValue();
                }

                // Recomputed when nothing is cached or the cached value is not positive. If the
                // cache file does not exist, the method returns -1 or the non-positive cached
                // value.
                if (duration <= 0) {
                    File file = new File(cacheFile);
                    if (file.exists()) {
                        FileInputStream fin = null;
                        try {
                            fin = new FileInputStream(file);
                            Bitstream bitstream = new Bitstream(fin);
                            // Only the first MP3 frame header is read. total_ms scales the
                            // remaining byte count by that frame's timing, so the estimate holds
                            // best for constant-bitrate files.
                            Header header = bitstream.readFrame();
                            duration = (int) header.total_ms(fin.available());
                            durationCache.put(cacheFile, Integer.valueOf(duration));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (fin != null) {
                                try {
                                    fin.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else {
                Status status = this.getPlayerStatus();
                // Limited to states in which the code treats the player's duration as meaningful.
                // In idle, initialized, prepared or error the result stays -1.
                if (status == Status.started || status == Status.paused || status == Status.stopped) {
                    duration = this.player.getDuration();
                }
            }

            return duration;
        }
    }

    /**
     * True only for an http(s)-style dataSource while the "onlinemusic" config value is exactly
     * "download". A local path always yields false.
     */
    private boolean isOnlineDownloadMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14769, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14769, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return URLUtil.isNetworkUrl(this.dataSource) && "download".equals(MusicPlayerConfig.getString("onlinemusic"));
        }
    }

    public String getMusicUrl() {
        return this.dataSource;
    }

    public boolean isLooping() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14770, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14770, new Class[0], Boolean.TYPE)).booleanValue() : this.player.isLooping();
    }

    public boolean isPlaying() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14771, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14771, new Class[0], Boolean.TYPE)).booleanValue() : this.player.isPlaying();
    }

    /**
     * Waveform data is not produced by this player, so callers always get an empty array.
     */
    public byte[] getWaveformInfo() {
        return new byte[0];
    }

    public int getCurrentPosition() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14772, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14772, new Class[0], Integer.TYPE)).intValue() : this.player.getCurrentPosition();
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14773, new Class[0], Void.TYPE);
        } else {
            this.player.pause();
        }
    }

    /**
     * Only IOException is caught and reported as STATUS_ERROR. Unchecked exceptions such as
     * IllegalStateException reach the caller.
     */
    public void prepare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14774, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14774, new Class[0], Void.TYPE);
        } else {
            try {
                this.player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                this.sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepare");
            }

        }
    }

    /**
     * Returns at once. Success arrives later through preparedListener, and a synchronous failure
     * is reported as STATUS_ERROR.
     */
    public void prepareAsync() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14775, new Class[0], Void.TYPE);
        } else {
            try {
                this.player.prepareAsync();
            } catch (Exception e) {
                this.sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepareAsync");
                e.printStackTrace();
            }

        }
    }

    /**
     * Clears the download cache before freeing the native player, so this instance cannot be used
     * for playback afterwards.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14776, new Class[0], Void.TYPE);
        } else {
            DownloadPlay.cleanCache(this.context);
            this.player.release();
        }
    }

    /**
     * Besides resetting the player to idle, this clears the download cache and zeroes buffer.
     * setDataSource calls it before a new download or stream starts.
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14777, new Class[0], Void.TYPE);
        } else {
            DownloadPlay.cleanCache(this.context);
            this.player.reset();
            this.buffer = 0;
        }
    }

    public void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 14778, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 14778, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.player.seekTo(msec);
        }
    }

    public void setAudioStreamType(int streamtype) {
        if (PatchProxy.isSupport(new Object[]{new Integer(streamtype)}, this, changeQuickRedirect, false, 14779, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(streamtype)}, this, changeQuickRedirect, false, 14779, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.player.setAudioStreamType(streamtype);
        }
    }

    /**
     * Zeroes aacDuration and refreshes the AAC flag first, so probe results from the previous
     * track cannot confirm a duration for this one. Any pending download for path is cancelled.
     * For a local path, the download of the previous dataSource is cancelled too. It then
     * delegates with checkNetStatus true, so the new path becomes dataSource.
     */
    public void setDataSource(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 14780, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 14780, new Class[]{String.class}, Void.TYPE);
        } else {
            try {
                this.aacDuration = 0;
                this.updateAacFlag(path);
                DownloadPlay.cancel(path);
                if (!URLUtil.isNetworkUrl(path)) {
                    DownloadPlay.cancel(this.dataSource);
                }

                this.setDataSource(path, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                Log.e("MusicPlayer error", e.getMessage());
            }

        }
    }

    public void setLooping(boolean looping) {
        if (PatchProxy.isSupport(new Object[]{new Byte(looping ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14781, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(looping ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14781, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.player.setLooping(looping);
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.isSupport(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 14782, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(leftVolume), new Float(rightVolume)}, this, changeQuickRedirect, false, 14782, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
        } else {
            this.player.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * While a call is in progress the track is not started. A playing track is paused and tagged
     * with the phone pause type in the service, and status becomes paused either way.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14783, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14783, new Class[0], Void.TYPE);
        } else if (AppUtil.isCalling(this.context)) {
            Log.d("imusic-playerservices", "isCalling when start set status paused send PAUSE");
            if (this.isPlaying()) {
                this.player.pause();
                Log.d("imusic-playerservices", "set playPuaseType phone");
                MusicPlayerService.getInstance().setPlayPauseType(MusicPlayerService.PlayPauseType.phone);
            }

            this.setPlayerStatus(Status.paused);
        } else {
            // On Samsung devices or API levels above 18, audio focus is requested through the
            // service before each start.
            if (Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MusicPlayerService.getInstance().audioFocus(true);
                Log.d("imusic-playerservices", "reAudioFocus by " + Build.MODEL);
            }

            this.player.start();
        }
    }

    /**
     * Cancels the current download as well, then marks the player stopped and sends PLAY_END.
     * Listeners stay unbound until the next setDataSource.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14784, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14784, new Class[0], Void.TYPE);
        } else {
            this.stop(true);
            this.setPlayerStatus(Status.stopped);
            this.notifyStatus(HandlerMsgCode.PLAY_END);
        }
    }

    /**
     * With checkNetStatus true, buffer is reset and path becomes dataSource. With false,
     * dataSource is kept, and branch selection below uses the stored dataSource rather than path.
     * A null or blank path only binds listeners and, when checkNetStatus is true, updates
     * dataSource and buffer.
     */
    public void setDataSource(String path, boolean checkNetStatus) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(checkNetStatus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14785, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, new Byte(checkNetStatus ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14785, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
        } else {
            FileInputStream fin = null;

            try {
                // Rebinds listeners that an earlier stop or error removed, so callbacks for this
                // source are delivered.
                this.bindListeners(true);
                if (checkNetStatus) {
                    this.setBuffer(0);
                    this.dataSource = path;
                }

                if (path != null && path.trim().length() > 0) {
                    if (path.startsWith("content://")) {
                        if (this.getBuffer() > 0 && this.getBuffer() < 100) {
                            ;
                        }

                        // Content URIs are resolved through the context. Status becomes
                        // initialized without a buffer change, and since the URL is not a network
                        // URL, getBuffer reports 100.
                        this.player.setDataSource(this.context, Uri.parse(path));
                        this.setPlayerStatus(Status.initialized);
                        this.notifyStatus(HandlerMsgCode.SET_DATASOURCE_END);
                    } else {
                        FileDescriptor fileDescriptor;
                        if (URLUtil.isNetworkUrl(this.dataSource)) {
                            // First call for an online track in download mode: the player is reset
                            // and DownloadPlay takes over with this instance. Neither status nor
                            // notification changes here.
                            if (this.isOnlineDownloadMode() && checkNetStatus) {
                                this.reset();
                                DownloadPlay.downloadMusic(this.context, this, path);
                            } else {
                                // With checkNetStatus false in download mode, path is treated as a
                                // local cached file even though dataSource is still the network
                                // URL.
                                if (this.isOnlineDownloadMode()) {
                                    path = path.replaceAll("file://", "");
                                    File file = new File(path);
                                    fin = new FileInputStream(file);
                                    fileDescriptor = fin.getFD();
                                    this.player.setDataSource(fileDescriptor);
                                } else {
                                    // Plain streaming: reset to idle first because MediaPlayer
                                    // accepts a data source only in the idle state.
                                    this.reset();
                                    this.player.setDataSource(path);
                                }

                                this.setPlayerStatus(Status.initialized);
                                this.notifyStatus(HandlerMsgCode.SET_DATASOURCE_END);
                                // Bass enhancement is switched off for the new audio session on
                                // API levels above 8.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                    AudioPlusUtil.setBass(this.context, false, this.player.getAudioSessionId());
                                }
                            }
                        } else {
                            if (!URLUtil.isNetworkUrl(this.dataSource) && this.getBuffer() > 0 && this.getBuffer() < 100) {
                                DownloadPlay.cancel(null);
                            }

                            path = path.replaceAll("file://", "");
                            File file = new File(path);
                            // MediaPlayer lets the caller close the descriptor once setDataSource
                            // has returned, so the finally block below closes this stream.
                            fin = new FileInputStream(file);
                            fileDescriptor = fin.getFD();
                            this.player.setDataSource(fileDescriptor);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                                AudioPlusUtil.setBass(this.context, false, this.player.getAudioSessionId());
                            }

                            this.setPlayerStatus(Status.initialized);
                            this.notifyStatus(HandlerMsgCode.SET_DATASOURCE_END);
                            // Marks a local file as fully available, which lets getDuration's AAC
                            // branch and completionListener treat it as complete.
                            this.setBuffer(100);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.sendPlayerMsg(HandlerMsgCode.ERROR, "setDataSource");
                this.setPlayerStatus(Status.error);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Does nothing while player is null. Passing false detaches all five listeners, so no status
     * or buffer updates arrive until the next bind.
     */
    private void bindListeners(boolean bind) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bind ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14786, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bind ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14786, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.player != null) {
            if (bind) {
                this.player.setOnBufferingUpdateListener(this.bufferingListener);
                this.player.setOnErrorListener(this.errorListener);
                this.player.setOnCompletionListener(this.completionListener);
                this.player.setOnPreparedListener(this.preparedListener);
                this.player.setOnSeekCompleteListener(this.seekCompleteListener);
            } else {
                this.player.setOnBufferingUpdateListener(null);
                this.player.setOnErrorListener(null);
                this.player.setOnCompletionListener(null);
                this.player.setOnPreparedListener(null);
                this.player.setOnSeekCompleteListener(null);
            }

        }
    }

    /**
     * Status notifications always carry a null URL, unlike error messages sent through
     * sendPlayerMsg with an operation name.
     */
    private void notifyStatus(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 14787, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 14787, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            String musicUrl = null;
            this.sendPlayerMsg(what, musicUrl);
        }
    }

    /**
     * Listeners are attached to the new player right away. The old player is neither released nor
     * unbound here.
     */
    public void setPlayer(MediaPlayer player) {
        if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 14788, new Class[]{MediaPlayer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 14788, new Class[]{MediaPlayer.class}, Void.TYPE);
        } else {
            this.player = player;
            this.bindListeners(true);
        }
    }

    /**
     * Stops playback and detaches the listeners. When cancelDownload is false, any DownloadPlay
     * transfer for dataSource keeps running, and status is not changed here.
     */
    public void stop(boolean cancelDownload) {
        if (PatchProxy.isSupport(new Object[]{new Byte(cancelDownload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14789, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(cancelDownload ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14789, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            this.player.stop();
            this.bindListeners(false);
            if (cancelDownload) {
                DownloadPlay.cancel(this.dataSource);
            }

        }
    }

    public int getAudioSessionId() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14790, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14790, new Class[0], Integer.TYPE)).intValue() : this.player.getAudioSessionId();
    }
}
