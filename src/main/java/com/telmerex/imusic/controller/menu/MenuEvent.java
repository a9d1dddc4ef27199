/*
 * Static handlers that carry out song menu actions. Each one turns a MenuAttribute into the model
 * a manager needs (PlayModel, DownloadInfo, ResBase, MusicInfo or Accompaniment), through
 * MenuConverter or by copying fields directly. It then hands the work to ServiceManager,
 * DownloadManager, MusicPlayManager, Add2PlayListManager or ShareManager, or it starts an
 * activity. The ring DIY and set-ring actions share one flow: they show a progress dialog, and
 * when the model needs it they ask checkResRole, whose Handler reply starts a purchase, goes
 * ahead, or just closes the dialog. No state is kept between calls.
 */
package com.telmerex.imusic.controller.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.diy.tools.CrDIYCutManager;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.controller.playlist.fragment.Add2PlayListManager;
import com.telmerex.imusic.controller.songForm.SongManager;
import com.telmerex.imusic.controller.viper.ViperSoundEffectActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.DownloadManager;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.share.ShareManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.EventHelper;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.view.LyricView;
import com.telmerex.net.imusic.element.Accompaniment;
import com.telmerex.net.imusic.element.ResBase;
import com.fenberen.common.R;

import java.util.concurrent.atomic.AtomicReference;

public class MenuEvent {

