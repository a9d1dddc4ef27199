package com.telmerex.imusic.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.service.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import replacementserver.ReplacementServer;

/**
 * The sign-in services on the login screen, as a user without those apps meets them: WeChat is
 * not installed, QQ, Weibo and the carrier's one-key login report a cancel or failure, and each
 * leaves the user signed out on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ThirdPartyLoginTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.startDefault();
        LoginServerTest.authorise(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static String clickAndToast(LoginActivity login, int id) {
        // The login screen drops clicks closer than 350 ms apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowToast.reset();
        login.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachSignInServiceEndsSignedOutWithItsOwnMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("未安装微信客户端！", clickAndToast(login, R.id.login_wechat));
        assertEquals("已取消", clickAndToast(login, R.id.login_qq));
        assertEquals("已取消授权", clickAndToast(login, R.id.login_sina));
        assertEquals("天翼账号登录不可用", clickAndToast(login, R.id.login_tianyi));
        assertFalse(UserInfoManager.getInstance().isLogin());
        assertNull(server.users.signedIn(com.telmerex.net.NetConfig.getStringConfig(com.telmerex.net.NetConfig.SESSION_ID, null)));
        assertFalse(login.isFinishing());
    }
}
