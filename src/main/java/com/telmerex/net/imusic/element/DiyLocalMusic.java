/*
 * Holds metadata for one audio entry, identified either by a resource id or by a file path, and
 * derives visibility, identity and a JSON form from those fields. Identity rests on resID when it
 * is positive and on path otherwise, and equals and hashCode follow the same split. That keeps
 * lookups consistent when these objects are used as keys in hash-based collections. isShow checks
 * the file system, so its result can change between calls as files appear or disappear. toJSON and
 * fromJSON cover overlapping but different subsets of the fields.
 */
package com.telmerex.net.imusic.element;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DiyLocalMusic {

    public static final int FOREIGN_KEY_TYPE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String album;// 专辑名
    public String artist;// 艺术家
    public String musicName;// 文件名
    public String path;// 文件路径
    public String pinyin;
    public int bit;// bit率
    public int duration;// 时长
    public boolean fromIMusic;
    public boolean isOnline;
    public long size;// 大小
    public long resID;// 资源 ID
    public long parentID;// 父资源 ID
    public int type;
    public boolean isLoading;
    public boolean isPlaying;
    public boolean isFavorite;//是否收藏
    public int id;

    // 本地路径非空、不是网络地址且指向已存在的文件时才显示
    public boolean isShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17274, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17274, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (TextUtils.isEmpty(this.path) || URLUtil.isNetworkUrl(this.path)) {
            return false;
        } else {
            File f = new File(this.path);
            // A regular file is required, so a directory at the path also returns false.
            return f.exists() && f.isFile();
        }
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17275, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17275, new Class[0], String.class);
        }
        // The label reads MusicInfo. The fields bit, duration, isLoading and isPlaying are not
        // included.
        return "MusicInfo [album=" + this.album + ", artist=" + this.artist + ", musicName=" + this.musicName + ", path=" + this.path + ", pinyin=" + this.pinyin + ", fromIMusic=" + this.fromIMusic + ", isOnline=" + this.isOnline + ", size=" + this.size + ", resID=" + this.resID + ", parentID=" + this.parentID + ", isFavorite=" + this.isFavorite + ", type=" + this.type + ", id=" + this.id + "]";
    }

    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 17276, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 17276, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        // instanceof rather than getClass lets subclasses compare equal, and a null argument fails
        // this check as well.
        if (!(o instanceof DiyLocalMusic)) {
            return false;
        }
        DiyLocalMusic localMusic = (DiyLocalMusic) o;
        // A positive resID on this side decides the result alone, and paths are ignored. For
        // example, two entries with resID 42 but different paths are equal.
        if (this.resID > 0) {
            return this.resID == localMusic.resID;
        } else {
            // Without a positive resID, an empty or null path never matches, whatever the other
            // entry's path is.
            if (TextUtils.isEmpty(this.path)) {
                return false;
            }
            return this.path.equals(localMusic.path);
        }
    }

    public int hashCode() {
        // Mirrors equals. A positive resID is folded to an int by XORing its two halves, so 5
        // gives 5. Otherwise the result is the path's hash, or 0 when the path is null.
        if (this.resID > 0) {
            return (int) (this.resID ^ (this.resID >>> 32));
        }
        return this.path == null ? 0 : this.path.hashCode();
    }

    public JSONObject toJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17277, new Class[]{JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17277, new Class[]{JSONObject.class}, JSONObject.class);
        }
        if (json == null)
            json = new JSONObject();
        // The fields fromIMusic and isOnline are written, but bit, duration, isLoading, isPlaying
        // and id are not. Null strings are omitted by org.json.
        try {
            json.put("album", album);
            json.put("artist", this.artist);
            json.put("musicName", this.musicName);
            json.put("path", this.path);
            json.put("pinyin", this.pinyin);
            json.put("fromIMusic", this.fromIMusic);
            json.put("isOnline", this.isOnline);
            json.put("size", this.size);
            json.put("resID", this.resID);
            json.put("parentID", this.parentID);
            json.put("type", this.type);
            json.put("isFavorite", this.isFavorite);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void fromJSON(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17278, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17278, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Null input returns without touching any field.
        if (json == null) {
            return;
        }
        // Only these ten keys are read. Every other field, including fromIMusic and isOnline,
        // keeps its current value.
        album = JSONUtil.getString(json, "album", null);
        artist = JSONUtil.getString(json, "artist", null);
        musicName = JSONUtil.getString(json, "musicName", null);
        path = JSONUtil.getString(json, "path", null);
        pinyin = JSONUtil.getString(json, "pinyin", null);
        size = JSONUtil.getLong(json, "size", 0L);
        resID = JSONUtil.getLong(json, "resID", 0L);
        parentID = JSONUtil.getLong(json, "parentID", 0L);
        type = JSONUtil.getInt(json, "type", 0);
        isFavorite = JSONUtil.getBoolean(json, "isFavorite", false);
    }

}
