/*
 * Feeds a list view with video rows. setData stores the list and triggers a redraw, and getCount
 * and getItem read from that list. getView inflates or reuses a row, caches its child views in a
 * ViewHolder through bindViews, then fills the player, thumbnail, uploader avatar and comment
 * count from the VideoEntry at that position. Click handlers are rebuilt on every bind, so they
 * capture the current entry and position. Each tracking label joins
 * VideoListFragment.mCurrentVideoCountlyString, the position and the entry name with underscores.
 */
package com.telmerex.imusic.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.VideoEntry;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    public static final String TAG = "VideoPlayer";
    private List<VideoEntry> videoList;
    Context context;

    /**
     * Thumbnail target height in pixels, resolved once from a dimension resource in the
     * constructor and paired with the screen width when each thumbnail loads.
     */
    private int standardHeight = 0;

    public VideoListAdapter(Context context){
        this.context = context;
        standardHeight = ViewUtil.dimenId2Px(context, R.dimen.video_player_standard_height);
    }
    /**
     * The list is kept by reference, not copied; passing null makes getCount return 0, so no rows
     * are drawn.
     */
    public void setData(List<VideoEntry> videoList){
        this.videoList = videoList;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList == null ? null : videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not follow its entry when the list changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A recycled row already carries its ViewHolder as its tag, so inflation and view lookup
        // happen only for new rows; inflating with attachToRoot false lets the list add the row
        // itself.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_videoview, parent, false);
            bindViews(convertView, vh);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final VideoEntry entry = videoList.get(position);
        vh.player.setUp(entry.playPath, 1, entry.name, entry);
        // Example: with prefix "home", position 3 and name "Intro", the string is "home_3_Intro".
        vh.player.setCountlyString(VideoListFragment.mCurrentVideoCountlyString + "_" + position + "_" + entry.name);
        // Zero or negative counts show an empty label rather than "0"; the else branch also clears
        // text left from the recycled row's previous entry.
        if (entry.commentsNum > 0) {
            vh.tv_commentnum.setText(String.valueOf(entry.commentsNum));
        } else {
            vh.tv_commentnum.setText("");
        }

        //加载图片
        ImageLoaderUtils.load(context, vh.player.thumbImageView, entry.logo,  ViewUtil.getScreenWidth(context), standardHeight);

        vh.player.tv_name.setText(entry.name);

        vh.player.tv_time.setText(DateUtils.getTimeFormat(entry.trackLength));
        vh.player.tv_playcount.setText(entry.playCount + "次播放");

        // Both branches set the name, avatar and click listener, because a reused row may still
        // hold the previous entry's user.
        if(entry.user != null){
            vh.userName.setText(entry.user.nickName);
            ImageLoaderUtils.load(context, vh.userImg, entry.user.picUrl);

            vh.userImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonData.RunToUserVideo(context, entry);
                    // The tracking call is wrapped so an exception from it is only printed and
                    // does not escape the handler; the navigation above has already run.
                    try {
                        CountlyAgent.onEvent(context, "activity_video_homepage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            vh.userName.setText("");
            ImageLoaderUtils.load(context, vh.userImg, null);
            vh.userImg.setOnClickListener(null);
        }

        // This handler and the comment-count handler open the same details screen, passing false
        // here and true for the comment count.
        vh.ll_user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFunctionManager.showLiveDatailsActivity(context, entry, false);
                CountlyAgent.onEvent(context, "activity_video_info", VideoListFragment.mCurrentVideoCountlyString + "_" + position + "_" + entry.name);
            }
        });

        vh.tv_commentnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFunctionManager.showLiveDatailsActivity(context, entry, true);
                CountlyAgent.onEvent(context, "activity_video_comments", VideoListFragment.mCurrentVideoCountlyString + "_" + position + "_" + entry.name);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views so that reuse skips repeated findViewById calls.
     */
    class ViewHolder {
        VideoPlayerStandard player;
        public IMSimpleDraweeView userImg;
        public TextView userName;
        public TextView tv_commentnum;
        public LinearLayout ll_user_layout;
    }

    /**
     * Each child is found by id and cast, so the layout must contain these ids with matching view
     * types or the cast fails.
     */
    void bindViews(View view, ViewHolder vh) {
        vh.tv_commentnum = (TextView) view.findViewById(R.id.tv_commentnum);
        vh.userName = (TextView) view.findViewById(R.id.userName);
        vh.userImg = (IMSimpleDraweeView) view.findViewById(R.id.userImg);
        vh.player = (VideoPlayerStandard) view.findViewById(R.id.videoplayer);
        vh.ll_user_layout = (LinearLayout) view.findViewById(R.id.ll_user_layout);

    }
}
