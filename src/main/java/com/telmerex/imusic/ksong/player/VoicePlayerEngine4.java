/*
 * Singleton wrapper around one MusicExoPlayerImpl that plays one accompaniment source at a time
 * and reports progress to a single VoicePlayerInterface listener. playVoice stops whatever is
 * current, stores the listener and hands the URL to prepare or prepareAt, which reset the player
 * and set the data source. The prepared callback then starts playback, applies any pending seek
 * and begins a progress loop on a Handler. The fields playState, playingUrl and seekPosition are
 * shared between the public controls and the player callbacks, and they decide what stopVoice,
 * pauseVoice, restartVoice and seekTo do. The renderer helpers switch the original vocal off or on
 * by disabling or enabling an audio renderer through the track selector.
 */
package com.telmerex.imusic.ksong.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.player.MusicExoPlayerImpl;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.ksong.Interface.VoicePlayerInterface;
import com.telmerex.imusic.utils.AppUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/***
 * 播放伴奏
 */
public class VoicePlayerEngine4 {
    public static final String TAG = "VoicePlayerEngine4";
    /**
     * Single shared engine, created lazily by getInstance and cleared by Destroy.
     */
    private static VoicePlayerEngine4 instance = null;
    private Context context;
    private MusicExoPlayerImpl player;          // 播放伴奏
    /**
     * Set when a track is prepared and cleared on completion, failure or reset; getPlayingUrl
     * turns null into an empty string.
     */
    private String playingUrl;                  // 当前播放的url
    private VoicePlayerInterface voiceListener; // 播放监听接口
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that first calls getInstance, and that thread needs a Looper.
     */
    private Handler handler;                        // 播放进度时间更新handle
    /**
     * Start position applied once the player reports prepared; prepare sets it to 0, prepareAt
     * sets it to the caller's value, and only values above 0 trigger a seek.
     */
    private int seekPosition;
    /**
     * About 43 progress callbacks per second while playing: 1000 / 23 ≈ 43.
     */
    private final int progressIntervalMs = 23;  // 播放进度更新间隔
    /**
     * Self-rescheduling progress tick: each run reports the current position while the player is
     * playing and posts itself again. The first run that finds the player stopped or released
     * posts nothing, which ends the loop until startPlayback or restartVoice schedules it again.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // When PatchProxy reports a replacement for this method, the call is dispatched there
            // and the local body is skipped; the same guard opens most methods here.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0], Void.TYPE);
                return;
            }
            if (player != null) {
                boolean playing = player.isPlaying();
                if (playing) {
                    int currentPosition = player.getCurrentPosition();
                    if (voiceListener != null) {
                        voiceListener.playVoiceStateChanged(currentPosition);
                    }
                    scheduleProgressUpdate();
                }
            }
        }
    };

    /**
     * playState takes these values plus 0, which means idle, either before any prepare or after
     * reset.
     */
    private static final int VOICE_STATE_WAIT = 1; // 等待
    private static final int VOICE_STATE_PLAYING = 2; // 播放中
    private static final int VOICE_STATE_PAUSED = 3; // 暂停或播放完成

    public static ChangeQuickRedirect changeQuickRedirect;

    private int playState = 0;                          // 播放状态

    /**
     * Builds the music-stream player and registers the prepared, completion and error listeners
     * once; every later track reuses this same player through reset and setDataSource.
     */
    private VoicePlayerEngine4(Context context) {
        this.context = context;
        player = new MusicExoPlayerImpl(this.context, C.STREAM_TYPE_MUSIC);//初始化这个对象
        handler = new Handler();

        // 初始化播放准备监听
        player.setOnPreparedListener(new MusicExoPlayerImpl.OnPreparedListener() {
            @Override
            public void onPrepared(MusicExoPlayerImpl mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 9400, new Class[]{MusicExoPlayerImpl.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 9400, new Class[]{MusicExoPlayerImpl.class}, Void.TYPE);
                    return;
                }
                // Playback starts here, not in prepare, so nothing plays before the source is
                // ready; startPlayback sets PLAYING first, which seekTo requires.
                startPlayback();

                // For example, prepareAt(url, 30000) leaves seekPosition at 30000, so playback
                // starts and then jumps there; after prepare the value is 0 and the source plays
                // from its start.
                if (seekPosition > 0) {
                    seekTo(seekPosition);
                }
            }
        });

