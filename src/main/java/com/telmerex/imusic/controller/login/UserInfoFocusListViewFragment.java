/*
 * Builds one tab of a followed list from the "list_type_extra" argument. The singer tab is only a
 * centred empty-state text. The user tab stacks a ListView and that text in a FrameLayout and
 * loads the list from the network. The ListView's empty view hides the list and shows the text
 * until rows arrive, and a tap on a row opens that user's home page.
 */
package com.telmerex.imusic.controller.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetUserFav;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;

/**
 * "我的关注"的一页：arguments 中 memberId、list_type_extra（0 关注的用户，2 关注的歌手）、list_parentpath_extra。
 * 关注数量的变化经 FocusNumListener 以增量回报给宿主。
 * 关注的用户经 CmdGetUserFav（type 1）列出，点一行进入该用户的主页；没有列出关注歌手的命令，因此歌手页只显示空列表提示。
 */
public class UserInfoFocusListViewFragment extends BaseSkinFragment {
    public static final int LIST_TYPE_USER = 0;
    public static final int LIST_TYPE_SINGER = 2;
    private static final String PAGE_SIZE = "100";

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
        // Missing arguments or a missing key fall back to the user list, and any value other than
        // 2 is treated as the user list.
        int type = getArguments() == null ? LIST_TYPE_USER : getArguments().getInt("list_type_extra", LIST_TYPE_USER);
        TextView empty = new TextView(getActivity());
        empty.setGravity(Gravity.CENTER);
        empty.setText(type == LIST_TYPE_SINGER ? "暂无关注的歌手" : "暂无关注的用户");
        // For singers, the view is returned before any list or request is created.
        if (type == LIST_TYPE_SINGER) {
            return empty;
        }
        FrameLayout frame = new FrameLayout(getActivity());
        ListView list = new ListView(getActivity());
        frame.addView(list);
        frame.addView(empty);
        list.setEmptyView(empty);
        // Resource 0 is never inflated, because getView is overridden and inflates the row layout
        // itself.
        final ArrayAdapter<UserInfo> adapter = new ArrayAdapter<UserInfo>(getActivity(), 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every field is set again for each position.
                View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.musiclibrary_ctrl_useritem, parent, false);
                IMSimpleDraweeView face = (IMSimpleDraweeView) row.findViewById(R.id.imgface);
                // A plain placeholder shows where a user has no picture.
                face.setBackgroundColor(0xFFDDDDDD);
                ((TextView) row.findViewById(R.id.txt_nickname)).setText(getItem(position).nickName);
                ImageLoaderUtils.load(UserInfoFocusListViewFragment.this, face, getItem(position).headImage);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonData.RunToUserHome(getActivity(), adapter.getItem(position).memberId);
            }
        });
        CmdGetUserFav cmd = new CmdGetUserFav();
        // memberId comes from the arguments; without arguments, the request is sent with a null
        // memberId.
        cmd.request.memberId = getArguments() == null ? null : getArguments().getString("memberId");
        cmd.request.pageNum = "1";
        // Only page 1 is requested, with up to 100 rows, so at most 100 followed users appear.
        cmd.request.maxRows = PAGE_SIZE;
        cmd.request.type = "1";
        NetworkManager.getInstance().connector(getActivity(), cmd, new QuietHandler(getActivity()) {
            @Override
            public void networkEnd(Object obj) {
                // A null user list leaves the adapter empty, so the empty text stays visible.
                // addAll also refreshes the list on screen.
                if (obj instanceof CmdGetUserFav && ((CmdGetUserFav) obj).response.socialUserList != null) {
                    adapter.addAll(((CmdGetUserFav) obj).response.socialUserList);
                }
            }
        });
        return frame;
    }
}
