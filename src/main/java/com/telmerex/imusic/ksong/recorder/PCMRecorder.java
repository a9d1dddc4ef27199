/*
 * Records 16-bit PCM from the microphone at 44100 Hz into a file on a pooled background thread,
 * and measures the volume and pitch of what it reads. Constructing a PCMRecorder builds an
 * AudioRecord and submits a RecordThread, which loops until release() and sleeps while idle.
 * startRecordVoice stores the path and raises the recording flag. The thread then starts capture,
 * opens the file, and for every chunk read runs analyzeFrame and writes the bytes unless paused.
 * stopRecordVoice or a failed read lowers the flag; the thread then closes the file and releases
 * the AudioRecord, and builds a new one for the next session.
 */
package com.telmerex.imusic.ksong.recorder;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.util.ByteUtil;
import com.telmerex.net.util.FileUtil;
import com.fenberen.karaoke.FastYin;
import com.fenberen.karaoke.PitchDetectionResult;
import com.fenberen.karaoke.SoundVolume;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.IOException;

public class PCMRecorder {
    /**
     * When PatchProxy.isSupport reports a redirect for a method's id through this field, that
     * method passes its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 16位PCM格式
     */
    private final static PCMFormat pcmFormat = PCMFormat.PCM_16BIT;
    /**
     * 录音线程
     */
    private RecordThread recordThread;
    private String tag = PCMRecorder.class.getSimpleName();
    /**
     * 当前音量
     */
    int volume = 0;
    /**
     * Holds the last pitch detected. It stays 0 until a frame yields a pitch and keeps its value
     * across frames where none is found.
     */
    float pitch = 0;
    /**
     * 用户暂停录音
     **/
    private boolean paused;
    /**
     * 音频录制
     */
    private AudioRecord audioRecord = null;
    /**
     * 录音的buffer缓存
     */
    private short[] buffer;
    /**
     * 录音的最小BUFFER,STEREO 双声道，MONO 单声道
     */
    private int bufferSize;
    private int frameDurationMs;
    private int samplesPerFrame;

    /**
     * The thread is submitted at once and polls every 20 ms, but nothing is captured until
     * startRecordVoice raises the flag.
     */
    public PCMRecorder() {
        startRecordThread();
    }

