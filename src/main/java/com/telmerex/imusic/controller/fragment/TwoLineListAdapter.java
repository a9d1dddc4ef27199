/*
 * ArrayAdapter rows of collect_list_item whose title and subtitle text come from the subclass's
 * title and subtitle methods.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenberen.common.R;

import java.util.List;

/**
 * 两行文字的列表（标题、副标题），列表内容为传入的List本身
 */
public abstract class TwoLineListAdapter<T> extends ArrayAdapter<T> {

    public TwoLineListAdapter(Context context, List<T> items) {
        super(context, R.layout.collect_list_item, R.id.collect_item_title, items);
    }

    protected abstract CharSequence title(T item);

    protected abstract CharSequence subtitle(T item);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row and writes the item's toString into the title
        // view; both texts are then overwritten by title and subtitle.
        View row = super.getView(position, convertView, parent);
        T item = getItem(position);
        ((TextView) row.findViewById(R.id.collect_item_title)).setText(title(item));
        ((TextView) row.findViewById(R.id.collect_item_subtitle)).setText(subtitle(item));
        return row;
    }
}
