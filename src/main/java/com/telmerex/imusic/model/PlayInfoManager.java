/*
 * Picks the next or previous PlayModel for either the local play list or the radio list. It reads
 * stored rows through DefaultDAO and a play mode kept in the app's SharedPreferences. One shared
 * instance remembers the last chosen entry and a flag, so random mode returns the same pending
 * pick on repeated calls. Radio entries are fetched over the network, stored with isRadio set and
 * reported to a caller's Handler. Deleting entries runs on a worker thread; if the playing entry
 * goes, the first remaining local entry is marked playing and handed to MusicPlayManager on the
 * main looper.
 */
package com.telmerex.imusic.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetRadioInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayInfoManager {
    /**
     * Created on the first getInstence call and shared by every later caller.
     */
    private static PlayInfoManager manager;
    /**
     * Replaced on every getInstence call, so preferences and database access use the most recent
     * caller's context.
     */
    private Context context;
    /**
     * SharedPreferences key for the mode; a missing value reads as 0, which is PLAY_MODE_LIST.
     */
    private static final String PLAY_MODE = "PLAY_MODE";

    // 列表播放
    public static final int PLAY_MODE_LIST = 0;
    // 单曲循环
    public static final int PLAY_MODE_SINGLE = 2;
    // 随机循环
    public static final int PLAY_MODE_RANDOM = 1;
    /**
     * Last entry returned by getNextPlayInfo; in random mode it is the pending pick reused until
     * it becomes the current entry.
     */
    private PlayModel nextPlayInfo;
    /**
     * True while nextPlayInfo holds a random pick that has not yet been played.
     */
    private boolean hasGetRundom = false;

    public static PlayInfoManager getInstence(Context context) {
        if (manager == null) {
            manager = new PlayInfoManager();
        }
        manager.context = context;
        return manager;
    }

    /**
     * Setting false makes the next random request draw a fresh entry.
     */
    public void setHasGetRundom(boolean hasGetRundom) {
        this.hasGetRundom = hasGetRundom;
    }

    private PlayInfoManager() {
    }

    /**
     * isNext chooses forward or backward, and isRadio chooses the radio list and forces list mode.
     * Returns null if no current entry is found in list mode, or on any exception, which is caught
     * and printed.
     */
    public PlayModel getNextPlayInfo(boolean isNext, boolean isRadio) {
        PlayModel info = null;
        try {
            int playMode = 0;
            if (isRadio) {
                playMode = PLAY_MODE_LIST;
            } else {
                playMode = getPlayMode();
            }
            PlayModel currentPlay = getCurrentPlayInfo(isRadio);

            // Single mode repeats the current entry as is, which may be null when nothing is
            // marked playing.
            if (playMode == PLAY_MODE_SINGLE) {
                info = currentPlay;
                nextPlayInfo = info;
                return info;
            }

            List<PlayModel> list = null;
            if (isRadio) {
                list = getRadioList();
            } else {
                list = getPlayList();
            }

            if (playMode == PLAY_MODE_RANDOM) {

                // The pending pick is dropped once it has become the current entry, or when
                // stepping backward, so a new random entry is drawn.
                if ((nextPlayInfo != null && currentPlay != null
                        && currentPlay.equals(nextPlayInfo))
                        || !isNext) {
                    hasGetRundom = false;
                }

                // Until then, repeated forward calls return the same pick, as long as it is still
                // in the list.
                if (nextPlayInfo != null && hasGetRundom
                        && list.contains(nextPlayInfo)) {
                    return nextPlayInfo;
                }

                // An empty list makes nextInt(0) throw; the catch below then returns null.
                info = list.get(new Random().nextInt(list.size()));

                hasGetRundom = true;
                nextPlayInfo = info;

            } else {
                if (currentPlay != null) {
                    int nowIndex = -1;
                    // Matches on the id field, not equals, to find where the current entry sits.
                    for (int i = 0, size = list.size(); i < size; i++) {
                        if (currentPlay.id == list.get(i).id) {
                            nowIndex = i;
                            break;
                        }
                    }
                    // A current entry that is not in the list leaves info null.
                    if (nowIndex >= 0) {
                        if (isNext) {
                            nowIndex++;
                        } else {
                            nowIndex--;
                        }
                        // Wraps around the ends: with 3 entries, next from index 2 gives 3, which
                        // becomes 0; previous from index 0 gives -1, which becomes 2.
                        if (nowIndex >= list.size() || nowIndex < 0) {
                            if (isNext) {
                                if (nowIndex >= list.size()) {
                                    nowIndex = 0;
                                }
                            } else {
                                if (nowIndex < 0) {
                                    nowIndex = list.size() - 1;
                                }
                            }
                        }
                        info = list.get(nowIndex);
                    }
                }
                // Stored even when null, so a null result also clears any earlier pick.
                nextPlayInfo = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Guards against a second request while one is pending; both network callbacks reset it.
     */
    private boolean isGetNewRadio = false;

    /**
     * 降频联网获取电台数据
     */
    public void getNewRadio(int radioId, final Handler handler) {
        // A call made while a request is pending is dropped, and its handler receives no message
        // at all.
        if (isGetNewRadio) {
            return;
        }
        isGetNewRadio = true;
        CmdGetRadioInfo cmd = new CmdGetRadioInfo();
        // Requests only the first page, with at most 20 rows.
        cmd.request.page = 1;
        cmd.request.maxRows = 20;
        cmd.request.radioId = radioId;
        NetworkManager.getInstance().connector(context, cmd,
                new QuietHandler(context) {
                    @Override
                    public void networkEnd(Object message) {
                        if (message instanceof CmdGetRadioInfo) {
                            CmdGetRadioInfo cmd = (CmdGetRadioInfo) message;
                            List<com.telmerex.net.imusic.element.Ring> result = cmd.response.result;
                            if (result != null && !result.isEmpty()) {
                                List<PlayModel> list = new ArrayList<PlayModel>();
                                for (com.telmerex.net.imusic.element.Ring ring : result) {
                                    PlayModel model = new PlayModel();
                                    model.resID = ring.resId;
                                    model.type = ring.resType;
                                    model.musicName = ring.resName;
                                    model.songerName = ring.singer;
                                    // flag is stored as its JSON text, and the insert-or-update
                                    // below writes only the flag column when a row with the same
                                    // resID and type already exists.
                                    model.flag = ring.flag
                                            .toJSON(null).toString();
                                    model.isRadio = true;
                                    list.add(model);
                                }
                                // insert
                                new DefaultDAO(context)
                                        .insertOrUpdateByField(
                                                list,
                                                new String[]{"flag"},
                                                "resID=? and type=?",
                                                new String[]{"resID", "type"});
                                // what 1 carries the converted list; what 0 signals an empty or
                                // unexpected response.
                                if (handler != null) {
                                    handler.obtainMessage(1, list).sendToTarget();
                                }
                            } else {
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            }
                        } else {
                            if (handler != null) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                        // Cleared only after the handler is notified, so a new request can start.
                        isGetNewRadio = false;
                    }

                    @Override
                    public void networkError(Object message, String errorCode,
                                             String errorMsg) {
                        // Cleared before notifying, so a handler that retries at once is not
                        // blocked.
                        isGetNewRadio = false;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                });
    }

    /**
     * Defaults to 0, list mode, when no mode has been saved.
     */
    public int getPlayMode() {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .getInt(PLAY_MODE, 0);
    }

    /**
     * Returns the first row marked isPlaying for the chosen kind, or null when there is none.
     */
    public PlayModel getCurrentPlayInfo(boolean isRadio) {
        PlayModel playModel = null;
        DefaultDAO dao = new DefaultDAO(context);
        String where = null;
        if (isRadio) {
            where = "isPlaying<>0 and isRadio<>0";
        } else {
            where = "isPlaying<>0 and isRadio=0";
        }
        List<PlayModel> list = dao.queryToModel(PlayModel.class, true, where,
                null, null);
        if (list != null && list.size() > 0) {
            playModel = list.get(0);
        }
        return playModel;
    }

    /**
     * Deletes the given models by id on a new thread, then sends empty message 0 to handler from
     * that thread.
     */
    public void delPlayModel(final List<PlayModel> models, final Handler handler) {
        // Bound to the main looper, so setPlayModel runs on the main thread whichever thread calls
        // this.
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // 指定新的播放资源
                PlayModel playModel = null;
                // A null obj clears the player's current model.
                if (msg.obj instanceof PlayModel) {
                    playModel = (PlayModel) msg.obj;
                } else {
                    playModel = null;
                }
                MusicPlayManager.getInstance(context)
                        .setPlayModel(playModel);
            }
        };
        new Thread() {
            @Override
            public void run() {
                DefaultDAO dao = new DefaultDAO(context);
                PlayModel p = MusicPlayManager.getInstance(context)
                        .getPlayModel();
                // A placeholder keeps the p.isPlaying check below from failing when the player
                // holds no model.
                if (p == null) {
                    p = new PlayModel();
                }
                boolean del = false;
                for (PlayModel model : models) {
                    // Only when a deleted model is the one the player holds and it is playing: the
                    // player is cleared and stopped before the rows go.
                    if (model.equals(p) && p.isPlaying) {
                        mHandler.obtainMessage(0, null).sendToTarget();
                        MusicPlayerServiceManager.stop();
                        del = true;
                        break;
                    }
                }
                dao.deleteListByField(models, "id=?", new String[]{"id"});
                if (del) {
                    // 播放列表中另外一个模型
                    List<PlayModel> playModels = getPlayList();
                    PlayModel playModel = null;
                    if (!playModels.isEmpty()) {
                        playModel = playModels.get(0);
                    }
                    if (playModel != null) {
                        playModel.isPlaying = true;
                        // Persisting isPlaying lets getCurrentPlayInfo find the new entry.
                        dao.updateByPrimaryKey(playModel);
                        mHandler.obtainMessage(0, playModel).sendToTarget();
                    }
                }
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }

    /**
     * Ordered by id ascending; list-mode stepping in getNextPlayInfo depends on this order.
     */
    public List<PlayModel> getPlayList() {
        return new DefaultDAO(context).queryToModel(PlayModel.class, true,
                "isRadio=0", null, "id asc");
    }

    /**
     * Deletes every PlayModel row, radio and local alike, using the passed context rather than the
     * stored one.
     */
    public void clearPlayList(Context context) {
        new DefaultDAO(context).delete(PlayModel.class, null, null);
    }

    public List<PlayModel> getRadioList() {
        return new DefaultDAO(context).queryToModel(PlayModel.class, true,
                "isRadio<>0", null, "id asc");
    }

    /**
     * commit writes synchronously, so getPlayMode sees the new value as soon as this returns.
     */
    public void setPlayMode(int playMode) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putInt(PLAY_MODE, playMode).commit();
    }

}
