// Stand-in for the app's modified ExoPlayer DefaultDataSourceFactory (it also takes request
// headers); the headers go on to MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

import java.util.Map;

public class DefaultDataSourceFactory implements DataSource.Factory {
	private final Map<String, String> headers;

	public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter) {
		this(context, userAgent, bandwidthMeter, null);
	}

	public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter bandwidthMeter, Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public DataSource createDataSource() {
		return new DataSource() {
		};
	}
}
