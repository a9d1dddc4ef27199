/*
 * Adapter for the drag-to-sort song list. It keeps its own list of Ring items and renders each
 * through the music_item layout with a reused SongSortViewHolder. Each song's flag sets its text
 * colors, tag opacity and quality or MV tag. Callers fill it with setData, move rows with drag,
 * and read the final order back as a copy from getData.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.net.imusic.element.Ring;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲拖拽排序列表的适配器
 */
public class SongSortAdapter extends BaseAdapter {
    /**
     * Only setData and drag change this list; setData copies into it and getData copies out of it.
     */
    private List<Ring> rings = new ArrayList<Ring>();
    private Context context;
    private LayoutInflater inflater;

    public SongSortAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SongSortViewHolder songSortViewHolder;
        // Rows are recycled: a new view stores its holder in the tag, and a reused view gets it
        // back from there.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.music_item, null);
            songSortViewHolder = new SongSortViewHolder(convertView);
            convertView.setTag(songSortViewHolder);
        } else {
            songSortViewHolder = (SongSortViewHolder) convertView.getTag();
        }
        // For an index out of range the view is returned as-is, possibly still showing a previous
        // row.
        if (i >= 0 && i < rings.size()) {
            Ring ring = rings.get(i);
            songSortViewHolder.titleTextView.setText(ring.resName);
            songSortViewHolder.subTitleTextView.setText(ring.singer);

            // Each branch below resets colors, alpha and visibility, because a recycled view would
            // otherwise keep the previous song's styling.
            if(ring.flag != null){
                if(ring.flag.overdueFlag == 1){
                    /// 显示逾期标签
                    if(SkinManager.getInstance().isNightNodeSkin()){
                        // Overdue songs are greyed out: gray_5d under the night skin,
                        // over_gray_color otherwise.
                        songSortViewHolder.titleTextView.setTextColor(context.getResources()
                                .getColor(R.color.gray_5d));
                        songSortViewHolder.subTitleTextView.setTextColor(context.getResources()
                                .getColor(R.color.gray_5d));
                    }else{
                        songSortViewHolder.titleTextView.setTextColor(context.getResources()
                                .getColor(R.color.over_gray_color));
                        songSortViewHolder.subTitleTextView.setTextColor(context.getResources()
                                .getColor(R.color.over_gray_color));
                    }
                }else{
                    // 恢复颜色
                    songSortViewHolder.titleTextView.setTextColor(SkinManager.getInstance()
                            .getColor(R.color.v6_deep_color));
                    songSortViewHolder.subTitleTextView.setTextColor(SkinManager
                            .getInstance().getColor(R.color.v6_light_gray_color));
                }

                // 逾期标签透明度
                if(ring.flag.overdueFlag == 1){
                    // Tags are dimmed to 0.2 only for an overdue song under the night skin; every
                    // other case restores full opacity.
                    if(SkinManager.getInstance().isNightNodeSkin()){
                        songSortViewHolder.hqTagImageView.setAlpha(0.2f);
                        songSortViewHolder.mvTagImageView.setAlpha(0.2f);
                    }else{
                        songSortViewHolder.hqTagImageView.setAlpha(1f);
                        songSortViewHolder.mvTagImageView.setAlpha(1f);
                    }
                }else{
                    songSortViewHolder.hqTagImageView.setAlpha(1f);
                    songSortViewHolder.mvTagImageView.setAlpha(1f);
                }
                // 更新无损HQ SQ标签
                if(ring.flag.surpassFlag == 1){
                    songSortViewHolder.hqTagImageView.setVisibility(View.VISIBLE);
                    if(ring.flag.overdueFlag == 1)
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.lossless_over_icon);
                    else
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.lossless_icon);
                }else if(ring.flag.sqFlag == 1){
                    songSortViewHolder.hqTagImageView.setVisibility(View.VISIBLE);
                    if(ring.flag.overdueFlag == 1)
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.sq_over_icon);
                    else
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.sq_icon);
                }else if(ring.flag.hqFlag == 1){
                    songSortViewHolder.hqTagImageView.setVisibility(View.VISIBLE);
                    if(ring.flag.overdueFlag == 1)
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.hq_over_icon);
                    else
                        songSortViewHolder.hqTagImageView.setImageResource(R.drawable.hq_icon);
                }else{
                    songSortViewHolder.hqTagImageView.setVisibility(View.GONE);
                }

                // 更新MV标签
                if(ring.flag.mvFlag == 1){
                    songSortViewHolder.mvTagImageView.setVisibility(View.VISIBLE);
                    if(ring.flag.overdueFlag == 1)
                        songSortViewHolder.mvTagImageView.setImageResource(R.drawable.mv_over_icon);
                    else
                        songSortViewHolder.mvTagImageView.setImageResource(R.drawable.mv_icon);
                }else{
                    songSortViewHolder.mvTagImageView.setVisibility(View.GONE);
                }
            }else{
                // With no flag, the default skin colors and full opacity come back, and both tags
                // are hidden.
                songSortViewHolder.titleTextView.setTextColor(SkinManager.getInstance()
                        .getColor(R.color.v6_deep_color));
                songSortViewHolder.subTitleTextView.setTextColor(SkinManager
                        .getInstance().getColor(R.color.v6_light_gray_color));
                songSortViewHolder.hqTagImageView.setAlpha(1f);
                songSortViewHolder.mvTagImageView.setAlpha(1f);
                songSortViewHolder.hqTagImageView.setVisibility(View.GONE);
                songSortViewHolder.mvTagImageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return rings.size();
    }

    @Override
    public Ring getItem(int i) {
        // Returns null for an invalid index instead of throwing.
        return i >= 0 && i < rings.size() ? rings.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when drag moves a row.
        return i;
    }

    /**
     * Clears first, so null or an empty list leaves the adapter empty.
     */
    public void setData(List<Ring> data) {
        rings.clear();
        if (data != null && data.size() > 0) {
            rings.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 利用list remove 事件，处理拖拽排序事件
     */
    public void drag(int from, int to) {
        // The item is removed first, so "to" counts positions in the shortened list. Example:
        // [A,B,C,D] with drag(0,2) gives [B,C,D] after the removal, then [B,C,A,D].
        Ring ring = rings.remove(from);
        if(ring != null)
            rings.add(to, ring);
        notifyDataSetChanged();
    }

    public List<Ring>getData()
    {
        // Returns a new list holding the same Ring objects, so callers can keep the order without
        // changing the adapter's list.
        List<Ring> rs = new ArrayList<>();
        rs.addAll(rings);
        return rs;
    }
}
