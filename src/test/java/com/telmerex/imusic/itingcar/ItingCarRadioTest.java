/*
 * Drives the car FM activity under Robolectric: each test builds the activity, sends ACL connect
 * or disconnect broadcasts for one remote device, and runs the main looper so the receivers react.
 * It then reads the dial text, the FM sender singleton's frequency and on state, and the latest
 * toast. The connection fields on IMusicMainActivity and the default locale belong to the whole
 * process, so setUp clears the first and tearDown restores the second.
 */
package com.telmerex.imusic.itingcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chipsguide.lib.bluetooth.extend.devices.BluetoothDeviceFmSenderManager;
import com.fenberen.common.R;
import com.telmerex.imusic.controller.IMusicMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The car FM screen with the FM sender stand-in: once the car device connects the dial shows the
 * sender's frequency, and the frequency turned to on the dial is sent to the sender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ItingCarRadioTest {
    private Application app;
    private Locale locale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These fields are static, so a value left by an earlier test would otherwise carry into
        // this one; each is put back to its unconnected value first.
        IMusicMainActivity.isBluetoolthConnection = false;
        IMusicMainActivity.frequencyPoint = 0;
        IMusicMainActivity.blueToothState = "";
        // Saved because Locale.setDefault changes the whole JVM, and one test switches it to
        // German.
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void theDialedFrequencyIsSentToTheConnectedSender() {
        BluetoothDeviceFmSenderManager sender = BluetoothDeviceFmSenderManager.getInstance();
        // The sender reports this value when the car connects; 98100 shows on the dial as 98.1, so
        // the sender works in thousandths of the dial value.
        sender.setFrequency(98100);
        ItingCarRadioActivity screen = Robolectric.buildActivity(ItingCarRadioActivity.class).setup().get();
        TextView reading = (TextView) screen.findViewById(R.id.textview_num);

        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C9:00:00:00:00:01");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        // Broadcasts are delivered on the main looper, so no receiver reacts until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The readings in this test fit one list position per 0.1 on the dial: frequencyPoint 106
        // goes with 98.1 and position 125 with 100.0, nineteen positions apart for 1.9.
        assertEquals(106, IMusicMainActivity.frequencyPoint);
        assertEquals("98.1", reading.getText().toString());

        ((RecyclerView) screen.findViewById(R.id.recyclerView)).scrollToPosition(125);
        // Idling lets the scroll settle and the dial text follow the new position.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100.0", reading.getText().toString());
        screen.findViewById(R.id.buttonSetOn).performClick();
        // 100.0 on the dial reaches the sender as 100000, the same thousandths scale in which it
        // reported 98100.
        assertEquals(100000, sender.getFrequency());
        assertTrue(sender.isOn());
        assertEquals("频率发射成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCommaDecimalLocaleStillSendsTheDialedFrequency() {
        // Under the German locale, numbers formatted with the default locale use a comma as the
        // decimal separator; the sender must still get 98100, exactly what it reported.
        Locale.setDefault(Locale.GERMANY);
        BluetoothDeviceFmSenderManager sender = BluetoothDeviceFmSenderManager.getInstance();
        sender.setFrequency(98100);
        ItingCarRadioActivity screen = Robolectric.buildActivity(ItingCarRadioActivity.class).setup().get();

        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C9:00:00:00:00:01");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttonSetOn).performClick();
        assertEquals(98100, sender.getFrequency());
        assertEquals("频率发射成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterTheCarDisconnectsTheSetButtonReportsTheBrokenLink() {
        ItingCarRadioActivity screen = Robolectric.buildActivity(ItingCarRadioActivity.class).setup().get();

        BluetoothDevice car = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C9:00:00:00:00:01");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        // Both broadcasts are queued before the looper runs, so they are handled in order and the
        // button sees the disconnected state.
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, car));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttonSetOn).performClick();
        assertEquals("蓝牙连接异常，请重新连接蓝牙", ShadowToast.getTextOfLatestToast());
    }
}
