// Stand-in for ExoPlayer's ExtractorMediaSource: a plain media file or stream.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public class ExtractorMediaSource extends MediaSource {
	public interface EventListener {
		void onLoadError(IOException error);
	}

	private final Handler eventHandler;
	private final EventListener eventListener;

	public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
			Handler eventHandler, EventListener eventListener) {
		super(uri, dataSourceFactory);
		this.eventHandler = eventHandler;
		this.eventListener = eventListener;
	}

	@Override
	public void onLoadError(final Exception error) {
		if (eventListener == null) {
			return;
		}
		// Non-IO failures from MediaPlayer's setup are wrapped, since ExoPlayer only ever passes
		// IOExceptions here.
		final IOException io = error instanceof IOException ? (IOException) error : new IOException(error);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				eventListener.onLoadError(io);
			}
		};
		if (eventHandler != null) {
			eventHandler.post(r);
		} else {
			r.run();
		}
	}
}
