package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 - 歌单：收藏的歌单、专辑，点击打开详情
 */
public class CollectPlayListFragment extends BaseSkinFragment implements PlayListManager.OnPlayListChangeListener {
    private Context context;
    private ListView listView;
    private TextView emptyView;
    private final List<ResBase> playLists = new ArrayList<ResBase>();
    private ArrayAdapter<ResBase> adapter;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PlayListManager.PLAYLIST_FAV) {
                playLists.clear();
                if (msg.obj instanceof List) {
                    playLists.addAll((List<ResBase>) msg.obj);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(playLists.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText("还没有收藏的歌单");
        adapter = new ArrayAdapter<ResBase>(context, R.layout.collect_list_item, R.id.collect_item_title, playLists) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ResBase res = getItem(position);
                ((TextView) row.findViewById(R.id.collect_item_title)).setText(res.resName);
                ((TextView) row.findViewById(R.id.collect_item_subtitle)).setText(res.resDesc);
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ResBase res = playLists.get(position);
                String pic = null;
                if (res.picture != null && res.picture.size() > 0) {
                    pic = res.picture.get(0).bigImage;
                }
                CommonData.runToPlayList(context, res.resId, res.resName, res.resDesc, pic, res.parentPath);
            }
        });
        PlayListManager.getInstacne(context).setOnPlayListChangeListener(this);
        PlayListManager.getInstacne(context).getAllFavPlayList(handler);
        return view;
    }

    @Override
    public void onDestroyView() {
        PlayListManager.getInstacne(context).removePlayListChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void change() {
        PlayListManager.getInstacne(context).getAllFavPlayList(handler);
    }
}
