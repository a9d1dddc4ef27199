/*
 * Wraps an FFmpegMediaPlayer behind PlayerBase, turning its callbacks into status changes
 * (setPlayerStatus) and handler messages (sendPlayerMsg). setDataSource attaches the six listeners
 * and points the player at a cache directory; prepare, start, pause and seekTo then pass straight
 * to the player. Errors and stop detach the listeners again. The buffering percent limits seeking
 * and, for network URLs, decides when playback counts as finished. getCurrentPosition also detects
 * completion when the position passes the duration or stalls near the end.
 */
package com.telmerex.music.imp;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import com.audlabs.imusicaudiodsp.ViPERFX;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.utils.FFMpegCacheUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.media.FFmpegMediaPlayer;
import com.telmerex.music.Status;
import com.telmerex.music.service.MusicPlayerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FFmpegPlayer extends PlayerBase{

    private static final Map<String, Integer> codeMap = new HashMap<String, Integer>();

    private Context context;
    private FFmpegMediaPlayer mediaPlayer;
    private String musicUrl;
    /**
     * Last percent reported by the buffering callback; reset sets it back to zero.
     */
    private int buffer;

    private final FFmpegMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new FFmpegMediaPlayer.OnBufferingUpdateListener() {

        @Override
        public void onBufferingUpdate(FFmpegMediaPlayer player, int percent, byte[] data) {
            // Only stores the percent; seekTo and the completion checks read it later through
            // getBuffer.
            buffer = percent;
        }

    };
    private final FFmpegMediaPlayer.OnCompletionListener completionListener = new FFmpegMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(FFmpegMediaPlayer mp) {
            // A looping player is kept in the started state instead of being reported as finished.
            if (mp.isLooping()) {
                setPlayerStatus(Status.started);
                return;
            }
            // canPlayUnbuffered returns false, so this early return is not taken and completion is
            // always reported.
            if (canPlayUnbuffered() && getBuffer() != 100)
                return;
            setPlayerStatus(Status.playbackCompleted);
            notifyPlayerEvent(HandlerMsgCode.PLAY_END);
        }

    };

    private final FFmpegMediaPlayer.OnErrorListener errorListener = new FFmpegMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(FFmpegMediaPlayer mp, int what, int extra) {
            System.out.println("===>>>FFmpegMediaPlayer  onErrorListener ( " + what + " , " + extra + " )");
            // Listeners are detached so this player sends no more callbacks until setDataSource
            // attaches them again.
            setPlayerStatus(Status.error);
            attachListeners(false);

            notifyPlayerEvent(HandlerMsgCode.ERROR);

            return false;
        }

    };

    private final FFmpegMediaPlayer.OnPreparedListener preparedListener = new FFmpegMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(FFmpegMediaPlayer mp) {
            System.out.println("===>>>FMP new prepared...");
            setPlayerStatus(Status.prepared);
            notifyPlayerEvent(HandlerMsgCode.PREPARED_END);
        }

    };

    private final FFmpegMediaPlayer.OnSeekCompleteListener seekCompleteListener = new FFmpegMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(FFmpegMediaPlayer mp) {
            notifyPlayerEvent(HandlerMsgCode.SEEK_COMPLETE);
        }
    };
    private final FFmpegMediaPlayer.OnCacheDownloadListener cacheDownloadListener = new FFmpegMediaPlayer.OnCacheDownloadListener() {

        //缓存下载完成后
        @Override
        public void onFinish(String cachePath) {
            //缓存转存到Sdcard上
            FFMpegCacheUtils.saveFFmpegCacheToSDCard(context, cachePath);
            FFMpegCacheUtils.cleanCache(context);
        }
    };
    private boolean loopFlag = false;
    private int dataSourceCount = 0;

    private boolean released = false;

    public FFmpegPlayer(Context context) {
        this(context, new FFmpegMediaPlayer());
    }

    public FFmpegPlayer(Context context, FFmpegMediaPlayer mediaPlayer) {
        this.context = context;
        this.mediaPlayer = mediaPlayer;
        setPlayerStatus(Status.idle);
        MusicPlayerConfig.initConfig(context);
    }

    public FFmpegMediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    @Override
    public int getBuffer() {
        /**
         * 不是网络文件的时候需要返回100
         */
        if (!URLUtil.isNetworkUrl(musicUrl))
            return 100;
        // For a network stream this is the raw callback percent, so it stays 0 until the first
        // buffering update arrives.
        return buffer;
    }

    @Override
    public void setBuffer(int buffer) {
        Log.d("imusic-playerService", "setBufer:" + buffer);
        this.buffer = buffer;
    }

    /**
     * 将毫秒数转成 分:秒 格式
     */
    public static String musicTimeFormat(int time) {
        // Example: 125600 ms gives min 2, and integer division makes the seconds (int)(125 - 120 +
        // 0.5) = 5, so "02:05"; 59999 ms gives "00:59".
        int min = time / 1000 / 60;
        return String.format("%1$02d:%2$02d", min, (int) (time / 1000 - min * 60
                + 0.5));
    }

    @Override
    public int getDuration() {
        // Stays -1 unless the status is prepared, started, paused or stopped. Callers use a
        // positive value to mean a known duration.
        int duration = -1;
        Status status = getPlayerStatus();
        if (status == Status.prepared || status == Status.started || status == Status.paused || status == Status.stopped) {
            duration = mediaPlayer.getDuration();
        }
        return duration;
    }

    private boolean canPlayUnbuffered() {
        return false;
    }

    @Override
    public String getMusicUrl() {
        return musicUrl;
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public byte[] getWaveformInfo() {
        return new byte[0];
    }

    /**
     * Time when the position first entered the last 2.5 seconds of the track; 0 means no stall is
     * being timed.
     */
    private long stallStartTime = 0;

    @Override
    public int getCurrentPosition() {
        try {
            int duration = getDuration();
            int curPlayPosition = mediaPlayer.getCurrentPosition();
            // First branch: the duration is known and the position has run past it, which is
            // treated as the end of the track.
            if (duration > 0 && duration < curPlayPosition) {
                if (getPlayerStatus() == Status.started) {
                    if (mediaPlayer.isLooping()) {
                        setPlayerStatus(Status.started);
                    } else if (!canPlayUnbuffered() || getBuffer() == 100) {
                        setPlayerStatus(Status.playbackCompleted);
                        notifyPlayerEvent(HandlerMsgCode.PLAY_END);
                    }
                }
            } else {
                // 停留在最后2.5秒内超过5秒时按播放完成处理
                duration -= 2500;
                if (duration > 0 && curPlayPosition >= duration) {
                    if (stallStartTime == 0) {
                        stallStartTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - stallStartTime >= 5000) {
                        if (getPlayerStatus() == Status.started) {
                            if (mediaPlayer.isLooping()) {
                                setPlayerStatus(Status.started);
                            } else if (!canPlayUnbuffered() || getBuffer() == 100) {
                                setPlayerStatus(Status.playbackCompleted);
                                notifyPlayerEvent(HandlerMsgCode.PLAY_END);
                            }
                        }
                        stallStartTime = 0;
                    }
                } else {
                    // Leaving the window resets the timer, so only an unbroken 5-second stay
                    // counts.
                    stallStartTime = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The position is read again after the checks, and this call is outside the try block.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void prepare() {
        try {
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepare");
        }
    }

    @Override
    public void prepareAsync() {
        try {
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            sendPlayerMsg(HandlerMsgCode.STATUS_ERROR, "prepareAsync");
            e.printStackTrace();
        }

    }

    @Override
    public void release() {
        //清除所有cache
        DownloadPlay.cleanCache(context);
        try {
            if (mediaPlayer != null)
                mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reset() {
        System.out.println("===>>>playerservice reset");
        if (mediaPlayer != null)
            mediaPlayer.reset();
        // Zeroing the buffer makes the next network stream start as unbuffered for seekTo and the
        // completion checks.
        buffer = 0;
    }

    @Override
    public void seekTo(int msec) {
        // Example: buffer 40 and duration 200000 give a limit of 80000, so a seek to 90000 is
        // refused and 50000 goes through. While the duration is -1 the product truncates to 0, so
        // any non-negative seek on a partly buffered stream is refused.
        if (getBuffer() != 100 && getBuffer() * getDuration() / 100 <= msec) {
            System.out.println("===>>>can not seek to unCached position...");
        } else {
            mediaPlayer.seekTo(msec);
        }
        // The effect is reset even when the seek was refused.
        ViPERFX.resetEffx();
        System.out.println(">>>===>>>ViPERFX.resetEffx on seekTo...");
    }

    @Override
    public void setAudioStreamType(int streamMusic) {
        mediaPlayer.setAudioStreamType(streamMusic);
    }

    @Override
    public void setDataSource(String url) {
        try {
            dataSourceCount = 0;
            // The two-argument call runs before musicUrl is updated, so getBuffer still sees the
            // previous URL until it returns.
            setDataSource(url, true);
            this.musicUrl = url;
            DownloadPlay.cancel(url);
            // Any pending download for this URL is cancelled and the DownloadPlay cache is
            // cleared, so every new source starts without leftover downloaded data.
            DownloadPlay.cleanCache(context);
            if (!URLUtil.isNetworkUrl(url)) {
                DownloadPlay.cancel(this.musicUrl);
            }
        } catch (OutOfMemoryError oe) {
            oe.printStackTrace();
            Log.e("MusicPlayer error", oe.getMessage());
        }
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() {
        //当前正有通话存在时，不播放
        if (AppUtil.isCalling(context)) {
            Log.d("imusic-playerservices", "isCalling when start set status paused send PAUSE");
            if (isPlaying()) {
                mediaPlayer.pause();
                Log.d("imusic-playerservices", "set playPuaseType phone");
                MusicPlayerService.getInstance().setPlayPauseType(MusicPlayerService.PlayPauseType.phone);
            }
            setPlayerStatus(Status.paused);
        } else {
            // Audio focus is requested again only on Samsung devices or on API levels above
            // JELLY_BEAN_MR2.
            if (Build.MANUFACTURER.toLowerCase().contains("samsung") || android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                MusicPlayerService.getInstance().audioFocus(true);
                Log.d("imusic-playerservices", "reAudioFocus by " + android.os.Build.MODEL);
            }

            mediaPlayer.start();

        }

    }

    @Override
    public void stop() {
        // Stops the player and detaches the listeners; PLAY_END is then sent directly because no
        // completion callback can arrive.
        stop(true);
        setPlayerStatus(Status.stopped);
        notifyPlayerEvent(HandlerMsgCode.PLAY_END);
    }

    @Override
    public void setDataSource(String url, boolean preCache) {
        System.out.println("===>>>setDataSource FMP NEW");
        FileInputStream fis = null;
        try {

            // Creates the cache directory if it is missing. The same path with a trailing slash is
            // passed to the player, which writes its download cache there.
            File cacheDir = new File(FileUtils.getMusicFFmpegCacheDirPath(context) + "/");
            if (!cacheDir.exists())
                cacheDir.mkdirs();
            // Listeners are attached before the player's setDataSource, so callbacks raised from
            // then on reach this class.
            attachListeners(true);
            System.out.println("===>>>setDataSource cachePath:" + FileUtils.getMusicFFmpegCacheDirPath(context) + "/");
            mediaPlayer.setDataSource(url, FileUtils.getMusicFFmpegCacheDirPath(context) + "/");
            setPlayerStatus(Status.initialized);

            notifyPlayerEvent(HandlerMsgCode.SET_DATASOURCE_END);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure an ERROR message is sent and the status becomes error; the exception does
            // not reach the caller.
            sendPlayerMsg(HandlerMsgCode.ERROR, "setDataSource");
            setPlayerStatus(Status.error);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * true installs all six listeners and false clears all six; with no player it does nothing.
     */
    private void attachListeners(boolean b) {
        if (mediaPlayer != null) {
            if (b) {
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setOnErrorListener(errorListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnCacheDownloadListener(cacheDownloadListener);
            } else {
                mediaPlayer.setOnBufferingUpdateListener(null);
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.setOnSeekCompleteListener(null);
                mediaPlayer.setOnCacheDownloadListener(null);
            }
        }

    }

    /**
     * 通知播放器事件
     */
    private void notifyPlayerEvent(int event) {
        sendPlayerMsg(event, null);
    }

    /**
     * Swaps in another player and attaches the listeners to it; the previous player is neither
     * released nor detached here.
     */
    public void setPlayer(FFmpegMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        attachListeners(true);
    }

    /**
     * The argument is not read; the player is stopped and the listeners are detached.
     */
    public void stop(boolean stop) {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        attachListeners(false);
    }

    @Override
    public int getAudioSessionId() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioSessionId();
        } else {
            // -1 stands for no player being present.
            return -1;
        }
    }
}
