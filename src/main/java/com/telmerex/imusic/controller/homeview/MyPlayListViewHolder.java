/*
 * A favourite play-list row whose row clicks and more-button clicks go to the onMyPlayListItem
 * callbacks.
 */
package com.telmerex.imusic.controller.homeview;

import android.view.View;

import com.telmerex.net.imusic.element.ResBase;

/**
 * 我创建的歌单的一行：与收藏歌单的行相同，点击回调改为onMyPlayList*
 */
public class MyPlayListViewHolder extends FavPlayListViewHolder {

    public MyPlayListViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setOnPlayListItemClickListener(final OnPlayListItemClickListener onClickListener, final int position) {
        // The listener is kept in the inherited field and read at click time, so clearing that
        // field stops later callbacks.
        mOnPlayListItemClickListener = onClickListener;
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view's tag must hold the bound ResBase, and a view without one
                // ignores the click; position is the one given at bind time.
                if (mOnPlayListItemClickListener != null && view.getTag() instanceof ResBase) {
                    mOnPlayListItemClickListener.onMyPlayListItemClick((ResBase) view.getTag(), position);
                }
            }
        });
        mMoreIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayListItemClickListener != null && view.getTag() instanceof ResBase) {
                    mOnPlayListItemClickListener.onMyPlayListItemMoreClick((ResBase) view.getTag());
                }
            }
        });
    }
}
