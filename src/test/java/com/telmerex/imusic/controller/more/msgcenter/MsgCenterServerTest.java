/*
 * Checks the message centre against the replacement server, reached through the main screen's side
 * menu. Both tests restart the process, start the server authorised, sign in as 13900000001 and
 * stop the server in finally. The first test follows the unread badge from 2 to 1 as a message is
 * opened, then opens the newest message from the side menu. The second posts a comment itself, so
 * the comment tab has exactly one row, and checks where each popup choice leads.
 */
package com.telmerex.imusic.controller.more.msgcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.diy.DiyReportActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.more.resComment.ResourcesComment;
import com.telmerex.imusic.controller.webview.WebViewActivity;
import com.telmerex.imusic.service.SystemMsgManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdSendResComment;
import com.telmerex.net.imusic.element.Comment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import replacementserver.ReplacementServer;

/**
 * The message centre against the replacement server, from the main screen's side menu: its entry
 * shows the unread count, the system messages are listed, opening one sends its read mark (the
 * count drops) and opens the page it points to; the newest opens in full from the 系统消息 entry.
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

    /** The count the message centre's entry shows, "" when none. */
    private static String badge(ListView menu) {
        // Builds a fresh row for menu position 2, the message centre entry, from the adapter. Each
        // poll therefore sees the adapter's current data, not a row that may not be redrawn.
        TextView badge = (TextView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.main_menu_badge);
        // A hidden badge maps to "", so polls compare strings without meeting null.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void messagesAreListedAndOpeningOneMarksItRead() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
            ActivityController<IMusicMainActivity> controller = Robolectric.buildActivity(IMusicMainActivity.class).setup();
            IMusicMainActivity main = controller.get();
            ListView menu = (ListView) main.findViewById(R.id.main_menu_list);
            // The count arrives from the server after the screen is set up, so it is polled. The
            // server's data gives this user two unread messages.
            TestProcess.waitFor(() -> "2".equals(badge(menu)));

            menu.performItemClick(null, 2, 2);
            MsgCateActivity screen = Robolectric.buildActivity(MsgCateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.msg_cate_list);
            TestProcess.waitFor(() -> list.getAdapter().getCount() == 2);
            assertNotNull(LaunchTest.findByText(list, "新歌上架：清晨小夜曲"));
            list.performItemClick(null, 0, 0);
            Intent page = shadowOf(screen).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals("新歌速递", page.getStringExtra("web_view_title_extra"));
            // Bringing the main screen back to the front makes it fetch the count again. The drop
            // from 2 to 1 shows that opening the message sent its read mark.
            controller.pause().resume();
            TestProcess.waitFor(() -> "1".equals(badge(menu)));

            // Waits until the newest notice has loaded, then expects exactly one notice for the
            // day.
            TestProcess.waitFor(() -> SystemMsgManager.getInstance().getCurrentNotify() != null);
            assertEquals(1, SystemMsgManager.getInstance().getDayNotifies().size());
            // Position 17 is the side menu's system message entry, which opens the newest message
            // in full.
            menu.performItemClick(null, 17, 17);
            LocalSystemMessageShowing newest = Robolectric.buildActivity(LocalSystemMessageShowing.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals("新歌上架：清晨小夜曲", ((TextView) newest.findViewById(R.id.text_content)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** 评论 tab: a tap on one's comment offers 回复 / 举报 / 查看; each leads to its page. */
    @Test
    public void aCommentRowOpensItsPageOrTheReport() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
            // Posts a comment on resource 1001, type 5, directly through NetworkManager. The
            // one-element array lets the handler record that the reply arrived.
            CmdSendResComment comment = new CmdSendResComment();
            comment.request.resId = 1001;
            comment.request.resType = 5;
            comment.request.content = "好听";
            boolean[] sent = new boolean[1];
            NetworkManager.getInstance().connector(app, comment, new QuietHandler(app) {
                @Override
                public void networkEnd(Object obj) {
                    sent[0] = true;
                }
            });
            // The comment must reach the server before the screen loads, or the tab could list
            // nothing.
            TestProcess.waitFor(() -> sent[0]);
            IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
            ((ListView) main.findViewById(R.id.main_menu_list)).performItemClick(null, 2, 2);
            MsgCateActivity screen = Robolectric.buildActivity(MsgCateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            screen.findViewById(R.id.msg_cate_tab_comment).performClick();
            ListView list = (ListView) screen.findViewById(R.id.msg_cate_list);
            // Checks the item's type as well as the count, so a one-row list of another kind does
            // not pass.
            TestProcess.waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof Comment);
            long commentId = ((Comment) list.getAdapter().getItem(0)).id;
            // Each round taps the row again to get a popup, picks one choice and reads the
            // activity that choice started.
            for (int choice : new int[] {R.id.textview_reply, R.id.textview_check, R.id.textview_report}) {
                list.performItemClick(null, 0, 0);
                Dialog popup = ShadowDialog.getLatestDialog();
                assertTrue(popup instanceof CommentPopup && popup.isShowing());
                popup.findViewById(choice).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (choice == R.id.textview_report) {
                    assertEquals(DiyReportActivity.class.getName(), next.getComponent().getClassName());
                    // Report carries the comment's id. Reply and check open the resource's comment
                    // page with the 1001 and 5 the comment was posted with.
                    assertEquals(commentId, next.getLongExtra("commentId", 0));
                } else {
                    assertEquals(ResourcesComment.class.getName(), next.getComponent().getClassName());
                    assertEquals(1001, next.getLongExtra("resId", 0));
                    assertEquals(5, next.getIntExtra("resType", 0));
                }
            }
        } finally {
            server.stop();
        }
    }
}
