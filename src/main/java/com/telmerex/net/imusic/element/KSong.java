/*
 * Models a user song work with its uploader, score, play statistics and URLs, and moves it between
 * an Android Parcel, a JSON object, and a list built from a JSON array. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order. toJSON and fromJSON let
 * ResBase handle its part first and then add this class's keys. equals and hashCode cover the same
 * set of this class's fields, so equal instances hash alike in sets and maps. Methods that open
 * with a PatchProxy check return the dispatched result instead of running their body when that
 * check succeeds.
 */
package com.telmerex.net.imusic.element;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * K歌实体
 */

public class KSong extends ResBase implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of the
     * given size, filled with nulls.
     */
    public static final Parcelable.Creator<KSong> CREATOR = new Creator<KSong>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public KSong createFromParcel(Parcel source) {
            if(PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 17819, new Class[]{Parcel.class}, KSong.class)) {
                return (KSong) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 17819, new Class[]{Parcel.class}, KSong.class);
            }else {
                return new KSong(source);
            }
        }

        @Override
        public KSong[] newArray(int size) {
            return new KSong[size];
        }
    };

    /**
     * Compared in equals and hashCode, but never parcelled or put into JSON, so it comes back
     * false after either round trip.
     */
    public boolean isFavOnline;

    public long ksongId;            // 用户作品id
    public String memberId;           // 上传用户ID
    public String kSongName;        // 作品名称
    public String createdDate;      // 添加日期
    public long state;              // 审核状态
    public String pic;              // 图片URL
    public String descpt;           // 描述
    public int score;              // 评分
    public long scoreNum;          // 评分人数
    public String ksongUrl;         // 播放地址
    public long listenCount;       // 收听数
    public long playTime;          // 播放时长
    public String headImg;          // 头像
    public String nickName;         // 昵称
    public long fileSize;
    public String shareUrl;
    public String lyric;
    /**
     * When fromJSON finds no key, showScore defaults to 1 and sex to 2, while the other numeric
     * fields default to 0.
     */
    public int showScore;
    public int sex;

    public long hotValue;//热度值
    public int collectStatus;  //歌曲是否被收藏(0:未收藏,1:已收藏)



    /**
     * Empty instance for fromJSON to fill. Until then, fields keep Java defaults: 0, null or
     * false.
     */
    public KSong() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side alone shifts every later read and corrupts the object. isFavOnline is
     * not read, so it stays false.
     */
    public KSong(Parcel in) {
        this.ksongId = in.readLong();
        this.resId = in.readLong();
        this.memberId = in.readString();
        this.kSongName = in.readString();
        this.createdDate = in.readString();
        this.state = in.readLong();
        this.pic = in.readString();
        this.descpt = in.readString();
        this.score = in.readInt();
        this.scoreNum = in.readLong();
        this.ksongUrl = in.readString();
        this.listenCount = in.readLong();
        this.playTime = in.readLong();
        this.headImg = in.readString();
        this.nickName = in.readString();
        this.shareUrl = in.readString();
        this.lyric = in.readString();
        this.fileSize = in.readLong();
        this.showScore = in.readInt();
        this.sex = in.readInt();
        this.hotValue = in.readLong();
        this.collectStatus = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17820, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17820, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
        }else {
            // This write order is the contract with the Parcel constructor: ksongId and resId
            // first, then the uploader and song fields, ending with fileSize, showScore, sex,
            // hotValue and collectStatus.
            dest.writeLong(this.ksongId);
            dest.writeLong(this.resId);
            dest.writeString(this.memberId);
            dest.writeString(this.kSongName);
            dest.writeString(this.createdDate);
            dest.writeLong(this.state);
            dest.writeString(this.pic);
            dest.writeString(this.descpt);
            dest.writeInt(this.score);
            dest.writeLong(this.scoreNum);
            dest.writeString(this.ksongUrl);
            dest.writeLong(this.listenCount);
            dest.writeLong(this.playTime);
            dest.writeString(this.headImg);
            dest.writeString(this.nickName);
            dest.writeString(this.shareUrl);
            dest.writeString(this.lyric);
            dest.writeLong(this.fileSize);
            dest.writeInt(this.showScore);
            dest.writeInt(this.sex);
            dest.writeLong(this.hotValue);
            dest.writeInt(this.collectStatus);
        }
    }

    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17821, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17821, new Class[0], String.class);
        }else {
            // Lists most fields for logging. hotValue, collectStatus and isFavOnline are left out,
            // and several numeric values are wrapped in quotes.
            return "KSong{" +
                    "ksongId=" + ksongId +
                    ", resId='" + resId + '\'' +
                    ", memberId=" + memberId +
                    ", kSongName='" + kSongName + '\'' +
                    ", createdDate='" + createdDate + '\'' +
                    ", state=" + state +
                    ", pic='" + pic + '\'' +
                    ", descpt='" + descpt + '\'' +
                    ", score='" + score + '\'' +
                    ", scoreNum='" + scoreNum + '\'' +
                    ", ksongUrl='" + ksongUrl + '\'' +
                    ", listenCount='" + listenCount + '\'' +
                    ", playTime='" + playTime + '\'' +
                    ", headImg='" + headImg + '\'' +
                    ", nickName=" + nickName +
                    ", fileSize=" + fileSize +
                    ", shareUrl=" + shareUrl +
                    ", showScore=" + showScore +
                    ", sex=" + sex +
                    ", lyric='" + lyric + '\'' +
                    '}';
        }
    }

    @Override
    public JSONObject toJSON(JSONObject json) {
        if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17822, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17822, new Class[]{JSONObject.class}, JSONObject.class);
        }else {
            // A null argument gets a new object; otherwise the caller's object is filled in place
            // and returned.
            if(json == null){
                json = new JSONObject();
            }
            // A JSONException is printed and swallowed, so the returned object may hold only the
            // keys written before it.
            try {
                // ResBase writes its keys first. JSONObject.put replaces an existing key, so the
                // values put below win over any same-named key already in the object.
                super.toJSON(json);
                json.put("ksongId", ksongId);
                json.put("resId", resId);
                json.put("memberId", memberId);
                json.put("kSongName", kSongName);
                json.put("createdDate", createdDate);
                json.put("state", state);
                json.put("pic", pic);
                json.put("descpt", descpt);
                json.put("score", score);
                json.put("scoreNum", scoreNum);
                json.put("ksongUrl", ksongUrl);
                json.put("listenCount", listenCount);
                json.put("playTime", playTime);
                json.put("headImg", headImg);
                json.put("nickName", nickName);
                json.put("shareUrl", shareUrl);
                json.put("lyric", lyric);
                json.put("fileSize", fileSize);
                json.put("showScore", showScore);
                json.put("sex", sex);
                json.put("hotValue", hotValue);
                json.put("collectStatus", collectStatus);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    @Override
    public void fromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17823, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17823, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            // ResBase reads its part first. resId is then assigned here from the resId key, or 0
            // when that key is absent, replacing whatever the base left in it.
            super.fromJSON(json);
            ksongId = JSONUtil.getLong(json, "ksongId", 0);
            resId = JSONUtil.getLong(json, "resId", 0);
            // Missing string keys yield null; equals compares these with TextUtils.equals, which
            // treats two nulls as equal.
            memberId = JSONUtil.getString(json, "memberId", null);
            kSongName = JSONUtil.getString(json, "kSongName", null);
            createdDate = JSONUtil.getString(json, "createdDate", null);
            state = JSONUtil.getLong(json, "state", 0);
            pic = JSONUtil.getString(json, "pic", null);
            descpt = JSONUtil.getString(json, "descpt", null);
            score = JSONUtil.getInt(json, "score", 0);
            scoreNum = JSONUtil.getLong(json, "scoreNum", 0);
            ksongUrl = JSONUtil.getString(json, "ksongUrl", null);
            listenCount = JSONUtil.getLong(json, "listenCount", 0);
            playTime = JSONUtil.getLong(json, "playTime", 0);
            headImg = JSONUtil.getString(json, "headImg", null);
            nickName = JSONUtil.getString(json, "nickName", null);
            shareUrl = JSONUtil.getString(json, "shareUrl", null);
            lyric = JSONUtil.getString(json, "lyric", null);
            fileSize = JSONUtil.getLong(json, "fileSize", 0);
            // Example: {"ksongId":5} gives ksongId 5, showScore 1 and sex 2, while score, hotValue
            // and collectStatus become 0.
            showScore = JSONUtil.getInt(json, "showScore", 1);
            sex = JSONUtil.getInt(json, "sex", 2);
            hotValue = JSONUtil.getLong(json, "hotValue", 0);
            collectStatus = JSONUtil.getInt(json, "collectStatus", 0);
        }
    }

    /**
     * Outside the PatchProxy branch the result is never null: a null array gives an empty list. An
     * element that is not a JSON object makes getJSONObject throw; the exception is printed and
     * that element is skipped. Example: [{"ksongId":1},"x",{"ksongId":2}] yields two songs, with
     * ids 1 and 2, in their original order.
     */
    public static List<KSong> getKSongEntrysListFormJSONArray(JSONArray jsonArray) {
        if(PatchProxy.isSupport(new Object[]{jsonArray}, null, changeQuickRedirect, true, 17824, new Class[]{JSONArray.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jsonArray}, null, changeQuickRedirect, true, 17824, new Class[]{JSONArray.class}, List.class);
        }else {
            List<KSong> videos = new ArrayList<KSong>();
            int i = 0;
            if (jsonArray != null) {
                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject json;
                    try {
                        json = jsonArray.getJSONObject(i);
                        KSong ks = new KSong();
                        ks.fromJSON(json);
                        if(ks != null){
                            videos.add(ks);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return videos;
        }
    }

    @Override
    public boolean equals(Object o) {
        if(PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17825, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17825, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }else {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain KSong, and the check stays symmetric.
            if (o == null || getClass() != o.getClass()) return false;
            // ResBase state must match before any KSong field is compared.
            if (!super.equals(o)) return false;

            KSong kSong = (KSong) o;

            // Primitive fields are checked before strings, so a mismatch on a number returns
            // before any string comparison.
            if (ksongId != kSong.ksongId) return false;
            if (state != kSong.state) return false;
            if (score != kSong.score) return false;
            if (scoreNum != kSong.scoreNum) return false;
            if (listenCount != kSong.listenCount) return false;
            if (playTime != kSong.playTime) return false;
            if (isFavOnline != kSong.isFavOnline) return false;
            if (fileSize != kSong.fileSize) return false;
            if (showScore != kSong.showScore) return false;
            if (sex != kSong.sex) return false;
            if (hotValue != kSong.hotValue) return false;
            if (collectStatus != kSong.collectStatus) return false;
            if (!TextUtils.equals(memberId, kSong.memberId)) return false;
            if (!TextUtils.equals(kSongName, kSong.kSongName)) return false;
            if (!TextUtils.equals(createdDate, kSong.createdDate)) return false;
            if (!TextUtils.equals(pic, kSong.pic)) return false;
            if (!TextUtils.equals(descpt, kSong.descpt)) return false;
            if (!TextUtils.equals(ksongUrl, kSong.ksongUrl)) return false;
            if (!TextUtils.equals(headImg, kSong.headImg)) return false;
            if (!TextUtils.equals(nickName, kSong.nickName)) return false;
            if (!TextUtils.equals(shareUrl, kSong.shareUrl)) return false;
            return TextUtils.equals(lyric, kSong.lyric);

        }
    }

    @Override
    public int hashCode() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17826, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17826, new Class[0], Integer.TYPE)).intValue();
        }else {
            // string fields may be null after fromJSON, so they hash null-safe like equals compares them
            int result = (int) (ksongId ^ (ksongId >>> 32));
            // Each step multiplies the running value by 31 and adds the next field; int overflow
            // wraps, which is fine for a hash. A long is folded as (int)(x ^ (x >>> 32)). For
            // example, ksongId 0x100000002 gives 0x100000002 ^ 0x1 = 0x100000003, which truncates
            // to 3.
            result = 31 * result + (memberId != null ? memberId.hashCode() : 0);
            result = 31 * result + (kSongName != null ? kSongName.hashCode() : 0);
            result = 31 * result + (createdDate != null ? createdDate.hashCode() : 0);
            result = 31 * result + (int) (state ^ (state >>> 32));
            result = 31 * result + (pic != null ? pic.hashCode() : 0);
            result = 31 * result + (descpt != null ? descpt.hashCode() : 0);
            result = 31 * result + score;
            result = 31 * result + (int) (scoreNum ^ (scoreNum >>> 32));
            result = 31 * result + (ksongUrl != null ? ksongUrl.hashCode() : 0);
            result = 31 * result + (int) (listenCount ^ (listenCount >>> 32));
            result = 31 * result + (int) (playTime ^ (playTime >>> 32));
            result = 31 * result + (headImg != null ? headImg.hashCode() : 0);
            result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
            result = 31 * result + (shareUrl != null ? shareUrl.hashCode() : 0);
            result = 31 * result + (lyric != null ? lyric.hashCode() : 0);
            // isFavOnline adds 1 or 0, matching its check in equals; a field added to one method
            // must be added to the other.
            result = 31 * result + (isFavOnline ? 1 : 0);
            result = 31 * result + (int) (fileSize ^ (fileSize >>> 32));
            result = 31 * result + showScore;
            result = 31 * result + sex;
            result = 31 * result + (int) (hotValue ^ (hotValue >>> 32));
            result = 31 * result + collectStatus;
            return result;
        }
    }
}
