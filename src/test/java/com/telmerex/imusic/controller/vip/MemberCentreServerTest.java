/*
 * Covers how a signed-in user reaches the member centre, with a default server and authorisation
 * set up before each test. signIn logs in and waits for the logged-in state. route starts a VIP
 * entry from a bare activity, either VipMainActivity's or IMusicMemberCenterActivity's, and
 * returns the intent it fired so a test can read its target or launch it. One test signs in a
 * member, checks the route and the side menu, reads the centre, cancels and then opens online
 * service, which webPage finds. Other tests check the member icon, a new registrant who opens by
 * code and whose order stays unpaid, and a non-member sent to each cashier.
 */
package com.telmerex.imusic.controller.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivityTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.service.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacementserver.ReplacementServer;

/**
 * The member centre as a signed-in user reaches it: the server's data says who is a member, the
 * entry sends a member to the centre and anyone else to the cashier, the centre shows what the
 * server answers, and cancelling goes through the server's own link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MemberCentreServerTest {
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
     * Asserts that the login call succeeded, then waits for the logged-in state, which the tests
     * read right after.
     */
    private void signIn(String mobile, String password) throws Exception {
        assertTrue(LoginServerTest.login(app, mobile, password));
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
    }

    /**
     * A plain Activity acts as the launcher so the started intent can be read from its shadow. The
     * test fails here if nothing was started.
     */
    private Intent route(boolean iTing) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        if (iTing) {
            VipMainActivity.startVipActivity(from, null);
        } else {
            IMusicMemberCenterActivity.startVipActivity(from, null);
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void aMemberReachesTheCentreSeesItAndCancels() throws Exception {
        signIn("13900000002", "secret2");
        // This user's member type of 2 comes from the server's data; the wait covers its arrival
        // after login.
        TestProcess.waitFor(() -> UserInfoManager.getInstance().getMemberType() == 2);
        assertEquals(MemberCenterActivity.class.getName(), route(true).getComponent().getClassName());
        // This build's own member centre, from the main screen's side menu.
        Intent next = IMusicMainActivityTest.openFromMenu(14);
        assertEquals(IMusicMemberCenterActivity.class.getName(), next.getComponent().getClassName());

        IMusicMemberCenterActivity centre = Robolectric.buildActivity(IMusicMemberCenterActivity.class, next).setup().get();
        TextView orderTime = (TextView) centre.findViewById(R.id.tv_order_time);
        // The centre fills its order text from the server, so the text is waited for before its
        // exact two-line value is asserted.
        TestProcess.waitFor(() -> orderTime.getText().toString().contains("2026-03-01 10:00:00"));
        assertEquals("资费:10元/月\n开通时间:2026-03-01 10:00:00", orderTime.getText().toString());
        assertEquals("彩铃免费任订(仅限电信用户)", ((TextView) centre.findViewById(R.id.tv_privilege_color_ring)).getText().toString());
        TextView cancel = (TextView) centre.findViewById(R.id.tv_unsubscribe_vip);
        assertEquals("退订会员", cancel.getText().toString());

        // The click opens a confirmation dialog; pressing its OK button sends the cancellation,
        // after which the label, the toast and the order text all change.
        cancel.performClick();
        ((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
        TestProcess.waitFor(() -> "已退订钻石会员".equals(cancel.getText().toString()));
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());
        assertTrue(orderTime.getText().toString().startsWith("会员已退订"));

        // Online service: the server's page opens over the centre.
        centre.findViewById(R.id.more_feedbackwrite_webonline).performClick();
        TestProcess.waitFor(() -> webPage(centre) != null);
        // The expected link is built from the server's own base URL and carries the signed-in
        // user.
        assertEquals(server.url() + "media/online_service.html?user=13900000002", webPage(centre).getArguments().getString("url"));
    }

    @Test
    public void aMemberSeesTheMemberIconInTheCentre() throws Exception {
        signIn("13900000002", "secret2");
        TestProcess.waitFor(() -> UserInfoManager.getInstance().getMemberType() == 2);
        MemberCenterActivity centre = Robolectric.buildActivity(MemberCenterActivity.class, route(true)).setup().get();
        TextView open = (TextView) centre.findViewById(R.id.vip_open_vip);
        TestProcess.waitFor(() -> !open.isEnabled());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.vip_show_icon).getVisibility());
    }

    /**
     * Returns the first fragment whose arguments name it 在线客服, or null while none has been added;
     * fragments without arguments are skipped.
     */
    private static android.support.v4.app.Fragment webPage(IMusicMemberCenterActivity centre) {
        for (android.support.v4.app.Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "在线客服".equals(f.getArguments().getString("name"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * A new user on a telecom number is no member, but reaches the centre: the open button asks the
     * server's link for a code, and the carrier-fee order with it stays unpaid.
     */
    @Test
    public void aTelecomNonMemberOpensByCodeAndTheOrderStaysUnpaid() throws Exception {
        // Registers a new user through the register screen: ask for a code, read back the code the
        // server stored for that number, then enter it with a password and submit.
        com.telmerex.imusic.controller.login.RegisterUser register = Robolectric.buildActivity(com.telmerex.imusic.controller.login.RegisterUser.class).setup().get();
        ((android.widget.EditText) register.findViewById(R.id.reg_number)).setText("13300000001");
        register.findViewById(R.id.reg_get_verify).performClick();
        TestProcess.waitFor(() -> server.users.smsCode("13300000001") != null);
        ((android.widget.EditText) register.findViewById(R.id.reg_in_verify)).setText(server.users.smsCode("13300000001"));
        ((android.widget.EditText) register.findViewById(R.id.reg_in_pwd)).setText("Tune2026x");
        register.findViewById(R.id.reg_sure).performClick();
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin() && UserInfoManager.getInstance().getUserInfo().mobileSource == 0);
        assertEquals(0, UserInfoManager.getInstance().getMemberType());

        // For this new user, route(false) leads to the member centre, while in
        // anyoneElseIsSentToTheCashier the same call leads to the cashier; only the signed-in user
        // differs.
        Intent next = route(false);
        assertEquals(IMusicMemberCenterActivity.class.getName(), next.getComponent().getClassName());
        IMusicMemberCenterActivity centre = Robolectric.buildActivity(IMusicMemberCenterActivity.class, next).setup().get();
        TextView open = (TextView) centre.findViewById(R.id.vip_open_vip);
        TestProcess.waitFor(() -> "开通钻石会员".equals(open.getText().toString()));
        assertEquals("10元/月", ((TextView) centre.findViewById(R.id.vip_money)).getText().toString());

        open.performClick();
        MainDialog order = (MainDialog) ShadowDialog.getLatestDialog();
        // Asks the server for an order code; the test reads the code back from the server once it
        // is stored and also waits for the toast that confirms it was sent.
        order.findViewById(R.id.sendBtn).performClick();
        TestProcess.waitFor(() -> server.account.orderCode("13300000001") != null);
        TestProcess.waitFor(() -> ShadowToast.showedToast("验证码已发送至13300000001"));
        ((android.widget.EditText) order.findViewById(R.id.sendedt)).setText(server.account.orderCode("13300000001"));
        // Gives the device a subscriber id before the order is confirmed.
        shadowOf((android.telephony.TelephonyManager) app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setSubscriberId("460030000000001");
        order.getOKButton().performClick();
        TestProcess.waitFor(() -> ShadowToast.showedToast("计费服务暂不可用，订购未成功"));
        // The member type and the button text are unchanged, so the carrier-fee order did not
        // complete.
        assertEquals(0, UserInfoManager.getInstance().getMemberType());
        assertEquals("开通钻石会员", open.getText().toString());
    }

    @Test
    public void anyoneElseIsSentToTheCashier() throws Exception {
        signIn("13900000001", "secret1");
        // Checked right after sign-in, without waiting.
        assertEquals(0, UserInfoManager.getInstance().getMemberType());
        // The same non-member is sent to a different cashier depending on the route.
        assertEquals(IMusicVipPaymentActivity.class.getName(), route(false).getComponent().getClassName());
        assertEquals(VipPaymentActivity.class.getName(), route(true).getComponent().getClassName());
    }
}
