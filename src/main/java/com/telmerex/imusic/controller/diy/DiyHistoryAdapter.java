package com.telmerex.imusic.controller.diy;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenberen.imusicdiy.R;

import java.util.List;

/**
 * Rows of the DIY search history (newest first), each with a delete button. Deleting a keyword
 * also removes it from the stored history ("keyword": oldest first, each followed by a comma);
 * when the last one goes, the ActionCallBack is told to hide the history block.
 */
public class DiyHistoryAdapter extends BaseAdapter {

	public interface ActionCallBack {
		void dissMiss();
	}

	private final Context mContext;
	private final List<String> mKeyList;
	private final SharedPreferences mPreferences;
	private ActionCallBack mActionCallBack;

	public DiyHistoryAdapter(Context context, List<String> keyList, SharedPreferences preferences) {
		mContext = context;
		mKeyList = keyList;
		mPreferences = preferences;
	}

	public void setActionCallBack(ActionCallBack actionCallBack) {
		mActionCallBack = actionCallBack;
	}

	@Override
	public int getCount() {
		return mKeyList == null ? 0 : mKeyList.size();
	}

	@Override
	public Object getItem(int position) {
		return mKeyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.diy_search_history_item, parent, false);
		}
		((TextView) view.findViewById(R.id.diy_history_text)).setText(mKeyList.get(position));
		view.findViewById(R.id.diy_history_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				remove(position);
			}
		});
		return view;
	}

	private void remove(int position) {
		if (position < 0 || position >= mKeyList.size()) {
			return;
		}
		mKeyList.remove(position);
		StringBuilder history = new StringBuilder();
		for (int i = mKeyList.size() - 1; i >= 0; i--) {
			history.append(mKeyList.get(i)).append(',');
		}
		mPreferences.edit().putString("keyword", history.toString()).commit();
		notifyDataSetChanged();
		if (mKeyList.isEmpty() && mActionCallBack != null) {
			mActionCallBack.dissMiss();
		}
	}
}
