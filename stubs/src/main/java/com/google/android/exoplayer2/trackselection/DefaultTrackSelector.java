// Stand-in for ExoPlayer's DefaultTrackSelector.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends MappingTrackSelector {
	/**
	 * Both constructors ignore their arguments, while ExoPlayer uses the factory to choose
	 * adaptive tracks.
	 */
	public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
	}

	public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory, boolean tunneling) {
	}
}