    /**
     * 开始录音线程
     */
    private void startRecordThread() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9433, new Class[0], Void.TYPE);
            return;
        }
        initAudioRecord();
        Log.e(PCMRecorder.class.getSimpleName(), "ff");
        this.recordThread = new RecordThread();
        CommonThreadPool.getThreadPool().addCachedTask(this.recordThread);
    }

    private void initAudioRecord() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9434, new Class[0], Void.TYPE);
            return;
        }
        int audioRecord_minBufferSize = AudioRecord.getMinBufferSize(44100, 12, pcmFormat.getAudioFormat());
        // Sizes the buffer for about a tenth of a second of audio, and raises it to the platform
        // minimum when that is larger.
        bufferSize = (int) (pcmFormat.getBytesPerFrame() * 44100 / 10);
        if (audioRecord_minBufferSize > bufferSize) {
            bufferSize = audioRecord_minBufferSize;
        }

        // 将帧数对齐到160的整数倍
        int frameSize = bufferSize / pcmFormat.getBytesPerFrame();
        // Worked example, if getBytesPerFrame returned 4: bufferSize 17640 gives 4410 frames, 4410
        // % 160 = 90, so frames round up to 4480 and bufferSize becomes 17920.
        if (frameSize % 160 != 0) {
            frameSize = frameSize + (160 - frameSize % 160);
            bufferSize = frameSize * pcmFormat.getBytesPerFrame();
        }
        // The array length is the byte count, not the frame count, and the read in run() asks for
        // that many shorts.
        buffer = new short[bufferSize];
        // With the example above: 17920 * 1000 / (4 * 44100) = 101 ms after integer division, and
        // samplesPerFrame = (int) (44.1 * 101) = 4454.
        frameDurationMs = (bufferSize * 1000) / (pcmFormat.getBytesPerFrame() * 44100);
        samplesPerFrame = (int) (44.1 * frameDurationMs);
        // Only the first session uses this instance; run() recreates it for later sessions because
        // each session releases and nulls it.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, 12, pcmFormat.getAudioFormat(), bufferSize);
    }

    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9435, new Class[0], Void.TYPE);
        } else if (recordThread != null) {
            recordThread.release();
        }
    }

    //开始录音，录音保存到outputPath
    public boolean startRecordVoice(String outputPath) {
        if (PatchProxy.isSupport(new Object[]{outputPath}, this, changeQuickRedirect, false, 9436, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{outputPath}, this, changeQuickRedirect, false, 9436, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The thread's startRecordVoice only sets fields. After release() it leaves recording off,
        // yet true is still returned. Any exception shows a toast and returns false.
        try {
            recordThread.startRecordVoice(outputPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(ImusicApplication.getInstence(), "初始化录音失败");
            return false;
        }
    }

    //停止录音
    public boolean stopRecordVoice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9437, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Clears the pause so the next session does not start paused. The file is closed later, on
        // the thread, after its current read returns.
        if (recordThread != null) {
            recordThread.stopRecordVoice();
            paused = false;
        }
        return true;
    }

    //录音是否暂停;
    public boolean isPause() {
        return paused;
    }

    //录音暂停,若要继续录音调用setPause(false);
    public void setPause(boolean paused) {
        // While paused, reads continue but the audio is neither analysed nor written, so the file
        // simply lacks the paused span and volume and pitch keep their last values.
        this.paused = paused;
    }

    private void analyzeFrame(short[] buffer, int size) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(size)}, this, changeQuickRedirect, false, 9438, new Class[]{short[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(size)}, this, changeQuickRedirect, false, 9438, new Class[]{short[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the size samples read are analysed; pitch is found on the stereo pair's average.
        float[] samples = floatMe(java.util.Arrays.copyOf(buffer, size));
        SoundVolume volumeAnalyzer = new SoundVolume();
        volume = (int) volumeAnalyzer.soundPressureLevel(samples);
        // Each output sample averages two adjacent inputs, so 8 shorts give 4 samples; with an odd
        // size the last short is dropped.
        float[] mono = new float[size / 2];
        for (int i = 0; i < mono.length; i++) {
            mono[i] = (samples[2 * i] + samples[2 * i + 1]) / 2f;
        }
        // A new detector is built for every frame, sized to this frame's sample count.
        FastYin detector = new FastYin(44100f, mono.length);
        PitchDetectionResult result = detector.getPitch(mono);
        // A result of -1 means no pitch was found, and the earlier pitch is kept.
        if (result.getPitch() != -1) {
            pitch = result.getPitch();
        }
    }

    /**
     * 将16位PCM采样转换为浮点数组
     */
    public static float[] floatMe(short[] pcms) {
        // No scaling is applied, so values stay between -32768 and 32767.
        float[] floaters = new float[pcms.length];
        for (int i = 0; i < pcms.length; i++) {
            floaters[i] = pcms[i];
        }
        return floaters;
    }

    /**
     * 录音线程
     *
     */
    private class RecordThread implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        //录音线程是否是运行状态
        private volatile boolean running = true;
        //录音保存的路径
        private String outputPath;
        //是否正在录音
        private volatile boolean recording;

        public RecordThread() {
        }

        /**
         * outputPath is written before the volatile recording flag, so the thread that sees
         * recording as true also sees the new path.
         */
        public void startRecordVoice(String outputPath) throws IOException {
            if (running) {
                this.outputPath = outputPath;
                recording = true;
            }
        }

        public void stopRecordVoice() {
            recording = false;
        }

        //关闭录音线程
        public void release() {
            this.running = false;
            this.recording = false;
        }

        private void stopOnError() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9431, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9431, new Class[0], Void.TYPE);
            } else {
                stopRecordVoice();
            }
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9432, new Class[0], Void.TYPE);
                return;
            }
            while (running) {
                //当前用户点击的录音按钮，进入录音状态
                if (recording) {
                    // The instance is null after an earlier session or a failed start, and is
                    // rebuilt with the same parameters.
                    if (audioRecord == null) {
                        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, 12, pcmFormat.getAudioFormat(), bufferSize);
                    }
                    try {
                        audioRecord.startRecording();    //开始录音
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        // On a failed start the instance is discarded and the flag cleared.
                        // continue then returns to the idle branch instead of retrying in a tight
                        // loop.
                        audioRecord.release();
                        audioRecord = null;
                        stopOnError();
                        continue;
                    }
                    // If this returns null, frames are still analysed and the pause is honoured,
                    // but nothing is saved.
                    BufferedOutputStream bufferedOutputStream = FileUtil.getBufferedOutputStreamFromFile(outputPath);
                    int read_siez = 0;
                    while (recording) {
                        // read returns the number of shorts filled, or zero or a negative code on
                        // failure.
                        read_siez = audioRecord.read(buffer, 0, bufferSize);
                        if (read_siez > 0) {
                            if (!paused) {
                                analyzeFrame(buffer, read_siez);
                                if (null != bufferedOutputStream) {
                                    try {
                                        // Only the first read_siez shorts are converted to bytes,
                                        // in the byte order chosen by Variable.isBigEnding. A
                                        // write error is printed and the session keeps going.
                                        bufferedOutputStream.write(ByteUtil.getByteBuffer(buffer, read_siez, Variable.isBigEnding));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A failed read clears the flag, which ends this session after the
                            // check.
                            stopOnError();
                        }
                    }
                    if (null != bufferedOutputStream) {
                        try {
                            bufferedOutputStream.close();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    // Stop and release run after the file is closed, and the field is nulled so
                    // the next session creates a fresh AudioRecord.
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                } else {
                    // Idle between sessions: wait instead of spinning.
                    try {
                        // The 20 ms sleep bounds how long a start request waits before capture
                        // begins.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread right away.
                        return;
                    }
                }
            }
            // Releases an instance that no session consumed, such as the one from initAudioRecord
            // when release() comes before any recording.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        }
    }

    public int getVolume() {
        return volume;
    }

    public int getPitch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9439, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9439, new Class[0], Integer.TYPE)).intValue();
        }
        // Rounds to the nearest whole number, so 220.6 gives 221.
        return Math.round(pitch);
    }
}
