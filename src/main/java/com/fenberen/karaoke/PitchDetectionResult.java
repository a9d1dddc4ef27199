package com.fenberen.karaoke;

/**
 * Result of a pitch detection: the pitch in Hz (-1 when none was found) and how sure the
 * detector is (0-1).
 */
public class PitchDetectionResult {
	private float pitch = -1;
	private float probability;
	private boolean pitched;

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public float getProbability() {
		return probability;
	}

	public void setProbability(float probability) {
		this.probability = probability;
	}

	public boolean isPitched() {
		return pitched;
	}

	public void setPitched(boolean pitched) {
		this.pitched = pitched;
	}
}
