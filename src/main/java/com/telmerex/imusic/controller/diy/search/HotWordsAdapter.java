package com.telmerex.imusic.controller.diy.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenberen.imusicdiy.R;

/**
 * Cells of the DIY search's hot-word grid, one keyword each.
 */
public class HotWordsAdapter extends ArrayAdapter<String> {

	public HotWordsAdapter(Context context) {
		// Resource 0: getView inflates its own cell.
		super(context, 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.diy_hot_word_item, parent, false);
		}
		((TextView) view).setText(getItem(position));
		return view;
	}
}
