// Stand-in for ExoPlayer's MetadataRenderer: only its Output callback is used.
package com.google.android.exoplayer2.metadata;

public class MetadataRenderer {
	public interface Output {
		void onMetadata(Metadata metadata);
	}
}
