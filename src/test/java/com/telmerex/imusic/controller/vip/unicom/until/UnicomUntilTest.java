/*
 * Checks two helpers of the flow-package feature under Robolectric. setConfig with a last argument
 * of true puts a value in the in-memory NetConfig and also in persisted storage, which
 * getPersistenceCfg reads back. With false, the value goes only to NetConfig, so getPersistenceCfg
 * falls back to the caller's default. The third test drives Timer, a countdown bound to a
 * TextView, through the main looper's virtual clock.
 */
package com.telmerex.imusic.controller.vip.unicom.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.telmerex.net.NetConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Unicom flow package helpers: the saved SIM marker outlives the in-memory config, and the
 * verify-code button is locked for the countdown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnicomUntilTest {

    @Test
    public void persistedConfigIsReadBackAndMissingKeyGivesDefault() {
        Context context = RuntimeEnvironment.getApplication();
        UnicomFlowFreeNetworkManager.setConfig(context, "uncom_imsi", "460010000000001", true);
        // The int -1 comes back from getPersistenceCfg as the string "-1", so persisted values are
        // read as strings whatever type was written.
        UnicomFlowFreeNetworkManager.setConfig(context, "telecom_4G_user", -1, true);
        assertEquals("460010000000001", UnicomFlowFreeNetworkManager.getPersistenceCfg(context, "", "uncom_imsi"));
        assertEquals("-1", UnicomFlowFreeNetworkManager.getPersistenceCfg(context, "", "telecom_4G_user"));
        assertEquals("460010000000001", NetConfig.getStringConfig("uncom_imsi", null));
        // A key that was never written yields the default passed as the second argument, here the
        // empty string.
        assertEquals("", UnicomFlowFreeNetworkManager.getPersistenceCfg(context, "", "no_such_key"));
    }

    @Test
    public void notPersistedConfigStaysInMemoryOnly() {
        Context context = RuntimeEnvironment.getApplication();
        UnicomFlowFreeNetworkManager.setConfig(context, "subTime", "20240101", false);
        assertEquals("20240101", NetConfig.getStringConfig("subTime", null));
        // "none" comes back because the false flag kept the value out of persisted storage, even
        // though NetConfig holds it.
        assertEquals("none", UnicomFlowFreeNetworkManager.getPersistenceCfg(context, "none", "subTime"));
    }

    @Test
    public void countdownLocksTheButtonThenOffersResend() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setClickable(true);
        // The countdown is built with 60000 ms and 1000 ms. Idling one second lets the first step
        // lock the button and show the remaining seconds. Idling 61 seconds more passes the
        // 60-second end, so the button is clickable again with the plain "重新发送" text.
        Timer timer = new Timer(60000L, 1000L, button);
        timer.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(button.isClickable());
        assertTrue(button.getText().toString().endsWith("秒后重新发送"));
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(button.isClickable());
        assertEquals("重新发送", button.getText().toString());
    }
}
