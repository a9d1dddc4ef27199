/*
 * Drives the login, password-reset and VIP-entry screens with no server, checking the toasts they
 * show and the intents they start. After text changes and clicks, the main looper is idled a
 * second ahead, which runs the pending work and keeps the clicks well apart on the app's clock.
 */
package com.telmerex.imusic.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.vip.VipMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Login-side screens: the login form checks the number before any request, "forgot password"
 * carries the typed number on, the reset form checks its fields in order, and the VIP entry sends
 * a signed-out user to login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a restarted process.
        TestProcess.restart();
    }

    private static void idle() {
        // One second is well over the 350 ms gap, so the next click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Both clicks go to one screen instance: the login screen drops clicks closer than 350 ms
     * apart, through a process-wide record of the last click.
     */
    @Test
    public void loginChecksTheNumberAndForgotPasswordCarriesItToTheResetForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_number)).setText("1390000000");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("secret1");
        // Also spaces this first click from any earlier one.
        idle();
        login.findViewById(R.id.login_sure).performClick();
        idle();
        // The number has ten digits, so it is refused locally.
        assertEquals("请输入11位的手机号码!", ShadowToast.getTextOfLatestToast());
        // No screen starts after the refused login.
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.login_number)).setText("13900000001");
        idle();
        login.findViewById(R.id.login_forget_pwd).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FindPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The typed number travels in the "mobile" extra.
        assertEquals("13900000001", next.getStringExtra("mobile"));

        // Built from that same intent, so the reset form receives the number.
        FindPasswordActivity reset = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        assertEquals("13900000001", ((EditText) reset.findViewById(R.id.verify_number)).getText().toString());
        reset.findViewById(R.id.verify_sure).performClick();
        idle();
        // With the code empty, the code check fails first, before the password is looked at.
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.verify_code)).setText("1234");
        ((EditText) reset.findViewById(R.id.find_pwd_new_pwd)).setText("12345");
        reset.findViewById(R.id.verify_sure).performClick();
        idle();
        // A five-character password falls below the 6–16 range.
        assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipEntrySendsASignedOutUserToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // After the restart nobody is signed in, so the entry starts LoginActivity instead of the
        // VIP screen.
        VipMainActivity.startVipActivity(app, null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
