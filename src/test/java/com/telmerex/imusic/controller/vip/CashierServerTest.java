/*
 * Runs the VIP cashier against a default replacement server after a sign-in, and checks that
 * products, prices and pay methods follow the server and that each pay attempt leaves the user
 * without membership. setUp waits until the user is logged in and the monthly product id is stored
 * before any test builds the cashier. The test picks the monthly product and then the yearly one,
 * presses pay under different methods and reads the latest toast each time. It then confirms that
 * both the member type and the VIP flag are still 0.
 */
package com.telmerex.imusic.controller.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.NetConfig;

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
 * The cashier against the replacement server (buying a song: SongMenuTest): products, prices and
 * pay methods come from the server, the monthly product gets no Yipay, and each pay method ends
 * unpaid as the user meets it (no WeChat, no Alipay app, no billing behind the server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CashierServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // Starts with default data; authorisation and then login follow, in that order.
        server = ReplacementServer.startDefault();
        LoginServerTest.authorise(app);
        assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
        // The test needs the server's monthly product id stored under this key before the cashier
        // is built; the empty default keeps the wait going until it arrives.
        TestProcess.waitFor(() -> "vip_month".equals(NetConfig.getStringConfig("baoyueVipPid", "")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of the view with that id in a row; the view must be a TextView present in
     * that row, or the cast or the call fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void cashierShowsTheServersProductsAndEveryPayEndsUnpaid() throws Exception {
        VipPaymentActivity cashier = Robolectric.buildActivity(VipPaymentActivity.class).setup().get();
        LinearLayout products = (LinearLayout) cashier.findViewById(R.id.vip_payment_products_container_layout);
        LinearLayout pays = (LinearLayout) cashier.findViewById(R.id.vip_payment_pays_container_layout);
        // Six product rows are expected once the server's answer is drawn; the price checks below
        // read rows 0 and 4.
        TestProcess.waitFor(() -> products.getChildCount() == 6);
        assertEquals("包月会员", text(products.getChildAt(0), R.id.vip_payment_product_item_name_tv));
        assertEquals("￥10/月", text(products.getChildAt(0), R.id.vip_payment_product_item_price_tv));
        assertEquals("￥98", text(products.getChildAt(4), R.id.vip_payment_product_item_price_tv));
        assertEquals("(省22元)", text(products.getChildAt(4), R.id.vip_payment_product_item_discount_tv));

        // The monthly product: no Yipay, and Alipay needs its app.
        products.getChildAt(0).performClick();
        // The monthly product has four pay rows and the yearly one has six; pay methods are only
        // read and chosen at even indices here.
        assertEquals(4, pays.getChildCount());
        assertEquals("支付宝", text(pays.getChildAt(0), R.id.vip_payment_pay_item_payname_tv));
        assertEquals("微信支付", text(pays.getChildAt(2), R.id.vip_payment_pay_item_payname_tv));
        cashier.findViewById(R.id.vip_payment_ensure_pay_btn).performClick();
        assertEquals("请安装支付宝", ShadowToast.getTextOfLatestToast());

        // The year product: three ways; WeChat is not installed, Alipay's order is refused.
        products.getChildAt(4).performClick();
        assertEquals(6, pays.getChildCount());
        // startsWith lets text follow the amount.
        assertTrue(((TextView) cashier.findViewById(R.id.vip_payment_money_tv)).getText().toString().startsWith("应付金额98元"));
        pays.getChildAt(2).performClick();
        cashier.findViewById(R.id.vip_payment_ensure_pay_btn).performClick();
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        pays.getChildAt(0).performClick();
        cashier.findViewById(R.id.vip_payment_ensure_pay_btn).performClick();
        // This refusal needs a server round trip, so its toast is waited for, while the two
        // install prompts are checked at once.
        TestProcess.waitFor(() -> "支付渠道暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        // The user's member type and the stored flag both stay at 0, so no payment went through.
        assertEquals(0, UserInfoManager.getInstance().getMemberType());
        assertEquals(0, NetConfig.getIntConfig("itingVip", 0));
    }
}
