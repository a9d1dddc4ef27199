/*
 * Drives the comment screen of one song through three sends by the same signed-in account:
 * whitespace only, 141 characters, then exactly 140. The first two are checked on the device and
 * answered with a toast at once. The third reaches the replacement server, which answers this
 * account with a mute that the app stores in NetConfig under isBlackList. The server is started
 * inside the test and stopped in finally, and the mute flag is set back to "0" there as well.
 */
package com.telmerex.imusic.controller.more.resComment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import replacementserver.ReplacementServer;

/**
 * The comment box's rules: an empty comment or one over 140 characters is refused before sending;
 * a user the server has muted is told so and the app records the mute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommentRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void emptyAndTooLongAreRefusedAndAMutedUserIsTold() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            assertTrue(LoginServerTest.login(app, "13900000009", "secret9"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
            Intent intent = new Intent(app, ResourcesCommentDiy.class).putExtra("resId", 1001L).putExtra("resType", 5)
                    .putExtra("resName", "清晨练习曲");
            ResourcesCommentDiy screen = Robolectric.buildActivity(ResourcesCommentDiy.class, intent).setup().get();
            EditText box = (EditText) screen.findViewById(R.id.edt_comment);

            // Three spaces must give the same toast as an empty box, so the screen's check looks
            // past whitespace.
            box.setText("   ");
            screen.findViewById(R.id.img_send).performClick();
            assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
            // 141 copies of one character is one over the 140 limit; the same array cut to 140 is
            // sent next.
            char[] long141 = new char[141];
            Arrays.fill(long141, '好');
            box.setText(new String(long141));
            screen.findViewById(R.id.img_send).performClick();
            assertEquals("评论不能超过140字", ShadowToast.getTextOfLatestToast());

            // Exactly 140 passes both local checks, so this send goes to the server, and its toast
            // has to be awaited rather than read at once.
            box.setText(new String(long141, 0, 140));
            screen.findViewById(R.id.img_send).performClick();
            LoginServerTest.waitFor(() -> "您已被系统禁言".equals(ShadowToast.getTextOfLatestToast()));
            // The stored flag, which reads "0" when unset, must now read "2".
            assertEquals("2", NetConfig.getStringConfig("isBlackList", "0"));
        } finally {
            NetConfig.setConfig("isBlackList", "0", true);
            server.stop();
        }
    }
}
