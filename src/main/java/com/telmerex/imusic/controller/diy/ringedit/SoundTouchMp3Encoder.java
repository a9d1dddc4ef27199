package com.telmerex.imusic.controller.diy.ringedit;

import com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile.CheapSoundFile;
import com.telmerex.imusic.ksong.SoundTouch;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Writes frames startFrame..endFrame of a sound file as an MP3 file.
 * <p>
 * With no pitch, speed or fade change the source's MP3 frames are copied as they are. Otherwise
 * the selection is decoded, faded (gain rising from 0.3 to 1 over the first 3 seconds and falling
 * back over the last 3), passed through SoundTouch for speed and pitch, and encoded again at
 * 128 kbps. The callback gets the progress (0-100) and returns true to stop.
 */
public class SoundTouchMp3Encoder {

	public interface IEncoderCallBack {
		/** Returns true when the encoding should stop. */
		boolean updateProgress(int progress);
	}

	private static final int BITRATE_KBPS = 128;
	private static final int FADE_SECONDS = 3;

	private final File mOutFile;
	private final CheapSoundFile mSoundFile;
	private IEncoderCallBack mCallBack;
	private float mPitch = 0.0f;
	private float mSpeed = 1.0f;
	private boolean mIsFadeInOut = false;
	private LameEncoder mLame;
	private OutputStream mOut;

	public SoundTouchMp3Encoder(File outFile, CheapSoundFile soundFile) {
		mOutFile = outFile;
		mSoundFile = soundFile;
	}

	public void setEncoderCallBack(IEncoderCallBack callBack) {
		mCallBack = callBack;
	}

	public void setPitch(float semiTones) {
		mPitch = semiTones;
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void setIsFadeInOut(boolean isFadeInOut) {
		mIsFadeInOut = isFadeInOut;
	}

	/** Returns the number of bytes written. */
	public long encode(int startFrame, int endFrame) throws IOException {
		if (mPitch == 0.0f && mSpeed == 1.0f && !mIsFadeInOut) {
			return mSoundFile.WriteFile(mOutFile, startFrame, endFrame - startFrame, mCallBack);
		}
		int channels = Math.max(1, mSoundFile.getChannels());
		int sampleRate = mSoundFile.getSampleRate();
		long total = (long) mSoundFile.getSamples(startFrame, endFrame) * channels;
		long fadeLen = mIsFadeInOut ? (long) FADE_SECONDS * sampleRate * channels : 0;

		SoundTouch soundTouch = SoundTouch.get().setup(channels, sampleRate, 2, mSpeed, mPitch);
		mLame = new LameEncoder(new AudioFormat(sampleRate, 16, channels, true, false), BITRATE_KBPS,
				channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO,
				LameEncoder.QUALITY_MIDDLE, false);
		mOutFile.createNewFile();
		mOut = new BufferedOutputStream(new FileOutputStream(mOutFile));
		byte[] mp3Buf = new byte[mLame.getMP3BufferSize()];
		int chunk = Math.max(channels, mLame.getPCMBufferSize() / 2 / channels * channels);
		short[] samples = new short[chunk];
		byte[] pcm = new byte[chunk * 2];
		byte[] stretched = new byte[chunk * 2];
		long written = 0;
		long read = 0;

		mSoundFile.seekTo(mSoundFile.frameToMilliSeconds(startFrame));
		boolean stopped = false;
		while (read < total && !stopped) {
			int want = (int) Math.min(chunk, total - read);
			int got = mSoundFile.readSamples(samples, 0, want);
			if (got <= 0) {
				break;
			}
			for (int i = 0; i < got; i++) {
				int s = samples[i];
				if (fadeLen > 0) {
					long pos = read + i;
					double k = Math.min(1.0, Math.min((double) pos / fadeLen, (double) (total - pos) / fadeLen));
					s = (int) (s * (k * 0.7 + 0.3));
				}
				pcm[2 * i] = (byte) s;
				pcm[2 * i + 1] = (byte) (s >> 8);
			}
			read += got;
			soundTouch.putBytes(pcm, got * 2);
			written += drain(soundTouch, stretched, mp3Buf);
			if (mCallBack != null) {
				stopped = mCallBack.updateProgress((int) (read * 100 / Math.max(1, total)));
			}
		}
		if (!stopped) {
			soundTouch.finish();
			written += drain(soundTouch, stretched, mp3Buf);
			int n = mLame.encodeFinish(mp3Buf);
			if (n > 0) {
				mOut.write(mp3Buf, 0, n);
				written += n;
			}
		}
		mOut.flush();
		return written;
	}

	/** Encodes all output SoundTouch holds; returns the MP3 bytes written. */
	private long drain(SoundTouch soundTouch, byte[] buf, byte[] mp3Buf) throws IOException {
		long written = 0;
		while (soundTouch.getOutputBufferSize() > 0) {
			int n = soundTouch.getBytes(buf, buf.length);
			if (n <= 0) {
				break;
			}
			int encoded = mLame.encodeBuffer(buf, 0, n, mp3Buf);
			if (encoded > 0) {
				mOut.write(mp3Buf, 0, encoded);
				written += encoded;
			}
		}
		return written;
	}

	/** Closes the output file and frees the encoder. */
	public void cleanup() {
		if (mOut != null) {
			try {
				mOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mOut = null;
		}
		if (mLame != null) {
			mLame.close();
			mLame = null;
		}
	}
}
