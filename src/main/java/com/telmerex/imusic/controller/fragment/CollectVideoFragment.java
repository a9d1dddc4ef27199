package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetFavoriteList;
import com.telmerex.net.imusic.element.VideoEntry;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 视频：收藏的视频（resType 64），点击打开视频详情，可批量取消收藏
 */
public class CollectVideoFragment extends BaseSkinFragment {
    public static final int RES_TYPE_VIDEO = 64;

    private Context context;
    private TextView emptyView;
    private final List<VideoEntry> videos = new ArrayList<VideoEntry>();
    private ArrayAdapter<VideoEntry> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText("还没有收藏的视频");
        TextView edit = (TextView) view.findViewById(R.id.collect_edit);
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videos.isEmpty()) {
                    return;
                }
                VideoEditFragment fragment = new VideoEditFragment();
                fragment.setData(videos, 1);
                fragment.setTargetFragment(CollectVideoFragment.this, 0);
                ((BaseActivity) context).addFragment(fragment);
            }
        });
        adapter = new ArrayAdapter<VideoEntry>(context, R.layout.collect_list_item, R.id.collect_item_title, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                VideoEntry video = getItem(position);
                ((TextView) row.findViewById(R.id.collect_item_title)).setText(video.name);
                ((TextView) row.findViewById(R.id.collect_item_subtitle)).setText(video.description);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ActivityFunctionManager.showLiveDatailsActivity(context, videos.get(position), false);
            }
        });
        getData();
        return view;
    }

    public void getData() {
        CmdGetFavoriteList cmd = new CmdGetFavoriteList();
        cmd.request.resType = RES_TYPE_VIDEO;
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 200;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdGetFavoriteList && adapter != null) {
                    videos.clear();
                    List<VideoEntry> list = ((CmdGetFavoriteList) obj).response.videoList;
                    if (list != null) {
                        videos.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }
}
