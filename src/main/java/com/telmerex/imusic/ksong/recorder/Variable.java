package com.telmerex.imusic.ksong.recorder;

/**
 * Settings of the karaoke recorder's output: samples are written little-endian, as Android's
 * AudioTrack and the decoders read them.
 */
public class Variable {
	public static boolean isBigEnding = false;
}
