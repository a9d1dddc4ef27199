/*
 * Plays a voice file and an obbligato file together as one mixed stereo PCM stream through an
 * AudioTrack, and reports start, pause, stop, completion and progress to weakly held listeners on
 * the main looper. setDataSource builds fresh decoders and a new track. start then runs a thread
 * that reads equal blocks from both decoders, mixes them in KSongEngine, passes the result through
 * SoundTouch and writes it to the track. positionOffset holds the frames played before the current
 * track run, so position is offset plus playback head. Pause, seek, reverb and volume changes stop
 * the thread, move the decoders and start a new thread.
 */
package com.telmerex.imusic.ksong;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most methods first ask PatchProxy.isSupport about themselves; when it reports true the call goes
 * to PatchProxy.accessDispatch and the body below is skipped. The constructor and setLooping have
 * no such check.
 */
public class KSongPlayer {

    /**
     * Built lazily by getInstance; the constructor is public, so other instances can still exist.
     */
    private static KSongPlayer instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Codes posted to handler for start, pause, stop, complete and the progress tick. The handler
     * and notifyPlayStateChange match these values as literals.
     */
    private final int messageStart = 0x01, messagePause = 0x02, messageStop = 0x03, messageComplete = 0x04, messageProgress = 0x10;
    private AudioTrack audioTrack;
    /**
     * Smallest AudioTrack buffer in bytes for the current rate as stereo 16-bit; initAudioTrack
     * asks for four times this.
     */
    private int minBufferSize;
    /**
     * setDataSource gives the voice file to the first decoder and the obbligato file to the
     * second.
     */
    private KSongPcmDecoder firstDecoder, secondDecoder;
    private int sampleRate = 44100;
    private int channels = 2;
    /**
     * Frames per channel played before the current track run. pause adds the track's head to it,
     * stop and setDataSource reset it to 0, and seekTo sets it from the decoders' seek results.
     */
    private long positionOffset = 0;
    private Context context = null;
    private Handler handler = null;
    private Thread playThread;
    /**
     * Read by the progress tick when the end is reached: true restarts from the beginning, false
     * stops and posts completion.
     */
    private boolean looping = false;
    /**
     * Weak references, so registering does not keep a listener alive; cleared entries stay in the
     * list and are skipped when notifying.
     */
    private List<WeakReference<OnKSongPlayerPlayStateChangeListener>> listeners;