        // 初始化播放结束监听
        player.setOnCompletionListener(new MusicExoPlayerImpl.OnCompletionListener() {
            @Override
            public void onCompletion(MusicExoPlayerImpl mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9401, new Class[]{MusicExoPlayerImpl.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 9401, new Class[]{MusicExoPlayerImpl.class}, Void.TYPE);
                    return;
                }
                // The listener hears of the finish before the state becomes PAUSED and the URL is
                // cleared.
                if (voiceListener != null) {
                    voiceListener.playVoiceFinish();
                }
                playState = VOICE_STATE_PAUSED;
                playingUrl = null;
            }
        });

        // 初始化播放错误监听
        player.setOnErrorListener(new MusicExoPlayerImpl.OnErrorListener() {
            @Override
            public boolean onError(MusicExoPlayerImpl mediaPlayer, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 9402, new Class[]{MusicExoPlayerImpl.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 9402, new Class[]{MusicExoPlayerImpl.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // Player errors take the same failure path as a failed setDataSource: the
                // listener's playVoiceFail and a cleared URL, with playState left unchanged.
                onPlayFailed();
                return true;
            }
        });
    }

    /**
     * Double-checked lazy creation under the class lock. When the context yields an application
     * context, that one is kept; otherwise the given context is used as is. The argument only
     * matters on the first call, and later calls return the existing instance whatever they pass.
     */
    public static VoicePlayerEngine4 getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9404, new Class[]{Context.class}, VoicePlayerEngine4.class)) {
            return (VoicePlayerEngine4) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9404, new Class[]{Context.class}, VoicePlayerEngine4.class);
        }
        if (instance == null) {
            synchronized (VoicePlayerEngine4.class) {
                if (instance == null) {
                    if (context != null && context.getApplicationContext() != null) {
                        instance = new VoicePlayerEngine4(context.getApplicationContext());
                    } else {
                        instance = new VoicePlayerEngine4(context);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Releases the player and drops the instance, so the next getInstance builds a new engine with
     * a new player and no listener.
     */
    public static synchronized void Destroy() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9405, new Class[0], Void.TYPE);
            return;
        }
        if (instance != null) {
            instance.release();
        }
        instance = null;
    }

    /**
     * Nulls the player after releasing it; the progress tick checks for null, and Destroy discards
     * this instance right after.
     */
    private void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9406, new Class[0], Void.TYPE);
            return;
        }
        player.release(); // 释放mediaplayer
        player = null;
    }

    /**
     * 播放词曲
     *
     * @param songUrl  词曲文件url
     * @param listener 播放词曲监听
     */
    public void playVoice(String songUrl, VoicePlayerInterface listener) {
        if (PatchProxy.isSupport(new Object[]{songUrl, listener}, this, changeQuickRedirect, false, 9407, new Class[]{String.class, VoicePlayerInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{songUrl, listener}, this, changeQuickRedirect, false, 9407, new Class[]{String.class, VoicePlayerInterface.class}, Void.TYPE);
            return;
        }
        // An empty or null URL shows a toast and returns without touching the current playback or
        // listener.
        if (TextUtils.isEmpty(songUrl)) {
            AppUtils.showToast(ImusicApplication.getInstence(), "伴奏下载失败");
            return;
        }
        // Stopping first settles the old track: a pending prepare is reset and a playing one is
        // paused. The old listener therefore receives playVoicePause before it is replaced.
        stopVoice();
        this.voiceListener = listener;
        prepare(songUrl);
    }

    /**
     * 播放词曲
     *
     * @param songUrl  词曲文件url
     * @param listener 播放词曲监听
     * @param position 播放进度
     */
    public void playVoice(String songUrl, VoicePlayerInterface listener, int position) {
        if (PatchProxy.isSupport(new Object[]{songUrl, listener, new Integer(position)}, this, changeQuickRedirect, false, 9408, new Class[]{String.class, VoicePlayerInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{songUrl, listener, new Integer(position)}, this, changeQuickRedirect, false, 9408, new Class[]{String.class, VoicePlayerInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(songUrl)) {
            AppUtils.showToast(ImusicApplication.getInstence(), "伴奏下载失败");
            return;
        }
        // Same sequence as the two-argument form, except that the start position is carried
        // through to the prepared callback.
        stopVoice();
        this.voiceListener = listener;
        prepareAt(songUrl, position);
    }

    /**
     * Records the URL, the start position and WAIT before touching the player, so the prepared
     * callback and stopVoice see the new track. On failure it deletes the file at the URL path,
     * reports the failure and shows a retry toast, which treats the URL as a local file path.
     */
    private synchronized void prepareAt(String url, int position) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(position)}, this, changeQuickRedirect, false, 9409, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(position)}, this, changeQuickRedirect, false, 9409, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        playingUrl = url;
        seekPosition = position;
        playState = VOICE_STATE_WAIT;
        try {
            player.reset();
            player.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            // 删除无法播放的文件
            File file = new File(playingUrl);
            file.delete();
            onPlayFailed();
            AppUtils.showToast(ImusicApplication.getInstence(), "播放语音文件失败,点击重新下载");
        }
    }

    /**
     * Same as prepareAt with position 0, but on failure it only reports and shows a toast, leaving
     * any file in place.
     */
    private synchronized void prepare(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 9410, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 9410, new Class[]{String.class}, Void.TYPE);
            return;
        }
        playingUrl = url;
        seekPosition = 0;
        playState = VOICE_STATE_WAIT;
        try {
            player.reset();
            player.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            onPlayFailed();
            AppUtils.showToast(ImusicApplication.getInstence(), "播放语音文件失败");
        }
    }

    /**
     * Leaves playState unchanged, so after a failed prepare the state stays WAIT, and a later
     * stopVoice, pauseVoice or restartVoice resets the player.
     */
    private void onPlayFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9411, new Class[0], Void.TYPE);
            return;
        }
        if (voiceListener != null) {
            voiceListener.playVoiceFail();
        }
        playingUrl = null;
    }

    /**
     * 检查伴奏是否是播放状态
     *
     * @return
     */
    public boolean isPlaying() {
        // Reads the player directly rather than playState, so it can differ from the tracked
        // state.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9412, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9412, new Class[0], Boolean.TYPE)).booleanValue() : player.isPlaying();
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9413, new Class[0], Void.TYPE);
            return;
        }
        // State becomes PLAYING before the tick is scheduled; the listener then receives the
        // duration the player reports at this point.
        player.start();
        playState = VOICE_STATE_PLAYING;
        scheduleProgressUpdate();
        if (voiceListener != null) {
            int duration = player.getDuration();
            voiceListener.playVoiceBegin(duration);
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], Void.TYPE);
            return;
        }
        // Acts only if the player is actually playing; otherwise the state and listener are left
        // as they are.
        if (player.isPlaying()) {
            player.pause();
            playState = VOICE_STATE_PAUSED;
            if (voiceListener != null) {
                voiceListener.playVoicePause();
            }
        }
    }

    /**
     * 重置播放器
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE);
            return;
        }
        // Returns to state 0, in which stopVoice, pauseVoice, restartVoice and seekTo all do
        // nothing.
        player.reset();
        playState = 0;
        playingUrl = null;
    }

    /**
     * 停止伴奏播放
     */
    public void stopVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9416, new Class[0], Void.TYPE);
            return;
        }
        // Stopping a playing track only pauses it, so the state becomes PAUSED and restartVoice
        // can resume it; PAUSED and idle states are left alone.
        switch (playState) {
            case VOICE_STATE_WAIT:
                reset();
                break;
            case VOICE_STATE_PLAYING:
                pausePlayback();
                break;
        }
    }

    public void seekTo(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9417, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9417, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Seeks only while both the tracked state and the player say playing; during WAIT or
        // PAUSED the call is ignored. This is why a start position is stored in seekPosition and
        // applied after prepare.
        if (playState == VOICE_STATE_PLAYING && player.isPlaying()) {
            player.seekTo(progress);
        }
    }

    /**
     * 暂停播放
     */
    public int pauseVoice() {
        int currentPosition = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9418, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9418, new Class[0], Integer.TYPE)).intValue();
        }
        // Returns the position at which it paused, or 0 when nothing was paused. For example,
        // playing at 12000 returns 12000, while a call during WAIT resets the player and returns
        // 0.
        if (playState == VOICE_STATE_PLAYING) {
            if (player.isPlaying()) {
                player.pause();
                playState = VOICE_STATE_PAUSED;
                if (voiceListener != null) {
                    voiceListener.playVoicePause();
                }
                currentPosition = player.getCurrentPosition();
            }
        } else if (playState == VOICE_STATE_WAIT) {
            reset();
        }
        return currentPosition;
    }

    /**
     * 开始播放
     */
    public int restartVoice() {
        int currentPositon = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9419, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9419, new Class[0], Integer.TYPE)).intValue();
        }
        // Resumes only from PAUSED, which covers both a user pause and a finished track. It
        // restarts the progress tick and returns the position read right after start.
        if (playState == VOICE_STATE_PAUSED) {
            player.start();
            playState = VOICE_STATE_PLAYING;
            currentPositon = player.getCurrentPosition();
            scheduleProgressUpdate();
            if (voiceListener != null) {
            }
        } else if (playState == VOICE_STATE_WAIT) {
            reset();
        }
        return currentPositon;
    }

    public String getPlayingUrl() {
        return playingUrl == null ? "" : playingUrl;
    }


    /**
     * Removing before posting keeps at most one tick pending, so calls from startPlayback,
     * restartVoice and the tick itself never stack into parallel loops.
     */
    private void scheduleProgressUpdate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9420, new Class[0], Void.TYPE);
        } else {
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, progressIntervalMs);
        }
    }

    /**
     * Stops callbacks without stopping playback; the tick and the player callbacks all check for a
     * null listener.
     */
    public void releaseVoicePlayerInterface() {
        voiceListener = null;
    }

    /**
     * @return 伴奏中音频渲染器的数量
     */
    public int getAudioTrackCount() {
        // Counts the renderer slots of audio type, looping over the length of the current mapped
        // track info. It returns 0 when there is no player, no track selector or no mapped info
        // yet. For example, renderers typed video, audio, audio give 2.
        int mAudioTrackCount = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9421, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9421, new Class[0], Integer.TYPE)).intValue();
        }
        if (player != null) {
            Log.d(TAG, "getAudioTrackCount() voicePlayer != null");
            DefaultTrackSelector trackSelector = player.getDefaultTrackSelector();
            if (trackSelector != null) {
                Log.d(TAG, "getAudioTrackCount() trackSelector != null");
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    for (int i = 0; i < mappedTrackInfo.length; i++) {
                        Log.d(TAG, "trackSelector.getCurrentMappedTrackInfo().length" + trackSelector.getCurrentMappedTrackInfo().length);
                        int rendererType = player.getRendererType(i);
                        if (rendererType == C.TRACK_TYPE_AUDIO) {
                            mAudioTrackCount++;
                        }
                    }
                }
                Log.d(TAG, "getAudioTrackCount() AudioTrackCount" + mAudioTrackCount);
            }
        }
        return mAudioTrackCount;
    }

    /**
     * 消音  静音原伴奏
     */
    public void disableOriginalVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9422, new Class[0], Void.TYPE);
            return;
        }
        // Disables the renderer chosen by findOriginalRendererIndex. When no audio renderer exists
        // past index 0, the index is -1 and nothing changes, so an audio renderer at index 0 is
        // never muted here.
        if (player != null) {
            int rendererIndex = findOriginalRendererIndex(player);
            DefaultTrackSelector trackSelector = player.getDefaultTrackSelector();
            if (trackSelector != null) {
                Log.d(TAG, "disableOriginalVoice trackSelector != null");
                if (rendererIndex > 0) {
                    trackSelector.setRendererDisabled(rendererIndex, true);
                }
            }
        }
    }

    /***
     * 恢复原伴奏 以达到消/开原唱效果
     */
    public void enableOriginalVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9423, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9423, new Class[0], Void.TYPE);
            return;
        }
        // Mirror of disableOriginalVoice: it re-enables the same renderer index, and it also does
        // nothing when that index is not above 0.
        if (player != null) {
            int rendererIndex = findOriginalRendererIndex(player);
            DefaultTrackSelector trackSelector = player.getDefaultTrackSelector();
            if (trackSelector != null) {
                Log.d(TAG, "enableOriginalVoice trackSelector != null");
                if (rendererIndex > 0) {
                    trackSelector.setRendererDisabled(rendererIndex, false);
                }
            }
        }
    }

    public int findOriginalRendererIndex(MusicExoPlayerImpl player) {
        if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 9424, new Class[]{MusicExoPlayerImpl.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 9424, new Class[]{MusicExoPlayerImpl.class}, Integer.TYPE)).intValue();
        }
        // 从后往前查找最后一个音频渲染器（不含索引0）
        int rendererCount = player.getRendererCount();
        // For example, renderer types audio, text, audio give 2, while audio, video give -1
        // because index 0 is never examined.
        for (int rendererIndex = rendererCount - 1; rendererIndex > 0; rendererIndex--) {
            if (player.getRendererType(rendererIndex) == C.TRACK_TYPE_AUDIO) {
                Log.d(TAG, "findOriginalRendererIndex" + rendererIndex);
                return rendererIndex;
            }
        }
        // -1 means there is no candidate; callers act only on indices above 0.
        return -1;
    }
}
