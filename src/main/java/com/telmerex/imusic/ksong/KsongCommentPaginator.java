package com.telmerex.imusic.ksong;

import android.content.Context;

import com.telmerex.imusic.live.ui.LiveCommentPaginator;

import java.util.List;

/**
 * Pages the hot or new comments of a karaoke work (resource type 74); the paging and the request
 * are those of the live comment paginator.
 */
public class KsongCommentPaginator extends LiveCommentPaginator {

	public KsongCommentPaginator(Context context, List<Object> list, long ksongId, int resType, int pageSize,
			String commentType) {
		super(context, list, ksongId, resType, pageSize, commentType);
	}
}
