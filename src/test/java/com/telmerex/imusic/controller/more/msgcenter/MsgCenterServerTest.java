package com.telmerex.imusic.controller.more.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.webview.WebViewActivity;
import com.telmerex.imusic.service.SystemMsgManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetNotifies;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

/**
 * The message centre against the replacement server: the system messages are listed, opening one
 * sends its read mark (the unread count drops) and opens the page it points to; the newest is the
 * one the local message screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MsgCenterServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    private Integer unread() throws Exception {
        CmdGetNotifies cmd = new CmdGetNotifies();
        Integer[] count = new Integer[1];
        NetworkManager.getInstance().connector(app, cmd, new QuietHandler(app) {
            @Override
            public void networkEnd(Object obj) {
                count[0] = cmd.response.unreadCount;
            }
        });
        LoginServerTest.waitFor(() -> count[0] != null);
        return count[0];
    }

    @Test
    public void messagesAreListedAndOpeningOneMarksItRead() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
            assertEquals(Integer.valueOf(2), unread());

            MsgCateActivity screen = Robolectric.buildActivity(MsgCateActivity.class, new Intent(app, MsgCateActivity.class)
                    .putExtra("MSGINDEX", 0)).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.msg_cate_list);
            LoginServerTest.waitFor(() -> list.getAdapter().getCount() == 2);
            assertNotNull(LaunchTest.findByText(list, "新歌上架：清晨小夜曲"));
            list.performItemClick(null, 0, 0);
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("新歌速递", page.getStringExtra("web_view_title_extra"));
            LoginServerTest.waitFor(() -> unread() == 1);

            SystemMsgManager.getInstance().getSystemMsgfromService(app, 1);
            LoginServerTest.waitFor(() -> SystemMsgManager.getInstance().getCurrentNotify() != null);
            assertEquals("新歌速递", SystemMsgManager.getInstance().getCurrentNotify().resName);
            assertEquals(1, SystemMsgManager.getInstance().getDayNotifies().size());
        } finally {
            server.stop();
        }
    }
}
