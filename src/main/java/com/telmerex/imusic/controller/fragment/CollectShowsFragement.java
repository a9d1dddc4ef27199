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
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetFavoriteList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.ShowModel;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 节目：收藏的秀场节目（resType 85），点击播放，编辑进入ShowEditFragment取消收藏
 */
public class CollectShowsFragement extends BaseSkinFragment {
    public static final int RES_TYPE_SHOW = 85;

    private Context context;
    private TextView emptyView;
    private final List<ShowModel> shows = new ArrayList<ShowModel>();
    private ArrayAdapter<ShowModel> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText("还没有收藏的节目");
        TextView edit = (TextView) view.findViewById(R.id.collect_edit);
        edit.setVisibility(View.VISIBLE);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shows.isEmpty()) {
                    return;
                }
                ShowEditFragment fragment = new ShowEditFragment();
                fragment.setData(shows, 2);
                fragment.setTargetFragment(CollectShowsFragement.this, 0);
                ((BaseActivity) context).addFragment(fragment);
            }
        });
        adapter = new ArrayAdapter<ShowModel>(context, R.layout.collect_list_item, R.id.collect_item_title, shows) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ShowModel show = getItem(position);
                ((TextView) row.findViewById(R.id.collect_item_title)).setText(show.title);
                ((TextView) row.findViewById(R.id.collect_item_subtitle)).setText(show.desc);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                List<PlayModel> playList = new ArrayList<PlayModel>();
                for (ShowModel show : shows) {
                    playList.add(DataConverter.showModel2PlayModel(show));
                }
                playList.get(position).isPlaying = true;
                MusicPlayManager.getInstance(context).play(playList);
                AppUtils.setLastPlayer(context, 100);
            }
        });
        getData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(shows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ShowEditFragment取消收藏后刷新（列表与它共用）
     */
    public void updateCount() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(shows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public void getData() {
        CmdGetFavoriteList cmd = new CmdGetFavoriteList();
        cmd.request.resType = RES_TYPE_SHOW;
        cmd.request.pageNum = 1;
        cmd.request.maxRows = 200;
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof CmdGetFavoriteList && adapter != null) {
                    shows.clear();
                    List<ResBase> list = ((CmdGetFavoriteList) obj).response.resList;
                    if (list != null) {
                        for (ResBase res : list) {
                            shows.add(toShow(res));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(shows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private static ShowModel toShow(ResBase res) {
        ShowModel show = new ShowModel();
        show.showId = res.resId;
        show.resType = res.resType;
        show.title = res.resName;
        show.desc = res.resDesc;
        if (res.picture != null && res.picture.size() > 0) {
            show.cover = res.picture.get(0).bigImage;
        }
        return show;
    }
}
