// Stand-in for ExoPlayer's MappingTrackSelector: maps renderers and can switch one off.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;

public class MappingTrackSelector {
	private final SparseBooleanArray disabledRenderers = new SparseBooleanArray();
	private MappedTrackInfo mappedTrackInfo;

	/** Set by the player: how many renderers it has. */
	public void setRendererCount(int count) {
		mappedTrackInfo = new MappedTrackInfo(count);
	}

	public MappedTrackInfo getCurrentMappedTrackInfo() {
		return mappedTrackInfo;
	}

	public void setRendererDisabled(int rendererIndex, boolean disabled) {
		disabledRenderers.put(rendererIndex, disabled);
	}

	public boolean getRendererDisabled(int rendererIndex) {
		return disabledRenderers.get(rendererIndex);
	}

	public static final class MappedTrackInfo {
		public final int length;

		MappedTrackInfo(int length) {
			this.length = length;
		}
	}
}
