// Stand-in for ExoPlayer's DefaultRenderersFactory: keeps the context the player is built with.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
	final Context context;
	final int extensionRendererMode;

	public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
		this.context = context;
		this.extensionRendererMode = extensionRendererMode;
	}
}
