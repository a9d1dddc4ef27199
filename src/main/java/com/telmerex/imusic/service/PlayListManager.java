/*
 * Keeps the user's playlists in two places: rows of OnlineResource in a local table accessed
 * through DefaultDAO, and the server, reached by sending playlist commands through NetworkManager.
 * Local rows are grouped by parentId: playlist rows use 3, songs inside a playlist use that
 * playlist's resId, and favourites use 1 with resType 5 excluded. Read methods query those rows,
 * either directly or on a new Thread that posts the result to a plain Handler using the PLAYLIST_*
 * codes. Write methods send a command and, only on the success callback, update the local rows,
 * report through a PlayListHandler carrying MessageParams, and then wake every registered
 * OnPlayListChangeListener. Every operation takes its Context from the top of a static context
 * stack, which getInstacne pushes or trims and removeContext pops.
 */
package com.telmerex.imusic.service;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.controller.playlist.fragment.UpdateMyPlayListImgEvent;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.net.handler.ProgressHandler;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.NetUnits;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.imusic.playlist.CmdAddSongToPlaylist;
import com.telmerex.net.imusic.playlist.CmdBatchAddSongToPlaylist;
import com.telmerex.net.imusic.playlist.CmdModifyPlayList;
import com.telmerex.net.imusic.playlist.CmdSortPlaylist;
import com.telmerex.net.imusic.playlist.CmdSubmitPlaylistIssue;
import com.telmerex.net.imusic.playlist.CmdUserBatchDeletePlaylist;
import com.telmerex.net.imusic.playlist.CmdUserDeletePlaylist;
import com.telmerex.net.imusic.playlist.CmdUserPlaylistIssue;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The class has no instance fields, so every instance returned by getInstacne works on the same
 * static context stack and the same listener registry.
 */
public class PlayListManager {
    /**
     * The what codes used by the Handler-based getters. PLAYLIST_COUNT puts the total in arg1.
     * PLAYLIST_ALL, PLAYLIST_FAV and PLAYLIST_MY put a list in obj.
     */
    public static final int PLAYLIST_COUNT = 500;
    public static final int PLAYLIST_ALL = 501;
    public static final int PLAYLIST_FAV = 502;
    public static final int PLAYLIST_MY = 503;
    public static final int PLAYLIST_MY_UPDATE = 504;
    public static final int PLAYLIST_TA = 505;
    /**
     * The registry is shared by all instances and holds weak references, so registering does not
     * keep a listener alive. Both registration and notification lock on this list object itself.
     */
    private static List<WeakReference<OnPlayListChangeListener>> listeners = new ArrayList<>();
    /**
     * This is reassigned whenever a different Context becomes current, so callers should not keep
     * an old instance expecting it to stay the singleton.
     */
    private static PlayListManager instance;
    /**
     * Acts as a stack of Contexts. The last element is the current one, and it is the Context used
     * by every database and network call in this class.
     */
    private static List<Context> contexts = new ArrayList<Context>();
    /**
     * Guards only the contexts list. The listeners list is guarded by its own monitor.
     */
    private static Object lock = new Object();

