/*
 * Keeps the user's search history as YQSearchHistoryModel rows through one shared DefaultDAO.
 * Adding a keyword refreshes the existing row for the same keyword and type, or inserts a new one,
 * stamped with the current time. Removal works by row id, by type or for everything. Each query
 * returns rows newest first, with or without a row cap. Callers reach it only through getInstance,
 * which creates a single instance on first use.
 */
package com.telmerex.imusic.o2ting.search;

import android.content.Context;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Every data call goes through getDao, so a missing DAO is rebuilt from the stored context before
 * use.
 */
public class YQSearchHistoryManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private DefaultDAO dao;
	/**
	 * The one shared instance, held in a static field so it outlives any single caller.
	 */
	private static YQSearchHistoryManager shm;
	/**
	 * Private, so getInstance is the only way to create the manager. The DAO is built eagerly
	 * here.
	 */
	private YQSearchHistoryManager(Context context){
		super();
		this.context=context;
		dao=new DefaultDAO(context);
	}

	/**
	 * Builds the DAO again when dao is null and a context is present. If both are null it returns
	 * null.
	 */
	private DefaultDAO getDao() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11086, new Class[0], DefaultDAO.class)) {
			return (DefaultDAO) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11086, new Class[0], DefaultDAO.class);
		}
		if (dao == null && context != null) {
			dao = new DefaultDAO(context);
		}
		return dao;
	}

	/**
	 * Only the first call's context is kept. getInstance(a) followed by getInstance(b) returns the
	 * instance built with a, and b is ignored.
	 */
	public static YQSearchHistoryManager getInstance(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 11087, new Class[]{Context.class}, YQSearchHistoryManager.class)) {
			return (YQSearchHistoryManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11087, new Class[]{Context.class}, YQSearchHistoryManager.class);
		}
		if (shm==null) {
			shm=new YQSearchHistoryManager(context);
		}
		return shm;
	}

	public void addSearchHistory(int type,String searchKey){
		if (PatchProxy.isSupport(new Object[]{new Integer(type), searchKey}, this, changeQuickRedirect, false, 11088, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type), searchKey}, this, changeQuickRedirect, false, 11088, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
			return;
		}
		YQSearchHistoryModel model=new YQSearchHistoryModel();
		model.setType(type);
		model.setSearchKey(searchKey);
		// A fresh timestamp puts a repeated keyword back at the top of every "time desc" query.
		// Searching "x" again moves its existing row up instead of adding a second one.
		model.setTime(System.currentTimeMillis());
		// The row is matched on searchKey and type, so one keyword searched under two
		// types maps to one row per type. "time" is the column named for the update.
		getDao().insertOrUpdate(model, new String[]{"time"}, "searchKey=? and type=?", new String[]{searchKey, String.valueOf(type)});
	}

	public void deleteSearchHistory(int id){
		if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 11089, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 11089, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// The id is the model's row id, passed as text to the single placeholder.
			getDao().delete(YQSearchHistoryModel.class, "id = ?", new String[]{String.valueOf(id)});
		}
	}

	public void clearSearchHistoryByType(int type) {
		if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11090, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11090, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Removes every row of one type and leaves other types untouched.
			getDao().delete(YQSearchHistoryModel.class, "type = ?", new String[]{String.valueOf(type)});
		}
	}

	public void clearSearchHistoryAll() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11091, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11091, new Class[0], Void.TYPE);
		} else {
			// Unlike the two deletes above, this passes no condition and no arguments.
			getDao().delete(YQSearchHistoryModel.class, null, null);
		}
	}
	
	/**
	 * Worked example: with 12 stored rows of one type, the 10 newest come back and the 2 oldest
	 * are left out.
	 */
	public List<YQSearchHistoryModel> getSearchHistoriesByType(int type){
		// Passes the order clause "time desc" and a cap of 10 rows.
		return PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11092, new Class[]{Integer.TYPE}, List.class) ? (List) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 11092, new Class[]{Integer.TYPE}, List.class) : getDao().queryToModel(YQSearchHistoryModel.class, true, "type=?", new String[]{String.valueOf(type)}, "time desc", String.valueOf(10));
	}
	
	/**
	 * Rows of all types, newest first, with no row cap.
	 */
	public List<YQSearchHistoryModel> getSearchHistoriesAll(){
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11093, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11093, new Class[0], List.class) : getDao().queryToModel(YQSearchHistoryModel.class, true, null, null, "time desc");
	}
	
	/**
	 * The count is passed as the text limit; for example, 5 becomes "5" and returns the five most
	 * recent rows of any type.
	 */
	public List<YQSearchHistoryModel> getSearchHistories(int count){
		if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11094, new Class[]{Integer.TYPE}, List.class)) {
			return (List) PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 11094, new Class[]{Integer.TYPE}, List.class);
		}
		return getDao().queryToModel(YQSearchHistoryModel.class, true, null, null, "time desc", String.valueOf(count));
	}
}
