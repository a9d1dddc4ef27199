/*
 * Caches the views of one playlist row and routes taps on that row to an
 * OnPlayListItemClickListener. The constructor looks up the row's views and hides the edit
 * checkbox. setOnPlayListItemClickListener then attaches two click handlers: one on the whole row
 * and one on the "more" icon. Both handlers read the shared listener field and the ResBase stored
 * as the clicked view's tag. The caller must therefore tag mItemLayout and mMoreIv with the row's
 * ResBase, or taps are silently dropped.
 */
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavPlayListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout mItemLayout = null;
    public IconCheckBox mIconCheckBox = null;
    public IMSimpleDraweeView mPlayListPicSdv = null;
    public TextView mTitleTv = null;
    public TextView mSubtitleTv = null;
    public ImageView mMoreIv = null;
    public ImageView mTopIv = null;

    /**
     * This is read when a tap happens, not when the handler is built, so the latest listener
     * passed in serves both click handlers.
     */
    public OnPlayListItemClickListener mOnPlayListItemClickListener = null;


    public FavPlayListViewHolder(View itemView) {
        super(itemView);
        mItemLayout = itemView.findViewById(R.id.playlist_item_layout);
        mIconCheckBox = itemView.findViewById(R.id.playlist_item_edit_icon);
        // The edit checkbox starts hidden. Nothing in this holder shows it again.
        mIconCheckBox.setVisibility(View.GONE);
        mMoreIv = itemView.findViewById(R.id.playlist_item_more);
        mTopIv = itemView.findViewById(R.id.playlist_item_top);
        mPlayListPicSdv = itemView.findViewById(R.id.playlist_item_img);
        mTitleTv = itemView.findViewById(R.id.playlist_item_title);
        mSubtitleTv = itemView.findViewById(R.id.playlist_item_subtitle);
    }

    /**
     * This is Robust's patch hook for this class. When a patch is registered for a method below,
     * PatchProxy.isSupport returns true, and the patched code runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each call replaces both click handlers. The position argument is captured when the handler
     * is set, so a click reports the index given at bind time, not where the row sits after later
     * inserts or removals.
     */
    public void setOnPlayListItemClickListener(final OnPlayListItemClickListener onClickListener, final int position) {
        if(PatchProxy.isSupport(new Object[]{onClickListener,new Integer(position)},this,changeQuickRedirect,false,3986,new Class[]{OnPlayListItemClickListener.class,Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{onClickListener,new Integer(position)},this,changeQuickRedirect,false,3986,new Class[]{OnPlayListItemClickListener.class,Integer.TYPE},Void.TYPE);
        }else {
            mOnPlayListItemClickListener = onClickListener;
            mItemLayout.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,3984,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,3984,new Class[]{View.class},Void.TYPE);
                    }else if (mOnPlayListItemClickListener != null) {
                        // The tag is checked because views recycled or bound without a ResBase tag
                        // would otherwise throw a ClassCastException. Such taps are ignored
                        // instead.
                        if (view.getTag() instanceof ResBase) {
                            mOnPlayListItemClickListener.onFavPlayListItemClick((ResBase)view.getTag(), position);
                        }
                    }
                }
            });

            // The "more" icon reports only the tagged item, without a position. Its tag must be
            // set separately from the row layout's tag.
            mMoreIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View view) {
                    if(PatchProxy.isSupport(new Object[]{view},this,changeQuickRedirect,false,3985,new Class[]{View.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{view},this,changeQuickRedirect,false,3985,new Class[]{View.class},Void.TYPE);
                    }else if (mOnPlayListItemClickListener != null) {
                        if (view.getTag() instanceof ResBase) {
                            mOnPlayListItemClickListener.onFavPlayListItemMoreClick((ResBase)view.getTag());
                        }
                    }
                }
            });
        }

    }

}