    /**
     * Trace with a stack [A, B, C]. Calling with B finds that C is current, creates a new instance
     * and drops everything above B, giving [A, B]. Calling with an unknown D appends it, giving
     * [A, B, C, D]. Calling with C while C is on top and an instance exists changes nothing and
     * returns the same instance.
     */
    public static PlayListManager getInstacne(Context context) {
        // A new instance and a stack update happen only when no instance exists yet or when the
        // argument is not already the top of the stack.
        if (instance == null || getCurrentContext() != context) {
            instance = new PlayListManager();
            synchronized (lock) {
                if (contexts.contains(context)) {
                    int index = contexts.indexOf(context);
                    int size = contexts.size();
                    // Trimming runs only when the context is found below the top. If it is already
                    // the last element, nothing needs to be removed.
                    if (index < size - 1) {
                        List<Context> deleteContexts = new ArrayList<>();
                        for (int i = (index + 1); i < size; i++) {
                            deleteContexts.add(contexts.get(i));
                        }
                        contexts.removeAll(deleteContexts);
                    }
                } else {
                    // A context is added only when it is absent, so the list never holds
                    // duplicates. removeContext can therefore rely on a single remove.
                    contexts.add(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取当前上下文
     *
     * @return
     */
    private static Context getCurrentContext() {
        // Returns null when the stack is empty. Every caller checks for null and returns early, so
        // with no registered Context the operations do nothing.
        Context currentContext = null;
        synchronized (lock) {
            int size = contexts.size();
            if (size > 0) {
                currentContext = contexts.get(size - 1);
            }
        }
        return currentContext;
    }

    /**
     * 删除上下文
     *
     * @param context
     */
    public static void removeContext(Context context) {
        // Removes the context wherever it sits in the stack, not only from the top. If it was the
        // top, the element below it becomes current.
        synchronized (lock) {
            if (contexts.contains(context)) {
                contexts.remove(context);
            }
        }
    }

    /**
     * 判断资源是否已在线收藏
     *
     * @param resId
     * @return
     */
    public boolean isExist(long resId) {
        // Delegates to FavoriteManager using the current Context. Both return paths give back the
        // same boolean.
        boolean result = FavoriteManager.getInstance(getCurrentContext()).hasOnlineFavourite(resId);
        if (result) {
            return result;
        }
        return result;
    }

    /**
     * 获取所有歌单列表(我的歌单和收藏的歌单)<br>
     * 注: 如果获取失败handler将不会被触发
     *
     * @param handler
     * @see #PLAYLIST_ALL
     */
    public void getAllPlayList(final Handler handler) {

        new Thread() {

            @Override
            public void run() {
                // With no current Context the thread ends without posting, which is the failure
                // case the Javadoc says leaves the handler untouched.
                Context context = getCurrentContext();
                if (context == null) {
                    return;
                }
                List<ResBase> result = new ArrayList<ResBase>();
                List<OnlineResource> ors = new ArrayList<OnlineResource>();

                // Rows with parentId "3" are the user's own playlists, newest saveDate first. They
                // are added to the result before the favourites.
                List<OnlineResource> myPlaylistRows = new DefaultDAO(context).queryToModel(OnlineResource.class, true, "parentId=?", new String[]{"3"}, "saveDate desc");
                // Favourites are rows with parentId "1", excluding resType "5", also ordered by
                // saveDate descending.
                List<OnlineResource> favoriteRows = new DefaultDAO(context).queryToModel(OnlineResource.class, true, "parentId=? and resType<>?", new String[]{"1", "5"}, "saveDate desc");
                ors.addAll(myPlaylistRows);
                ors.addAll(favoriteRows);
                if (ors != null && ors.size() > 0) {
                    for (OnlineResource or : ors) {
                        // Rows whose stored object cannot be rebuilt come back as null and are
                        // skipped, so the result can be shorter than the row count.
                        ResBase resBase = or.getResourceObject();
                        if (resBase != null) {
                            result.add(resBase);
                        }
                    }
                }
                if (handler != null) {
                    // The list travels in obj under PLAYLIST_ALL. The handler's own Looper thread
                    // receives it, not this worker thread.
                    handler.obtainMessage(PLAYLIST_ALL, result).sendToTarget();
                }
            }
        }.start();

    }

    /**
     * 获取收藏列表<br>
     * 如果获取失败handler将不会被触发
     *
     * @param handler
     * @see #PLAYLIST_FAV
     */
    public void getAllFavPlayList(final Handler handler) {

        new Thread() {

            @Override
            public void run() {
                // getFavPlayList runs its query on this worker thread. An empty list still
                // produces a message, so the handler fires even when the user is logged out.
                List<ResBase> result = getFavPlayList();
                if (handler != null) {
                    handler.obtainMessage(PLAYLIST_FAV, result).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * 获取收藏列表(不含resType为5的资源), 未登录时返回空列表
     *
     * @return
     */
    public List<ResBase> getFavPlayList() {
        Context context = getCurrentContext();
        final List<ResBase> result = new ArrayList<ResBase>();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // The user counts as logged in only with a non-null loginAccountId greater than zero.
        // Otherwise, or with no Context, an empty list is returned and no query runs.
        if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0 || context == null) {
            return result;
        }
        DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
        // Uses the same filter as getAllPlayList but sorts by id descending instead of saveDate.
        List<OnlineResource> list = dao.queryToModel(OnlineResource.class, true, "parentId=? and resType<>?", new String[]{"1", "5"}, "id desc");
        if (list != null && list.size() > 0) {
            for (OnlineResource or : list) {
                ResBase resBase = or.getResourceObject();
                if (resBase != null) {
                    result.add(resBase);
                }
            }

        }
        return result;
    }

    /**
     * 获取“我的歌单” 列表<br>
     * 注: 如果获取失败handler将不会被触发
     *
     * @param handler
     * @see #PLAYLIST_MY
     */
    public void getAllMyPlayList(boolean isOrder, final Handler handler) {

        new Thread() {

            @Override
            public void run() {
                // This calls the synchronous overload on the worker thread. The isOrder parameter
                // is captured by the anonymous Thread, which the language allows because it is
                // never reassigned.
                List<PlayList> result = getAllMyPlayList(isOrder);
                if (handler != null) {
                    handler.obtainMessage(PLAYLIST_MY, result).sendToTarget();
                }

            }
        }.start();

    }

    /**
     * 获取“我的歌单”数据, 置顶的歌单排在前面
     *
     * @param isOrder true 时按id倒序查询
     * @return
     */
    public List<PlayList> getAllMyPlayList(boolean isOrder) {
        Context context = getCurrentContext();
        List<PlayList> result = new ArrayList<PlayList>();
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        // Uses the same login and Context guard as getFavPlayList. The result is empty rather than
        // null when the guard fails.
        if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0 || context == null) {
            return result;
        }

        List<PlayList> ontops = new ArrayList<PlayList>();
        List<PlayList> normals = new ArrayList<PlayList>();
        DefaultDAO dao = new DefaultDAO(context);
        // When isOrder is false the order string is empty, so row order is left to DefaultDAO's
        // default.
        String orderBy = isOrder ? "id desc" : "";
        List<OnlineResource> list = dao.queryToModel(OnlineResource.class, true, "parentId=?", new String[]{String.valueOf(3L)}, orderBy);
        if (list != null && list.size() > 0) {
            for (OnlineResource or : list) {
                ResBase resBase = or.getResourceObject();
                if (resBase != null && resBase instanceof PlayList) {
                    PlayList playlist = (PlayList) resBase;
                    // Only PlayList objects are kept. ontop equal to 1 marks a pinned playlist,
                    // and any other value counts as normal.
                    if (playlist.ontop == 1) {
                        ontops.add(playlist);//置顶的歌单
                    } else {
                        normals.add(playlist);//非置顶的歌单
                    }
                }
            }
        }
        if (ontops.size() > 0) {
            //置顶的进行排序
            sortPlayListByOnTopTime(ontops);
            result.addAll(ontops);
        }
        if (normals.size() > 0) {
            // Normal playlists keep the order the query returned.
            result.addAll(normals);
        }
        return result;
    }

    /**
     * 将歌单及其歌曲保存到本地数据库
     *
     * @param list
     * @param result 歌单中的歌曲
     */
    private void saveMyPlayListResources(PlayList list, List<ResBase> result) {
        Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
        // The playlist row is upserted under parentId 3, matched on resId and parentId, so
        // republishing the same resId updates the row instead of duplicating it.
        OnlineResource or = OnlineResource.getInstance(list);
        or.beforeSave();
        or.parentId = 3L;
        String where = "resId=? and parentId=?";
        dao.insertOrUpdate(or, null, where, new String[]{String.valueOf(or.resId), String.valueOf(3L)});
        // Existing song rows of this playlist are deleted before the new ones are written, so the
        // stored songs are replaced, not merged. A resId of zero or less skips the delete.
        if (list.resId > 0) {
            dao.delete(OnlineResource.class, "parentId=?", new String[]{String.valueOf(list.resId)});
        }
        if (result != null) {
            for (ResBase resBase : result) {
                OnlineResource item = OnlineResource.getInstance(resBase);
                item.beforeSave();
                // Each song row is parented to the playlist's resId, which is how batchAddPlayList
                // and addMusicToMyPlayList find duplicates later.
                item.parentId = list.resId;
                where = "resId=? and parentId=?";
                dao.insertOrUpdate(item, null, where, new String[]{String.valueOf(resBase.resId), String.valueOf(list.resId)});
            }
        }
        // Listeners are woken here, and issueMyPlayList wakes them again after sending its
        // message, so one publish produces two change() calls.
        notifyPlayListChangeListener();
    }

    /**
     * 发布歌单, 并将歌单和歌曲存储到本地<br>
     * 异步方式, 成功或失败handler都将被触发
     *
     * @param playList  在线的歌单(已有resId)
     * @param skipSongs true:不把歌单中的歌曲提交到服务器上
     * @param handler
     */
    public void issueMyPlayList(PlayList playList, boolean skipSongs, PlayListHandler handler) {
        // This overload always stores the published playlist and its songs locally.
        issueMyPlayList(playList, skipSongs, true, handler);
    }

    /**
     * 发布歌单
     *
     * @param playList                  在线的歌单(已有resId)
     * @param skipSongs                 true:不把歌单中的歌曲提交到服务器上,<br>
     *                                  false:提交歌单中的歌曲
     * @param savePlayListAndSongToData 是否将歌单和歌单中的歌曲存储到本地,<br>
     *                                  false:不存储，<br>
     *                                  true:存储
     * @param handler
     */
    public void issueMyPlayList(final PlayList playList, boolean skipSongs, final boolean savePlayListAndSongToData, final PlayListHandler handler) {
        // One Message and one MessageParams are created per call and filled in by whichever path
        // runs. Each path sends the message at most once.
        final Message msg = new Message();
        PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        // A null playlist is reported as a failure straight away, without a network call.
        if (playList == null) {
            Log.e("GeDanManager", "Can't put music to the GeDan,the gedan's id is not usable");
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦,无法发布歌单";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }
        final Context context = getCurrentContext();
        // A missing Context returns without sending anything, unlike the null-playlist case above.
        if (context == null) {
            return;
        }
        CmdUserPlaylistIssue cmd = new CmdUserPlaylistIssue();
        cmd.request.resId = playList.resId;
        cmd.request.name = playList.resName;
        cmd.request.describe = playList.resDesc;
        // The request is always public, whatever isPublic the playlist holds.
        cmd.request.isPublic = 1;
        cmd.request.label = playList.tags;

        final String cover = playList.getDefaultBigPic();
        // Only a cover string beginning with "/" is treated as a local file path and attached as
        // pics. Any other value sends no picture.
        if (cover != null && cover.startsWith("/")) {
            try {
                cmd.request.pics = new File(cover);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        StringBuilder songId = new StringBuilder();
        // When skipSongs is false, playList.childrens is iterated, so it must not be null.
        if (!skipSongs) {
            for (ResBase resBase : playList.childrens) {
                songId.append(resBase.resId + ",");
            }
        }
        // Removes the trailing comma. For ids 11 and 22 the builder holds "11,22," and becomes
        // "11,22". With no songs the request sends an empty string.
        if (songId.length() > 0) {
            songId.deleteCharAt(songId.length() - 1);
        }
        cmd.request.songId = songId.toString();
        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resObject) {
                        try {
                            // If the response object is some other type, msg.what stays at its
                            // default 0, which equals MSG_SUCCESSED, so the handler still gets a
                            // success with a null strMsg.
                            if (resObject instanceof CmdUserPlaylistIssue) { // 歌单操作
                                msg.what = PlayListHandler.MSG_SUCCESSED;
                                CmdUserPlaylistIssue cmdUserPlaylistIssue = (CmdUserPlaylistIssue) resObject;
                                PlayList resultPlayList = cmdUserPlaylistIssue.response.playlist;
                                if (savePlayListAndSongToData) {
                                    // Stores the playlist the server returned, which carries the
                                    // server's resId, together with the songs of the playlist that
                                    // was passed in.
                                    saveMyPlayListResources(resultPlayList, playList.childrens);// 存储数据
                                }
                                String resInfo = cmd.response.resInfo;
                                // The server's resInfo is preferred, with a fixed success text
                                // when it is empty. The returned PlayList becomes resultObj.
                                mp.strMsg = TextUtils.isEmpty(resInfo) ? "发布歌单成功" : resInfo;
                                mp.resultObj = resultPlayList;
                            }
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            // Runs even when the response type did not match. Any exception thrown
                            // by the save or by a listener is caught and printed, and then no
                            // message is sent.
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object resObject, String code, String resInfo) {
                        // On failure the server text is used when present, otherwise a fixed
                        // failure text. resultObj stays null.
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = TextUtils.isEmpty(resInfo) ? "发布歌单失败" : resInfo;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 新建歌单(弹框输入歌单名称), 需要登录
     *
     * @param playList
     * @param isCustomBgPlayList true 时新歌单不带歌曲发布
     * @param handler
     */
    public void addNewPlayList(PlayList playList, final boolean isCustomBgPlayList, final PlayListHandler handler) {
        final Context context = getCurrentContext();
        // Returns silently with no Context or when NetUnits reports no network. No dialog, toast
        // or handler message is produced.
        if (context == null || !NetUnits.checkNetworkState(context, 0)) {
            return;
        }
        UserInfo mUserInfo = UserInfoManager.getInstance()
                .getUserInfo();
        // Because && binds tighter than ||, a non-null loginAccountId is required, and then either
        // a positive loginAccountId or a mobile of at least 11 characters that differs from the
        // literal shown.
        if (mUserInfo != null && mUserInfo.loginAccountId != null &&
                (mUserInfo.loginAccountId > 0
                        || mUserInfo.mobile != null
                        && mUserInfo.mobile.length() >= 11
                        && !mUserInfo.mobile
                        .equals("00000000000"))) {
            if (playList == null) {
                playList = new PlayList();
            }
            LinearLayout ll_content = new LinearLayout(context);
            ll_content.setOrientation(LinearLayout.VERTICAL);
            //创建编辑框
            final EditText et_playlist_name = new EditText(context);
            et_playlist_name.setPadding(ViewUtil.dip2px(context, 10), 0, 0, 0);
            // The EditText is added before its layout params are read. getLayoutParams returns the
            // LinearLayout.LayoutParams that the following casts depend on only after addView.
            ll_content.addView(et_playlist_name);
            ((LinearLayout.LayoutParams) et_playlist_name.getLayoutParams()).topMargin = ViewUtil.dip2px(context, 16);
            ((LinearLayout.LayoutParams) et_playlist_name.getLayoutParams()).bottomMargin = ViewUtil.dip2px(context, 16);
            et_playlist_name.setSingleLine();
            // Limits the typed name to 20 characters.
            et_playlist_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            ((LinearLayout.LayoutParams) et_playlist_name.getLayoutParams()).weight = -1;
            ((LinearLayout.LayoutParams) et_playlist_name.getLayoutParams()).height = ViewUtil.dip2px(context, 35);
            final PlayList finalPlayList = playList;
            DialogManager.showDialog(context, "新建歌单", "NONE", ll_content, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View v) {
                    String resName = et_playlist_name.getText().toString();
                    // A blank or whitespace-only name shows a toast, and the click handler returns
                    // false.
                    if (resName == null || resName.trim().length() == 0) {
                        AppUtils.showToast(context, "还没有输入新歌单的名字");
                        return false;
                    } else {
                        // The two built-in list names are rejected after trimming, with the same
                        // toast used for a duplicate name.
                        if (resName != null && ("我喜欢的".equals(resName.trim()) || "我的收藏".equals(resName.trim()))) {
                            AppUtils.showToast(context, "歌单名已存在");
                            return false;
                        }
                        AppUtils.hideInputKeyboard(context, et_playlist_name);
                        DefaultDAO dao = new DefaultDAO(context);
                        String where = "resName=? and parentId=?";
                        // Checks for an existing playlist row under parentId 3 with the untrimmed
                        // name. Only an exact match counts as a duplicate.
                        int count = dao.queryCount(OnlineResource.class, true, where, new String[]{resName, String.valueOf(3L)}, null);
                        if (count > 0) {
                            AppUtils.showToast(context, "歌单名已存在");
                            return false;
                        } else {
                            finalPlayList.resName = resName;
                            // A fresh PlayList carries only the name, plus the songs when
                            // isCustomBgPlayList is false. The caller's object just has its
                            // resName updated.
                            PlayList pList = new PlayList();
                            pList.resName = finalPlayList.resName;
                            if (!isCustomBgPlayList) {
                                pList.childrens = finalPlayList.childrens;
                            }
                            // isCustomBgPlayList is passed as skipSongs, so a custom-background
                            // playlist is published with an empty song list. The three-argument
                            // overload also stores it locally.
                            PlayListManager.getInstacne(context).issueMyPlayList(pList, isCustomBgPlayList, handler);
                        }
                    }
                    return true;
                }
            }, "取消", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View v) {
                    AppUtils.hideInputKeyboard(context, et_playlist_name);
                    return true;
                }
            }, null, false);
        } else {
            // Users who fail the login test get only a toast. The handler is never messaged.
            AppUtils.showToast(context, "您还没有登录, 请先登录");
        }
    }

    /**
     * 批量添加歌曲到已有的歌单, 已存在于该歌单的歌曲会被跳过
     *
     * @param playListId      服务端歌单resId
     * @param list
     * @param playListHandler
     */

    public void batchAddPlayList(long playListId, List<ResBase> list, final PlayListHandler playListHandler) {
        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        // A zero playlist id or an empty song list fails at once, without touching the database or
        // the network.
        if (playListId == 0 || list == null || list.size() < 1) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦, 无法添加";
            if (playListHandler != null) {
                playListHandler.sendMessage(msg);
            }
            return;
        }

        List<OnlineResource> resources = new ArrayList<OnlineResource>();
        final DefaultDAO dao = new DefaultDAO(context.getApplicationContext());

        int size = 0;
        StringBuffer ids = new StringBuffer();

        for (ResBase resBase : list) {
            // This database check runs on the calling thread. Example: for songs s1, s2, s3 where
            // s2 is already stored under playListId, rows are prepared for s1 and s3 only, and ids
            // becomes "s1,s3," with their resIds.
            if (dao.queryCount(OnlineResource.class, true,
                    "resId=? and parentId=?",
                    new String[]{String.valueOf(resBase.resId),
                            String.valueOf(playListId)}, null) < 1) {
                size++;
                OnlineResource or = OnlineResource
                        .getInstance(resBase);
                or.beforeSave();
                or.parentId = playListId;
                resources.add(or);
                ids.append(resBase.resId + ",");
            }

        }

        // When every song is already present, a failure is reported and no request is sent.
        if (size < 1) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "歌曲已经存在于该歌单";
            if (playListHandler != null) {
                playListHandler.sendMessage(msg);
            }
            return;
        }

        // Drops the trailing comma before the ids are sent as songList.
        String id = ids.toString();
        if (id.length() > 0) {
            id = id.substring(0, id.length() - 1);
        }

        CmdBatchAddSongToPlaylist cmd = new CmdBatchAddSongToPlaylist();
        cmd.request.resId = playListId;
        cmd.request.songList = id;
        final List<OnlineResource> resList = resources;
        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object resObject) {
                        try {
                            if (resObject instanceof CmdBatchAddSongToPlaylist) {
                                CmdBatchAddSongToPlaylist cmdBatchAddSongToPlaylist = (CmdBatchAddSongToPlaylist) resObject;

                                PlayList playList = cmdBatchAddSongToPlaylist.response.playlist;

                                OnlineResource or = OnlineResource
                                        .getInstance(playList);
                                or.beforeSave();
                                or.parentId = 3L;

                                // The prepared song rows are inserted only after the server
                                // accepts the request, so a failed call leaves the local table
                                // unchanged.
                                long result = dao.insertList(resList);

                                String where = "resId=? and parentId=?";
                                // The playlist row returned by the server replaces the stored one
                                // under parentId 3, which keeps fields such as the cover in step
                                // with the server.
                                dao.insertOrUpdate(or, null, where,
                                        new String[]{String.valueOf(playList.resId), String.valueOf(3L)});
                                msg.what = PlayListHandler.MSG_SUCCESSED;
                                mp.strMsg = cmdBatchAddSongToPlaylist.response.resInfo;
                                // resultObj is the value returned by insertList, not the PlayList.
                                mp.resultObj = result;
                                if (playListHandler != null) {
                                    playListHandler.sendMessage(msg);
                                }

                                notifyPlayListChangeListener();
                                //通知更新该歌单的封面图
                                String imageUrl = (playList != null && playList.picture != null && playList.picture.size() > 0) ? playList.picture.get(0).bigImage : null;
                                EventBus.getDefault().post(new UpdateMyPlayListImgEvent(playList.resId, imageUrl));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object resObject, String code,
                                             String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = resInfo;
                        if (playListHandler != null) {
                            playListHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 添加单个歌曲到指定歌单
     *
     * @param playList
     * @param resource
     * @param playListHandler
     */
    public void addMusicToMyPlayList(PlayList playList, ResBase resource, final PlayListHandler playListHandler) {
        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        if (playList == null || playList.resId == 0 || resource == null || resource.resId == 0) {
            Log.e("GeDanManager",
                    "Can't put music to the GeDan,the gedan's id is not usable");
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦,无法发布歌单";
            if (playListHandler != null) {
                playListHandler.sendMessage(msg);
            }
            return;
        }
        // The duplicate query runs on the calling thread, before any request is sent.
        final DefaultDAO dao = new DefaultDAO(context);
        int count = dao.queryCount(OnlineResource.class, true,
                "resId=? and parentId=?",
                new String[]{String.valueOf(resource.resId),
                        String.valueOf(playList.resId)}, null);
        // A song already stored under this playlist's resId fails without a network call.
        if (count > 0) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "歌曲已经存在于该歌单";
            if (playListHandler != null) {
                playListHandler.sendMessage(msg);
            }
            return;
        }
        CmdAddSongToPlaylist cmd = new CmdAddSongToPlaylist();
        cmd.request.resId = playList.resId;
        cmd.request.songId = resource.resId;

        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object resObject) {
                        if (resObject instanceof CmdAddSongToPlaylist) {
                            CmdAddSongToPlaylist cmdAddSongToPlaylist = (CmdAddSongToPlaylist) resObject;
                            PlayList playList = cmdAddSongToPlaylist.response.playlist;
                            OnlineResource or = OnlineResource
                                    .getInstance(playList);
                            or.beforeSave();
                            or.parentId = 3L;

                            OnlineResource songResource = OnlineResource
                                    .getInstance(resource);
                            songResource.beforeSave();
                            // The local variable here is the PlayList from the response, so the
                            // song row is parented to the server's resId for the playlist.
                            songResource.parentId = playList.resId;

                            long result = dao.insert(songResource);
                            String where = "resId=? and parentId=?";
                            dao.insertOrUpdate(or, null, where,
                                    new String[]{String.valueOf(playList.resId), String.valueOf(3L)});
                            msg.what = PlayListHandler.MSG_SUCCESSED;
                            mp.strMsg = cmd.response.resInfo;
                            // resultObj is the value returned by dao.insert for the song row.
                            mp.resultObj = result;
                            if (playListHandler != null) {
                                playListHandler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        }
                    }

                    @Override
                    public void networkError(Object resObject, String code,
                                             String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = resInfo;
                        if (playListHandler != null) {
                            playListHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 批量删除“我的歌单”中指定的歌单(同时删除本地数据)
     *
     * @param list    指定的歌单列表的id
     * @param handler 触发
     * @see PlayListHandler
     */
    public void deleteMyPlayList(final List<Long> list, final PlayListHandler handler) {
        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        // A null or empty id list fails at once, with no request.
        if (list == null || list.size() < 1) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "需要删除的歌单不能为空";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }
        // Joins the ids with commas and strips the last one. For ids 7 and 9 this gives "7,9".
        StringBuffer buff = new StringBuffer();
        for (Long id : list) {
            buff.append(id + ",");
        }
        String resIdList = buff.toString();
        if (resIdList.length() > 0) {
            resIdList = resIdList.substring(0, resIdList.length() - 1);
        }

        CmdUserBatchDeletePlaylist cmd = new CmdUserBatchDeletePlaylist();
        cmd.request.resIdList = resIdList;
        NetworkManager.getInstance().connector(context, cmd,
                new ProgressHandler(context, null) {

                    @Override
                    public void networkEnd(Object resObject) {
                        // The ProgressHandler's own end handling runs before the local rows are
                        // deleted.
                        super.networkEnd(resObject);
                        try {
                            DefaultDAO dao = new DefaultDAO(context);
                            // For each id, that playlist's song rows are deleted first, then its
                            // own row under parentId 3. Local rows change only after the server
                            // reports success.
                            for (Long id : list) {
                                dao.delete(OnlineResource.class, "parentId=?",
                                        new String[]{String.valueOf(id)});
                                dao.delete(
                                        OnlineResource.class,
                                        "resId=? and parentId=?",
                                        new String[]{String.valueOf(id),
                                                String.valueOf(3L)});
                            }
                            msg.what = PlayListHandler.MSG_SUCCESSED;
                            mp.strMsg = cmd.response.resInfo;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void networkError(Object resObject, String code,
                                             String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = resInfo;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }

                });

    }

    /**
     * 删除“我的歌单”中指定的单个歌单(同时删除本地数据)
     *
     * @param playListId
     * @param isDeleteIssue
     * @param handler
     */
    public void deleteMyPlayList(final Long playListId, final boolean isDeleteIssue, final PlayListHandler handler) {
        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        // playListId is a boxed Long that is unboxed here, so it must not be null. Zero fails
        // without a request.
        if (playListId == 0) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦,再试一次";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }

        CmdUserDeletePlaylist cmd = new CmdUserDeletePlaylist();
        cmd.request.resId = playListId;
        // The boolean is sent to the server as 1 or 0.
        cmd.request.deleteIssue = isDeleteIssue ? 1 : 0;
        NetworkManager.getInstance().connector(context, cmd,
                new ProgressHandler(context, null) {

                    @Override
                    public void networkEnd(Object resObject) {
                        super.networkEnd(resObject);
                        try {
                            DefaultDAO dao = new DefaultDAO(context);
                            // Deletes the song rows of the playlist, then the playlist row itself,
                            // which is the same pair of deletes the batch overload does for each
                            // id.
                            dao.delete(OnlineResource.class, "parentId=?",
                                    new String[]{String.valueOf(playListId)});
                            dao.delete(
                                    OnlineResource.class,
                                    "resId=? and parentId=?",
                                    new String[]{String.valueOf(playListId),
                                            String.valueOf(3L)});

                            msg.what = PlayListHandler.MSG_SUCCESSED;
                            mp.strMsg = cmd.response.resInfo;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void networkError(Object resObject, String code,
                                             String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = resInfo;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * 修改歌单属性<br>
     * (含:<br>
     * 歌单名,<br>
     * 歌单的标签,<br>
     * 歌单的描述,<br>
     * 是否公开,<br>
     * 是否置顶)
     *
     * @param playList
     * @param handler
     */
    public void editMyPlayListProperties(PlayList playList, final PlayListHandler handler) {
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;
        // This validation runs before the Context lookup, so a bad playlist is reported even when
        // no Context is registered.
        if (playList == null || playList.resId == 0) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦,再试一次";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }

        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        CmdModifyPlayList cmd = new CmdModifyPlayList();
        cmd.request.resId = playList.resId;
        cmd.request.name = playList.resName;
        cmd.request.describe = playList.resDesc;
        cmd.request.label = playList.tags;
        cmd.request.isPublic = playList.isPublic;
        cmd.request.ontop = playList.ontop;
        NetworkManager.getInstance().connector(context, cmd,
                new ProgressHandler(context, null) {

                    @Override
                    public void networkEnd(Object resObject) {
                        super.networkEnd(resObject);
                        try {
                            // Reads the response from the captured cmd, not from resObject. The
                            // server's PlayList replaces the local row.
                            PlayList list = cmd.response.playlist;
                            OnlineResource or = OnlineResource.getInstance(list);
                            // resJson is set from the server object's JSON before beforeSave runs,
                            // with parentId 3.
                            or.resJson = list.toJSON(null).toString();
                            or.parentId = 3L;
                            or.beforeSave();
                            DefaultDAO dao = new DefaultDAO(context);
                            String where = "resId=? and parentId=?";
                            dao.insertOrUpdate(or, null, where,
                                    new String[]{String.valueOf(list.resId), String.valueOf(3L)});
                            msg.what = PlayListHandler.MSG_SUCCESSED;
                            mp.strMsg = cmd.response.resInfo;
                            mp.resultObj = list;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void networkError(Object resObject, String code,
                                             String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        mp.strMsg = resInfo;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });

    }

    /**
     * 获取所有歌单的数量(我的歌单和收藏的歌单)
     *
     * @param handler
     * @see #PLAYLIST_COUNT
     */
    public void getPlayListCount(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                try {
                    Context context = getCurrentContext();
                    if (context == null) {
                        return;
                    }
                    // The two counts use the same filters as getAllPlayList: playlist rows under
                    // "3" and favourites under "1" without resType "5".
                    DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
                    //我的歌单
                    int count1 = dao.queryCount(OnlineResource.class, true, "parentId=?",
                            new String[]{"3"}, null);
                    //收藏的歌单
                    int count2 = dao.queryCount(OnlineResource.class, true, "parentId=? and resType<>?",
                            new String[]{"1", "5"}, null);
                    if (handler != null) {
                        // The sum is carried in arg1. Example: 4 playlists and 6 favourites give
                        // arg1 equal to 10.
                        handler.obtainMessage(PLAYLIST_COUNT, count1 + count2, 0).sendToTarget();
                    }
                } catch (SQLiteDiskIOException e) {
                    e.printStackTrace();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }


            }
        }.start();

    }

    /**
     * 添加数据到本地数据库(我的歌单)
     *
     * @param result
     */
    public long addData2DB(List<ResBase> result) {
        // Returns -1 when there is no list or no Context. Otherwise it returns whatever insertList
        // returns.
        long ret = -1;
        Context context = getCurrentContext();
        if (result == null || context == null) {
            Log.e("PlayListManager",
                    "addData2DB resList is NULL");
        } else {
            DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
            List<OnlineResource> list = new ArrayList<OnlineResource>();
            // Collections.reverse changes the caller's list in place. Example: [A, B, C] is
            // inserted as C, B, A, and the caller's list stays reversed afterwards.
            Collections.reverse(result);
            for (ResBase resBase : result) {
                OnlineResource or = OnlineResource.getInstance(resBase);
                or.beforeSave();
                or.parentId = 3L;
                list.add(or);
            }
            ret = dao.insertList(list);
        }
        // Listeners are woken even when nothing was inserted.
        notifyPlayListChangeListener();
        return ret;
    }

    /**
     * 设置歌单数据改变的监听
     *
     * @param listener
     */
    public void setOnPlayListChangeListener(OnPlayListChangeListener listener) {
        // Skips registration when the same listener object is already held by a live reference, so
        // registering twice gives one entry.
        synchronized (listeners) {
            boolean contain = false;
            for (WeakReference<OnPlayListChangeListener> weakReference : listeners) {
                if (weakReference.get() != null && weakReference.get() == listener) {
                    contain = true;
                    break;
                }
            }
            if (!contain) {
                // Cleared references are not removed from the list. notifyPlayListChangeListener
                // simply skips them.
                listeners.add(new WeakReference<OnPlayListChangeListener>(
                        listener));
            }
        }
    }

    /**
     * 唤醒监听歌单数据改变
     */
    public static void notifyPlayListChangeListener() {
        // change() runs synchronously on the caller's thread while the list is locked, so a
        // listener must not add or remove listeners from inside change().
        synchronized (listeners) {
            for (WeakReference<OnPlayListChangeListener> lis : listeners) {
                OnPlayListChangeListener onPlayListChangeListener = lis.get();
                if (onPlayListChangeListener != null) {
                    onPlayListChangeListener.change();
                }
            }
        }
    }

    /**
     * 删除歌单改变的监听
     *
     * @param listener
     */
    public void removePlayListChangeListener(OnPlayListChangeListener listener) {
        synchronized (listeners) {
            for (WeakReference<OnPlayListChangeListener> weakReference : listeners) {
                if (weakReference.get() != null && weakReference.get() == listener) {
                    // Removes only the first live reference to this listener.
                    listeners.remove(weakReference);
                    // The break is required: removing from a list while a for-each loop keeps
                    // iterating over it would throw ConcurrentModificationException on the next
                    // step.
                    break;
                }
            }
        }
    }

    /**
     * 投稿我的歌单<br>
     * 成功或失败handler都将被触发
     *
     * @param playList 在线的歌单( 已有resId)
     * @param isShow   未使用
     * @param handler
     */
    public void submitMyPlayList(final PlayList playList, final boolean isShow, final PlayListHandler handler) {
        // Reports success and failure through a single Message, like the other write operations.
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;

        if (playList == null) {
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "出错啦,无法投稿歌单";
            if (handler != null) {
                handler.sendMessage(msg);
            }
            return;
        }

        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        CmdSubmitPlaylistIssue cmd = new CmdSubmitPlaylistIssue();
        // Only the playlist's resId is sent. The playlist must already exist on the server.
        cmd.request.resId = playList.resId;
        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resObject) {
                        try {
                            if (resObject instanceof CmdSubmitPlaylistIssue) { // 歌单操作
                                msg.what = PlayListHandler.MSG_SUCCESSED;
                                String resInfo = cmd.response.resInfo;
                                mp.strMsg = TextUtils.isEmpty(resInfo) ? "“歌单投稿成功，审核通过后将展示在歌单广场" : resInfo;
                            }
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object resObject, String code, String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        // Code "-101" records isBlackList "2" and "-100" records "1" in NetConfig,
                        // as the inline comments label them. Each supplies its own default text
                        // when the server sends none.
                        if ("-101".equals(code)) {
                            NetConfig.setConfig("isBlackList", "2"/* 黑名单：1,禁言：2 */,
                                    true);
                            resInfo = TextUtils.isEmpty(resInfo) ? "您已被系统禁言" : resInfo;
                        } else if ("-100".equals(code)) {
                            NetConfig.setConfig("isBlackList", "1"/* 黑名单：1,禁言：2 */,
                                    true);
                            resInfo = TextUtils.isEmpty(resInfo) ? "您已被系统拉黑" : resInfo;
                        }
                        msg.what = PlayListHandler.MSG_FAILURED;
                        // Any other failure, or an empty message, falls back to a generic failure
                        // text.
                        mp.strMsg = TextUtils.isEmpty(resInfo) ? "出错啦,无法投稿歌单" : resInfo;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 对歌单进行排序
     * (可根据type来对我的歌单和我的收藏进行排序)
     *
     * @param resList
     * @param type            1 我的歌单;2 我的收藏
     * @param isLocalResort   true 重新排序本地数据库数据
     * @param playListHandler
     */
    public void sortPlayList(final List<ResBase> resList, final int type, final boolean isLocalResort, final PlayListHandler playListHandler) {
        final Message msg = new Message();
        final PlayListHandler.MessageParams mp = new PlayListHandler.MessageParams();
        msg.obj = mp;

        // A null or empty list fails at once, before the Context lookup and without a request.
        if (resList == null || resList.size() == 0) {
            Log.e("PlayListManager", "排序失败");
            msg.what = PlayListHandler.MSG_FAILURED;
            mp.strMsg = "排序失败";
            if (playListHandler != null) {
                playListHandler.sendMessage(msg);
            }
            return;
        }

        final Context context = getCurrentContext();
        if (context == null) {
            return;
        }
        CmdSortPlaylist cmd = new CmdSortPlaylist();
        cmd.request.type = type;
        StringBuilder resIds = new StringBuilder();
        // The ids are sent in the list's order, which is the order the server stores. Example:
        // playlists 3, 1, 2 send "3,1,2".
        for (ResBase resBase : resList) {
            resIds.append(resBase.resId + ",");
        }
        if (resIds.length() > 0) {
            resIds.deleteCharAt(resIds.length() - 1);
        }
        cmd.request.resIds = resIds.toString();
        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resObject) {
                        try {
                            if (resObject instanceof CmdSortPlaylist) {
                                msg.what = PlayListHandler.MSG_SUCCESSED;
                                // With isLocalResort set, the local rows are rewritten before the
                                // handler message. A failure in that rewrite is caught, and then
                                // no message is sent.
                                if (isLocalResort) {//重新排序本地数据库数据
                                    saveSortedResources(context, resList, type);
                                }
                                String resInfo = cmd.response.resInfo;
                                mp.strMsg = TextUtils.isEmpty(resInfo) ? "成功" : resInfo;
                            }
                            if (playListHandler != null) {
                                playListHandler.sendMessage(msg);
                            }
                            notifyPlayListChangeListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void networkError(Object resObject, String code, String resInfo) {
                        super.networkError(resObject, code, resInfo);
                        msg.what = PlayListHandler.MSG_FAILURED;
                        // Only a null resInfo gets the no-connection text. An empty string is
                        // passed through as it is.
                        mp.strMsg = resInfo == null ? "无可用网络连接" : resInfo;
                        if (playListHandler != null) {
                            playListHandler.sendMessage(msg);
                        }
                    }
                });
    }

    /**
     * 重新排序本地数据库歌单数据
     *
     * @param context
     * @param resList
     * @param type    1 我的歌单;2 我的收藏
     */
    private void saveSortedResources(Context context, final List<ResBase> resList, final int type) {
        DefaultDAO dao = new DefaultDAO(context.getApplicationContext());
        // Types other than 1 and 2 leave the local table unchanged.
        if (type == 1) {
            //我的歌单: 重置置顶属性后按新顺序重新写入
            for (ResBase resBase : resList) {
                if (resBase instanceof PlayList) {
                    PlayList playList = (PlayList) resBase;
                    // Clearing ontop puts every playlist into the normal group of
                    // getAllMyPlayList, so the saved order is not regrouped by pinning. This
                    // changes the caller's PlayList objects.
                    if (playList.ontop == 1) {//置顶重置
                        playList.ontop = 0;
                    }
                }
            }
            // All playlist rows are deleted, then re-inserted through addData2DB. That call
            // reverses resList in place, including the list the caller passed to sortPlayList, and
            // wakes the listeners.
            dao.delete(OnlineResource.class, "parentId=?", new String[]{"3"});
            addData2DB(resList);
        } else if (type == 2) {
            // Deletes every favourite row and hands the list to FavoriteManager to store again.
            dao.delete(OnlineResource.class, "parentId=? and resType<>? ", new String[]{"1", "5"});
            FavoriteManager.getInstance(context).addData2DB(resList);
        }

    }

    /**
     * 根据歌单的置顶时间进行排序
     *
     * @param playLists 置顶的歌单列表
     */
    public void sortPlayListByOnTopTime(List<PlayList> playLists) {
        if (playLists == null || playLists.size() == 0) {
            return;
        } else {
            // A bubble sort by ontopTime, descending. Example: times [5, 9, 7] become [9, 5, 7]
            // and then [9, 7, 5] in the first pass, and the second pass makes no swap.
            for (int i = 0; i < playLists.size() - 1; i++) {
                for (int j = 0; j < playLists.size() - 1 - i; j++) {
                    // The strict less-than comparison never swaps equal times, so playlists pinned
                    // at the same time keep their relative order.
                    if (playLists.get(j).ontopTime < playLists.get(j + 1).ontopTime) {
                        PlayList playList = playLists.get(j);
                        playLists.set(j, playLists.get(j + 1));
                        playLists.set(j + 1, playList);
                    }
                }
            }
        }
    }

    /**
     * 歌单操作结果的处理: 成功, 失败, 取消
     */
    public static abstract class PlayListHandler extends Handler {
        /**
         * The what values used by every write operation. The Message default of 0 is
         * MSG_SUCCESSED.
         */
        public static final int MSG_SUCCESSED = 0;
        public static final int MSG_FAILURED = 1;
        public static final int MSG_CANCELED = 2;

        /**
         * Callbacks run on the thread of the given Looper, whichever thread sent the message.
         */
        public PlayListHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                Object object = msg.obj;
                // Messages without a MessageParams in obj are ignored entirely, including the
                // superclass handling below.
                if (object == null || !(object instanceof MessageParams)) {
                    return;
                }
                MessageParams messageParmas = (MessageParams) object;
                // Unknown what values skip all three callbacks.
                switch (msg.what) {
                    case MSG_SUCCESSED:
                        onSuccessed(messageParmas.resultObj,
                                messageParmas.strMsg);
                        break;
                    case MSG_FAILURED:
                        onError(messageParmas.resultObj, messageParmas.strMsg);
                        break;
                    case MSG_CANCELED:
                        onCanceled(messageParmas.resultObj, messageParmas.strMsg);
                        break;
                    default:
                        break;
                }

                // Runs after the callback. It is reached only for messages that carry
                // MessageParams.
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 处理完成
         *
         * @param result
         * @param info
         */
        public abstract void onSuccessed(Object result, String info);

        /**
         * 处理失败
         *
         * @param result
         * @param info
         */
        public abstract void onError(Object result, String info);

        /**
         * 处理被取消
         *
         * @param result
         * @param info
         */
        public abstract void onCanceled(Object result, String info);

        /**
         * Carries the result to the callbacks. resultObj is the returned PlayList after publishing
         * or editing, the insert result after adding songs, and null after deleting, sorting,
         * submitting or any failure. strMsg holds the server text or a fixed fallback.
         */
        public static class MessageParams {
            public Object resultObj;
            public String strMsg;

            public MessageParams() {
            }

            public MessageParams(Object obj, String s) {
                this.resultObj = obj;
                this.strMsg = s;
            }
        }

    }

    /**
     * 歌单改变的监听<br>
     *
     */
    public static interface OnPlayListChangeListener {
        /**
         * 改变监听
         */
        public void change();

    }

}
