package com.telmerex.imusic.controller.diy.ringedit.ringdroid.soundfile;

import com.telmerex.imusic.controller.diy.ringedit.SoundTouchMp3Encoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A sound file read as a list of frames (the format's own units: offset, length and gain of
 * each), which the waveform view draws and the editor cuts by frame. Subclasses read one format;
 * create picks the one that reads a file's extension.
 */
public class CheapSoundFile {

	/** Told the reading progress (0-1); returning false stops reading. */
	public interface ProgressListener {
		boolean reportProgress(double fractionComplete);
	}

	private static final Factory[] sSubclassFactories = new Factory[]{CheapMpg123.getFactory()};

	protected ProgressListener mProgressListener = null;
	protected File mInputFile = null;

	protected CheapSoundFile() {
	}

	/**
	 * Reads the file at fileName with the reader of its extension. Returns null when no reader
	 * takes that extension.
	 */
	public static CheapSoundFile create(String fileName, ProgressListener progressListener)
			throws FileNotFoundException, IOException {
		File f = new File(fileName);
		if (!f.exists()) {
			throw new FileNotFoundException(fileName);
		}
		String name = f.getName().toLowerCase();
		String[] components = name.split("\\.");
		if (components.length < 2) {
			return null;
		}
		String extension = components[components.length - 1];
		for (Factory factory : sSubclassFactories) {
			for (String supported : factory.getSupportedExtensions()) {
				if (supported.equals(extension)) {
					CheapSoundFile soundFile = factory.create();
					soundFile.setProgressListener(progressListener);
					soundFile.ReadFile(f);
					return soundFile;
				}
			}
		}
		return null;
	}

	public void setProgressListener(ProgressListener progressListener) {
		mProgressListener = progressListener;
	}

	public void ReadFile(File inputFile) throws FileNotFoundException, IOException {
		mInputFile = inputFile;
	}

	public long WriteFile(File outputFile, int startFrame, int numFrames,
			SoundTouchMp3Encoder.IEncoderCallBack encoderCallBack) throws IOException {
		return 0;
	}

	public int getNumFrames() {
		return 0;
	}

	public int getEstimatedNumFrames() {
		return getNumFrames();
	}

	public int getSamplesPerFrame() {
		return 0;
	}

	public int[] getFrameGains() {
		return null;
	}

	public int getSampleRate() {
		return 0;
	}

	public int getChannels() {
		return 0;
	}

	/** Reads interleaved 16-bit samples from the current position; returns how many. */
	public int readSamples(short[] samples, int offset, int numSamples) {
		return 0;
	}

	/** Moves the sample reading position to msec from the start. */
	public void seekTo(int msec) {
	}

	/** Byte offset in the file where frame starts. */
	public long getSeekableFrameOffset(int frame) {
		return -1;
	}

	/** The frame that holds the byte at byteOffset. */
	public int getFrameByByteOffset(long byteOffset) {
		return 0;
	}

	/** Start time of frame, in milliseconds. */
	public int frameToMilliSeconds(int frame) {
		int sampleRate = getSampleRate();
		if (sampleRate <= 0) {
			return 0;
		}
		return (int) ((long) frame * getSamplesPerFrame() * 1000L / sampleRate);
	}

	/** Samples per channel between startFrame and endFrame. */
	public int getSamples(int startFrame, int endFrame) {
		return (endFrame - startFrame) * getSamplesPerFrame();
	}

	/** Samples per channel in the whole file, as estimated from its size. */
	public int getTotalEstimatedSamples() {
		return getEstimatedNumFrames() * getSamplesPerFrame();
	}
}
