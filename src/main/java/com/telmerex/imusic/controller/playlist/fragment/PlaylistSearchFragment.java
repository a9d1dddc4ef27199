/*
 * Shows the "add songs" screen for a playlist. Its body lists the user's local playlists, minus
 * the one being edited, with a "我的收藏" entry on top when online favorites exist. The search box
 * cannot be typed into; tapping it opens PlaylistSearchResultFragment. createView reads the
 * playlist id and then starts two async loads that both reply to dataHandler, which merges them
 * into results and refreshes the adapter. Tapping a row sorts it into a numeric type and opens
 * PlaylistSearchListFragment with this fragment as its target.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.base.search.SearchBuild;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.net.imusic.element.Album;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.util.NetworkUtil;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加红心和歌单中，"添加歌曲" 的搜索界面
 */
public class PlaylistSearchFragment extends SearchBuild implements View.OnClickListener{

    /**
     * Argument key that carries the edited playlist's id into this fragment and on to each child
     * fragment it opens.
     */
    public static final String PLAYLIST_ID = "playlist_id";
    /**
     * Backing list for the adapter. When the favorites entry is present it is kept at index 0.
     */
    private List<ResBase> results = new ArrayList<>(); // 显示列表
    private PlayListAdapter adapter;

    /**
     * Zero means no valid playlist; initPlaylistArgs reacts to that by removing the fragment.
     */
    private long playlistId = 0; // 歌单ID

    private Context context;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With no network, only a warning toast is shown and no child screen opens.
            if(!NetworkUtil.isNetworkConnectivity(context)){
                AppUtils.showToastWarn(context,"当前无网络连接");
                return;
            }

            ResBase res = results.get(position);
            // Type codes sent to the child: 4 is the favorites entry, 1 a playlist PlayListManager
            // already has, 2 any other playlist, 3 an album, 5 resType 32, and 0 otherwise.
            int type = 0;
            if(res instanceof PlayList){
                if(res.resId == favResId){
                    type = 4; // 是收藏
                }else{
                    if(PlayListManager.getInstacne(context).isExist(res.resId))
                        type = 1; // 已经有列表缓存了
                    else
                        type = 2;
                }
            }else if(res instanceof Album){
                type = 3;
            }else if(res.resType == 32){
                type = 5;
            }

