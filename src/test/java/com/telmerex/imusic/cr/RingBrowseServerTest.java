/*
 * Opens RingIndexActivity with the intent that IMusicMainActivityTest.openFromMenu builds, and
 * checks the tab labels. It then selects "热门" and finds the RingHotFragment among the fragment
 * manager's fragments. That fragment's list fills from the server's hot catalog, and clicking the
 * first row makes CRPlayer stream the ring. The @After method releases the CRPlayer singleton so
 * that a playing preview does not carry over into other tests.
 */
package com.telmerex.imusic.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivityTest;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

/**
 * Browsing ring-back tones against the replacement server: the store opens from the main screen's
 * side menu, its hot tab lists the server's hot ring catalog, and tapping a row streams that ring's
 * preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingBrowseServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a restarted process state before taking the application.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopPreview() {
        // Runs after every test, including failed ones, so the shared player never stays busy.
        CRPlayer.getInstance().release();
    }

    @Test
    public void theHotTabListsTheHotRingsAndATapPlaysThePreview() throws Exception {
        // Returns a running server, which the finally block stops even when an assertion fails.
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            RingIndexActivity screen = Robolectric.buildActivity(RingIndexActivity.class, IMusicMainActivityTest.openFromMenu(13)).setup().get();
            View tabs = screen.findViewById(R.id.cr_ringindex_title_indicator);
            for (String tab : new String[]{"免费", "来电", "音乐盒"}) {
                // The tab name is the failure message, so a missing tab is named in the report.
                assertNotNull(tab, LaunchTest.findByText(tabs, tab));
            }
            LaunchTest.findByText(tabs, "热门").performClick();
            RingHotFragment hot = null;
            // Compares exact classes, so a subclass would not match; if several fragments match,
            // the loop keeps the last.
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == RingHotFragment.class) {
                    hot = (RingHotFragment) f;
                }
            }
            assertNotNull(hot);
            ListView list = (ListView) hot.getView().findViewById(R.id.linlist);
            // a page of 20 rings (and the footer that asks for the next page)
            LoginServerTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
            // A new row view is built from the adapter at position 0, and its own click handler
            // starts the preview.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("清晨练习曲", ((TextView) first.findViewById(R.id.item_main_text)).getText().toString());

            first.performClick();
            // Done when the player holds resource 1001 and reports playing.
            LoginServerTest.waitFor(() -> CRPlayer.getInstance().getResId() == 1001 && CRPlayer.getInstance().GetPlayStatus());
        } finally {
            server.stop();
        }
    }
}
