package com.telmerex.imusic.live.ui;

/**
 * Told of a tap on a video of a user's video list: the video (a VideoEntry) and its adapter
 * position (the header is position 0).
 */
public interface OnLiveItemClickListener {
	void onItemClick(Object data, int position);
}
