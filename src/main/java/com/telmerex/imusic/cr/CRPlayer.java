/*
 * Plays audio through one shared MediaPlayer, held by a lazily created singleton, in two modes
 * that share the same player, status field and status listener. Ring previews get their address
 * either from a CmdGetRingUrl network request or directly from the caller. They loop with
 * prepareAsync, and message 1 on crHander ticks once a second to push a 0–100 progress into a list
 * adapter or a single CircleProgress view. Whole-track playback, through the six-argument play,
 * keeps a Status state machine that gates seekTo, getCurrenPostion and getDuration, and reports
 * buffering, preparation and completion to optional listeners. Audio focus changes pause or stop
 * the preview, and the release methods clear resid so the toggle methods treat the next click as a
 * new ring.
 */
package com.telmerex.imusic.cr;

import com.telmerex.imusic.utils.AppUtils;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.BaseAdapter;

import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRingUrl;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.util.AutoProxyMediaPlayer;
import com.telmerex.music.Status;
import com.fenberen.imusicdiy.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 * 彩铃播放
 *
 */
public class CRPlayer {
	/**
	 * Each method below opens with a guard: when this static field is non-null and
	 * PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch handles it and the method's
	 * own body is skipped. While the field is null, every method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Static, so every path in the class works on the same player. The constructor replaces it
	 * each time a CRPlayer is built.
	 */
	private static MediaPlayer mediaPlayer;
    /**
     * Set to true by the completion listeners. It is cleared when either init method installs
     * listeners or a whole-track play begins. A focus gain resumes playback only while this is
     * false.
     */
    private static boolean isPlayComplemented = false;//播放是否完成了

    /**
     * Set to true only when stop() actually halted a playing player, or when playback completed.
     * The init methods and whole-track play reset it to false.
     */
    public static boolean isStop = false;

	private Context context;
	/**
	 * The ring id the toggle methods compare against, to decide between "pause" and "play new".
	 * The release paths set it to 0 so that the same item counts as new on the next click.
	 */
	private static long resid; // 资源id
	private static CRPlayer mInstance; // 对象本身
	/**
	 * Last progress percent handed to setProgress, normally 0–100 as computed by updateTime.
	 */
	private static int process; // 播放的进度
	/**
	 * Only assigned in play(String), so it stays null until the first ring preview. That is why
	 * every use of it checks for null first.
	 */
	AudioManager am;
    private static String url;
    /**
     * Static list adapter for ring progress. When it is non-null, setProgress refreshes it instead
     * of touching circlepro.
     */
    private static BaseAdapter adapter;
    /**
     * Progress view used only when adapter is null, which playColorSingle arranges by clearing
     * adapter.
     */
    private CircleProgress circlepro = null;// 播放中的对象
    boolean iserror = false; // 播放是否出错了
    /**
     * Set to true when a ring URL request is sent and cleared by stop(). The network response
     * plays the ring only if the flag is still true, so a stop issued while the request is in
     * flight suppresses playback.
     */
    private boolean doNet = false; // 标记是否执行联网操作

    /**
     * Refreshed by the cloud-music and whole-track callbacks and by release(). The two play
     * overloads that take an adapter overwrite it, even with null.
     */
    private BaseAdapter cloudMusciAdapter;

    /**
     * The constructor installs a fresh AutoProxyMediaPlayer into the static field. getInstance
     * builds only one, so normally this runs once.
     */
    public CRPlayer() {
        mediaPlayer = new AutoProxyMediaPlayer();
    }

    static int oldPlayctr;
    static int newPlayctr;

