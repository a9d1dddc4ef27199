/*
 * Copies fields between search-history records, resource entries and SearchClass objects, building
 * a new object on each call. Each method first asks PatchProxy whether a redirect is registered
 * for its numeric id; if so, it returns the dispatched result and skips its own body.
 * resBase2HistoryClass hands Ring inputs to ring2HistoryClass, and historyClass2ResBase maps the
 * shared fields back the other way.
 */
package com.telmerex.imusic.controller.base.search;

import com.telmerex.imusic.controller.search.history.SearchHistoryModel;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SearchConverter {
	/**
	 * Redirect target checked by every PatchProxy call here; the methods are static, so null is
	 * passed as the receiver.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Copies only the key, id and given type, so resId, parentId and subname keep SearchClass's
	 * defaults; a null model throws on the first getter.
	 */
	public static SearchClass searchHistoryModel2HistoryClass(SearchHistoryModel model, int type) {
		if (PatchProxy.isSupport(new Object[]{model, new Integer(type)}, null, changeQuickRedirect, true, 3006, new Class[]{SearchHistoryModel.class, Integer.TYPE}, SearchClass.class)) {
			return (SearchClass) PatchProxy.accessDispatch(new Object[]{model, new Integer(type)}, null, changeQuickRedirect, true, 3006, new Class[]{SearchHistoryModel.class, Integer.TYPE}, SearchClass.class);
		}
		SearchClass sc = new SearchClass();
		sc.key = model.getSearchKey();
		sc.id = model.getId();
		sc.type = type;
		return sc;
	}

	public static SearchClass resBase2HistoryClass(ResBase resBase, int type) {
		if (PatchProxy.isSupport(new Object[]{resBase, new Integer(type)}, null, changeQuickRedirect, true, 3007, new Class[]{ResBase.class, Integer.TYPE}, SearchClass.class)) {
			return (SearchClass) PatchProxy.accessDispatch(new Object[]{resBase, new Integer(type)}, null, changeQuickRedirect, true, 3007, new Class[]{ResBase.class, Integer.TYPE}, SearchClass.class);
		}
		SearchClass sc;
		// A Ring takes its subtitle from singer instead of resDesc; type is set after both
		// branches because ring2HistoryClass leaves it unset.
		if (resBase instanceof Ring) {
			sc = ring2HistoryClass((Ring) resBase);
		} else {
			sc = new SearchClass();
			sc.resId = resBase.resId;
			sc.parentId = resBase.parentId;
			sc.key = resBase.resName;
			sc.subname = resBase.resDesc;
		}
		sc.type = type;
		return sc;
	}

	public static SearchClass ring2HistoryClass(Ring ring) {
		if (PatchProxy.isSupport(new Object[]{ring}, null, changeQuickRedirect, true, 3008, new Class[]{Ring.class}, SearchClass.class)) {
			return (SearchClass) PatchProxy.accessDispatch(new Object[]{ring}, null, changeQuickRedirect, true, 3008, new Class[]{Ring.class}, SearchClass.class);
		}
		SearchClass sc = new SearchClass();
		sc.resId = ring.resId;
		sc.parentId = ring.parentId;
		sc.key = ring.resName;
		sc.subname = ring.singer;
		return sc;
	}

	/**
	 * SearchClass stores no resource type, so the caller supplies it; a Ring converted to
	 * SearchClass and back comes out as a plain ResBase whose resDesc holds the singer.
	 */
	public static ResBase historyClass2ResBase(SearchClass searchClass, int resType) {
		if (PatchProxy.isSupport(new Object[]{searchClass, new Integer(resType)}, null, changeQuickRedirect, true, 3009, new Class[]{SearchClass.class, Integer.TYPE}, ResBase.class)) {
			return (ResBase) PatchProxy.accessDispatch(new Object[]{searchClass, new Integer(resType)}, null, changeQuickRedirect, true, 3009, new Class[]{SearchClass.class, Integer.TYPE}, ResBase.class);
		}
		ResBase resBase = new ResBase();
		resBase.resId = searchClass.resId;
		resBase.resType = resType;
		resBase.resName = searchClass.key;
		resBase.resDesc = searchClass.subname;
		resBase.parentId = searchClass.parentId;
		return resBase;
	}
}
