/*
 * Stores a color ring back tone entry as a table row and passes it between Android components as a
 * Parcelable. The list of ColorRing items is kept in crList as a Gson JSON string so it fits one
 * text column, and getCrList and setCrList convert between that string and a List. writeToParcel
 * and CREATOR.createFromParcel must write and read the same fields in the same order, because
 * Parcel values carry no names.
 */
package com.telmerex.imusic.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.net.imusic.element.ColorRing;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Table
public class CRBTInfo implements Parcelable{

	/**
	 * Patch hook that PatchProxy consults at the start of each method; a supported patch replaces
	 * the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	@Column
	public String singger;
	@Column
	public boolean isDefault;
	@Column
	public long resID;
	@Column
	public int type;
	@Column(autoincrement = true)
	public int id;
	@Column
	public String name;
	@Column
	private String crList;
	@Column
	public String desc;
	@Column
	public String price;
	@Column
	public String pic;
	@Column
	public String validity;
	@Column
	public int visitCount;
	@Column
	public String imsi;
	@Column
	public String colorRingId;
	/**
	 * Stored in the column sort_index rather than in a column named after the field.
	 */
	@Column(name = "sort_index")
	public int index;
	/**
	 * Defaults to true for every new instance, including those built by createFromParcel.
	 */
	@Column
	public boolean canUse=true;
	
	/**
	 * Rebuilds an instance from a Parcel; index and canUse are not part of the stream, so a copy
	 * has index 0 and canUse true.
	 */
	public static final Creator<CRBTInfo> CREATOR = new Creator<CRBTInfo>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public CRBTInfo[] newArray(int size) {
			return new CRBTInfo[size];
		}

		@Override
		public CRBTInfo createFromParcel(Parcel source) {
			if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 10085, new Class[]{Parcel.class}, CRBTInfo.class)) {
				return (CRBTInfo) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 10085, new Class[]{Parcel.class}, CRBTInfo.class);
			}
			CRBTInfo crbtInfo=new CRBTInfo();
			crbtInfo.singger=source.readString();
			// isDefault travels as an int: 1 reads back as true and any other value as false.
			crbtInfo.isDefault=source.readInt()==1;
			crbtInfo.resID=source.readLong();
			crbtInfo.type=source.readInt();
			crbtInfo.id=source.readInt();
			crbtInfo.name=source.readString();
			crbtInfo.crList=source.readString();
			crbtInfo.desc=source.readString();
			crbtInfo.price=source.readString();
			crbtInfo.pic=source.readString();
			crbtInfo.validity=source.readString();
			crbtInfo.visitCount=source.readInt();
			crbtInfo.imsi=source.readString();
			crbtInfo.colorRingId=source.readString();
			return crbtInfo;
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10086, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 10086, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		dest.writeString(singger);
		dest.writeInt(isDefault?1:0);
		dest.writeLong(resID);
		dest.writeInt(type);
		dest.writeInt(id);
		dest.writeString(name);
		// Writes the raw JSON text, not the parsed list, so the receiver gets the same string back
		// in crList.
		dest.writeString(crList);
		dest.writeString(desc);
		dest.writeString(price);
		dest.writeString(pic);
		dest.writeString(validity);
		dest.writeInt(visitCount);
		dest.writeString(imsi);
		dest.writeString(colorRingId);
	}

	/**
	 * Parses crList on every call and returns a new list; when crList was never set, Gson receives
	 * null and returns null, so callers must check for it.
	 */
	public List<ColorRing> getCrList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10087, new Class[0], List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10087, new Class[0], List.class);
		}
		List<ColorRing> temp = new Gson().fromJson(crList, new TypeToken<List<ColorRing>>() {
        }.getType());
		return temp;
	}

	public void setCrList(List<ColorRing> crList) {
		if (PatchProxy.isSupport(new Object[]{crList}, this, changeQuickRedirect, false, 10088, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{crList}, this, changeQuickRedirect, false, 10088, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null or empty list is ignored and the earlier JSON stays in place, so this method
		// cannot clear crList; a list of two rings becomes a JSON array of two objects.
		if (crList != null && crList.size() > 0) {
			this.crList = new Gson().toJson(crList);
		}
	}

	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10089, new Class[0], String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10089, new Class[0], String.class);
		}
		StringBuilder sb = new StringBuilder();
		sb.append("CRBTInfo [");
		sb.append("colorRingId=");
		sb.append(colorRingId);
		sb.append(", desc=");
		sb.append(desc);
		sb.append(", imsi=");
		sb.append(imsi);
		sb.append(", name=");
		sb.append(name);
		sb.append(", pic=");
		sb.append(pic);
		sb.append(", price=");
		sb.append(price);
		sb.append(", singger=");
		sb.append(singger);
		sb.append(", validity=");
		sb.append(validity);
		sb.append(", canUse=");
		sb.append(canUse);
		sb.append(", isDefault=");
		sb.append(isDefault);
		sb.append(", type=");
		sb.append(type);
		sb.append(", visitCount=");
		sb.append(visitCount);
		sb.append(", resID=");
		sb.append(resID);
		sb.append(", id=");
		sb.append(id);
        sb.append(", index=");
        sb.append(index);
		sb.append(", crList=");
		sb.append(crList);
		sb.append("]");
		return sb.toString();
	}
}
