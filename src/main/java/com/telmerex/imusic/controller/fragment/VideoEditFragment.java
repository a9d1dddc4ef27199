/*
 * Batch editing page for a list of videos. Tapping a row toggles its position in a selection set,
 * and the delete button removes the chosen videos from favourites (mode 1) or from viewing history
 * (any other mode). On success the chosen videos leave the shared list and the target fragment is
 * told to reload. The page closes itself if nothing is left. setData must be called before the
 * view is created, since createView reads both the list and the mode.
 */
package com.telmerex.imusic.controller.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.handlers.ServiceResultHandler;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.VideoEntry;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 视频批量编辑：选择后删除。mode 2 为观看历史，1 为收藏（取消收藏）。完成后刷新目标页面
 */
public class VideoEditFragment extends BaseFragment {
    private Context context;
    /**
     * setData replaces this with the caller's list, so removals here also change the list of the
     * page that opened the editor.
     */
    private List<VideoEntry> videos = new ArrayList<VideoEntry>();
    private int mode;
    /**
     * Holds positions into videos, not the videos themselves, and is cleared after each successful
     * delete, when those positions shift.
     */
    private final Set<Integer> selected = new HashSet<Integer>();
    private ArrayAdapter<VideoEntry> adapter;

    public void setData(List<VideoEntry> videos, int mode) {
        if (videos != null) {
            this.videos = videos;
        }
        this.mode = mode;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("批量操作");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.video_edit_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.video_edit_list);
        // The adapter is backed by videos itself, so removeAll in the success callback is enough
        // for the rows to disappear after notifyDataSetChanged.
        adapter = new ArrayAdapter<VideoEntry>(context, R.layout.video_edit_item, R.id.video_edit_item_title, videos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.video_edit_item_title)).setText(getItem(position).name);
                ((CheckBox) row.findViewById(R.id.video_edit_item_check)).setChecked(selected.contains(position));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // remove returns false when the position was not selected, which turns this one
                // call into a toggle.
                if (!selected.remove(position)) {
                    selected.add(position);
                }
                adapter.notifyDataSetChanged();
            }
        });
        TextView delete = (TextView) view.findViewById(R.id.video_edit_delete);
        delete.setText(mode == 1 ? "取消收藏" : "删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSelected();
            }
        });
        return view;
    }

    private void deleteSelected() {
        // With nothing chosen, only a warning is shown and no request is made.
        if (selected.isEmpty()) {
            AppUtils.showToastWarn(context, mode == 1 ? "请选择要取消收藏的视频" : "请选择要删除的视频");
            return;
        }
        final List<VideoEntry> chosen = new ArrayList<VideoEntry>();
        // Walking videos in order keeps chosen in list order, whatever order the set iterates in.
        for (int i = 0; i < videos.size(); i++) {
            if (selected.contains(i)) {
                chosen.add(videos.get(i));
            }
        }
        ServiceResultHandler handler = new ServiceResultHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccessed(String resultCode, String resultMsg, Object resultObj) {
                // The list changes only on success; on error the selection and rows stay as they
                // were.
                videos.removeAll(chosen);
                selected.clear();
                adapter.notifyDataSetChanged();
                refreshTarget();
                AppUtils.showToast(context, mode == 1 ? "已取消收藏" : "删除成功");
            }

            @Override
            public void onError(String resultCode, String resultMsg, Object resultObj) {
                AppUtils.showToastWarn(context, resultMsg);
            }
        };
        if (mode == 1) {
            FavoriteManager.getInstance(context).delFavouriteAll(new ArrayList<ResBase>(chosen), null, handler);
        } else {
            ListenHistoryService.getInstance(context).deleteVideo(chosen, handler);
        }
    }

    private void refreshTarget() {
        // Only the two known pages are reloaded; any other target is left alone.
        Fragment target = getTargetFragment();
        if (target instanceof ListenHistoryTabVideoFragment) {
            ((ListenHistoryTabVideoFragment) target).getData();
        } else if (target instanceof CollectVideoFragment) {
            ((CollectVideoFragment) target).getData();
        }
        // When every video has been deleted, the editor removes itself from its BaseActivity.
        if (videos.isEmpty() && context instanceof BaseActivity) {
            ((BaseActivity) context).removeFragment(this);
        }
    }
}
