/*
 * Holds, in one shared instance, the current user's colour-ring state from the server: a list of
 * single rings, a list of ring boxes, the play mode, the open switch, and the type and name of the
 * current default item. getCorRingFromService sends a CmdCrList request at most once per 2000 ms.
 * On success its handler passes the reply to setMyCRing, which resets the current type and name
 * and then copies both lists, letting any default entry set them again. Getters return the stored
 * lists themselves, so deleteNotifies and callers work on the same instances.
 */
package com.telmerex.imusic.service;

import android.content.Context;

import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.crbt.CmdCrList;
import com.telmerex.net.imusic.element.ColorRing;
import com.telmerex.net.imusic.element.RingBox;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyCRingManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<ColorRing> myCRingList; //彩铃列表
	private List<RingBox> myRingBoxList; //彩铃盒列表
	private int playModel = 1;			//彩铃播放方式
	private static MyCRingManager instance;
	private String currentCRingName;
	private String currentCRingSinger; //当前彩铃歌手
	private int currentCRingType; //0-未设置彩铃 1－彩铃 2-彩铃盒
	/**
	 * Last non-null isOpen value from the server; it stays 0 until one arrives.
	 */
	private int cringOpen;
	private long lastRequestTime; //请求间隔判断所用的时间
	
	public static MyCRingManager getInstance(){
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11707, new Class[0], MyCRingManager.class)) {
			return (MyCRingManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11707, new Class[0], MyCRingManager.class);
		}
		if(instance == null){
			instance = new MyCRingManager();
		}
		return instance;
	}
	
	/**
	 * 设置当前用户的彩铃
	 */
	public void setMyCRing(CmdCrList crlist) {
		if (PatchProxy.isSupport(new Object[]{crlist}, this, changeQuickRedirect, false, 11708, new Class[]{CmdCrList.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{crlist}, this, changeQuickRedirect, false, 11708, new Class[]{CmdCrList.class}, Void.TYPE);
			return;
		}
		// Type and name are reset first, so a reply with no default item leaves type 0 and a null
		// name. The ring list is copied before the box list, so if both hold a default, the box's
		// type 2 and name win.
		setCurrentCRingType(0);
		setCurrentCRingName(null);
		setMyCRingList(crlist.response.colorRingList);
		setMyRingBoxList(crlist.response.ringBoxList);
		setPlayModel(crlist.response.playmode);
		// A null isOpen is ignored by setCringOpen, so the previous switch value stays.
		setCringOpen(crlist.response.isOpen);
	}
	
	/**
	 * 设置彩铃盒
	 */
	private void setMyRingBoxList(List<RingBox> boxList) {
		if (PatchProxy.isSupport(new Object[]{boxList}, this, changeQuickRedirect, false, 11709, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{boxList}, this, changeQuickRedirect, false, 11709, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// A null input drops the stored list. Otherwise the existing list object is reused and
		// refilled, so a reference obtained earlier from getMyRingBoxList sees the new contents.
		if (boxList == null) {
			this.myRingBoxList = null;
		} else {
			if (this.myRingBoxList == null) {
				myRingBoxList = new ArrayList<RingBox>();
			}
			myRingBoxList.clear();
			Iterator<RingBox> iterator = boxList.iterator();
			while (iterator.hasNext()) {
				RingBox _box = iterator.next();
				// Each box is copied into a new object field by field, but colorRingList is the
				// same list reference, not a copy.
				RingBox _ringBox = new RingBox();
				_ringBox.canUse = _box.canUse;
				_ringBox.colorRingId = _box.colorRingId;
				_ringBox.colorRingList = _box.colorRingList;
				_ringBox.isDefault = _box.isDefault;
				_ringBox.resId = _box.resId;
				_ringBox.resName = _box.resName;
				_ringBox.resType = _box.resType;
				_ringBox.resDesc = _box.resDesc;
				_ringBox.price = _box.price;
				_ringBox.validity = _box.validity;
				_ringBox.picture = _box.picture;
				_ringBox.visitCount = _box.visitCount;
				myRingBoxList.add(_ringBox);
				// With several default boxes, the last one in iteration order sets the name.
				if (_ringBox.isDefault) {
					setCurrentCRingType(2);
					setCurrentCRingName(_ringBox.resName);
				}
			}
		}
	}
	
	/**
	 * 设置列表
	 */
	public void setMyCRingList(List<ColorRing> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 11710, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 11710, new Class[]{List.class}, Void.TYPE);
			return;
		}
		// Null clears the stored list, while an empty input leaves an empty list; in both cases
		// the current type, name and singer are left as they were.
		if (list == null) {
			this.myCRingList = null;
			return;
		}
		if (this.myCRingList == null) {
			this.myCRingList = new ArrayList<ColorRing>();
		}
		this.myCRingList.clear();
		Iterator<ColorRing> iterator = list.iterator();
		while (iterator.hasNext()) {
			ColorRing _cr = iterator.next();
			// Only the fields assigned below are carried over; any other field keeps the value a
			// new ColorRing starts with.
			ColorRing cr = new ColorRing();
			cr.canUse = _cr.canUse;
			cr.colorRingId = _cr.colorRingId;
			cr.isDefault = _cr.isDefault;
			cr.resId = _cr.resId;
			cr.resName = _cr.resName;
			cr.resType = _cr.resType;
			cr.resDesc = _cr.resDesc;
			cr.price = _cr.price;
			cr.singer = _cr.singer;
			cr.validity = _cr.validity;
			cr.canDefault = _cr.canDefault;
			cr.canOrder = _cr.canOrder;
			cr.canPlay = _cr.canPlay;
			cr.canPresent = _cr.canPresent;
			this.myCRingList.add(cr);
			// The last default ring in the list wins and sets type 1, its name and its singer.
			if (cr.isDefault) {
				setCurrentCRingType(1);
				setCurrentCRingName(cr.resName);
				setCurrentCRingSinger(cr.singer);
			}
		}
	}
	
	/**
	 * 获取彩铃列表
	 */
	public List<ColorRing> getMyCRingList(){
		return myCRingList;
	}
	
	/**
	 * 获取彩铃盒列表
	 */
	public List<RingBox> getMyRingBoxList() {
		return myRingBoxList;
	}

	/**
	 * 设置当前彩铃名称
	 */
	public void setCurrentCRingName(String cringName){
		currentCRingName = cringName;
	}
	
	/**
	 * 获取当前彩铃名称
	 */
	public String getCurrentCRingName(){
		return currentCRingName;
	}
	
	/**
	 * 设置当前彩铃歌手
	 */
	public void setCurrentCRingSinger(String singer){
		currentCRingSinger = singer;
	}
	
	/**
	 * 获取当前彩铃歌手
	 */
	public String getCurrentCRingSinger(){
		return currentCRingSinger;
	}
	
	/**
	 * 当前彩铃类型
	 */
	public void setCurrentCRingType(int type){
		currentCRingType = type;
	}
	
	/**
	 * 获取彩铃类型
	 */
	public int getCurrentCRingType(){
		return currentCRingType;
	}
	
	/**
	 * 设置彩铃开关
	 */
	public void setCringOpen(Integer cringOpen){
		if (PatchProxy.isSupport(new Object[]{cringOpen}, this, changeQuickRedirect, false, 11711, new Class[]{Integer.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{cringOpen}, this, changeQuickRedirect, false, 11711, new Class[]{Integer.class}, Void.TYPE);
			return;
		}
		// A null value keeps the earlier state instead of resetting it to 0.
		if(cringOpen !=null){
			this.cringOpen = cringOpen;	
		}
	}
	
	/**
	 * 获取彩铃开关状态
	 */
	public int getCringOpen(){
		return cringOpen;
	}
	
	/**
	 * 从彩铃列表中删除指定彩铃
	 */
	public List<ColorRing> deleteNotifies(ColorRing cr){
		if (PatchProxy.isSupport(new Object[]{cr}, this, changeQuickRedirect, false, 11712, new Class[]{ColorRing.class}, List.class)) {
			return (List<ColorRing>) PatchProxy.accessDispatch(new Object[]{cr}, this, changeQuickRedirect, false, 11712, new Class[]{ColorRing.class}, List.class);
		}
		// List.remove(Object) removes the first element equal to cr, so the match depends on
		// ColorRing.equals; the method returns the stored list itself, not a copy.
		if (cr != null) {
			myCRingList.remove(cr);
		}
		return myCRingList;
	}
	
	/**
	 * 设置播放模式
	 */
	public void setPlayModel(int playmode){
		this.playModel = playmode;
	}
	
	/**
	 * 获取播放模式
	 */
	public int getPlayModel(){
		return this.playModel;
	}
	
	/**
	 * 从服务器获取彩铃数据
	 */
	public void getCorRingFromService(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 11713, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 11713, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		long currentRequestTime = System.currentTimeMillis();
		// Calls within 2000 ms of the last accepted one return without sending. Because
		// lastRequestTime starts at 0, the first call goes through; calls at t and t+1500 ms send
		// once, and a call at t+2500 ms sends again.
		if (currentRequestTime - lastRequestTime < 2000) {	//客户端容错处理
			return;
		}
		// The time is recorded before any reply, so a request that fails still blocks a new one
		// for 2000 ms.
		lastRequestTime = currentRequestTime;
		CmdCrList cmd = new CmdCrList();
		QuietHandler handler = new QuietHandler(context) {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void networkError(Object cmd, String errorCode, String errorMessage) {
				if (PatchProxy.isSupport(new Object[]{cmd, errorCode, errorMessage}, this, changeQuickRedirect, false, 11706, new Class[]{Object.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{cmd, errorCode, errorMessage}, this, changeQuickRedirect, false, 11706, new Class[]{Object.class, String.class, String.class}, Void.TYPE);
					return;
				}
				String content = "彩铃请求错误!";
				// The toast shows the server's resInfo text when the failed command carries one,
				// otherwise the fixed message.
				if (cmd != null && cmd instanceof CmdCrList) {
					CmdCrList _cmd = (CmdCrList) cmd;
					if (_cmd.response.resInfo != null) {
						content = _cmd.response.resInfo;
					}
				}
				AppUtils.showToast(context, content);
			}

			public void networkEnd(Object cmd) {
				if (PatchProxy.isSupport(new Object[]{cmd}, this, changeQuickRedirect, false, 11705, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{cmd}, this, changeQuickRedirect, false, 11705, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// The reply is stored through getInstance, which is the same object as this one
				// when the manager was obtained from getInstance.
				if (cmd != null && cmd instanceof CmdCrList) {
					CmdCrList _cmd = (CmdCrList) cmd;
					MyCRingManager.getInstance().setMyCRing(_cmd);
				}
			}
		};
		NetworkManager.getInstance().connector(context, cmd, handler);
	}
}
