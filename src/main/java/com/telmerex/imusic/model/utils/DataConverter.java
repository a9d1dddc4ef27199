/*
 * Converts between the app's playback, download and catalogue models: online ring and song
 * records, Ximalaya open SDK tracks, radios and schedules, local MusicInfo entries, download
 * records, apps, skins and AudioModel lists. Every method is static, builds a fresh target object,
 * copies fields across and returns it, and most log and return null when given null input. Before
 * its own body, each method asks PatchProxy whether a patch is registered for its id and, if so,
 * returns the patched result instead. PlayModel is the hub: most conversions go into or out of it,
 * and several pairs are near inverses that do not carry every field back. Only
 * scheduleToPlayModule reads shared state, taking its reference item from MusicPlayManager or
 * RadioManager.
 */
package com.telmerex.imusic.model.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telmerex.imusic.model.AppDownloadInfo;
import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.model.SkinInfo;
import com.telmerex.imusic.o2ting.element.AudioFileList;
import com.telmerex.imusic.o2ting.element.AudioModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.iting.musiclib.model.QQlist;
import com.telmerex.iting.musiclib.radio.RadioManager;
import com.telmerex.net.imusic.element.App;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.ShowModel;
import com.telmerex.net.imusic.element.Skin;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static converters; the only mutable static is the patch redirect below.
 */
public class DataConverter {