    /**
     * The context only matters on the first call; later calls return the existing player and
     * ignore it.
     */
    public static KSongPlayer getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8952, new Class[]{Context.class}, KSongPlayer.class)) {
            return (KSongPlayer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8952, new Class[]{Context.class}, KSongPlayer.class);
        }
        if (instance == null) {
            instance = new KSongPlayer(context);
        }
        return instance;
    }

    /**
     * Keeps the application context when there is one, so the player does not hold on to the
     * context it was given. The context must not be null, because initHandler calls getMainLooper
     * on it.
     */
    public KSongPlayer(Context _context) {
        listeners = new ArrayList();
        firstDecoder = new KSongPcmDecoder(KSongPcmDecoder.PCM_DECODER_INDEX.FIRST);
        secondDecoder = new KSongPcmDecoder(KSongPcmDecoder.PCM_DECODER_INDEX.SECOND);
        if (_context == null || _context.getApplicationContext() == null) {
            context = _context;
        } else {
            context = _context.getApplicationContext();
        }
        // Needs context to be set first, since the handler is bound to its main looper.
        initHandler();
    }

    public void initHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8953, new Class[0], Void.TYPE);
        } else {
            // Bound to the main looper, so every listener callback and every progress tick runs on
            // the main thread.
            handler = new Handler(context.getMainLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 8950, new Class[]{Message.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 8950, new Class[]{Message.class}, Void.TYPE);
                        return;
                    }
                    // Listeners hear each state code before the tick chain is adjusted; the tick
                    // code 0x10 matches no case in notifyPlayStateChange, so ticks reach listeners
                    // only through notifyPositionChange.
                    notifyPlayStateChange(message.what);
                    switch (message.what) {
                        // startPlaybackThread has already queued a tick 200 ms ahead; removing it
                        // and posting one now keeps a single tick chain that begins at once.
                        case 0x01:
                            removeMessages(0x10);
                            sendEmptyMessage(0x10);
                            return;
                        // Pause, stop and complete each end the tick chain by dropping the queued
                        // tick.
                        case 0x02:
                            removeMessages(0x10);
                            return;
                        case 0x03:
                            removeMessages(0x10);
                            return;
                        case 0x04:
                            removeMessages(0x10);
                            return;
                        case 0x10:
                            // progress tick: reschedule, and loop or complete once the end is reached
                            removeMessages(0x10);
                            // The next tick is queued before the end check. If the check stops
                            // playback, stopPlayback removes this queued tick; if it loops,
                            // startPlaybackThread queues a new one.
                            sendEmptyMessageDelayed(0x10, 30L);
                            // Milliseconds plus 25, integer-divided to seconds, against the
                            // duration in seconds. Example: a 180 s duration at 179976 ms gives
                            // 180001 / 1000 = 180, which is not below 180, so the end branch runs.
                            if (((getPositionMillis() + 25) / 1000) >= getDuration()) {
                                if (looping) {
                                    restartPlayback();
                                } else {
                                    stopPlayback();
                                    // Posted after playback has stopped; its handling calls
                                    // onKSongPlayerComplete and clears ticks again.
                                    sendEmptyMessage(0x04);
                                }

                            }
                            // Position is sent in milliseconds and duration in seconds, the units
                            // of getPositionMillis and getDuration.
                            notifyPositionChange(getPositionMillis(), getDuration());
                            return;
                        default:
                            return;
                    }
                }
            };
        }
    }

    /**
     * Called from the progress tick on the main thread; position is in milliseconds and duration
     * in whole seconds.
     */
    public void notifyPositionChange(int position, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 8954, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(duration)}, this, changeQuickRedirect, false, 8954, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        for (WeakReference<OnKSongPlayerPlayStateChangeListener> weakReference : this.listeners) {
            if (weakReference != null) {
                if (weakReference.get() != null) {
                    weakReference.get().onKSongPlayerProgressChange(position, duration);
                }
            }
        }
    }

    /**
     * Releases any previous track, then builds a streaming track that is always stereo 16-bit,
     * whatever the channels field says. minBufferSize must already be set, which setDataSource
     * does before its first call.
     */
    private synchronized void initAudioTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8955, new Class[0], Void.TYPE);
            return;
        }
        releaseAudioTrack();
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT,
                minBufferSize * 4, AudioTrack.MODE_STREAM);
    }

    /**
     * Both checks run before any state changes, so a failed call leaves the current source and
     * track in place. The sample rate drives the track and the position maths; channels converts
     * between frames and interleaved samples.
     */
    public synchronized void setDataSource(String obbligato, String voice, int _sampleRate, int _channels) throws NullPointerException, FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{obbligato, voice, new Integer(_sampleRate), new Integer(_channels)}, this, changeQuickRedirect, false, 8956, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obbligato, voice, new Integer(_sampleRate), new Integer(_channels)}, this, changeQuickRedirect, false, 8956, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // TextUtils.isEmpty is true for both null and the empty string, so either throws
        // NullPointerException.
        if (TextUtils.isEmpty(obbligato) || TextUtils.isEmpty(voice)) {
            throw new NullPointerException();
        }
        File voiceFile = new File(voice), obbligatoFile = new File(obbligato);
        if (!voiceFile.exists() || !obbligatoFile.exists()) {
            throw new FileNotFoundException();
        }
        // This stops any running thread, releases the old track and clears every pending message
        // before the decoders the thread reads from are replaced.
        release();
        sampleRate = _sampleRate;
        channels = _channels;
        firstDecoder = new KSongPcmDecoder(KSongPcmDecoder.PCM_DECODER_INDEX.FIRST);
        secondDecoder = new KSongPcmDecoder(KSongPcmDecoder.PCM_DECODER_INDEX.SECOND);
        // Voice feeds the first decoder, obbligato the second; each is read whole (no seconds skipped,
        // 0 seconds to read meaning to the end).
        firstDecoder.setup(voice, 0, 0);
        secondDecoder.setup(obbligato, 0, 0);
        // Each new source starts with the reverb reset to ORIGINAL.
        KSongEngine.getInstance().setReverbType(ReverbType.ORIGINAL.ordinal());
        positionOffset = 0;
        // Must come before initAudioTrack, which sizes the new track from this value at the new
        // sample rate.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        initAudioTrack();
    }

    /**
     * Returns the shorter of the two durations, in seconds, so playback ends when the shorter file
     * runs out. Example: voice 200 s and obbligato 195 s give 195.
     */
    public int getDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8957, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8957, new Class[0], Integer.TYPE)).intValue();
        }
        return (secondDecoder.getDurationSeconds() > firstDecoder.getDurationSeconds() ? firstDecoder.getDurationSeconds() : secondDecoder.getDurationSeconds());
    }

    /**
     * Whole seconds: frames played over the sample rate. Example: offset 441000 plus head 88200 at
     * 44100 Hz gives 529200 / 44100 = 12.
     */
    public int getPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8958, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8958, new Class[0], Integer.TYPE)).intValue();
        }
        return audioTrack == null ? 0 : (int) ((positionOffset + audioTrack.getPlaybackHeadPosition()) / sampleRate);
    }

    /**
     * Multiplies by 1000 before dividing to keep the fraction of a second; positionOffset is a
     * long, so the product is computed as a long. Example: 22050 frames at 44100 Hz gives 500 ms.
     */
    private int getPositionMillis() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8959, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8959, new Class[0], Integer.TYPE)).intValue();
        }
        return audioTrack == null ? 0 : (int) (((positionOffset + audioTrack.getPlaybackHeadPosition()) * 1000) / sampleRate);
    }

    /**
     * True while a play thread exists and has not terminated, including one created but not yet
     * started. A thread that ran out of data on its own counts as not playing even though
     * playThread still points to it.
     */
    public synchronized boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8960, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8960, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return playThread == null ? false : playThread.getState() != Thread.State.TERMINATED;
    }

    /**
     * If already playing, stopPlayback resets the offset, so this restarts from the beginning.
     * After a pause the offset is kept, so the new thread resumes where playback stopped.
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8961, new Class[0], Void.TYPE);
            return;
        }
        if (isPlaying()) {
            stopPlayback();
        }
        startPlaybackThread();
        // Handled later on the main thread, where it calls onKSongPlayerStar and starts the tick
        // chain.
        handler.sendEmptyMessage(0x01);
    }

    /**
     * The stop message is posted even when nothing is playing, so listeners always hear it;
     * positionOffset is reset only when a thread was running.
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8962, new Class[0], Void.TYPE);
            return;
        }
        if (isPlaying()) {
            stopPlayback();
        }
        handler.sendEmptyMessage(0x03);
    }

    /**
     * pausePlayback stores the frames played in positionOffset, which the next start uses to
     * resume.
     */
    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8963, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8963, new Class[0], Void.TYPE);
            return;
        }
        if (isPlaying()) {
            pausePlayback();
        }
        handler.sendEmptyMessage(0x02);
    }

    /**
     * Replaces playThread without stopping the old one; each caller stops or pauses first. The
     * thread reads audioTrack, the decoders and positionOffset directly.
     */
    private synchronized void startPlaybackThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8964, new Class[0], Void.TYPE);
            return;
        }
        playThread = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8951, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8951, new Class[0], Void.TYPE);
                    return;
                }
                SoundTouch soundTouch = null;
                try {
                    // -19 is the value of Process.THREAD_PRIORITY_URGENT_AUDIO.
                    Process.setThreadPriority(-19);
                    // With no track, as after release or before any setDataSource, the thread ends
                    // at once and isPlaying turns false.
                    if (audioTrack == null) {
                        return;
                    }
                    audioTrack.play();
                    // Converts the frame offset to an interleaved sample index for the decoders.
                    // Example: 44100 frames in stereo seeks to sample 88200.
                    firstDecoder.seekToSample(positionOffset * channels);
                    secondDecoder.seekToSample(positionOffset * channels);
                    soundTouch = SoundTouch.get();
                    // Fixed setup arguments, not taken from the sampleRate or channels fields.
                    soundTouch.setup(2, 44100, 2, 1.0f, 0.0f);
                    // Counted in shorts, not bytes: each block is 2048 interleaved samples, which
                    // is 1024 frames in stereo.
                    int minBufferSizeInByte = 2048;
                    boolean endMusic;
                    do {
                        short[] mixer1, mixer2;
                        mixer1 = new short[minBufferSizeInByte];
                        mixer2 = new short[minBufferSizeInByte];
                        // The obbligato is read first. A short read from either decoder marks the
                        // end; the voice is not read once the obbligato falls short, and the loop
                        // ends after this pass.
                        endMusic = secondDecoder.getSamples(mixer1, mixer1.length) != minBufferSizeInByte;
                        if (!endMusic) {
                            endMusic = firstDecoder.getSamples(mixer2, mixer2.length) != minBufferSizeInByte;
                        }
                        if (!endMusic) {
                            short[] bufferMix = new short[minBufferSizeInByte];
                            // The frame count is the block size over channels, 2048 / 2 = 1024 in
                            // stereo, with the obbligato block passed first.
                            KSongEngine.getInstance().mixSamples(mixer1, mixer2, bufferMix, minBufferSizeInByte / channels);

                            byte[] buffer = new byte[bufferMix.length * 2];
                            // Turns the mixed shorts into little-endian bytes, two per sample, so
                            // 2048 samples become 4096 bytes.
                            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(bufferMix);

                            soundTouch.putBytes(buffer, buffer.length);
                        }
                        // Output is drained on every pass, including the final one when no new
                        // block went in.
                        int size = (int) soundTouch.getOutputBufferSize();
                        if (size > 0 && audioTrack != null) {
                            byte[] buffer = new byte[size];
                            size = soundTouch.getBytes(buffer, size);
                            // In stream mode this write blocks until the track has room, which
                            // paces the loop to playback speed.
                            audioTrack.write(buffer, 0, size);
                        }
                        // Thread.interrupted clears the flag that stopPlaybackThread set. The
                        // check runs once per block, so stopping waits for the current write to
                        // return, and the flush drops audio still queued in the track.
                        if (playThread != null && Thread.interrupted()) {
                            if (audioTrack != null) {
                                audioTrack.flush();
                            }
                            Log.d("SoundTouchPlayer", "Interrupted!!");
                            return;
                        }
                    } while (!endMusic);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every exit, including the return after an interrupt and after a
                    // caught exception, so SoundTouch is always flushed and finished.
                    if (soundTouch != null) {
                        try {
                            soundTouch.flush();
                            soundTouch.finish();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        });
        playThread.start();
        // First tick after 200 ms. When start() called this, its 0x01 message replaces that tick
        // with an immediate one.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0x10, 200L);
        }
    }

    /**
     * Ticks stop first, then the thread is joined, and only then is the head read, so the stored
     * offset covers every frame written. Before KitKat the track is rebuilt; later versions stop
     * and flush it.
     */
    private synchronized void pausePlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8965, new Class[0], Void.TYPE);
            return;
        }
        if (handler != null) {
            handler.removeMessages(0x10);
        }
        stopPlaybackThread();
        // Adds the head to the previous offset. Example: offset 0 and head 220500 store 220500
        // frames, which is 5 s at 44100 Hz.
        positionOffset = audioTrack != null ? (((long) audioTrack.getPlaybackHeadPosition()) + positionOffset) : 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            initAudioTrack();
        } else if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.flush();
        }
    }

    /**
     * Same steps as pausePlayback except that the position goes back to 0 instead of being kept.
     */
    private void stopPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8966, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8966, new Class[0], Void.TYPE);
            return;
        }
        if (handler != null) {
            handler.removeMessages(0x10);
        }
        stopPlaybackThread();
        positionOffset = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            initAudioTrack();
        } else if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.flush();
        }
    }

    /**
     * Used by the progress tick when looping. It sends no start message, so listeners are not told
     * again, and it does nothing without a track.
     */
    private void restartPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8967, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8967, new Class[0], Void.TYPE);
        } else if (audioTrack != null) {
            stopPlayback();
            startPlaybackThread();
        }
    }

    /**
     * When idle the engine is only updated. When playing the thread is paused, the engine updated
     * and the thread restarted; the new thread seeks both decoders again from positionOffset when
     * it starts.
     */
    public synchronized void setReverbType(ReverbType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8968, new Class[]{ReverbType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8968, new Class[]{ReverbType.class}, Void.TYPE);
        } else if (!isPlaying()) {
            KSongEngine.getInstance().setReverbType(type.ordinal());
        } else {
            pausePlayback();
            KSongEngine.getInstance().setReverbType(type.ordinal());
            secondDecoder.seekToSample(positionOffset / ((long) channels));
            firstDecoder.seekToSample(positionOffset / ((long) channels));
            startPlaybackThread();
        }
    }

    /**
     * position is in seconds, from 0 to the duration inclusive; anything outside is ignored. Each
     * decoder's seekTo gets milliseconds, and the smaller result divided by channels becomes
     * positionOffset. Example: results 88200 and 88202 in stereo give 44100.
     */
    public void seekTo(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8969, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8969, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int duration = getDuration();
        if (position >= 0 && position <= duration) {
            // When idle, only the decoders and the offset move, and the next start resumes from
            // that offset.
            if (!isPlaying()) {
                long firstSeek = firstDecoder.seekTo(((long) (position * 1000)));
                long secondSeek = secondDecoder.seekTo(((long) (position * 1000)));
                positionOffset = firstSeek > secondSeek ? secondSeek / ((long) channels) : firstSeek / ((long) channels);
                return;
            }
            // Must come before the seek, because stopPlayback zeroes positionOffset, which is set
            // again just below.
            stopPlayback();
            long firstSeek = firstDecoder.seekTo(((long) (position * 1000)));
            long secondSeek = secondDecoder.seekTo(((long) (position * 1000)));
            positionOffset = firstSeek > secondSeek ? secondSeek / ((long) channels) : firstSeek / ((long) channels);
            startPlaybackThread();
        }
    }

    /**
     * Same pause, update, reseek and restart pattern as setReverbType, applied to the voice volume
     * in KSongEngine.
     */
    public void setVoiceVolumn(float volumn) {
        if (PatchProxy.isSupport(new Object[]{new Float(volumn)}, this, changeQuickRedirect, false, 8970, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volumn)}, this, changeQuickRedirect, false, 8970, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (!isPlaying()) {
            KSongEngine.getInstance().setVoiceVolumn(volumn);
        } else {
            pausePlayback();
            KSongEngine.getInstance().setVoiceVolumn(volumn);
            firstDecoder.seekToSample(positionOffset * ((long) channels));
            secondDecoder.seekToSample(positionOffset * ((long) channels));
            startPlaybackThread();
        }
    }

    /**
     * Reads the engine each time; the player keeps no copy of its own.
     */
    public float getVoiceVolumn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8971, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8971, new Class[0], Float.TYPE)).floatValue();
        }
        return KSongEngine.getInstance().getVoiceVolumn();
    }

    /**
     * Same pattern as setVoiceVolumn, for the obbligato volume.
     */
    public void setObbligatoVolumn(float volumn) {
        if (PatchProxy.isSupport(new Object[]{new Float(volumn)}, this, changeQuickRedirect, false, 8972, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(volumn)}, this, changeQuickRedirect, false, 8972, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (!isPlaying()) {
            KSongEngine.getInstance().setObbligatoVolumn(volumn);
        } else {
            pausePlayback();
            KSongEngine.getInstance().setObbligatoVolumn(volumn);
            firstDecoder.seekToSample(positionOffset * ((long) channels));
            secondDecoder.seekToSample(positionOffset * ((long) channels));
            startPlaybackThread();
        }
    }

    public float getObbligatoVolumn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8973, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8973, new Class[0], Float.TYPE)).floatValue();
        }
        return KSongEngine.getInstance().getObbligatoVolumn();
    }

    /**
     * Read by the next end-of-track tick, so it can change while playing.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Null is ignored, and a listener already present, checked by identity, is not added again.
     * Entries whose referent has been cleared are neither matched nor removed.
     */
    public void addOnKSongPlayerPlayStateChangeListener(OnKSongPlayerPlayStateChangeListener listener) {
        boolean contains = false;
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8974, new Class[]{OnKSongPlayerPlayStateChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8974, new Class[]{OnKSongPlayerPlayStateChangeListener.class}, Void.TYPE);
        } else if (listener != null) {
            Iterator it = this.listeners.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                WeakReference weakReference = (WeakReference) it.next();
                if (weakReference != null && weakReference.get() != null && ((OnKSongPlayerPlayStateChangeListener) weakReference.get()) == listener) {
                    contains = true;
                    break;
                }
            }
            if (!contains) {
                this.listeners.add(new WeakReference(listener));
            }
        }
    }

    /**
     * Removes only the first entry that refers to this listener. The break right after remove
     * keeps the for-each from going on over a modified list, which would throw
     * ConcurrentModificationException.
     */
    public void removeOnKSongPlayerPlayStateChangeListener(OnKSongPlayerPlayStateChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8975, new Class[]{OnKSongPlayerPlayStateChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 8975, new Class[]{OnKSongPlayerPlayStateChangeListener.class}, Void.TYPE);
            return;
        }
        synchronized (this.listeners) {
            for (WeakReference weakReference : this.listeners) {
                if (weakReference.get() != null && ((OnKSongPlayerPlayStateChangeListener) weakReference.get()) == listener) {
                    weakReference.clear();
                    this.listeners.remove(weakReference);
                    break;
                }
            }
        }
    }

    /**
     * Maps the state codes to listener callbacks; any other code, including the tick, calls
     * nothing.
     */
    public void notifyPlayStateChange(int what) {
        if (PatchProxy.isSupport(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 8976, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(what)}, this, changeQuickRedirect, false, 8976, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        for (WeakReference<OnKSongPlayerPlayStateChangeListener> weakReference : this.listeners) {
            if (weakReference != null && weakReference.get() != null) {
                switch (what) {
                    case 0x01:
                        weakReference.get().onKSongPlayerStar();
                        break;
                    case 0x02:
                        weakReference.get().onKSongPlayerPause();
                        break;
                    case 0x03:
                        weakReference.get().onKSongPlayerStop();
                        break;
                    case 0x04:
                        weakReference.get().onKSongPlayerComplete();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stops the thread, releases the track and clears every queued handler message, logging any
     * exception. Afterwards audioTrack is null, so a new setDataSource is needed before playback
     * can run.
     */
    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8977, new Class[0], Void.TYPE);
            return;
        }
        try {
            stopPlaybackThread();
            releaseAudioTrack();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupts the thread, then join waits until the loop sees the flag at the end of its
     * current block. If the join is itself interrupted, playThread is kept.
     */
    private void stopPlaybackThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8978, new Class[0], Void.TYPE);
        } else if (playThread != null) {
            playThread.interrupt();
            try {
                playThread.join();
                playThread = null;
            } catch (InterruptedException e) {
                Log.d("SoundTouchPlayer", "fail to join!!!");
            }
        }
    }

    /**
     * 1 is AudioTrack.STATE_INITIALIZED; only such a track is stopped, but any track is released
     * and the field cleared.
     */
    private void releaseAudioTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8979, new Class[0], Void.TYPE);
        } else if (audioTrack != null) {
            if (audioTrack.getState() == 1) {
                audioTrack.stop();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * All callbacks run on the main looper through handler. onKSongPlayerProgressChange gets the
     * position in milliseconds and the duration in seconds.
     */
    public interface OnKSongPlayerPlayStateChangeListener {
        void onKSongPlayerComplete();

        void onKSongPlayerPause();

        void onKSongPlayerProgressChange(int position, int duration);

        void onKSongPlayerStar();

        void onKSongPlayerStop();
    }
}
