/*
 * Checks SearchHistoryManager in a restarted process, with each test starting from an emptied
 * history. Keywords are trimmed before they are stored. Adding a keyword again replaces its row
 * and takes the new type. getSearchHistories(limit) returns at most limit rows, newest first.
 */
package com.telmerex.imusic.controller.search.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmerex.imusic.TestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Search history keeps one row per keyword, newest first, and can drop one row or all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchHistoryManagerTest {

	@Before
	public void freshProcess() throws Exception {
		TestProcess.restart();
	}

	/**
	 * getInstance is given the application, and the history is cleared first so rows from earlier
	 * tests do not count.
	 */
	private SearchHistoryManager manager() {
		SearchHistoryManager manager = SearchHistoryManager.getInstance(RuntimeEnvironment.getApplication());
		manager.clearSearchHistoryAll();
		return manager;
	}

	@Test
	public void aRepeatedKeywordMovesToTheTopInsteadOfBeingAddedTwice() throws Exception {
		SearchHistoryManager manager = manager();
		manager.addSearchHistory(1, "first");
		// The sleeps keep each add at a different moment, so newest-first ordering has a clear
		// answer.
		Thread.sleep(5);
		manager.addSearchHistory(1, "second");
		Thread.sleep(5);
		// " first " trims to "first", so it replaces the old row instead of adding one. Its type 4
		// replaces type 1.
		manager.addSearchHistory(4, " first ");

		List<SearchHistoryModel> list = manager.getSearchHistories(10);
		assertEquals(2, list.size());
		assertEquals("first", list.get(0).getSearchKey());
		assertEquals(4, list.get(0).getSearchType());
		assertEquals("second", list.get(1).getSearchKey());
	}

	@Test
	public void theLimitCapsTheListAndEmptyKeywordsAreIgnored() throws Exception {
		SearchHistoryManager manager = manager();
		// The empty keyword is not stored, so only the five "k" keywords count.
		manager.addSearchHistory(1, "");
		for (int i = 0; i < 5; i++) {
			manager.addSearchHistory(1, "k" + i);
			Thread.sleep(2);
		}
		List<SearchHistoryModel> list = manager.getSearchHistories(3);
		assertEquals(3, list.size());
		// k4 was added last, so it comes first, and the limit of 3 drops the two oldest.
		assertEquals("k4", list.get(0).getSearchKey());
	}

	@Test
	public void aKeywordOfOnlySpacesIsNotStored() {
		SearchHistoryManager manager = manager();
		manager.addSearchHistory(1, "   ");
		assertTrue(manager.getSearchHistories(10).isEmpty());
	}

	@Test
	public void oneRowCanBeDeletedByIdAndAllRowsCleared() {
		SearchHistoryManager manager = manager();
		manager.addSearchHistory(1, "a");
		manager.addSearchHistory(1, "b");
		List<SearchHistoryModel> list = manager.getSearchHistories(10);
		// Deletes whichever row comes first by its id; the other row remains.
		manager.deleteSearchHistory(list.get(0).getId());
		assertEquals(1, manager.getSearchHistories(10).size());

		manager.clearSearchHistoryAll();
		assertTrue(manager.getSearchHistories(10).isEmpty());
	}
}
