/*
 * Keeps one process-wide voice player that wraps an AudioStreamPlayer. Callers get the shared
 * engine from getInstance, start audio with playVoice, and then pause, resume, seek or stop
 * through that same instance. The instance holds the current URL, the start offset and the
 * listener as shared state. For a non-empty URL, playVoice first runs stopVoice, stores the
 * listener, then tears down the old player and builds a fresh one from the URL, listener and
 * optional start position before playing. Most methods first ask the Robust PatchProxy whether a
 * hot patch is registered for them, and if so they hand the call to the patch and return its
 * result.
 */
package com.telmerex.imusic.ksong.player;

import android.text.TextUtils;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class VoicePlayerEngine2 {
    /**
     * Robust hot-patch hook read by the isSupport checks at the top of the methods; while no patch
     * sets it, the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see a fully
     * built engine.
     */
    private static volatile VoicePlayerEngine2 instance;
    private AudioStreamPlayer player;
    /**
     * Cleared to null by reset and by failed playback; getPlayingUrl reports null as an empty
     * string.
     */
    private String playingUrl;
    private int startPosition;
    private final int interval = 500;// 500ms
    /**
     * Kept here so that each player rebuilt by playUrl or playUrlAt is given the same callbacks.
     */
    private OnAudioStreamInterface audioStreamListener;

    private VoicePlayerEngine2() {
        // A player exists from construction, so stopVoice and the state checks can reach it before
        // the first playVoice.
        player = new AudioStreamPlayer();
    }

    public static VoicePlayerEngine2 getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9363, new Class[0], VoicePlayerEngine2.class)) {
            return (VoicePlayerEngine2)PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9363, new Class[0], VoicePlayerEngine2.class);
        }

        // The outer check skips the lock once the engine exists, and the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (VoicePlayerEngine2.class) {
                if (instance == null) {
                    instance = new VoicePlayerEngine2();
                }
            }
        }
        return instance;
    }

    public AudioStreamPlayer getVoicePlayer(){
        return this.player;
    }
    /**
     * Static synchronized, so it takes the same class lock as the creation block in getInstance;
     * after it runs, the next getInstance builds a new engine and player.
     */
    public synchronized static void Destroy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9364, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9364, new Class[0], Void.TYPE);
            return;
        }

        if (instance != null) {
            instance.releasePlayer();
        }
        instance = null;
    }

    private void releasePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9365, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9365, new Class[0], Void.TYPE);
            return;
        }

        player.release();
        player = null;
    }

    public void playVoice(String url, OnAudioStreamInterface listener) {
        if (PatchProxy.isSupport(new Object[]{url, listener}, this, changeQuickRedirect, false, 9366, new Class[]{String.class, OnAudioStreamInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, listener}, this, changeQuickRedirect, false, 9366, new Class[]{String.class, OnAudioStreamInterface.class}, Void.TYPE);
            return;
        }

        // A null or empty URL shows an error toast and returns without touching the current player
        // or listener.
        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(ImusicApplication.getInstence(), "不存在语音文件");
            return;
        }
        // Pauses a playing player, or resets one still in Prepare, before the listener is
        // replaced.
        stopVoice();
        this.audioStreamListener = listener;
        playUrl(url);
    }

    public void playVoice(String url, OnAudioStreamInterface listener, int startPosition) {
        if (PatchProxy.isSupport(new Object[]{url, listener, new Integer(startPosition)}, this, changeQuickRedirect, false, 9367, new Class[]{String.class, OnAudioStreamInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, listener, new Integer(startPosition)}, this, changeQuickRedirect, false, 9367, new Class[]{String.class, OnAudioStreamInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AppUtils.showToast(ImusicApplication.getInstence(), "不存在语音文件");
            return;
        }
        stopVoice();
        this.audioStreamListener = listener;
        // Same flow as the two-argument overload, except that the offset is passed on to the new
        // player through setStartPosition.
        playUrlAt(url, startPosition);
    }

    /**
     * Synchronized on the engine, like playUrl, so two concurrent play requests cannot interleave
     * tearing down and rebuilding the player.
     */
    private synchronized void playUrlAt(String url, int startPosition) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(startPosition)}, this, changeQuickRedirect, false, 9368, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(startPosition)}, this, changeQuickRedirect, false, 9368, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        this.playingUrl = url;
        this.startPosition = startPosition;
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            // The previous player was stopped and released just above, so its stream ends before
            // this one starts.
            player = new AudioStreamPlayer();
            player.setUrlString(url);
            player.setOnAudioStreamInterface(audioStreamListener);
            player.setStartPosition(startPosition);
            try {
                // The IOException is logged and then rethrown so that the outer handler below
                // runs.
                player.play();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 删除文件
            File file = new File(playingUrl);
            file.delete();
            clearPlayingUrl();
            AppUtils.showToast(ImusicApplication.getInstence(), "播放语音文件失败,点击重新下载");
        }
    }

    private synchronized void playUrl(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9369, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9369, new Class[]{String.class}, Void.TYPE);
            return;
        }

        this.playingUrl = url;
        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
            player = new AudioStreamPlayer();
            player.setUrlString(url);
            player.setOnAudioStreamInterface(audioStreamListener);
            // startPlayer() rethrows IOException unchecked, so play failures also reach the
            // handler below, which keeps the file.
            startPlayer();
            onPlaybackStarted();
        } catch (Exception e) {
            e.printStackTrace();
            clearPlayingUrl();
            AppUtils.showToast(ImusicApplication.getInstence(), "播放语音文件失败");
        }
    }

    private void clearPlayingUrl() {
        playingUrl = null;
    }

    public boolean isPlaying() {
        // Reads the player's state field directly; any state other than Playing, including
        // Prepare, gives false.
        return player.state == AudioStreamPlayer.State.Playing;
    }

    private void startPlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9370, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9370, new Class[0], Void.TYPE);
            return;
        }

        try {
            player.play();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        onPlaybackStarted();
    }

    private void pausePlayer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9371, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9371, new Class[0], Void.TYPE);
            return;
        }

        // The isPlaying guard means pause is only sent to a player that is in the Playing state.
        if (isPlaying()) {
            player.pause();
        }
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9372, new Class[0], Void.TYPE);
            return;
        }

        // Releases the player but keeps the reference, so later state checks and the next play
        // call still act on this object.
        if (player != null) {
            player.release();
        }
        playingUrl = null;
    }

    public void stopVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9373, new Class[0], Void.TYPE);
            return;
        }

        // A playing player is paused rather than stopped, one still in Prepare goes through reset
        // (which also clears playingUrl), and any other state is left as it is.
        if (player.getState() == AudioStreamPlayer.State.Playing) {
            pausePlayer();
        } else if (player.getState() == AudioStreamPlayer.State.Prepare) {
            reset();
        }
    }

    public void seekTo(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9374, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9374, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Seeks only while playing; in any other state the progress value is dropped, and its
        // units are whatever AudioStreamPlayer.seekTo expects.
        if (isPlaying()) {
            player.seekTo(progress);
        }
    }

    public long pauseVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9375, new Class[0], Long.TYPE)) {
            return (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9375, new Class[0], Long.TYPE);
        }

        // After pausing, returns the player's getDuration; a preparing player is reset and gives
        // 0, as does every other state, so a result of 0 does not tell these cases apart.
        if (isPlaying()) {
            player.pause();
            return player.getDuration();
        } else if (player.getState() == AudioStreamPlayer.State.Prepare) {
            reset();
            return 0;
        }
        return 0;
    }

    public long restartVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9376, new Class[0], Long.TYPE)) {
            return (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9376, new Class[0], Long.TYPE);
        }

        // Resumes only a paused player, through pauseToPlay, and returns its duration as a long; a
        // preparing player is reset and, like every other state, yields 0.
        if (player.isPause()) {
            player.pauseToPlay();
            onPlaybackStarted();
            return (long) player.getDuration();
        } else if (player.getState() == AudioStreamPlayer.State.Prepare) {
            reset();
            return 0;
        }
        return 0;
    }

    public String getPlayingUrl() {
        // Never returns null: with no current URL it returns an empty string, so callers can call
        // equals on the result directly.
        return playingUrl == null ? "" : playingUrl;
    }

    private Runnable playingChecker = new Runnable() {

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9362, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9362, new Class[0], Void.TYPE);
                return;
            }

            if (isPlaying()) {
            }
        }
    };

    private void onPlaybackStarted() {
    }

    public void releaseVoicePlayerInterface(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9377, new Class[0], Void.TYPE);
            return;
        }

        // Detaches the listener from both the current player and the engine, so a player built
        // later by playVoice gets only the listener passed to that call.
        if(player != null){
            player.setOnAudioStreamInterface(null);
        }
        this.audioStreamListener = null;
    }
}
