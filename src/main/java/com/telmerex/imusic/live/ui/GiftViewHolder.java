package com.telmerex.imusic.live.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.cr.CircleProgress;

/**
 * One gift of the gift sheet: picture, name, price, VIP mark, and the countdown ring and time
 * shown while the free gift is cooling down.
 */
public class GiftViewHolder extends RecyclerView.ViewHolder {
	public View mRelGiftInfo;
	public ImageView mIvGiftPic;
	public ImageView mIvVipIcon;
	public TextView mTvGiftName;
	public TextView mTvGiftPrice;
	public View mLayoutProgress;
	public CircleProgress mCircleProgress;
	public TextView mTvRestTime;

	public GiftViewHolder(View itemView) {
		super(itemView);
		mRelGiftInfo = itemView.findViewById(R.id.live_gift_info);
		mIvGiftPic = (ImageView) itemView.findViewById(R.id.live_gift_pic);
		mIvVipIcon = (ImageView) itemView.findViewById(R.id.live_gift_vip_icon);
		mTvGiftName = (TextView) itemView.findViewById(R.id.live_gift_name);
		mTvGiftPrice = (TextView) itemView.findViewById(R.id.live_gift_price);
		mLayoutProgress = itemView.findViewById(R.id.live_gift_progress_layout);
		mCircleProgress = (CircleProgress) itemView.findViewById(R.id.live_gift_progress);
		mTvRestTime = (TextView) itemView.findViewById(R.id.live_gift_rest_time);
	}
}
