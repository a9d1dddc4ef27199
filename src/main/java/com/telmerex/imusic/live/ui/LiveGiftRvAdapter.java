/*
 * Binds a list of Gift items to rows inflated from live_gift_item and reports row taps through
 * OnGiftItemClick. setGiftList replaces all rows at once. setFreeGiftState stores a state and a
 * countdown value shared by every row whose gift has score 0, then rebinds position 0. Gifts with
 * a non-zero score show their points and stay clickable. The free gift is clickable only in the
 * VISIBLE state and otherwise shows a circular countdown. The picture follows gift.type and the
 * VIP badge follows gift.isVip.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmerex.imusic.live.cmd.element.Gift;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.fenberen.common.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/** 直播里礼物RecyclerView的适配器
 * @function 用于管理礼物RecyclerView的列表数据以及显示的ItemView
 */

public class LiveGiftRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 免费礼物的状态：显示图标 */
    public static final int FREE_GIFT_STATE_VISIBLE = 1;
    /** 免费礼物的状态：显示进度条倒计时 */
    public static final int FREE_GIFT_STATE_COUNT_DOWN = 2;
    /** 免费礼物的状态：显示即将显示图标的样式 */
    public static final int FREE_GIFT_STATE_CHECK_IS_VISIBLE = 3;


    public static ChangeQuickRedirect changeQuickRedirect;

    /** 上下文 */
    private Context mContext = null;

    /** 礼物数据列表 */
    private List<Gift> mGiftList = null;

    /** 免费礼物的显示状态 */
    private int mFreeGiftState = FREE_GIFT_STATE_CHECK_IS_VISIBLE;

    /** 免费礼物的显示进度 */
    private int mProgress = 0;

    /** 列表监听器 */
    private OnGiftItemClick mOnGiftItemClick = null;

    /**
     * Private, so every instance comes through the Context constructor, which allocates mGiftList.
     */
    private LiveGiftRvAdapter() {
        super();
    }

    public LiveGiftRvAdapter(Context context) {
        this();
        mContext = context;
        // Starts empty; setGiftList fills it.
        mGiftList = new ArrayList<Gift>();
    }

    public void setOnGiftItemClick(OnGiftItemClick onGiftItemClick) {
        mOnGiftItemClick = onGiftItemClick;
    }

    /** 设置礼物列表 */
    public void setGiftList(List<Gift> giftList) {
        if (PatchProxy.isSupport(new Object[]{giftList}, this, changeQuickRedirect, false, 9745, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{giftList}, this, changeQuickRedirect, false, 9745, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is cleared and the caller's elements are copied in, so a null or empty argument
        // empties the adapter and later changes to the caller's list are not seen.
        mGiftList.clear();
        if (giftList != null && giftList.size() > 0) {
            mGiftList.addAll(giftList);
        }
        notifyDataSetChanged();
    }

    /**
     * @param freeGiftState 是否显示免费礼物图标，1 - 显示图标；2 - 显示进度条倒计时；3 - 显示即将显示图标
     * @param progress - 显示进度条倒计时时所需
     */
    public void setFreeGiftState(int freeGiftState, int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(freeGiftState), new Integer(progress)}, this, changeQuickRedirect, false, 9746, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(freeGiftState), new Integer(progress)}, this, changeQuickRedirect, false, 9746, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        mFreeGiftState = freeGiftState;
        mProgress = progress;
        // Only the first row is rebound, so the countdown refreshes only when the free gift sits
        // at position 0; with an empty list nothing is notified.
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int types) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(types)}, this, changeQuickRedirect, false, 9747, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(types)}, this, changeQuickRedirect, false, 9747, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Every view type gets the same layout and a GiftViewHolder.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_gift_item, parent, false);
        return new GiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9748, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9748, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (holder == null) {
            return;
        }
        // A holder of any other type is left unbound.
        if (holder instanceof GiftViewHolder) {
            onBindGiftViewHolder((GiftViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9749, new Class[0], Integer.TYPE)).intValue();
        }
        // A null list counts as zero items.
        int count = 0;
        if (mGiftList != null) {
            count = mGiftList.size();
        }
        return count;
    }

    /** 绑定列表内容数据 */
    private void onBindGiftViewHolder(GiftViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9750, new Class[]{GiftViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9750, new Class[]{GiftViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Positions outside the list are ignored, which leaves the holder as it was last bound.
        if (position < 0 || position >= mGiftList.size()) {
            return;
        }
        final Gift gift = mGiftList.get(position);
        // Colour and maximum are set again on every bind because holders are reused; the maximum
        // is 360 / 2 = 180.
        holder.mCircleProgress.setProgressColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        holder.mCircleProgress.SetMaxProgress(360 / 2);
        holder.mTvGiftName.setText(gift.name);

        // The gift is stored in the view's tag and the listener reads it back, so a recycled row
        // reports the gift it was bound to last.
        holder.mRelGiftInfo.setTag(gift);
        holder.mRelGiftInfo.setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9744, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9744, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The instanceof check also rejects a null tag.
                if (v.getTag() instanceof Gift) {
                    if (mOnGiftItemClick != null) {
                        mOnGiftItemClick.onItemClick((Gift) v.getTag());
                    }
                }
            }
        });

        // A score of 0 marks the free gift, whose look follows the shared mFreeGiftState.
        if (gift.score == 0) {
            holder.mTvGiftPrice.setText("免费");
            // If mFreeGiftState holds none of the three values, clickability and the progress
            // layout keep whatever the reused view already had.
            if (mFreeGiftState == FREE_GIFT_STATE_VISIBLE) {
                holder.mRelGiftInfo.setClickable(true);
                holder.mLayoutProgress.setVisibility(View.GONE);
            } else if (mFreeGiftState == FREE_GIFT_STATE_COUNT_DOWN) {
                holder.mRelGiftInfo.setClickable(false);
                holder.mLayoutProgress.setVisibility(View.VISIBLE);
                // With mProgress 30, main progress is 180 − 30 = 150 and the label reads 30; with
                // mProgress 0 the ring is a full 180.
                holder.mCircleProgress.setMainProgress(360 / 2 - mProgress);
                holder.mTvRestTime.setText(String.valueOf(mProgress));
            } else if (mFreeGiftState == FREE_GIFT_STATE_CHECK_IS_VISIBLE) {
                holder.mRelGiftInfo.setClickable(false);
                holder.mLayoutProgress.setVisibility(View.VISIBLE);
                // Full ring and a 0 label, the same display the countdown reaches when mProgress
                // is 0.
                holder.mCircleProgress.setMainProgress(360 / 2);
                holder.mTvRestTime.setText(String.valueOf(0));
            }
        } else {
            // For example, a score of 50 shows 50积分.
            holder.mTvGiftPrice.setText(gift.score + "积分");
            holder.mRelGiftInfo.setClickable(true);
            holder.mLayoutProgress.setVisibility(View.GONE);
        }

        // Only isVip == 1 shows the badge; any other value hides it.
        if (gift.isVip == 1) {
            holder.mIvVipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVipIcon.setVisibility(View.GONE);
        }

        // Types 1 to 8 each map to one drawable; any other type leaves the image the reused view
        // last showed.
        switch (gift.type) {

            case 1:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_rose);
                break;
            case 2:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_clap);
                break;
            case 3:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_kiss);
                break;
            case 4:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_necklace);
                break;
            case 5:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_guitar);
                break;
            case 6:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_gold_microphone);
                break;
            case 7:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_roadster);
                break;
            case 8:
                holder.mIvGiftPic.setImageResource(R.drawable.live_gift_cruise_ship);
                break;
        }

    }

    /** 列表监听器 */
    public interface OnGiftItemClick {

        /** 列表的单击事件 */
        void onItemClick(Gift gift);
    }
}
