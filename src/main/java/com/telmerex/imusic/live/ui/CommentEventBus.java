package com.telmerex.imusic.live.ui;

/**
 * EventBus event: the comments of a video were reloaded and it now has commentCount of them.
 */
public class CommentEventBus {
	public final Long videoId;
	public final Integer commentCount;

	public CommentEventBus(Long videoId, Integer commentCount) {
		this.videoId = videoId;
		this.commentCount = commentCount;
	}
}
