/*
 * Plays a decoded sound file through an AudioTrack after passing its 16-bit samples through
 * SoundTouch, so tempo and pitch can change on their own. init sets up SoundTouch, the channel
 * mask and the track, and must run before setDataSource, prepare or start, which use mSoundFile
 * and mSoundTouch. setDataSource picks the byte range to play. start spawns a worker thread that
 * reads samples under mPauseLock, optionally fades them, feeds SoundTouch and writes its output to
 * the track until the range is used up. The position anchor mOldPos/mOldPlaybackPos is shared by
 * seekTo, stop, reset, the worker and getCurrentPosition, and completion is posted to an
 * EventHandler that calls the listener on its Looper thread.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;
import com.telmerex.imusic.ksong.SoundTouch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SoundTouchPlayerImpl extends SoundTouchPlayer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Channel mask chosen in init from the file's channel count; the same value goes to
     * getMinBufferSize and to the AudioTrack constructor so both agree.
     */
    private int mFormat;
    private SoundTouch mSoundTouch;
    /**
     * Minimum track buffer in bytes; the track gets four times this, and the worker sizes its read
     * and write buffers from it.
     */
    private int mMinBufSize;
    /**
     * PCM bytes to feed in one playback run, set by setDataSource; the worker copies it into
     * remainBytes, and at completion it gives the final position in frames.
     */
    private long mReadBytes;
    private Thread mThread;
    private AudioTrack mAudioTrack;
    private EventHandler mEventHandler;
    /**
     * Shared between seekTo and the worker: the worker does its read-and-feed step while holding
     * this lock and waits on it while mPaused is set.
     */
    private Object mPauseLock = new Object();
    private boolean mPaused = false;
    private CheapSoundFile mSoundFile;
    /**
     * Tempo factor; besides going to SoundTouch, it converts frames the track has played into
     * frames of the source, because at speed 2 each track frame covers two source frames.
     */
    private float mSpeed = 1.0f;
    private float mPitch = 0.0f;
    private int mSampleRate;
    private int mNumChannels;
    private int mSampleSizeInBytes;
    /**
     * Track head position at the last anchor update; paired with mOldPos, the source position in
     * frames at that same moment.
     */
    private int mOldPlaybackPos;
    private float mOldPos;
    /**
     * Millisecond offset of the selected range within the file; seekTo adds it so callers seek
     * relative to the range start.
     */
    private int mStartSec = 0;
    private boolean mIsFadeInOut = false;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Shorts per millisecond of the selected range, from setDataSource(int, int); zero disables
     * fading because the worker's fade lengths become zero.
     */
    private long shortPerMilliSeconds = 0;

    public SoundTouchPlayerImpl() {
    }

    /**
     * Source position in ms: anchor frames plus track frames since the anchor times speed, scaled
     * by 1000 / sample rate and rounded. Example: mOldPos 44100, head 22050 frames past the
     * anchor, speed 2.0, 44100 Hz gives 88200 frames, which is 2000 ms. Returns 0 before init has
     * built a track.
     */
    public synchronized int getCurrentPosition() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16460, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16460, new Class[0], Integer.TYPE)).intValue() : this.mAudioTrack == null ? 0 : (int) ((double) (this.mOldPos + (float) (this.mAudioTrack.getPlaybackHeadPosition() - this.mOldPlaybackPos) * this.mSpeed) * (1000.0D / (double) this.mAudioTrack.getSampleRate()) + 0.5D);
    }

    public void init(CheapSoundFile soundFile) {
        if (PatchProxy.isSupport(new Object[]{soundFile}, this, changeQuickRedirect, false, 16461, new Class[]{CheapSoundFile.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{soundFile}, this, changeQuickRedirect, false, 16461, new Class[]{CheapSoundFile.class}, Void.TYPE);
        } else {
            this.mSoundFile = soundFile;
            int sampleRate = this.mSoundFile.getSampleRate();
            int channels = this.mSoundFile.getChannels();
            // Tempo 1.0 and pitch 0.0 are the same starting values as mSpeed and mPitch, so
            // playback starts unchanged until setSpeed or setPitch is called.
            this.mSoundTouch = SoundTouch.get().setup(channels, sampleRate, 2, 1.0F, 0.0F);
            // One channel and six channels each get their own mask; every other count, stereo
            // included, falls to the third value.
            if (channels == 1) {
                this.mFormat = 4;
            } else if (channels == 6) {
                this.mFormat = 252;
            } else {
                this.mFormat = 12;
            }

            this.mMinBufSize = AudioTrack.getMinBufferSize(sampleRate, this.mFormat, 2);
            this.mSampleRate = sampleRate;
            this.mNumChannels = channels;
            // Completion messages run on the calling thread's looper if it has one, else on the
            // main looper; with neither, mEventHandler stays null and the worker skips the
            // completion message.
            Looper looper = Looper.myLooper();
            if (looper != null) {
                this.mEventHandler = new EventHandler(looper);
            } else {
                looper = Looper.getMainLooper();
                if (looper != null) {
                    this.mEventHandler = new EventHandler(looper);
                } else {
                    Log.d("SoundTouchPlayer", "ooooops!!!");
                    this.mEventHandler = null;
                }
            }

            // Must come last: initAudioTrack reads mSampleRate, mFormat and mMinBufSize, which are
            // set just above.
            this.initAudioTrack();
        }
    }

    private void initAudioTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16462, new Class[0], Void.TYPE);
        } else {
            // Stops and releases any earlier track first, so prepare can rebuild the track
            // repeatedly without keeping the old one alive.
            if (this.mAudioTrack != null) {
                this.mAudioTrack.stop();
                this.mAudioTrack.release();
            }

            this.mAudioTrack = new AudioTrack(3, this.mSampleRate, this.mFormat, 2, this.mMinBufSize * 4, 1);
            Log.d("SoundTouchPlayer", "mMinBufSize = " + this.mMinBufSize);
            Log.d("SoundTouchPlayer", "mChannelCount = " + this.mNumChannels + ", audiotrack channels = " + this.mAudioTrack.getChannelCount());
            // Bytes per frame, taken from the track's own channel count at two bytes per sample;
            // stereo gives 4. Every byte count in setDataSource and every frame conversion in the
            // worker divides or multiplies by this.
            this.mSampleSizeInBytes = this.mAudioTrack.getChannelCount() * 2;
        }
    }

    public boolean isPlaying() {
        boolean playing = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16463, new Class[0], Boolean.TYPE)) {
            playing = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16463, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.mThread != null && this.mThread.getState() != Thread.State.TERMINATED) {
            playing = true;
        }

        return playing;
    }

    public synchronized void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16464, new Class[0], Void.TYPE);
        } else if (this.mAudioTrack != null) {
            // Pauses output first, then interrupts the worker; the worker sees the flag at its
            // check after the current chunk, finishes SoundTouch, flushes the track and returns,
            // and join waits for that. Playing again means calling start, whose new worker counts
            // remainBytes again from mReadBytes.
            this.mAudioTrack.pause();
            if (this.mThread != null) {
                this.mThread.interrupt();

                try {
                    this.mThread.join();
                    this.mThread = null;
                } catch (InterruptedException e) {
                    Log.d("SoundTouchPlayer", "fail to pause/join!!!");
                }
            }
        }

    }

    public synchronized void prepare() throws IOException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16465, new Class[0], Void.TYPE);
        } else if (this.mSoundTouch != null) {
            this.initAudioTrack();
            this.mOldPlaybackPos = 0;
            this.mOldPos = 0.0F;
        }

    }

    public synchronized void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16466, new Class[0], Void.TYPE);
        } else if (this.mAudioTrack != null) {
            // The track is stopped only when getState returns 1, but it is released in either
            // case.
            if (this.mAudioTrack.getState() == 1) {
                this.mAudioTrack.stop();
            }

            this.mAudioTrack.release();
        }

    }

    public synchronized void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16467, new Class[0], Void.TYPE);
        } else if (this.mAudioTrack != null) {
            // Stops and flushes the track and SoundTouch before the worker is interrupted and
            // joined; the anchor is zeroed only when SoundTouch exists.
            this.mAudioTrack.stop();
            this.mAudioTrack.flush();
            if (this.mSoundTouch != null) {
                this.mSoundTouch.flush();
                if (this.mThread != null) {
                    this.mThread.interrupt();

                    try {
                        this.mThread.join();
                        this.mThread = null;
                    } catch (InterruptedException e) {
                        Log.d("SoundTouchPlayer", "fail to pause/join!!!");
                    }
                }

                this.mOldPlaybackPos = 0;
                this.mOldPos = 0.0F;
            }
        }

    }

    public synchronized void seekTo(int msec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 16468, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msec)}, this, changeQuickRedirect, false, 16468, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mSoundFile != null) {
            // Read before the track is paused, so that the track is restarted only if a worker was
            // running.
            boolean playing = this.isPlaying();
            // The lock keeps the worker out of its read and feed step so that it does not read or
            // write while the buffers are flushed and the file is repositioned.
            synchronized(this.mPauseLock) {
                this.mPaused = true;

            this.mAudioTrack.pause();
            this.mAudioTrack.flush();
            this.mSoundTouch.flush();
            this.mSoundFile.seekTo(this.mStartSec + msec);
                this.mPaused = false;
                this.mPauseLock.notifyAll();
            }

            if (playing) {
                this.mAudioTrack.play();
            }

            // Converts msec to source frames with rounding, e.g. 1500 ms at 44100 Hz is 66150.5,
            // giving 66150. The head is then taken as the new anchor, so later positions count
            // forward from the seek target.
            int newPos = (int) ((double) msec / 1000.0D * (double) this.mAudioTrack.getSampleRate() + 0.5D);
            this.mOldPlaybackPos = this.mAudioTrack.getPlaybackHeadPosition();
            this.mOldPos = (float) newPos;
        }

    }

    public void setDataSource(long start, long dataLen) throws IOException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{new Long(start), new Long(dataLen)}, this, changeQuickRedirect, false, 16469, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(start), new Long(dataLen)}, this, changeQuickRedirect, false, 16469, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            // Turns file byte offsets into frame indices; the end offset is start + dataLen, and
            // the frame range is then handled by the private overload.
            int startFrame = this.mSoundFile.getFrameByByteOffset(start);
            int endFrame = this.mSoundFile.getFrameByByteOffset(start + dataLen);
            Log.d("SoundTouchPlayer", "startFrame = " + startFrame + ", endFrame = " + endFrame);
            this.setDataSource(startFrame, endFrame);
        }
    }

    public void setDataSource(String path) throws IOException, IllegalStateException {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 16470, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 16470, new Class[]{String.class}, Void.TYPE);
        } else {
            // Selects the whole file: rewinds it, puts the range offset at zero and sizes the run
            // from the estimated sample count times bytes per frame.
            this.mStartSec = 0;
            this.mSoundFile.seekTo(0);
            this.mReadBytes = (long) (this.mSoundFile.getTotalEstimatedSamples() * this.mSampleSizeInBytes);
        }
    }

    private void setDataSource(int startFrame, int endFrame) {
        if (PatchProxy.isSupport(new Object[]{new Integer(startFrame), new Integer(endFrame)}, this, changeQuickRedirect, false, 16471, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(startFrame), new Integer(endFrame)}, this, changeQuickRedirect, false, 16471, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            long startByte = this.mSoundFile.getSeekableFrameOffset(startFrame);
            long endByte = this.mSoundFile.getSeekableFrameOffset(endFrame);
            // Same expression as mReadBytes below; the override after the log only replaces
            // mReadBytes when this value is positive.
            long dataLen = (long) (this.mSoundFile.getSamples(startFrame, endFrame) * this.mSampleSizeInBytes);
            // The range start in ms both positions the file and becomes the offset seekTo adds
            // later.
            this.mStartSec = this.mSoundFile.frameToMilliSeconds(startFrame);
            this.mSoundFile.seekTo(this.mStartSec);
            this.mReadBytes = (long) (this.mSoundFile.getSamples(startFrame, endFrame) * this.mSampleSizeInBytes);
            this.printLog("startByte = " + startByte + "    endByte=" + endByte);
            this.printLog("total milliSeconds = " + this.mSoundFile.frameToMilliSeconds(endFrame - startFrame));
            // Guards the division: a range shorter than a millisecond yields zero, which turns
            // fading off.
            if (this.mSoundFile.frameToMilliSeconds(endFrame - startFrame) > 0) {
                // Bytes divided by range ms, then halved, with integer division: a 10000 ms stereo
                // 44100 Hz range has 1764000 bytes, giving 176, then 88 shorts per ms.
                this.shortPerMilliSeconds = this.mReadBytes / (long) this.mSoundFile.frameToMilliSeconds(endFrame - startFrame) / 2L;
            } else {
                this.shortPerMilliSeconds = 0L;
            }

            this.printLog("shortPerMilliSeconds = " + this.shortPerMilliSeconds);
            Log.d("SoundTouchPlayer", "mReadBytes = " + this.mReadBytes + ", dataLen = " + dataLen);
            if (dataLen > 0L) {
                this.mReadBytes = dataLen;
            }
        }

    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 16472, new Class[]{MediaPlayer.OnCompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 16472, new Class[]{MediaPlayer.OnCompletionListener.class}, Void.TYPE);
        } else {
            // Called from EventHandler on its looper thread when a run finishes, with a null
            // MediaPlayer.
            this.mOnCompletionListener = listener;
            Log.d("SoundTouchPlayer", "set oncompletionListener!!");
        }
    }

    public void setSpeed(float speed) {
        if (PatchProxy.isSupport(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 16473, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(speed)}, this, changeQuickRedirect, false, 16473, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (this.mSoundTouch != null) {
            this.mSpeed = speed;
            this.mSoundTouch.setTempo(speed);
        }

    }

    public synchronized void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16474, new Class[0], Void.TYPE);
        } else if (this.mSoundTouch != null) {
            // A running worker is stopped first, which also flushes both buffers and zeroes the
            // position anchor, so a restart plays from the range start.
            if (this.isPlaying()) {
                this.stop();
            }

            this.mThread = new Thread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16458, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16458, new Class[0], Void.TYPE);
                    } else if (SoundTouchPlayerImpl.this.mSoundFile != null) {
                        // Raises the worker's scheduling priority so that it keeps the track fed.
                        android.os.Process.setThreadPriority(-19);
                        SoundTouchPlayerImpl.this.mAudioTrack.play();
                        int oneBufSize = SoundTouchPlayerImpl.this.mMinBufSize;
                        // Each chunk is at most 2 * bufStep bytes, which is oneBufSize shorts, so
                        // shortBuf and buf (its byte form) are exactly big enough.
                        byte[] buf = new byte[oneBufSize * 2];
                        short[] shortBuf = new short[oneBufSize];
                        byte[] bufPlay = new byte[oneBufSize];
                        long bufStep = oneBufSize;
                        long remainBytes = SoundTouchPlayerImpl.this.mReadBytes;
                        long totalPlayed = 0L;
                        long fadeInOutMillSeconds = 3L;
                        // Fade length in shorts: 3 times 1000 ms of shorts. At 88 shorts per ms
                        // that is 264000 shorts.
                        long fadeInOutShortLen = fadeInOutMillSeconds * SoundTouchPlayerImpl.this.shortPerMilliSeconds * 1000L;
                        // Shorts in one sound-file frame; the gain is held constant across each
                        // block of this length. If a frame lasts 26 ms at 88 shorts per ms, a
                        // block is 2288 shorts.
                        int fadeInOutLoopLen = (int) (SoundTouchPlayerImpl.this.mSoundFile.frameToMilliSeconds(1) * SoundTouchPlayerImpl.this.shortPerMilliSeconds);
                        // Despite its name this adds up bytes (bufSize is in bytes); it is halved
                        // wherever it is compared with short counts.
                        long readShorts = 0L;

                        while (true) {
                            long nbytes;
                            // Full chunks are read until less than one is left, then exactly the
                            // remainder, so the last chunk makes nbytes equal remainBytes.
                            if (remainBytes > bufStep * 2) {
                                nbytes = bufStep * 2;
                            } else {
                                nbytes = remainBytes;
                            }

                            int bufSize;
                            synchronized(SoundTouchPlayerImpl.this.mPauseLock) {
                            // readSamples is given and returns a count of shorts; doubling gives
                            // bytes, and zero means the file gave nothing.
                            bufSize = SoundTouchPlayerImpl.this.mSoundFile.readSamples(shortBuf, 0, (int) (nbytes / 2)) * 2;
                            int x;
                            double k;
                            // Fade the gain from 0.3 up to 1.0 at the start and back down at the end.
                            if (SoundTouchPlayerImpl.this.mIsFadeInOut && fadeInOutShortLen > 0L && fadeInOutLoopLen > 0) {
                                // Fade-in covers chunks starting inside the first fade length. k
                                // is the block start's share of the fade, so halfway through, k =
                                // 0.5 gives gain 0.65.
                                if (readShorts / 2L < fadeInOutShortLen) {
                                    // x walks the chunk in steps of one block; only blocks whose
                                    // start is still inside the fade are scaled, and every short
                                    // in a block gets the gain of the block start.
                                    for (x = 0; x < bufSize / 2; x += fadeInOutLoopLen) {
                                        if (readShorts / 2L + (long) x < fadeInOutShortLen) {
                                            for (int x1 = x; x1 < x + fadeInOutLoopLen && x1 < bufSize / 2; ++x1) {
                                                k = 1.0D * (double) (readShorts / 2L + (long) x) / (double) fadeInOutShortLen;
                                                short v = shortBuf[x1];
                                                double rate = k * 7.0D / 10.0D + 0.3D;
                                                int writeData = (int) ((double) v * SoundTouchPlayerImpl.this.trap(rate));
                                                shortBuf[x1] = (short) writeData;
                                            }
                                        }
                                    }
                                } else if (remainBytes / 2L < fadeInOutShortLen || ((double) remainBytes - (double) nbytes) / 2.0D < (double) fadeInOutShortLen) {
                                    // Fade-out covers chunks where the shorts left before or after
                                    // this chunk are fewer than the fade length; k is the
                                    // remaining share, so gain falls toward 0.3. With 132000 of
                                    // 264000 shorts left, the gain is 0.65.
                                    for (x = 0; x < bufSize / 2; x += fadeInOutLoopLen) {
                                        if (remainBytes / 2L - (long) x < fadeInOutShortLen) {
                                            for (int x2 = x; x2 < x + fadeInOutLoopLen && x2 < bufSize / 2; ++x2) {
                                                k = 1.0D * (double) (remainBytes / 2L - (long) x) / (double) fadeInOutShortLen;
                                                short v = shortBuf[x2];
                                                double rate = k * 7.0D / 10.0D + 0.3D;
                                                int writeData = (int) ((double) v * SoundTouchPlayerImpl.this.trap(rate));
                                                shortBuf[x2] = (short) writeData;
                                            }
                                        }
                                    }
                                }
                            }

                            // Writes all of shortBuf as little-endian bytes into buf; only the
                            // first bufSize bytes are passed on, so older data after them is
                            // ignored.
                            ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shortBuf);
                            // With no new input, flush makes SoundTouch output what it still
                            // holds.
                            if (bufSize > 0) {
                                SoundTouchPlayerImpl.this.mSoundTouch.putBytes(buf, bufSize);
                            } else {
                                SoundTouchPlayerImpl.this.mSoundTouch.flush();
                            }

                            // The last chunk tells SoundTouch that input has ended, so it gives
                            // out its remaining processed samples.
                            if (nbytes == remainBytes) {
                                SoundTouchPlayerImpl.this.mSoundTouch.finish();
                            }

                            // Takes whatever processed output is ready now; bufPlay grows to twice
                            // the needed size so it is not reallocated on every small increase.
                            // totalPlayed counts the bytes handed to the track.
                            int playSize = (int) SoundTouchPlayerImpl.this.mSoundTouch.getOutputBufferSize();
                            if (playSize > 0) {
                                if (bufPlay.length < playSize) {
                                    bufPlay = new byte[playSize * 2];
                                }

                                int writeSize = SoundTouchPlayerImpl.this.mSoundTouch.getBytes(bufPlay, playSize);
                                SoundTouchPlayerImpl.this.mAudioTrack.write(bufPlay, 0, writeSize);
                                totalPlayed += playSize;
                            }
                            }

                            readShorts += (long) bufSize;
                            remainBytes -= (long) bufSize;
                            // Moves the anchor forward after every chunk, so getCurrentPosition
                            // always works from a recent base; speed converts track frames into
                            // source frames.
                            int pos = SoundTouchPlayerImpl.this.mAudioTrack.getPlaybackHeadPosition();
                            float off = SoundTouchPlayerImpl.this.mOldPos + (float) (pos - SoundTouchPlayerImpl.this.mOldPlaybackPos) * SoundTouchPlayerImpl.this.mSpeed;
                            SoundTouchPlayerImpl.this.mOldPlaybackPos = pos;
                            SoundTouchPlayerImpl.this.mOldPos = off;
                            if (remainBytes <= 0L) {
                                break;
                            }

                            // Thread.interrupted clears the flag; an interrupted run returns here
                            // and never sends the completion message.
                            if (SoundTouchPlayerImpl.this.mThread != null && Thread.interrupted()) {
                                SoundTouchPlayerImpl.this.mSoundTouch.finish();
                                SoundTouchPlayerImpl.this.mAudioTrack.flush();
                                Log.d("SoundTouchPlayer", "Interrupted!!");
                                return;
                            }

                            Object pauseLock = SoundTouchPlayerImpl.this.mPauseLock;
                            synchronized(pauseLock) {
                                while(SoundTouchPlayerImpl.this.mPaused) {
                                    try {
                                        SoundTouchPlayerImpl.this.mPauseLock.wait();
                                    } catch (InterruptedException e) {
                                        ;
                                    }
                                }
                            }

                            // The file ran out before remainBytes reached zero, so the loop ends
                            // rather than feeding empty chunks.
                            if (bufSize <= 0) {
                                break;
                            }
                        }

                        // Bytes written to the track divided by bytes per frame gives frames
                        // written, e.g. 1764000 / 4 = 441000.
                        int playTime = (int) ((float) totalPlayed * 1.0F / (float) SoundTouchPlayerImpl.this.mSampleSizeInBytes);
                        // After the loop, the worker waits for the track to play out what was
                        // written before it reports completion.
                        if (!SoundTouchPlayerImpl.this.mPaused) {
                            int pos = SoundTouchPlayerImpl.this.mAudioTrack.getPlaybackHeadPosition();
                            // Waits while the track is still playing out the frames already written.
                            while (SoundTouchPlayerImpl.this.mAudioTrack.getPlayState() == 3 && pos < playTime) {
                                try {
                                    // Sleeps for the remaining frames in ms, rounded up: 22050
                                    // frames at 44100 Hz gives (22050000 + 44099) / 44100 = 500
                                    // ms.
                                    Thread.sleep(((long) (playTime - pos) * 1000L + SoundTouchPlayerImpl.this.mAudioTrack.getSampleRate() - 1) / SoundTouchPlayerImpl.this.mAudioTrack.getSampleRate());
                                } catch (InterruptedException e) {
                                    break;
                                }

                                int lastPos = pos;
                                pos = SoundTouchPlayerImpl.this.mAudioTrack.getPlaybackHeadPosition();
                                // A head that has not moved since the last check ends the wait, so
                                // a stalled track cannot keep the worker looping.
                                if (pos == lastPos) {
                                    break;
                                }
                            }

                            float off = SoundTouchPlayerImpl.this.mOldPos + (float) (pos - SoundTouchPlayerImpl.this.mOldPlaybackPos) * SoundTouchPlayerImpl.this.mSpeed;
                            SoundTouchPlayerImpl.this.mOldPlaybackPos = pos;
                            SoundTouchPlayerImpl.this.mOldPos = off;
                            // Completion is reported only when the play state is neither value
                            // tested here and the head has reached every frame written.
                            if (SoundTouchPlayerImpl.this.mAudioTrack.getPlayState() != 2 && SoundTouchPlayerImpl.this.mAudioTrack.getPlayState() != 1 && pos >= playTime) {
                                SoundTouchPlayerImpl.this.mAudioTrack.flush();
                                Log.d("SoundTouchPlayer", "pos = " + pos + " / played = " + playTime);
                                Log.d("SoundTouchPlayer", "flushed");
                                if (SoundTouchPlayerImpl.this.mEventHandler != null) {
                                    // Sets the position to the range's full length in frames, so
                                    // getCurrentPosition reports the end while the listener runs.
                                    SoundTouchPlayerImpl.this.mOldPos = (float) ((int) ((float) SoundTouchPlayerImpl.this.mReadBytes * 1.0F / (float) SoundTouchPlayerImpl.this.mSampleSizeInBytes));
                                    SoundTouchPlayerImpl.this.mEventHandler.sendEmptyMessage(0);
                                }
                            }

                        }
                    }
                }
            });
            this.mThread.start();
        }
    }

    public synchronized void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16475, new Class[0], Void.TYPE);
        } else if (this.mAudioTrack != null) {
            this.mAudioTrack.stop();
            this.mAudioTrack.flush();
            this.mOldPlaybackPos = 0;
            this.mOldPos = 0.0F;
            if (this.mSoundTouch != null) {
                this.mSoundTouch.flush();
                if (this.mThread != null) {
                    this.mThread.interrupt();

                    try {
                        this.mThread.join();
                        this.mThread = null;
                    } catch (InterruptedException e) {
                        Log.d("SoundTouchPlayer", "fail to join!!!");
                    }
                }
            }

        }
    }

    public void setPitch(float semiTones) {
        if (PatchProxy.isSupport(new Object[]{new Float(semiTones)}, this, changeQuickRedirect, false, 16476, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(semiTones)}, this, changeQuickRedirect, false, 16476, new Class[]{Float.TYPE}, Void.TYPE);
        } else if (this.mSoundTouch != null) {
            // Semitone shift sent to SoundTouch; ignored before init.
            this.mPitch = semiTones;
            this.mSoundTouch.setPitch(this.mPitch);
        }

    }

    public void setIsFadeInOut(boolean isFadeInOut) {
        // The worker checks this flag before every chunk, so a change affects the chunks read
        // after it; the fade lengths stay as start computed them.
        this.mIsFadeInOut = isFadeInOut;
    }

    /**
     * Clamps a gain to 0..1; the fade formula 0.3 + 0.7k goes above 1 whenever k is above 1.
     */
    private double trap(double x) {
        if (x > 1.0D) {
            x = 1.0D;
        } else if (x < 0.0D) {
            x = 0.0D;
        }

        return x;
    }

    private void printLog(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 16477, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 16477, new Class[]{String.class}, Void.TYPE);
        } else {
            Log.d("SoundTouchPlayer", "SoundTouchPlayer >>>>" + content);
        }

    }

    /**
     * Runs on the looper chosen in init; message 0, sent by the worker at the end of playback, is
     * the only one it handles.
     */
    private class EventHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EventHandler(Looper looper) {
            super(looper);
        }

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 16459, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 16459, new Class[]{Message.class}, Void.TYPE);
            } else {
                switch(msg.what) {
                    case 0:
                        // Flushes the track on the handler thread before the listener is told, so
                        // leftover output is dropped before completion is reported.
                        SoundTouchPlayerImpl.this.mAudioTrack.flush();
                        if (SoundTouchPlayerImpl.this.mOnCompletionListener != null) {
                            Log.d("SoundTouchPlayer", "onCompletion!!");
                            SoundTouchPlayerImpl.this.mOnCompletionListener.onCompletion((MediaPlayer)null);
                        }
                }
            }

        }
    }
}
