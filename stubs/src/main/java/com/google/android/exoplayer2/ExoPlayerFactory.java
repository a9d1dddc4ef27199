// Stand-in for ExoPlayer's ExoPlayerFactory: builds the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Only the factory's context is used here; ExoPlayer builds its renderers from the factory and its
 * settings.
 */
public final class ExoPlayerFactory {
	private ExoPlayerFactory() {
	}

	public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, DefaultTrackSelector trackSelector) {
		return new SimpleExoPlayer(renderersFactory.context, trackSelector);
	}
}
