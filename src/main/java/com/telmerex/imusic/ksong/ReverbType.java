package com.telmerex.imusic.ksong;

/**
 * Reverb applied to the voice when a karaoke take is played back; the ordinal is what
 * KSongEngine.setReverbType takes. ORIGINAL is the dry voice.
 */
public enum ReverbType {
	ORIGINAL, STUDIO, KTV, HALL
}
