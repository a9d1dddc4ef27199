package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.skinmanager.base.BaseSkinFragment;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收听历史 - 节目：按参数type（节目资源类型，默认83）列出收听过的节目，点击从该节目开始播放，可清空
 */
public class ListenHistoryTabProgrammeFragment extends BaseSkinFragment {
    private Context context;
    private int type = 83;
    private TextView emptyView;
    private MusicListAdapter adapter;
    private final List<PlayModel> playModels = new ArrayList<PlayModel>();

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ListenHistoryService.HISTORY_GET_MODEL) {
                playModels.clear();
                if (msg.obj instanceof List) {
                    playModels.addAll((List<PlayModel>) msg.obj);
                }
                refresh();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
        }
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        emptyView = (TextView) view.findViewById(R.id.collect_empty);
        emptyView.setText("暂无收听记录");
        adapter = new MusicListAdapter(context);
        adapter.setData(playModels);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                List<PlayModel> playList = new ArrayList<PlayModel>(playModels);
                for (PlayModel model : playList) {
                    model.isPlaying = false;
                }
                playList.get(position).isPlaying = true;
                MusicPlayManager.getInstance(context).play(playList);
                AppUtils.setLastPlayer(context, 100);
                adapter.notifyDataSetChanged();
            }
        });
        ListenHistoryService.getInstance(context).getListenHistory2PlayModelByType(handler, type);
        return view;
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(playModels.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 清空节目收听历史
     */
    public void clearHistory() {
        if (playModels.isEmpty()) {
            AppUtils.showToast(context, "暂无历史记录可删除");
            return;
        }
        ListenHistoryService.getInstance(context).deleteBatch(new ArrayList<PlayModel>(playModels),
                new ServiceResultHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccessed(String resultCode, String resultMsg, Object resultObj) {
                        playModels.clear();
                        refresh();
                    }

                    @Override
                    public void onError(String resultCode, String resultMsg, Object resultObj) {
                        AppUtils.showToastWarn(context, resultMsg);
                    }
                });
    }
}
