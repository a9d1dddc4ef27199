package com.telmerex.imusic.service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.telmerex.imusic.cr.CRPlayer;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.music.service.MusicPlayerServiceManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetAdvertiseRing;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class MusicPlayManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    boolean pendingPlay;
    private Context context;
    PlayNextChangeListener playNextChangeListener;
    private ContextWrapper advertiseRingService;
    /**
     * 是否正在播放广告铃声 true 是 false 否
     */
    public boolean isPlayAdvertiseRing = false;

    private long playListResId = 0;
    private int counterQ = 0;

    /**
     * 播放列表，并更新列表的资源id与来源类型
     */
    public void playAndUpdatePlayListIdAndType(List<PlayModel> playList,
            long poolId_id, int from_type) {
        // When PatchProxy reports support for this method index, the call goes to accessDispatch
        // and the body below does not run. The same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{playList, new Long(poolId_id), new Integer(from_type)}, this, changeQuickRedirect, false, 11639, new Class[]{List.class, Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playList, new Long(poolId_id), new Integer(from_type)}, this, changeQuickRedirect, false, 11639, new Class[]{List.class, Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            // The current player is released even when the list turns out to be empty and nothing
            // else happens.
            CRPlayer.getInstance().releaseFromPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 两者必须同时存在，保证playList与id和from_type是一致的
        if (playList == null || playList.size() <= 0)
            return;
        updatePlayListResIdAndType(poolId_id, from_type);

        boolean play = false;

        // The first entry flagged isPlaying starts playing; if none is flagged, index 0 plays.
        for (PlayModel model : playList) {
            if (model.isPlaying) {
                play(model);
                play = true;
                break;
            }
        }
        if (!play) {
            PlayModel model = playList.get(0);
            play(model);
        }

        // The list is saved after playback has been started.
        savePlayModelList(playList, false);

    }

    /**
     * 随机播放 <br>
     * 描述：随机播放
     */
    public void playRandom(List<PlayModel> playModels) {
        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 11640, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 11640, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (playModels == null || playModels.size() == 0) {
            AppUtils.showToastWarn(context, "没有歌曲");
            return;
        }

        // nextInt(size) picks an index in [0, size); for 5 songs that is 0 to 4. Exactly one entry
        // ends up flagged as playing.
        Random rand = new Random();
        int i = rand.nextInt(playModels.size());
        for (int i2 = 0; i2 < playModels.size(); i2++) {
            if (i2 == i) {
                playModels.get(i).isPlaying = true;
            } else {
                playModels.get(i2).isPlaying = false;
            }
        }
        setPlayMode(1);
        play(playModels);
    }

    /**
     * 顺序播放 <br>
     * 描述：顺序播放
     */
    public void playAll(List<PlayModel> playModels) {
        if (PatchProxy.isSupport(new Object[]{playModels}, this, changeQuickRedirect, false, 11641, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels}, this, changeQuickRedirect, false, 11641, new Class[]{List.class}, Void.TYPE);
        } else {
            setPlayMode(0);
            // Marks only the first entry as playing, so playback starts from the top.
            for (int i = 0; i < playModels.size(); i++) {
                playModels.get(i).isPlaying = i == 0 ? true : false;
            }
            play(playModels);
        }
    }

    public void playAll(List<PlayModel> playModels, boolean reset) {
        if (PatchProxy.isSupport(new Object[]{playModels, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11642, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playModels, new Byte(reset ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11642, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        setPlayMode(0);
        // When reset is true the existing isPlaying flags are kept, so playback resumes at the
        // entry already flagged.
        if (!reset)
            for (int i = 0; i < playModels.size(); i++) {
                playModels.get(i).isPlaying = i == 0 ? true : false;
            }
        play(playModels);
    }

    /**
     * 播放指定铃声 <br>
     * 描述：播放指定铃声
     */
    public void play(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 11643, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 11643, new Class[]{Uri.class}, Void.TYPE);
            return;
        }
        if (uri == null || this.context == null)
            return;

        try {

            PlayModel model = new PlayModel();
            model.songerName = "未知";
            model.musicName = uri.getPath();
            System.out.println("===>>>the file Scheme<" + uri.getScheme());
            if ("file".equalsIgnoreCase(uri.getScheme())) {
                model.musicName = new File(uri.getPath()).getName();
                model.musicUrl = uri.getPath();
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {

                Cursor c = context.getContentResolver().query(uri, null, null, null, null);
                // Only the first row is read, and only its _data column gives the path. The name
                // is taken from that path only when the file exists; otherwise it stays the URI
                // path.
                if (null != c && c.moveToNext()) {
                    for (int index = 0; index < c.getColumnCount(); index++) {
                        if (c.getColumnName(index).equals("_data")) {
                            model.musicUrl = c.getString(index);
                            File file = new File(model.musicUrl);
                            if(file.exists()){
                                model.musicName = file.getName();
                            }
                            break;
                        }
                    }

                }
                if (c != null) {
                    c.close();
                }

            } else {
                // Other schemes keep the full URI string as the address, while the name stays the
                // URI path.
                model.musicUrl = uri.toString();
            }
            // 去掉扩展名
            int dotIndex = model.musicName.lastIndexOf(".");
            if (dotIndex >= 0) {
                model.musicName = model.musicName.substring(0, dotIndex);
            }

            model.musicType = 1;
            // The model is added to the play list even during a phone call; playback only starts
            // when no call is active.
            getPlayList().add(model);
            if (!isPhoneCalling()) {
                play(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 播放广告铃声 <br>
     * 描述：请求广告铃声并播放
     */
    public void playAdvertiseRing(final PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11644, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11644, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        CmdGetAdvertiseRing cmdGetAdvertiseRing = new CmdGetAdvertiseRing();

        NetworkManager mgr = NetworkManager.getInstance();
        mgr.connector(this.context, cmdGetAdvertiseRing,
                new QuietHandler(this.context) {
                    public void networkEnd(Object resp) {
                        if (PatchProxy.isSupport(new Object[]{resp}, this, changeQuickRedirect, false, 11560, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resp}, this, changeQuickRedirect, false, 11560, new Class[]{Object.class}, Void.TYPE);
                        } else {
                            try {
                                // Takes the first returned ring. Any failure in this block,
                                // including an empty result, skips the advertisement and goes on
                                // with playNext(false).
                                model.advertiseRing = ((CmdGetAdvertiseRing) resp).response.result.get(0);
                                // The service is bound once and kept in advertiseRingService.
                                // Later rings stop the current one and reuse the same binding.
                                if (advertiseRingService == null) {
                                    advertiseRingService = MusicPlayerServiceManager.bindService(
                                            MusicPlayManager.this.context,
                                            model.advertiseRing.ringUrl);
                                } else {
                                    MusicPlayerServiceManager.stop();
                                }
                                // Set before playback starts, so status callbacks from the player
                                // service already see that an advertisement is playing.
                                isPlayAdvertiseRing = true;
                                MusicPlayerServiceManager.play(model.advertiseRing.ringUrl);

                                MusicPlayerServiceManager.registerPlayerStatusChangeHandler(getHandler(MusicPlayManager.this.context));

                                applyAdvertise(model);
                            } catch (SecurityException ex) {
                                playNext(false);
                                ex.printStackTrace();
                            } catch (Exception e) {
                                playNext(false);
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 收听计费检查后添加到下一首播放
     *
     * @param model
     */
    public void listenPriceCheckAndAddToNextPlay(final PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11645, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11645, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        if (model != null) {
            // Pricing is checked only when flag is set and priceResCheck() is true; otherwise the
            // model is queued directly.
            if (model.flag != null && model.priceResCheck()) {
                // The dialog id is held in a reference that is handed to purchaseListenResource,
                // so the purchase flow can close the progress dialog.
                final AtomicReference<String> dialogRef = new AtomicReference<String>();
                String dialogId = DialogManager.showProgressDialog(context, "正在请求数据,请您稍等...", null);
                dialogRef.set(dialogId);
                ServiceManager.getInstance().checkResRole(context,
                        String.valueOf(model.resID),
                        false, new Handler() {
                            public void handleMessage(Message msg) {
                                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 11561, new Class[]{Message.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 11561, new Class[]{Message.class}, Void.TYPE);
                                    return;
                                }
                                super.handleMessage(msg);
                                try {
                                    switch (msg.what) {
                                        // 0 starts the purchase flow with the dialog still open, 1
                                        // closes the dialog and queues the song, and 2 only closes
                                        // the dialog.
                                        case 0:
                                            ServiceManager.getInstance().purchaseListenResource(
                                                    MusicPlayManager.this.context, model,
                                                    5, 1,
                                                    false, dialogRef);
                                            break;
                                        case 1:
                                            DialogManager
                                                    .closeDialog(dialogRef
                                                            .get());
                                            addToNextPlay(model);
                                            break;
                                        case 2:
                                            DialogManager
                                                    .closeDialog(dialogRef
                                                            .get());
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                addToNextPlay(model);
            }
        }
    }

    /**
     * 添加到下一首播放
     */
    public void addToNextPlay(PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11646, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11646, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        // model为空
        if (model == null)
            return;
        boolean isUrl = !TextUtils.isEmpty(model.musicUrl);
        List<PlayModel> srcPlayModels = getPlayList();
        try {
            int size = srcPlayModels.size();
            PlayModel tempPlayModel = null;
            for (int i = 0; i < size; i++) {
                tempPlayModel = srcPlayModels.get(i);
                if (tempPlayModel != null) {
                    if (tempPlayModel.resID != 0 && model.resID != 0
                            && tempPlayModel.resID == model.resID
                            && tempPlayModel.type == model.type) {
                        // At i == 0 the index clamps to 0, so this compares the matched entry
                        // itself with the current song rather than a predecessor. If the match
                        // already sits right after the current song, or is the current song, the
                        // list is left unchanged and only the toast is shown.
                        PlayModel tempPlayModel2 = srcPlayModels.get(i - 1 < 0 ? 0 : i - 1);
                        if (tempPlayModel2.equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        if (srcPlayModels.get(i).equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        // An existing copy is removed before reinsertion so the model appears only
                        // once. The loop breaks right after the removal, so the size captured
                        // before the loop is never used for an index past the new end.
                        srcPlayModels.remove(i);
                        break;
                    }

                    if ((isUrl && model.musicUrl.equals(tempPlayModel.musicUrl))) {
                        PlayModel tempPlayModel2 = srcPlayModels.get(i - 1 < 0 ? 0 : i - 1);
                        if (tempPlayModel2.equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        if (srcPlayModels.get(i).equals(getPlayModel())) {
                            AppUtils.showToast(context, "已添加到下一首播放");
                            return;
                        }
                        srcPlayModels.remove(i);
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (srcPlayModels.size() > 0) {
            List<PlayModel> leftPlayModels = new ArrayList<>();
            List<PlayModel> rightPlayModels = new ArrayList<>();
            PlayModel pm = getPlayModel();
            // 读取当前音乐的位置
            int currentPosition = 0;
            if (pm != null) {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.equals(pm)) {
                        currentPosition = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.isPlaying) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            model.isAddByNextPlay = true;
            model.addTime = System.currentTimeMillis();
            rightPlayModels.add(model);
            // Entries up to and including the current one go left; the rest follow the new model.
            // Example: [A,B,C,D] with B current (index 1) and X added gives left [A,B] and right
            // [X,C,D], so the list becomes [A,B,X,C,D].
            for (int i = 0; i < srcPlayModels.size(); i++) {

                if (i <= currentPosition) {
                    leftPlayModels.add(srcPlayModels.get(i));
                } else {
                    rightPlayModels.add(srcPlayModels.get(i));
                }
            }

            // The shared play list is rebuilt in place rather than replaced, so anything holding
            // the list returned by getPlayList sees the new order.
            srcPlayModels.clear();
            srcPlayModels.addAll(leftPlayModels);
            srcPlayModels.addAll(rightPlayModels);
            leftPlayModels.clear();
            rightPlayModels.clear();
            savePlayModelList(srcPlayModels, false);
        } else {
            // With an empty play list the model becomes the whole list and starts playing at once
            // instead of being queued.
            List<PlayModel> list = new ArrayList<>();
            model.isPlaying = true;
            model.isAddByNextPlay = true;
            model.addTime = System.currentTimeMillis();
            list.add(model);
            play(list);
        }
        if (context != null) {
            try {
                // The same broadcast is sent from addToPlay, so receivers cannot tell which of the
                // two actions happened.
                Intent add_next_play = new Intent("action_add_to_next_play");
                context.sendBroadcast(add_next_play);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppUtils.showToast(context, "已添加到下一首播放");
    }

    /**
     * 立即收听
     */
    public void addToPlay(PlayModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, 11647, new Class[]{PlayModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, 11647, new Class[]{PlayModel.class}, Void.TYPE);
            return;
        }
        if (model == null)
            return;
        // Unless the last player is 100, the old list is dropped, so the model becomes the only
        // entry and the empty-list branch below plays it.
        if (AppUtils.getLastPlayer(context) != 100) {
            getPlayList().clear();
        }
        boolean isUrl = !TextUtils.isEmpty(model.musicUrl);
        List<PlayModel> srcPlayModels = getPlayList();
        int needDeletePosition = -1;
        try {
            int size = srcPlayModels.size();
            PlayModel temp = null;
            // There is no break, so when several entries match, the last matching position is the
            // one played.
            for (int i = 0; i < size; i++) {
                temp = srcPlayModels.get(i);
                if (temp != null) {
                    if (temp.resID != 0 && model.resID != 0
                            && temp.resID == model.resID
                            && temp.type == model.type) {
                        needDeletePosition = i;
                    } else if ((isUrl && model.musicUrl.equals(temp.musicUrl))) {
                        needDeletePosition = i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (needDeletePosition != -1) {
            // 已经存在，直接播放
            play(needDeletePosition);
        } else if (srcPlayModels.size() > 0) {
            List<PlayModel> leftPlayModels = new ArrayList<>();
            List<PlayModel> rightPlayModels = new ArrayList<>();
            PlayModel pm = getPlayModel();
            // 读取当前音乐的位置
            int currentPosition = 0;
            if (pm != null) {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.equals(pm)) {
                        currentPosition = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < srcPlayModels.size(); i++) {
                    PlayModel temp = srcPlayModels.get(i);
                    if (temp.isPlaying) {
                        currentPosition = i;
                        break;
                    }
                }
            }
            // Only the new model keeps isPlaying, because the loop below clears the flag on every
            // existing entry. playAndUpdatePlayListIdAndType then starts the first isPlaying
            // entry, which is this model.
            model.isPlaying = true;
            rightPlayModels.add(model);
            for (int i = 0; i < srcPlayModels.size(); i++) {
                srcPlayModels.get(i).isPlaying = false;
                if (i <= currentPosition) {
                    leftPlayModels.add(srcPlayModels.get(i));
                } else {
                    rightPlayModels.add(srcPlayModels.get(i));
                }
            }

            srcPlayModels.clear();
            srcPlayModels.addAll(leftPlayModels);
            srcPlayModels.addAll(rightPlayModels);
            leftPlayModels.clear();
            rightPlayModels.clear();
            // The stored resource id and counterQ are passed back so the list keeps its current id
            // and type after the insertion.
            playAndUpdatePlayListIdAndType(srcPlayModels, playListResId,
                    counterQ);
        } else {
            List<PlayModel> list = new ArrayList<>();
            model.isPlaying = true;
            list.add(model);
            play(list);
        }
        if (context != null) {
            try {
                Intent add_next_play = new Intent("action_add_to_next_play");
                context.sendBroadcast(add_next_play);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void playNextByExoplayer(String curUrl, String bugUrl) {
        if (PatchProxy.isSupport(new Object[]{curUrl, bugUrl}, this, changeQuickRedirect, false, 11648, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{curUrl, bugUrl}, this, changeQuickRedirect, false, 11648, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // playNext runs later on the handler's thread rather than on the caller's thread.
        getPlayHandler2().post(new Runnable() {
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11562, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11562, new Class[0], Void.TYPE);
                } else {
                    playNext(false);
                }
            }
        });

    }
}
