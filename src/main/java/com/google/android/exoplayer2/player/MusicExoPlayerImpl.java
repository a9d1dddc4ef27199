package com.google.android.exoplayer2.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.telmerex.globalLibrary.util.AppUtil;
import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.NetworkUtil;
import com.telmerex.net.util.SecurityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one SimpleExoPlayer at a time behind the callback interfaces declared at the bottom. Every
 * play() or play_m3u8() releases the old player and builds a new one. Methods that dereference
 * mPlayer directly therefore need a prior play().
 */
public class MusicExoPlayerImpl {

	/**
	 * Every guarded method first asks PatchProxy whether this redirect handles its numbered entry.
	 * If it does, the dispatched result is returned and the body below does not run. Each method
	 * here passes its own number.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    
    private static final String TAG = "MusicExoPlayerImpl";
    
    
    private static final int MAX_CONTINUE_PLAYERROR_NUMBER = 5;//连续出错5首，停止播放
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 160;
    private static final String USER_AGENT = "Android";
    
    /**
     * Filled by an instance initializer, so it is empty until the first instance is built. Later
     * constructions put the same four keys again, and the map stays at four entries.
     */
    private static final SparseArray<String> EXO_PLAYER_STATES = new SparseArray<>(4);
    {
    	// 1: Player.STATE_IDLE
    	EXO_PLAYER_STATES.put(Player.STATE_IDLE, "STATE_IDLE");
    	// 2: Player.STATE_BUFFERING
    	EXO_PLAYER_STATES.put(Player.STATE_BUFFERING, "STATE_BUFFERING");     
    	// 3: Player.STATE_READY
    	EXO_PLAYER_STATES.put(Player.STATE_READY, "STATE_READY");
    	// 4: Player.STATE_ENDED
    	EXO_PLAYER_STATES.put(Player.STATE_ENDED, "STATE_ENDED");
    }

    private final NetworkUtil.NetworkConnectivityChangeListener networkstatelistener = new NetworkUtil.NetworkConnectivityChangeListener() {

		public static ChangeQuickRedirect changeQuickRedirect;
		
		@Override
		public void networkConnectivityChange(boolean isNetStateOK) {
			// Writes a static flag shared by every instance; the last callback wins.
			ExoUtil.isNetStateOK = isNetStateOK;
		}
		
	};
    
    private int extensionRendererMode;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private DefaultTrackSelector trackSelector;
    private MetadataRenderer.Output mMetadataRendererOutput = new MetadataRenderer.Output() {

        public static ChangeQuickRedirect changeQuickRedirect;

        public void onMetadata(Metadata metadata) {
            if (PatchProxy.isSupport(new Object[]{metadata}, this, changeQuickRedirect, false, 1062, new Class[]{Metadata.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{metadata}, this, changeQuickRedirect, false, 1062, new Class[]{Metadata.class}, Void.TYPE);
                return;
            }
            Log.d(TAG, "exoplayer2 -> MetadataRenderer.Output onMetadata");
        }
    };
    private DataSource.Factory mediaDataSourceFactory;
    public Handler mHandler;
    /**
     * Non-HLS load errors are only logged here. Skipping ahead on failed requests is handled by
     * httpEventListener.
     */
    private final ExtractorMediaSource.EventListener mExtractorMediaSourceEventListener = new ExtractorMediaSource.EventListener() {

		public static ChangeQuickRedirect changeQuickRedirect;

		public void onLoadError(IOException error) {
			if (PatchProxy.isSupport(new Object[] { error }, this, changeQuickRedirect, false, 1063,
					new Class[] { IOException.class }, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { error }, this, changeQuickRedirect, false, 1063,
						new Class[] { IOException.class }, Void.TYPE);
				return;
			}
			Log.d(TAG, "exoplayer2 -> ExtractorMediaSource.EventListener loadError:="
					+ error.toString());
		}
    };
    private AudioRendererEventListener mAudioRendererEventListener;
    private Player.EventListener mExoPlayerListener;
    private AdaptiveMediaSourceEventListener hlsEventListener;

    public SimpleExoPlayer mPlayer = null;
    public boolean loop = false;
    private String cacheMusicPath = null;
    private static SimpleCache sMusicCache;
	
	private String mediaUrl = null;
    public Context mContext;

    /**
     * Values written in this class are 0 on release, 3 on ready, buffering or start, 4 on pause, 5
     * on stop or reset, and 9 on end. Only pause() writes 4, and 4 blocks every automatic
     * playNext() and every automatic resume.
     */
    private int playerstatus = 0;
    
    
    /**
     * -1 means no state has been seen since the last play(). onPlayerError uses it to tell whether
     * the current track ever reached STATE_READY.
     */
    private int nPlaybackState = -1;
    private int nContinue404ErrorNumber = 0;
    private Map<String, String> errorUrlMap = new HashMap<String, String>();//收集404url的map
    /**
     * The anonymous listeners need this alias because inside them `this` is the listener, not the
     * player wrapper.
     */
    private MusicExoPlayerImpl mepimpl = this;
    
    
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener)
    {
    	this.bufferingUpdateListener=bufferingUpdateListener;
    }
    
    public void setOnErrorListener(OnErrorListener errorListener)
    {
    	this.errorListener=errorListener;
    }
    
    public void setOnCompletionListener(OnCompletionListener completionListener)
    {
    	this.completionListener=completionListener;
    }
    
    public void setOnPreparedListener(OnPreparedListener preparedListener)
    {
    	this.preparedListener=preparedListener;
    }
    
