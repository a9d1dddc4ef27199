package com.telmerex.imusic.controller.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.iting.musiclib.model.CommonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import replacementserver.ReplacementServer;

/**
 * A user's home page as the app opens it (CommonData.RunToUserHome): the server's page head is
 * shown, with the profile's gender, the edit entry on one's own page, and the follow state on
 * another user's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomePageServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.startDefault();
        LoginServerTest.authorise(app);
        assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static UserInfoHeaderViewHolder open(String memberId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommonData.RunToUserHome(from, memberId);
        Intent[] next = new Intent[1];
        TestProcess.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(FullActivity.class.getName(), next[0].getComponent().getClassName());
        FullActivity host = Robolectric.buildActivity(FullActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        UserInfoFragment page = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserInfoFragment) {
                page = (UserInfoFragment) f;
            }
        }
        assertNotNull(page);
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.user_info_recycler);
        UserInfoHeaderViewHolder[] header = new UserInfoHeaderViewHolder[1];
        TestProcess.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            header[0] = holder instanceof UserInfoHeaderViewHolder ? (UserInfoHeaderViewHolder) holder : null;
            return header[0] != null && header[0].userName.getText().length() > 0;
        });
        return header[0];
    }

    @Test
    public void ownPageShowsTheProfileAndTheEditEntry() throws Exception {
        UserInfoHeaderViewHolder header = open("30001");
        assertEquals("示例用户甲", header.userName.getText().toString());
        // The profile's gender is male: the male sign is drawn after the name.
        assertEquals(R.drawable.user_info_male, shadowOf(header.userName.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("我的粉丝", header.fansText.getText().toString());
        assertEquals(View.VISIBLE, header.editView.getVisibility());
        assertEquals(View.GONE, header.focusStatusView.getVisibility());
    }

    @Test
    public void anotherUsersPageShowsTheFollowState() throws Exception {
        UserInfoHeaderViewHolder header = open("30002");
        assertEquals("示例用户乙", header.userName.getText().toString());
        assertEquals(R.drawable.user_info_famale, shadowOf(header.userName.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("TA的粉丝", header.fansText.getText().toString());
        assertEquals(View.GONE, header.editView.getVisibility());
        assertEquals(View.VISIBLE, header.focusStatusView.getVisibility());
        // Not followed: the button offers to follow.
        assertEquals("关注", header.focusStatusText.getText().toString());
    }
}
