/*
 * Describes one video and its publishing user, and moves it between three forms: an Android
 * Parcel, a JSONObject built on top of ResBase, and a readable string. The Parcel constructor and
 * writeToParcel must handle the fields in the same order, and CREATOR rebuilds instances through
 * that constructor. The two static helpers turn a JSONArray into a list by running fromJSON on a
 * fresh entry for each element. Most of the methods first ask PatchProxy whether a redirect
 * registered on changeQuickRedirect applies, and skip their own body if it does.
 */
package com.telmerex.net.imusic.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 视频实体
 */
public class VideoEntry extends ResBase implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /** 视频id */
    public Long videoId;
    /** 视频名称 */
    public String name;
    /** 视频播放数 */
    public Long playCount;
    /** 视频描述 */
    public String description;
    /** 视频发布时间 */
    public String publishTime;
    /** 视频的类型 */
    public Long category;
    /** 视频所属用户ID */
    public String ownerId;
    /** 视频创建时间 */
    public String createTime;
    /** 视频标签 */
    public String tags;
    /** 视频时长 */
    public Long trackLength;
    /** 视频封面图 */
    public String logo;
    /** 视频播放地址 */
    public String playPath;
    public String shareVideoUrl;
    /**
     * Starts non-null so that toJSON can call user.toJSON on a default-constructed entry; fromJSON
     * and the Parcel constructor replace it.
     */
    public PublisVideoUser user = new PublisVideoUser();
    public int position;
    public int commentsNum;
    public boolean isFavOnline;

    /**
     * Used by the list helpers before fromJSON fills in the fields.
     */
    public VideoEntry() {
    	
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, so adding or moving a
     * field on one side without the other shifts every later read. The user is restored with
     * PublisVideoUser's class loader.
     */
    public VideoEntry(Parcel in) {
        videoId = in.readLong();
        name = in.readString();
        playCount = in.readLong();
        description = in.readString();
        publishTime = in.readString();
        category = in.readLong();
        ownerId = in.readString();
        createTime = in.readString();
        tags = in.readString();
        trackLength = in.readLong();
        logo = in.readString();
        playPath = in.readString();
        shareVideoUrl = in.readString();
        user = in.readParcelable(PublisVideoUser.class.getClassLoader());
        position = in.readInt();
        commentsNum = in.readInt();
    }

    public static final Creator<VideoEntry> CREATOR = new Creator<VideoEntry>() {

        @Override
        public VideoEntry createFromParcel(Parcel source) {
    		// Here this is the Creator instance, not a VideoEntry, while the redirect field is
    		// VideoEntry's static one.
    		if (PatchProxy.isSupport(new Object[] { source }, this, changeQuickRedirect, false, 17863, new Class[] { Parcel.class }, VideoEntry.class)) {
    			return (VideoEntry) PatchProxy.accessDispatch(new Object[] { source }, this, changeQuickRedirect, false, 17863, new Class[] { Parcel.class }, VideoEntry.class);
    		} else {
    			return new VideoEntry(source);
    		}
        }

        @Override
        public VideoEntry[] newArray(int size) {
            // Only allocates the array; its elements stay null.
            return new VideoEntry[size];
        }
        
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are flagged for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
		// The int flags is boxed into the argument array, and when the redirect runs, the return
		// skips the local writes.
		if (PatchProxy.isSupport(new Object[] { dest, new Integer(flags) }, this, changeQuickRedirect, false, 17864, new Class[] { Parcel.class,
						Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dest, new Integer(flags) }, this, changeQuickRedirect, false, 17864, new Class[] { Parcel.class,
					Integer.TYPE }, Void.TYPE);
			return;
		}
        // This order is the layout the Parcel constructor reads back, field for field.
        dest.writeLong(this.videoId);
        dest.writeString(this.name);
        dest.writeLong(this.playCount);
        dest.writeString(this.description);
        dest.writeString(this.publishTime);
        dest.writeLong(this.category);
        dest.writeString(this.ownerId);
        dest.writeString(this.createTime);
        dest.writeString(this.tags);
        dest.writeLong(this.trackLength);
        dest.writeString(this.logo);
        dest.writeString(this.playPath);
        dest.writeString(this.shareVideoUrl);
        // The user is written as a nested Parcelable with the same flags, so PublisVideoUser must
        // implement Parcelable for this call to compile.
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.position);
        dest.writeInt(this.commentsNum);
    }

    @Override
    public String toString() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 17865, new Class[] {}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 17865, new Class[] {}, String.class);
		} else {
			// String fields are wrapped in single quotes while numbers are not; user is rendered
			// through its own toString.
			return "VideoEntry{" + "videoId=" + videoId + ", name='" + name + '\'' + ", playCount=" + playCount + ", description='" + description + '\''
					+ ", publishTime='" + publishTime + '\'' + ", category=" + category + ", ownerId='" + ownerId + '\'' + ", createTime='" + createTime
					+ '\'' + ", tags='" + tags + '\'' + ", trackLength=" + trackLength + ", logo='" + logo + '\'' + ", playPath='" + playPath + '\''
					+ ", shareVideoUrl='" + shareVideoUrl + '\'' + ", user=" + user + ", position=" + position + ", commentsNum=" + commentsNum + '}';
		}
    }

    @Override
    public JSONObject toJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17866, new Class[] { JSONObject.class }, JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17866, new Class[] { JSONObject.class }, JSONObject.class);
		} else {
			if(json == null)
			  json = new JSONObject();
			// Base-class fields are written first; a JSONException from any put is printed and the
			// partly filled object is returned.
			try {
				super.toJSON(json);
				json.put("videoId", videoId);
				json.put("name", name);
				json.put("playCount", playCount);
				json.put("description", description);
				json.put("publishTime", publishTime);
				json.put("category", category);
				json.put("ownerId", ownerId);
				json.put("createTime", createTime);
				json.put("tags", tags);
				json.put("trackLength", trackLength);
				json.put("logo", logo);
				json.put("playPath", playPath);
				json.put("shareVideoUrl", shareVideoUrl);
				// The user is nested as its own object, built from a fresh JSONObject through
				// toJSON(null).
				json.put("user", user.toJSON(null));
				json.put("position", position);
				json.put("commentsNum", commentsNum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	@Override
	public void fromJSON(JSONObject json) {
		if (PatchProxy.isSupport(new Object[] { json }, this, changeQuickRedirect, false, 17867, new Class[] { JSONObject.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { json }, this, changeQuickRedirect, false, 17867, new Class[] { JSONObject.class }, Void.TYPE);
		} else {
			if (null == json)
				return;
			super.fromJSON(json);
			// Absent numeric keys default to 0 and absent strings default to null.
			videoId = JSONUtil.getLong(json, "videoId", 0l);
			name = JSONUtil.getString(json, "name", null);
			playCount = JSONUtil.getLong(json, "playCount", 0l);
			description = JSONUtil.getString(json, "description", null);
			publishTime = JSONUtil.getString(json, "publishTime", null);
			category = JSONUtil.getLong(json, "category", 0l);
			ownerId = JSONUtil.getString(json, "ownerId", null);
			createTime = JSONUtil.getString(json, "createTime", null);
			tags = JSONUtil.getString(json, "tags", null);
			trackLength = JSONUtil.getLong(json, "trackLength", 0l);
			logo = JSONUtil.getString(json, "logo", null);
			playPath = JSONUtil.getString(json, "playPath", null);
			shareVideoUrl = JSONUtil.getString(json, "shareVideoUrl", null);
			position = JSONUtil.getInt(json, "position", 0);
			commentsNum = JSONUtil.getInt(json, "commentsNum", 0);
			// user is always replaced with a new PublisVideoUser before its keys are read, so
			// nothing carries over from an earlier user object.
			user = new PublisVideoUser();
			user.fromJSON(JSONUtil.getJSONObject(json, "user"));
		}
	}

    //返回视频列表
    public static List<VideoEntry> getVideoEntryListFormJSONArray(JSONArray array) {
		if (PatchProxy.isSupport(new Object[] { array }, null, changeQuickRedirect, true, 17868, new Class[] { JSONArray.class }, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[] { array }, null, changeQuickRedirect, true, 17868, new Class[] { JSONArray.class }, List.class);
		} else {
			// Returns an empty list, never null, when the array is null or empty.
			List<VideoEntry> list = new ArrayList<VideoEntry>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					// getJSONObject throws JSONException for an entry that is not an object; that
					// entry is printed and skipped and the rest are still read, so an array of
					// three whose index 1 is a string yields a list of two.
					try {
						JSONObject jb = array.getJSONObject(i);
						VideoEntry videoEntry = new VideoEntry();
						videoEntry.fromJSON(jb);
						if (videoEntry != null) {
							list.add(videoEntry);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return list;
		}
    }
    
  //返回视频列表
    public static List<VideoEntry> getVideoEntrysListFormJSONArray(JSONArray array) {
		if (PatchProxy.isSupport(new Object[] { array }, null, changeQuickRedirect, true, 17869, new Class[] { JSONArray.class }, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[] { array }, null, changeQuickRedirect, true, 17869, new Class[] { JSONArray.class }, List.class);
		} else {
			// Same steps as getVideoEntryListFormJSONArray, giving the same list for the same
			// array.
			List<VideoEntry> list = new ArrayList<VideoEntry>();
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					try {
						JSONObject jb = array.getJSONObject(i);
						VideoEntry videoEntry = new VideoEntry();
						videoEntry.fromJSON(jb);
						if (videoEntry != null) {
							list.add(videoEntry);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			return list;
		}
    }
}
