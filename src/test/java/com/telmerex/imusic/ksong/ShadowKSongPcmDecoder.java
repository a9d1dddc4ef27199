package com.telmerex.imusic.ksong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import pcmdecoder.PcmDecoderLibrary;

/**
 * Binds KSongPcmDecoder's native methods to the stand-in for its native library (stubs/ pcmdecoder),
 * as loading libpcmdecoder would; registered for every run in robolectric.properties.
 */
@Implements(KSongPcmDecoder.class)
public class ShadowKSongPcmDecoder {

	/** The library is this binding: nothing to load. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected void setup(int index, String inputPath, int skipSeconds, int readSec) {
		PcmDecoderLibrary.setup(index, inputPath, skipSeconds, readSec);
	}

	@Implementation
	protected int getSamples(int index, short[] sampleBuffer, int numSamples) {
		return PcmDecoderLibrary.getSamples(index, sampleBuffer, numSamples);
	}

	@Implementation
	protected long seekTo(int index, long time) {
		return PcmDecoderLibrary.seekTo(index, time);
	}

	@Implementation
	protected long seekToSample(int index, long sample) {
		return PcmDecoderLibrary.seekToSample(index, sample);
	}

	@Implementation
	protected int getDurationSeconds(int index) {
		return PcmDecoderLibrary.getDurationSeconds(index);
	}
}