    /**
     * Opens the ring cutting screen for the resource, and checks ownership through checkResRole
     * first when the model needs it. A null attribute does nothing and shows no dialog.
     */
    public static void exeRingDIY(final Context context, MenuAttribute attribute) {
        if (attribute != null) {
            // The dialog id is held in an AtomicReference so the anonymous Handler can read it,
            // and so the same holder can be given to the purchase flow to close the dialog later.
            final AtomicReference<String> progressDialog = new AtomicReference<String>();
            progressDialog.set(DialogManager.showProgressDialog(context,"正在请求数据,请您稍等...",null));
            final PlayModel playModel = MenuConverter.getPlayModel(attribute);
            // The ownership check runs only when flag is non-null and at least one of the two
            // checks is true. Any other model closes the dialog and goes straight to the cut
            // screen.
            if (playModel.flag != null && (playModel.priceResCheck() || playModel.downloadResCheck())) {
                ServiceManager.getInstance().checkResRole(
                        context, String.valueOf(playModel.resID), false, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                // Any exception in the reply branches is printed and dropped, so
                                // it does not reach the Looper.
                                try {
                                    switch (msg.what) {
                                        case 0:
                                            //如果资源未拥有，开始走购买流程
                                            int type = (playModel.priceResCheck()) ? 1 : 2;
                                            // type is 1 when priceResCheck is true and 2
                                            // otherwise, so a model that passes only
                                            // downloadResCheck is bought with type 2. The dialog
                                            // is left open here because purchaseListenResource
                                            // receives the same holder.
                                            ServiceManager.getInstance().purchaseListenResource(context, playModel, 5, type, false, progressDialog);
                                            break;
                                        case 1:
                                            DialogManager.closeDialog(progressDialog.get());
                                            CrDIYCutManager.jumpToDIY(context, playModel.resID, playModel.parentPath);
                                            break;
                                        // Reply 2 ends the flow with only the dialog closed. A
                                        // what value other than 0, 1 or 2 leaves the dialog open.
                                        case 2:
                                            DialogManager.closeDialog(progressDialog.get());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else{
                DialogManager.closeDialog(progressDialog.get());
                System.out.println("====model.parentPath===" + playModel.parentPath + "===" + playModel.musicName);
                CrDIYCutManager.jumpToDIY(context, playModel.resID, playModel.parentPath);
            }
        }
    }

    //下载
    public static void exeDownload(Context context, MenuAttribute attribute) {
        // Unlike the ring actions, this method has no null guard, and the attribute goes to
        // MenuConverter as given.
        DownloadInfo download = MenuConverter.getDownloadInfo(attribute);
        DownloadManager.getInstance().download(context, download);
    }

    /**
     * 收藏
     */
    public static void exeFavorite(Context context, MenuAttribute attribute) {
        // A resId below 1 marks a local track: its name, singer, url and type are copied into a
        // MusicInfo for addLocal2Playlist. A resId of 1 or more goes through ResBase instead.
        if (attribute.resId < 1) {
            MusicInfo info = new MusicInfo();
            info.musicName = attribute.musicName;
            info.artist = attribute.songerName;
            info.path = attribute.musicUrl;
            info.type = attribute.musicType;
            Add2PlayListManager.addLocal2Playlist(context,info);
        }else{
            ResBase res = MenuConverter.getResBase(attribute);
            if (attribute.playlistId > 0) {
                //属于收藏夹列表
                Add2PlayListManager.add2Playlist(context, attribute.playlistId, res);
            } else {
                // A playlistId of 0 or below sends the resource to addOnline2Playlist rather than
                // to one chosen playlist.
                Add2PlayListManager.addOnline2Playlist(context,res);
            }
        }
    }

    /**
     * 分享
     * @param context
     * @param resId
     */
    public static void exeShare(Context context, long resId, int resType, String musicName, String singerName) {
        ShareManager.showShareDialog(context, resId, resType, musicName, singerName);
    }
    /**
     * Album variant that calls showShareAlbumDialog with the type fixed at 2, passing albumName
     * and desc where the song overload passes the song and singer names.
     */
    public static void exeShare(Context context, long resId, String albumName, String desc) {
        ShareManager.showShareAlbumDialog(context, resId, 2, albumName, desc);
    }

    /**
     * 设置铃声
     * @param context
     * @param attribute
     */
    public static void exeSetRing(final Context context, MenuAttribute attribute){
        // Same ownership flow as exeRingDIY, except that a confirmed or unchecked resource is set
        // through setDefaultRing with a null third argument instead of opening the cut screen.
        if (attribute != null) {
            final AtomicReference<String> progressDialog = new AtomicReference<String>();
            progressDialog.set(DialogManager.showProgressDialog(context,"正在请求数据,请您稍等...",null));
            final PlayModel playModel = MenuConverter.getPlayModel(attribute);
            if (playModel.flag != null && (playModel.priceResCheck() || playModel.downloadResCheck())) {
                ServiceManager.getInstance().checkResRole(
                        context, String.valueOf(playModel.resID), false, new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                try {
                                    switch (msg.what) {
                                        case 0:
                                            //如果资源未拥有，开始走购买流程
                                            int type = (playModel.priceResCheck()) ? 1 : 2;
                                            // As in exeRingDIY, type is 1 when priceResCheck holds
                                            // and 2 otherwise, and the dialog stays open for the
                                            // purchase flow.
                                            ServiceManager.getInstance().purchaseListenResource(context, playModel, 5, type, false, progressDialog);
                                            break;
                                        case 1:
                                            DialogManager.closeDialog(progressDialog.get());
                                            ServiceManager.getInstance().setDefaultRing(context, playModel, null);
                                            break;
                                        case 2:
                                            DialogManager.closeDialog(progressDialog.get());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else{
                DialogManager.closeDialog(progressDialog.get());
                ServiceManager.getInstance().setDefaultRing(context, playModel, null);
            }
        }

    }

    /**
     * 购买彩铃
     * @param context
     * @param resId
     * @param type
     * @param img1
     */
    public static void exeSetCRBT(Context context, long resId, long type, String img1) {
        ServiceManager.getInstance().purchaseCRBT(context, resId, type, img1);
    }

    /**
     * 彩铃
     * @param context
     * @param attribute
     */
    public static void exeSetCRBT2(Context context, MenuAttribute attribute) {
        // Same call as exeRingAndRBT; only the tag string differs, "SongList" here.
        ServiceManager.getInstance().purchaseCRBT2(context, attribute,"SongList");
    }

    /**
     * 下一首播放
     * @param context
     * @param attribute
     */
    public static void exeNextPlay(Context context, MenuAttribute attribute) {
        if (attribute != null) {
            PlayModel playModel = MenuConverter.getPlayModel(attribute);
            // The price check happens inside listenPriceCheckAndAddToNextPlay, not here. A null
            // attribute is ignored.
            MusicPlayManager.getInstance(context).listenPriceCheckAndAddToNextPlay(playModel);
        }
    }

    /**
     * 播放mv
     * @param context
     * @param mvResId
     * @param img
     */
    public static void exePlayMV(Context context,long mvResId,String img){
        AppUtils.getMvBitRateList(context,mvResId,img,"songlist",true);
    }


    /**
     * 铃声和彩铃
     * @param context
     * @param attribute
     */
    public static void exeRingAndRBT(Context context, MenuAttribute attribute) {
        // Shares purchaseCRBT2 with exeSetCRBT2 but passes "ring_vibration_flag" as the tag.
        ServiceManager.getInstance().purchaseCRBT2(context, attribute,"ring_vibration_flag");
    }

    /**
     * 设置默认彩铃
     * @param context
     * @param attribute
     */
    public static void exeSetDefaultRing(Context context, MenuAttribute attribute) {
        if(attribute != null){
            // attribute.handler is passed through, so the result goes to whatever Handler the
            // caller put on the attribute.
            ServiceManager.getInstance().setDefaultCRBT(context, attribute.resId, attribute.parentPath, attribute.playmode, attribute.handler);
        }

    }

    /**
     * 获取相似歌曲
     * @param context
     * @param resId
     * @param img
     */
    public static void exeGetSimilaritySongs(Context context, long resId, String img) {
        try {
            // Ids below 1 end the action silently, which matches the local-track rule in
            // exeFavorite.
            if (resId < 1) {
                return;
            }
            // EventHelper.isRubbish is asked with this click key and 500; when it returns true,
            // nothing is fetched and no screen is opened.
            if (EventHelper.isRubbish(context, "get_similar_songs_click", 500)) {
                return;
            }
            SongManager.getSimilaritySongs(context,resId,img);
            // Only a caller outside PlayerActivity opens it. FLAG_ACTIVITY_CLEAR_TOP clears any
            // activities above an existing PlayerActivity in the task instead of stacking another
            // copy on top.
            if (!(context instanceof PlayerActivity)) {
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
                Activity activity = (Activity) context;
                // The custom transition is applied only when context is an Activity.
                if (context instanceof Activity) {
                    activity.overridePendingTransition(R.anim.bottom_to_top_anim, R.anim.alpha_one_to_half_anim);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 评论歌曲
     * @param context
     * @param attribute
     */
    public static void exeCommentSong(Context context, MenuAttribute attribute) {
        try {
            // A null attribute throws on the field access and is caught below, so the comment
            // screen simply does not open.
            ResourcesComment.show(context,attribute.resId,attribute.resType, MenuConverter.getPlayModel(attribute));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 分享歌词
     *
     * @param context
     * @param lyricView
     */
    public static void shareLyric(Context context, LyricView lyricView) {
        PlayModel playModel = MusicPlayManager.getInstance(context).getPlayModel();
        // Needs both a current play model and a lyric view. The line showing at the moment of the
        // call is shared together with the track's id, name and singer.
        if (playModel != null && lyricView != null) {
            String lineLyric = lyricView.getCurrentLrc();
            ActivityFunctionManager.showDIYLyricByData(context,playModel.resID,playModel.musicName,playModel.songerName,lineLyric);
        }
    }

    /**
     * 启动音效
     * @param context
     */
    public static void startViper(Context context) {
        context.startActivity(new Intent(context, ViperSoundEffectActivity.class));
    }

    /**
     * K歌
     * @param mContext
     * @param attribute
     */
    public static void exeKSong(Context mContext, MenuAttribute attribute) {
        // A null attribute is ignored; otherwise the id, name and singer are copied into a new
        // Accompaniment for the recording screen.
        if (attribute == null) return;

        Accompaniment acc = new Accompaniment();
        acc.song_id = attribute.resId;
        acc.song_name = attribute.musicName;
        acc.singer_name = attribute.songerName;
        ActivityFunctionManager.showKSongRecord(mContext,acc);
    }
}
