// Stand-in for ExoPlayer's C: the constants the app reads.
package com.google.android.exoplayer2;

import android.media.AudioManager;

public final class C {
	public static final int STREAM_TYPE_MUSIC = AudioManager.STREAM_MUSIC;
	public static final int TRACK_TYPE_AUDIO = 1;

	private C() {
	}
}
