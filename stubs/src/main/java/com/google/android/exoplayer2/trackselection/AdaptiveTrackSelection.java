// Stand-in for ExoPlayer's AdaptiveTrackSelection: only its Factory is built.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection {
	public static final class Factory {
		public Factory(BandwidthMeter bandwidthMeter) {
		}
	}
}
