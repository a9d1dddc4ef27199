/*
 * Restarts the process, starts the authorised replacement server and opens the DIY search
 * activity. Typing a keyword and tapping the title bar's search text sends the query. The test
 * waits until the list's adapter holds a DiyProduct, checks the first work's name, taps its row
 * and expects that work to be marked playing. The server is stopped in a finally block, so it is
 * stopped even when an assertion fails.
 */
package com.telmerex.imusic.controller.diy.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenberen.imusicdiy.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.net.imusic.element.DiyProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

/**
 * Searching DIY works against the replacement server: the works whose name holds the words are
 * listed, and tapping a row plays that work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DIYSearchResultActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void tappingTheFirstFoundWorkPlaysIt() throws Exception {
		ReplacementServer server = TestProcess.startAuthorised(app);
		try {
			DIYSearchResultActivity search = Robolectric.buildActivity(DIYSearchResultActivity.class).setup().get();
			((EditText) search.findViewById(R.id.common_search_titlebar_edittext)).setText("雨天");
			search.findViewById(R.id.common_search_titlebar_search_textview).performClick();
			ListView results = (ListView) search.findViewById(R.id.listview_search);
			// The wait also checks the first item's type, so a list holding anything other than a
			// found work does not end it.
			TestProcess.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0
					&& results.getAdapter().getItem(0) instanceof DiyProduct);
			ListAdapter adapter = results.getAdapter();
			DiyProduct first = (DiyProduct) adapter.getItem(0);
			assertEquals("雨天短信", first.diyName);
			results.performItemClick(adapter.getView(0, null, results), 0, adapter.getItemId(0));
			assertTrue(first.isPlaying);
		} finally {
			server.stop();
		}
	}
}
