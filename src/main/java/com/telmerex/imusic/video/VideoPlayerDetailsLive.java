package com.telmerex.imusic.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player at the top of the video details page; it is the one full screen and the
 * accelerometer apply to.
 */
public class VideoPlayerDetailsLive extends VideoPlayer {
	public VideoPlayerDetailsLive(Context context) {
		super(context);
	}

	public VideoPlayerDetailsLive(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
