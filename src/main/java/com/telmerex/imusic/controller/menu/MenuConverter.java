/*
 * Converts between MenuAttribute, the single argument shape the menu code works with, and the
 * model and network types PlayModel, ResBase, DownloadInfo, Ring, Song and MusicInfo. Every method
 * is a static field-by-field copy into a newly created object. Each method first runs a Robust
 * PatchProxy check and returns the hot-patched result when one is registered. The Flag needs the
 * most handling: PlayModel keeps it as JSON text, which getPlayModel writes and
 * getMenuAttribute(PlayModel) parses back, while the Song and MusicInfo overloads build a new Flag
 * from tag fields or bitrate.
 */
package com.telmerex.imusic.controller.menu;

import android.text.TextUtils;

import com.telmerex.imusic.model.DownloadInfo;
import com.telmerex.imusic.model.MusicInfo;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.net.imusic.element.Flag;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Song;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将具体到的传入参数转化成统一的参数
 */
public class MenuConverter {
	/**
	 * Shared Robust redirect that every PatchProxy check in this class consults before running its
	 * own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 将MenuAttribute转化为PlayModel
	 */
	public static PlayModel getPlayModel(MenuAttribute menuAttribute) {
		// When PatchProxy reports a patch for this method's constant, the patched result is
		// returned and the copy below is skipped; every other method repeats this pattern with its
		// own constant.
		if (PatchProxy.isSupport(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5070,
				new Class[]{MenuAttribute.class}, PlayModel.class)) {
			return (PlayModel) PatchProxy.accessDispatch(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5070,
					new Class[]{MenuAttribute.class}, PlayModel.class);
		}
		PlayModel model = new PlayModel();
		model.musicUrl = menuAttribute.musicUrl;
		if (model.resID > 0)
			model.musicType = 1;
		model.resID = menuAttribute.resId;
		model.parentId = menuAttribute.parentId;
		model.parentPath = menuAttribute.parentPath;
		model.musicName = menuAttribute.musicName;
		model.songerName = menuAttribute.songerName;
		model.musicType = menuAttribute.musicType;
		model.musicUrl = menuAttribute.musicUrl;
		// The flag ends as an empty string when there is no Flag and as the Flag's JSON text
		// otherwise, because the block below overwrites this toString() value;
		// getMenuAttribute(PlayModel) parses that JSON text back.
		model.flag = menuAttribute.flag == null ? "" : menuAttribute.flag.toString();
		model.type = menuAttribute.resType;
		model.parentPath = menuAttribute.parentPath;
		if (menuAttribute.flag != null) {
			model.flag = menuAttribute.flag.toJSON(null).toString();
		}
		return model;
	}
	
	/**
	 * 将MenuAttribute转化为ResBase
	 */
	public static ResBase getResBase(MenuAttribute menuAttribute) {
		if (PatchProxy.isSupport(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5071,
				new Class[]{MenuAttribute.class}, ResBase.class)) {
			return (ResBase) PatchProxy.accessDispatch(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5071,
					new Class[]{MenuAttribute.class}, ResBase.class);
		}
		// Carries only identity, type and parent path; names, URL and flag are not copied.
		ResBase resBase = new ResBase();
		resBase.resId = menuAttribute.resId;
		resBase.parentId = menuAttribute.parentId;
		resBase.parentPath = menuAttribute.parentPath;
		resBase.resType = menuAttribute.resType;
		resBase.parentPath = menuAttribute.parentPath;
		return resBase;
	}
	
