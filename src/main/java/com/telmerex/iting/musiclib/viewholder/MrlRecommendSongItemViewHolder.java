/*
 * Binds one recommended song row. The constructor looks up the row's child views and sends taps on
 * the row and on its more button to a listener registered later, passing the position saved by the
 * last updateByItem call. updateByItem fills the text, cover image and badges from a MySong.
 * updatePlayStateByResId and checkDownloadState then refresh the colors and the downloaded badge
 * against that same saved song, so checkDownloadState does nothing before the first bind.
 */
package com.telmerex.iting.musiclib.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.imusic.controller.ImusicApplication;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

public class MrlRecommendSongItemViewHolder<T> {
    public View itemView;
    public IMSimpleDraweeView picSdv;
    public TextView titleTextView;
    public TextView subTitleTextView;
    public ImageView moreImgView;
    public ImageView downloadedImgView;
    public ImageView hqImgView;
    public ImageView mvImgView;
    private OnClickListener listener = null;
    private MySong song = null;
    private int position;

    /**
     * A null root view fails at once, before any child lookup is tried.
     */
    public MrlRecommendSongItemViewHolder(View itemView) throws NullPointerException {
        this.itemView = itemView;
        if (this.itemView == null)
            throw new NullPointerException();
        picSdv = (IMSimpleDraweeView) itemView.findViewById(R.id.mrl_music_item_pic_sdv);
        titleTextView = (TextView) itemView.findViewById(R.id.mrl_music_item_title_textview);
        subTitleTextView = (TextView) itemView.findViewById(R.id.mrl_music_item_subtitle_textview);
        moreImgView = (ImageView) itemView.findViewById(R.id.mrl_music_item_more_iv);
        downloadedImgView = (ImageView) itemView.findViewById(R.id.mrl_music_item_downloaded_iv);
        hqImgView = (ImageView) itemView.findViewById(R.id.mrl_music_item_hq_iv);
        mvImgView = (ImageView) itemView.findViewById(R.id.mrl_music_item_mv_iv);
        // The click handlers read listener and position when tapped, not when created, so a
        // listener set later and a rebind to a new position both take effect without registering
        // the handlers again.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }

            }
        });
        moreImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMoreClick(position, v);
                }
            }
        });

    }

    /**
     * Position and song are saved first because the click handlers and both refresh methods read
     * them later. The song must be non-null, since its fields are read directly.
     */
    public void updateByItem(int position, MySong song) {
        this.position = position;
        this.song = song;
        titleTextView.setText(song.song_name);
        subTitleTextView.setText(song.singer_name);
        ImageLoaderUtils.load(picSdv.getContext(), picSdv, song.singer_pic_url);
        // Both views carry the song as their tag, so a click receiver can read it from the view it
        // is given.
        itemView.setTag(song);
        moreImgView.setTag(song);

        if (DownloadManager.getInstance().isDoenload(ImusicApplication.getInstence(), this.song.song_name, this.song.singer_name)) {
            downloadedImgView.setVisibility(View.VISIBLE);
        } else {
            downloadedImgView.setVisibility(View.GONE);
        }

        if (this.song.mv_tag == 1) {
            mvImgView.setVisibility(View.VISIBLE);
        } else {
            mvImgView.setVisibility(View.GONE);
        }
        // Only one quality badge shows, chosen in the order surpass, sq, hq. For example, a song
        // with sq_tag 1 and hq_tag 1 gets the sq icon. With no flag equal to 1, the badge is
        // hidden.
        if (this.song.surpass_tag == 1) {
            hqImgView.setImageResource(R.drawable.lossless_icon);
            hqImgView.setVisibility(View.VISIBLE);
        } else if (this.song.sq_tag == 1) {
            hqImgView.setImageResource(R.drawable.sq_icon);
            hqImgView.setVisibility(View.VISIBLE);
        } else if (this.song.hq_tag == 1) {
            hqImgView.setImageResource(R.drawable.hq_icon);
            hqImgView.setVisibility(View.VISIBLE);
        } else {
            hqImgView.setVisibility(View.GONE);
        }
    }

    public void updatePlayStateByResId(long resId) {
        // Highlighting needs a bound song whose resId matches and is non-zero, so a zero resId
        // never highlights. Any other case restores the default skin colors, which clears a
        // highlight left on a reused row.
        if (song != null && song.resId == resId && resId != 0) {
            titleTextView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            subTitleTextView.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
        } else {
            titleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_deep_color));
            subTitleTextView.setTextColor(SkinManager.getInstance().getColor(R.color.v6_light_gray_color));
        }
    }

    /**
     * Rechecks only the downloaded badge, by song and singer name, without rebinding anything
     * else.
     */
    public void checkDownloadState() {
        if (song != null) {
            if (DownloadManager.getInstance().isDoenload(ImusicApplication.getInstence(), song.song_name, song.singer_name)) {
                downloadedImgView.setVisibility(View.VISIBLE);
            } else {
                downloadedImgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener, and null turns off both click callbacks.
     */
    public void setOnClickListener(MrlRecommendSongItemViewHolder.OnClickListener listener){
        this.listener = listener;
    }

    public interface OnClickListener {
        /**
         * item项点击事件
         * @param position
         */
        void onItemClick(int position,View view);

        /**
         * 更多点击事件
         * @param position
         */
        void onMoreClick(int position,View clickView);
    }
}
