/*
 * Holds the views of one video row, looked up once in the constructor so RecyclerLiveAdapter can
 * fill them directly. The container carries the video content and img_empty the empty-state image;
 * the adapter shows one and hides the other. setOnClickListener connects a tap on the container to
 * OnLiveItemClickListener, passing the container's tag together with the row position given at
 * bind time.
 */
package com.telmerex.imusic.live.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用户主页视频列表 Body 视图包装类
 *
 */

public class UserLiveBodyViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public IMSimpleDraweeView sdv_screenshot;
    public TextView tv_duration;
    public TextView tv_title;
    public TextView tv_play_count;
    public LinearLayout ll_container;
    public ImageView img_empty;

    public UserLiveBodyViewHolder(View itemView) {
        super(itemView);
        sdv_screenshot = (IMSimpleDraweeView) itemView.findViewById(R.id.sdv_screenshot);
        tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
        tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        tv_play_count = (TextView) itemView.findViewById(R.id.tv_play_count);
        ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
        img_empty = (ImageView) itemView.findViewById(R.id.img_empty);
    }

    /**
     * Replaces any earlier listener on the container each time the row is bound, so the position
     * passed on is the one from the latest bind.
     */
    public void setOnClickListener(final OnLiveItemClickListener onItemClickListener, final int position) {
        if (PatchProxy.isSupport(new Object[]{onItemClickListener, position}, this, changeQuickRedirect, false, 9828, new Class[]{OnLiveItemClickListener.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{onItemClickListener, position}, this, changeQuickRedirect, false, 9828, new Class[]{OnLiveItemClickListener.class, Integer.TYPE}, Void.TYPE);
        } else {
            ll_container.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9827, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9827, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A null tag fails the instanceof test, so rows bound without an entry do
                        // not reach the listener.
                        if (onItemClickListener != null && v.getTag() instanceof Object) {
                            onItemClickListener.onItemClick(v.getTag(), position);
                        }
                    }
                }
            });
        }
    }
}
