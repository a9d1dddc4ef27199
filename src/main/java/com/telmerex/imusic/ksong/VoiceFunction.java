/*
 * Exposes voice recording and voice playback as static calls that forward to the objects returned
 * by RecorderEngine.getInstance() and VoicePlayerEngine4.getInstance(context). Each method first
 * asks PatchProxy whether a patch handles it; if so, the patch's result is returned and the local
 * body is skipped. Otherwise the call goes to one of the two engines. startRecordVoice is the only
 * writer of the shared recorderName and recorderPath, which callers read back through the getters.
 * Every method except the getters and the simple recorder calls is static synchronized, so those
 * calls run one at a time.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.imusic.ksong.Interface.VoicePlayerInterface;
import com.telmerex.imusic.ksong.Interface.VoiceRecorderOperateInterface;
import com.telmerex.imusic.ksong.player.VoicePlayerEngine4;
import com.telmerex.imusic.ksong.recorder.RecorderEngine;
import com.telmerex.imusic.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Has no instance state. All shared state lives in the static fields below and inside the two
 * engines.
 */
public class VoiceFunction {

    /**
     * Holds the millisecond timestamp string of the latest local recording start. It stays null
     * until startRecordVoice runs its own body.
     */
    private static String recorderName;
    /**
     * Holds the full .pcm file path built from recorderName. Like recorderName, it keeps its last
     * value after a recording stops or is given up.
     */
    private static String recorderPath;
    // Robust hot-patch hook; when set, calls are dispatched to the patch instead of the local body
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike most methods here, this one is not synchronized. It can therefore run while another
     * thread holds the class lock in startRecordVoice.
     */
    public static boolean isRecordingVoice() {
        // If a patch is installed, its boxed Boolean is unboxed and returned. Otherwise the
        // recorder engine is asked directly.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 9497, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 9497, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            return RecorderEngine.getInstance().IsRecording();
        }
    }

    /**
     * Starts a recording into a new file and returns the file's base name without the .pcm
     * extension. The caller needs that name to match later events or to find the file again.
     */
    public static synchronized String startRecordVoice(Context context, VoiceRecorderOperateInterface voiceRecorderOperateInterface) {
        String name;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context, voiceRecorderOperateInterface}, null, changeQuickRedirect, true, 9498, new Class[]{Context.class, VoiceRecorderOperateInterface.class}, String.class)) {
                name = (String) PatchProxy.accessDispatch(new Object[]{context, voiceRecorderOperateInterface}, null, changeQuickRedirect, true, 9498, new Class[]{Context.class, VoiceRecorderOperateInterface.class}, String.class);
            } else {
                // Naming by System.currentTimeMillis() makes file names grow over time. For
                // example, a value of 12345 gives the name "12345", and with a download path of /d
                // the file is /d/12345.pcm. Two starts within the same millisecond would produce
                // the same name and path.
                recorderName = "" + System.currentTimeMillis();
                // Both fields are set before the engine starts, so the getters already point at
                // the new file while the recording is running.
                recorderPath = FileUtils.getKSongMusicDownloadPath(context) + "/" + recorderName + ".pcm";
                // The callback object is handed to the engine as is. Events from the recording
                // arrive through it, not through this class.
                RecorderEngine.getInstance().startRecordVoice(recorderPath, voiceRecorderOperateInterface);
                // On the patched branch, recorderName and recorderPath are left unchanged. In that
                // case the getters still show the previous recording, or null if there was none.
                name = recorderName;
            }
        }
        return name;
    }

    /**
     * Reads the field without taking the class lock. A call that overlaps startRecordVoice on
     * another thread may see either the old path or the new one.
     */
    public static String getRecorderPath() {
        return recorderPath;
    }

    public static String getRecorderName() {
        return recorderName;
    }

    /**
     * The boolean is boxed as a Byte of 1 or 0 for the patch argument array. The local branch does
     * not read it.
     */
    public static void stopRecordVoice(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9499, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9499, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            RecorderEngine.getInstance().stopRecordVoice();
        }
    }

    /**
     * Reports the recorder engine's pause state. The boolean argument only reaches the patch.
     */
    public static boolean isPauseRecordVoice(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9500, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9500, new Class[]{Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else {
            return RecorderEngine.getInstance().isPause();
        }
    }

    /**
     * Pausing, resuming and stopping go straight to the engine without the class lock, just like
     * isRecordingVoice.
     */
    public static void pauseRecordVoice(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9501, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9501, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            RecorderEngine.getInstance().pauseRecording();
        }
    }

    /**
     * Resumes through the engine's restartRecording call after pauseRecordVoice.
     */
    public static void restartRecording(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9502, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9502, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            RecorderEngine.getInstance().restartRecording();
        }
    }

    /**
     * Unlike the plain recorder calls, this method and the recover method pass the flag through to
     * the engine.
     */
    public static synchronized void prepareGiveUpRecordVoice(boolean flag) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9503, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9503, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                RecorderEngine.getInstance().prepareGiveUpRecordVoice(flag);
            }
        }
    }

    /**
     * Calls the engine's recoverRecordVoice with the caller's flag. By its name it pairs with
     * prepareGiveUpRecordVoice.
     */
    public static synchronized void recoverRecordVoice(boolean flag) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9504, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9504, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                RecorderEngine.getInstance().recoverRecordVoice(flag);
            }
        }
    }

    /**
     * Discards the recording by calling the engine's giveUpRecordVoice. Neither recorderName nor
     * recorderPath is cleared, so the getters keep returning the discarded file.
     */
    public static synchronized void giveUpRecordVoice(boolean flag) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9505, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 9505, new Class[]{Boolean.TYPE}, Void.TYPE);
            } else {
                RecorderEngine.getInstance().giveUpRecordVoice();
            }
        }
    }

    /**
     * Returns whatever URL the player engine reports. isPlayingSource, stopVoice(String, Context)
     * and pauseVoice(String, Context) compare their source argument against this value.
     */
    public static synchronized String getPlayingUrl(Context context) {
        String playingUrl;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9506, new Class[]{Context.class}, String.class)) {
                playingUrl = (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9506, new Class[]{Context.class}, String.class);
            } else {
                playingUrl = VoicePlayerEngine4.getInstance(context).getPlayingUrl();
            }
        }
        return playingUrl;
    }

    public static synchronized boolean isPlaying(Context context) {
        boolean isPlaying;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9507, new Class[]{Context.class}, Boolean.TYPE)) {
                isPlaying = ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9507, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
            } else {
                isPlaying = VoicePlayerEngine4.getInstance(context).isPlaying();
            }
        }
        return isPlaying;
    }

    /**
     * Private helper behind the source-aware playback methods. It returns true when the source is
     * non-empty and equals the player's current URL.
     */
    private static synchronized boolean isPlayingSource(String source, Context context) {
        boolean result = false;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context}, null, changeQuickRedirect, true, 9508, new Class[]{String.class, Context.class}, Boolean.TYPE)) {
                result = ((Boolean) PatchProxy.accessDispatch(new Object[]{source, context}, null, changeQuickRedirect, true, 9508, new Class[]{String.class, Context.class}, Boolean.TYPE)).booleanValue();
            } else if (!TextUtils.isEmpty(source)) {
                // Calling getPlayingUrl here takes the class lock again. Java monitors are
                // reentrant, so this does not block the current thread.
                result = getPlayingUrl(context).equals(source);
            }
        }
        return result;
    }

    /**
     * Needs two facts to return true. The source must be the player's current URL, and the engine
     * must report that it is playing. A matching URL alone gives false when isPlaying() is false.
     */
    public static synchronized boolean isPlayingVoice(String source, Context context) {
        boolean isPlaying;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context}, null, changeQuickRedirect, true, 9509, new Class[]{String.class, Context.class}, Boolean.TYPE)) {
                isPlaying = ((Boolean) PatchProxy.accessDispatch(new Object[]{source, context}, null, changeQuickRedirect, true, 9509, new Class[]{String.class, Context.class}, Boolean.TYPE)).booleanValue();
            } else if (isPlayingSource(source, context)) {
                isPlaying = VoicePlayerEngine4.getInstance(context).isPlaying();
            } else {
                isPlaying = false;
            }
        }
        return isPlaying;
    }

    /**
     * Always ends by calling playVoice. When the source is already current, it is stopped first,
     * so playback restarts from the beginning instead of toggling off.
     */
    public static synchronized void playToggleVoice(String source, Context context, VoicePlayerInterface voicePlayerInterface) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context, voicePlayerInterface}, null, changeQuickRedirect, true, 9510, new Class[]{String.class, Context.class, VoicePlayerInterface.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{source, context, voicePlayerInterface}, null, changeQuickRedirect, true, 9510, new Class[]{String.class, Context.class, VoicePlayerInterface.class}, Void.TYPE);
            } else {
                // The stop only happens when the URLs match. For a different source, playVoice is
                // called directly and the engine decides what happens to the current track.
                if (isPlayingSource(source, context)) {
                    VoicePlayerEngine4.getInstance(context).stopVoice();
                }
                VoicePlayerEngine4.getInstance(context).playVoice(source, voicePlayerInterface);
            }
        }
    }

    /**
     * This variant is a true toggle. When the source is current it is only stopped. Otherwise it
     * is played, and position is passed on to the player.
     */
    public static synchronized void playToggleVoice(String source, Context context, VoicePlayerInterface voicePlayerInterface, int position) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context, voicePlayerInterface, new Integer(position)}, null, changeQuickRedirect, true, 9511, new Class[]{String.class, Context.class, VoicePlayerInterface.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{source, context, voicePlayerInterface, new Integer(position)}, null, changeQuickRedirect, true, 9511, new Class[]{String.class, Context.class, VoicePlayerInterface.class, Integer.TYPE}, Void.TYPE);
            } else if (isPlayingSource(source, context)) {
                VoicePlayerEngine4.getInstance(context).stopVoice();
            } else {
                // The position is passed to the engine's three-argument playVoice. Its meaning is
                // defined by that engine.
                VoicePlayerEngine4.getInstance(context).playVoice(source, voicePlayerInterface, position);
            }
        }
    }

    /**
     * Stops unconditionally, whatever source is current.
     */
    public static synchronized void stopVoice(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9512, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9512, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).stopVoice();
            }
        }
    }

    /**
     * Stops only when source equals the current URL. Because String.equals(null) is false, a null
     * source leaves playback running. There is no empty-string check here, unlike isPlayingSource.
     */
    public static synchronized void stopVoice(String source, Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context}, null, changeQuickRedirect, true, 9513, new Class[]{String.class, Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{source, context}, null, changeQuickRedirect, true, 9513, new Class[]{String.class, Context.class}, Void.TYPE);
            } else if (getPlayingUrl(context).equals(source)) {
                VoicePlayerEngine4.getInstance(context).stopVoice();
            }
        }
    }

    /**
     * Returns the engine's pauseVoice result only when source is current, and 0 otherwise. A
     * caller therefore cannot tell a mismatched source from a pause that reported 0.
     */
    public static synchronized long pauseVoice(String source, Context context) {
        long pausePosition;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{source, context}, null, changeQuickRedirect, true, 9514, new Class[]{String.class, Context.class}, Long.TYPE)) {
                pausePosition = ((Long) PatchProxy.accessDispatch(new Object[]{source, context}, null, changeQuickRedirect, true, 9514, new Class[]{String.class, Context.class}, Long.TYPE)).longValue();
            } else if (getPlayingUrl(context).equals(source)) {
                pausePosition = VoicePlayerEngine4.getInstance(context).pauseVoice();
            } else {
                pausePosition = 0;
            }
        }
        return pausePosition;
    }

    /**
     * Pauses whatever is playing and drops the long value that the engine's pauseVoice returns.
     */
    public static synchronized void pauseVoice(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9515, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9515, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).pauseVoice();
            }
        }
    }

    /**
     * Forwards to the player engine's reset. No recorder state or static field is touched.
     */
    public static synchronized void resetVoice(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9516, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9516, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).reset();
            }
        }
    }

    /**
     * Despite its name, this resumes through the engine's restartVoice and returns that call's
     * long value unchanged.
     */
    public static synchronized long startPlayVoice(Context context) {
        long restartVoice;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9517, new Class[]{Context.class}, Long.TYPE)) {
                restartVoice = ((Long) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9517, new Class[]{Context.class}, Long.TYPE)).longValue();
            } else {
                restartVoice = VoicePlayerEngine4.getInstance(context).restartVoice();
            }
        }
        return restartVoice;
    }

    /**
     * Tears down callbacks on both engines. The order is the player interface, then the recorder
     * interface, then RecorderEngine.destroy(). The recorder's callback is therefore released
     * before its engine is destroyed. The player engine only loses its interface and is not
     * destroyed here.
     */
    public static synchronized void releaseVoicePlayerInterface(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9518, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9518, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).releaseVoicePlayerInterface();
                RecorderEngine.getInstance().releaseVoiceRecorderInterface();
                RecorderEngine.getInstance();
                // Runs after the recorder interface is released. recorderName and recorderPath
                // keep their values.
                RecorderEngine.destroy();
            }
        }
    }

    /**
     * Passes through the player engine's track count. The Context is used only to obtain the
     * engine.
     */
    public static synchronized int getAudioTrackCount(Context context) {
        int audioTrackCount;
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9519, new Class[]{Context.class}, Integer.TYPE)) {
                audioTrackCount = ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9519, new Class[]{Context.class}, Integer.TYPE)).intValue();
            } else {
                audioTrackCount = VoicePlayerEngine4.getInstance(context).getAudioTrackCount();
            }
        }
        return audioTrackCount;
    }

    /**
     * Calls disableOriginalVoice on the player engine. It pairs with enableOriginalVoice below,
     * and this class keeps no state of its own about which one was called last.
     */
    public static synchronized void disableOriginalVoice(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9520, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9520, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).disableOriginalVoice();
            }
        }
    }

    /**
     * Calls the player engine's enableOriginalVoice, the counterpart to disableOriginalVoice
     * above.
     */
    public static synchronized void enableOriginalVoice(Context context) {
        synchronized (VoiceFunction.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 9521, new Class[]{Context.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 9521, new Class[]{Context.class}, Void.TYPE);
            } else {
                VoicePlayerEngine4.getInstance(context).enableOriginalVoice();
            }
        }
    }
}
