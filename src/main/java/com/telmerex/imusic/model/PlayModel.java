/*
 * Holds one song's data as a database-mapped record: the @Column fields are saved through
 * DefaultDAO, and the other fields live only in memory. Most queries read the JSON string kept in
 * flag, which getFlagObj parses into a Flag object and caches until flag is reassigned; most
 * has/allow/is methods then test one Flag field for the value 1 and treat an empty or unparsable
 * flag as false. setFavOnline and setSoundRaido change flag and write the row back by primary key.
 * toJson and formJson carry a subset of fields to and from JSON, and equals matches records by
 * database id, by resID and type, or by local URL. Every method first asks PatchProxy whether a
 * replacement is registered under its own number and, if so, returns that result instead of
 * running its body.
 */
package com.telmerex.imusic.model;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.net.imusic.element.AdvertiseRing;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 歌曲信息的Model
 */
@Table
public class PlayModel implements Serializable {

    /**
     * equals tests musicType against the literals 0 and 1, which are the same values as
     * TYPE_ONLINE and TYPE_LOCAL; it does not refer to these constants.
     */
    public static final int TYPE_ONLINE     = 0;  //在线
    public static final int TYPE_LOCAL      = 1;  //本地
    public static final int TYPE_CRBT       = 2;  //彩铃
    public static final int TYPE_RING       = 3;  //铃声
    public static final int TYPE_DIY        = 4;  //DIY

    /**
     * Static, so one value is shared by all instances; every method passes it to
     * PatchProxy.isSupport before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /* 服务器返回信息 tag 标记*/
    public int tag;

    /* 喜欢数 */
    @Column
    public int goodNum;

    /*厌恶数*/
    @Column
    public int badNum;

    /* 完成数 */
    @Column
    public int finishTime;

    /* 归属专辑ID */
    @Column
    public long albumId;
    /** 最大连续播放时限 */
    @Column
    public int limitTime;
    /** 收听码率 */
    public int listenBitRate;

    /**
     * Chooses how equals compares two records (0 by resID and type, 1 by musicUrl), and it must
     * also be the same on both sides for them to be equal.
     */
    @Column
    public int musicType;
    /**
     * Compared together with resID in equals when the other record's musicType is 0; it is a
     * separate field from musicType.
     */
    @Column
    public int type;
    /* 歌手照片 */
    @Column
    public String singerPic;
    /* 专辑图片 */
    @Column
    public String albumPic;
    /* 归属专辑名称 */
    @Column
    public String album;


    /* 歌手ID */
    @Column
    public long singerId;
    /* 照片信息 */
    public List<String> picInfos = new ArrayList<>();

    // 歌名
    @Column
    public String musicName;
    // 歌手
    @Column
    public String songerName;
    /** 歌曲播放URL */
    @Column
    public String musicUrl;
    /* 歌曲时长 */
    public int duration;



    /* 是否正在播放 */
    @Column
    public boolean isPlaying;
    /* 歌词 */
    public Object lrc;

    /* 服务器返回的歌曲信息 */
    @Column
    public String jsonRes;

    /* 是否弹出播放界面 */
    public int popupMode;

    /* 播放次数  */
    public int playCount;
    /**
     * Plain strings carried only by toJson, formJson and toString; no method here parses them.
     */
    public String radioStartTime;
    public String radioEndTime;
    /* 添加时间，或者更新时间  */
    public long updateTime;
    /* 父节点 */
    @Column
    public long parentId;
    /* 标记信息的JSON串  */
    @Column
    public String flag;
    /* 资源ID */
    @Column
    public long resID;
    /* 本地数据库ID */
    @Column(autoincrement = true)
    public int id;
    /**
     * Stored column separate from the isRadio() method, which reads radioFlag from flag instead,
     * so the two can disagree.
     */
    @Column
    public boolean isRadio;

    //-------------------内部标注对象------------------
    /* 是否是添加到下一首播放的 */
    @Column
    public boolean isAddByNextPlay;
    /* 添加到列表的时间 */
    @Column
    public long addTime;
    /* 是否是默认推荐歌曲 */
    public boolean isDefault;

