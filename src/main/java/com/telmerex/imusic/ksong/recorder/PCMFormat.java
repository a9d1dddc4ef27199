package com.telmerex.imusic.ksong.recorder;

import android.media.AudioFormat;

/**
 * Sample formats of the karaoke recorder: bytes per sample and the AudioFormat encoding.
 */
public enum PCMFormat {
	PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT);

	private final int bytesPerFrame;
	private final int audioFormat;

	PCMFormat(int bytesPerFrame, int audioFormat) {
		this.bytesPerFrame = bytesPerFrame;
		this.audioFormat = audioFormat;
	}

	public int getBytesPerFrame() {
		return bytesPerFrame;
	}

	public int getAudioFormat() {
		return audioFormat;
	}
}
