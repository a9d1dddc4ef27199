/*
 * Records one music download as a row of myself_downloadInfo and carries it between Android
 * components as a Parcelable. state takes the STATE_ constants, from STATE_WAIT 0 to
 * STATE_PAUSE_BY_HAND 5, and needSubscribe takes SUBSCRIBE_FREE or SUBSCRIBE_PRICE. Two records
 * are equal when they share resID and the path part of their download URLs. hashCode uses resID
 * alone, so it agrees with that rule in hash-based collections.
 */
package com.telmerex.imusic.model;

import android.net.Uri;
import android.text.TextUtils;
import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Table(name = "myself_downloadInfo")
public class DownloadInfo implements Parcelable{
	/**
	 * Patch hook that PatchProxy consults at the start of each method; a supported patch replaces
	 * the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final int VISIBLE = 1;
	public static final int INVISIBLE = 0;
	
	public static final int STATE_WAIT = 0;
	public static final int STATE_START = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_END = 3;
	public static final int STATE_ERROR = 4;
	public static final int STATE_PAUSE_BY_HAND = 5;
	
	public static final int SUBSCRIBE_FREE = 0;//免费
	public static final int SUBSCRIBE_PRICE = 1;//收费
	
	@Column
	public String artist;
	@Column
	public String downloadUrl;
	@Column
	public String musicName;
	@Column
	public String savePath;
	@Column
	public int visible;
	@Column
	public int fileSize;
	@Column
	public int percent;
	@Column
	public int resType;
	@Column
	public int state;
	@Column
	public long downloadSize;
	@Column
	public long resID;
	@Column
	public long parentId;
	@Column
	public int bit;
	@Column
	public String resJson;
	@Column(autoincrement=true)   
	public int id;
	@Column
	public int needSubscribe;//是否需要订购，0表示免费，1表示收费
	
	public String parentPath;
	@SuppressWarnings("hiding")
	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public DownloadInfo[] newArray(int size) {
			return new DownloadInfo[size];
		}

		// Reads fields in exactly the order writeToParcel writes them, starting with resJson and
		// bit; reordering one side without the other shifts every later value into the wrong
		// field.
		@Override
		public DownloadInfo createFromParcel(Parcel source) {
			if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 10090, new Class[]{Parcel.class}, DownloadInfo.class)) {
				return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 10090, new Class[]{Parcel.class}, DownloadInfo.class);
			}
			DownloadInfo info=new DownloadInfo();
			info.resJson = source.readString();
			info.bit = source.readInt();
			info.visible = source.readInt();
			info.artist = source.readString();
			info.downloadUrl = source.readString();
			info.musicName = source.readString();
			info.savePath = source.readString();
			info.fileSize = source.readInt();
			info.percent = source.readInt();
			info.resID = source.readLong();
			info.resType = source.readInt();
			info.state = source.readInt();
			info.downloadSize = source.readLong();
			info.id = source.readInt();
			info.parentId = source.readLong();
			info.needSubscribe = source.readInt();
			return info;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10091, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10091, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		dest.writeString(resJson);
		dest.writeInt(bit);
		dest.writeInt(visible);
		dest.writeString(artist);
		dest.writeString(downloadUrl);
		dest.writeString(musicName);
		dest.writeString(savePath);
		dest.writeInt(fileSize);
		dest.writeInt(percent);
		dest.writeLong(resID);
		dest.writeInt(resType);
		dest.writeInt(state);
		dest.writeLong(downloadSize);
		dest.writeInt(id);
		dest.writeLong(parentId);
		dest.writeInt(needSubscribe);
	}
	
	@Override
	public boolean equals(Object o) {
		if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 10092, new Class[]{Object.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 10092, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
		}
		boolean isEquals = false;
		if(o instanceof DownloadInfo) {
			DownloadInfo compareInfo = (DownloadInfo) o;
			if (compareInfo.resID == resID) {
				// Compares only the URL path, so host and query are ignored: two URLs whose paths
				// are both /x.mp3 match even with queries t=1 and t=2. A null URL on either side
				// makes the records unequal, including an instance compared with itself.
				if (compareInfo.downloadUrl != null && downloadUrl != null && TextUtils.equals(Uri.parse(compareInfo.downloadUrl).getPath(), Uri.parse(downloadUrl).getPath())) {
					isEquals = true;
				}
			}
		}
		return isEquals;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit resID into 32 bits by XORing its high and low halves; for resID
		// 0x100000002, high half 1 XOR low half 2 gives 3. Equal records always share resID, so
		// they get the same hash.
		return (int) (resID ^ (resID >>> 32));
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10093, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10093, new Class[0], String.class);
		}
		StringBuilder sb = new StringBuilder();
        sb.append("DownloadInfo [");
        sb.append("artist=");
        sb.append(artist);
        sb.append(", downloadUrl=");
        sb.append(downloadUrl);
        sb.append(", musicName=");
        sb.append(musicName);
        sb.append(", savePath=");
        sb.append(savePath);
        sb.append(", visible=");
        sb.append(visible);
        sb.append(", fileSize=");
        sb.append(fileSize);
        sb.append(", percent=");
        sb.append(percent);
        sb.append(", resType=");
        sb.append(resType);
        sb.append(", state=");
        sb.append(state);
        sb.append(", downloadSize=");
        sb.append(downloadSize);
        sb.append(", resID=");
        sb.append(resID);
        sb.append(",parentId=");
        sb.append(parentId);
        sb.append(",bit=");
        sb.append(bit);
        sb.append(", id=");
        sb.append(id);
        sb.append(",needSubscribe=");
        sb.append(needSubscribe);
        sb.append("]");
        return sb.toString();
	}
}