	/**
	 * 将MenuAttribute转化为DownloadInfo
	 */
	public static DownloadInfo getDownloadInfo(MenuAttribute menuAttribute) {
		if (PatchProxy.isSupport(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5072,
				new Class[]{MenuAttribute.class}, DownloadInfo.class)) {
			return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{menuAttribute}, null, changeQuickRedirect, true, 5072,
					new Class[]{MenuAttribute.class}, DownloadInfo.class);
		}
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.resID = menuAttribute.resId;
		downloadInfo.parentId = menuAttribute.parentId;
		downloadInfo.parentPath = menuAttribute.parentPath;
		downloadInfo.resType = menuAttribute.resType;
		downloadInfo.musicName = menuAttribute.musicName;
		downloadInfo.artist = menuAttribute.songerName;
		// needSubscribe keeps DownloadInfo's own default when the attribute has no Flag.
		if (menuAttribute.flag != null) {
			downloadInfo.needSubscribe = menuAttribute.flag.subscribe_tag;
		}
		return downloadInfo;
	}
	
	/**
	 * 将bean转化为MenuAttribute
	 */
	public static MenuAttribute getMenuAttribute(ResBase base) {
		if (PatchProxy.isSupport(new Object[]{base}, null, changeQuickRedirect, true, 5073,
				new Class[]{ResBase.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{base}, null, changeQuickRedirect, true, 5073,
					new Class[]{ResBase.class}, MenuAttribute.class);
		}
		// resName and resDesc become the track and singer names; flag stays unset and musicType is
		// 0.
		MenuAttribute attribute = new MenuAttribute();
		attribute.resId = base.resId;
		attribute.parentId = base.parentId;
		attribute.resType = base.resType;
		attribute.musicType = 0;
		attribute.musicName = base.resName;
		attribute.songerName = base.resDesc;
		attribute.parentPath = base.parentPath;
		return attribute;
	}
	
	
	
	public static MenuAttribute getMenuAttribute(PlayModel base) {
		if (PatchProxy.isSupport(new Object[]{base}, null, changeQuickRedirect, true, 5074,
				new Class[]{PlayModel.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{base}, null, changeQuickRedirect, true, 5074,
					new Class[]{PlayModel.class}, MenuAttribute.class);
		}
		MenuAttribute attribute = new MenuAttribute();
		// The outer catch means any failure, including a null base, still returns the attribute
		// with whatever fields were set before it, never null.
		try {
			attribute.resId = base.resID;
			attribute.parentId = base.parentId;
			attribute.resType = base.type;
			attribute.musicType = base.musicType;
			attribute.musicName = base.musicName;
			attribute.songerName = base.songerName;
			attribute.musicUrl = base.musicUrl;
			attribute.parentPath = base.parentPath;
			Flag flag = null;
			if (base.flag != null) {
				try {
					// The Flag is created before parsing, so a flag string that is not a JSON
					// object leaves a non-null Flag holding whatever fromJSON set before it threw.
					flag = new Flag();
					flag.fromJSON(new JSONObject(base.flag));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			attribute.flag = flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attribute;
	}
	/**
	 * 将Ring转换为MenuAttribute
	 */
	public static MenuAttribute getMenuAttribute(Ring ring) {
		if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 5075, 
				new Class[]{Ring.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 5075, 
					new Class[]{Ring.class}, MenuAttribute.class);
		}
		MenuAttribute res  = new MenuAttribute();
		res.resId = ring.resId;
		res.parentId = ring.parentId;
		res.resType = ring.resType;
		res.musicType = 0;
		res.musicName = ring.resName;
		res.songerName = ring.singer;
		// The same Flag object is shared with the Ring, so changing it through one changes the
		// other.
		res.flag = ring.flag;
		res.parentPath = ring.parentPath;

		return res;
	}

	public static MenuAttribute getMenuAttribute(Song ring) {
		if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 5076,
				new Class[]{Song.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 5076,
					new Class[]{Song.class}, MenuAttribute.class);
		}
		MenuAttribute res  = new MenuAttribute();
		// song_id must be non-null; parentId and parentPath are left unset, and resType is fixed
		// at 5 for every song.
		res.resId = ring.song_id.intValue();
		res.resType = 5;
		res.musicType = 0;
		res.musicName = ring.song_name;
		res.songerName = ring.singer_name;
		// The Song's four quality tags map one to one onto a new Flag.
		Flag flag = new Flag();
		flag.hqFlag = ring.hq_tag;
		flag.mvFlag = ring.mv_tag;
		flag.sqFlag = ring.sq_tag;
		flag.surpassFlag = ring.surpass_tag;
		res.flag = flag;
		return res;
	}


	public static MenuAttribute getMenuAttribute(MusicInfo musicInfo) {
		if (PatchProxy.isSupport(new Object[]{musicInfo}, null, changeQuickRedirect, true, 5077,
				new Class[]{MusicInfo.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{musicInfo}, null, changeQuickRedirect, true, 5077,
					new Class[]{MusicInfo.class}, MenuAttribute.class);
		}
		MenuAttribute res  = new MenuAttribute();
		String[] arr = null;
		// The tagged artist is used unless it is empty or the placeholder "未知"; otherwise the name
		// is split, so musicName must be non-null in that case.
		if (!TextUtils.isEmpty(musicInfo.artist) && !musicInfo.artist.equals("未知")){
			res.musicName = musicInfo.musicName;
			res.songerName = musicInfo.artist;
		}else if ((musicInfo.musicName.contains("-") || musicInfo.musicName.contains("_"))) {
			// 无有效歌手时，从"歌名-歌手"或"歌名_歌手"形式的文件名中拆分
			if (musicInfo.musicName.contains("-")) {
				// The limit of 2 splits at the first separator only, and "-" wins when both
				// appear: "Hello-World-Live" gives name "Hello" and singer "World-Live", while
				// "Hello-" gives singer "".
				arr = musicInfo.musicName.split("-", 2);
			} else {
				arr = musicInfo.musicName.split("_", 2);
			}
			if (arr != null) {
				res.musicName = arr[0];
				res.songerName = arr[1];
			}
		}  else {
			// With no separator the name is kept whole and the empty or placeholder artist passes
			// through unchanged.
			res.musicName = musicInfo.musicName;
			res.songerName = musicInfo.artist;
		}
		res.resId = musicInfo.resID;
		res.parentId = musicInfo.parentID;
		res.musicType = 1;
		res.resType = musicInfo.type;
		res.musicUrl = musicInfo.path;
		Flag flag = new Flag();
		// Bitrate sets at most one quality flag, checked from highest down: 640 and above sets
		// surpassFlag, 320 to 639 sqFlag, 191 to 319 hqFlag, and 190 or less none; for example 320
		// sets only sqFlag.
		if (musicInfo.bit >= 640) {
			flag.surpassFlag = 1;
		} else if (musicInfo.bit >= 320) {
			flag.sqFlag = 1;
		} else if(musicInfo.bit > 190) {
			flag.hqFlag = 1;
		}
		try {
			// Types 81, 82, 83 and 85 each add one source flag; every branch stores the Flag, so
			// res.flag is never null after this block.
			if(musicInfo.type == 81 || musicInfo.type == 82) {
				flag.soundRaidoFlag = 1;
				res.flag = flag;
			}else if (musicInfo.type == 83) {
				flag.ximalayaFlag = 1;
				res.flag = flag;
			} else if (musicInfo.type == 85) {
				flag.radioFlag = 1;
				res.flag = flag;
			}else {
				res.flag = flag;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	public static MenuAttribute getMenuAttribute(DownloadInfo info) {
		if (PatchProxy.isSupport(new Object[]{info}, null, changeQuickRedirect, true, 5078,
				new Class[]{DownloadInfo.class}, MenuAttribute.class)) {
			return (MenuAttribute) PatchProxy.accessDispatch(new Object[]{info}, null, changeQuickRedirect, true, 5078,
					new Class[]{DownloadInfo.class}, MenuAttribute.class);
		}
		MenuAttribute attribute = new MenuAttribute();
		attribute.resId = info.resID;
		attribute.parentId = info.parentId;
		attribute.resType = info.resType;
		// musicType is reset to 0, and musicUrl and flag are not carried over, so a download
		// reaches the menu only as ids, type, names and path.
		attribute.musicType = 0;
		attribute.musicName = info.musicName;
		attribute.songerName = info.artist;
		attribute.parentPath = info.parentPath;
		return attribute;
	}
}