    public void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener)
    {
    	this.seekCompleteListener=seekCompleteListener;
    }
    /**
     * Defaults extensionRendererMode to 1.
     */
    public MusicExoPlayerImpl(Context context) {
        this(context, 1);
    }
    
	/**
	 * The listeners are built here, so httpEventListener is already assigned when play() passes it
	 * into the bandwidth meters.
	 */
	public MusicExoPlayerImpl(Context context, int extensionRendererMode) {
		this.extensionRendererMode = extensionRendererMode;
        this.mContext=context;
        ExoUtil.initBufferScaleUpFactor(mContext);

        
        mExoPlayerListener = new Player.EventListener() {

    		public static ChangeQuickRedirect changeQuickRedirect;

			public void onLoadingChanged(boolean isLoading) {
				if (PatchProxy.isSupport(new Object[] { new Byte(isLoading ? (byte) 1 : (byte) 0) }, this,
						changeQuickRedirect, false, 1074, new Class[] { boolean.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { new Byte(isLoading ? (byte) 1 : (byte) 0) }, this,
							changeQuickRedirect, false, 1074, new Class[] { boolean.class }, Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onLoadingChanged isLoading=" + isLoading);
			}

			public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
				if (PatchProxy.isSupport(new Object[] { playbackParameters }, this, changeQuickRedirect, false,
						1077, new Class[] { PlaybackParameters.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { playbackParameters }, this, changeQuickRedirect,
							false, 1077, new Class[] { PlaybackParameters.class }, Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onPlaybackParametersChanged");
			}

			public void onPlayerError(ExoPlaybackException error) {
				if (PatchProxy.isSupport(new Object[] { error }, this, changeQuickRedirect, false,
						1071, new Class[] { ExoPlaybackException.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { error }, this, changeQuickRedirect,
							false, 1071, new Class[] { ExoPlaybackException.class }, Void.TYPE);
					return;
				}
				Log.e(TAG,
						"exoplayer2 -> onPlayerError :=" + error.getMessage()
								+ ",PlaybackState:=" + nPlaybackState);

				String errorMessage = error.getMessage();

				/*
				 * 解码初始化异常
				 */
				if (getCurrentPosition() <= 0 && nPlaybackState < Player.STATE_READY
						&& errorMessage != null && errorMessage.toLowerCase()
								.startsWith("com.google.android.exoplayer2.mediacodec.MediaCodecRenderer$DecoderInitializationException: Decoder init failed: MP3Decoder".toLowerCase())) {
					try {
						// Skipped when extensionRendererMode is 3, when there is no play model, or
						// while paused (4); the error listener is told instead.
						if (extensionRendererMode != 3
								&& MusicPlayManager.getInstance(mContext).getPlayModel() != null
								&& playerstatus != 4) {
							MusicPlayManager.getInstance(mContext).playNext(false);
						} else if (errorListener != null) {
							errorListener.onError(mepimpl, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (errorListener != null) {
					errorListener.onError(mepimpl, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
				}

			}

			// States are only recorded while playWhenReady is true. Changes that arrive while
			// paused, or during the automatic buffering pause, leave nPlaybackState and
			// playerstatus untouched.
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				if (PatchProxy.isSupport(new Object[] { new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState) },
						this, changeQuickRedirect, false, 1070, new Class[] { boolean.class, int.class },
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { new Byte(playWhenReady ? (byte) 1 : (byte) 0), new Integer(playbackState) },
							this, changeQuickRedirect, false, 1070, new Class[] { boolean.class, int.class },
							Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onPlayerStateChanged, playWhenReady=" + playWhenReady + ",state="
						+ EXO_PLAYER_STATES.get(playbackState));

				if (playWhenReady) {
					nPlaybackState = playbackState;
					switch (playbackState) {

					// Both BUFFERING and READY call onPrepared, so the prepared listener can fire
					// several times per track, once for each of these transitions.
					case Player.STATE_READY:
					case Player.STATE_BUFFERING:
						playerstatus = 3;// 已准备
						if (preparedListener != null) {
							preparedListener.onPrepared(mepimpl);
						}

						//异常恢复 404异常计数初始化
						nContinue404ErrorNumber = 0;
						errorUrlMap.clear();
						break;

					// The loop field is not consulted here; the end of a track is only reported.
					case Player.STATE_ENDED: //播放结束
						playerstatus = 9;// 播放完成
						if (completionListener != null) {
							completionListener.onCompletion(mepimpl);
						}

						//播放结束 404异常计数初始化
						nContinue404ErrorNumber = 0;
						errorUrlMap.clear();
						break;

					}
				}

			}

			public void onPositionDiscontinuity() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0],
						Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1076,
							new Class[0], Void.TYPE);
					return;
				}
				Log.d(TAG, "onPositionDiscontinuity");
			}

			public void onRepeatModeChanged(int repeatMode) {
				if (PatchProxy.isSupport(new Object[] { new Integer(repeatMode) }, this, changeQuickRedirect, false, 1075,
						new Class[] { int.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { new Integer(repeatMode) }, this, changeQuickRedirect, false, 1075,
							new Class[] { int.class }, Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onRepeatModeChanged");
			}

			public void onTimelineChanged(Timeline timeline, Object manifest) {
				if (PatchProxy.isSupport(new Object[] { timeline, manifest }, this, changeQuickRedirect,
						false, 1072, new Class[] { Timeline.class, Object.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { timeline, manifest }, this, changeQuickRedirect,
							false, 1072, new Class[] { Timeline.class, Object.class }, Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onTimelineChanged");
			}

			public void onTracksChanged(TrackGroupArray trackGroups,
					TrackSelectionArray trackSelections) {
				if (PatchProxy.isSupport(new Object[] { trackGroups, trackSelections }, this,
						changeQuickRedirect, false, 1073,
						new Class[] { TrackGroupArray.class, TrackSelectionArray.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { trackGroups, trackSelections }, this,
							changeQuickRedirect, false, 1073,
							new Class[] { TrackGroupArray.class, TrackSelectionArray.class }, Void.TYPE);
					return;
				}
				Log.d(TAG, "exoplayer2 -> onTracksChanged");
			}

		};        
        
        // 调试 - 音频渲染事件监听
        mAudioRendererEventListener = new AudioRendererEventListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
                if (PatchProxy.isSupport(new Object[] { decoderName, new Long(initializedTimestampMs), new Long(initializationDurationMs) }, this,
                        changeQuickRedirect, false, 1066, new Class[] { String.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { decoderName, new Long(initializedTimestampMs), new Long(initializationDurationMs) }, this,
                            changeQuickRedirect, false, 1066, new Class[] { String.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioDecoderInitialized");
            }

            public void onAudioDisabled(DecoderCounters counters) {
                if (PatchProxy.isSupport(new Object[] { counters }, this, changeQuickRedirect, false, 1068,
                        new Class[] { DecoderCounters.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { counters }, this, changeQuickRedirect, false, 1068,
                            new Class[] { DecoderCounters.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioDisabled");
            }

            public void onAudioEnabled(DecoderCounters counters) {
                if (PatchProxy.isSupport(new Object[] { counters }, this, changeQuickRedirect, false, 1064,
                        new Class[] { DecoderCounters.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { counters }, this, changeQuickRedirect, false, 1064,
                            new Class[] { DecoderCounters.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioEnabled");
            }

            public void onAudioInputFormatChanged(Format format) {
                if (PatchProxy.isSupport(new Object[] { format }, this, changeQuickRedirect, false, 1067,
                        new Class[] { Format.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { format }, this, changeQuickRedirect, false, 1067,
                            new Class[] { Format.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioInputFormatChanged");
            }

            public void onAudioSessionId(int audioSessionId) {
                if (PatchProxy.isSupport(new Object[] { new Integer(audioSessionId) }, this, changeQuickRedirect, false, 1065,
                        new Class[] { int.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(audioSessionId) }, this, changeQuickRedirect, false, 1065,
                            new Class[] { int.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioSessionId");
            }

            public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
                if (PatchProxy.isSupport(new Object[] { new Integer(bufferSize), new Long(bufferSizeMs), new Long(elapsedSinceLastFeedMs) }, this,
                        changeQuickRedirect, false, 1069, new Class[] { int.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(bufferSize), new Long(bufferSizeMs), new Long(elapsedSinceLastFeedMs) }, this,
                            changeQuickRedirect, false, 1069, new Class[] { int.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d("MusicExoPlayerImpl", "exoplayer2 ->AudioRendererEventListener onAudioTrackUnderrun");
            }
        };

        // Called with a response code and URI for each media request. Only responses outside the
        // 2xx range are counted below and set ExoUtil.isHttpResourceError.
        httpEventListener = new BandwidthMeter.EventListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onHttpRequestMedia(int responseCode, Uri uri) {
                if (PatchProxy.isSupport(new Object[] { new Integer(responseCode), uri }, this, changeQuickRedirect, false, 1078,
                        new Class[] { int.class, Uri.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(responseCode), uri }, this, changeQuickRedirect, false, 1078,
                            new Class[] { int.class, Uri.class }, Void.TYPE);
                    return;
                }

                /*
                 * 收音机异常提示
                 */
                if (responseCode == 803 && mContext != null && ExoUtil.isXIMAYLAYA_Radio) {
                    AppUtils.showToast(mContext, "收音机服务器异常。");
                }

                boolean isCountedError = false;//本次404异常，需要统计的404标志 true，连续404外渗次数需要+1
                Log.d(TAG, "exoplayer2 -> onHttpRequestMedia  responseCode＝" + responseCode + " url="+uri.toString());
                try {
                    //连续404异常收集
                    if ((responseCode < 200 || responseCode >= 300) && !errorUrlMap.containsKey(mediaUrl)) {
                        errorUrlMap.put(mediaUrl, uri.toString());
                        isCountedError = true;
                    }

                    // Only a request whose URI string equals the track URL itself counts toward
                    // the streak. Requests for any other URI do not count.
                    if (mediaUrl != null
                            && mediaUrl.equals(uri.toString())
                            && isCountedError)
                    {
                        nContinue404ErrorNumber++;
                    }
                    Log.d(TAG, "MusicExoPlayerImpl onHttpRequestMedia errorUrlMap=" + errorUrlMap.size() + ",404-url=" + uri.toString());
                    if (responseCode < 200 || responseCode >= 300) {
                        ExoUtil.isHttpResourceError = true;
                    }
                /*
                 * 连续404次数未达上限且歌单歌曲数大于该次数时播放下一首，达到上限则停止播放
                 */
                    if (mediaUrl != null
                            && mediaUrl.equals(uri.toString())
                            && isCountedError
                            && playerstatus != 4
                            && MusicPlayManager.getInstance(mContext).getPlayList().size() > nContinue404ErrorNumber
                            && nContinue404ErrorNumber < MAX_CONTINUE_PLAYERROR_NUMBER)
                    {
                        MusicPlayManager.getInstance(mContext).playNext(false);
                    } else if (nContinue404ErrorNumber >= MAX_CONTINUE_PLAYERROR_NUMBER) {
                        stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "exoplayer2 -> onHttpRequestMedia responseCode=" + responseCode + ",continue404error="+ nContinue404ErrorNumber);
            }

            public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                if (PatchProxy.isSupport(new Object[] { new Integer(elapsedMs), new Long(bytes), new Long(bitrate) }, this,
                        changeQuickRedirect, false, 1079, new Class[] { int.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(elapsedMs), new Long(bytes), new Long(bitrate) }, this,
                            changeQuickRedirect, false, 1079, new Class[] { int.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> onBandwidthSample elapsedMs=" + elapsedMs + ",bytes=" + bytes + ",bitrateEstimate=" + bitrate);

            }
        };

        // Only onLoadBehindLiveWindowError acts: in radio mode it shows a toast and skips ahead
        // unless paused. All other callbacks only log.
        hlsEventListener = new AdaptiveMediaSourceEventListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onLoadBehindLiveWindowError(String message) {
                if (PatchProxy.isSupport(new Object[] { message }, this, changeQuickRedirect, false, 1080,
                        new Class[] { String.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { message }, this, changeQuickRedirect, false, 1080,
                            new Class[] { String.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onLoadBehindLiveWindowError ");
                if (ExoUtil.isXIMAYLAYA_Radio && playerstatus != 4) {
                    AppUtils.showToast(mContext, "收音机服务器异常。");
                    MusicPlayManager.getInstance(mContext).playNext(false);
                }
            }

            public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                    int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
                    long elapsedRealtimeMs) {
                if (PatchProxy.isSupport(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                        new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                        new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs) }, this, changeQuickRedirect, false, 1081,
                        new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                long.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                            new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                            new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs) }, this, changeQuickRedirect, false, 1081,
                            new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                    long.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onLoadStarted ");
            }

            public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                    int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
                    long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {
                if (PatchProxy.isSupport(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                        new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                        new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                        new Long(bytesLoaded), error, new Byte(wasCanceled ? (byte) 1 : (byte) 0) }, this,
                        changeQuickRedirect, false, 1082,
                        new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                long.class, long.class, long.class, long.class, long.class, IOException.class,
                                boolean.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                            new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                            new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                            new Long(bytesLoaded), error, new Byte(wasCanceled ? (byte) 1 : (byte) 0) }, this,
                            changeQuickRedirect, false, 1082,
                            new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                    long.class, long.class, long.class, long.class, long.class, IOException.class,
                                    boolean.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onLoadError ");
            }

            public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                    int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
                    long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                if (PatchProxy.isSupport(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                        new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                        new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                        new Long(bytesLoaded) }, this, changeQuickRedirect, false, 1083,
                        new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                long.class, long.class, long.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                            new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                            new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                            new Long(bytesLoaded) }, this, changeQuickRedirect, false, 1083,
                            new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                    long.class, long.class, long.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onLoadCanceled ");
            }

            public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                    int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
                    long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                if (PatchProxy.isSupport(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                        new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                        new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                        new Long(bytesLoaded) }, this, changeQuickRedirect, false, 1084,
                        new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                long.class, long.class, long.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { dataSpec, new Integer(dataType), new Integer(trackType), trackFormat,
                            new Integer(trackSelectionReason), trackSelectionData, new Long(mediaStartTimeMs),
                            new Long(mediaEndTimeMs), new Long(elapsedRealtimeMs), new Long(loadDurationMs),
                            new Long(bytesLoaded) }, this, changeQuickRedirect, false, 1084,
                            new Class[] { DataSpec.class, int.class, int.class, Format.class, int.class, Object.class,
                                    long.class, long.class, long.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onLoadCompleted ");
            }

            public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
                if (PatchProxy.isSupport(new Object[] { new Integer(trackType), new Long(mediaStartTimeMs), new Long(mediaEndTimeMs) }, this,
                        changeQuickRedirect, false, 1085, new Class[] { int.class, long.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(trackType), new Long(mediaStartTimeMs), new Long(mediaEndTimeMs) }, this,
                            changeQuickRedirect, false, 1085, new Class[] { int.class, long.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onUpstreamDiscarded ");
            }

            public void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason,
                    Object trackSelectionData, long mediaTimeMs) {
                if (PatchProxy.isSupport(new Object[] { new Integer(trackType), trackFormat, new Integer(trackSelectionReason),
                        trackSelectionData, new Long(mediaTimeMs) }, this, changeQuickRedirect, false, 1086,
                        new Class[] { int.class, Format.class, int.class, Object.class, long.class }, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[] { new Integer(trackType), trackFormat, new Integer(trackSelectionReason),
                            trackSelectionData, new Long(mediaTimeMs) }, this, changeQuickRedirect, false, 1086,
                            new Class[] { int.class, Format.class, int.class, Object.class, long.class }, Void.TYPE);
                    return;
                }
                Log.d(TAG, "exoplayer2 -> (hls) onDownstreamFormatChanged ");
            }
        };
    }
    private BandwidthMeter.EventListener httpEventListener;
    /**
     * url must be non-null, because toLowerCase below dereferences it. The new Handler binds to
     * the calling thread's Looper, so this must run on a Looper thread, and the source callbacks
     * are delivered there.
     */
    public void play(String url)
	{
		if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 1088,
				new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 1088,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		mHandler = new Handler();
		
		// The previous player is released, not reused; a fresh player and track selector are built
		// for every URL.
		if (mPlayer != null) {
			try
			{
				mPlayer.release();
			}
			catch(Exception es)
			{
				es.printStackTrace();
			}
		}
		
		// External storage path followed by /Android/data/<package>/. This directory is what
		// cleanCache() empties and what the disk cache sits under.
		cacheMusicPath = FileUtils.getExternalStoragePath(mContext)+"/Android/data/"+mContext.getPackageName()+"/";
		Log.d(TAG, "exoplayer2 -> play android.os.Build.VERSION.SDK_INT="+ExoUtil.SDK_VERSION);
		Log.d(TAG, "exoplayer2 -> play sdcard cacheMusicPath="+cacheMusicPath);
		
		// Files are cleared only when switching to a different URL. Replaying the same URL keeps
		// them, and the first play() never clears anything.
		if (this.mediaUrl != null && url != null && !this.mediaUrl.equals(url)) {
			cleanCache(cacheMusicPath);
		}
		
		// mediaUrl must be set before prepare(), because httpEventListener compares request URIs
		// against it.
		this.mediaUrl = url;
		nPlaybackState = -1;
		
		// These ExoUtil fields are static and shared by every instance, so the last play() on any
		// instance wins. The radio flags must be reset before getMediaDataSourceFactory(), which
		// may set them again.
		ExoUtil.mContext = mContext;
		ExoUtil.cachepath = cacheMusicPath;
		ExoUtil.isSavedToSDCard = false;
		ExoUtil.isListenAndSave = SharedPreferencesUtil.getBooleanConfig(
				mContext, "imusic", "listen_and_save", false);
		ExoUtil.cacheFileLength=0;
        ExoUtil.isHttpResourceError = false;//初始化网络资源加载错误标志
        ExoUtil.isXIMAYLAYA_Radio = false;
        ExoUtil.isXIMAYLAYA_Listen = false;

		/*
		 * 判断是远端播放还是本地文件播放 ExoUtil.isPlayLocal = true 标示本地播放
		 */
		if (URLUtil.isNetworkUrl(this.mediaUrl)) {
			ExoUtil.isPlayLocal = false;
		} else {
			ExoUtil.isPlayLocal = true;
		}
	
		// 创建trackSelector
    	DefaultBandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
    	AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
        // This is the only place where extensionRendererMode 3 changes how the player is built.
        if (extensionRendererMode == 3) {
    		trackSelector = new DefaultTrackSelector(trackSelectionFactory, true);
    	} else {
    		trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    	}
    	
        // The null argument means no DRM session manager is supplied.
        mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext, null, extensionRendererMode), trackSelector);

        
        MediaSource audioSource = null;
        Uri mUri = Uri.parse(url);
        
        // HLS is chosen whenever ".m3u8" appears anywhere in the URL, query string included,
        // ignoring case. Only the non-HLS branch goes through the disk cache.
        if (url.toLowerCase().contains(".m3u8")) {
        	mediaDataSourceFactory = getMediaDataSourceFactory(url);
        	audioSource = new HlsMediaSource(mUri, mediaDataSourceFactory, mHandler, hlsEventListener);

		} else {
			mediaDataSourceFactory = createDataSourceFactory(url);
			audioSource = new ExtractorMediaSource(mUri, mediaDataSourceFactory, new DefaultExtractorsFactory(), mHandler, mExtractorMediaSourceEventListener);
		}
        
        
        // Listeners are attached before prepare() so the first state changes are not missed.
        // setPlayWhenReady(true) lets onPlayerStateChanged act from the first callback.
        mPlayer.addListener(mExoPlayerListener);
        
        mPlayer.addMetadataOutput(mMetadataRendererOutput);
        
        mPlayer.setAudioDebugListener(mAudioRendererEventListener);
        
        mPlayer.prepare(audioSource);

        mPlayer.setPlayWhenReady(true);
		
	}
	
	
	/**
	 * Does the same as play() but returns silently for URLs without ".m3u8". It always builds the
	 * single-argument track selector, even when extensionRendererMode is 3.
	 */
	public void play_m3u8(final String url) {
		if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 1089,
				new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 1089,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		if (!url.toLowerCase().contains(".m3u8")) {
			return;
		}
		
		
		mHandler = new Handler();
		
		if (mPlayer != null) {
			try
			{
				mPlayer.release();
			}
			catch(Exception es)
			{
				es.printStackTrace();
			}
		}
		
		cacheMusicPath = FileUtils.getExternalStoragePath(mContext)+"/Android/data/"+mContext.getPackageName()+"/";
		Log.d(TAG, "exoplayer2 -> play android.os.Build.VERSION.SDK_INT="+ExoUtil.SDK_VERSION);
		Log.d(TAG, "exoplayer2 -> play sdcard cacheMusicPath="+cacheMusicPath);
		
		if (this.mediaUrl != null && url != null && !this.mediaUrl.equals(url)) {
			cleanCache(cacheMusicPath);
		}
		
		this.mediaUrl = url;
		nPlaybackState = -1;
		
		ExoUtil.mContext = mContext;
		ExoUtil.cachepath = cacheMusicPath;
		ExoUtil.isSavedToSDCard = false;
		ExoUtil.isListenAndSave = SharedPreferencesUtil.getBooleanConfig(
				mContext, "imusic", "listen_and_save", false);
		ExoUtil.cacheFileLength=0;
        ExoUtil.isHttpResourceError = false;//初始化网络资源加载错误标志
        ExoUtil.isXIMAYLAYA_Radio = false;
        ExoUtil.isXIMAYLAYA_Listen = false;

		/*
		 * 判断是远端播放还是本地文件播放 ExoUtil.isPlayLocal = true 标示本地播放
		 */
		if (URLUtil.isNetworkUrl(this.mediaUrl)) {
			ExoUtil.isPlayLocal = false;
		} else {
			ExoUtil.isPlayLocal = true;
		}
	
		// 创建trackSelector
    	DefaultBandwidthMeter mBandwidthMeter = new DefaultBandwidthMeter();
    	AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
    	trackSelector = new DefaultTrackSelector(trackSelectionFactory);
    	
        mPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext, null, extensionRendererMode), trackSelector);

        
        mediaDataSourceFactory = getMediaDataSourceFactory(url);

        MediaSource audioSource = null;
        Uri mUri = Uri.parse(url);
        
        audioSource = new HlsMediaSource(mUri, mediaDataSourceFactory, mHandler, hlsEventListener);
        
        mPlayer.addListener(mExoPlayerListener);
        
        mPlayer.addMetadataOutput(mMetadataRendererOutput);
        
        mPlayer.setAudioDebugListener(mAudioRendererEventListener);
        
        mPlayer.prepare(audioSource);

        mPlayer.setPlayWhenReady(true);
		
	}
    
    /**
     * Proxy headers are used only when the current play model is a Ximalaya item or radio, its
     * musicUrl equals url, the app check passes and proxy host and port are configured. Every
     * other case gets a plain factory.
     */
    private DefaultDataSourceFactory getMediaDataSourceFactory(String url) {
    	if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 1090,
    			new Class[] { String.class }, DefaultDataSourceFactory.class)) {
    		return (DefaultDataSourceFactory) PatchProxy.accessDispatch(new Object[] { url }, this,
    				changeQuickRedirect, false, 1090, new Class[] { String.class }, DefaultDataSourceFactory.class);
    	}
    	DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(mHandler, httpEventListener);
    	PlayModel playModel;
    	DefaultDataSourceFactory dataSourceFactory;
    	playModel = MusicPlayManager.getInstance(mContext).getPlayModel();
        
        if (playModel == null ||
        		(playModel != null && !playModel.isXimalaya() && !playModel.isRadio()) || 
        		(playModel != null && (playModel.isXimalaya() || playModel.isRadio()) && !TextUtils.equals(playModel.musicUrl, url))) {
        	 dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), bandwidthMeter);
		} else {
			// isXIMAYLAYA_Radio is set only for radio items, while isXIMAYLAYA_Listen is set for
			// both kinds.
			if (playModel.isRadio()) {
                ExoUtil.isXIMAYLAYA_Radio = true;
			}
			
			// 喜马拉雅收音机
			ExoUtil.isXIMAYLAYA_Listen = true;
			String proxy_host = NetConfig.getStringConfig("proxy_host", "");
			String proxy_port = NetConfig.getStringConfig("proxy_port", "");
			// Whole seconds since the epoch, so 12345678 ms gives "12345". The same string is
			// appended to the config value before hashing and placed in the header.
			String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
			String ispid = "0000";
			String provid = (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) ? userInfo.mobile : NetConfig.getIMSI(ImusicApplication.getInstence());
			String authorization = ispid + "|" + provid + "|" + timestamp + "|" + SecurityUtil.getMD5String(NetConfig.getStringConfig("proxy_authorization", "") + timestamp);
			playModel = MusicPlayManager.getInstance(ImusicApplication.getInstence()).getPlayModel();
        	if (AppUtil.isITingApp(mContext) && !TextUtils.isEmpty(proxy_host) && 
        			!TextUtils.isEmpty(proxy_port) && !TextUtils.isEmpty(authorization) && 
        			(playModel == null || (playModel != null && TextUtils.equals(playModel.musicUrl, url)))) {
        		Map<String, String> proxyHeaders = new HashMap<String, String>();
        		proxyHeaders.put("http.proxyHost", proxy_host);
        		proxyHeaders.put("http.proxyPort", proxy_port);
        		proxyHeaders.put("authorization", authorization);
        		dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), bandwidthMeter, proxyHeaders);
        	} else {
        		dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), bandwidthMeter);
        	}
			
		}
        
        return dataSourceFactory;
    }
    
    /**
     * The proxy decision is made when each data source is created, not when play() runs. Each call
     * builds its own upstream factory, while the SimpleCache is created once and shared by all
     * calls. Radio flags are never set on this path.
     */
    private DataSource.Factory createDataSourceFactory(final String url) {
    	if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 1091,
    			new Class[] { String.class }, DataSource.Factory.class)) {
    		return (DataSource.Factory) PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect,
    				false, 1091, new Class[] { String.class }, DataSource.Factory.class);
    	}
    	return new DataSource.Factory() {

			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public DataSource createDataSource() {
				if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1087,
						new Class[] {}, DataSource.class)) {
					return (DataSource) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
							false, 1087, new Class[] {}, DataSource.class);
				}
				else
				{
					DataSource cacheDataSource;

					/*
					 * 定义最大缓存
					 */
					long maxCacheSize = 100 * 1024 * 1024;
					LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(maxCacheSize);// 默认最大缓存100M

					/*
					 * 定义缓存文件目录
					 */
					SimpleCache cache;
					synchronized (MusicExoPlayerImpl.class) {
						if (sMusicCache == null) {
							sMusicCache = new SimpleCache(new File(cacheMusicPath, "exomedia_cache"), cacheEvictor);
						}
						cache = sMusicCache;
					}

					/*
					 * Http数据源
					 */
					PlayModel playModel;

					playModel = MusicPlayManager.getInstance(mContext).getPlayModel();
					DefaultDataSourceFactory dataSourceFactory;
					if (playModel == null ||
							(playModel != null && !playModel.isXimalaya() && !playModel.isRadio()) || 
							(playModel != null && (playModel.isXimalaya() || playModel.isRadio()) && !TextUtils.equals(playModel.musicUrl, url))) {
						dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), new DefaultBandwidthMeter(mHandler, httpEventListener));
					} else {
						// 喜马拉雅收音机
						String proxy_host = NetConfig.getStringConfig("proxy_host", "");
						String proxy_port = NetConfig.getStringConfig("proxy_port", "");
						String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
						UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
						String ispid = "0000";
						String provid = (userInfo != null && !TextUtils.isEmpty(userInfo.mobile)) ? userInfo.mobile : NetConfig.getIMSI(ImusicApplication.getInstence());
						String authorization = ispid + "|" + provid + "|" + timestamp + "|" + SecurityUtil.getMD5String(NetConfig.getStringConfig("proxy_authorization", "") + timestamp);
						playModel = MusicPlayManager.getInstance(ImusicApplication.getInstence()).getPlayModel();
			        	if (AppUtil.isITingApp(mContext) && !TextUtils.isEmpty(proxy_host) && 
			        			!TextUtils.isEmpty(proxy_port) && !TextUtils.isEmpty(authorization) && 
			        			(playModel == null || (playModel != null && TextUtils.equals(playModel.musicUrl, url)))) {
			        		Map<String, String> proxyHeaders = new HashMap<String, String>();
			        		proxyHeaders.put("http.proxyHost", proxy_host);
			        		proxyHeaders.put("http.proxyPort", proxy_port);
			        		proxyHeaders.put("authorization", authorization);
			        		dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), new DefaultBandwidthMeter(mHandler, httpEventListener), proxyHeaders);
			        	} else {
			        		dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, "ExoPlayer"), new DefaultBandwidthMeter(mHandler, httpEventListener));
			        	}
					}
					// The last argument is 4 * 1024 * 1024 = 4,194,304 bytes.
					cacheDataSource = new CacheDataSource(cache, dataSourceFactory.createDataSource(),
							3,
							4 * 1024 * 1024);// 默认缓存4M后开始播放

					return cacheDataSource;
				}
			}
		};
	}
	
	/**
	 * The player is stopped but kept, so start() can resume it through setPlayWhenReady. The
	 * status becomes 5 even when there is no player.
	 */
	public void stop() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1092, new Class[] {},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1092, new Class[] {},
					Void.TYPE);
			return;
		}
		System.out.println("===>>>exoplayer2 -> stop...");
		
		if(mPlayer != null)
		{
			mPlayer.stop();
		}
		
		playerstatus=5;// 已停止
	}
	
	 /**
	  * mPlayer keeps its reference after release, and the next play() calls release() on it once
	  * more before replacing it.
	  */
	 public void release() {
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1093, new Class[] {},
					Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1093, new Class[] {},
						Void.TYPE);
				return;
			}

			if(mPlayer!=null)
			{
				mPlayer.release();
			}
			playerstatus=0;// 空闲
		}
	
    /**
     * Needs a prior play(); mPlayer is null before that.
     */
    public int getAudioSessionId() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1094, new Class[] {},
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1094,
					new Class[] {}, Integer.TYPE)).intValue();
		}
		int processId = mPlayer.getAudioSessionId();
		return processId;
	}
	
	/**
	 * Reports 100 whenever ExoUtil.isSavedToSDCard is set; every play() clears that flag.
	 */
	public int getBufferPercentage() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1095, new Class[] {},
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1095,
					new Class[] {}, Integer.TYPE)).intValue();
		}

		if (ExoUtil.isSavedToSDCard) {
			return 100;
		} else
			return mPlayer.getBufferedPercentage();
	}
	
	/**
	 * Not a plain getter: for network URLs outside radio mode it first runs
	 * checkForBufferedPlay(), which may pause or resume the player. Callers that poll the position
	 * are what drive that buffering pause and resume.
	 */
	public int getCurrentPosition() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1096, new Class[] {},
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1096,
					new Class[] {}, Integer.TYPE)).intValue();
		}
		if(URLUtil.isNetworkUrl(mediaUrl)&&!ExoUtil.isXIMAYLAYA_Radio)
		{
			checkForBufferedPlay();
		}
		return (int) mPlayer.getCurrentPosition();
	}
	
	public int getDuration() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1097, new Class[] {},
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1097,
					new Class[] {}, Integer.TYPE)).intValue();
		}
		if(URLUtil.isNetworkUrl(mediaUrl)&&!ExoUtil.isXIMAYLAYA_Radio)
		{
			checkForBufferedPlay();
		}
		return (int) mPlayer.getDuration();
	}

	/**
	 * Pauses a network stream by clearing playWhenReady once the position reaches the buffered
	 * position, and resumes it once buffered data is ahead again. playerstatus is not changed
	 * here, so an automatic pause is undone on a later poll. A pause() sets 4 and is never undone
	 * here. While paused this way, onPlayerStateChanged ignores state changes and isPlaying()
	 * returns false.
	 */
	private void checkForBufferedPlay() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1098, new Class[] {},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1098, new Class[] {},
					Void.TYPE);
			return;
		}
		try
		{
			if(!ExoUtil.isPlayLocal)
			{
				/*
				 * 网络播放模式 才会在currentposition >=bufferposition
				 * 的情况下，去控制播放器playwhenready的状态
				 */
		    	if(!ExoUtil.isHttpResourceError)//404异常不处理任何逻辑
		    	{
			        if ((mPlayer.getPlaybackState() == Player.STATE_READY || mPlayer.getPlaybackState() == Player.STATE_BUFFERING)) {
			            if (mPlayer.getCurrentPosition() >= mPlayer.getBufferedPosition()) {
			                //如果当前position超过getbufferposition ，设置为暂停
			                if (mPlayer.getPlayWhenReady()) {
			                    mPlayer.setPlayWhenReady(false);
			                    System.out.println("exoplayer2 -> checkForBufferedPlay PlayWhenReady false");
			                }
			            } else {
			                //位置小于buffer位置，继续播放
			                if (playerstatus != 4) {
			                    if (!mPlayer.getPlayWhenReady()) {
			                        mPlayer.setPlayWhenReady(true);
			                        System.out.println("exoplayer2 -> checkForBufferedPlay (!ExoUtil.isPlayLocal) PlayWhenReady true");
			                    }
			                }
			            }

			        }
		    	} 
		    	
			}
			else //本地模式下，直接播放
			{
				if (playerstatus != 4) {
					if (!mPlayer.getPlayWhenReady()) {
						mPlayer.setPlayWhenReady(true);
                        System.out.println("exoplayer2 -> checkForBufferedPlay (ExoUtil.isPlayLocal) PlayWhenReady true");
					}
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * Reflects playWhenReady rather than actual output, so this is true while buffering and false
	 * during the automatic pause in checkForBufferedPlay.
	 */
	public boolean isPlaying() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1099, new Class[] {},
				Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1099,
					new Class[] {}, Boolean.TYPE)).booleanValue();
		}

		boolean isplay = mPlayer.getPlayWhenReady();
		return isplay;
	}
	
	/**
	 * Sets status 3, which lifts the pause block on automatic skipping and resuming.
	 */
	public void start() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1100, new Class[] {},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1100, new Class[] {},
					Void.TYPE);
			return;
		}
		System.out.println("===>>>exoplayer2 -> start...");
		mPlayer.setPlayWhenReady(true);
		playerstatus=3;// 播放中
	}
	
	/**
	 * Status 4 stops the error handlers from skipping ahead and stops checkForBufferedPlay from
	 * resuming.
	 */
	public void pause() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1101, new Class[] {},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1101, new Class[] {},
					Void.TYPE);
			return;
		}
		System.out.println("===>>>exoplayer2 -> pause...");
		mPlayer.setPlayWhenReady(false);
		playerstatus=4;// 已暂停
	}
	
	/*
	 * 边听边存时目标位置大于缓存位置，返回错误提示
	 * AppUtils.showToast(mContext,
	 * "音乐未缓存完成，请检查网络！")
	 */
	public void seekTo(int msec) {
		if (PatchProxy.isSupport(new Object[] { new Integer(msec) }, this, changeQuickRedirect, false, 1102,
				new Class[] { int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(msec) }, this, changeQuickRedirect, false, 1102,
					new Class[] { int.class }, Void.TYPE);
			return;
		}
		if (URLUtil.isNetworkUrl(mediaUrl)
				&& !ExoUtil.isPlayLocal
				&& ExoUtil.isListenAndSave
				&& mPlayer.getBufferedPercentage() < 100
				&& msec >= mPlayer.getBufferedPosition())
		{
			AppUtils.showToast(mContext, "音乐未缓存完成，请检查网络！");
			return;
		}
		System.out.println("===>>>exoplayer2 -> seekTo...");
        long mSeekMilliSecs = Math.max(0,msec);
        mSeekMilliSecs = Math.min(mSeekMilliSecs,mPlayer.getDuration());
		mPlayer.seekTo(mSeekMilliSecs);
		if(seekCompleteListener!=null)
			seekCompleteListener.onSeekComplete(mepimpl);
	}
	
	/**
	 * Loading and playback start at once, because this calls play(). prepare() below does nothing.
	 */
	public void setDataSource(String url) {
		if (PatchProxy.isSupport(new Object[] { url }, this, changeQuickRedirect, false, 1103,
				new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { url }, this, changeQuickRedirect, false, 1103,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		play(url);
	}
	
	/**
	 * The value is only stored; nothing in this class acts on it when a track ends.
	 */
	public void setLooping(boolean Loop) {
		this.loop = Loop;
	}
	
	public boolean isLooping() {
		return loop;
	}
	
	public void setAudioStreamType(int streamType) {
		if (PatchProxy.isSupport(new Object[] { new Integer(streamType) }, this, changeQuickRedirect, false, 1104,
				new Class[] { int.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(streamType) }, this, changeQuickRedirect, false,
					1104, new Class[] { int.class }, Void.TYPE);
			return;
		}
		// Needs a prior play(); mPlayer is null before that.
		mPlayer.setAudioStreamType(streamType);
	}
	
	public void prepare()
	{
		
		
	}
	
	/**
	 * Stops only while playWhenReady is true. A paused or automatically paused player stays
	 * prepared, and its status is unchanged.
	 */
	public void reset()
	{
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1105, new Class[] {},
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1105, new Class[] {},
					Void.TYPE);
			return;
		}
		if (mPlayer != null && mPlayer.getPlayWhenReady())
		{
			mPlayer.stop();
			playerstatus=5;// 已停止
		}
	}
	
	
	/*
	 * 清除缓存
	 */
	public static void cleanCache(String path) {
		if (PatchProxy.isSupport(new Object[] { path }, null, changeQuickRedirect, true, 1106,
				new Class[] { String.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { path }, null, changeQuickRedirect, true, 1106,
					new Class[] { String.class }, Void.TYPE);
			return;
		}
		File mediaFile = new File(path);
		if (!mediaFile.exists() || !mediaFile.isDirectory()) {
			return;
		}

		File[] files = mediaFile.listFiles();
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * Returns the track selector that this player uses, or null if track
	 * selection is not supported.
	 */
	public DefaultTrackSelector getDefaultTrackSelector() {
		// Returns the selector built by the latest play(), or null before the first one.
		if (trackSelector != null) {
			return trackSelector;
		}
		return null;
	}

	/**
	 * Returns the number of renderers.
	 */
	public int getRendererCount() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 1107, new Class[] {},
				Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 1107,
					new Class[] {}, Integer.TYPE)).intValue();
		}
		// Returns -1 until the first play() has created a player.
		return mPlayer != null ? mPlayer.getRendererCount() : -1;
	}
	
	/**
	 * Returns the track type that the renderer at a given index handles.
	 */
	public int getRendererType(int index) {
		if (PatchProxy.isSupport(new Object[] { new Integer(index) }, this, changeQuickRedirect, false, 1108,
				new Class[] { int.class }, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[] { new Integer(index) }, this,
					changeQuickRedirect, false, 1108, new Class[] { int.class }, Integer.TYPE)).intValue();
		}
		return mPlayer != null ? mPlayer.getRendererType(index) : -1;
	}
    
	/**
	 * 开始播放器监听
	 */
	public interface OnPreparedListener{
		public void onPrepared(MusicExoPlayerImpl mediaplayer);
	}
	
	/**
	 * 播放器播放完成监听
	 */
	public interface OnCompletionListener{
		public void onCompletion(MusicExoPlayerImpl mediaplayer);
	}
	
	/**
	 * 播放器错误监听
	 */
	public interface OnErrorListener{
		public boolean onError(MusicExoPlayerImpl mediaplayer, int what, int extra);
	}
	
	/**
	 * 播放器缓冲监听
	 */
	public interface OnBufferingUpdateListener{
		public void onBufferingUpdate(MusicExoPlayerImpl mediaplayer, int bufferingProgress);
	}
	
	/**
	 * 播放器定位操作完成监听
	 */
	public interface OnSeekCompleteListener{
		public void onSeekComplete(MusicExoPlayerImpl mediaplayer);
	}


}
