// Stand-in for ExoPlayer's HlsMediaSource: an HLS (.m3u8) stream, which MediaPlayer opens itself.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public class HlsMediaSource extends MediaSource {
	public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
			AdaptiveMediaSourceEventListener eventListener) {
		super(uri, dataSourceFactory);
	}
}
