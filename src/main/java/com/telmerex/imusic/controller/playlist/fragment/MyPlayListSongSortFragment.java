/*
 * Lets the user reorder the songs of their own playlist with two taps: the first picks a song, the
 * second moves it to the tapped position through adapter.drag. setData fills rings, which
 * createView hands to the adapter. The title-bar "完成" item calls submit. submit rebuilds a
 * PlayList from the fragment arguments plus the adapter's current order and issues it through
 * PlayListManager. On success it posts UpdateMyPlayListRingListEvent with the new order and
 * removes this fragment.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.MenuItem;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Picture;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.fenberen.common.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的歌单歌曲排序：点选一首歌，再点目标位置把它移过去；完成后提交新顺序。
 * 参数resId、resName、resDesc、tags、bigImage为歌单信息，成功后发送UpdateMyPlayListRingListEvent
 */
public class MyPlayListSongSortFragment extends BaseFragment {
    private Context context;
    /**
     * Filled with the elements of the caller's list, so later changes to that list object do not
     * reach this one.
     */
    private final List<Ring> rings = new ArrayList<Ring>();
    private SongSortAdapter adapter;
    /**
     * -1 means nothing is picked; any other value is the position chosen by the first tap.
     */
    private int pickedPosition = -1;

    /**
     * createView passes rings to the adapter, so data set before the view is created is what the
     * list shows.
     */
    public void setData(List<Ring> data) {
        rings.clear();
        if (data != null) {
            rings.addAll(data);
        }
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("歌曲排序");
        titleBar.addIcon("完成", new MenuItem.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(MenuItem item) {
                submit();
            }
        });
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.collect_list_fragment, container, false);
        ListView listView = (ListView) view.findViewById(R.id.collect_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        adapter = new SongSortAdapter(context);
        adapter.setData(rings);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Example: tapping row 2 and then row 5 calls drag(2, 5). Tapping the same row
                // twice cancels the pick; both cases reset the pick to -1.
                if (pickedPosition < 0) {
                    pickedPosition = position;
                    AppUtils.showToast(context, "请点击要移动到的位置");
                } else {
                    if (pickedPosition != position) {
                        adapter.drag(pickedPosition, position);
                        adapter.notifyDataSetChanged();
                    }
                    pickedPosition = -1;
                }
            }
        });
        return view;
    }

    private void submit() {
        Bundle args = getArguments();
        // Without arguments there is no playlist to update, so nothing is sent and the page stays
        // open.
        if (args == null) {
            return;
        }
        // A copy taken at submit time, so the event carries this order even if the list changes
        // later.
        final List<Ring> sorted = new ArrayList<Ring>(adapter.getData());
        PlayList playList = new PlayList();
        playList.resId = args.getLong("resId");
        playList.resName = args.getString("resName");
        playList.resDesc = args.getString("resDesc");
        playList.tags = args.getString("tags");
        String bigImage = args.getString("bigImage");
        // A cover picture is attached only when bigImage was passed in.
        if (bigImage != null) {
            Picture picture = new Picture();
            picture.bigImage = bigImage;
            playList.picture = new ArrayList<Picture>();
            playList.picture.add(picture);
        }
        // The reordered songs become the playlist's children; their order here is the new order
        // sent.
        playList.childrens = new ArrayList<ResBase>(sorted);
        PlayListManager.getInstacne(context).issueMyPlayList(playList, false,
                new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccessed(Object result, String info) {
                        AppUtils.showToast(context, info);
                        EventBus.getDefault().post(new UpdateMyPlayListRingListEvent(sorted));
                        // The page closes itself only when hosted in a BaseActivity; otherwise it
                        // stays open after success.
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).removeFragment(MyPlayListSongSortFragment.this);
                        }
                    }

                    @Override
                    public void onError(Object result, String info) {
                        // On error only the message is shown, and the picked order stays on screen
                        // for another try.
                        AppUtils.showToast(context, info);
                    }

                    // A cancel does nothing, so the page stays as it is.
                    @Override
                    public void onCanceled(Object result, String info) {
                    }
                });
    }
}
