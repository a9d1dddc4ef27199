/*
 * MV search results reuse the play-list rows, but a tap plays the MV by its resId and parentPath.
 */
package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.imusic.controller.menu.MenuEvent;
import com.telmerex.net.imusic.element.ResBase;

/**
 * 搜索MV结果：列表与歌单结果相同，点击播放MV
 */
public class SearchResultMVAdapter extends SearchResultPlayListAdapter {

	public SearchResultMVAdapter(Context context) {
		super(context);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = getItem(position);
		// Skips non-ResBase rows, such as the loading row.
		if (item instanceof ResBase) {
			ResBase res = (ResBase) item;
			MenuEvent.exePlayMV(getContext(), res.resId, res.parentPath);
		}
	}
}
