/*
 * Binds a list of playlist resources to rows inflated from one layout. Each row shows the name,
 * the song count with a "首" suffix, and either the first picture's small image or a default cover.
 * Rows are reused through the convert view, so every per-row value is set again on each bind,
 * including the more button's visibility.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.telmerex.net.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表（名称、歌曲数、封面）；showMore为true时显示更多按钮
 */
public class PlayListAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to load images.
     */
    private final Context context;
    private final boolean showMore;
    private List<ResBase> items = new ArrayList<ResBase>();

    public PlayListAdapter(Context context, boolean showMore) {
        this.context = context;
        this.showMore = showMore;
    }

    /**
     * 保存传入列表的引用
     */
    public void setData(List<ResBase> items) {
        // A null argument becomes an empty list, so getCount and getView never see null. Nothing
        // is notified here, so callers refresh the list themselves.
        this.items = items == null ? new ArrayList<ResBase>() : items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.my_playlist_item, parent, false);
            // The edit icon is hidden only when a row is first inflated. A reused row keeps that
            // state.
            view.findViewById(R.id.playlist_item_edit_icon).setVisibility(View.GONE);
        }
        ResBase res = items.get(position);
        ((TextView) view.findViewById(R.id.playlist_item_title)).setText(res.resName);
        ((TextView) view.findViewById(R.id.playlist_item_subtitle)).setText(res.childrenCount + "首");
        // The more button is set on every bind from the single flag fixed in the constructor.
        view.findViewById(R.id.playlist_item_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
        IMSimpleDraweeView pic = (IMSimpleDraweeView) view.findViewById(R.id.playlist_item_img);
        // The first picture is used only when the picture list is non-empty and its small image is
        // set. Otherwise the default cover replaces any image left over from a reused row.
        if (res.picture != null && res.picture.size() > 0 && res.picture.get(0).smallImage != null) {
            ImageLoaderUtils.load(context, pic, res.picture.get(0).smallImage);
        } else {
            pic.setImageResource(R.drawable.album_default_bg);
        }
        return view;
    }
}
