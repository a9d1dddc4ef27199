/*
 * Lyric search result rows: song name, singer and an HTML lyric snippet, with a "more" button that
 * carries the Ring it belongs to.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.net.imusic.element.Ring;
import com.fenberen.common.R;

/**
 * 搜索歌词结果：歌名、歌手和匹配到的歌词片段，点击播放，更多按钮弹出歌曲菜单
 */
public class SearchResultLrcsAdapter extends SearchSongsListAdapter {

	public SearchResultLrcsAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		// Anything that is not a Ring, such as the loading row, gets a freshly inflated progress
		// view that is never recycled.
		if (!(item instanceof Ring)) {
			return View.inflate(getContext(), R.layout.song_comment_item_progress, null);
		}
		// The tag on the title id marks views built from the lyric layout; a recycled view without
		// it, such as a progress row, is inflated again.
		if (convertView == null || convertView.getTag(R.id.search_lrc_item_title) == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_lrc_item, parent, false);
			convertView.setTag(R.id.search_lrc_item_title, Boolean.TRUE);
		}
		Ring ring = (Ring) item;
		((TextView) convertView.findViewById(R.id.search_lrc_item_title)).setText(ring.resName);
		((TextView) convertView.findViewById(R.id.search_lrc_item_singer)).setText(ring.singer);
		TextView lyric = (TextView) convertView.findViewById(R.id.search_lrc_item_lyric);
		// The paginator marks the keyword in the snippet with <font> tags.
		lyric.setText(ring.lyric == null ? null : Html.fromHtml(ring.lyric));
		// Null and empty snippets both hide the lyric line, so rows without a match show only the
		// title and singer.
		lyric.setVisibility(TextUtils.isEmpty(ring.lyric) ? View.GONE : View.VISIBLE);
		View more = convertView.findViewById(R.id.show_pop_window_icon);
		// The clicked view carries its Ring as its tag, so the click listener can tell which song
		// the button belongs to.
		more.setTag(ring);
		more.setOnClickListener(this);
		return convertView;
	}
}