    /**
     * Log tag for the error lines written when a converter receives null or unusable input.
     */
    public static final String TAG = "DataConverter";
    /**
     * Robust patch hook read by the PatchProxy check at the top of every method; while no patch is
     * set, those checks return false and the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 喜马拉雅Track转PlayModule
     */
    public static PlayModel trackToPlayModule(Context context, Track track, boolean isPlay) {
        // Each method opens with this pattern. The arguments are boxed, with booleans passed as a
        // Byte of 1 or 0, and if a patch is registered for this method's id, the patched result is
        // returned instead of running the body. The id and the parameter type array must match
        // this signature, so changing the parameters means changing both calls.
        if (PatchProxy.isSupport(new Object[]{context, track, new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10235, new Class[]{Context.class, Track.class, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{context, track, new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10235, new Class[]{Context.class, Track.class, Boolean.TYPE}, PlayModel.class);
        }
        // A null track is logged and yields null, so callers must check the result.
        if (track == null) {
            Log.e(TAG, "the DataConverter can't convert the Track to playModel,the track data is null");
            return null;
        }
        PlayModel playModel = new PlayModel();
        // The track must carry an album and an announcer, because both are dereferenced without a
        // check.
        playModel.resID = track.getDataId();
        playModel.albumId = track.getAlbum().getAlbumId();
        // Type 83 is the same value that MusicInfo2PlayModel maps to ximalayaFlag. The flag set
        // just below carries that mark as serialized JSON text.
        playModel.type = 83;
        Flag flag = new Flag();
        flag.ximalayaFlag = 1;
        playModel.flag = flag.toJSON(null).toString();
        playModel.musicName = track.getTrackTitle();
        playModel.songerName = track.getAnnouncer().getNickname();
        playModel.playCount = track.getPlayCount();
        playModel.duration = track.getDuration();
        playModel.updateTime = track.getUpdatedAt();
        // Cover fallback takes the first non-empty URL of large, middle and small, and puts it
        // into singerPic, albumPic and picInfos. If all three are empty, the picture fields keep
        // their PlayModel defaults.
        if (!TextUtils.isEmpty(track.getCoverUrlLarge())) {
            playModel.singerPic = track.getCoverUrlLarge();
            playModel.albumPic = track.getCoverUrlLarge();
            playModel.picInfos.add(track.getCoverUrlLarge());
        } else if (!TextUtils.isEmpty(track.getCoverUrlMiddle())) {
            playModel.singerPic = track.getCoverUrlMiddle();
            playModel.albumPic = track.getCoverUrlMiddle();
            playModel.picInfos.add(track.getCoverUrlMiddle());
        } else if (!TextUtils.isEmpty(track.getCoverUrlSmall())) {
            playModel.singerPic = track.getCoverUrlSmall();
            playModel.albumPic = track.getCoverUrlSmall();
            playModel.picInfos.add(track.getCoverUrlSmall());
        }
        // musicType 0 is the only value playModelToDownLoadInfo accepts, so models built here can
        // be turned into downloads.
        playModel.musicType = 0;
        playModel.isPlaying = isPlay;
        // Stream URL preference is 64, then 32, then 64 M4A, then 24 M4A, and the first non-empty
        // one wins. If none is set, musicUrl keeps its PlayModel default.
        if (!TextUtils.isEmpty(track.getPlayUrl64())) {
            playModel.musicUrl = track.getPlayUrl64();
        } else if (!TextUtils.isEmpty(track.getPlayUrl32())) {
            playModel.musicUrl = track.getPlayUrl32();
        } else if (!TextUtils.isEmpty(track.getPlayUrl64M4a())) {
            playModel.musicUrl = track.getPlayUrl64M4a();
        } else if (!TextUtils.isEmpty(track.getPlayUrl24M4a())) {
            playModel.musicUrl = track.getPlayUrl24M4a();
        }
        return playModel;
    }

    /**
     * 喜马拉雅Radio转PlayModule
     */
    public static PlayModel radioToPlayModule(Context context, Radio radio, boolean isPlay) {
        if (PatchProxy.isSupport(new Object[]{context, radio, new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10236, new Class[]{Context.class, Radio.class, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{context, radio, new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10236, new Class[]{Context.class, Radio.class, Boolean.TYPE}, PlayModel.class);
        }
        // A null radio is logged and yields null.
        if (radio == null) {
            Log.e(TAG, "the DataConverter can't convert the Radio to playModel,the radio data is null");
            return null;
        }
        PlayModel playModel = new PlayModel();
        playModel.resID = radio.getDataId();
        // Shares type 85 with scheduleToPlayModule; the two are told apart by the flag, with
        // radioFlag 1 here and scheduleFlag 1 there.
        playModel.type = 85;
        Flag flag = new Flag();
        flag.radioFlag = 1;
        playModel.flag = flag.toJSON(null).toString();
        playModel.musicName = radio.getRadioName();
        // The radio description fills the singer slot, which playModelToRadio reads back as the
        // description.
        playModel.songerName = radio.getRadioDesc();
        playModel.playCount = radio.getRadioPlayCount();
        // Duration is the radio's end time minus its start time, in whatever unit the SDK reports,
        // narrowed to int.
        playModel.duration = (int) (radio.getEndTime() - radio.getStartTime());
        playModel.updateTime = radio.getUpdateAt();
        // Only large and small covers are tried here, in that order; the first non-empty one fills
        // all three picture fields.
        if (!TextUtils.isEmpty(radio.getCoverUrlLarge())) {
            playModel.singerPic = radio.getCoverUrlLarge();
            playModel.albumPic = radio.getCoverUrlLarge();
            playModel.picInfos.add(radio.getCoverUrlLarge());
        } else if (!TextUtils.isEmpty(radio.getCoverUrlSmall())) {
            playModel.singerPic = radio.getCoverUrlSmall();
            playModel.albumPic = radio.getCoverUrlSmall();
            playModel.picInfos.add(radio.getCoverUrlSmall());
        }
        playModel.musicType = 0;
        playModel.isPlaying = isPlay;
        // URL preference is AAC 64, AAC 24, TS 64, then TS 24, and the first non-empty one wins.
        if (!TextUtils.isEmpty(radio.getRate64AacUrl())) {
            playModel.musicUrl = radio.getRate64AacUrl();
        } else if (!TextUtils.isEmpty(radio.getRate24AacUrl())) {
            playModel.musicUrl = radio.getRate24AacUrl();
        } else if (!TextUtils.isEmpty(radio.getRate64TsUrl())) {
            playModel.musicUrl = radio.getRate64TsUrl();
        } else if (!TextUtils.isEmpty(radio.getRate24TsUrl())) {
            playModel.musicUrl = radio.getRate24TsUrl();
        }
        return playModel;
    }

    /**
     * 喜马拉雅电台的节目单转PlayModule
     */
    public static PlayModel scheduleToPlayModule(Context context, Schedule radioSchedule, boolean isPlay,int limitTime) {
        if (PatchProxy.isSupport(new Object[]{context, radioSchedule, new Byte(isPlay ? (byte) 1 : (byte) 0),limitTime}, null, changeQuickRedirect, true, 10237, new Class[]{Context.class, Schedule.class, Boolean.TYPE,Integer.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{context, radioSchedule, new Byte(isPlay ? (byte) 1 : (byte) 0),limitTime}, null, changeQuickRedirect, true, 10237, new Class[]{Context.class, Schedule.class, Boolean.TYPE,Integer.TYPE}, PlayModel.class);
        }
        // A null schedule is logged and yields null.
        if (radioSchedule == null) {
            Log.e(TAG, "the DataConverter can't convert the Schedule to playModel,the schedule data is null");
            return null;
        }
        // The schedule supplies no title, cover or live URL here, so these are borrowed from a
        // reference model. That model is the one MusicPlayManager is playing, else
        // RadioManager.currRadio, else the first non-null entry of RadioManager's play list. The
        // code below reads curr without a null check, so one of these sources must supply a model.
        PlayModel curr = MusicPlayManager.getInstance(context).getPlayModel();
        if (curr == null) {
            curr = RadioManager.currRadio;
            if (curr == null) {
                List<PlayModel> playModelList = RadioManager.getInstance(context).getPlayRadioList();
                if (playModelList != null && playModelList.size() > 0 && playModelList.get(0) != null) {
                    curr = playModelList.get(0);
                }
            }
        }
        PlayModel playModel = new PlayModel();
        // resID is the radio's id, not the schedule entry's id, so every schedule of one radio
        // gets the same resID.
        playModel.resID = radioSchedule.getRadioId();
        playModel.type = 85;
        // Album is the related program's name, or 未知 when that name is empty. Singer is each
        // announcer's nickname followed by a space, so two announcers give "A B " with a trailing
        // space; an empty list gives 未知. Without a related program, both fields keep their
        // defaults.
        if (radioSchedule.getRelatedProgram() != null) {
            playModel.album = TextUtils.isEmpty(radioSchedule.getRelatedProgram().getProgramName()) ? "未知" : radioSchedule.getRelatedProgram().getProgramName();
            if (radioSchedule.getRelatedProgram().getAnnouncerList() != null && radioSchedule.getRelatedProgram().getAnnouncerList().size() > 0) {
                String names = "";
                for (LiveAnnouncer liveAnnouncer : radioSchedule.getRelatedProgram().getAnnouncerList()) {
                    names += liveAnnouncer.getNickName() + " ";
                }
                playModel.songerName = names;
            } else {
                playModel.songerName = "未知";
            }
        }
        // The title comes from the reference model, not from the schedule.
        playModel.musicName = curr.musicName;
        playModel.playCount = radioSchedule.getRadioPlayCount();
        // 时长按"时:分"计算，换算为毫秒
        long endTime = Long.parseLong(radioSchedule.getEndTime().substring(0, radioSchedule.getEndTime().indexOf(":")));
        long startTime = Long.parseLong(radioSchedule.getStartTime().substring(0, radioSchedule.getStartTime().indexOf(":")));
        // The hour difference times 60 gives minutes; the cast applies to the difference before
        // the multiply. Both times are "HH:MM" and must contain a colon with a number on each
        // side, otherwise substring or parseLong throws.
        int s = (int) (endTime - startTime) * 60;

        endTime = Long.parseLong(radioSchedule.getEndTime().substring(radioSchedule.getEndTime().indexOf(":") + 1, radioSchedule.getEndTime().length()));
        startTime = Long.parseLong(radioSchedule.getStartTime().substring(radioSchedule.getStartTime().indexOf(":") + 1, radioSchedule.getStartTime().length()));
        // The minute difference can be negative and offsets the hour part. For example, 08:30 to
        // 10:15 gives s = 120 and m = -15.
        int m = (int) (endTime - startTime);

        // Total minutes are converted to milliseconds: (120 - 15) * 60 * 1000 = 6,300,000 ms for
        // the example above.
        playModel.duration = (m + s) * 60 * 1000;
        playModel.updateTime = radioSchedule.getUpdateAt();
        // Each picture field is copied only when the reference model has a non-empty value;
        // otherwise it keeps the PlayModel default.
        if (!TextUtils.isEmpty(curr.singerPic)) {
            playModel.singerPic = curr.singerPic;
        }
        // albumPic is copied only when curr has an album picture.
        if (!TextUtils.isEmpty(curr.albumPic)) {
            playModel.albumPic = curr.albumPic;
        }
        // Only the first picture of the reference model is carried over, and only when it is
        // non-empty.
        if (curr.picInfos != null && curr.picInfos.size() > 0) {
            if (!TextUtils.isEmpty(curr.picInfos.get(0))) {
                playModel.picInfos.add(curr.picInfos.get(0));
            }
        }
        // The raw time strings and limitTime are stored on the model next to the computed
        // duration.
        playModel.radioStartTime = radioSchedule.getStartTime();
        playModel.radioEndTime = radioSchedule.getEndTime();
        playModel.limitTime = limitTime;
        playModel.musicType = 0;
        playModel.isPlaying = isPlay;
        Flag flag = new Flag();
        // isInTime receives the range as "start-end", for example "08:30-10:15".
        int isInTimee = DateUtils.isInTime(radioSchedule.getStartTime()+"-"+radioSchedule.getEndTime());
        // When limitTime is 2 and isInTime returns 0, the reference model's URL is reused. In
        // every other case the schedule's listen-back URL is used, or musicUrl is set to null when
        // there is none, which leaves the model without a stream.
        if(limitTime == 2 && isInTimee==0){
            playModel.musicUrl = curr.musicUrl;
        }else {
            if (!TextUtils.isEmpty(radioSchedule.getListenBackUrl())) {//时移
                playModel.musicUrl = radioSchedule.getListenBackUrl();
            } else {
                playModel.musicUrl = null;
            }
        }
        // The flag is filled only after the URL choice: radioFlag is cleared and scheduleFlag is
        // set, which separates schedule models from whole-radio models of the same type 85.
        flag.radioFlag = 0;
        flag.scheduleFlag = 1;
        playModel.flag = flag.toJSON(null).toString();
        return playModel;
    }

    /**
     * Builds a radio PlayModel from a stored RadioInfo. The large cover fills all three picture
     * fields, the description goes into album rather than singer, songerName is empty, and only
     * the 64 AAC URL is used. Unlike radioToPlayModule, it sets no duration, isPlaying or
     * musicType, so those keep their PlayModel defaults.
     */
    public static PlayModel radioInfo2PlayModel(RadioInfo radioInfo) {
        if (PatchProxy.isSupport(new Object[]{radioInfo}, null, changeQuickRedirect, true, 10238, new Class[]{RadioInfo.class}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{radioInfo}, null, changeQuickRedirect, true, 10238, new Class[]{RadioInfo.class}, PlayModel.class);
        }
        PlayModel playModel = new PlayModel();
        playModel.singerPic = radioInfo.coverUrlLarge;
        playModel.albumPic = radioInfo.coverUrlLarge;
        playModel.picInfos.add(radioInfo.coverUrlLarge);
        playModel.resID = radioInfo.radioId;
        playModel.type = 85;
        playModel.musicName = radioInfo.radioName;
        playModel.songerName = "";
        playModel.album = radioInfo.radioDesc;
        playModel.playCount = radioInfo.playCount;
        playModel.musicUrl = radioInfo.rate64AacUrl;
        Flag flag = new Flag();
        flag.radioFlag = 1;
        playModel.flag = flag.toJSON(null).toString();
        return playModel;
    }

    /**
     * Same mapping as radioInfo2PlayModel, applied to a ShowModel: the cover fills all picture
     * fields, desc goes into album, url becomes musicUrl, and the radio flag is set. listenCount
     * is cast to int to fit playCount.
     */
    public static PlayModel showModel2PlayModel(ShowModel showModel) {
        if (PatchProxy.isSupport(new Object[]{showModel}, null, changeQuickRedirect, true, 10239, new Class[]{ShowModel.class}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{showModel}, null, changeQuickRedirect, true, 10239, new Class[]{ShowModel.class}, PlayModel.class);
        }
        PlayModel playModel = new PlayModel();
        playModel.singerPic = showModel.cover;
        playModel.albumPic = showModel.cover;
        playModel.picInfos.add(showModel.cover);
        playModel.resID = showModel.showId;
        playModel.type = 85;
        playModel.musicName = showModel.title;
        playModel.songerName = "";
        playModel.album = showModel.desc;
        playModel.playCount = (int) showModel.listenCount;
        playModel.musicUrl = showModel.url;
        Flag flag = new Flag();
        flag.radioFlag = 1;
        playModel.flag = flag.toJSON(null).toString();
        return playModel;
    }

    /**
     * KSong转PlayModule
     */
    public static PlayModel kSongToPlayModule(KSong kSong) {
        if (PatchProxy.isSupport(new Object[]{kSong}, null, changeQuickRedirect, true, 10240, new Class[]{KSong.class}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{kSong}, null, changeQuickRedirect, true, 10240, new Class[]{KSong.class}, PlayModel.class);
        }
        // A null song is logged and yields null.
        if (kSong == null) {
            Log.e(TAG, "the DataConverter can't convert the KSong to playModel,the kSong data is null");
            return null;
        }
        PlayModel playModel = new PlayModel();
        playModel.resID = kSong.resId;
        playModel.parentId = kSong.parentId;
        playModel.parentPath = kSong.parentPath;
        // The type comes from the song's own resType rather than a fixed value.
        playModel.type = kSong.resType;
        playModel.musicName = kSong.kSongName;
        playModel.songerName = kSong.descpt;
        playModel.musicType = 0;
        // ksongUrl is the only URL copied; no pictures or flag are set.
        playModel.musicUrl = kSong.ksongUrl;
        // isPlaying is forced true, since this method takes no play argument.
        playModel.isPlaying = true;
        // jsonRes keeps the song's full JSON alongside the copied fields.
        playModel.jsonRes = kSong.toJSON(null).toString();
        return playModel;
    }

    /**
     * Ring转PlayModule
     */
    public static PlayModel RingToPlayModule(Ring ring, int musicType, boolean isPlay) {
        if (PatchProxy.isSupport(new Object[]{ring, new Integer(musicType), new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10241, new Class[]{Ring.class, Integer.TYPE, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{ring, new Integer(musicType), new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10241, new Class[]{Ring.class, Integer.TYPE, Boolean.TYPE}, PlayModel.class);
        }
        // A null ring is logged and yields null.
        if (ring == null) {
            Log.e(TAG, "the DataConverter can't convert the Ring to playModel,the ring data is null");
            return null;
        }
        PlayModel playModel = new PlayModel();
        playModel.resID = ring.resId;
        playModel.parentId = ring.parentId;
        playModel.parentPath = ring.parentPath;
        playModel.type = ring.resType;
        // The flag is serialized only when the ring has one; otherwise playModel.flag keeps its
        // default.
        if (ring.flag != null) {
            playModel.flag = ring.flag.toJSON(null).toString();
        }
        playModel.musicName = ring.resName;
        playModel.songerName = ring.singer;
        // Boxed singerId and albumId become 0 when null, so the model never holds null ids.
        playModel.singerId = ring.singerId == null ? 0 : ring.singerId;
        playModel.album = ring.album;
        playModel.albumId = ring.albumId == null ? 0 : ring.albumId;
        playModel.musicType = musicType;
        playModel.isPlaying = isPlay;
        // jsonRes keeps the ring's full JSON; PlayModelToRing does not read it and rebuilds the
        // ring from individual fields instead.
        playModel.jsonRes = ring.toJSON(null).toString();
        playModel.musicUrl = ring.musicUrl;
        playModel.isShowListenHq = ring.isShowListenHq;
        return playModel;
    }

    /**
     * PlayModule转Ring
     */
    public static Ring PlayModelToRing(PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 10242, new Class[]{PlayModel.class}, Ring.class)) {
            return (Ring) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 10242, new Class[]{PlayModel.class}, Ring.class);
        }
        // A null model is logged and yields null.
        if (playModel == null) {
            Log.e(TAG, "the DataConverter can't convert the Ring to playModel,the ring data is null");
            return null;
        }
        Ring ring = new Ring();
        ring.resId = playModel.resID;
        ring.parentId = playModel.parentId;
        ring.parentPath = playModel.parentPath;
        // The flag string is parsed back into a Flag. Malformed JSON is printed and skipped,
        // leaving ring.flag at its default instead of failing the whole conversion.
        if (playModel.flag != null) {
            try {
                Flag flag = new Flag();
                flag.fromJSON(new JSONObject(playModel.flag));
                ring.flag = flag;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // These assignments mirror RingToPlayModule, but musicUrl and isShowListenHq are not
        // carried back to the ring.
        ring.resType = playModel.type;
        ring.resName = playModel.musicName;
        ring.singer = playModel.songerName;
        ring.album = playModel.album;
        ring.albumId = playModel.albumId;
        ring.singerId = playModel.singerId;
        ring.musicType = playModel.musicType;
        return ring;
    }

    /**
     * PlayModule转Track
     */
    public static Track playModelToTrack(PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 10243, new Class[]{PlayModel.class}, Track.class)) {
            return (Track) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 10243, new Class[]{PlayModel.class}, Track.class);
        }
        // A null model is logged and yields null.
        if (playModel == null) {
            Log.e(TAG, "the DataConverter can't convert the PlayModel to Track,the playModel data is null");
            return null;
        }
        // Builds a bare SDK Track with no album or announcer, so trackToPlayModule cannot be
        // applied to the result.
        Track track = new Track();
        track.setDataId(playModel.resID);
        track.setTrackTitle(playModel.musicName);
        // The singer slot becomes the track intro, and musicUrl always goes into the 32 slot,
        // whichever slot it came from in trackToPlayModule.
        track.setTrackIntro(playModel.songerName);
        track.setPlayCount(playModel.playCount);
        track.setDuration(playModel.duration);
        track.setUpdatedAt(playModel.updateTime);
        track.setPlayUrl32(playModel.musicUrl);
        // picInfos is read by position: index 0 becomes the small cover, 1 the middle and 2 the
        // large, each only when present and non-empty. A model built by trackToPlayModule holds
        // one entry, so its cover comes back as the small cover only.
        if (playModel.picInfos != null) {
            if (playModel.picInfos.size() > 0) {
                if (!TextUtils.isEmpty(playModel.picInfos.get(0))) {
                    track.setCoverUrlSmall(playModel.picInfos.get(0));
                }
            }
            if (playModel.picInfos.size() > 1) {
                if (!TextUtils.isEmpty(playModel.picInfos.get(1))) {
                    track.setCoverUrlMiddle(playModel.picInfos.get(1));
                }
            }
            if (playModel.picInfos.size() > 2) {
                if (!TextUtils.isEmpty(playModel.picInfos.get(2))) {
                    track.setCoverUrlLarge(playModel.picInfos.get(2));
                }
            }
        }
        return track;
    }

    /**
     * PlayModule转Radio
     */
    public static Radio playModelToRadio(PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 10244, new Class[]{PlayModel.class}, Radio.class)) {
            return (Radio) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 10244, new Class[]{PlayModel.class}, Radio.class);
        }
        // A null model is logged and yields null.
        if (playModel == null) {
            Log.e(TAG, "the DataConverter can't convert the Radio to playModel,the radio data is null");
            return null;
        }
        Radio radio = new Radio();
        // Mirror of radioToPlayModule: the name, the singer slot as description, the play count
        // and the update time go back, but duration does not.
        radio.setDataId(playModel.resID);
        radio.setRadioName(playModel.musicName);
        radio.setRadioDesc(playModel.songerName);
        radio.setRadioPlayCount(playModel.playCount);
        radio.setUpdateAt(playModel.updateTime);
        // musicUrl goes into the 24 AAC slot. picInfos index 0 becomes the small cover and index 1
        // the large cover, and empty entries are copied as they are.
        radio.setRate24AacUrl(playModel.musicUrl);
        if (playModel.picInfos != null && playModel.picInfos.size() > 0) {
            radio.setCoverUrlSmall(playModel.picInfos.get(0));
        }
        if (playModel.picInfos != null && playModel.picInfos.size() > 1) {
            radio.setCoverUrlLarge(playModel.picInfos.get(1));
        }
        return radio;
    }

    /**
     * ColorRing转PlayModule
     */
    public static PlayModel colorRingToPlayModule(ColorRing ring, int musicType, boolean isPlay) {
        if (PatchProxy.isSupport(new Object[]{ring, new Integer(musicType), new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10245, new Class[]{ColorRing.class, Integer.TYPE, Boolean.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{ring, new Integer(musicType), new Byte(isPlay ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10245, new Class[]{ColorRing.class, Integer.TYPE, Boolean.TYPE}, PlayModel.class);
        }
        // A null ring is logged and yields null.
        if (ring == null) {
            Log.e(TAG, "the DataConverter can't convert the Ring to playModel,the ring data is null");
            return null;
        }
        // Copies only ids, names, the caller's musicType and play state, plus the full ColorRing
        // JSON; no URL, flag, parentPath or pictures are set.
        PlayModel playModel = new PlayModel();
        playModel.resID = ring.resId;
        playModel.parentId = ring.parentId;
        playModel.type = ring.resType;
        playModel.musicName = ring.resName;
        playModel.songerName = ring.singer;
        playModel.musicType = musicType;
        playModel.isPlaying = isPlay;
        playModel.jsonRes = ring.toJSON(null).toString();
        return playModel;
    }

    /**
     * 本地音乐MusicInfo转功能列表播放模型PlayModule
     */
    public static PlayModel MusicInfo2PlayModel(MusicInfo music) {
        if (PatchProxy.isSupport(new Object[]{music}, null, changeQuickRedirect, true, 10246, new Class[]{MusicInfo.class}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{music}, null, changeQuickRedirect, true, 10246, new Class[]{MusicInfo.class}, PlayModel.class);
        }
        // A null entry is logged and yields null.
        if (music == null) {
            Log.e(TAG, "the DataConverter can't convert the MusicInfo to playModel,the MusicInfo data is null");
            return null;
        }
        PlayModel playModel = new PlayModel();

        // When the artist is empty or 未知, the name is split at its first '-', or at its first '_'
        // if there is no '-', into title and artist. For example, "Title-Artist-Live" gives title
        // "Title" and artist "Artist-Live". A '-' wins even when a '_' comes earlier, and a
        // trailing separator leaves an empty artist.
        if (TextUtils.isEmpty(music.artist) || music.artist.equals("未知")) {
            if (music.musicName != null) {
                if (music.musicName.contains("-") || music.musicName.contains("_")) {
                    if (music.musicName.contains("-")) {
                        playModel.musicName = music.musicName.split("-", 2)[0];
                        playModel.songerName = music.musicName.split("-", 2)[1];
                    } else {
                        playModel.musicName = music.musicName.split("_", 2)[0];
                        playModel.songerName = music.musicName.split("_", 2)[1];
                    }
                } else {
                    // With no separator, the name stays whole and the missing artist is copied as
                    // it is.
                    playModel.musicName = music.musicName;
                    playModel.songerName = music.artist;
                }
            } else {
                playModel.musicName = music.musicName;
                playModel.songerName = music.artist;
            }
        } else {// 歌名和歌手名都有
            playModel.musicName = music.musicName;
            playModel.songerName = music.artist;
        }
        // The file path becomes the playback URL, and musicType 1 marks the model as local.
        playModel.musicUrl = music.path;
        playModel.musicType = 1;
        playModel.resID = music.resID;
        playModel.pinYin = music.pinyin;
        playModel.size = music.size;
        playModel.duration = music.duration;
        playModel.parentId = music.parentID;
        playModel.type = music.type;
        playModel.isFavorite = music.isFavorite;
        playModel.album = music.album;
        try {
            Flag flag = new Flag();
            // Bit rate bands choose at most one quality flag: 640 and above sets surpass, 320 to
            // 639 sets sq, 191 to 319 sets hq, and 190 or less sets none. For example, 320 sets
            // only sqFlag.
            if (music.bit >= 640) {
                flag.surpassFlag = 1;
            } else if (music.bit >= 320) {
                flag.sqFlag = 1;
            } else if (music.bit > 190) {
                flag.hqFlag = 1;
            }
            // Types 81 and 82 add soundRaidoFlag, and 83 adds ximalayaFlag, the type
            // trackToPlayModule assigns. Any failure while building the flag is printed and leaves
            // flag at its default.
            if (music.type == 81 || music.type == 82) {
                flag.soundRaidoFlag = 1;
            }
            if (music.type == 83) {
                flag.ximalayaFlag = 1;
            }
            playModel.flag = flag.toJSON(null).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playModel;
    }

    /**
     * Json转播放模型PlayModule
     */
    public static PlayModel jsonRingToPlayModel(JSONObject jsonRing, int musicType) {
        if (PatchProxy.isSupport(new Object[]{jsonRing, new Integer(musicType)}, null, changeQuickRedirect, true, 10247, new Class[]{JSONObject.class, Integer.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{jsonRing, new Integer(musicType)}, null, changeQuickRedirect, true, 10247, new Class[]{JSONObject.class, Integer.TYPE}, PlayModel.class);
        }
        // Accepts only a non-null object whose resId is present and nonzero; anything else is
        // logged and returns null.
        if (jsonRing != null && JSONUtil.getLong(jsonRing, "resId", 0) != 0) {
            PlayModel playModel = new PlayModel();
            playModel.resID = JSONUtil.getLong(jsonRing, "resId", 0);
            playModel.parentId = JSONUtil.getLong(jsonRing, "parentId", 0);
            playModel.type = JSONUtil.getInt(jsonRing, "resType", 0);
            // The flag sub-object is stored as raw JSON text, or null when absent, so
            // PlayModelToRing can parse it back into a Flag.
            JSONObject flagObj = JSONUtil.getJSONObject(jsonRing, "flag");
            if (flagObj != null) {
                playModel.flag = flagObj.toString();
            } else {
                playModel.flag = null;
            }
            // Missing names default to 未知, and isPlaying is forced true.
            playModel.musicName = JSONUtil.getString(jsonRing, "resName", "未知");
            playModel.album = JSONUtil.getString(jsonRing, "album", "未知");
            playModel.songerName = JSONUtil.getString(jsonRing, "singer", "未知");
            playModel.musicType = musicType;
            playModel.isPlaying = true;
            // jsonRes keeps the whole input object as text, not just the fields copied above.
            playModel.jsonRes = jsonRing.toString();
            return playModel;
        }
        Log.e(TAG, "the RingPopContentMenu can't get the playModel,the json data is null");
        return null;
    }

    public static MusicInfo onlineRingToMusicInfo(Ring ring) {
        if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 10248, new Class[]{Ring.class}, MusicInfo.class)) {
            return (MusicInfo) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 10248, new Class[]{Ring.class}, MusicInfo.class);
        }
        // A null ring is logged and yields null.
        if (ring == null) {
            Log.e(TAG, "onlineRingToMusicInfo ERROR, ring is NULL");
            return null;
        }
        MusicInfo music = new MusicInfo();
        music.album = ring.album;
        music.artist = ring.singer;
        music.musicName = ring.resName;
        // isOnline marks the entry as coming from an online ring; no path, size or duration is
        // set.
        music.isOnline = true;
        music.resID = ring.resId;
        music.type = ring.resType;
        return music;
    }

    public static Ring MusicInfoToRing(MusicInfo musicInfo) {
        if (PatchProxy.isSupport(new Object[]{musicInfo}, null, changeQuickRedirect, true, 10249, new Class[]{MusicInfo.class}, Ring.class)) {
            return (Ring) PatchProxy.accessDispatch(new Object[]{musicInfo}, null, changeQuickRedirect, true, 10249, new Class[]{MusicInfo.class}, Ring.class);
        }
        // Ids below 1, including 0, yield null instead of a Ring, without logging.
        if (musicInfo.resID < 1) {
            return null;
        }
        Ring ring = new Ring();
        ring.resId = musicInfo.resID;
        ring.parentId = musicInfo.parentID;
        ring.resName = musicInfo.musicName;
        ring.singer = musicInfo.artist;
        // resType is fixed at 5 whatever musicInfo.type holds.
        ring.resType = 5;
        return ring;
    }

    public static DownloadInfo ringToDownLoadInfo(Ring ring) {
        if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 10250, new Class[]{Ring.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 10250, new Class[]{Ring.class}, DownloadInfo.class);
        }
        // A null ring is logged and yields null.
        if (ring == null) {
            Log.e(TAG, "ringToDownLoadInfo ERROR, ring is NULL");
            return null;
        }
        // Copies the five identifying fields; downLoadInfoToRing copies the same five back.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.resID = ring.resId;
        downloadInfo.parentId = ring.parentId;
        downloadInfo.resType = ring.resType;
        downloadInfo.musicName = ring.resName;
        downloadInfo.artist = ring.singer;
        return downloadInfo;
    }

    public static DownloadInfo playModelToDownLoadInfo(PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 10251, new Class[]{PlayModel.class}, DownloadInfo.class)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 10251, new Class[]{PlayModel.class}, DownloadInfo.class);
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        // Only models with musicType 0 convert. Null input and other types return null without
        // logging; this includes local models from MusicInfo2PlayModel, which have musicType 1.
        if (playModel == null || playModel.musicType != 0) {
            return null;
        }
        downloadInfo.musicName = playModel.musicName;
        // The artist is copied only when non-empty, so an empty singer leaves DownloadInfo's
        // default.
        if (!TextUtils.isEmpty(playModel.songerName))
            downloadInfo.artist = playModel.songerName;
        downloadInfo.resID = playModel.resID;
        // downloadUrl comes from the model's own downloadUrl field, not from musicUrl.
        downloadInfo.downloadUrl = playModel.downloadUrl;
        downloadInfo.parentId = playModel.parentId;
        return downloadInfo;
    }

    public static PlayModel downLoadInfoToModel(DownloadInfo downloadInfo, int musicType) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo, new Integer(musicType)}, null, changeQuickRedirect, true, 10252, new Class[]{DownloadInfo.class, Integer.TYPE}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{downloadInfo, new Integer(musicType)}, null, changeQuickRedirect, true, 10252, new Class[]{DownloadInfo.class, Integer.TYPE}, PlayModel.class);
        }
        // A null record is logged and yields null.
        if (downloadInfo == null) {
            Log.e(TAG, "downLoadInfoToModel ERROR, DownloadInfo is NULL");
            return null;
        }
        PlayModel model = new PlayModel();
        model.resID = downloadInfo.resID;
        model.parentId = downloadInfo.parentId;
        model.type = downloadInfo.resType;
        model.musicName = downloadInfo.musicName;
        // musicType is the caller's choice because DownloadInfo carries none; the URL, flag and
        // pictures are left unset.
        model.musicType = musicType;
        model.songerName = downloadInfo.artist;