    /* 是否收藏 */
    public boolean isFavorite;

    /*翻译歌词*/
    public Object translatelrc;

    /*下载地址*/
    public String downloadUrl;

    /*播放信息地址*/
    public String playInfoUrl;

    /* 单价 */
    public String price;

    /* 文件大小 */
    public long size;

    /* 上传进度 */
    public long uploadingProgress;

    /**
     * Not persisted, not copied by clone and not written by toJson; it appears only in toString.
     */
    public AdvertiseRing advertiseRing;

    /* 是否已经传送播放成功的消息 */
    public boolean isSendPlaySuccessMsg;
    /**
     * In memory only; clone does not copy these and toJson does not carry them.
     */
    public boolean isAutoPurchaseCRBT = false;
    public boolean isAutoPurchaseMSG = false;
    /**父路径**/
    public String parentPath;

    /**视频地址*/
    public String mvUrl = "";

    /**
     * Copied by clone but absent from both toJson and formJson.
     */
    public String pinYin;

    /**标签是否显示试听HQ*/
    public boolean isShowListenHq = false;
    /**是否已订阅HQ资源*/
    public boolean isSubscribeHQ = false;

    //------------非本地数据库已经保存信息-------------

    public long favTime;

    /**
     * 播放详情拷贝
     * @return 拷贝对象
     */

