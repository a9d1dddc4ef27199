package com.telmerex.imusic.controller.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;

/**
 * "我的关注"的一页：arguments 中 memberId、list_type_extra（0 关注的用户，2 关注的歌手）、list_parentpath_extra。
 * 关注数量的变化经 FocusNumListener 以增量回报给宿主。
 * 服务端接口中没有关注列表的命令，因此本页只显示空列表提示。
 */
public class UserInfoFocusListViewFragment extends BaseSkinFragment {
    public static final int LIST_TYPE_USER = 0;
    public static final int LIST_TYPE_SINGER = 2;

    private FocusNumListener focusNumListener;

    public interface FocusNumListener {
        /** i 为关注数量的增量（取消关注为 -1） */
        void changeFocusNum(int i);
    }

    public void setFocusNumListener(FocusNumListener listener) {
        this.focusNumListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int type = getArguments() == null ? LIST_TYPE_USER : getArguments().getInt("list_type_extra", LIST_TYPE_USER);
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setText(type == LIST_TYPE_SINGER ? "暂无关注的歌手" : "暂无关注的用户");
        return empty;
    }
}
