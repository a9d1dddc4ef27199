/*
 * Keeps search keywords in one table and exposes listing, adding, single delete and delete-all
 * through a single process-wide instance. Adding trims the keyword and updates an existing row
 * with the same text instead of inserting a second one. Listing is ordered by newest searchTime
 * first.
 */
package com.telmerex.imusic.controller.search.history;

import android.content.Context;
import android.text.TextUtils;

import com.telmerex.globalLibrary.database.DefaultDAO;

import java.util.List;

/**
 * 搜索历史的增删查，数据存在SearchHistoryModel表中
 */
public class SearchHistoryManager {
	private static SearchHistoryManager instance;
	private DefaultDAO dao;

	private SearchHistoryManager(Context context) {
		// Holds the application context when one exists, so the singleton does not keep an
		// Activity alive.
		dao = new DefaultDAO(context.getApplicationContext() != null ? context.getApplicationContext() : context);
	}

	/**
	 * synchronized so two threads calling this at the same time cannot both create an instance;
	 * the context is only read on the first call.
	 */
	public static synchronized SearchHistoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new SearchHistoryManager(context);
		}
		return instance;
	}

	/**
	 * 最近的搜索记录，新的在前
	 *
	 * @param limit 最多返回条数
	 */
	public List<SearchHistoryModel> getSearchHistories(int limit) {
		// The limit is passed as a string and used with the searchTime-descending order, so for
		// example limit 10 returns the ten latest keywords.
		return dao.queryToModel(SearchHistoryModel.class, false, null, null, "searchTime desc", String.valueOf(limit));
	}

	/**
	 * 添加一条搜索记录；同一关键字已存在时只更新类型和时间
	 */
	public void addSearchHistory(int searchType, String key) {
		// Null, empty and whitespace-only keys are dropped; "   " trims to "" and is never stored.
		if (TextUtils.isEmpty(key) || TextUtils.isEmpty(key.trim())) {
			return;
		}
		key = key.trim();
		SearchHistoryModel model = new SearchHistoryModel();
		model.setSearchKey(key);
		model.setSearchType(searchType);
		model.setSearchTime(System.currentTimeMillis());
		// Looks up by the trimmed key, so " jay " and "jay" count as the same entry.
		List<SearchHistoryModel> exist = dao.queryToModel(SearchHistoryModel.class, false, "searchKey = ?", new String[]{key}, null);
		if (exist != null && exist.size() > 0) {
			// Only the type and time columns are rewritten, so the row keeps its id and moves to
			// the top of the newest-first list.
			dao.update(model, new String[]{"searchType", "searchTime"}, "searchKey = ?", new String[]{key});
		} else {
			dao.insert(model);
		}
	}

	public void deleteSearchHistory(int id) {
		dao.delete(SearchHistoryModel.class, "id = ?", new String[]{String.valueOf(id)});
	}

	public void clearSearchHistoryAll() {
		// A null where clause removes every row.
		dao.delete(SearchHistoryModel.class, null, null);
	}
}
