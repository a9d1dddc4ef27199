package com.telmerex.imusic.controller.search.paginator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.telmerex.imusic.TestProcess;
import com.telmerex.net.imusic.element.Ring;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The rules the search tabs' paging rests on, against the replacement server: pages come in
 * order, a page past the last is not asked for, and lyric matches are marked in the lyric.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchResultPaginatorServerTest {
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void await(SearchResultPaginator pages) throws InterruptedException {
		TestProcess.waitFor(() -> !pages.isLoading());
	}

	@Test
	public void pagesComeInOrderAndStopAtTheLast() throws Exception {
		List<Object> rows = new ArrayList<>();
		SearchResultPaginator pages = new SearchResultPaginator(app, rows, "清晨", 1, "");
		pages.pageSize = 1;
		pages.request(0);
		await(pages);
		// Two songs hold 清晨: two pages of one.
		assertEquals(2, pages.totalPage);
		assertEquals(1, rows.size());
		assertFalse(pages.isLastPage());

		pages.requestNextPage();
		await(pages);
		assertEquals(2, rows.size());
		assertEquals(1002L, ((Ring) rows.get(1)).resId);
		assertTrue(pages.isLastPage());

		// Past the last page nothing is asked for.
		pages.requestNextPage();
		assertFalse(pages.isLoading());
		assertEquals(1, pages.getCurrentPage());
		assertEquals(2, rows.size());
	}

	@Test
	public void lyricMatchesAreMarkedInTheLyric() throws Exception {
		List<Object> rows = new ArrayList<>();
		SearchResultPaginator pages = new SearchResultPaginator(app, rows, "第二 句", 4, "");
		pages.setSearchKey$type("第二", 4);
		pages.request(0);
		await(pages);
		// Every song with 第二 in its lyric; the key without spaces goes in front of the lyric.
		assertEquals(10, rows.size());
		Ring first = (Ring) rows.get(0);
		assertEquals(1001L, first.resId);
		assertEquals("第二;<font color='#20bf63'>第二</font>句", first.lyric);
	}
}
