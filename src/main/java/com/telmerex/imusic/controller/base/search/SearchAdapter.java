/*
 * A ListView adapter whose rows are built in code once and reused through a ViewHolder tag. Each
 * row has a check box, a keyword with an optional second line, and a delete mark. getView shows
 * the check box only for type 3 rows and the delete mark only for type 1 rows, and passes both
 * kinds of tap to OnClickListener with the row's position. A tap on a type 3 row flips its
 * isSelect flag before the listener is told; every other row reports selected as true.
 */
package com.telmerex.imusic.controller.base.search;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a search page: keyword rows (types 1 and 2) are tapped to search them, stored ones
 * (type 1) also have a delete mark; song rows (type 3) carry a check box.
 */
public class SearchAdapter extends BaseAdapter {

	public interface OnClickListener {
		void onDelItem(int position);

		void onSelectItem(int position, boolean selected);
	}

	private final Context context;
	private List<SearchClass> data = new ArrayList<SearchClass>();
	private OnClickListener listener;

	public SearchAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<SearchClass> data) {
		// A null list is replaced with an empty one, so getCount and getView never see null.
		this.data = data != null ? data : new ArrayList<SearchClass>();
		notifyDataSetChanged();
	}

	public void setOnClickListener(OnClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SearchClass getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			int pad = ViewUtil.dip2px(context, 12);
			row.setPadding(pad, pad, pad, pad);
			holder.check = new CheckBox(context);
			// The check box takes neither clicks nor focus, so a tap anywhere reaches the row's
			// listener, which keeps the box in step with isSelect.
			holder.check.setClickable(false);
			holder.check.setFocusable(false);
			row.addView(holder.check);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			holder.key = new TextView(context);
			holder.key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			holder.key.setTextColor(Color.rgb(51, 51, 51));
			holder.key.setSingleLine(true);
			holder.subname = new TextView(context);
			holder.subname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			holder.subname.setTextColor(Color.GRAY);
			holder.subname.setSingleLine(true);
			texts.addView(holder.key);
			texts.addView(holder.subname);
			// Zero width with weight 1 lets the texts fill the space between the check box and the
			// delete mark.
			row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			holder.delete = new ImageView(context);
			holder.delete.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			row.addView(holder.delete, new LinearLayout.LayoutParams(ViewUtil.dip2px(context, 24), ViewUtil.dip2px(context, 24)));
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final SearchClass sc = data.get(position);
		holder.key.setText(sc.key);
		holder.subname.setText(sc.subname);
		// An empty or null subname hides the second line, so the row shows only the keyword.
		holder.subname.setVisibility(TextUtils.isEmpty(sc.subname) ? View.GONE : View.VISIBLE);
		// Visibility is set on every bind, because a reused row may come from a row of another
		// type.
		holder.check.setVisibility(sc.type == 3 ? View.VISIBLE : View.GONE);
		holder.check.setChecked(sc.isSelect);
		holder.delete.setVisibility(sc.type == 1 ? View.VISIBLE : View.GONE);
		// Listeners are set anew on each bind, because a reused row would otherwise report its
		// previous position and item.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDelItem(position);
				}
			}
		});
		// A final local lets the click listener update this row's own check box.
		final CheckBox check = holder.check;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, tapping a type 3 row whose isSelect is false sets the flag and the
				// box to checked and reports true. Keyword rows always report true.
				boolean selected = true;
				if (sc.type == 3) {
					selected = !sc.isSelect;
					sc.isSelect = selected;
					check.setChecked(selected);
				}
				if (listener != null) {
					listener.onSelectItem(position, selected);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		CheckBox check;
		TextView key;
		TextView subname;
		ImageView delete;
	}
}
