/*
 * Static helpers convert between SelectClass, the row model SelectAdapter shows, and the ResBase,
 * Ring, MySong and PlayModel types. Each call builds a new object and copies ids, type, name and
 * subname. The flag is handled three ways: shared by reference between Ring and SelectClass,
 * rebuilt field by field from a MySong, and parsed from JSON text for a PlayModel.
 * resBase2selectClass sends Ring instances through ring2SelectClass so their flag is kept.
 */
package com.telmerex.imusic.selectitem;

import android.text.TextUtils;

import com.telmerex.imusic.model.PlayModel;
import com.telmerex.iting.musiclib.model.MySong;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectConverter {

	/**
	 * Shared redirect checked by the PatchProxy guard at the head of each static method; these
	 * static calls pass null as the target.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The resource type comes from the caller rather than selectClass.resType, and no flag is
	 * copied, so overdue and quality marks are not carried into the result.
	 */
	public static ResBase selectClass2ResBase(SelectClass selectClass, int resType){
		if (PatchProxy.isSupport(new Object[]{selectClass, new Integer(resType)}, null, changeQuickRedirect, true, 11174, new Class[]{SelectClass.class, Integer.TYPE}, ResBase.class)) {
			return (ResBase) PatchProxy.accessDispatch(new Object[]{selectClass, new Integer(resType)}, null, changeQuickRedirect, true, 11174, new Class[]{SelectClass.class, Integer.TYPE}, ResBase.class);
		}

		ResBase resBase = new ResBase();
		resBase.resId = selectClass.resId;
		resBase.resType = resType;
		resBase.resName = selectClass.name;
		resBase.resDesc = selectClass.subname;
		resBase.parentId = selectClass.parentId;
		return resBase;
	}

	/**
	 * Unlike selectClass2ResBase, this keeps selectClass.resType and passes on the same Flag
	 * instance, so a change through either object is seen by both.
	 */
	public static Ring selectClass2Ring(SelectClass selectClass){
		if (PatchProxy.isSupport(new Object[]{selectClass}, null, changeQuickRedirect, true, 11175, new Class[]{SelectClass.class}, Ring.class)) {
			return (Ring) PatchProxy.accessDispatch(new Object[]{selectClass}, null, changeQuickRedirect, true, 11175, new Class[]{SelectClass.class}, Ring.class);
		}

		Ring ring = new Ring();
		ring.resId = selectClass.resId;
		ring.parentId = selectClass.parentId;
		ring.resType = selectClass.resType;
		ring.resName = selectClass.name;
		ring.singer = selectClass.subname;
		ring.flag = selectClass.flag;
		return ring;
	}
	
	public static SelectClass resBase2selectClass(ResBase resBase){
		if (PatchProxy.isSupport(new Object[]{resBase}, null, changeQuickRedirect, true, 11176, new Class[]{ResBase.class}, SelectClass.class)) {
			return (SelectClass) PatchProxy.accessDispatch(new Object[]{resBase}, null, changeQuickRedirect, true, 11176, new Class[]{ResBase.class}, SelectClass.class);
		}

		SelectClass selectClass = null;
		// A Ring carries singer and flag. Converting it as a plain ResBase would take resDesc as
		// the subname and drop the flag.
		if(resBase instanceof Ring){
			selectClass = ring2SelectClass((Ring)resBase);
		}else{
			selectClass = new SelectClass();
			selectClass.resId = resBase.resId;
			selectClass.parentId = resBase.parentId;
			selectClass.name = resBase.resName;
			selectClass.resType = resBase.resType;
			selectClass.subname = resBase.resDesc;
		}
		return selectClass;
	}
	
	
	public static SelectClass mySong2SelectClass(MySong mySong) {
		if (PatchProxy.isSupport(new Object[]{mySong}, null, changeQuickRedirect, true, 11177, new Class[]{MySong.class}, SelectClass.class)) {
			return (SelectClass) PatchProxy.accessDispatch(new Object[]{mySong}, null, changeQuickRedirect, true, 11177, new Class[]{MySong.class}, SelectClass.class);
		}

		SelectClass selectClass = new SelectClass();
		selectClass.resId = mySong.song_id;
		selectClass.parentId = mySong.parentId;
		selectClass.name = mySong.song_name;
		selectClass.subname = mySong.singer_name;
		selectClass.resType = mySong.resType;
		// A new Flag is always built here, so an item made from a MySong never has a null flag and
		// its overdue mark comes from mySong.overdueFlag.
		Flag flag = new Flag();
		flag.hqFlag = mySong.hq_tag;
		flag.sqFlag = mySong.sq_tag;
		flag.surpassFlag = mySong.surpass_tag;
		flag.mvFlag = mySong.mv_tag;
		flag.subscribe_tag = mySong.subscribe_tag;
		flag.listen_subscribe_tag = mySong.listen_subscribe_tag;
		flag.crFlag = mySong.crFlag;
		flag.overdueFlag = mySong.overdueFlag;
		selectClass.flag = flag;
		return selectClass;
	}
	
	public static SelectClass ring2SelectClass(Ring ring) {
		if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 11178, new Class[]{Ring.class}, SelectClass.class)) {
			return (SelectClass) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 11178, new Class[]{Ring.class}, SelectClass.class);
		}

		SelectClass selectClass = new SelectClass();
		selectClass.resId = ring.resId;
		selectClass.parentId = ring.parentId;
		selectClass.name = ring.resName;
		selectClass.subname = ring.singer;
		selectClass.resType = ring.resType;
		selectClass.flag = ring.flag;
		return selectClass;
	}
	
	public static SelectClass getSelectClass(PlayModel playModel) {
		if (PatchProxy.isSupport(new Object[]{playModel}, null, changeQuickRedirect, true, 11179, new Class[]{PlayModel.class}, SelectClass.class)) {
			return (SelectClass) PatchProxy.accessDispatch(new Object[]{playModel}, null, changeQuickRedirect, true, 11179, new Class[]{PlayModel.class}, SelectClass.class);
		}

		SelectClass selectClass = new SelectClass();
		selectClass.resId = playModel.resID;
		selectClass.parentId = playModel.parentId;
		selectClass.name = playModel.musicName;
		selectClass.subname = playModel.songerName;
		selectClass.resType = playModel.musicType;
		// flag stays null when playModel.flag is null or empty. Malformed JSON only prints a stack
		// trace and still leaves a non-null Flag in the result.
		Flag flag = null;
		if (!TextUtils.isEmpty(playModel.flag)) {
			flag = new Flag();
			try {
				flag.fromJSON(new JSONObject(playModel.flag));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		selectClass.flag = flag;
		return selectClass;
	}
}
