/*
 * Adapter that lists users in rows built from the live_gift_ranking_item layout, each showing a
 * head image and a coin count. setUserInfoList copies the given users into the adapter's own list
 * and refreshes it, and onBindViewHolder reads from that list by position. Tapping a row's picture
 * opens that user's home page through CommonData.RunToUserHome. Each overridden method first asks
 * PatchProxy whether to dispatch the call instead.
 */
package com.telmerex.imusic.live.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class LiveUserAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and then only cleared and refilled, so it is never null and is
     * not the caller's list object.
     */
    private List<UserInfo> mUserInfoList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;


    public LiveUserAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mUserInfoList = new ArrayList<UserInfo>();
    }

    /**
     * Clears the list before copying, so a null argument empties it; for example, five users
     * followed by a null call leaves getItemCount at 0.
     */
    public void setUserInfoList(List<UserInfo> userInfoList) {
        if (PatchProxy.isSupport(new Object[]{userInfoList}, this, changeQuickRedirect, false, 9795, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userInfoList}, this, changeQuickRedirect, false, 9795, new Class[]{List.class}, Void.TYPE);
        } else {
            mUserInfoList.clear();
            if (userInfoList != null) {
                mUserInfoList.addAll(userInfoList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9796, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            holder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 9796, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // attachToRoot is false because RecyclerView attaches item views itself; the parent is
            // passed only so the layout params are resolved.
            View view = mLayoutInflater.inflate(R.layout.live_gift_ranking_item, parent, false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9797, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 9797, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Positions outside the list are skipped, so a holder bound with a stale position
            // keeps whatever it showed before.
            if (holder instanceof UserViewHolder) {
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                if (position >= 0 && position < mUserInfoList.size()) {
                    UserInfo userInfo = mUserInfoList.get(position);
                    ImageLoaderUtils.load(mContext, userViewHolder.mSdvUserPic, userInfo.headImage);
                    // String.valueOf keeps a numeric count from reaching setText(int), which would
                    // look it up as a string resource id.
                    userViewHolder.mTvCoinCount.setText(String.valueOf(userInfo.coinCount));
                    // The user is stored in the view tag and read back when clicked; because
                    // recycled holders are re-tagged on every bind, a click always opens the user
                    // currently shown.
                    userViewHolder.mSdvUserPic.setTag(userInfo);
                    userViewHolder.mSdvUserPic.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9794, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9794, new Class[]{View.class}, Void.TYPE);
                            } else if (v.getTag() instanceof UserInfo) {
                                UserInfo info = (UserInfo) v.getTag();
                                CommonData.RunToUserHome(mContext, info.memberId);
                            }
                        }
                    });
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // Stays 0 if the list were null, though the constructor always creates it.
        int count = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], Integer.TYPE)) {
            count = (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9798, new Class[0], Integer.TYPE);
        } else if (mUserInfoList != null) {
            count = mUserInfoList.size();
        }
        return count;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to the adapter; both views are
     * looked up once here by their ids in the item layout.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        IMSimpleDraweeView mSdvUserPic;
        TextView mTvCoinCount = null;

        public UserViewHolder(View itemView) {
            super(itemView);

            mSdvUserPic = (IMSimpleDraweeView) itemView.findViewById(R.id.sdv_user_pic);
            mTvCoinCount = (TextView) itemView.findViewById(R.id.tv_coin_count);
        }
    }
}
