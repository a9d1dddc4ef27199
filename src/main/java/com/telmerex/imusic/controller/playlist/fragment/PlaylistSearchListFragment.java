/*
 * Lets the user pick songs from one source and add them to the playlist being edited. createView
 * reads the arguments before building the view, then starts loadSongs, which picks a request by
 * resType. Every branch converts its result into SelectClass items and hands them to setSongs,
 * which replaces allItems in place and refreshes the adapter. Selection lives in each item's
 * isSelect flag, set by the adapter callback and by select-all. addSelected sends the selected
 * items to playlistId. On success it tells a PlaylistSearchFragment target to update and removes
 * this fragment.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.globalLibrary.gwidget.IconCheckBox;
import com.telmerex.imusic.controller.base.BaseActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.selectitem.SelectAdapter;
import com.telmerex.imusic.selectitem.SelectClass;
import com.telmerex.imusic.selectitem.SelectConverter;
import com.telmerex.imusic.selectitem.SelectItemBuild;
import com.telmerex.imusic.service.FavoriteManager;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.iting.musiclib.cmd.cmd_get_album_songs;
import com.telmerex.iting.musiclib.cmd.cmd_getgedan_detail;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.playlist.CmdGetPlaylistSong;
import com.fenberen.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从收藏、歌单或专辑中挑选歌曲加入正在编辑的歌单（参数playlist_id）。
 * res_type：4 我的收藏，1/2 歌单，3 专辑，5 资源类型32的歌单；res_id为来源的id
 */
public class PlaylistSearchListFragment extends SelectItemBuild {
    /**
     * Album and type-5 sources request only page 1 with this size, so at most 500 songs are listed
     * from them.
     */
    private static final int PAGE_SIZE = 500;

