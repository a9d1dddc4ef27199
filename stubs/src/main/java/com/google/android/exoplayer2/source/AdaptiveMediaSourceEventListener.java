// Stand-in for ExoPlayer's AdaptiveMediaSourceEventListener: adaptive (HLS) loading events.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * HlsMediaSource here drops its listener, so none of these methods is ever called, while ExoPlayer
 * reports each HLS load to it.
 */
public interface AdaptiveMediaSourceEventListener {
	void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason,
			Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs);

	void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason,
			Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
			long loadDurationMs, long bytesLoaded);

	void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason,
			Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
			long loadDurationMs, long bytesLoaded);

	void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat, int trackSelectionReason,
			Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs,
			long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled);

	void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);

	void onDownstreamFormatChanged(int trackType, Format trackFormat, int trackSelectionReason, Object trackSelectionData,
			long mediaTimeMs);

	void onLoadBehindLiveWindowError(String message);
}
