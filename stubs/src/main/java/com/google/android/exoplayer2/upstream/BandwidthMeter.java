// Stand-in for the app's modified ExoPlayer BandwidthMeter: its listener also hears HTTP response
// codes. MediaPlayer reports neither, so the listener is never called here.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public interface BandwidthMeter {
	interface EventListener {
		void onBandwidthSample(int elapsedMs, long bytes, long bitrate);

		void onHttpRequestMedia(int responseCode, Uri uri);
	}
}