    private Context context;
    /**
     * The playlist that selected songs are added to.
     */
    private long playlistId;
    /**
     * Id of the source collection, unused for the favorites branch.
     */
    private long resId;
    private int resType;
    /**
     * Backing list shared by the adapter and the selection logic. setSongs replaces its contents
     * rather than the list object.
     */
    private final List<SelectClass> allItems = new ArrayList<SelectClass>();
    private SelectAdapter adapter;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        titleBar.setTitle("选择歌曲");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        Bundle args = getArguments();
        // Without arguments, both ids stay 0 and resType 0, so loadSongs takes its final branch.
        if (args != null) {
            playlistId = args.getLong(PlaylistSearchFragment.PLAYLIST_ID);
            resId = args.getLong("res_id");
            resType = args.getInt("res_type");
        }
        View view = super.createView(inflater, container, savedInstanceState);
        // Loading starts before the view is returned. setSongs tolerates a null adapter if the
        // reply comes before onCreateListView.
        loadSongs();
        return view;
    }

    @Override
    public void onCreateListView(ListView listView) {
        adapter = new SelectAdapter(context, false);
        adapter.setData(allItems);
        adapter.setOnClickListener(new SelectAdapter.OnClickListener() {
            @Override
            public void onItemSelect(int position, boolean isSelect) {
                // The bound check ignores a callback for a position that is not in the current
                // list.
                if (position < allItems.size()) {
                    allItems.get(position).isSelect = isSelect;
                }
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreateBottomBtn(TextView left, TextView center, TextView right) {
        left.setText("添加到歌单");
        center.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
    }

    @Override
    public void onClickListener(View view, int buttonType) {
        // The base class handles the click first. Only the bottom-left and select-all buttons get
        // extra handling here.
        super.onClickListener(view, buttonType);
        if (buttonType == BOTTOM_LEFT_BTN) {
            addSelected();
        } else if (buttonType == SELECT_ALL && view instanceof IconCheckBox) {
            IconCheckBox checkBox = (IconCheckBox) view;
            // The new state is the inverse of the box's current state. It is applied to the box,
            // the adapter and every item, so addSelected sees the same selection that is shown.
            boolean select = !checkBox.isChecked();
            checkBox.setChecking(select);
            adapter.setSelectAll(select);
            for (SelectClass item : allItems) {
                item.isSelect = select;
            }
        }
    }

    private void setSongs(List<SelectClass> items) {
        // Clearing drops all earlier selections whenever a new result arrives.
        allItems.clear();
        allItems.addAll(items);
        if (adapter != null) {
            adapter.setData(allItems);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadSongs() {
        // Favorites keep only entries whose resType is 5. A reply whose obj is not a List shows an
        // empty list.
        if (resType == 4) {
            FavoriteManager.getInstance(context).getAllOnlineFavList(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    List<SelectClass> items = new ArrayList<SelectClass>();
                    if (msg.obj instanceof List) {
                        for (Object o : (List) msg.obj) {
                            if (o instanceof ResBase && ((ResBase) o).resType == 5) {
                                items.add(SelectConverter.resBase2selectClass((ResBase) o));
                            }
                        }
                    }
                    setSongs(items);
                }
            });
        } else if (resType == 3) {
            cmd_get_album_songs cmd = new cmd_get_album_songs();
            cmd.request.resid = resId;
            cmd.request.page = 1;
            cmd.request.size = PAGE_SIZE;
            requestMySongs(cmd);
        } else if (resType == 5) {
            cmd_getgedan_detail cmd = new cmd_getgedan_detail();
            cmd.request.resid = resId;
            cmd.request.page = 1;
            cmd.request.size = PAGE_SIZE;
            requestMySongs(cmd);
        } else {
            CmdGetPlaylistSong cmd = new CmdGetPlaylistSong();
            cmd.request.resId = resId;
            cmd.request.pageNum = 0;
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                @Override
                public void networkEnd(Object obj) {
                    // A reply of another type is ignored, so the list keeps its previous contents.
                    if (obj instanceof CmdGetPlaylistSong) {
                        List<SelectClass> items = new ArrayList<SelectClass>();
                        List<Ring> rings = ((CmdGetPlaylistSong) obj).response.result;
                        if (rings != null) {
                            for (Ring ring : rings) {
                                items.add(SelectConverter.ring2SelectClass(ring));
                            }
                        }
                        setSongs(items);
                    }
                }
            });
        }
    }

    /**
     * 专辑歌曲和歌单详情的回复都带MySong列表
     */
    private void requestMySongs(Object cmd) {
        // The reply object's class decides which response to read. Any other class leaves the list
        // unchanged.
        NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
            @Override
            public void networkEnd(Object obj) {
                if (obj instanceof cmd_get_album_songs) {
                    setSongs(fromMySongs(((cmd_get_album_songs) obj).response.songs));
                } else if (obj instanceof cmd_getgedan_detail) {
                    setSongs(fromMySongs(((cmd_getgedan_detail) obj).response.songs));
                }
            }
        });
    }

    /**
     * A null song list gives an empty result rather than null.
     */
    private static List<SelectClass> fromMySongs(List<MySong> songs) {
        List<SelectClass> items = new ArrayList<SelectClass>();
        if (songs != null) {
            for (MySong song : songs) {
                items.add(SelectConverter.mySong2SelectClass(song));
            }
        }
        return items;
    }

    private void addSelected() {
        List<ResBase> chosen = new ArrayList<ResBase>();
        for (SelectClass item : allItems) {
            if (item.isSelect) {
                // Each selected item is converted to a Ring, in list order.
                chosen.add(SelectConverter.selectClass2Ring(item));
            }
        }
        // With nothing selected, a warning is shown and no request is made.
        if (chosen.isEmpty()) {
            AppUtils.showToastWarn(context, "请选择要添加的歌曲");
            return;
        }
        // The dialog is closed in each of the three callbacks, so none can leave it showing.
        final String dialogId = DialogManager.showProgressDialog(context, "正在添加...", null);
        PlayListManager.getInstacne(context).batchAddPlayList(playlistId, chosen,
                new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccessed(Object result, String info) {
                        DialogManager.closeDialog(dialogId);
                        AppUtils.showToastOK(context, context.getString(R.string.added_to_playlist));
                        // Only a PlaylistSearchFragment target is told to update. The fragment is
                        // removed only when its context is a BaseActivity.
                        Fragment target = getTargetFragment();
                        if (target instanceof PlaylistSearchFragment) {
                            ((PlaylistSearchFragment) target).updateBack();
                        }
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).removeFragment(PlaylistSearchListFragment.this);
                        }
                    }

                    @Override
                    public void onError(Object result, String info) {
                        DialogManager.closeDialog(dialogId);
                        AppUtils.showToastWarn(context, info);
                    }

                    @Override
                    public void onCanceled(Object result, String info) {
                        DialogManager.closeDialog(dialogId);
                    }
                });
    }
}
