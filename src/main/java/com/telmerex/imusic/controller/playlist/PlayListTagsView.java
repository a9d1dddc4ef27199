/*
 * Shows a playlist's tags as one line of text.
 */
package com.telmerex.imusic.controller.playlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 歌单头部的标签行，标签之间以空格分隔显示
 */
public class PlayListTagsView extends TextView {

	public PlayListTagsView(Context context) {
		super(context);
	}

	public PlayListTagsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null or empty tags are skipped; the rest are trimmed and joined with two spaces. For
	 * example, ("pop", "", " rock") gives "pop  rock", and no tags gives empty text.
	 */
	public void setTags(String... tags) {
		StringBuilder sb = new StringBuilder();
		if (tags != null) {
			for (String tag : tags) {
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append("  ");
				}
				sb.append(tag.trim());
			}
		}
		setText(sb.toString());
	}
}
