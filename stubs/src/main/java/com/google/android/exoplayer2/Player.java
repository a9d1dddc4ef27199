// Stand-in for ExoPlayer's Player: the playback states and the event listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * None of ExoPlayer's player methods are declared on this interface; it holds only the state
 * constants and the listener.
 */
public interface Player {
	int STATE_IDLE = 1;
	int STATE_BUFFERING = 2;
	int STATE_READY = 3;
	int STATE_ENDED = 4;

	interface EventListener {
		void onLoadingChanged(boolean isLoading);

		void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

		void onPlayerError(ExoPlaybackException error);

		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPositionDiscontinuity();

		void onRepeatModeChanged(int repeatMode);

		void onTimelineChanged(Timeline timeline, Object manifest);

		void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);
	}
}
