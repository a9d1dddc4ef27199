package com.telmerex.imusic.controller.homeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 我创建的歌单的一行，点击通过条目View上保存的ResBase回调
 */
public class MyPlayListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout mItemLayout = null;
    public IconCheckBox mIconCheckBox = null;
    public IMSimpleDraweeView mPlayListPicSdv = null;
    public TextView mTitleTv = null;
    public TextView mSubtitleTv = null;
    public ImageView mMoreIv = null;
    public ImageView mTopIv = null;

    public OnPlayListItemClickListener mOnPlayListItemClickListener = null;

    public MyPlayListViewHolder(View itemView) {
        super(itemView);
        mItemLayout = itemView.findViewById(R.id.playlist_item_layout);
        mIconCheckBox = itemView.findViewById(R.id.playlist_item_edit_icon);
        mIconCheckBox.setVisibility(View.GONE);
        mMoreIv = itemView.findViewById(R.id.playlist_item_more);
        mTopIv = itemView.findViewById(R.id.playlist_item_top);
        mPlayListPicSdv = itemView.findViewById(R.id.playlist_item_img);
        mTitleTv = itemView.findViewById(R.id.playlist_item_title);
        mSubtitleTv = itemView.findViewById(R.id.playlist_item_subtitle);
    }

    public void setOnPlayListItemClickListener(final OnPlayListItemClickListener onClickListener, final int position) {
        mOnPlayListItemClickListener = onClickListener;
        mItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
