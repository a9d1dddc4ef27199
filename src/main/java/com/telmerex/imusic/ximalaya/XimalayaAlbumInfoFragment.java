/*
 * Fills the parent's info page from fragment arguments, joining the nickname and tags into one
 * subtitle line.
 */
package com.telmerex.imusic.ximalaya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telmerex.iting.musiclib.Activity_GedanInfo;

/**
 * 喜马拉雅专辑信息页，同歌单信息页：封面、名称、主播和标签、简介，点击任意处返回。
 * 参数：albumTitle, albumTags, albumIntro, albumCoverUrl, albumNickname
 */
public class XimalayaAlbumInfoFragment extends Activity_GedanInfo {

    @Override
    protected void showInfo(View view) {
        // Without arguments an empty Bundle is used, so every value read below is null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String nickname = args.getString("albumNickname");
        String tags = args.getString("albumTags");
        StringBuilder line = new StringBuilder();
        if (!TextUtils.isEmpty(nickname)) {
            line.append("主播：").append(nickname);
        }
        if (!TextUtils.isEmpty(tags)) {
            // Two spaces separate the parts only when both exist: nickname A and tags x give "主播：A
            // x", tags alone give just x, and neither gives an empty line.
            line.append(line.length() > 0 ? "  " : "").append(tags);
        }
        bindInfo(view, args.getString("albumCoverUrl"), args.getString("albumTitle"), line.toString(), args.getString("albumIntro"));
    }
}
