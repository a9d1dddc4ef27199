/*
 * Holds a video publisher's nickname and picture address. The publisher can be sent between
 * Android components as a Parcelable or turned to and from a JSONObject. writeToParcel writes the
 * two strings, and the Parcel constructor, called through CREATOR, reads them back in the same
 * order. toJSON also keeps the object it returns in jsonData.
 */
package com.telmerex.net.imusic.element;

import android.os.Parcel;
import android.os.Parcelable;

import com.telmerex.net.JSONAble;
import com.telmerex.net.util.JSONUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PublisVideoUser implements Parcelable, JSONAble{
	public static ChangeQuickRedirect changeQuickRedirect;
	public String nickName;
	public String picUrl;
	/**
	 * Holds the object last returned by the non-redirected toJSON. It stays null until toJSON has
	 * run.
	 */
	private JSONObject jsonData;

	public PublisVideoUser(){

	}

	/**
	 * Must read the fields in the order writeToParcel writes them: nickName, then picUrl. A null
	 * Parcel leaves both fields null.
	 */
	public PublisVideoUser(Parcel in) {
		if(in != null){
			nickName = in.readString();
			picUrl = in.readString();
		}
	}
	/**
	 * Android uses CREATOR to rebuild instances and arrays from a Parcel. createFromParcel hands
	 * the work to the Parcel constructor unless a Robust redirect applies.
	 */
	public static final Parcelable.Creator<PublisVideoUser> CREATOR = new Parcelable.Creator<PublisVideoUser>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public PublisVideoUser createFromParcel(Parcel in) {
			if ((PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 17837, new Class[]{Parcel.class}, PublisVideoUser.class))) {
				return (PublisVideoUser) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 17837, new Class[]{Parcel.class}, PublisVideoUser.class);
			} else {
				return new PublisVideoUser(in);
			}

		}

		public PublisVideoUser[] newArray(int size) {
			// Returns an array of the given size with every slot null.
			return new PublisVideoUser[size];
		}
	};


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if(PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17838, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 17838, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		dest.writeString(nickName);
        dest.writeString(picUrl);
	}


	@Override
	public int describeContents() {
		// Zero tells Android that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public JSONObject toJSON(JSONObject json) {
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17839, new Class[]{JSONObject.class}, JSONObject.class)){
			return (JSONObject) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17839, new Class[]{JSONObject.class}, JSONObject.class);
		}else {
			if(json == null){
				json = new JSONObject();
			}
			try {
				json.put("nickName", nickName);
				json.put("picUrl", picUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// jsonData is set even if a put failed. It then points at the partly filled object.
			jsonData = json;
		}
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) {
		if(PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 17840, new Class[]{JSONObject.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 17840, new Class[]{JSONObject.class}, Void.TYPE);
			return;
		}
        // A null argument leaves both fields unchanged. jsonData is not touched here.
        if(json != null){
			nickName = JSONUtil.getString(json, "nickName", null);
			picUrl = JSONUtil.getString(json, "picUrl", null);
        }
	}
}
