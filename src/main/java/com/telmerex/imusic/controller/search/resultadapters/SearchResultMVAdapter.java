package com.telmerex.imusic.controller.search.resultadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telmerex.imusic.controller.menu.MenuEvent;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;

/**
 * 搜索MV结果，点击播放MV
 */
public class SearchResultMVAdapter extends SearchResultBaseAdapter<Object> {

	public SearchResultMVAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if (!(item instanceof ResBase)) {
			return View.inflate(getContext(), R.layout.song_comment_item_progress, null);
		}
		if (convertView == null || convertView.getTag(R.id.collect_item_title) == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.collect_list_item, parent, false);
			convertView.setTag(R.id.collect_item_title, Boolean.TRUE);
		}
		ResBase res = (ResBase) item;
		((TextView) convertView.findViewById(R.id.collect_item_title)).setText(res.resName);
		((TextView) convertView.findViewById(R.id.collect_item_subtitle)).setText(res.resDesc);
		return convertView;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = getItem(position);
		if (item instanceof ResBase) {
			ResBase res = (ResBase) item;
			MenuEvent.exePlayMV(getContext(), res.resId, res.parentPath);
		}
	}
}
