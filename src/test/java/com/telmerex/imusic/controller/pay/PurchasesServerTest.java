/*
 * Each test starts from a fresh process state, with a replacement server started in setUp and
 * stopped in tearDown, and a signed-in account, then drives one purchase screen and waits for the
 * toasts it shows. Screens that open from the main side menu are built from the Intent
 * IMusicMainActivityTest.openFromMenu returns. Answers come back asynchronously, so every check
 * waits through TestProcess.waitFor or waitForToast. Order codes are read straight from
 * server.account, so a test can type both a wrong code and the right one.
 */
package com.telmerex.imusic.controller.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivityTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.purchasehq.PurchaseHQActivity;
import com.telmerex.imusic.controller.vip.unicom.UnicomOrderFlowPackageActivity;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.net.NetConfig;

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
 * What a signed-in user has bought and the products ordered by phone bill, against the
 * replacement server (my purchases and the HQ product open from the main screen's side menu): the bought albums listed from the server, the HQ product shown with its
 * prices and ordered through the carrier billing SDK (unpaid), the carrier flow package ordered
 * with the server's SMS code (unpaid), and a package subscription refused as unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PurchasesServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.startDefault();
        // Authorising once here serves every test; each test then signs in with its own account.
        LoginServerTest.authorise(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String mobile, String password) throws Exception {
        assertTrue(LoginServerTest.login(app, mobile, password));
        // Login completes asynchronously, so screens are built only after isLogin holds.
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
    }

    /** Waits until that toast has been shown; on failure says which toast came last. */
    static void waitForToast(String text) throws InterruptedException {
        try {
            // showedToast matches any toast shown so far, so a later toast does not hide the
            // awaited one.
            TestProcess.waitFor(() -> ShadowToast.showedToast(text));
        } catch (AssertionError e) {
            // The timeout's AssertionError is replaced by one that names both the expected and the
            // last toast.
            throw new AssertionError("expected toast " + text + ", last was " + ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void myPurchasesListTheAlbumsTheUserBought() throws Exception {
        signIn("13900000002", "secret2");
        Intent next = IMusicMainActivityTest.openFromMenu(15);
        PayChosiceAcitivty screen = Robolectric.buildActivity(PayChosiceAcitivty.class, next).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview_pay_album);
        // The list fills after the server answers; a null adapter and a short count both mean it
        // is still loading.
        TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The server's order is kept: its first album at row 0, its second at row 1.
        assertEquals("示例专辑一", ((com.telmerex.net.imusic.element.Album) list.getAdapter().getItem(0)).resName);
        assertEquals("示例专辑二", ((com.telmerex.net.imusic.element.Album) list.getAdapter().getItem(1)).resName);
    }

    @Test
    public void hqProductIsShownAndItsCarrierOrderStaysUnpaid() throws Exception {
        signIn("13900000001", "secret1");
        PurchaseHQActivity hq = Robolectric.buildActivity(PurchaseHQActivity.class, IMusicMainActivityTest.openFromMenu(16)).setup().get();
        TextView price = (TextView) hq.findViewById(R.id.price);
        // The price text is filled from the server, so waiting on it also waits for the product to
        // load.
        TestProcess.waitFor(() -> "10".equals(price.getText().toString()));
        assertEquals("月", ((TextView) hq.findViewById(R.id.priceType)).getText().toString());
        assertEquals("15", ((TextView) hq.findViewById(R.id.price2)).getText().toString());
        Button order = (Button) hq.findViewById(R.id.purchaseBtn);
        assertEquals(true, order.isEnabled());

        order.performClick();
        // With no subscriber id the order stops at the SIM check before any billing call.
        waitForToast("请插入手机sim卡！");
        // A subscriber id lets the order pass the SIM check and reach the billing SDK, which
        // reports the service unavailable.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030000000001");
        order.performClick();
        waitForToast("计费服务不可用");
        // The member flag, default 0, stays 0 since nothing was paid.
        assertEquals(0, NetConfig.getIntConfig("itingVip", 0));
    }

    /**
     * A paid answer of the billing SDK, set by this test's own call: the screen shows the order
     * at once, but the server, which saw no payment, does not confirm it, and the product shows
     * unsubscribed again when it is reopened.
     */
    @Test
    public void aPaidCarrierAnswerIsNotConfirmedByTheServer() throws Exception {
        signIn("13900000001", "secret1");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030000000001");
        PurchaseHQActivity hq = Robolectric.buildActivity(PurchaseHQActivity.class, IMusicMainActivityTest.openFromMenu(16)).setup().get();
        TestProcess.waitFor(() -> "10".equals(((TextView) hq.findViewById(R.id.price)).getText().toString()));
        // Makes the billing SDK's next answer a paid one.
        com.ffcs.inapppaylib.EMPHelper.payNextForTest();
        hq.findViewById(R.id.purchaseBtn).performClick();
        // The server saw no payment and does not confirm the order, which reaches the user as a
        // network error toast.
        waitForToast("网络连接错误,请稍后再试");
        // The button already shows the order as done, from the SDK's answer alone.
        assertEquals("订购成功", ((Button) hq.findViewById(R.id.purchaseBtn)).getText().toString());

        PurchaseHQActivity again = Robolectric.buildActivity(PurchaseHQActivity.class, IMusicMainActivityTest.openFromMenu(16)).setup().get();
        TestProcess.waitFor(() -> "10".equals(((TextView) again.findViewById(R.id.price)).getText().toString()));
        // Reopened, the product loads from the server again and shows unsubscribed, with its price
        // visible.
        assertEquals("订购", ((Button) again.findViewById(R.id.purchaseBtn)).getText().toString());
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.layout_price).getVisibility());
    }

    @Test
    public void flowPackageOrderChecksTheServersCodeAndStaysUnpaid() throws Exception {
        signIn("13900000001", "secret1");
        UnicomOrderFlowPackageActivity screen = Robolectric.buildActivity(UnicomOrderFlowPackageActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_phone_num)).setText("13100000001");
        screen.findViewById(R.id.tv_send_verify_code).performClick();
        // The server records a code for the number when it handles the send, so its appearance
        // shows the request arrived.
        TestProcess.waitFor(() -> server.account.orderCode("13100000001") != null);
        waitForToast("发送验证码成功");

        // A code sure to differ is typed first: if the server's code is 000000 the test types
        // 111111, otherwise 000000.
        String code = server.account.orderCode("13100000001");
        ((EditText) screen.findViewById(R.id.et_input_verify_code)).setText("000000".equals(code) ? "111111" : "000000");
        // Activation asks for confirmation in a MainDialog; tapping its OK button sends the code.
        screen.findViewById(R.id.btn_activate_at_once).performClick();
        ((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
        waitForToast("验证码错误");

        ((EditText) screen.findViewById(R.id.et_input_verify_code)).setText(code);
        screen.findViewById(R.id.btn_activate_at_once).performClick();
        ((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
        waitForToast("计费服务暂不可用，订购未成功");
        // After the failed order the screen is not finishing.
        assertTrue(!screen.isFinishing());
    }

    /** Activating on a number the server has no flow package for is answered so, and the screen closes. */
    @Test
    public void activationOfANumberWithoutThePackageIsRefused() throws Exception {
        signIn("13900000001", "secret1");
        Intent intent = new Intent(app, com.telmerex.imusic.controller.vip.unicom.UnicomActivateFlowPackageActivity.class).putExtra("type", "立即激活");
        com.telmerex.imusic.controller.vip.unicom.UnicomActivateFlowPackageActivity screen =
                Robolectric.buildActivity(com.telmerex.imusic.controller.vip.unicom.UnicomActivateFlowPackageActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input_phone_num)).setText("13100000002");
        screen.findViewById(R.id.tv_send_verify_code).performClick();
        // The right code is typed, so the refusal below comes from the missing package, not from
        // the code.
        TestProcess.waitFor(() -> server.account.orderCode("13100000002") != null);
        ((EditText) screen.findViewById(R.id.et_input_verify_code)).setText(server.account.orderCode("13100000002"));
        screen.findViewById(R.id.btn_activate_at_once).performClick();
        waitForToast("本手机卡未开通免流量服务");
        // Unlike the unpaid flow order, this refusal finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void packageSubscriptionIsRefusedAsUnpaid() throws Exception {
        signIn("13900000001", "secret1");
        // A bare Activity is enough as the caller here; no purchase screen is involved.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.subscribeProduct(from, "mp_1", "test", false, null);
        waitForToast("计费服务暂不可用，订购未成功");
        // An id the server does not know is refused with its own toast, distinct from the unpaid
        // one.
        ServiceManager.subscribeProduct(from, "no_such_product", "test", false, null);
        waitForToast("产品不存在");
    }
}
