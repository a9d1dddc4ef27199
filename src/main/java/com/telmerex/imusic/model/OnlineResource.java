/*
 * A persisted wrapper around a network resource object (ResBase) for the favourite, history and
 * playlist groups named by the GROUP_ constants, which are stored in parentId. setResourceObject
 * copies the object's fields into the columns, and beforeSave serialises the object into resJson
 * and stamps the dates. After a row is loaded, getResourceObject rebuilds the object from resJson
 * and caches it in mResObject. beforeSave must run before a row is written for resJson to reflect
 * the current object.
 */
package com.telmerex.imusic.model;

import android.content.Context;

import com.telmerex.globalLibrary.database.annotation.Column;
import com.telmerex.globalLibrary.database.annotation.Table;
import com.telmerex.net.imusic.element.Catalog;
import com.telmerex.net.imusic.element.KSong;
import com.telmerex.net.imusic.element.Picture;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.VideoEntry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Table
public class OnlineResource {

	/**
	 * 收藏group id
	 */
	public static final long GROUP_FAVOURITE = 1;
	/**
	 * 最近常听group id
	 */
	public static final long GROUP_LISTEN_HISTORY = 2;
	/**
	 * 我的歌单group id
	 */
	public static final long GROUP_MY_PLAY_LIST = 3;
	
	/**
	 * 收藏直播id
	 */
	public static final long GROUP_FAVOURITE_LIVE = 4;
	
	/**
	 * 收藏K歌id
	 */
	public static final long GROUP_FAVOURITE_KSONG = 5;
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	@Column(autoincrement=true)
	public int id;
	@Column
	public int resType;
	@Column
	public long resId;
	@Column
	public String resName;
	@Column
	public String resDesc;
	@Column
	public String resPic;
	@Column
	public long parentId;
	@Column
	public long saveDate;
	@Column
	public long lastSyncDate;
	@Column
	public String resJson;
	
	//目录下资源数量
	public int childrenCount;
	
	/**
	 * Cached resource object, which is not persisted itself; resJson is its stored form.
	 */
	private ResBase mResObject;
	
	public static Catalog getlistenHistoryCatagory(Context mContext){
		if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 10184, new Class[]{Context.class}, Catalog.class)) {
            return (Catalog) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 10184, new Class[]{Context.class}, Catalog.class);
        }
		// The built catalog is not stored; its resId of 2 equals GROUP_LISTEN_HISTORY, and its
		// picture points to bundled drawable paths.
		Catalog catalog = new Catalog();
		catalog.resId = 2;
		catalog.resName = "最近常听的";
		catalog.picture= new ArrayList<Picture>();
		catalog.picture.add(new Picture().setImagePath("/res/drawable/catalog_header_listen_pic.png", "/res/drawable/catalog_header_listen_pic_small.png"));
		return catalog;
	}

	public OnlineResource() {
		super();
	}
	
	public static OnlineResource getInstance(ResBase res){
		if (PatchProxy.isSupport(new Object[]{res}, null, changeQuickRedirect, true, 10185, new Class[]{ResBase.class}, OnlineResource.class)) {
            return (OnlineResource) PatchProxy.accessDispatch(new Object[]{res}, null, changeQuickRedirect, true, 10185, new Class[]{ResBase.class}, OnlineResource.class);
        }
		OnlineResource onlineResource = new OnlineResource();
		onlineResource.setResourceObject(res);
		return onlineResource;
	}
	
	public ResBase getResourceObject() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0], ResBase.class)) {
            return (ResBase) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10186, new Class[0], ResBase.class);
        } else if(mResObject != null) {
			return mResObject;
		}
		// If resJson is empty or fails to parse, null is returned and nothing is cached, so the
		// next call tries again.
		if(resJson != null && resJson.length() > 0) {
			try {
				mResObject = ResBase.getResFromJSON(new JSONObject(resJson));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mResObject;
	}
	
	public void setResourceObject(ResBase object) {
		if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 10187, new Class[]{ResBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 10187, new Class[]{ResBase.class}, Void.TYPE);
            return;
        }
		mResObject = object;
		// Null clears the cache but leaves the column fields holding the previous values.
		if(mResObject == null) {
			return;
		}
		// Generic resources copy their own ids, type and parent. Live video and KSong entries
		// instead get fixed resType values of 64 and 74 and are filed under GROUP_FAVOURITE_LIVE
		// or GROUP_FAVOURITE_KSONG, whatever their own parent is.
		if(!(mResObject instanceof VideoEntry) && !(mResObject instanceof KSong)){
			resId = mResObject.resId;
			resType = mResObject.resType;
			resName = mResObject.resName;
			resDesc = mResObject.resDesc;
			resPic = mResObject.getDefaultBigPic();
			parentId = mResObject.parentId;
			childrenCount = mResObject.childrenCount;
		}else if (mResObject instanceof VideoEntry) {//直播特殊处理，故区分对待
			VideoEntry video = (VideoEntry)mResObject;
			resId = video.videoId;
			resType = 64;
			resName = video.name;
			resDesc = video.description;
			resPic = video.logo;
			parentId = GROUP_FAVOURITE_LIVE;
			childrenCount = video.childrenCount;
		}else if (mResObject instanceof KSong) {//K歌特殊处理，故区分对待
			KSong video = (KSong)mResObject;
			resId = video.ksongId;
			resType = 74;
			resName = video.kSongName;
			resDesc = video.descpt;
			resPic = video.pic;
			parentId = GROUP_FAVOURITE_KSONG;
			childrenCount = video.childrenCount;
		}
	}
	
	public void beforeSave() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10188, new Class[0], Void.TYPE);
            return;
        }
		// resJson is refreshed only when an object is held; a row loaded without one keeps its
		// stored JSON.
		if(mResObject != null) {
			resJson = mResObject.toJSON(null).toString();
		}
		// Only the first save, while saveDate is 0, stamps both dates with the current time in
		// milliseconds. Later saves keep the original saveDate and lastSyncDate.
		if(saveDate == 0){
			saveDate = System.currentTimeMillis();
			lastSyncDate = saveDate;
		}
	}
	

}
