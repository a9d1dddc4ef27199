/*
 * Fills a full-screen playlist info page from the "playlist" argument. showInfo reads the
 * Guessyoulike, joins its tag names into one line and passes the cover, name, tags and description
 * to bindInfo. It then wires the recent-collectors entry with the playlist's resId. A tap anywhere
 * else on the root calls backClick.
 */
package com.telmerex.iting.musiclib;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.model.Guessyoulike;
import com.telmerex.iting.musiclib.model.PlayListTag;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 歌单信息页：大图、名称、标签、简介和最近收藏的入口。参数"playlist"为Guessyoulike，点击其他处返回
 */
public class Activity_GedanInfo extends BaseFragment {

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.musiclib_gedan_info, container, false);
        showInfo(view);
        // Child views with their own listener, such as the collectors entry, take their taps
        // first, so only the rest of the page goes back.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        return view;
    }

    /**
     * 从参数中取出要显示的内容
     */
    protected void showInfo(View view) {
        // With no arguments or no playlist, the layout stays as inflated and the collectors entry
        // is neither shown nor wired.
        Guessyoulike playlist = getArguments() == null ? null : (Guessyoulike) getArguments().getParcelable("playlist");
        if (playlist == null) {
            return;
        }
        StringBuilder tags = new StringBuilder();
        if (playlist.tags != null) {
            for (PlayListTag tag : playlist.tags) {
                if (tag != null && !TextUtils.isEmpty(tag.tag_name)) {
                    // Null or empty names are skipped, and two spaces go only between names, so
                    // 流行, "", 华语 gives 流行  华语 with no leading or trailing gap.
                    tags.append(tags.length() > 0 ? "  " : "").append(tag.tag_name);
                }
            }
        }
        bindInfo(view, playlist.pic_url, playlist.name, tags.toString(), playlist.desc);
        // Copied into a final local so the click listener keeps this id.
        final long resId = playlist.resId;
        View collectors = view.findViewById(R.id.gedan_info_collectors);
        // Shown only after a playlist was found.
        collectors.setVisibility(View.VISIBLE);
        collectors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The recent collectors page receives the id under the key resid.
                args.putLong("resid", resId);
                Activity_RecentCollertors page = new Activity_RecentCollertors();
                page.setArguments(args);
                ((BaseActivity) getActivity()).addFragment(page);
            }
        });
    }

    /**
     * 显示封面、名称、标签行(为空时隐藏)和简介
     */
    protected void bindInfo(View view, String picUrl, String name, String tags, String desc) {
        ImageLoaderUtils.load(this, (IMSimpleDraweeView) view.findViewById(R.id.gedan_info_pic), picUrl);
        ((TextView) view.findViewById(R.id.gedan_info_name)).setText(name);
        TextView tagsView = (TextView) view.findViewById(R.id.gedan_info_tags);
        tagsView.setText(tags);
        // An empty tag line is removed from the layout rather than left blank.
        tagsView.setVisibility(TextUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.gedan_info_desc)).setText(desc);
    }
}
