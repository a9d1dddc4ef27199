// Stand-in for ExoPlayer's LeastRecentlyUsedCacheEvictor.
package com.google.android.exoplayer2.upstream.cache;

public class LeastRecentlyUsedCacheEvictor {
	public LeastRecentlyUsedCacheEvictor(long maxBytes) {
	}
}
