/*
 * Adapts a MusicExoPlayerImpl to the PlayerBase contract. It forwards playback calls to the
 * wrapped player, tracks a Status, and reports events as HandlerMsgCode messages through
 * sendPlayerMsg. Player callbacks are attached by setDataSource(path, prepareReset) or setPlayer
 * and detached on error or stop, so events reach this object only between those points. End of
 * playback is detected two ways: by the completion callback, and by polling in getCurrentPosition.
 * For network sources in "download" online mode, completion waits until getBuffer reaches 100, and
 * seekTo is limited to the buffered part while ExoUtil.isListenAndSave is set.
 */
package com.telmerex.music.imp;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import com.google.android.exoplayer2.player.ExoUtil;
import com.google.android.exoplayer2.player.MusicExoPlayerImpl;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class MusicExoPlayer extends PlayerBase {
    /**
     * Static redirect consulted by every PatchProxy.isSupport guard in this class; each anonymous
     * listener below declares its own. When a guard reports support, the call goes to
     * accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private    Context context;
    private MusicExoPlayerImpl player;
    /**
     * Source of the current track. Network checks run on this value, and a null value counts as
     * non-network because URLUtil.isNetworkUrl returns false for null, so getBuffer reports 100
     * before any source is set.
     */
    private String dataSourceUrl;
    /**
     * Last known buffered percentage, written by the buffering callback, by setBuffer and by
     * getBuffer itself, and zeroed by reset.
     */
    private int bufferPercent;
    /**
     * Stores the player's buffering progress; only receives events while listeners are enabled.
     */
    private final MusicExoPlayerImpl.OnBufferingUpdateListener bufferingListener = new MusicExoPlayerImpl.OnBufferingUpdateListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onBufferingUpdate(MusicExoPlayerImpl mp, int percent)
        {
            if (PatchProxy.isSupport(new Object[] { mp, new Integer(percent) }, this, changeQuickRedirect, false, 14728, new Class[] { MusicExoPlayerImpl.class, Integer.TYPE }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { mp, new Integer(percent)}, this, changeQuickRedirect, false, 14728, new Class[] {MusicExoPlayerImpl.class, Integer.TYPE}, Void.TYPE);
            }
            else {
                MusicExoPlayer.this.bufferPercent = percent;
            }
        }
    };
    /**
     * Turns the player's completion event into a status change and a PLAY_END message.
     */
    private final MusicExoPlayerImpl.OnCompletionListener completionListener = new MusicExoPlayerImpl.OnCompletionListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onCompletion(MusicExoPlayerImpl mp) {
            if (PatchProxy.isSupport(new Object[] { mp }, this, changeQuickRedirect, false, 14729, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { mp }, this, changeQuickRedirect, false, 14729, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE);
            }
            else {
                // A looping track restarts, so the status goes back to started and no PLAY_END is
                // sent.
                if (mp.isLooping())
                    MusicExoPlayer.this.setPlayerStatus(Status.started);
                else if ((!MusicExoPlayer.this.isOnlineDownloadMode()) || (MusicExoPlayer.this.getBuffer() == 100)) {
                    MusicExoPlayer.this.setPlayerStatus(Status.playbackCompleted);
                    MusicExoPlayer.this.sendMessage(HandlerMsgCode.PLAY_END);
                }
            }
        }
    };
    /**
     * Handles a player error: logs both codes, marks the status error, detaches all listeners and
     * sends ERROR.
     */
    private final MusicExoPlayerImpl.OnErrorListener errorListener = new MusicExoPlayerImpl.OnErrorListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onError(MusicExoPlayerImpl mp, int what, int extra) {
            if (PatchProxy.isSupport(new Object[] { mp, new Integer(what), new Integer(extra) }, this, changeQuickRedirect, false, 14730, new Class[] { MusicExoPlayerImpl.class, Integer.TYPE, Integer.TYPE }, Boolean.TYPE))
                return ((Boolean)PatchProxy.accessDispatch(new Object[] { mp, new Integer(what), new Integer(extra) }, this, changeQuickRedirect, false, 14730, new Class[] { MusicExoPlayerImpl.class, Integer.TYPE, Integer.TYPE }, Boolean.TYPE)).booleanValue();


                System.out.println("===>>>MusicExoPlayerImpl  onErrorListener ( " + what + " , " + extra + " )");
                MusicExoPlayer.this.setPlayerStatus(Status.error);
                // Detaching stops any later completion or buffering callback from overriding the
                // error status; listeners return only after setDataSource(path, prepareReset) or
                // setPlayer.
                MusicExoPlayer.this.setListenersEnabled(false);

                MusicExoPlayer.this.sendMessage(HandlerMsgCode.ERROR);
                return false;
        }
    };

    /**
     * Marks the player prepared and notifies the handler with PREPARED_END.
     */
    private final MusicExoPlayerImpl.OnPreparedListener preparedListener = new MusicExoPlayerImpl.OnPreparedListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPrepared(MusicExoPlayerImpl mp) {
            if (PatchProxy.isSupport(new Object[] { mp }, this, changeQuickRedirect, false, 14731, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { mp }, this, changeQuickRedirect, false, 14731, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE);
            }
            else {
                System.out.println("===>>>MusicExoPlayerImpl new prepared...");
                MusicExoPlayer.this.setPlayerStatus(Status.prepared);

                MusicExoPlayer.this.sendMessage(HandlerMsgCode.PREPARED_END);
            }
        }
    };

    /**
     * Forwards seek completion to the handler as SEEK_COMPLETE without changing the status.
     */
    private final MusicExoPlayerImpl.OnSeekCompleteListener seekCompleteListener = new MusicExoPlayerImpl.OnSeekCompleteListener(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSeekComplete(MusicExoPlayerImpl mp)
        {
            if (PatchProxy.isSupport(new Object[] { mp }, this, changeQuickRedirect, false, 14732, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { mp }, this, changeQuickRedirect, false, 14732, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE);
            }
            else
                MusicExoPlayer.this.sendMessage(HandlerMsgCode.SEEK_COMPLETE);
        }
    };

    private static final Map<String, Integer> statusCodeMap = new HashMap<>();
    private boolean isFinished = false;
    private int retryCount = 0;
    private boolean hasError = false;
    private long stallStartTime = 0L;

    /**
     * Convenience constructor that creates its own MusicExoPlayerImpl for the given context.
     */
    public MusicExoPlayer(Context context)
    {
        this(context, new MusicExoPlayerImpl(context));
    }

    /**
     * Listeners are not attached here, so no callbacks arrive until a data source is set or
     * setPlayer is called.
     */
    public MusicExoPlayer(Context context, MusicExoPlayerImpl player) {
        this.context = context;
        this.player = player;
        setPlayerStatus(Status.idle);
        // Loads the configuration that isOnlineDownloadMode later reads.
        MusicPlayerConfig.initConfig(context);
    }

    public MusicExoPlayerImpl getPlayer() {
        return this.player;
    }

    @Override
    public int getBuffer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14734, new Class[0], Integer.TYPE))
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14734, new Class[0], Integer.TYPE)).intValue();

        // Local or missing sources are treated as fully buffered, which lets seekTo and the
        // completion checks proceed without waiting on buffering.
        if (!URLUtil.isNetworkUrl(this.dataSourceUrl)) {
            return 100;
        }
        // With a player present, the value is refreshed from the player on every call, replacing
        // whatever setBuffer or the buffering listener stored.
        if (this.player != null)
            this.bufferPercent = this.player.getBufferPercentage();
        return this.bufferPercent;
    }

    /**
     * Stores a buffer percentage and logs it; setDataSource(path, true) uses it to zero the buffer
     * for a new track.
     */
    @Override
    public void setBuffer(int per)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(per) }, this, changeQuickRedirect, false, 14735, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(per) }, this, changeQuickRedirect, false, 14735, new Class[] { Integer.TYPE }, Void.TYPE);
        }
        else {
            Log.d("imusic-playerService", "setBufer:" + per);
            this.bufferPercent = per;
        }
    }

    /**
     * Formats milliseconds as zero-padded minutes and seconds, e.g. 125000 gives minute 2 and
     * second 125 - 120 = 5, so "02:05".
     */
    public static String musicTimeFormat(int time)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(time) }, null, changeQuickRedirect, true, 14736, new Class[] { Integer.TYPE }, String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[] { new Integer(time) }, null, changeQuickRedirect, true, 14736, new Class[] { Integer.TYPE }, String.class);
        }

        int minute = time / 1000 / 60;
        int second = (int)(time / 1000 - minute * 60 + 0.5D);
        return String.format("%1$02d:%2$02d", new Object[] { Integer.valueOf(minute), Integer.valueOf(second) });
    }

    /**
     * Returns -1 unless the status is started, paused, stopped or prepared, so the player is never
     * asked for a duration in the idle, initialized, error or playbackCompleted states.
     */
    @Override
    public int getDuration()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14737, new Class[0], Integer.TYPE))
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14737, new Class[0], Integer.TYPE)).intValue();

        int duration = -1;
        Status status = getPlayerStatus();
        if ((status == Status.started) || (status == Status.paused) || (status == Status.stopped) || (status == Status.prepared))
        {
            duration = this.player.getDuration();
        }

        return duration;
    }

    /**
     * True only for a network source while the "onlinemusic" config value is exactly "download";
     * putting the literal first keeps a null config value from throwing.
     */
    private boolean isOnlineDownloadMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14738, new Class[0], Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14738, new Class[0], Boolean.TYPE)).booleanValue();

        if (URLUtil.isNetworkUrl(this.dataSourceUrl))
        {
            String onlineMode = MusicPlayerConfig.getString("onlinemusic");

            if ("download".equals(onlineMode)) {
                return true;
            }

            return false;
        }

        return false;
    }

    @Override
    public String getMusicUrl()
    {
        return this.dataSourceUrl;
    }

    @Override
    public boolean isLooping()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14739, new Class[0], Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14739, new Class[0], Boolean.TYPE)).booleanValue();

        return this.player.isLooping();
    }

    @Override
    public boolean isPlaying()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14740, new Class[0], Boolean.TYPE))
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14740, new Class[0], Boolean.TYPE)).booleanValue();

        return this.player.isPlaying();
    }

    /**
     * Always returns a new empty array; no waveform data is produced by this player.
     */
    @Override
    public byte[] getWaveformInfo()
    {
        byte[] info = new byte[0];
        return info;
    }

    /**
     * Besides returning the position, this poll also detects the end of playback. Callers must
     * therefore call it periodically for the fallback completion check to fire.
     */
    @Override
    public int getCurrentPosition()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14741, new Class[0], Integer.TYPE))
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14741, new Class[0], Integer.TYPE)).intValue();

        // HLS playlists skip the completion checks and return the raw position.
        if ((this.dataSourceUrl != null) && (this.dataSourceUrl.toLowerCase().contains(".m3u8"))) {
            return this.player.getCurrentPosition();
        }

        int position = -1;

        try {
            int duration = getDuration();
            position = this.player.getCurrentPosition();

            // A position past a known duration counts as finished. The status check limits
            // PLAY_END to one send, because after it the status is playbackCompleted and
            // getDuration returns -1.
            if ((duration > 0) && (duration < position))
            {
                if (getPlayerStatus() == Status.started) {
                    if (this.player.isLooping())
                        setPlayerStatus(Status.started);
                    else if ((!isOnlineDownloadMode()) || (getBuffer() == 100)) {
                        setPlayerStatus(Status.playbackCompleted);
                        sendMessage(HandlerMsgCode.PLAY_END);
                    }
                }
            }
            // Playback stuck within the last 2.5 s for 5 s is treated as completed
            else if ((duration - 2500 > 0) && (position >= duration - 2500))
            {
                // The timer starts on the first poll that lands in the window and keeps running
                // while later polls stay there. Example: duration 180000 and position 178000
                // satisfies 178000 >= 177500, so completion fires on the first poll at least 5000
                // ms after that one.
                if (this.stallStartTime == 0L) {
                    this.stallStartTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - this.stallStartTime >= 5000L)
                {
                    if (getPlayerStatus() == Status.started) {
                        if (this.player.isLooping())
                            setPlayerStatus(Status.started);
                        else if ((!isOnlineDownloadMode()) || (getBuffer() == 100)) {
                            setPlayerStatus(Status.playbackCompleted);
                            sendMessage(HandlerMsgCode.PLAY_END);
                        }
                    }
                    // Cleared after the 5 s mark whether or not completion was reported, so a
                    // non-started player simply restarts the wait.
                    this.stallStartTime = 0L;
                }
            }
            else
            {
                // Any position outside the final window, or an unknown duration, cancels a pending
                // stall timer.
                this.stallStartTime = 0L;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The position is read again after the checks; exceptions inside them are only printed and
        // do not stop the position from being returned.
        return this.player.getCurrentPosition();
    }

    /**
     * Pauses the player and marks the status paused right away, without waiting for a callback.
     */
    @Override
    public void pause()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14742, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14742, new Class[0], Void.TYPE);
        }
        else {
            this.player.pause();
            setPlayerStatus(Status.paused);
        }
    }

    /**
     * Prepares synchronously; on failure the handler gets STATUS_ERROR tagged "prepare" and the
     * status is not changed here.
     */
    @Override
    public void prepare()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14743, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14743, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.player.prepare();
        }
        catch (Exception e) {
            e.printStackTrace();
            sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepare");
        }
    }

    @Override
    public void prepareAsync()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14744, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Calls the same player.prepare() as prepare(); only the error tag sent to the handler
            // differs.
            this.player.prepare();
        } catch (Exception e) {
            sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepareAsync");
            e.printStackTrace();
        }
    }

    /**
     * Sets the static ExoUtil.isListenAndSave flag, which every instance's seekTo reads, then
     * clears the download cache and releases the player.
     */
    @Override
    public void release()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Void.TYPE);
            return;
        }
        ExoUtil.isListenAndSave = true;
        DownloadPlay.cleanCache(this.context);
        this.player.release();
    }

    @Override
    public void reset()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14746, new Class[0], Void.TYPE);
            return;
        }
        System.out.println("===>>>playerservice reset");
        DownloadPlay.cleanCache(this.context);
        // Resets the wrapped player and zeroes the buffer; the status, the source URL and the
        // attached listeners are left as they were.
        this.player.reset();
        this.bufferPercent = 0;
    }

    /**
     * Seeks without limits when ExoUtil.isListenAndSave is false; otherwise only within the
     * buffered part.
     */
    @Override
    public void seekTo(int msec)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(msec) }, this, changeQuickRedirect, false, 14747, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(msec) }, this, changeQuickRedirect, false, 14747, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        if (!ExoUtil.isListenAndSave) {
            this.player.seekTo(msec);
            return;
        }
        // Example: buffer 40 and duration 200000 give 40 * 200000 / 100 = 80000, so a seek to
        // 60000 proceeds and one to 90000 is dropped with a log line. When getDuration returns -1
        // the product is negative, so only a fully buffered source can seek.
        if ((getBuffer() == 100) || (getBuffer() * getDuration() / 100 > msec)) {
            this.player.seekTo(msec);
        } else {
            System.out.println("===>>>can not seek to unCached position...");
        }
    }

    @Override
    public void setAudioStreamType(int streamtype)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(streamtype) }, this, changeQuickRedirect, false, 14748, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(streamtype) }, this, changeQuickRedirect, false, 14748, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        this.player.setAudioStreamType(streamtype);
    }

    /**
     * Starts a new track: the retry counter is cleared, the source is applied with a buffer reset,
     * and any download and cached data for the path are discarded.
     */
    @Override
    public void setDataSource(String path)
    {
        if (PatchProxy.isSupport(new Object[] { path }, this, changeQuickRedirect, false, 14749, new Class[] { String.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { path }, this, changeQuickRedirect, false, 14749, new Class[] { String.class }, Void.TYPE);
            return;
        }
        try {
            this.retryCount = 0;
            // Other exceptions are handled inside the two-argument overload; only OutOfMemoryError
            // reaches the catch below.
            setDataSource(path, true);

            this.dataSourceUrl = path;
            DownloadPlay.cancel(path);
            DownloadPlay.cleanCache(this.context);
            if (!URLUtil.isNetworkUrl(path))
                DownloadPlay.cancel(this.dataSourceUrl);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
            Log.e("MusicPlayer error", e.getMessage());
        }
    }

    @Override
    public void setLooping(boolean looping)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(looping ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14750, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(looping ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14750, new Class[] { Boolean.TYPE }, Void.TYPE);
            return;
        }
        this.player.setLooping(looping);
    }

    @Override
    public void setVolume(float left, float right)
    {
    }

    /**
     * While a phone call is active, playback is not started: a playing track is paused, the
     * service records the pause reason as phone, and the status becomes paused.
     */
    @Override
    public void start()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14751, new Class[0], Void.TYPE);
            return;
        }
        if (AppUtil.isCalling(this.context))
        {
            Log.d("imusic-playerservices", "isCalling when start set status paused send PAUSE");
            if (isPlaying()) {
                this.player.pause();
                Log.d("imusic-playerservices", "set playPuaseType phone");
                MusicPlayerService.getInstance().setPlayPauseType(MusicPlayerService.PlayPauseType.phone);
            }
            setPlayerStatus(Status.paused);
        }
        else {
            // Audio focus is requested again before starting on Samsung devices or on API levels
            // above JELLY_BEAN_MR2.
            if ((Build.MANUFACTURER.toLowerCase().contains("samsung")) || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)) {
                MusicPlayerService.getInstance().audioFocus(true);
                Log.d("imusic-playerservices", "reAudioFocus by " + Build.MODEL);
            }

            this.player.start();
        }
    }

    /**
     * Stops the player, detaches listeners and cancels the download, then marks the status stopped
     * and sends PLAY_END. Because the listeners are already detached, no completion callback
     * follows.
     */
    @Override
    public void stop()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14752, new Class[0], Void.TYPE);
            return;
        }
        stop(true);
        setPlayerStatus(Status.stopped);
        sendMessage(HandlerMsgCode.PLAY_END);
    }

    /**
     * With prepareReset false, the previous source URL and buffer value stay in place while the
     * player switches to the new path.
     */
    @Override
    public void setDataSource(String path, boolean prepareReset)
    {
        if (PatchProxy.isSupport(new Object[] { path, new Byte(prepareReset ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14753, new Class[] { String.class, Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { path, new Byte(prepareReset ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14753, new Class[] { String.class, Boolean.TYPE }, Void.TYPE);
            return;
        }
        try {
            if (prepareReset) {
                setBuffer(0);
                this.dataSourceUrl = path;
            }
            // Listeners are attached before the player gets the path, so errors or preparation
            // raised by the player reach this object.
            setListenersEnabled(true);
            this.player.setDataSource(path);
            setPlayerStatus(Status.initialized);
            sendMessage(HandlerMsgCode.SET_DATASOURCE_END);
        } catch (Exception e) {
            e.printStackTrace();
            sendPlayerMsg(HandlerMsgCode.ERROR, "setDataSource");
            setPlayerStatus(Status.error);
        }
    }

    /**
     * Attaches or clears all five callbacks together; with no player it does nothing. Every enable
     * and disable path for player events goes through here.
     */
    private void setListenersEnabled(boolean enabled)
    {
        if (PatchProxy.isSupport(new Object[] { new Byte(enabled ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14754, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(enabled ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14754, new Class[] { Boolean.TYPE }, Void.TYPE);
        }
        else if (this.player != null)
            if (enabled) {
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

    /**
     * Sends a handler message code with no extra tag.
     */
    private void sendMessage(int status)
    {
        if (PatchProxy.isSupport(new Object[] { new Integer(status) }, this, changeQuickRedirect, false, 14755, new Class[] { Integer.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(status) }, this, changeQuickRedirect, false, 14755, new Class[] { Integer.TYPE }, Void.TYPE);
            return;
        }
        sendPlayerMsg(status, null);
    }

    /**
     * Swaps in another player and attaches this object's callbacks to it; the previous instance is
     * neither stopped nor released here.
     */
    public void setPlayer(MusicExoPlayerImpl player)
    {
        if (PatchProxy.isSupport(new Object[] { player }, this, changeQuickRedirect, false, 14756, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { player }, this, changeQuickRedirect, false, 14756, new Class[] { MusicExoPlayerImpl.class }, Void.TYPE);
        }
        else {
            this.player = player;
            setListenersEnabled(true);
        }
    }

    /**
     * Stops the player and detaches callbacks without changing the status. With cancel true, the
     * download for the current source is also cancelled; with false, it is kept.
     */
    public void stop(boolean cancel) {
        if (PatchProxy.isSupport(new Object[] { new Byte(cancel ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14757, new Class[] { Boolean.TYPE }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Byte(cancel ? (byte)1 : 0) }, this, changeQuickRedirect, false, 14757, new Class[] { Boolean.TYPE }, Void.TYPE);
        }
        else {
            this.player.stop();
            setListenersEnabled(false);
            if (cancel)
                DownloadPlay.cancel(this.dataSourceUrl);
        }
    }

    /**
     * Returns the audio session id straight from the wrapped player.
     */
    @Override
    public int getAudioSessionId()
    {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14758, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14758, new Class[0], Integer.TYPE)).intValue();
        }

        return this.player.getAudioSessionId();
    }
}
