/*
 * Looks up the header row's views once, by id, and exposes them as public fields for the adapter
 * to fill; only the add button's click listener is set here.
 */
package com.telmerex.imusic.controller.homeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * “我创建的歌单”标题行：标题、数量、新建歌单按钮和VIP条幅
 */
public class MyPlayListHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView mTitleTv = null;
    public TextView mCountTv = null;
    public TextView sp_head_tv;
    public TextView split_h_tv;
    public ImageView mAddIv;
    public RelativeLayout mVipBannerLayout;
    public IMSimpleDraweeView mVipBannerPicSdv;
    public ImageButton mVipBannerCloseIBtn;

    public MyPlayListHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleTv = itemView.findViewById(R.id.home_title_text);
        mCountTv = itemView.findViewById(R.id.home_title_count);
        sp_head_tv = itemView.findViewById(R.id.sp_head_tv);
        split_h_tv = itemView.findViewById(R.id.split_h_tv);
        mAddIv = itemView.findViewById(R.id.home_title_add);
        // The banner picture and close button ids match the cases UserInfoFragment.onClick handles
        // for opening and hiding the banner.
        mVipBannerLayout = itemView.findViewById(R.id.home_vip_banner_layout);
        mVipBannerPicSdv = itemView.findViewById(R.id.home_vip_banner_pic);
        mVipBannerCloseIBtn = itemView.findViewById(R.id.home_vip_banner_close);
    }

    /**
     * 新建歌单按钮的点击交给页面
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // The add button's id is the one UserInfoFragment.onClick turns into a new play list.
        mAddIv.setOnClickListener(listener);
    }
}
