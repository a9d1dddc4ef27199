/*
 * Records two chapters through ListenHistoryService, opens the audiobook tab of the main activity,
 * and taps the title-bar history item. It then reads the history fragment's private fields by
 * reflection, using helpers shared from O2tingBooksServerTest. Next it plays a row and checks the
 * new order and the last player. Finally it clears the history through the confirm dialog and asks
 * the service, through a main-looper Handler, for the type-82 entries that are left. Each test
 * restarts the test process and starts an authorised replacement server, which is stopped
 * afterwards.
 */
package com.telmerex.imusic.o2ting;

import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.field;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.find;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.ListenHistoryService;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import replacementserver.ReplacementServer;

/**
 * The O2ting listen history from the audiobook tab's title bar: the chapters the player recorded,
 * newest first with their count, one played again from the list, and the history cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class O2tingListenHistoryServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // The server's address also serves as the chapter media URL, so chapter() works only after
        // this line.
        server = TestProcess.startAuthorised(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A chapter as the book page queues it (resource type 82), as the player records it when it plays. */
    private PlayModel chapter(long id, String name) throws Exception {
        PlayModel model = new PlayModel();
        model.resID = id;
        model.type = 82;
        model.musicName = name;
        model.songerName = "江湖夜雨";
        model.musicUrl = server.url() + "media/1001.mp3";
        // Records the chapter the way the player would. The idle and the pause let the write
        // finish before the next chapter, so chapter 2 is recorded after chapter 1, which the
        // newest-first check relies on.
        ListenHistoryService.getInstance(app).syncAddListenHistory(model, null);
        idle(5);
        Thread.sleep(400);
        return model;
    }

    @SuppressWarnings("unchecked")
    private static List<PlayModel> shown(O2tingListenHistoryFragment history) {
        // Reflection reads the private dataList. The unchecked cast assumes it holds PlayModel
        // entries.
        return (List<PlayModel>) field(history, "dataList");
    }

    @Test
    public void recordedChaptersAreListedPlayedAgainAndCleared() throws Exception {
        chapter(7010001, "江湖夜雨 第1章");
        chapter(7010002, "江湖夜雨 第2章");
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        // Page 4 of the main pager is the audiobook tab. Idling lets its fragments be created
        // before they are looked up.
        idle(100);
        O2tingMainFragmentNew tab = find(main.getSupportFragmentManager().getFragments(), O2tingMainFragmentNew.class);
        assertTrue(O2tingSearchServerTest.clickMenu(tab.getView(), "历史"));
        idle(100);
        O2tingListenHistoryFragment history = find(main.getSupportFragmentManager().getFragments(), O2tingListenHistoryFragment.class);
        assertNotNull("the listen history", history);
        // Waits until both chapters are listed. Chapter 2, recorded last, must come first.
        TestProcess.waitFor(() -> shown(history).size() == 2);
        assertEquals("江湖夜雨 第2章", shown(history).get(0).musicName);
        assertEquals("(2首)", ((TextView) field(history, "songCount")).getText().toString());

        // A tap plays the chapter from the history, which moves it to the top.
        ListView list = (ListView) field(history, "listView");
        // Positions include the list's header views, so header count plus 1 is the second data
        // row, which is chapter 1 in newest-first order.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        assertEquals("江湖夜雨 第1章", MusicPlayManager.getInstance(app).getPlayModel().musicName);
        assertEquals("江湖夜雨 第1章", shown(history).get(0).musicName);
        // After a play from this history, the app's recorded last-player value must be 12.
        assertEquals(12, AppUtils.getLastPlayer(app));

        assertTrue(O2tingSearchServerTest.clickMenu(history.getView(), "清空"));
        // Clearing asks for confirmation, so the dialog's confirm button is tapped.
        O2tingSearchServerTest.tapInDialog("确定");
        TestProcess.waitFor(() -> shown(history).isEmpty());
        // A one-element array lets the anonymous handler store the reply where the lambda below
        // can see it.
        final Object[] left = new Object[1];
        // Asks the service directly, so the check covers the stored history and not only the list
        // on screen. The reply arrives as msg.obj on the main looper.
        ListenHistoryService.getInstance(app).getListenHistory2PlayModelByType(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                left[0] = msg.obj;
            }
        }, 82);
        // Polls until the handler has stored a reply, which may be an empty list.
        TestProcess.waitFor(() -> left[0] != null);
        assertTrue(left[0].toString(), ((List<?>) left[0]).isEmpty());
    }
}