    public PlayModel clone() {
        // When PatchProxy.isSupport reports a replacement for this method's number on
        // changeQuickRedirect, the result comes from accessDispatch and the copy below is never
        // built; every method in the class opens with this same pair of calls.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10203, new Class[0], PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10203, new Class[0], PlayModel.class);
        } else {
            // Only the fields assigned below are copied; singerPic, albumPic, album, albumId,
            // singerId, addTime, isAddByNextPlay, isFavorite, price, playInfoUrl and the other
            // unlisted fields keep their declared defaults, and picInfos starts as a new empty
            // list.
            PlayModel copy = new PlayModel();
            copy.jsonRes = jsonRes;
            copy.musicType = musicType;
            copy.tag = tag;
            // Because id is copied, a copy of a record with a positive id is equal to its original
            // under equals.
            copy.id = id;
            copy.badNum = badNum;
            copy.goodNum = goodNum;
            copy.musicName = musicName;
            copy.songerName = songerName;
            copy.downloadUrl = downloadUrl;
            copy.finishTime = finishTime;
            copy.limitTime = limitTime;
            // The flag string is copied but the private flagObj cache is not, so the copy parses
            // the string on its first flag query.
            copy.flag = flag;
            copy.musicUrl = musicUrl;
            copy.isPlaying = isPlaying;
            copy.isSendPlaySuccessMsg = isSendPlaySuccessMsg;
            // lrc and translatelrc are assigned by reference, so the copy and the original share
            // the same lyric objects.
            copy.lrc = lrc;
            copy.translatelrc = translatelrc;
            copy.resID = resID;
            copy.type = type;
            copy.isRadio = isRadio;
            copy.duration = duration;
            copy.pinYin = pinYin;
            copy.size = size;
            copy.parentId = parentId;
            copy.isShowListenHq = isShowListenHq;
            copy.isSubscribeHQ = isSubscribeHQ;
            copy.favTime = favTime;
            return copy;
        }
    }

    /**
     * True only when the parsed flag has crFlag equal to 1; allowPurchaseCRBT tests the same
     * field, so the two give the same answer for a given flag.
     */
    public boolean hasCR() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10204, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10204, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Any exception, including a JSONException from malformed flag text, is printed and turned
        // into false, so this query does not throw on bad flag data.
        try {
            Flag flag = getFlagObj();
            // getFlagObj returns null when flag is null or empty, and that is read here as not
            // set.
            if (flag != null && flag.crFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same pattern as hasCR, reading mvFlag; any value other than 1, such as 0 or 2, gives false.
     */
    public boolean hasMv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10205, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10205, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.mvFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads hqFlag from the cached Flag; it is unrelated to the isShowListenHq and isSubscribeHQ
     * fields.
     */
    public boolean hasHQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10206, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10206, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.hqFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads sqFlag through the cache, with the same false result on empty or bad flag text.
     */
    public boolean hasSQ() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10207, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10207, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.sqFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads surpassFlag through the cache.
     */
    public boolean hasSurpass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10208, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10208, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.surpassFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads advertiseFlag only; it does not look at the advertiseRing field.
     */
    public boolean hasAdvertise() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10209, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10209, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.advertiseFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads crListenFlag, a different Flag field from the crFlag that hasCR and allowPurchaseCRBT
     * test.
     */
    public boolean allowCRBTListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10210, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10210, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.crListenFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads downFlag; downloadResCheck reads the separate subscribe_tag field.
     */
    public boolean allowDownloadMusic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10211, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10211, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.downFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads listenFlag, which is separate from the listenPriceFlag read by needListenPriceCheck.
     */
    public boolean allowMusicListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10212, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10212, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.listenFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same test as hasCR, on crFlag.
     */
    public boolean allowPurchaseCRBT() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10213, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10213, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.crFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads zlListenFlag through the cache.
     */
    public boolean allowRingListen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10214, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.zlListenFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * listenPriceFlag is also half of the test in isPriceSongAndOrdered, where it must be 0
     * instead of 1.
     */
    public boolean needListenPriceCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10215, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10215, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.listenPriceFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * listen_subscribe_tag is the other half of that listen clause in isPriceSongAndOrdered.
     */
    public boolean priceResCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10216, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.listen_subscribe_tag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * subscribe_tag pairs with subscribeFlag in the second clause of isPriceSongAndOrdered.
     */
    public boolean downloadResCheck() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10217, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.subscribe_tag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Parses flag afresh instead of going through the cached getFlagObj, and catches only
     * JSONException.
     */
    public boolean isPriceSongAndOrdered() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10218, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10218, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(flag)) {
                Flag songFlag = new Flag();
                songFlag.fromJSON(new JSONObject(flag));
                // Example: listen_subscribe_tag 1 with listenPriceFlag 0 gives true;
                // listen_subscribe_tag 1 with listenPriceFlag 1 and subscribe_tag 0 gives false.
                // Either clause alone is enough.
                if ((songFlag.listen_subscribe_tag == 1 && songFlag.listenPriceFlag == 0) ||
                        (songFlag.subscribe_tag == 1 && songFlag.subscribeFlag == 0)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for an empty flag, after a failed parse, and when neither clause holds.
        return false;
    }

    /**
     * Reads favoriteFlag, which setFavOnline writes; it is independent of the in-memory isFavorite
     * field that toJson and formJson carry.
     */
    public boolean isFavOnline() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10219, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10219, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(flag)) {
                Flag songFlag = new Flag();
                songFlag.fromJSON(new JSONObject(flag));
                if (songFlag.favoriteFlag == 1) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Read, change, save: the current flag is parsed into a Flag, favoriteFlag is set, and the
     * result is turned back into the flag string before the row is updated.
     */
    public void setFavOnline(Context context, boolean fav) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(fav ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10220, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(fav ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10220, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            Flag songFlag = new Flag();
            // With an empty flag the method starts from a fresh Flag object rather than failing.
            if (!TextUtils.isEmpty(flag)) {
                songFlag.fromJSON(new JSONObject(flag));
            }
            songFlag.favoriteFlag = fav ? 1 : 0;
            // Assigning a new string to flag makes getFlagObj parse again on its next call, so
            // cached queries such as hasCR see the change.
            flag = songFlag.toJSON(null).toString();
            DefaultDAO dao = new DefaultDAO(context);
            // flag is assigned first so that the row written by updateByPrimaryKey carries the new
            // value.
            dao.updateByPrimaryKey(this);
        } catch (JSONException e) {
            // Reached on a JSON error before flag is reassigned, so flag is left unchanged and
            // nothing is saved.
            e.printStackTrace();
        }

    }

    /**
     * Same read, change and save sequence as setFavOnline, writing soundRaidoFlag, which
     * isSoundRaido reads back through the cache.
     */
    public void setSoundRaido(Context context, boolean isRaido) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isRaido ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10221, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isRaido ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10221, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            Flag songFlag = new Flag();
            if (!TextUtils.isEmpty(flag)) {
                songFlag.fromJSON(new JSONObject(flag));
            }
            songFlag.soundRaidoFlag = isRaido ? 1 : 0;
            flag = songFlag.toJSON(null).toString();
            DefaultDAO dao = new DefaultDAO(context);
            dao.updateByPrimaryKey(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reflects setSoundRaido only after flag has been reassigned, which that method does before
     * saving.
     */
    public boolean isSoundRaido() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10222, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.soundRaidoFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads ximalayaFlag through the cache.
     */
    public boolean isXimalaya() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10223, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10223, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.ximalayaFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads radioFlag from the flag JSON and ignores the isRadio column field of the same name.
     */
    public boolean isRadio() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10224, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10224, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.radioFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads scheduleFlag through the cache.
     */
    public boolean isSchedule() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10225, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10225, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.scheduleFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the contentId parsed from flag, or 0 when flag is empty or cannot be parsed, so a
     * real contentId of 0 looks the same as no flag.
     */
    public long getContentId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10226, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10226, new Class[0], Long.TYPE)).longValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null) {
                return flag.contentId;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Lists most fields for logging; lrc and the private flag cache are left out, while
     * translatelrc is printed.
     */
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10227, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10227, new Class[0], String.class);
        }
        return "PlayModel{" +
                "musicName='" + musicName + '\'' +
                ", songerName='" + songerName + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", musicType=" + musicType +
                ", type=" + type +
                ", singerPic='" + singerPic + '\'' +
                ", albumPic='" + albumPic + '\'' +
                ", albumId=" + albumId +
                ", album='" + album + '\'' +
                ", singerId=" + singerId +
                ", picInfos=" + picInfos +
                ", duration=" + duration +
                " isPlaying=" + isPlaying +
                ", jsonRes='" + jsonRes + '\'' +
                ", popupMode=" + popupMode +
                ", tag=" + tag +
                ", playCount=" + playCount +
                ", radioStartTime=" + radioStartTime +
                ", radioEndTime=" + radioEndTime +
                ", updateTime=" + updateTime +
                ", parentId=" + parentId +
                ", flag='" + flag + '\'' +
                ", resID=" + resID +
                ", id=" + id +
                ", isRadio=" + isRadio +
                ", badNum=" + badNum +
                ", finishTime=" + finishTime +
                ", goodNum=" + goodNum +
                ", limitTime=" + limitTime +
                ", listenBitRate=" + listenBitRate +
                ", isAddByNextPlay=" + isAddByNextPlay +
                ", addTime=" + addTime +
                ", translatelrc=" + translatelrc +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", playInfoUrl='" + playInfoUrl + '\'' +
                ", price='" + price + '\'' +
                ", isDefault=" + isDefault +
                ", isSendPlaySuccessMsg=" + isSendPlaySuccessMsg +
                ", isAutoPurchaseCRBT=" + isAutoPurchaseCRBT +
                ", isAutoPurchaseMSG=" + isAutoPurchaseMSG +
                ", parentPath='" + parentPath + '\'' +
                ", mvUrl='" + mvUrl + '\'' +
                ", pinYin='" + pinYin + '\'' +
                ", isShowListenHq=" + isShowListenHq +
                ", isSubscribeHQ=" + isSubscribeHQ +
                ", isFavorite=" + isFavorite +
                ", size=" + size +
                ", uploadingProgress=" + uploadingProgress +
                ", advertiseRing=" + advertiseRing +
                ", favTime=" + favTime +
                '}';
    }

    /**
     * Serializes the argument, not this object; a null playModel throws NullPointerException at
     * the first put. With Android's JSONObject a null value removes the key, so unset strings such
     * as price are left out of the output.
     */
    public String toJson(PlayModel playModel) {
        if (PatchProxy.isSupport(new Object[]{playModel}, this, changeQuickRedirect, false, 10228, new Class[]{PlayModel.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{playModel}, this, changeQuickRedirect, false, 10228, new Class[]{PlayModel.class}, String.class);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("flag", playModel.flag);
            obj.put("musicName", playModel.musicName);
            obj.put("songerName", playModel.songerName);
            obj.put("musicUrl", playModel.musicUrl);
            obj.put("playCount", playModel.playCount);
            obj.put("radioStartTime", playModel.radioStartTime);
            obj.put("radioEndTime", playModel.radioEndTime);
            obj.put("isRadio", playModel.isRadio);
            obj.put("badNum", playModel.badNum);
            obj.put("finishTime", playModel.finishTime);
            obj.put("musicType", playModel.musicType);
            obj.put("tag", playModel.tag);
            obj.put("type", playModel.type);
            obj.put("resID", playModel.resID);
            obj.put("parentId", playModel.parentId);
            obj.put("downloadUrl", playModel.downloadUrl);
            // A null picInfos list is written as an empty array rather than omitted.
            JSONArray jsonArray = new JSONArray();
            if (playModel.picInfos != null) {
                for (String pic : playModel.picInfos) {
                    jsonArray.put(pic);
                }
            }
            obj.put("picInfos", jsonArray);
            obj.put("downloadUrl", playModel.downloadUrl);
            obj.put("price", playModel.price);
            obj.put("duration", playModel.duration);
            obj.put("size", playModel.size);
            obj.put("singerId", playModel.singerId);
            obj.put("singerPic", playModel.singerPic);
            obj.put("album", playModel.album);
            obj.put("albumId", playModel.albumId);
            obj.put("albumPic", playModel.albumPic);
            // formJson reads isFavorite back, as well as duration and size, which are written
            // above.
            obj.put("isFavorite", playModel.isFavorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException partway through keeps the keys already put, so the output can be a
        // partial object.
        return obj.toString();
    }

    /**
     * Overwrites the listed fields of this object from json and returns this; fields not listed,
     * such as id, addTime and isAddByNextPlay, keep their current values.
     */
    public PlayModel formJson(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 10229, new Class[]{JSONObject.class}, PlayModel.class)) {
            return (PlayModel) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 10229, new Class[]{JSONObject.class}, PlayModel.class);
        }
        // A null json returns null and leaves this object untouched, so callers using the return
        // value must check it.
        if (json == null) {
            return null;
        }
        // flag falls back to an empty string rather than null; in both cases getFlagObj yields
        // null and the flag queries return false.
        this.flag = JSONUtil.getString(json, "flag", "");
        this.musicName = JSONUtil.getString(json, "musicName", null);
        this.songerName = JSONUtil.getString(json, "songerName", null);
        this.musicUrl = JSONUtil.getString(json, "musicUrl", null);
        this.playCount = JSONUtil.getInt(json, "playCount", 0);
        this.radioStartTime = JSONUtil.getString(json, "radioStartTime", null);
        this.radioEndTime = JSONUtil.getString(json, "radioEndTime", null);
        this.isRadio = JSONUtil.getBoolean(json, "isRadio", false);
        this.isFavorite = JSONUtil.getBoolean(json, "isFavorite", false);
        this.badNum = JSONUtil.getInt(json, "badNum", 0);
        this.finishTime = JSONUtil.getInt(json, "finishTime", 0);
        this.musicType = JSONUtil.getInt(json, "musicType", 0);
        this.tag = JSONUtil.getInt(json, "tag", 0);
        this.type = JSONUtil.getInt(json, "type", 0);
        this.resID = JSONUtil.getLong(json, "resID", 0);
        this.parentId = JSONUtil.getLong(json, "parentId", 0);
        JSONArray jsonArray = JSONUtil.getJSONArray(json, "picInfos");
        // picInfos is replaced only when JSONUtil.getJSONArray returns an array; on null the
        // current list stays.
        if (jsonArray != null) {
            picInfos = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i ++) {
                try {
                    // toJson writes plain strings; objects are kept as their JSON text
                    picInfos.add(jsonArray.getString(i));
                } catch (JSONException e1) {
                    // An element that cannot be read is printed and skipped, so the list can end
                    // up shorter than the array.
                    e1.printStackTrace();
                }
            }
        }
        this.downloadUrl = JSONUtil.getString(json, "downloadUrl", null);
        this.duration = JSONUtil.getInt(json, "duration", 0);
        this.size = JSONUtil.getLong(json, "size", 0);
        // toJson never writes playInfoUrl, so after a toJson and formJson round trip this reads a
        // missing key.
        this.playInfoUrl = JSONUtil.getString(json, "playInfoUrl", null);
        this.price = JSONUtil.getString(json, "price", null);
        this.singerId = JSONUtil.getLong(json, "singerId", 0);
        this.singerPic = JSONUtil.getString(json, "singerPic", null);
        this.albumId = JSONUtil.getLong(json, "albumId", 0);
        this.album = JSONUtil.getString(json, "album", null);
        this.albumPic = JSONUtil.getString(json, "albumPic", null);
        return this;
    }

    /**
     * Two records are equal when both have a positive database id and the ids match; otherwise the
     * rule depends on o's musicType and the entry fields.
     */
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10230, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10230, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (!(o instanceof PlayModel)) {
            return false;
        }
        PlayModel playModel = (PlayModel) o;
        // An id of 0 or less on either side skips this test, so two records that both have id 0
        // are never equal by id.
        boolean result = playModel.id > 0 && this.id > 0 && playModel.id == this.id;
        if (!result) {
            // The branch follows o's musicType, not this one's: 0 compares resID and type, 1
            // compares musicUrl, and any other value leaves result false.
            if (playModel.musicType == 0) { //比较在线音乐
                result = playModel.resID == this.resID && playModel.type == this.type;
            } else if (playModel.musicType == 1) {  //比较本地音乐
                // A null musicUrl on o never matches, even when this.musicUrl is also null.
                result = playModel.musicUrl != null && playModel.musicUrl.equals(this.musicUrl);
            }

            // A candidate match still needs equal musicType, isAddByNextPlay and addTime. Example:
            // both online with resID 5 and type 0, but addTime 100 against 200, gives false, so
            // one song added twice counts as two entries.
            if (result && (
                    playModel.musicType == this.musicType
                        && playModel.isAddByNextPlay == this.isAddByNextPlay
                            && playModel.addTime == this.addTime)) {
               result = true;
            } else {
                result = false;
            }
             //比较是的时候需要排除下一首添加的内容
        }
        // An id match reaches here as true without any other field being compared.
        return result;
    }

    /**
     * Reads accompanimentFlag through the cache, like hasCR.
     */
    public boolean isHasAccompaniment() { //是否有伴奏
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10231, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10231, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            Flag flag = getFlagObj();
            if (flag != null && flag.accompanimentFlag == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Flag flagObj;
    private String flagObjJSONStr;
    /**
     * Returns the Flag parsed from flag, reusing the cached one while flag still refers to the
     * same String object; a JSONException from parsing goes to the caller, and every caller here
     * catches it.
     */
    private Flag getFlagObj() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10232, new Class[0], Flag.class)) {
            return (Flag) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10232, new Class[0], Flag.class);
        }
        // != compares references, not text: any reassignment of flag, even to identical text,
        // forces a new parse, while the same instance is parsed once. Example: after setFavOnline
        // assigns a new string, the next hasHQ call parses again.
        if (flagObj == null || flagObjJSONStr != this.flag) {
            // Clearing both fields first means a failed parse leaves no cache, so the next call
            // parses again instead of returning stale data.
            flagObj = null;
            flagObjJSONStr = null;
            // A null or empty flag leaves flagObj null, so this branch runs again and returns null
            // on every call until flag is set.
            if (!TextUtils.isEmpty(flag)) {
                Flag songFlag = new Flag();
                songFlag.fromJSON(new JSONObject(flag));
                flagObj = songFlag;
                flagObjJSONStr = flag;
            }
        }
        return flagObj;
    }
}
