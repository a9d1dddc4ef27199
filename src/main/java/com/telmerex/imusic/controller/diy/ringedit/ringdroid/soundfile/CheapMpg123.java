/*
 * Indexes an MP3 file frame by frame with an Mpg123Decoder and cuts it by copying raw frame bytes.
 * ReadFile scans frames and records each frame's byte offset, length and a per-frame gain value in
 * parallel arrays, along with the average bitrate; repeated calls append to what is already held.
 * The lookup methods map between frame indices and byte offsets using those arrays, while
 * readSamples and seekTo go through a second decoder opened on the same file. The WriteFile
 * overloads use the arrays to copy chosen frame ranges into a new file without re-encoding, so
 * ReadFile must run before them. close releases both decoders.
 */
package com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile;

import android.util.Log;

import com.telmerex.imusic.controller.diy.audio.Mpg123Decoder;
import com.telmerex.imusic.controller.diy.ringedit.SoundTouchMp3Encoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class CheapMpg123 extends CheapSoundFile {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String TAG = "CheapMpg123";
    /**
     * Decoder that ReadFile steps through to build the frame index; created once, on the first
     * ReadFile call.
     */
    private Mpg123Decoder mDecoder;
    /**
     * Second decoder on the same path, used only by readSamples and seekTo, so sample reads don't
     * go through the decoder ReadFile scans with.
     */
    private Mpg123Decoder mAuxDecoder;
    /**
     * Length of the input file in bytes; the denominator for progress reports and the offset
     * returned past the last frame.
     */
    private long mFileSize;

    private int mGlobalSampleRate;
    private int mGlobalChannels;

    private int mAvgBitRate;  // Average bit rate in kbps.
    private int mBitrateSum;  // Sum of all bit rates of all frames.

    /**
     * Starts at 1152 but is overwritten from the decoder on every ReadFile call.
     */
    private int mSamplesPerFrame;
    /**
     * mFrameOffsets, mFrameLens and mFrameGains are parallel: index n describes frame n, and all
     * three have the same length once ReadFile has run.
     */
    private long[] mFrameOffsets;
    private int[] mFrameLens;
    private int mNumFrames;
    private int[] mFrameGains;
    /**
     * Lowest and highest gain seen so far; ReadFile seeds them at 255 and 0 so the first frame
     * replaces both.
     */
    private int mMinGain;
    private int mMaxGain;

    /**
     * Set to the total frame count at the end of each ReadFile call.
     */
    private int mMaxFrames;

    public CheapMpg123() {
        // Empty rather than null arrays, so the getters and ReadFile's copy of old entries work
        // before anything has been read.
        mFrameGains = new int[0];
        mFrameLens = new int[0];
        mFrameOffsets = new long[0];
        mSamplesPerFrame = 1152;
    }

    public static Factory getFactory() {
        // When a PatchProxy redirect is installed it handles the call instead; the same guard
        // opens most methods below.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 16434, new Class[0], Factory.class)) {
            return (Factory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 16434, new Class[0], Factory.class);
        }
        // Factory that registers this reader for the "mp3" extension only, with no video types.
        return new Factory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public CheapSoundFile create() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16433, new Class[0], CheapSoundFile.class)) {
                    return (CheapSoundFile) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16433, new Class[0], CheapSoundFile.class);
                }
                return new CheapMpg123();
            }

            public String[] getSupportedExtensions() {
                return new String[]{"mp3"};
            }

            public String[] getSupportedAudios() {
                return new String[]{"mp3"};
            }

            public String[] getSupportedVideos() {
                return new String[0];
            }
        };
    }

    public int getNumFrames() {
        return mNumFrames;
    }

    public int getEstimatedNumFrames() {
        // Estimates the frame count from duration: bytes divided by kbps, times sample rate,
        // divided by bytes per frame at 1 kbps. For example, 4,000,000 bytes at 128 kbps and 44100
        // Hz with 1152 samples per frame gives 31250 × 44100 / 144000 ≈ 9570 frames.
        int estimatedNumFrames = (int) ((((1.0f * mFileSize) / mAvgBitRate) * mGlobalSampleRate) / ((mSamplesPerFrame * 1000) / 8));
        // Never reports fewer frames than have actually been indexed.
        return estimatedNumFrames <= mNumFrames ? mNumFrames : estimatedNumFrames;
    }

    public long[] getFrameOffsets() {
        return mFrameOffsets;
    }

    public int getSamplesPerFrame() {
        return mSamplesPerFrame;
    }

    public int[] getFrameLens() {
        return mFrameLens;
    }

    public int[] getFrameGains() {
        return mFrameGains;
    }

    public long getFileSizeBytes() {
        return mFileSize;
    }

    public int getAvgBitrateKbps() {
        return mAvgBitRate;
    }

    public int getSampleRate() {
        return mGlobalSampleRate;
    }

    public int getChannels() {
        return mGlobalChannels;
    }

    public String getFiletype() {
        return "MP3";
    }

    public boolean supportReadSamples() {
        return true;
    }

    public int readSamples(short[] samples, int offset, int numSamples) {
        if (PatchProxy.isSupport(new Object[]{samples, new Integer(offset), new Integer(numSamples)}, this, changeQuickRedirect, false, 16435, new Class[]{short[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{samples, new Integer(offset), new Integer(numSamples)}, this, changeQuickRedirect, false, 16435, new Class[]{short[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (this.mAuxDecoder == null) {
            return 0;
        } else {
            return this.mAuxDecoder.readSamples(samples, offset, numSamples);
        }
    }

    public void seekTo(int frame) {
        if (PatchProxy.isSupport(new Object[]{new Integer(frame)}, this, changeQuickRedirect, false, 16436, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(frame)}, this, changeQuickRedirect, false, 16436, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mAuxDecoder != null) {
            this.mAuxDecoder.seek(frame);
        }
    }

    public long getSeekableFrameOffset(int frame) {
        // Clamps the frame index: anything at or below 0 maps to the start of the file, anything
        // at or past the indexed count maps to the file size.
        if (frame <= 0) {
            return 0;
        }
        if (frame >= this.mNumFrames) {
            return this.mFileSize;
        }
        return this.mFrameOffsets[frame];
    }

    public int getFrameByByteOffset(long byteOffset) {
        if (PatchProxy.isSupport(new Object[]{new Long(byteOffset)}, this, changeQuickRedirect, false, 16437, new Class[]{Long.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Long(byteOffset)}, this, changeQuickRedirect, false, 16437, new Class[]{Long.TYPE}, Integer.TYPE)).intValue();
        } else if (byteOffset == this.mFileSize) {
            return getEstimatedNumFrames();
        } else {
            // An exact match returns that frame. Otherwise the insertion point is the first frame
            // starting after byteOffset; with offsets [0, 417, 835], offset 500 gives −3, which
            // becomes frame 2.
            int frame = Arrays.binarySearch(this.mFrameOffsets, byteOffset);
            if (frame < 0) {
                frame = (-frame) - 1;
                // Offsets past the last frame's start would give an index equal to the array
                // length, so the last frame is returned instead; offset 900 in the example gives
                // 2.
                if (frame == this.mFrameOffsets.length) {
                    return frame - 1;
                }
            }
            return frame;
        }
    }

    public void ReadFile(File inputFile) throws FileNotFoundException, IOException {
        if (PatchProxy.isSupport(new Object[]{inputFile}, this, changeQuickRedirect, false, 16438, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inputFile}, this, changeQuickRedirect, false, 16438, new Class[]{File.class}, Void.TYPE);
        } else {
            // A maxFrames of −1 means no cap: the scan runs until the decoder or the progress
            // listener stops it.
            ReadFile(inputFile, 0, -1);
        }
    }

    /**
     * Returns the total number of frames held after this call. maxFrames caps that total, not the
     * number added: with 100 frames already held and maxFrames 300, at most 200 more are read.
     */
    public int ReadFile(File inputFile, int start, int maxFrames) throws FileNotFoundException, IOException {
        if (PatchProxy.isSupport(new Object[]{inputFile, new Integer(start), new Integer(maxFrames)}, this, changeQuickRedirect, false, 16439, new Class[]{File.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{inputFile, new Integer(start), new Integer(maxFrames)}, this, changeQuickRedirect, false, 16439, new Class[]{File.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        super.ReadFile(inputFile);
        // Only the first call opens the decoders and resets the counters; later calls keep both
        // and append to the existing index.
        if (this.mDecoder == null) {
            this.mDecoder = new Mpg123Decoder(inputFile.getAbsolutePath());
            this.mAuxDecoder = new Mpg123Decoder(inputFile.getAbsolutePath());
            this.mNumFrames = 0;
            this.mBitrateSum = 0;
            this.mMinGain = 255;
            this.mMaxGain = 0;
            this.mFileSize = this.mInputFile.length();
        }
        int frameGain = 0;
        this.mSamplesPerFrame = this.mDecoder.getSamplesPerFrame();
        this.mGlobalSampleRate = this.mDecoder.getSampleRate();
        int totalFrameLen = this.mNumFrames;
        int bitRate = 0;
        int frameLen = 0;
        // Counting starts from the frames already held, so the maxFrames check and the average
        // bitrate cover every call so far.
        int numFrames = totalFrameLen;
        // On the first call seek's return value is the byte offset of frame 0, the base for every
        // recorded offset; later calls continue after the last frame already held.
        int readOffset = this.mNumFrames == 0 ? this.mDecoder.seek(0) : (int) (this.mFrameOffsets[this.mNumFrames - 1] + this.mFrameLens[this.mNumFrames - 1]);
        ArrayList<Integer> offsetList = new ArrayList<>();
        ArrayList<Integer> lenList = new ArrayList<>();
        ArrayList<Integer> gainList = new ArrayList<>();

        // Decode frame by frame, recording offset, length and gain of each frame.
        while (true) {
            // The listener gets the fraction of the file scanned so far, e.g. 0.25 at byte
            // 1,000,000 of 4,000,000; returning false stops the scan but keeps the frames already
            // read.
            if (this.mProgressListener != null && !this.mProgressListener.reportProgress(((double) readOffset) * 1.0d / ((double) this.mFileSize))) {
                break;
            } else if ((maxFrames != -1 && numFrames >= maxFrames) || this.mDecoder.readNextFrame() < 0) {
                break;
            } else {
                this.mDecoder.decodeFrame();
                // The value read here is recorded as the frame's gain; a negative value ends the
                // scan without recording the frame.
                frameGain = this.mDecoder.readSamplesAll();
                if (frameGain < 0) {
                    break;
                }
                bitRate = this.mDecoder.getBitRate();
                this.mDecoder.getSampleRate();
                this.mGlobalChannels = this.mDecoder.getNumChannels();
                this.mBitrateSum += bitRate;
                frameLen = this.mDecoder.getFrameLen();
                offsetList.add(Integer.valueOf(readOffset));
                lenList.add(Integer.valueOf(frameLen));
                gainList.add(Integer.valueOf(frameGain));
                if (frameGain < this.mMinGain) {
                    this.mMinGain = frameGain;
                }
                if (frameGain > this.mMaxGain) {
                    this.mMaxGain = frameGain;
                }
                // The next frame is assumed to start right after this one, so offsets are
                // accumulated from frame lengths rather than queried from the decoder.
                readOffset += frameLen;
                numFrames++;
            }
        }
        if (numFrames > 0) {
            // Integer average over every frame indexed so far, since mBitrateSum is never reset
            // after the first call.
            this.mAvgBitRate = this.mBitrateSum / numFrames;
        } else {
            this.mAvgBitRate = 0;
        }
        totalFrameLen = numFrames;
        // The old frame count is taken from the gain array's length; the copy loop leaves i at
        // that count so the new frames are appended after it.
        int oldNumFrames = this.mFrameGains.length;
        long[] frameOffsets = new long[totalFrameLen];
        int[] frameLens = new int[totalFrameLen];
        int[] frameGains = new int[totalFrameLen];
        int i;
        for (i = 0; i < oldNumFrames; i++) {
            frameOffsets[i] = this.mFrameOffsets[i];
            frameLens[i] = this.mFrameLens[i];
            frameGains[i] = this.mFrameGains[i];
        }
        this.mFrameOffsets = frameOffsets;
        this.mFrameLens = frameLens;
        this.mFrameGains = frameGains;
        this.mNumFrames = numFrames;
        this.mMaxFrames = numFrames;
        int k = 0;
        // Appends this call's frames after the copied ones, widening each offset to long.
        while (k < gainList.size()) {
            this.mFrameOffsets[i] = (long) offsetList.get(k).intValue();
            this.mFrameLens[i] = lenList.get(k).intValue();
            this.mFrameGains[i] = gainList.get(k).intValue();
            i++;
            k++;
        }
        return this.mNumFrames;
    }

    public boolean supportWaveformCache() {
        return true;
    }

    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16440, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16440, new Class[0], Void.TYPE);
            return;
        }
        // Both decoders are checked because close may run before ReadFile has created them.
        if (this.mDecoder != null) {
            this.mDecoder.close();
        }
        if (this.mAuxDecoder != null) {
            this.mAuxDecoder.close();
        }
    }

    /**
     * Copies frames startFrame to startFrame + numFrames − 1 byte for byte from the input file and
     * returns the number of bytes written. The frame index must already cover that range.
     */
    public long WriteFile(File outputFile, int startFrame, int numFrames, SoundTouchMp3Encoder.IEncoderCallBack encoderCallBack) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputFile, new Integer(startFrame), new Integer(numFrames), encoderCallBack}, this, changeQuickRedirect, false, 16441, new Class[]{File.class, Integer.TYPE, Integer.TYPE, SoundTouchMp3Encoder.IEncoderCallBack.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{outputFile, new Integer(startFrame), new Integer(numFrames), encoderCallBack}, this, changeQuickRedirect, false, 16441, new Class[]{File.class, Integer.TYPE, Integer.TYPE, SoundTouchMp3Encoder.IEncoderCallBack.class}, Long.TYPE)).longValue();
        }
        boolean isInterrupt = false;
        long outputLength = 0;
        outputFile.createNewFile();
        FileInputStream istream = new FileInputStream(this.mInputFile);
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(outputFile);
        int maxFrameLen = 0;
        int j = 0;
        while (j < numFrames) {
            if (this.mFrameLens[startFrame + j] > maxFrameLen) {
                maxFrameLen = this.mFrameLens[startFrame + j];
            }
            j++;
        }
        // One buffer sized to the largest selected frame serves every read.
        byte[] buf = new byte[maxFrameLen];
        // Tracks how far the input stream has advanced, so each frame only needs a forward skip
        // over the gap before it; back-to-back frames give a gap of 0.
        long oldPos = 0;
        for (int i = 0; i < numFrames; i++) {
            if (isInterrupt) {
                break;
            }
            int pos = (int) (this.mFrameOffsets[startFrame + i] - oldPos);
            int frameLen = this.mFrameLens[startFrame + i];
            if (pos > 0) {
                istream.skip((long) pos);
                oldPos += (long) pos;
            }
            int nread = istream.read(buf, 0, frameLen);
            out.write(buf, 0, nread);
            oldPos += (long) frameLen;
            if (encoderCallBack != null) {
                // Progress is a whole percentage, e.g. frame 25 of 50 reports 50. A true return
                // stops the copy before the next frame.
                isInterrupt = encoderCallBack.updateProgress((i * 100) / numFrames);
            }
            outputLength += (long) nread;
        }
        Log.d(TAG, "CheapMpg123 >>> isInterrupt=" + isInterrupt);
        } finally {
            // The nested finally closes the output even if closing the input throws.
            try {
                istream.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
        return outputLength;
    }

    public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
        if (PatchProxy.isSupport(new Object[]{outputFile, new Integer(startFrame), new Integer(numFrames)}, this, changeQuickRedirect, false, 16442, new Class[]{File.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outputFile, new Integer(startFrame), new Integer(numFrames)}, this, changeQuickRedirect, false, 16442, new Class[]{File.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Same copy without a progress callback; the byte count is dropped.
            WriteFile(outputFile, startFrame, numFrames, null);
        }
    }

    /**
     * Concatenates numSegments frame ranges into one file, segment i being numFrames[i] frames
     * from startFrames[i]. The stream only moves forward and oldPos carries over between segments,
     * so segments must be given in ascending, non-overlapping order.
     */
    public void WriteFile(File outputFile, int[] startFrames, int[] numFrames, int numSegments) throws IOException {
        int maxFrameLen = 0;
        if (PatchProxy.isSupport(new Object[]{outputFile, startFrames, numFrames, new Integer(numSegments)}, this, changeQuickRedirect, false, 16443, new Class[]{File.class, int[].class, int[].class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outputFile, startFrames, numFrames, new Integer(numSegments)}, this, changeQuickRedirect, false, 16443, new Class[]{File.class, int[].class, int[].class, Integer.TYPE}, Void.TYPE);
            return;
        }
        outputFile.createNewFile();
        FileInputStream istream = new FileInputStream(this.mInputFile);
        FileOutputStream out = null;
        try {
        out = new FileOutputStream(outputFile);
        long oldPos = 0;
        int i = 0;
        int j = 0;
        while (i < numSegments) {
            // The buffer is resized for each segment to that segment's largest frame.
            maxFrameLen = 0;
            for (j = 0; j < numFrames[i]; j++) {
                if (this.mFrameLens[startFrames[i] + j] > maxFrameLen) {
                    maxFrameLen = this.mFrameLens[startFrames[i] + j];
                }
            }
            byte[] buf = new byte[maxFrameLen];
            for (j = 0; j < numFrames[i]; j++) {
                int pos = (int) (this.mFrameOffsets[startFrames[i] + j] - oldPos);
                int frameLen = this.mFrameLens[startFrames[i] + j];
                if (pos > 0) {
                    istream.skip((long) pos);
                    oldPos += (long) pos;
                }
                istream.read(buf, 0, frameLen);
                // Writes a full frameLen bytes whatever read returned, unlike the single-range
                // overload, which writes only the bytes read.
                out.write(buf, 0, frameLen);
                oldPos += (long) frameLen;
            }
            i++;
        }
        } finally {
            try {
                istream.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        }
    }
}
