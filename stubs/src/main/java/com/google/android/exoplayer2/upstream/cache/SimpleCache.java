// Stand-in for ExoPlayer's SimpleCache: the cache folder (MediaPlayer keeps no disk cache).
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

public class SimpleCache {
	public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
	}
}
