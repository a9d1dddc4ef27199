// Stand-in for ExoPlayer's CacheDataSource: wraps an upstream source with a cache.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public class CacheDataSource implements DataSource {
	public CacheDataSource(SimpleCache cache, DataSource upstream, int flags, long maxCacheFileSize) {
	}
}
