package com.telmerex.imusic.controller.diy.audio;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Frame-by-frame MP3 decoder over one file (done with the jlayer decoder).
 * <p>
 * Scanning: seek(0), then per frame readNextFrame, decodeFrame and readSamplesAll (the frame's
 * gain, 0-255), with getFrameLen/getBitRate describing that frame. Playback: seek(msec), then
 * readSamples for interleaved 16-bit PCM.
 */
public class Mpg123Decoder {
	private static final String TAG = "Mpg123Decoder";

	private final String mPath;
	private Bitstream mBitstream;
	private Decoder mDecoder;
	private Header mHeader;
	private long mOffset;
	private int mFrameLen;
	private int mBitRate;
	private int mSampleRate;
	private int mChannels;
	private int mSamplesPerFrame = 1152;
	private short[] mPending = new short[0];
	private int mPendingPos;
	private int mPendingLen;

	public Mpg123Decoder(String path) {
		mPath = path;
		try {
			open();
			// Reads the first frame header to learn the stream's format, then rewinds.
			if (readNextFrame() >= 0) {
				mBitstream.closeFrame();
			}
			open();
		} catch (IOException e) {
			Log.e(TAG, "cannot open " + path, e);
		}
	}

	private void open() throws IOException {
		closeStream();
		mBitstream = new Bitstream(new BufferedInputStream(new FileInputStream(mPath), 16 * 1024));
		mDecoder = new Decoder();
		mHeader = null;
		mOffset = -1;
		mFrameLen = 0;
		mPendingPos = mPendingLen = 0;
	}

	/** Reads the next frame's header. Returns its byte length, or -1 at the end of the file. */
	public int readNextFrame() {
		if (mBitstream == null) {
			return -1;
		}
		try {
			if (mHeader != null) {
				mBitstream.closeFrame();
			}
			mHeader = mBitstream.readFrame();
		} catch (Exception e) {
			mHeader = null;
		}
		if (mHeader == null) {
			return -1;
		}
		mOffset = mOffset < 0 ? mBitstream.header_pos() : mOffset + mFrameLen;
		mFrameLen = mHeader.framesize + 4;
		mSampleRate = mHeader.frequency();
		mChannels = mHeader.mode() == Header.SINGLE_CHANNEL ? 1 : 2;
		mSamplesPerFrame = mHeader.layer() == 1 ? 384 : (mHeader.layer() == 3 && mHeader.version() != Header.MPEG1 ? 576 : 1152);
		try {
			mBitRate = Header.bitrates[mHeader.version()][mHeader.layer() - 1][mHeader.bitrate_index()] / 1000;
		} catch (Exception e) {
			mBitRate = 0;
		}
		return mFrameLen;
	}

	/** Decodes the frame whose header was read last. Returns the number of samples, or -1. */
	public int decodeFrame() {
		if (mHeader == null) {
			return -1;
		}
		try {
			SampleBuffer output = (SampleBuffer) mDecoder.decodeFrame(mHeader, mBitstream);
			int len = output.getBufferLength();
			if (mPending.length < len) {
				mPending = new short[len];
			}
			System.arraycopy(output.getBuffer(), 0, mPending, 0, len);
			mPendingPos = 0;
			mPendingLen = len;
			return len;
		} catch (Exception e) {
			mPendingPos = mPendingLen = 0;
			return -1;
		}
	}

	/**
	 * Takes all samples of the decoded frame and returns the frame's gain: its peak level on a
	 * 0-255 scale (-1 when nothing was decoded).
	 */
	public int readSamplesAll() {
		if (mPendingLen <= 0 && mHeader == null) {
			return -1;
		}
		int peak = 0;
		for (int i = mPendingPos; i < mPendingLen; i++) {
			int v = Math.abs(mPending[i]);
			if (v > peak) {
				peak = v;
			}
		}
		mPendingPos = mPendingLen;
		return Math.min(255, peak * 255 / 32767);
	}

	/**
	 * Fills samples with up to numSamples interleaved 16-bit samples from the current position,
	 * decoding frames as needed. Returns the number written (0 at the end of the file).
	 */
	public int readSamples(short[] samples, int offset, int numSamples) {
		int written = 0;
		while (written < numSamples) {
			if (mPendingPos >= mPendingLen) {
				if (readNextFrame() < 0 || decodeFrame() < 0) {
					break;
				}
				continue;
			}
			int n = Math.min(numSamples - written, mPendingLen - mPendingPos);
			System.arraycopy(mPending, mPendingPos, samples, offset + written, n);
			mPendingPos += n;
			written += n;
		}
		return written;
	}

	/**
	 * Moves to the frame that holds the time msec (from the start of the audio). Returns that
	 * frame's byte offset in the file.
	 */
	public int seek(int msec) {
		int frame = mSampleRate > 0 ? (int) ((long) msec * mSampleRate / (1000L * mSamplesPerFrame)) : 0;
		try {
			open();
			for (int i = 0; i < frame; i++) {
				if (readNextFrame() < 0) {
					break;
				}
			}
			long offset;
			if (mHeader != null) {
				mBitstream.closeFrame();
				offset = mOffset + mFrameLen;
				// The next readNextFrame adds mFrameLen to mOffset, which lands on offset.
				mHeader = null;
			} else {
				offset = mBitstream.header_pos();
			}
			return (int) offset;
		} catch (IOException e) {
			Log.e(TAG, "seek failed", e);
			return 0;
		}
	}

	public int getFrameLen() {
		return mFrameLen;
	}

	/** Bit rate of the current frame, in kbps. */
	public int getBitRate() {
		return mBitRate;
	}

	public int getSampleRate() {
		return mSampleRate;
	}

	public int getNumChannels() {
		return mChannels;
	}

	public int getSamplesPerFrame() {
		return mSamplesPerFrame;
	}

	public void close() {
		closeStream();
	}

	private void closeStream() {
		if (mBitstream != null) {
			try {
				mBitstream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mBitstream = null;
		}
	}
}
