/*
 * Checks the register screen's client-side field validation and the server's refusal to send a
 * code to a number that is already registered. Each test restarts the test process, starts the
 * replacement server with its default data and authorises the app against it, and tearDown stops
 * that server. The first test feeds the form one bad input at a time through submit() and reads
 * back the toast each attempt produces. Both tests then ask the server's user store whether an SMS
 * code was recorded for the number, and expect none.
 */
package com.telmerex.imusic.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;

import org.junit.After;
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
 * The register form's checks, in the order the screen makes them, before anything is sent; then
 * the server's refusal of a code for a number that is already registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterChecksTest {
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
    public void tearDown() {
        server.stop();
    }

    /**
     * Fills number, code and password, taps confirm and returns the newest toast text, or null if
     * that tap showed none.
     */
    private static String submit(RegisterUser screen, String number, String code, String password) {
        ((EditText) screen.findViewById(R.id.reg_number)).setText(number);
        ((EditText) screen.findViewById(R.id.reg_in_verify)).setText(code);
        ((EditText) screen.findViewById(R.id.reg_in_pwd)).setText(password);
        // Clearing the toast record here ties the result to this tap; otherwise a tap that showed
        // nothing would return the previous call's message.
        ShadowToast.reset();
        screen.findViewById(R.id.reg_sure).performClick();
        // Runs the work the click posted to the main thread, so a toast shown from a posted task
        // exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeSending() {
        RegisterUser screen = Robolectric.buildActivity(RegisterUser.class).setup().get();
        // Each call makes only one field bad and keeps every earlier field valid, so the messages
        // prove the order. "1390000000" has 10 digits, "23900000004" has 11 but starts with 2, the
        // code is then empty, "Tune2" is 5 characters and the doubled password is 18, and "123456"
        // fits 6 to 16 but is refused as too simple.
        assertEquals("请输入11位电话号码!", submit(screen, "1390000000", "123456", "Tune2026x"));
        assertEquals("请输入正确的手机号码!", submit(screen, "23900000004", "123456", "Tune2026x"));
        assertEquals("验证码不能为空!", submit(screen, "13900000004", "", "Tune2026x"));
        assertEquals("密码长度为6-16位", submit(screen, "13900000004", "123456", "Tune2"));
        assertEquals("密码长度为6-16位", submit(screen, "13900000004", "123456", "Tune2026xTune2026x"));
        assertEquals("您输入的密码太简单，请重新输入", submit(screen, "13900000004", "123456", "123456"));
        // None of them reached the server.
        assertNull(server.users.smsCode("13900000004"));
    }

    @Test
    public void aRegisteredNumberGetsNoCode() throws Exception {
        RegisterUser screen = Robolectric.buildActivity(RegisterUser.class).setup().get();
        ((EditText) screen.findViewById(R.id.reg_number)).setText("13900000001");
        // Asking for a code goes to the server, so the test polls for the toast rather than idling
        // the looper once. 13900000001 is the number other tests sign in with.
        screen.findViewById(R.id.reg_get_verify).performClick();
        TestProcess.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.users.smsCode("13900000001"));
    }
}
