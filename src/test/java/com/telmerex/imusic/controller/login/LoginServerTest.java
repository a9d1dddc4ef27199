/*
 * Signs in, registers and signs out against a ReplacementServer. Results are checked both through
 * the app's UserInfoManager and through the server's record of which mobile each session id is
 * signed in as. authorise, waitFor and login are public static so other test classes reuse them;
 * their order matters, because a login is only tried after NetworkManager reports the device
 * authorised. Every test stops its server in a finally block.
 */
package com.telmerex.imusic.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.service.UserAuthorizeService;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import replacementserver.ReplacementServer;

/**
 * Signing in and out through LoginUtils against the replacement server: the server checks the
 * mobile and password against its users, the app's re-authorisation then brings that user's info,
 * and logging out ends the sign-in on the server and in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginServerTest {
    /**
     * Set in setUp; passed to LoginUtils and to the helpers.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before the application is fetched, so each test gets the restarted process.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /** What the start does (LoadingActivity.initNetWork): configure the net layer and authorise. */
    public static void authorise(Application app) throws Exception {
        // Must come before setConfig, which writes into the configuration this sets up.
        NetConfig.init(app);
        NetConfig.setConfig("user_authorize_service", UserAuthorizeService.class.getName(), true);
        // Authorises with no listener; completion is detected by polling NetworkManager instead.
        LoginUtils.userAuthorize(null);
        waitFor(() -> NetworkManager.getInstance().isUserAuthorized());
    }

    /**
     * Polls up to 100 times, 50 ms apart, running main-looper work between tries, so about 5
     * seconds. The condition is then checked once more and the test fails if it is still false.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition reached", condition.call());
    }

    /** Logs in through LoginUtils and returns what the listener was told. */
    public static Boolean login(Application app, String mobile, String password) throws Exception {
        // One-element array so the lambda can store the answer; null means the listener has not
        // been called yet.
        Boolean[] result = new Boolean[1];
        LoginUtils.login(app, mobile, password, ok -> result[0] = ok);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    /**
     * Null when no session id is stored. It is the key the server's signedIn lookup uses.
     */
    private static String session() {
        return NetConfig.getStringConfig(NetConfig.SESSION_ID, null);
    }

    @Test
    public void wrongPasswordIsRefusedRightOneSignsInAndLogoutSignsOut() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            authorise(app);
            // Authorised but not yet logged in.
            assertFalse(UserInfoManager.getInstance().isLogin());

            // A wrong password gets false from the listener and a toast, and no sign-in is
            // recorded for the session.
            assertFalse(login(app, "13900000001", "wrong-password"));
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertNull(server.users.signedIn(session()));
            // An unregistered mobile is refused with its own message.
            assertFalse(login(app, "13900000088", "secret1"));
            assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

            // Login is answered before the user's info arrives, hence the wait that follows.
            assertTrue(login(app, "13900000001", "secret1"));
            // The re-authorisation that follows brings the user's info into the app.
            waitFor(() -> UserInfoManager.getInstance().isLogin());
            // The account id and nickname come from the server's record for this mobile.
            assertEquals(10001L, UserInfoManager.getInstance().getUserInfo().loginAccountId.longValue());
            assertEquals("示例用户甲", UserInfoManager.getInstance().getUserInfo().nickName);
            assertEquals("13900000001", server.users.signedIn(session()));

            Boolean[] out = new Boolean[1];
            // The listener's answer is awaited before checking that the app has signed out.
            LoginUtils.logout(app, UserInfoManager.getInstance().getUserInfo(), ok -> out[0] = ok);
            waitFor(() -> out[0] != null);
            assertTrue(out[0]);
            waitFor(() -> !UserInfoManager.getInstance().isLogin());
            assertNull(server.users.signedIn(session()));
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running for the
            // next test.
            server.stop();
        }
    }

    /** A returning device (its sid) keeps its sign-in at the next start, until it logs out. */
    @Test
    public void signInIsKeptAtTheNextStartUntilLogout() throws Exception {
        // Starts the server already authorised, in place of the startDefault-plus-authorise pair
        // used elsewhere.
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            assertTrue(login(app, "13900000002", "secret2"));
            waitFor(() -> UserInfoManager.getInstance().isLogin());
            // Restarts the process with the same preferences and server; the stored session should
            // still be signed in.
            startAgain();
            assertTrue(UserInfoManager.getInstance().isLogin());
            assertEquals("13900000002", server.users.signedIn(session()));

            // No listener is given; the test polls UserInfoManager instead.
            LoginUtils.logout(app, UserInfoManager.getInstance().getUserInfo(), null);
            waitFor(() -> !UserInfoManager.getInstance().isLogin());
            startAgain();
            // After logout, a further restart comes up signed out.
            assertFalse(UserInfoManager.getInstance().isLogin());
            assertNull(server.users.signedIn(session()));
        } finally {
            server.stop();
        }
    }

    /** A new process started from the launcher, with the same preferences and server. */
    private static void startAgain() throws Exception {
        TestProcess.restart();
        // A launcher intent to LoadingActivity, which does the start-up authorisation itself.
        Robolectric.buildActivity(LoadingActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // Waits for that authorisation before the caller checks the sign-in.
        TestProcess.waitFor(() -> NetworkManager.getInstance().isUserAuthorized());
    }

    /** The register screen: the code the server issued, then a new account signed in at once. */
    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndSignsIn() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            authorise(app);
            RegisterUser screen = Robolectric.buildActivity(RegisterUser.class).setup().get();
            ((EditText) screen.findViewById(R.id.reg_number)).setText("13900000003");
            screen.findViewById(R.id.reg_get_verify).performClick();
            // The server records the issued code per mobile; the test waits until one exists.
            waitFor(() -> server.users.smsCode("13900000003") != null);

            ((EditText) screen.findViewById(R.id.reg_in_verify)).setText("000000".equals(server.users.smsCode("13900000003")) ? "111111" : "000000");
            ((EditText) screen.findViewById(R.id.reg_in_pwd)).setText("Tune2026x");
            // The code typed just before is whichever of 000000 and 111111 differs from the issued
            // one, so this submit must fail.
            screen.findViewById(R.id.reg_sure).performClick();
            waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            // The refused registration must not have created the account.
            assertFalse(login(app, "13900000003", "Tune2026x"));

            ((EditText) screen.findViewById(R.id.reg_in_verify)).setText(server.users.smsCode("13900000003"));
            // Submitting the issued code creates the account and signs it in without a separate
            // login.
            screen.findViewById(R.id.reg_sure).performClick();
            waitFor(() -> UserInfoManager.getInstance().isLogin());
            assertEquals("13900000003", UserInfoManager.getInstance().getUserInfo().mobile);
            assertEquals("13900000003", server.users.signedIn(session()));
            // The register screen closes itself after the sign-in.
            waitFor(screen::isFinishing);
        } finally {
            server.stop();
        }
    }
}
