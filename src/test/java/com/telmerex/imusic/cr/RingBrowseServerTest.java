package com.telmerex.imusic.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import replacementserver.ReplacementServer;

/**
 * Browsing ring-back tones against the replacement server: the hot tab lists the server's hot
 * ring catalog, and tapping a row streams that ring's preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingBrowseServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopPreview() {
        CRPlayer.getInstance().release();
    }

    @Test
    public void theHotTabListsTheHotRingsAndATapPlaysThePreview() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            Intent intent = new Intent(app, RingIndexActivity.class).putExtra(RingIndexActivity.EXTRA_KEY_INDEX, RingIndexActivity.INDEX_HOT);
            RingIndexActivity screen = Robolectric.buildActivity(RingIndexActivity.class, intent).setup().get();
            RingHotFragment hot = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getClass() == RingHotFragment.class) {
                    hot = (RingHotFragment) f;
                }
            }
            assertNotNull(hot);
            ListView list = (ListView) hot.getView().findViewById(R.id.linlist);
            // a page of 20 rings (and the footer that asks for the next page)
            LoginServerTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
            View first = list.getAdapter().getView(0, null, list);
            assertEquals("清晨练习曲", ((TextView) first.findViewById(R.id.item_main_text)).getText().toString());

            first.performClick();
            LoginServerTest.waitFor(() -> CRPlayer.getInstance().getResId() == 1001 && CRPlayer.getInstance().GetPlayStatus());
        } finally {
            server.stop();
        }
    }
}
