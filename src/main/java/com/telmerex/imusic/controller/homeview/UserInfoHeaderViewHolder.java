/*
 * Caches the views of the profile header so a RecyclerView adapter can bind a user's data without
 * searching the layout again. The constructor looks each view up once by id. The owning page then
 * fills the public fields and calls setOnClickListener to receive taps on the clickable parts.
 */
package com.telmerex.imusic.controller.homeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 个人主页的用户信息头部：头像、昵称、标签、粉丝/关注、编辑资料和关注按钮
 */
public class UserInfoHeaderViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout rl_head_bg;
    public ImageView iv_head_user_bg;
    public TextView tv_head_bg;
    public IMSimpleDraweeView photo;
    public ImageView vipIcon;
    public TextView userName;
    public TextView userNotes;
    public TextView editView;
    public LinearLayout ll_focus_and_fans;
    public LinearLayout fansLayout;
    public TextView fansText;
    public TextView fansCount;
    public LinearLayout focusLayout;
    public TextView focusText;
    public TextView focusCount;
    public LinearLayout focusStatusView;
    public ImageView focusImage;
    public TextView focusStatusText;
    public TextView blackView;

    public UserInfoHeaderViewHolder(View itemView) {
        super(itemView);
        // Each lookup runs once per holder, not once per bind. An id missing from the inflated
        // layout leaves its field null, and the first use of that field then throws.
        rl_head_bg = itemView.findViewById(R.id.rl_head_bg);
        iv_head_user_bg = itemView.findViewById(R.id.iv_head_user_bg);
        tv_head_bg = itemView.findViewById(R.id.tv_head_bg);
        photo = itemView.findViewById(R.id.user_info_photo);
        vipIcon = itemView.findViewById(R.id.user_info_vip_icon);
        userName = itemView.findViewById(R.id.user_info_name);
        userNotes = itemView.findViewById(R.id.user_info_notes);
        editView = itemView.findViewById(R.id.user_info_edit);
        ll_focus_and_fans = itemView.findViewById(R.id.ll_focus_and_fans);
        fansLayout = itemView.findViewById(R.id.user_info_fans_layout);
        fansText = itemView.findViewById(R.id.user_info_fans_text);
        fansCount = itemView.findViewById(R.id.user_info_fans_count);
        focusLayout = itemView.findViewById(R.id.user_info_focus_layout);
        focusText = itemView.findViewById(R.id.user_info_focus_text);
        focusCount = itemView.findViewById(R.id.user_info_focus_count);
        focusStatusView = itemView.findViewById(R.id.user_info_focus_status);
        focusImage = itemView.findViewById(R.id.user_info_focus_image);
        focusStatusText = itemView.findViewById(R.id.user_info_focus_status_text);
        blackView = itemView.findViewById(R.id.user_info_black);
    }

    /**
     * 头像、编辑资料、粉丝、关注、关注按钮的点击交给页面，按View id区分
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // One listener serves five targets, so it must branch on v.getId(): user_info_photo,
        // user_info_edit, user_info_fans_layout, user_info_focus_layout or user_info_focus_status.
        // Calling this again replaces the listener on all five views.
        photo.setOnClickListener(listener);
        editView.setOnClickListener(listener);
        fansLayout.setOnClickListener(listener);
        focusLayout.setOnClickListener(listener);
        focusStatusView.setOnClickListener(listener);
    }
}
