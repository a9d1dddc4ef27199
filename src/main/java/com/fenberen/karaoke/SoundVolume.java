package com.fenberen.karaoke;

/**
 * Loudness of a block of samples.
 */
public class SoundVolume {

	/**
	 * Sound pressure level in dB of samples given in the 16-bit range: 20·log10 of the RMS
	 * (0 for silence; a full-scale sine gives about 87).
	 */
	public double soundPressureLevel(float[] buffer) {
		if (buffer == null || buffer.length == 0) {
			return 0;
		}
		double sum = 0;
		for (float v : buffer) {
			sum += v * v;
		}
		double rms = Math.sqrt(sum / buffer.length);
		return rms < 1 ? 0 : 20.0 * Math.log10(rms);
	}
}
