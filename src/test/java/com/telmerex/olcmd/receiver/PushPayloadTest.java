/*
 * Delivers push payloads through PushManager.deliver to PushGetuiReceiver and checks, for each
 * push_type, which component starts and with which extras. appInFront sets the running task list,
 * and that makes the app count as in front; without it, LoadingActivity receives the raw payload.
 * tearDown turns push back on and nulls the UserInfoManager and SettingManager instance fields by
 * reflection, so the login and push setting a test changes are not seen by the next test.
 */
package com.telmerex.olcmd.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.ITing4gMusicService;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.controller.app.AppDetailActivity;
import com.telmerex.imusic.controller.app.AppMainTabFragment;
import com.telmerex.imusic.controller.more.msgcenter.MsgCateActivity;
import com.telmerex.imusic.controller.webview.WebViewActivity;
import com.telmerex.imusic.cr.RingBoxActivity;
import com.telmerex.imusic.cr.RingListActivity;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.service.SettingManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.music.Status;
import com.telmerex.net.NetConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Collections;

import replacementserver.ReplacementServer;

/**
 * A push message, handed to the push SDK's stand-in, reaches the app's receiver and opens what its
 * push_type names; with the app not in front the loading screen opens with the payload; with
 * push turned off in the settings nothing arrives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushPayloadTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        NetConfig.init(app);
        NetConfig.setConfig("app_name", app.getPackageName(), true);
    }

    @After
    public void tearDown() throws Exception {
        PushManager.getInstance().turnOnPush(app);
        Field users = UserInfoManager.class.getDeclaredField("instance");
        users.setAccessible(true);
        users.set(null, null);
        Field settings = SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
    }

    /**
     * Sets one running task whose top and base activity are both IMusicMainActivity, which is what
     * puts the app in front for these tests.
     */
    private void appInFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, IMusicMainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void eachKindOpensItsScreenWhileTheAppIsInFront() {
        appInFront();
        // push_type 1 with open_type album goes to the main activity, and the string res_id "301"
        // arrives as the long extra albumId.
        Intent album = push("{\"push_type\":1,\"open_type\":\"album\",\"res_id\":\"301\",\"name\":\"示例专辑一\"}", IMusicMainActivity.class);
        assertEquals("action_goto_album", album.getAction());
        assertEquals(301L, album.getLongExtra("albumId", 0));
        assertEquals("http://127.0.0.1/page", push("{\"push_type\":2,\"res_name\":\"活动\",\"url\":\"http://127.0.0.1/page\"}",
                WebViewActivity.class).getStringExtra("web_view_url_extra"));
        assertEquals("1001,1002", push("{\"push_type\":3,\"ids\":\"1001,1002\"}", PlayerActivity.class).getStringExtra("ids"));
        assertEquals("7", push("{\"push_type\":4,\"res_id\":\"7\",\"title\":\"热门彩铃\"}", RingListActivity.class).getStringExtra("id"));
        assertEquals(8L, push("{\"push_type\":5,\"res_id\":\"8\"}", RingBoxActivity.class).getLongExtra("resid", 0));
        push("{\"push_type\":6}", AppMainTabFragment.class);
        assertEquals("12", push("{\"push_type\":7,\"res_id\":\"12\"}", AppDetailActivity.class).getStringExtra("appId"));
        // The message-center types are pushed only after a user with loginAccountId 5 is set.
        UserInfo user = new UserInfo();
        user.loginAccountId = 5L;
        UserInfoManager.getInstance().setUserInfo(user);
        // Paired by index with types: 8 gives tab 2, 9 and 12 give 0, and 16 gives 1.
        int[] tabs = {2, 0, 0, 1};
        int[] types = {8, 9, 12, 16};
        for (int i = 0; i < types.length; i++) {
            assertEquals(tabs[i], push("{\"push_type\":" + types[i] + "}", MsgCateActivity.class).getIntExtra("MSGINDEX", -1));
        }
        // push_type 10 starts a service, not an activity, so it is delivered here directly and
        // checked with getNextStartedService instead of through push.
        PushManager.getInstance().deliver(app, PushGetuiReceiver.class, "t", "m", "{\"push_type\":10}".getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ITing4gMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aSongPushPlaysItsSongsFromTheServer() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        MusicPlayManager player = MusicPlayManager.getInstance(app);
        try {
            appInFront();
            // The intent the push produced is used to build and set up PlayerActivity, which
            // should start the first id, 1003, and put 1005 second in the play list.
            Robolectric.buildActivity(PlayerActivity.class, push("{\"push_type\":3,\"ids\":\"1003,1005\"}", PlayerActivity.class)).setup();
            // The song details load asynchronously; a non-empty music name shows that the server's
            // data for 1003 has arrived.
            TestProcess.waitFor(() -> player.getPlayStatus() == Status.started && player.getPlayModel().resID == 1003
                    && !TextUtils.isEmpty(player.getPlayModel().musicName));
            assertEquals(1005L, player.getPlayList().get(1).resID);
        } finally {
            player.stopPlayMusic(true);
            server.stop();
        }
    }

    @Test
    public void notInFrontTheLoadingScreenGetsThePayload() {
        String payload = "{\"push_type\":4,\"res_id\":\"7\",\"title\":\"热门彩铃\"}";
        // No running task is set here, so the app is not in front and the loading screen gets the
        // payload unchanged as jsonObject.
        assertEquals(payload, push(payload, LoadingActivity.class).getStringExtra("jsonObject"));
    }

    @Test
    public void nothingArrivesWithPushTurnedOffInTheSettings() {
        // With message push unchecked, deliver returns false and no activity starts.
        SettingManager.getInstance().setMessagePushCheck(app, false);
        assertFalse(PushManager.getInstance().deliver(app, PushGetuiReceiver.class, "t", "m", "{\"push_type\":6}".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Delivers one payload, idles the main looper so the receiver handles it, and asserts the next
     * started activity is screen. The payload is the assertion message, so a failure names the
     * push.
     */
    private Intent push(String payload, Class<?> screen) {
        PushManager.getInstance().deliver(app, PushGetuiReceiver.class, "task1", "msg1", payload.getBytes());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(payload, started);
        assertEquals(payload, screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
