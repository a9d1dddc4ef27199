// Stand-in for ExoPlayer's DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

public class DefaultBandwidthMeter implements BandwidthMeter {
	public DefaultBandwidthMeter() {
	}

	/**
	 * The handler and listener are dropped, so no bandwidth sample is ever sent, unlike ExoPlayer.
	 */
	public DefaultBandwidthMeter(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
	}
}