    /**
     * The order of the branches matters. The first AUDIOFOCUS_GAIN branch catches gains while
     * playback has not completed. The later GAIN branch is therefore reached only after
     * completion, and there it just stops. Any focus change not listed here, such as a duckable
     * transient loss, does nothing.
     */
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			if (changeQuickRedirect != null
					&& PatchProxy.isSupport(new Object[] { new Integer(focusChange) }, this,
							changeQuickRedirect, false, 16760,
							new Class[] { int.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { new Integer(focusChange) }, this,
						changeQuickRedirect, false, 16760,
						new Class[] { int.class }, void.class);
				return;
			}
			// A transient loss only pauses, keeping the player prepared, so the matching gain can
			// resume it in place.
			if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
				pause();
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN && !isPlayComplemented) {
                // When the player exists but is idle, the branch below reports started before
                // restarting it, matching the order used by start().
                if (mediaPlayer == null)
                    initMediaPlayer(context);
                else if (!mediaPlayer.isPlaying()) {
                    if (statusListener != null)
                        statusListener.onChange(Status.started);
                    mediaPlayer.start();
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
				// A permanent loss stops playback and gives focus back, so this listener receives
				// no further changes until play(String) asks for focus again.
				stop();
				if (am != null) {
					am.abandonAudioFocus(afChangeListener);
				}
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				// Focus regained after playback completed
				stop();
			} else if (focusChange == 0) {
				// A change value of 0 is handled like a permanent loss, except that focus is not
				// abandoned.
				stop();
			}
		}
	};

	/**
	 * This is lazy creation without locking. The first call also builds crHander, so that call
	 * must run on a thread that has a Looper.
	 */
	public static CRPlayer getInstance() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, null,
						changeQuickRedirect, true, 16776,
						new Class[] {}, CRPlayer.class)) {
			return (CRPlayer) PatchProxy.accessDispatch(new Object[] {}, null,
					changeQuickRedirect, true, 16776,
					new Class[] {}, CRPlayer.class);
		}
		if (mInstance == null) {
			mInstance = new CRPlayer();
		}
		return mInstance;
	}

	/** 暂停播放 */
	public void pause() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16777,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16777,
					new Class[] {}, void.class);
			return;
		}
		// The paused status is recorded and reported even when nothing is playing. Only the
		// pause() call on the player itself depends on isPlaying.
		status = Status.paused;
		if (statusListener!=null){
			statusListener.onChange(Status.paused);
		}
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/** 停止播放并重置 */
	public void stop() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16778,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16778,
					new Class[] {}, void.class);
			return;
		}
		// Clearing doNet first means a ring URL response that arrives after this stop will not
		// start playback.
		doNet = false;
		// isStop becomes true only when a playing player was halted. Stopping an idle player
		// leaves the flag as it was.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			isStop = true;
		}
		status = Status.stopped;
		if (statusListener!=null){
			statusListener.onChange(Status.stopped);
		}
	}

	/** 开始播放音乐文件 */
	private void play(String url) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { url }, this,
						changeQuickRedirect, false, 16779,
						new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { url }, this,
					changeQuickRedirect, false, 16779,
					new Class[] { String.class }, void.class);
			return;
		}
		// The context comes from one of the ring play methods. Without it neither the AudioManager
		// nor the toast can be reached.
		if (context == null)
			return;
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Playback goes ahead only when focus is granted. A refused request leaves the call doing
		// nothing and reporting nothing.
		int result = am.requestAudioFocus(afChangeListener,
				AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
			try {
				// Addresses that are null or shorter than 10 characters are rejected with a
				// warning toast, before any player work is done.
				if (url == null || url.length() < 10) {
					AppUtils.showToastWarn(context, "铃音地址不正确！");
					return;
				}
				// 强制开始播放
				playUrl = null;
				if (statusListener!=null){
					statusListener.onChange(Status.prepared);
				}
				// The listeners are installed before reset and prepareAsync. Starting then happens
				// in their onPrepared, which calls start(), and that in turn begins the progress
				// ticks.
				initMediaPlayer(context);
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				// prepareAsync returns at once. The prepared status already reported above
				// precedes the player's actual preparation.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				playFailed();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				playFailed();
			} catch (IOException e) {
				e.printStackTrace();
				playFailed();
			} catch (Exception e) {
				e.printStackTrace();
				// Only exceptions outside the three types above show a toast. Those three report
				// an error status and give up audio focus.
				AppUtils.showToast(context, "对不起，暂时无法播放该资源。");
			}
		}
	}

	/**
	 * Used for the three expected exception types from setting up the player. It reports error and
	 * returns audio focus, so other apps can play.
	 */
	private void playFailed() {
		if (statusListener != null) {
			statusListener.onChange(Status.error);
		}
		if (am != null) {
			am.abandonAudioFocus(afChangeListener);
		}
	}

    /**
     * 云音乐播放
     */
    public void play(Context context, String url, BaseAdapter adapter) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context, url, adapter}, this,
                changeQuickRedirect, false, 16780,
                new Class[]{Context.class, String.class, BaseAdapter.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, url, adapter}, this,
                    changeQuickRedirect, false, 16780,
                    new Class[]{Context.class, String.class, BaseAdapter.class}, void.class);
            return;
        }
        // Both fields are stored before the null check, so a null context still replaces the saved
        // context and adapter.
        this.context = context;
        this.cloudMusciAdapter = adapter;
        if (this.context == null) return;

        try {
            // Any existing player is released, playing or not, and a fresh one is built. The two
            // branches differ only in calling stop() rather than reset() first.
            if (mediaPlayer != null) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayer = null;
                } else {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            mediaPlayer = new AutoProxyMediaPlayer();
            mediaPlayer.setDataSource(url);
            // prepare() is synchronous and blocks the calling thread until the source is ready, or
            // until it throws one of the caught exceptions.
            mediaPlayer.prepare();
            mediaPlayer.start();

            // The listeners are installed after start(), so they cover completion, buffering and
            // errors of this playback. The prepared callback has already passed.
            initMediaPlayerForCloudMusic(this.context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 云音乐播放监听设置
     *
     * @param context
     */
    private void initMediaPlayerForCloudMusic(Context context) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[]{context}, this,
                changeQuickRedirect, false, 16781,
                new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this,
                    changeQuickRedirect, false, 16781,
                    new Class[]{Context.class}, void.class);
            return;
        }
        // Resetting both flags lets a later focus gain resume this track. Completion sets
        // isPlayComplemented back to true.
        isStop = false;
        isPlayComplemented = false;
        /**播放完成*/
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[]{mp}, this,
                        changeQuickRedirect, false, 16766,
                        new Class[]{MediaPlayer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this,
                            changeQuickRedirect, false, 16766,
                            new Class[]{MediaPlayer.class}, void.class);
                    return;
                }
                // Completion goes through stop(), which reports stopped to the status listener,
                // before the cloud list is refreshed.
                isPlayComplemented = true;
                stop();
                if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
            }
        });
        /**播放准备*/
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[]{mp}, this,
                        changeQuickRedirect, false, 16767,
                        new Class[]{MediaPlayer.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this,
                            changeQuickRedirect, false, 16767,
                            new Class[]{MediaPlayer.class}, void.class);
                    return;
                }
                if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
            }
        });
        /**播放缓冲*/
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[]{mp, percent}, this,
                        changeQuickRedirect, false, 16768,
                        new Class[]{MediaPlayer.class, int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mp, percent}, this,
                            changeQuickRedirect, false, 16768,
                            new Class[]{MediaPlayer.class, int.class}, void.class);
                    return;
                }
                // The list is refreshed on buffering updates only once playback has moved past
                // position 0, which avoids refreshes during the initial buffering.
                if (mp != null && mp.getCurrentPosition() > 0) {
                    if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
                }
            }
        });
        /**播放出错*/
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extent) {
                if (changeQuickRedirect != null
                        && PatchProxy.isSupport(new Object[]{mp, what, extent}, this,
                        changeQuickRedirect, false, 16769,
                        new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{mp,
                                    what, extent}, this, changeQuickRedirect, false,
                            16769, new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class);
                }
                if (mediaPlayer != null)
                    mediaPlayer.reset();
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

	/**
	 * Installs the ring-preview listeners on the current player: looping, completion and prepared
	 * handling, and error handling. It also resets the completion and stop flags. play(String)
	 * calls it before every preview, and the focus listener calls it too. Because it dereferences
	 * mediaPlayer, the field must be non-null when this runs.
	 */
	private void initMediaPlayer(Context context) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { context }, this,
						changeQuickRedirect, false, 16782,
						new Class[] { Context.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { context }, this,
					changeQuickRedirect, false, 16782,
					new Class[] { Context.class }, void.class);
			return;
		}
        isStop = false;
        isPlayComplemented = false;
		// 设置是否循环播放
		mediaPlayer.setLooping(true);
		// 播放完成
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (changeQuickRedirect != null
						&& PatchProxy.isSupport(new Object[] { mp }, this,
								changeQuickRedirect, false, 16770,
								new Class[] { MediaPlayer.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[] { mp }, this,
							changeQuickRedirect, false, 16770,
							new Class[] { MediaPlayer.class }, void.class);
					return;
				}
                // On completion the listener reports stopped, sets progress back to 0, restores
                // the play icon on the single view, and cancels the pending progress tick so
                // updateTime stops rescheduling itself.
                isPlayComplemented = true;
				if (statusListener!=null){
					statusListener.onChange(Status.stopped);
				}
                isStop = true;
				setProgress(0);
				if (circlepro != null) {
					circlepro.setBackgroundResource(R.drawable.ic_cr_play);
				}
				crHander.removeMessages(1);
			}
		});
		// 播放准备
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (changeQuickRedirect != null
						&& PatchProxy.isSupport(new Object[] { mp }, this,
								changeQuickRedirect, false, 16771,
								new Class[] { MediaPlayer.class }, void.class)) {
					PatchProxy.accessDispatch(new Object[] { mp }, this,
							changeQuickRedirect, false, 16771,
							new Class[] { MediaPlayer.class }, void.class);
					return;
				}
				// Prepared previews start right away through start(), which also begins the
				// once-a-second progress ticks.
				start();
			}
		});
		// Listen for errors during playback.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extent) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{mp, what, extent}, this, changeQuickRedirect, false, 16772, new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{mp, what, extent}, this, changeQuickRedirect, false, 16772, new Class[]{MediaPlayer.class, int.class, int.class}, boolean.class);
                } else {
                    if(statusListener!=null){
                        statusListener.onChange(Status.error);
                    }
                    // iserror stays true until the next setProgress call clears it. Removing
                    // message 1 keeps updateTime from polling the player after it has been reset.
                    iserror = true;
                    crHander.removeMessages(1);
                    if (mediaPlayer != null)
                        mediaPlayer.reset();
                    // Only for what 1 with extra -1004 is stopped reported after error, and only
                    // then is the ring list refreshed as well.
                    if (what == 1 && extent == -1004) {
                        if(statusListener!=null){
                            statusListener.onChange(Status.stopped);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    return true;
                }
            }
        });
	}

	/**
	 * Reports started even when the player is already playing. The play call and the first tick
	 * happen only when it is not playing, so repeated calls do not stack extra tick messages.
	 */
	public void start() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16783,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16783,
					new Class[] {}, void.class);
			return;
		}
		try {
			if (statusListener!=null){
				statusListener.onChange(Status.started);
			}
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				// This first message 1 runs updateTime. updateTime then re-posts the message every
				// 1000 ms until a removeMessages(1) call stops the chain.
				crHander.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 获取播放状态 */
	public boolean GetPlayStatus() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16784,
						new Class[] {}, boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16784,
					new Class[] {}, boolean.class);
		}
		// Reads the shared player directly, so the answer reflects whichever mode used the player
		// last.
		return mediaPlayer.isPlaying();
	}

	/** 点击暂停键后释放资源 */
	public void release() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16785,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16785,
					new Class[] {}, void.class);
			return;
		}
		try {
			// Everything here is cleared together, including the ticks, the player, status idle,
			// playUrl and resid. The next play call of either kind therefore starts from scratch
			// instead of resuming.
			if (mediaPlayer != null) {
				crHander.removeMessages(1);
				mediaPlayer.reset();
				status = Status.idle;
				playUrl = null;
				resid = 0;
				// Progress is shown either by the list adapter or by the single circle view, never
				// both. The circle's value and its play icon are reset only when no adapter is
				// set.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				} else {
					if (circlepro != null) {
						circlepro.setMainProgress(0);
						circlepro.setBackgroundResource(R.drawable.ic_cr_play);
					}
				}
			}
			if (am != null) {
				am.abandonAudioFocus(afChangeListener);
			}
			// The cloud list is refreshed even when no player exists, so its rows can redraw their
			// idle state.
			if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 彩铃列表中释放资源 */
	public void releaseFromIndex() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16786,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16786,
					new Class[] {}, void.class);
			return;
		}
		try {
			crHander.removeMessages(1);
			// Unlike release(), this keeps the prepared source when the player is playing: it
			// pauses instead of resetting. It also leaves status and playUrl unchanged.
			resid = 0;
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setProgress(0);
			} else {
				mediaPlayer.reset();
				setProgress(0);
			}
			// setProgress(0) above has already refreshed the adapter or the circle. The block
			// below repeats that refresh and leaves the circle's icon unchanged.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} else {
				if (circlepro != null) {
					circlepro.setMainProgress(0);
				}
			}
			if (am != null) {
				am.abandonAudioFocus(afChangeListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 彩铃播放器中释放资源 */
	public void releaseFromPlayer() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16787,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16787,
					new Class[] {}, void.class);
			return;
		}
		try {
			// This goes through the singleton, so it also clears state when this object is not the
			// singleton. Audio focus is then abandoned once more.
			CRPlayer.getInstance().release();
			if (am != null) {
				am.abandonAudioFocus(afChangeListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compared by the toggle methods and read by callers. It is 0 after any release.
	 */
	public long getResId() {
		return resid;
	}

	/**
	 * Last value passed to setProgress: 0 when reset, otherwise position*100/duration from
	 * updateTime.
	 */
	public int getProcess() {
		return process;
	}

	/**
	 * Runs on every message 1. It converts the current position into a percent and re-posts itself
	 * one second later, so progress keeps flowing until the message is removed.
	 */
	public void updateTime() {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] {}, this,
						changeQuickRedirect, false, 16788,
						new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this,
					changeQuickRedirect, false, 16788,
					new Class[] {}, void.class);
			return;
		}
		if (mediaPlayer != null) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			// Integer percent, truncated. For example, position 12000 ms and duration 48000 ms
			// give 1200000 / 48000 = 25. The product stays within int range while position is
			// below 21474837 ms. A duration of 0 skips the update but still reschedules.
			if (duration != 0)
				setProgress(position * 100 / duration);
			// This reschedules even when duration is 0, so the tick keeps polling until the player
			// reports a length.
			crHander.sendEmptyMessageDelayed(1, 1000);
		}
	}

	/**
	 * Besides storing the value, this clears iserror and redraws whichever progress target is
	 * active: the list adapter when one is set, otherwise the circle view.
	 */
	public void setProgress(int p) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { new Integer(p) }, this,
						changeQuickRedirect, false, 16789,
						new Class[] { int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(p) }, this,
					changeQuickRedirect, false, 16789,
					new Class[] { int.class }, void.class);
			return;
		}
		iserror = false;
		process = p;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else {
			if (circlepro != null) {
				circlepro.setMainProgress(p);
			}
		}
	}

	/** 播放彩铃播放器中的铃音 */
	public void playColorRingFromNet(Context ctx, BaseAdapter adapt,
			ColorRing cr) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { ctx, adapt, cr }, this,
						changeQuickRedirect, false, 16790,
						new Class[] { Context.class, BaseAdapter.class, ColorRing.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { ctx, adapt, cr }, this,
					changeQuickRedirect, false, 16790,
					new Class[] { Context.class, BaseAdapter.class, ColorRing.class }, void.class);
			return;
		}
		if (cr == null)
			return;
		// The pending tick is cancelled before branching, so both the "pause" toggle and a new
		// load begin without a stale progress update.
		crHander.removeMessages(1);
		// Clicking the ring that is already playing stops it. Any other ring, or the same ring
		// while idle, resets progress and fetches its address from the network.
		if (resid == cr.resId && mediaPlayer.isPlaying()) {
			// 点击暂停键
			CRPlayer.getInstance().release();
		} else {
			setProgress(0);
			// 进行与网络的交互
			GetVoliceUrl(ctx, adapt, cr);
		}
	}

    /** 播放“我的彩铃”中的铃音 */
    public void playColorRingForMyCRBT(Context ctx, BaseAdapter adapt,
                               ColorRing cr,int newplayctr,int oldplayctr) {
        if (changeQuickRedirect != null
                && PatchProxy.isSupport(new Object[] { ctx, adapt, cr, new Integer(newplayctr), new Integer(oldplayctr) }, this,
                changeQuickRedirect, false, 16791,
                new Class[] { Context.class, BaseAdapter.class, ColorRing.class, int.class, int.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { ctx, adapt, cr, new Integer(newplayctr), new Integer(oldplayctr) }, this,
                    changeQuickRedirect, false, 16791,
                    new Class[] { Context.class, BaseAdapter.class, ColorRing.class, int.class, int.class }, void.class);
            return;
        }
        if (cr == null)
            return;
        crHander.removeMessages(1);
        // The same-item check also requires newplayctr to equal oldplayctr. When the counters
        // differ, the current playback is released before the new ring's address is fetched, even
        // for the same resId.
        if (newplayctr == oldplayctr && resid == cr.resId && mediaPlayer.isPlaying()) {
            // 点击暂停键
            CRPlayer.getInstance().release();
        } else {
            // 播放新的播放开始
            CRPlayer.getInstance().release();
            setProgress(0);
            // 进行与网络的交互
            GetVoliceUrl(ctx, adapt, cr);
        }
    }

	/**
	 * Records the ring as current before the request is sent, so a second click during the fetch
	 * already matches resid. It then asks the server for the playable address and posts playback
	 * to crHander when the response arrives. The request fields kbps 48 and type 1 are sent
	 * unchanged for every ring.
	 */
	private void GetVoliceUrl(final Context ctx, BaseAdapter adapt,
			ColorRing cr) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { ctx, adapt, cr }, this,
						changeQuickRedirect, false, 16792,
						new Class[] { Context.class, BaseAdapter.class, ColorRing.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { ctx, adapt, cr }, this,
					changeQuickRedirect, false, 16792,
					new Class[] { Context.class, BaseAdapter.class, ColorRing.class }, void.class);
			return;
		}
		adapter = adapt;
		context = ctx;
		resid = cr.resId;
		CmdGetRingUrl url = new CmdGetRingUrl();
		url.request.resId = cr.resId;
		url.request.kbps = 48;
		url.request.type = 1;
		url.request.parentId = cr.parentId;
		// This flag pairs with stop(): only a request that has not been stopped since it was sent
		// gets played in networkEnd.
		doNet = true;
		NetworkManager.getInstance().connector(ctx, url,
				new QuietHandler(ctx) {
					@Override
					public void networkError(Object requestObj, String errString,
							String errStringToMsg) {
						if (changeQuickRedirect != null
								&& PatchProxy.isSupport(new Object[] {
										requestObj, errString, errStringToMsg },
										this, changeQuickRedirect, false, 16763,
										new Class[] { Object.class, String.class, String.class }, void.class)) {
							PatchProxy.accessDispatch(new Object[] { requestObj,
									errString, errStringToMsg }, this,
									changeQuickRedirect, false, 16763,
									new Class[] { Object.class, String.class, String.class }, void.class);
							return;
						}
						// When the failed request is known, the player is released and the
						// server's resInfo text is shown. Otherwise the error message is shown, or
						// a fixed fallback text when that message is null.
						if (requestObj != null
								&& requestObj instanceof CmdGetRingUrl) {
							CmdGetRingUrl request = (CmdGetRingUrl) requestObj;
							CmdGetRingUrl.Response response = (CmdGetRingUrl.Response) request.response;
							CRPlayer.getInstance().release();
							AppUtils.showToast(context, response.resInfo);
						} else {
							AppUtils.showToast(context,
									errStringToMsg == null ? "网络请求异常!"
											: errStringToMsg);
						}
					}

					@Override
					public void networkEnd(Object requestObj) {
						if (changeQuickRedirect != null
								&& PatchProxy.isSupport(
										new Object[] { requestObj }, this,
										changeQuickRedirect, false, 16762,
										new Class[] { Object.class }, void.class)) {
							PatchProxy.accessDispatch(new Object[] { requestObj },
									this, changeQuickRedirect, false, 16762,
									new Class[] { Object.class }, void.class);
							return;
						}
						if (requestObj instanceof CmdGetRingUrl) {
							final CmdGetRingUrl request = (CmdGetRingUrl) requestObj;
							// Playback is posted rather than called directly, so play(String) runs
							// after this callback returns.
							crHander.post(new Runnable() {
								@Override
								public void run() {
									if (changeQuickRedirect != null
											&& PatchProxy.isSupport(
													new Object[] {}, this,
													changeQuickRedirect, false,
													16761, new Class[] {}, void.class)) {
										PatchProxy.accessDispatch(
												new Object[] {}, this,
												changeQuickRedirect, false, 16761,
												new Class[] {}, void.class);
										return;
									}
									// This runs on crHander's thread, so play() and the statusListener
									// callbacks it fires run there, one request at a time.
									if (doNet) {
										play(((CmdGetRingUrl.Response) request.response).result.url);
									}
								}
							});
						}
					}
				});
	}

	/** 线程中执行播放操作 */
	public void playColorRing(Context ctx, BaseAdapter adapt, long id,
			final String u) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { ctx, adapt,
						new Long(id), u }, this, changeQuickRedirect, false,
						16793, new Class[] { Context.class, BaseAdapter.class, long.class, String.class },
						void.class)) {
			PatchProxy.accessDispatch(new Object[] { ctx, adapt, new Long(id),
					u }, this, changeQuickRedirect, false, 16793,
					new Class[] { Context.class, BaseAdapter.class, long.class, String.class }, void.class);
			return;
		}
		// The toggle rule matches playColorRingFromNet, but here the address is already known, so
		// no network request is needed.
		crHander.removeMessages(1);
		if (resid == id && mediaPlayer.isPlaying()) {
			// 点击暂停键
			CRPlayer.getInstance().release();
		} else {
			// 播放新的播放开始
			CRPlayer.getInstance().adapter = adapt;
			CRPlayer.getInstance().context = ctx;
			CRPlayer.getInstance().resid = id;
			setProgress(0);
			// Deferring play(u) through crHander lets the progress refresh from setProgress(0)
			// happen before the player is reset and loaded.
			crHander.post(new Runnable() {
				@Override
				public void run() {
					if (changeQuickRedirect != null
							&& PatchProxy.isSupport(new Object[] {}, this,
									changeQuickRedirect, false, 16764,
									new Class[] {}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {}, this,
								changeQuickRedirect, false, 16764,
								new Class[] {}, void.class);
						return;
					}
					play(u);
				}
			});
		}
	}

	/** 播放按钮切换 */
	public void playColorSingle(Context ctx, CircleProgress pro, long id,
			final String u) {
		if (changeQuickRedirect != null
				&& PatchProxy.isSupport(new Object[] { ctx, pro, new Long(id), u },
						this, changeQuickRedirect, false, 16794,
						new Class[] { Context.class, CircleProgress.class, long.class, String.class },
						void.class)) {
			PatchProxy.accessDispatch(new Object[] { ctx, pro, new Long(id), u },
					this, changeQuickRedirect, false, 16794,
					new Class[] { Context.class, CircleProgress.class, long.class, String.class },
					void.class);
			return;
		}
		crHander.removeMessages(1);
		if (resid == id && mediaPlayer.isPlaying()) {
			// 点击暂停键
			CRPlayer.getInstance().release();
		} else {
			// 播放新的播放开始
			CRPlayer.getInstance().adapter = null;
			// Because adapter has been cleared just above, setProgress and release drive this
			// single CircleProgress view, including its play icon on completion.
			CRPlayer.getInstance().circlepro = pro;
			CRPlayer.getInstance().context = ctx;
			CRPlayer.getInstance().resid = id;
			setProgress(0);
			// This is the same deferred start as in playColorRing, aimed at one view instead of a
			// list.
			crHander.post(new Runnable() {
				@Override
				public void run() {
					if (changeQuickRedirect != null
							&& PatchProxy.isSupport(new Object[] {}, this,
									changeQuickRedirect, false, 16765,
									new Class[] {}, void.class)) {
						PatchProxy.accessDispatch(new Object[] {}, this,
								changeQuickRedirect, false, 16765,
								new Class[] {}, void.class);
						return;
					}
					play(u);
				}
			});
		}
	}

	/**
	 * A single listener slot shared by both modes. Setting a new listener replaces the old one,
	 * and removeStatusChangeListener clears it.
	 */
	private OnStatusChangeListener statusListener;

	public void setOnStatusChangeListener(OnStatusChangeListener statusListener) {
		this.statusListener = statusListener;
	}

	/**
	 * Handler() binds to the Looper of the thread that creates this object, and every message and
	 * posted runnable here runs on that thread. Message 1 is the progress tick.
	 */
	public Handler crHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (changeQuickRedirect != null
					&& PatchProxy.isSupport(new Object[] { msg }, this,
							changeQuickRedirect, false, 16773,
							new Class[] { Message.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { msg }, this,
						changeQuickRedirect, false, 16773,
						new Class[] { Message.class }, void.class);
				return;
			}
			// Only message 1 has a meaning here. Any other message goes straight to the base
			// handler.
			switch (msg.what) {
			case 1:
				updateTime();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** Interface definition of a callback to be invoked when the status changes. */
	public interface OnStatusChangeListener {
		/** Called when state of the player is changed */
		void onChange(Status status);
	}

	// ---- K歌与云音乐的整首播放（play(Context, String, BaseAdapter, boolean, boolean, int)） ----

	/** 整首播放的状态，供 K歌页查询 */
	private Status status = Status.idle;
	/** 整首播放的地址 */
	private String playUrl;
	/** 缓冲百分比 0-100 */
	private int bufferPercent = 0;
	/**
	 * Each of the three K-song hooks holds at most one listener. The setters replace it and the
	 * remove methods set it to null.
	 */
	private KSongOnBufferingUpdateListener kSongBufferingListener;
	private KSongOnPreparedFinishedListener kSongPreparedListener;
	private KSongOnCompletionListener kSongCompletionListener;

	public interface KSongOnBufferingUpdateListener {
		void onBuffer(int percent);
	}

	public interface KSongOnPreparedFinishedListener {
		void onPreparedFinished();
	}

	public interface KSongOnCompletionListener {
		void onCompletion(MediaPlayer player);
	}

	/**
	 * This is the only method that both records the status and notifies the status listener.
	 * setStatus records without notifying.
	 */
	private void changeStatus(Status newStatus) {
		status = newStatus;
		if (statusListener != null) {
			statusListener.onChange(newStatus);
		}
	}

	/**
	 * Reports the field shared by both modes. Ring-preview pause() and stop() also write it, so
	 * after a preview this may read paused or stopped.
	 */
	public Status getStatus() {
		return status;
	}

	/** 只改记录的状态，不通知监听 */
	public void setStatus(Status status) {
		// Because no listener is told, callers can use this to realign the recorded state with
		// what their UI already shows.
		this.status = status;
	}

	/**
	 * 整首播放 url（K歌伴奏/作品、云音乐）。
	 * 同一地址且未要求 forceRestart 时继续当前播放（暂停中则恢复）；否则从头准备，
	 * 准备好后跳到 startPosition（大于0时）；checkPauseWhenCalling 为 true 且正在通话时准备好后保持暂停。
	 * adapter 非空时在状态变化时刷新。
	 */
	public void play(Context context, String url, BaseAdapter adapter, final boolean checkPauseWhenCalling,
			boolean forceRestart, final int startPosition) {
		// Both fields are overwritten before the early-return check, so even a "resume" call
		// changes the context and adapter used by later callbacks.
		this.context = context;
		this.cloudMusciAdapter = adapter;
		// Example: while "a" is started or preparing, calling play with "a" and forceRestart false
		// returns at once. While "a" is paused, the same call resumes through rePlay. Any other
		// address, any other status, or forceRestart true falls through to a fresh load.
		if (!forceRestart && url != null && url.equals(playUrl)
				&& (status == Status.started || status == Status.paused || status == Status.preparing)) {
			if (status == Status.paused) {
				rePlay();
			}
			return;
		}
		// Cancelling ticks and resetting buffer and flags before loading keeps progress from an
		// earlier ring preview or track from leaking into this one.
		crHander.removeMessages(1);
		playUrl = url;
		bufferPercent = 0;
		isStop = false;
		isPlayComplemented = false;
		try {
			// The player may be null after play(Context, String, BaseAdapter) failed partway, so
			// one is created on demand.
			if (mediaPlayer == null) {
				mediaPlayer = new AutoProxyMediaPlayer();
			}
			// Looping is turned off after reset so the completion listener below can fire at the
			// end of the track, unlike the looping ring preview.
			mediaPlayer.reset();
			mediaPlayer.setLooping(false);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					changeStatus(Status.prepared);
					// The seek happens after the prepared status is reported and before the start.
					// A startPosition of 0 or less plays from the beginning.
					if (startPosition > 0) {
						mp.seekTo(startPosition);
					}
					if (kSongPreparedListener != null) {
						kSongPreparedListener.onPreparedFinished();
					}
					// During a phone call the track stays prepared but not started, with the
					// status set to paused. rePlay can later start it because its check requires
					// exactly that paused status.
					if (checkPauseWhenCalling && isPhoneCalling()) {
						changeStatus(Status.paused);
					} else {
						mp.start();
						changeStatus(Status.started);
					}
					if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
				}
			});
			// bufferPercent keeps the latest value for getBuffer. The K-song hook receives each
			// update as it arrives.
			mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
					bufferPercent = percent;
					if (kSongBufferingListener != null) {
						kSongBufferingListener.onBuffer(percent);
					}
				}
			});
			// Completion is reported as stopped through changeStatus, so the early-return check in
			// the next play call sees a finished track and reloads instead of treating it as
			// resumable.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					isPlayComplemented = true;
					isStop = true;
					changeStatus(Status.stopped);
					if (kSongCompletionListener != null) {
						kSongCompletionListener.onCompletion(mp);
					}
					if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Clearing playUrl ensures the next call with the same address reloads instead
					// of returning early. Returning true keeps MediaPlayer from also calling the
					// completion listener.
					playUrl = null;
					mp.reset();
					changeStatus(Status.error);
					if (cloudMusciAdapter != null) cloudMusciAdapter.notifyDataSetChanged();
					return true;
				}
			});
			mediaPlayer.setDataSource(url);
			// Status becomes preparing only after setDataSource succeeds. A repeat call for this
			// address during preparation therefore returns early instead of restarting the load.
			changeStatus(Status.preparing);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			playUrl = null;
			// Reported from the handler, like the player's own onError, so a listener that
			// restarts on error does not recurse into play().
			crHander.post(new Runnable() {
				@Override
				public void run() {
					changeStatus(Status.error);
				}
			});
		}
	}

	/**
	 * A call counts as in progress for any call state other than idle, so both ringing and an
	 * active call pause playback. Any exception, including one from a null context, counts as not
	 * calling, and the track then starts.
	 */
	private boolean isPhoneCalling() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null && tm.getCallState() != TelephonyManager.CALL_STATE_IDLE;
		} catch (Exception e) {
			return false;
		}
	}

	/** 暂停后继续整首播放 */
	public void rePlay() {
		try {
			// Resumes only from the paused status with the player idle. A stopped, errored or idle
			// status is left alone, and those cases need a new play call.
			if (mediaPlayer != null && !mediaPlayer.isPlaying() && status == Status.paused) {
				mediaPlayer.start();
				changeStatus(Status.started);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void seekTo(int msec) {
		try {
			// Seeking is allowed only in the three statuses where the player holds a prepared
			// source. In any other status the call does nothing.
			if (mediaPlayer != null && (status == Status.started || status == Status.paused || status == Status.prepared)) {
				mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 当前位置(ms)，未在播放时为 0 */
	public int getCurrenPostion() {
		try {
			// The same status gate as seekTo. Outside those statuses this returns 0 without
			// touching the player.
			if (mediaPlayer != null && (status == Status.started || status == Status.paused || status == Status.prepared)) {
				return mediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 总时长(ms)，未知时为 -1 */
	public int getDuration() {
		try {
			// Returns -1 while preparing, stopped, idle or errored. Inside the gate the player's
			// own value is returned.
			if (mediaPlayer != null && (status == Status.started || status == Status.paused || status == Status.prepared)) {
				return mediaPlayer.getDuration();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * This is the whole-track buffering percent. Each new load sets it back to 0, and ring
	 * previews never update it.
	 */
	public int getBuffer() {
		return bufferPercent;
	}

	/**
	 * The listener receives every buffering percent from whole-track playback. Ring previews do
	 * not call it.
	 */
	public void setOnSKongBufferingUpdateListener(KSongOnBufferingUpdateListener listener) {
		kSongBufferingListener = listener;
	}

	public void setOnSKongPreparedFinishedListener(KSongOnPreparedFinishedListener listener) {
		kSongPreparedListener = listener;
	}

	public void setOnKSongCompletionListener(KSongOnCompletionListener listener) {
		kSongCompletionListener = listener;
	}

	/**
	 * Clearing a hook stops its callbacks without affecting the player or the recorded status.
	 */
	public void removeBufferingUpdateListener() {
		kSongBufferingListener = null;
	}

	public void removePreparedFinishedListener() {
		kSongPreparedListener = null;
	}

	public void removeCompletionListener() {
		kSongCompletionListener = null;
	}

	/**
	 * After this, status changes from either mode are still recorded but reported to no one.
	 */
	public void removeStatusChangeListener() {
		statusListener = null;
	}

	/** 清掉进度刷新等待中的消息 */
	public void removeHandler() {
		// Passing null removes every pending message and posted runnable. That covers the progress
		// tick, deferred play(u) calls, and a pending ring URL playback posted from networkEnd.
		crHander.removeCallbacksAndMessages(null);
	}
}