        return model;
    }

    public static Ring downLoadInfoToRing(DownloadInfo downloadInfo) {
        if (PatchProxy.isSupport(new Object[]{downloadInfo}, null, changeQuickRedirect, true, 10253, new Class[]{DownloadInfo.class}, Ring.class)) {
            return (Ring) PatchProxy.accessDispatch(new Object[]{downloadInfo}, null, changeQuickRedirect, true, 10253, new Class[]{DownloadInfo.class}, Ring.class);
        }
        // A null record is logged and yields null.
        if (downloadInfo == null) {
            Log.e(TAG, "downLoadInfoToRing ERROR, DownloadInfo is NULL");
            return null;
        }
        // Exact reverse of ringToDownLoadInfo, field for field.
        Ring ring = new Ring();
        ring.resId = downloadInfo.resID;
        ring.parentId = downloadInfo.parentId;
        ring.resType = downloadInfo.resType;
        ring.resName = downloadInfo.musicName;
        ring.singer = downloadInfo.artist;
        return ring;
    }

    public static AppDownloadInfo appToAppDownLoadInfo(App app) {
        if (PatchProxy.isSupport(new Object[]{app}, null, changeQuickRedirect, true, 10254, new Class[]{App.class}, AppDownloadInfo.class)) {
            return (AppDownloadInfo) PatchProxy.accessDispatch(new Object[]{app}, null, changeQuickRedirect, true, 10254, new Class[]{App.class}, AppDownloadInfo.class);
        }
        // A null app is logged and yields null.
        if (app == null) {
            Log.e(TAG, "appToAppDownLoadInfo ERROR, App is NULL");
            return null;
        }
        // Straight copy of the nine app fields, with no defaults or checks applied.
        AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
        appDownloadInfo.resID = app.resId;
        appDownloadInfo.resType = app.resType;
        appDownloadInfo.name = app.name;
        appDownloadInfo.appEntry = app.appEntry;
        appDownloadInfo.appPackage = app.appPackage;
        appDownloadInfo.logo = app.logo;
        appDownloadInfo.updateTime = app.updateTime;
        appDownloadInfo.version = app.version;
        appDownloadInfo.appUrl = app.appUrl;
        return appDownloadInfo;
    }

    public static SkinInfo skinToDownLoadInfo(Skin skin) {
        if (PatchProxy.isSupport(new Object[]{skin}, null, changeQuickRedirect, true, 10255, new Class[]{Skin.class}, SkinInfo.class)) {
            return (SkinInfo) PatchProxy.accessDispatch(new Object[]{skin}, null, changeQuickRedirect, true, 10255, new Class[]{Skin.class}, SkinInfo.class);
        }
        // A null skin is logged and yields null.
        if (skin == null) {
            Log.e(TAG, "skinToDownLoadInfo ERROR, Skin is NULL");
            return null;
        }
        SkinInfo skinInfo = new SkinInfo();
        // skin.id becomes skinId, and the other six fields are copied under the same names.
        skinInfo.skinId = skin.id;
        skinInfo.desc = skin.desc;
        skinInfo.fileSize = skin.fileSize;
        skinInfo.name = skin.name;
        skinInfo.previewPic = skin.previewPic;
        skinInfo.version = skin.version;
        skinInfo.fileUrl = skin.fileUrl;
        return skinInfo;
    }

    /**
     * AudioModels 转 MySong
     */
    public static ArrayList<MySong> booksToSong(List<AudioModel> audioList, long contend_Id, String bookName) {
        if (PatchProxy.isSupport(new Object[]{audioList, new Long(contend_Id), bookName}, null, changeQuickRedirect, true, 10256, new Class[]{List.class, Long.TYPE, String.class}, ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{audioList, new Long(contend_Id), bookName}, null, changeQuickRedirect, true, 10256, new Class[]{List.class, Long.TYPE, String.class}, ArrayList.class);
        }
        // Returns an empty list, never null. An exception outside the inner block, such as a null
        // audioList, ends the loop and returns the songs built so far.
        ArrayList<MySong> musicArrayList = new ArrayList<>();
        try {
            for (AudioModel audio : audioList) {
                MySong music = new MySong();
                QQlist list = new QQlist();
                // An error while reading one item's file list is printed and swallowed, so the
                // song is still added, just without a QQlist entry.
                try {
                    if (audio.getAudioFileList() != null) {
                        // The file is taken from index 2 when the list has more than two entries,
                        // otherwise index 1, otherwise index 0.
                        if (audio.getAudioFileList().size() > 2 && audio.getAudioFileList().get(2) != null) {
                            // Both size and type_des receive getSize() as text, so 1024 becomes
                            // "1024"; each item gets at most one QQlist entry.
                            list.size = ((AudioFileList) audio.getAudioFileList().get(2)).getSize() + "";
                            list.type_des = ((AudioFileList) audio.getAudioFileList().get(2)).getSize() + "";
                            list.url = ((AudioFileList) audio.getAudioFileList().get(2)).getUrl();
                            music.m_qqlist.add(list);
                        } else if (audio.getAudioFileList().size() > 1 && audio.getAudioFileList().get(1) != null) {
                            list.size = ((AudioFileList) audio.getAudioFileList().get(1)).getSize() + "";
                            list.type_des = ((AudioFileList) audio.getAudioFileList().get(1)).getSize() + "";
                            list.url = ((AudioFileList) audio.getAudioFileList().get(1)).getUrl();
                            music.m_qqlist.add(list);
                        } else if (audio.getAudioFileList().size() > 0 && audio.getAudioFileList().get(0) != null) {
                            list.size = ((AudioFileList) audio.getAudioFileList().get(0)).getSize() + "";
                            list.type_des = ((AudioFileList) audio.getAudioFileList().get(0)).getSize() + "";
                            list.url = ((AudioFileList) audio.getAudioFileList().get(0)).getUrl();
                            music.m_qqlist.add(list);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Every song gets the same content id and the lower-cased bookName as its singer;
                // a null bookName leaves singer_name unset.
                music.song_name = audio.getName();
                music.content_id = contend_Id;
                if (bookName != null) {
                    music.singer_name = bookName.toLowerCase();
                }
                // length is split into minutes and seconds, and seconds below 10 get a leading
                // zero. For example, 125 gives "时长  2:05" and 600 gives "时长  10:00".
                int min = audio.getLength() / 60;
                int sec = audio.getLength() % 60;
                if (sec < 10) {
                    music.resDesc = "时长  " + min + ":0" + sec;
                } else {
                    music.resDesc = "时长  " + min + ":" + sec;
                }
                // resId is the item's own id, while content_id is shared by the whole list.
                music.resId = audio.getId();
                musicArrayList.add(music);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musicArrayList;
    }
}
