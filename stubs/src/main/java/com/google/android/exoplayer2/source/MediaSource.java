// Stand-in for ExoPlayer's MediaSource: the address (and request headers) the player opens.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.Map;

public abstract class MediaSource {
	private final Uri uri;
	private final DataSource.Factory dataSourceFactory;

	protected MediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
		this.uri = uri;
		this.dataSourceFactory = dataSourceFactory;
	}

	public Uri getUri() {
		return uri;
	}

	/** The request headers of a DefaultDataSourceFactory, else none. */
	public Map<String, String> getHeaders() {
		if (dataSourceFactory instanceof DefaultDataSourceFactory) {
			return ((DefaultDataSourceFactory) dataSourceFactory).getHeaders();
		}
		return null;
	}

	/** Called by the player when the source cannot be opened. */
	public void onLoadError(Exception error) {
	}
}
