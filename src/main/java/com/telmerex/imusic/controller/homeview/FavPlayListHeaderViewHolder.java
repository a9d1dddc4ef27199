/*
 * Holds the views of a header row in the home list: the title, the count, the no-playlist text,
 * sp_head_tv and split_h_df_ll. Each is looked up once here, so the adapter can fill them on every
 * bind without searching the layout again.
 */
package com.telmerex.imusic.controller.homeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;

public class FavPlayListHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitleTv = null;
    public TextView mCountTv = null;
    public TextView no_playlist_tv = null;
    public TextView sp_head_tv;
    public TextView split_h_df_ll;

    public FavPlayListHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleTv = itemView.findViewById(R.id.home_title_text);
        mCountTv = itemView.findViewById(R.id.home_title_count);
        sp_head_tv = itemView.findViewById(R.id.sp_head_tv);
        split_h_df_ll = itemView.findViewById(R.id.split_h_df_ll);
        no_playlist_tv = itemView.findViewById(R.id.no_playlist_tv);
        // The home_title_new view is set to INVISIBLE rather than GONE, so it still takes up its
        // space in the header layout. It is not stored in a field, so nothing reaches it through
        // this holder afterwards.
        View infoIcon = itemView.findViewById(R.id.home_title_new);
        infoIcon.setVisibility(View.INVISIBLE);
    }
}
