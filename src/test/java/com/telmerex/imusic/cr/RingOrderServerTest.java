/*
 * Covers the ring-back ordering paths against the replacement server. Each test restarts the
 * process and starts a server, either on the default data or on a copy changed through startWith.
 * It then signs a user in with signIn and waits on dialogs, toasts or started activities, because
 * replies reach the app later. tapInDialog clicks a button by its text in the newest dialog. After
 * each flow, server.rings shows whether the order reached the server. The two constants pick users
 * whose network and service are set in the server data.
 */
package com.telmerex.imusic.cr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.olcmd.cmd.CrPurchaseCmd;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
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
 * Ordering ring-back tones against the replacement server, whose data says who has the
 * ring-back service: a telecom user orders a ring box through the server's confirm dialog; an
 * other-network user orders a ring with an SMS code; a user without the service is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RingOrderServerTest {
    /** A telecom user with the ring-back service (stubs/server-data.json "ringBack"). */
    private static final String TELECOM = "13900000002";
    /** An other-network user with the ring-back service. */
    private static final String OTHER_NETWORK = "13900000001";

    /**
     * The application context, set in setUp and shared by the test and its helpers.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarting first means no login or dialog state carries over from another test.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /** A change to the server's data. */
    public interface DataChange {
        /**
         * Gets the parsed data object and edits it in place; if it throws, startWith stops before
         * any server starts.
         */
        void apply(JSONObject data) throws Exception;
    }

    /** Starts the replacement server on a copy of its data (and accounts) with that change. */
    public static ReplacementServer startWith(DataChange change) throws Exception {
        // A new temp directory on each call keeps the stub files in stubs unchanged.
        File dir = Files.createTempDirectory("serverdata").toFile();
        // Reads the stub data, relative to the working directory, as UTF-8 JSON.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/server-data.json").toPath()), StandardCharsets.UTF_8));
        // The change is applied before the file is written, so the server only ever sees the
        // changed data.
        change.apply(data);
        Files.write(new File(dir, "server-data.json").toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The accounts file is copied unchanged next to the changed data file.
        Files.copy(new File("stubs/server-users.json").toPath(), new File(dir, "server-users.json").toPath());
        ReplacementServer server = new ReplacementServer(new File(dir, "server-data.json"), ReplacementServer.DEFAULT_PORT);
        // The server is started before it is returned; the caller must stop it.
        server.start();
        return server;
    }

    /** Signs in, and waits until the user's phone source (telecom or not) has come with the user info. */
    public static void signIn(Application app, String mobile, String password) throws Exception {
        LoginServerTest.authorise(app);
        assertTrue(LoginServerTest.login(app, mobile, password));
        // Waiting for a non-negative mobileSource, not only for login, ensures the app knows the
        // user's network before an order picks its path.
        LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin()
                && UserInfoManager.getInstance().getUserInfo().mobileSource >= 0);
    }

    /** Waits for a dialog holding a button with that text, and taps it. */
    private static void tapInDialog(String text) throws Exception {
        // The newest dialog must be showing and must hold the text, so a dialog that was closed or
        // replaced does not satisfy the wait.
        LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // Read again after the wait; this is the dialog the condition matched unless another
        // appeared in between.
        Dialog dialog = ShadowDialog.getLatestDialog();
        LaunchTest.findByText(dialog.getWindow().getDecorView(), text).performClick();
        // Idling runs the click's handlers, so the next dialog or state change can appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTelecomUserOrdersARingBoxThroughTheConfirmDialog() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            signIn(app, TELECOM, "secret2");
            // The resid extra names box 1101. The wait for three rings makes sure the box has
            // loaded before ordering.
            Intent intent = new Intent(app, RingBoxActivity.class).putExtra("resid", 1101L);
            RingBoxActivity box = Robolectric.buildActivity(RingBoxActivity.class, intent).setup().get();
            TextView order = (TextView) box.findViewById(R.id.txtorder);
            ListView rings = (ListView) box.findViewById(R.id.linring);
            LoginServerTest.waitFor(() -> rings.getAdapter() != null && rings.getAdapter().getCount() == 3);
            order.performClick();
            // Two dialogs come in turn: the order confirmation, then a result dialog closed with
            // "确定". Only after both does the order button read "已订购".
            tapInDialog("确认订购");
            tapInDialog("确定");
            assertEquals("已订购", order.getText().toString());
            // The server must list the box among the user's boxes.
            assertTrue(server.rings.boxes(TELECOM).contains(1101L));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPushedOrderAsksTheSameConfirmation() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            signIn(app, TELECOM, "secret2");
            // A push-style command carrying resId and parentPath raises the same two dialogs as an
            // order made on screen.
            new CrPurchaseCmd().execute(app, new JSONObject().put("resId", 1001L).put("parentPath", "push_"));
            tapInDialog("确认订购");
            tapInDialog("确定");
            // The ring ordered through the push path is stored under the user's rings.
            assertTrue(server.rings.rings(TELECOM).contains(1001L));
        } finally {
            server.stop();
        }
    }

    @Test
    public void anOtherNetworkUserOrdersWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            signIn(app, OTHER_NETWORK, "secret1");
            Activity host = Robolectric.buildActivity(RingIndexActivity.class).setup().get();
            // For this user the order does not show a dialog; it starts OrderOtherRingActivity,
            // which the next lines wait for.
            ServiceManager.getInstance().purchaseCRBT(host, 1001L, 0L, "300_cr-hot_");
            // peekNextStartedActivity looks without consuming, so getNextStartedActivity below
            // still returns the same intent.
            LoginServerTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                    && OrderOtherRingActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
            Intent intent = shadowOf(app).getNextStartedActivity();
            // The price extra reaches the SMS screen as the string "200".
            assertEquals("200", intent.getStringExtra("price"));
            OrderOtherRingActivity screen = Robolectric.buildActivity(OrderOtherRingActivity.class, intent).setup().get();
            EditText code = (EditText) screen.findViewById(R.id.sendedt);
            View sure = screen.findViewById(R.id.sure_order_ring);

            screen.findViewById(R.id.sendBtn).performClick();
            // The send button makes the server issue a code for the user, which the test reads
            // back from the server's store.
            LoginServerTest.waitFor(() -> server.rings.diffnetCode(OTHER_NETWORK) != null);
            String sent = server.rings.diffnetCode(OTHER_NETWORK);
            // Picks a code certain to differ from the sent one: "111111" when the sent code is
            // "000000", otherwise "000000".
            code.setText(sent.equals("000000") ? "111111" : "000000");
            sure.performClick();
            // The host's hot list may say, later, that it has no more rings.
            LoginServerTest.waitFor(() -> ShadowToast.showedToast("验证码错误"));
            // A refused code must leave the user's ring list on the server empty.
            assertTrue(server.rings.rings(OTHER_NETWORK).isEmpty());

            code.setText(sent);
            sure.performClick();
            // With the right code, the screen finishes, the success toast appears and the server
            // stores the ring.
            LoginServerTest.waitFor(() -> screen.isFinishing());
            assertTrue(ShadowToast.showedToast("订购成功，请稍后留意相关短信"));
            assertTrue(server.rings.rings(OTHER_NETWORK).contains(1001L));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aUserWithoutTheRingBackServiceIsRefused() throws Exception {
        // the same data, but the telecom user has no ring-back service
        ReplacementServer server = startWith(data -> data.getJSONObject("ringBack").getJSONObject("users").remove(TELECOM));
        try {
            signIn(app, TELECOM, "secret2");
            Activity host = Robolectric.buildActivity(RingIndexActivity.class).setup().get();
            ServiceManager.getInstance().purchaseCRBT(host, 1001L, 0L, "300_cr-hot_");
            // The refusal is a dialog holding the no-service text, waited for because the check
            // needs a server reply.
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && LaunchTest.findByText(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您尚未开通彩铃业务，暂不能订购彩铃") != null);
            // The refusal dialog offers no confirm button, and the server records no ring.
            assertNull(LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认订购"));
            assertTrue(server.rings.rings(TELECOM).isEmpty());
        } finally {
            server.stop();
        }
    }
}
