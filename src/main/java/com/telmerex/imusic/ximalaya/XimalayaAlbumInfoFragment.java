package com.telmerex.imusic.ximalaya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.util.ImageLoaderUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;

/**
 * 喜马拉雅专辑信息页：封面、名称、主播、标签和简介，点击任意处返回。
 * 参数：albumTitle, albumTags, albumIntro, albumCoverUrl, albumNickname
 */
public class XimalayaAlbumInfoFragment extends BaseFragment {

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
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ImageLoaderUtils.load(this, (IMSimpleDraweeView) view.findViewById(R.id.gedan_info_pic), args.getString("albumCoverUrl"));
        ((TextView) view.findViewById(R.id.gedan_info_name)).setText(args.getString("albumTitle"));
        String nickname = args.getString("albumNickname");
        String tags = args.getString("albumTags");
        StringBuilder line = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            line.append("主播：").append(nickname);
        }
        if (!TextUtils.isEmpty(tags)) {
            line.append(line.length() > 0 ? "  " : "").append(tags);
        }
        TextView tagsView = (TextView) view.findViewById(R.id.gedan_info_tags);
        tagsView.setText(line.toString());
        tagsView.setVisibility(line.length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.gedan_info_desc)).setText(args.getString("albumIntro"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick();
            }
        });
        return view;
    }
}
