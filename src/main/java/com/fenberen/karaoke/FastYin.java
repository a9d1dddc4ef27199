package com.fenberen.karaoke;

/**
 * Pitch detection with the YIN method: the cumulative mean normalised difference of the signal
 * with itself is searched for the first lag under THRESHOLD, refined by parabolic interpolation.
 * Pitches between 70 Hz and 1.5 kHz are found; anything else reports -1.
 */
public class FastYin {
	private static final double THRESHOLD = 0.20;
	private static final float MIN_PITCH = 70f;
	private static final float MAX_PITCH = 1500f;

	private final float sampleRate;
	private final float[] yinBuffer;
	private final PitchDetectionResult result = new PitchDetectionResult();

	public FastYin(float sampleRate, int bufferSize) {
		this.sampleRate = sampleRate;
		this.yinBuffer = new float[Math.max(2, bufferSize / 2)];
	}

	public PitchDetectionResult getPitch(float[] audioBuffer) {
		int maxLag = Math.min(yinBuffer.length, audioBuffer.length / 2);
		int minLag = Math.max(2, (int) (sampleRate / MAX_PITCH));
		int lagLimit = Math.min(maxLag, (int) (sampleRate / MIN_PITCH) + 1);
		result.setPitch(-1);
		result.setPitched(false);
		result.setProbability(0);
		if (lagLimit <= minLag + 1) {
			return result;
		}
		// Difference function and its cumulative mean normalisation.
		yinBuffer[0] = 1;
		float runningSum = 0;
		for (int tau = 1; tau < lagLimit; tau++) {
			float d = 0;
			for (int i = 0; i < maxLag; i++) {
				float delta = audioBuffer[i] - audioBuffer[i + tau];
				d += delta * delta;
			}
			runningSum += d;
			yinBuffer[tau] = runningSum == 0 ? 1 : d * tau / runningSum;
		}
		int tauEstimate = -1;
		for (int tau = minLag; tau < lagLimit; tau++) {
			if (yinBuffer[tau] < THRESHOLD) {
				while (tau + 1 < lagLimit && yinBuffer[tau + 1] < yinBuffer[tau]) {
					tau++;
				}
				tauEstimate = tau;
				break;
			}
		}
		if (tauEstimate == -1) {
			return result;
		}
		float betterTau = tauEstimate;
		if (tauEstimate > 0 && tauEstimate + 1 < lagLimit) {
			float s0 = yinBuffer[tauEstimate - 1];
			float s1 = yinBuffer[tauEstimate];
			float s2 = yinBuffer[tauEstimate + 1];
			float denom = 2 * s1 - s2 - s0;
			if (denom != 0) {
				betterTau = tauEstimate + (s2 - s0) / (2 * denom);
			}
		}
		result.setPitch(sampleRate / betterTau);
		result.setProbability(1 - yinBuffer[tauEstimate]);
		result.setPitched(true);
		return result;
	}
}