            PlaylistSearchListFragment listFragment = new PlaylistSearchListFragment();
            Bundle args = new Bundle();
            args.putLong(PLAYLIST_ID,playlistId);
            args.putLong("res_id",res.resId);
            args.putInt("res_type",type);
            listFragment.setArguments(args);
            // The target lets the child fragment reach back to this one, for example through
            // updateBack.
            listFragment.setTargetFragment(PlaylistSearchFragment.this,0);
            FullActivity.startFullActivity(context,listFragment);
        }
    };

    /**
     * Both async loads post here, in no fixed order. Each message edits results and then reapplies
     * the whole list to the adapter, so adapter must already exist when the first reply arrives.
     */
    private Handler dataHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case PlayListManager.PLAYLIST_ALL:// 本地歌单
                    List<ResBase> playlists = (List<ResBase>)msg.obj;
                    // Clears only when results is not just the favorites entry, so a favorites
                    // reply that arrived first survives. Example: FAV_ONLINE gives [fav];
                    // PLAYLIST_ALL then sees size 1 with resId -100, skips the clear and appends
                    // after it.
                    if(results.size() != 1 || results.get(0).resId != favResId)
                        results.clear();
                    if(playlists != null && playlists.size() > 0){
                        // A positive id filters out the playlist being edited. A negative id
                        // passes every playlist through.
                        if(playlistId > 0){
                            for(ResBase playlist : playlists){
                                if(playlistId != playlist.resId)
                                    results.add(playlist);// 去除本身歌单
                            }
                        }else{
                            results.addAll(playlists);
                        }
                    }
                    break;
                case FavoriteManager.FAV_ONLINE:// 在线红心
                    List favorites = (List)msg.obj;
                    if(favorites != null && favorites.size() > 0){
                        // The entry is added only for a non-empty online favorites list, and its
                        // row count is that list's size.
                        addFavoriteEntry(favorites.size());
                    }
                    break;
            }
            // Runs for every message, even one whose what matches no case.
            adapter.setData(results);
            adapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Sentinel id for the synthetic favorites row, compared in the click handler, dataHandler and
     * addFavoriteEntry.
     */
    private long favResId = -100L; // 区分是否是默认的收藏列表

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("添加歌曲");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored first because initPlaylistArgs, loadPlaylists and the listeners all use context.
        context = this.getActivity();
        View view = super.createView(inflater, container, savedInstanceState);
        initPlaylistArgs(view); // 获取歌单的参数
        loadPlaylists(); // 初始歌单列表的显示
        return view;
    }

    @Override
    public void onCreateSearchEditText(EditText editText) {
        try {
            editText.setHint("歌曲名/歌手名");
            // Not focusable, so a tap goes to onClickListener as ID_SEARCH_EDIT instead of typing.
            editText.setFocusable(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateSearchBtn(TextView searchBtn) {
        searchBtn.setVisibility(View.GONE);
        super.onCreateSearchBtn(searchBtn);
    }

    private void initPlaylistArgs(View v){
        this.playlistId = getArguments().getLong(PLAYLIST_ID);
        // A zero id removes this fragment and shows an error toast, but createView still goes on
        // to loadPlaylists.
        if(playlistId == 0) // 不允许成立
        {
            ((BaseActivity)context).removeFragment(this);
            AppUtils.showToast(context,"出错了");
        }
    }

    @Override
    public void onCreateBottomLayout(LinearLayout llyt_bottom) {
        llyt_bottom.setVisibility(View.GONE);
        super.onCreateBottomLayout(llyt_bottom);
    }

    @Override
    public void onCreateBodyLayout(LinearLayout body) {
        View listView = LayoutInflater.from(context).inflate(R.layout.list_view_just,null);
        ListView lv = (ListView)listView.findViewById(R.id.list_view_just);
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        body.removeView(listView);
        body.addView(listView);
        // 5dp left padding, converted to pixels for this device.
        lv.setPadding(ViewUtil.dip2px(context,5),0,0,0);
        lv.setOnItemClickListener(itemClickListener);
        adapter = new PlayListAdapter(context,false);
        lv.setAdapter(adapter);
    }

    /**
     * Local playlists and online favorites are requested together, and each answers through
     * dataHandler.
     */
    private void loadPlaylists(){
        // 本地歌单
        PlayListManager.getInstacne(context).getAllPlayList(dataHandler);
        // 在线红心
        FavoriteManager.getInstance(context).getAllOnlineFavList(dataHandler);
    }

    /**
     * 添加 我的收藏 条目
     */
    private void addFavoriteEntry(int count){
        PlayList favoriteEntry = new PlayList();
        favoriteEntry.resId = favResId;
        favoriteEntry.resName = "我的收藏";
        favoriteEntry.childrenCount = count;
        // Keeps a single favorites row at the front. If the first item is already that row nothing
        // changes, including its count; otherwise the new row is inserted at 0.
        if(results.size() > 0) {
            if(results.get(0).resId != favResId)
                results.add(0, favoriteEntry);
        }else{
            results.add(favoriteEntry);
        }
    }

    @Override
    public void onClickListener(View v, int id) {
        super.onClickListener(v, id);
        switch (id){
            // Because the edit box cannot take focus, a tap on it opens the search result screen
            // instead.
            case ID_SEARCH_EDIT:
                openSearchResult();
             break;

        }
    }

    private void openSearchResult(){

        PlaylistSearchResultFragment resultFragment = new PlaylistSearchResultFragment();
        Bundle args = new Bundle();
        args.putLong(PLAYLIST_ID,playlistId);
        resultFragment.setArguments(args);
        // The result fragment gets this fragment as its target, like the list fragment opened on
        // item click.
        resultFragment.setTargetFragment(this,0);
        FullActivity.startFullActivity(context, resultFragment);

    }

    /**
     * 更新界面，并且返回歌单基本信息的Fragment
     */
    public void updateBack(){
        // Precondition: the target must be a MyPlayListInfoFragment; any other type makes the cast
        // throw.
        MyPlayListInfoFragment infoFragment = (MyPlayListInfoFragment)this.getTargetFragment();
        infoFragment.initListData();// 更新歌单详情
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
