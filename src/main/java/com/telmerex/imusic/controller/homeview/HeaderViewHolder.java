/*
 * Caches the views of the home list's top header: the entry rows for local, downloaded, history
 * and color-ring songs, with their name and count labels; the login/user area; the collect and
 * buy-songs entries; search; and the entry icons. The constructor finds every view once.
 * setOnClickListener then attaches one shared listener to the tappable ones. Binding text, counts
 * and images to these fields is left to the code that owns the holder.
 */
package com.telmerex.imusic.controller.homeview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each song category here has a layout that receives clicks and a separate TextView for its
     * count. The category name label is declared further down.
     */
    public LinearLayout mLocalSongLayout = null;
    public TextView mLocalSongNumTv = null;

    public LinearLayout mDownloadSongLayout = null;
    public TextView mDownloadSongNumTv = null;

    public LinearLayout mHistorySongLayout = null;
    public TextView mHistorySongNumTv = null;

    public LinearLayout mColorRingLayout = null;
    public TextView mColorRingNumTv = null;
    public TextView mine_usename;
    public TextView login_focus_tv;
    public TextView login_fanse_tv;
    public TextView login_center;
    public TextView login_txt_tv;
    public TextView free_flow_tv;
    public TextView vip_tv;
    public TextView btn_login;
    public IMSimpleDraweeView loginPhoto;
    public TextView loginVipIcon;
    public LinearLayout home_my_collect;
    public LinearLayout home_buy_songs;
    public ImageView iv_head_user_bg;
    public ImageView mImageColorRing;
    public ImageView mImageBuySong;
    public ImageView mImageCollected;
    public ImageView mImageDown;
    public ImageView mImageHistory;
    public ImageView mImageLocal;

    /**
     * These name labels only display text. setOnClickListener does not wire them, so a tap on them
     * is handled through their parent layout.
     */
    public TextView mLocalSongNameTv = null;
    public TextView mDownloadSongNameTv = null;
    public TextView mHistorySongNameTv = null;
    public TextView mColorRingNameTv = null;
    /**
     * home_search_ll gets the shared click listener. home_header_container gets none from this
     * holder.
     */
    public LinearLayout home_search_ll = null;
    public LinearLayout home_header_container = null;

    /**
     * The lookups assume the inflated layout contains every id. setOnClickListener calls methods
     * on many of these fields without checking them.
     */
    public HeaderViewHolder(View itemView) {
        super(itemView);
        mLocalSongLayout = itemView.findViewById(R.id.home_local_songs);
        mLocalSongNumTv = itemView.findViewById(R.id.home_local_songs_num);

        mDownloadSongLayout = itemView.findViewById(R.id.home_down_songs);
        mDownloadSongNumTv = itemView.findViewById(R.id.home_down_songs_num);

        mHistorySongLayout = itemView.findViewById(R.id.home_history_songs);
        mHistorySongNumTv = itemView.findViewById(R.id.home_history_songs_num);

        mColorRingLayout = itemView.findViewById(R.id.home_myring_layout);
        mColorRingNumTv = itemView.findViewById(R.id.home_myring_num);

        mLocalSongNameTv = itemView.findViewById(R.id.home_local_songs_name);
        mDownloadSongNameTv = itemView.findViewById(R.id.home_down_songs_name);
        mHistorySongNameTv = itemView.findViewById(R.id.home_history_songs_name);
        mColorRingNameTv = itemView.findViewById(R.id.home_myring_name);
        home_search_ll = itemView.findViewById(R.id.home_search_ll);
        home_header_container = itemView.findViewById(R.id.home_main_header_container);

        mine_usename = itemView.findViewById(R.id.mine_usename);
        login_focus_tv = itemView.findViewById(R.id.login_focus_tv);
        login_fanse_tv = itemView.findViewById(R.id.login_fanse_tv);
        login_center = itemView.findViewById(R.id.login_center);
        login_txt_tv = itemView.findViewById(R.id.login_txt_tv);
        free_flow_tv = itemView.findViewById(R.id.free_flow_tv);
        vip_tv = itemView.findViewById(R.id.vip_tv);
        btn_login = itemView.findViewById(R.id.btn_login);
        loginPhoto = itemView.findViewById(R.id.home_login_photo);
        loginVipIcon = itemView.findViewById(R.id.home_login_state_icon);
        home_my_collect = itemView.findViewById(R.id.home_my_collect);
        home_buy_songs = itemView.findViewById(R.id.home_buy_songs_ll);
        iv_head_user_bg = itemView.findViewById(R.id.iv_head_user_bg);
        mImageColorRing=itemView.findViewById(R.id.iv_home_color_ring);
        mImageBuySong=itemView.findViewById(R.id.iv_home_buysongs);
        mImageCollected=itemView.findViewById(R.id.iv_home_collected);
        mImageDown=itemView.findViewById(R.id.iv_home_down);
        mImageHistory=itemView.findViewById(R.id.iv_home_history);
        mImageLocal=itemView.findViewById(R.id.iv_home_local);
    }

    /**
     * This is Robust's patch hook for this class. When a patch is registered for
     * setOnClickListener, it runs instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One listener serves 13 views, so it has to tell them apart itself, for example by the
     * clicked view's id. login_center, login_txt_tv, loginVipIcon, iv_head_user_bg, the entry
     * icons and the name labels are not wired here.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        if(PatchProxy.isSupport(new Object[]{onClickListener},this,changeQuickRedirect,false,3987,new Class[]{View.OnClickListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{onClickListener},this,changeQuickRedirect,false,3987,new Class[]{View.OnClickListener.class},Void.TYPE);
        }else {
            // Passing null does nothing. It does not clear listeners set by an earlier call.
            if (onClickListener != null) {
                mLocalSongLayout.setOnClickListener(onClickListener);
                mDownloadSongLayout.setOnClickListener(onClickListener);
                mHistorySongLayout.setOnClickListener(onClickListener);
                mColorRingLayout.setOnClickListener(onClickListener);
                home_search_ll.setOnClickListener(onClickListener);
                login_focus_tv.setOnClickListener(onClickListener);
                login_fanse_tv.setOnClickListener(onClickListener);
                btn_login.setOnClickListener(onClickListener);
                free_flow_tv.setOnClickListener(onClickListener);
                vip_tv.setOnClickListener(onClickListener);
                loginPhoto.setOnClickListener(onClickListener);
                home_my_collect.setOnClickListener(onClickListener);
                home_buy_songs.setOnClickListener(onClickListener);
            }
        }

    }

}
