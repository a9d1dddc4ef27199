/*
 * Gathers songs from up to three sources into one resource list, then lets the user add them all
 * to a playlist. The set*Data methods only append to the shared resources list, and initMenu
 * refuses to go on while that list is empty. initMenu builds the targets from the user's playlists
 * minus collectId. It then either shows a menu with a "new playlist" entry first or, when there
 * are no targets, creates a new playlist right away. Both addTo and addToNew send the whole
 * accumulated list through PlayListManager and report the outcome with toasts.
 */
package com.telmerex.imusic.controller.playlist.fragment;

import android.content.Context;
import android.os.Looper;

import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuFavItemView;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.utils.DataConverter;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.utils.AppUtils;
import com.fenberen.common.R;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;

import java.util.ArrayList;
import java.util.List;

/**
 * “收藏到歌单”菜单：列出新建歌单和我的歌单，选中后把歌曲批量加入该歌单；没有歌单时直接新建。
 * 类型 11 本地歌曲，12 在线资源，13 播放列表中的歌曲；collectId为歌曲当前所在的歌单，不作为目标列出
 */
public class PlayListAddFargment {
    private final Context context;
    private final int type;
    private final long collectId;
    /**
     * Grows across every set call. Duplicates are not removed.
     */
    private final List<ResBase> resources = new ArrayList<ResBase>();

    public PlayListAddFargment(Context context, int type) {
        // With collectId 0, no playlist is excluded unless one has resId 0.
        this(context, type, 0);
    }

    public PlayListAddFargment(Context context, int type, long collectId) {
        this.context = context;
        this.type = type;
        this.collectId = collectId;
    }

    public void setModelData(List<PlayModel> models) {
        if (models == null) {
            return;
        }
        for (PlayModel model : models) {
            // Keeps only non-null models with a positive resID and musicType 0, converted one by
            // one. The rest are skipped without notice.
            if (model != null && model.resID > 0 && model.musicType == 0) {
                resources.add(DataConverter.PlayModelToRing(model));
            }
        }
    }

    public void setOnlineData(List<ResBase> list) {
        if (list != null) {
            // Adds the given resources as they are, with no filtering.
            resources.addAll(list);
        }
    }

    /**
     * 只有带在线资源id的本地歌曲可以加入歌单
     */
    public void setLocalData(List<MusicInfo> list) {
        if (list == null) {
            return;
        }
        for (MusicInfo info : list) {
            // Only the online id, parent id and name are copied into each new ResBase.
            if (info != null && info.resID > 0) {
                ResBase res = new ResBase();
                res.resId = info.resID;
                res.parentId = info.parentID;
                res.resName = info.musicName;
                resources.add(res);
            }
        }
    }

    public void initMenu() {
        if (resources.isEmpty()) {
            // The message depends only on whether type is 11. Every other type gets the generic
            // "select songs" prompt.
            AppUtils.showToast(context, type == 11 ? "本地歌曲无法添加到歌单" : "请选择要添加的歌曲");
            return;
        }
        PlayListManager manager = PlayListManager.getInstacne(context);
        final List<PlayList> targets = new ArrayList<PlayList>();
        for (PlayList playList : manager.getAllMyPlayList(true)) {
            // Drops the playlist the songs came from, matched by resId.
            if (playList.resId != collectId) {
                targets.add(playList);
            }
        }
        if (targets.isEmpty()) {
            // 还没有歌单：新建一个并把歌曲一起提交
            addToNew();
            return;
        }
        // 其余时候新建歌单排在第一项
        PlayList newList = new PlayList();
        newList.resName = "新建歌单";
        // The placeholder at index 0 shifts the user's playlists by one, so menu id n maps
        // straight to targets.get(n). For example, with two playlists, id 1 is the first and id 2
        // the second.
        targets.add(0, newList);
        new MenuFavItemView(context, targets) {
            @Override
            public MenuAttribute initAttribute() {
                return new MenuAttribute();
            }

            @Override
            public void onItemClick(int id) {
                if (id == 0) {
                    addToNew();
                } else if (id > 0 && id < targets.size()) {
                    addTo(targets.get(id));
                }
            }
        }.showMenu(true, null);
    }

    private void addToNew() {
        PlayList newList = new PlayList();
        // The new playlist's children are a fresh list copied from the current resources.
        newList.childrens = new ArrayList<ResBase>(resources);
        // Unlike addTo, no progress dialog is shown here, and cancellation does nothing.
        PlayListManager.getInstacne(context).addNewPlayList(newList, false, new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
            @Override
            public void onSuccessed(Object result, String info) {
                AppUtils.showToastOK(context, context.getString(R.string.added_to_playlist));
            }

            @Override
            public void onError(Object result, String info) {
                AppUtils.showToastWarn(context, info);
            }

            @Override
            public void onCanceled(Object result, String info) {
            }
        });
    }

    private void addTo(PlayList playList) {
        // The dialog id is closed in each of the three callbacks. A callback that skipped it would
        // leave the dialog on screen.
        final String dialogId = DialogManager.showProgressDialog(context, "正在添加...", null);
        PlayListManager.getInstacne(context).batchAddPlayList(playList.resId, resources,
                new PlayListManager.PlayListHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccessed(Object result, String info) {
                        DialogManager.closeDialog(dialogId);
                        AppUtils.showToastOK(context, context.getString(R.string.added_to_playlist));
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
