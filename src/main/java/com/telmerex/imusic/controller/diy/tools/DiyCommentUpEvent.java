package com.telmerex.imusic.controller.diy.tools;

/**
 * EventBus event posted when the comment page of a DIY work closes, so lists can update that
 * work's comment count (commentId is the work's diy id, counts the change).
 */
public class DiyCommentUpEvent {
	public long commentId;
	public int counts;
}
