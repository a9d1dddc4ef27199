/*
 * Signs in one account against a replacement server started inside the test, opens the comment
 * screen for resource 1001 of type 5, types a comment and taps send. The send is asynchronous, so
 * the test waits for the success toast before it reads the newest-comments count. It then looks
 * the text up in the list and checks that the list dropped its load-more footer. The server is
 * stopped in finally whether or not an assertion fails.
 */
package com.telmerex.imusic.controller.more.resComment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.view.LoadMoreListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import replacementserver.ReplacementServer;

/**
 * The comment screen of a song against the replacement server: a signed-in user's comment is
 * kept by the server and comes back in the screen's list of newest comments; the song had none, so
 * that one page is the last and the list's loading footer goes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommentServerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aSignedInUsersCommentIsKeptAndListed() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            // Login finishes off the test thread; waiting here keeps the screen from being built
            // before the session exists.
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());

            Intent intent = new Intent(app, ResourcesCommentDiy.class).putExtra("resId", 1001L).putExtra("resType", 5)
                    .putExtra("resName", "清晨练习曲");
            ResourcesCommentDiy screen = Robolectric.buildActivity(ResourcesCommentDiy.class, intent).setup().get();
            ((EditText) screen.findViewById(R.id.edt_comment)).setText("好听的歌");
            screen.findViewById(R.id.img_send).performClick();
            LoginServerTest.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
            // One comment on a song that had none gives a count of 1 in the label.
            assertEquals("最新评论(1)", ((TextView) screen.findViewById(R.id.tv_comment_count_new)).getText().toString());
            assertNotNull(LaunchTest.findByText(screen.findViewById(R.id.listview_comment_new), "好听的歌"));
            // A null load-more view means the list treats this first page as its last.
            assertNull(((LoadMoreListView) screen.findViewById(R.id.listview_comment_new)).getLoadMoreView());
        } finally {
            server.stop();
        }
    }
}
