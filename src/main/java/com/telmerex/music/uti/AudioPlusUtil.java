package com.telmerex.music.uti;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.util.Log;

/**
 * Bass boost on the player's audio session: one BassBoost at a time, replaced when the session
 * changes.
 */
public class AudioPlusUtil {
	private static final String TAG = "AudioPlusUtil";
	private static final short MAX_STRENGTH = 1000;
	private static BassBoost bassBoost;
	private static int boostedSession = -1;

	/** Turns the bass boost of the audio session on or off. */
	public static synchronized void setBass(Context context, boolean enable, int audioSessionId) {
		try {
			if (bassBoost != null && boostedSession != audioSessionId) {
				bassBoost.release();
				bassBoost = null;
			}
			if (!enable) {
				if (bassBoost != null) {
					bassBoost.setEnabled(false);
				}
				return;
			}
			if (bassBoost == null) {
				bassBoost = new BassBoost(0, audioSessionId);
				boostedSession = audioSessionId;
			}
			if (bassBoost.getStrengthSupported()) {
				bassBoost.setStrength(MAX_STRENGTH);
			}
			bassBoost.setEnabled(true);
		} catch (Exception e) {
			// Devices without the effect throw here; playback goes on without it.
			Log.w(TAG, "bass boost unavailable", e);
		}
	}
}
