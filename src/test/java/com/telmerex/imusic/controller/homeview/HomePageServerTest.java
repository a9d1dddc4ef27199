/*
 * Opens user home pages the way the app does and checks them against an authorised replacement
 * server. Each test restarts the process, starts the server and signs USER in. open() triggers
 * navigation from the main activity, catches the FullActivity intent it starts and builds that
 * activity to reach the UserInfoFragment. row() lays the page's RecyclerView out by hand on each
 * poll and returns the holder at a position once a condition holds. Changes made on the page are
 * confirmed through MainDialog OK buttons and checked both in the page rows and in the server's
 * per-user lists.
 */
package com.telmerex.imusic.controller.homeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.base.MenuDataItem;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.playlist.MyPlayListServerTest;
import com.telmerex.imusic.controller.playlist.fragment.PlayListInfoActivity;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.iting.musiclib.model.CommonData;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdUploadUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.function.Predicate;

import replacementserver.ReplacementServer;

/**
 * A user's home page as the app opens it (one's own from the side menu's account row, another
 * user's through CommonData.RunToUserHome): the server's page head is shown, with the profile's
 * gender and picture, the edit entry on one's own page, and the follow state on another user's
 * page. On one's own page the user makes play lists, opens one to batch-edit its songs and deletes
 * another (the counts follow), and gives a list labels from the label page. Its collected play
 * lists are listed, not its favourite songs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomePageServerTest {
    /**
     * The signed-in account; the tests treat member 30001 as its own page.
     */
    private static final String USER = "13900000001";
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = TestProcess.startAuthorised(app);
        assertTrue(LoginServerTest.login(app, USER, "secret1"));
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A user's page from the main screen: one's own from the side menu's account row. */
    private static UserInfoFragment open(String memberId) throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        // Any member other than the signed-in user is opened through CommonData.RunToUserHome;
        // either branch is expected to start a FullActivity.
        if (memberId.equals(UserInfoManager.getInstance().getUserInfo().memberId)) {
            main.findViewById(R.id.main_menu_account).performClick();
        } else {
            CommonData.RunToUserHome(main, memberId);
        }
        Intent[] next = new Intent[1];
        // getNextStartedActivity hands an intent out only once, so it is kept in next[0], and once
        // found the short-circuit stops it from being asked again.
        TestProcess.waitFor(() -> next[0] != null || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(FullActivity.class.getName(), next[0].getComponent().getClassName());
        FullActivity host = Robolectric.buildActivity(FullActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The looper is idled first so the host's transaction has run and the page can be found
        // under FullActivity.TAG.
        return (UserInfoFragment) host.getSupportFragmentManager().findFragmentByTag(FullActivity.TAG);
    }

    /** The page's row at a position, once it is laid out as the condition asks. */
    private static <T> T row(UserInfoFragment page, int position, Class<T> type, Predicate<T> ready) throws Exception {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.user_info_recycler);
        Object[] holder = new Object[1];
        TestProcess.waitFor(() -> {
            // Each poll measures the list at exactly 480 by 4000 pixels and lays it out, so
            // holders are bound for the positions that fit; findViewHolderForAdapterPosition gives
            // null for other positions, and the poll goes on.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            holder[0] = list.findViewHolderForAdapterPosition(position);
            // Both the holder type and the caller's condition must hold; for example, position 1
            // is the play-list header and can be awaited until its count reads "(2)".
            return type.isInstance(holder[0]) && ready.test(type.cast(holder[0]));
        });
        return type.cast(holder[0]);
    }

    private static UserInfoHeaderViewHolder header(String memberId) throws Exception {
        // Position 0 is the header; it counts as ready once the user name is filled in.
        return row(open(memberId), 0, UserInfoHeaderViewHolder.class, h -> h.userName.getText().length() > 0);
    }

    @Test
    public void ownPageShowsTheProfileAndTheEditEntry() throws Exception {
        // The user has a picture (as the profile page uploads it).
        CmdUploadUserInfo picture = new CmdUploadUserInfo();
        // The picture is a file on the replacement server. The upload must end before the page
        // opens, so networkEnd sets a flag that the wait polls.
        picture.request.headImage = server.url() + "media/user30001.jpg";
        boolean[] sent = new boolean[1];
        NetworkManager.getInstance().connector(app, picture, new QuietHandler(app) {
            @Override
            public void networkEnd(Object obj) {
                sent[0] = true;
            }
        });
        TestProcess.waitFor(() -> sent[0]);
        UserInfoHeaderViewHolder header = header("30001");
        // The photo is awaited on its own after the name has appeared.
        TestProcess.waitFor(() -> header.photo.getDrawable() != null);
        assertEquals("示例用户甲", header.userName.getText().toString());
        // The profile's gender is male: the male sign is drawn after the name.
        assertEquals(R.drawable.user_info_male, shadowOf(header.userName.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("我的粉丝", header.fansText.getText().toString());
        assertEquals(View.VISIBLE, header.editView.getVisibility());
        assertEquals(View.GONE, header.focusStatusView.getVisibility());
    }

    @Test
    public void anotherUsersPageShowsTheFollowState() throws Exception {
        UserInfoHeaderViewHolder header = header("30002");
        assertEquals("示例用户乙", header.userName.getText().toString());
        // getCompoundDrawables()[2] is the drawable right of the name; for 30002 it is
        // user_info_famale.
        assertEquals(R.drawable.user_info_famale, shadowOf(header.userName.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals("TA的粉丝", header.fansText.getText().toString());
        assertEquals(View.GONE, header.editView.getVisibility());
        assertEquals(View.VISIBLE, header.focusStatusView.getVisibility());
        // The signed-in user follows 乙 (stubs/server-users.json): the button says so.
        assertEquals("已关注", header.focusStatusText.getText().toString());
    }

    @Test
    public void collectedListsAreShownAndNotFavouriteSongs() throws Exception {
        // The user keeps the song 雨天 (from the data file) and collects 周末歌单 on its page.
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        CommonData.runToPlayList(main, 601, "周末歌单", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        // The play-list page is the fragment in main_fragment_container; at least 7 rows must load
        // before its collect area is clicked.
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        TestProcess.waitFor(() -> ((ListView) list.getView().findViewById(R.id.listview)).getCount() >= 7);
        list.getView().findViewById(R.id.playlist_head_fav_layout).performClick();
        // The server's favourites for USER then hold the list 601 and the song 1003, in that
        // order.
        TestProcess.waitFor(() -> server.users.favouriteIds(USER).equals(Arrays.asList(601L, 1003L)));

        UserInfoFragment page = open("30001");
        // Position 3 is the collected list, showing its title and the song count "7首".
        FavPlayListViewHolder kept = row(page, 3, FavPlayListViewHolder.class, h -> h.mTitleTv.getText().length() > 0);
        assertEquals("周末歌单", kept.mTitleTv.getText().toString());
        assertEquals("7首", kept.mSubtitleTv.getText().toString());
        // The adapter holds exactly 4 items, so no further row follows the collected list.
        assertEquals(4, ((RecyclerView) page.getView().findViewById(R.id.user_info_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void ownListsAreMadeOpenedBatchEditedAndDeleted() throws Exception {
        UserInfoFragment page = open("30001");
        assertEquals("我的主页", page.getTitleBar().getTitle());
        for (String name : new String[]{"跑步", "夜读"}) {
            // The header at position 1 holds the add button; each name is typed into the dialog's
            // edit text and confirmed, then awaited on the server.
            row(page, 1, MyPlayListHeaderViewHolder.class, h -> true).mAddIv.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            MainDialog dialog = (MainDialog) ShadowDialog.getLatestDialog();
            MyPlayListServerTest.editText(dialog.getWindow().getDecorView()).setText(name);
            dialog.getOKButton().performClick();
            TestProcess.waitFor(() -> server.users.playlistNames(USER).contains(name));
        }
        // The header counts both lists; 跑步, made first, sits at position 3, below 夜读 at position
        // 2.
        row(page, 1, MyPlayListHeaderViewHolder.class, h -> "(2)".equals(h.mCountTv.getText().toString()));
        row(page, 3, MyPlayListViewHolder.class, h -> "跑步".equals(h.mTitleTv.getText().toString()));

        // Two songs go into it from their menus, then its page deletes one in batch mode.
        for (long song : new long[]{1001, 1003}) {
            // songMenu opens a song's menu; the grid entry titled 跑步 adds the song to that list.
            MyPlayListServerTest.songMenu(page.getActivity(), song, "歌" + song, 0, 3);
            shadowOf(Looper.getMainLooper()).idle();
            GridView lists = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
            for (int i = 0; i < lists.getAdapter().getCount(); i++) {
                if ("跑步".equals(((MenuDataItem) lists.getAdapter().getItem(i)).title)) {
                    lists.performItemClick(null, i, i);
                }
            }
        }
        // The list's refresh may bind its rows to other holders: the row is looked up again.
        MyPlayListViewHolder run = row(page, 3, MyPlayListViewHolder.class,
                h -> "跑步".equals(h.mTitleTv.getText().toString()) && "2首".equals(h.mSubtitleTv.getText().toString()));
        run.mItemLayout.performClick();
        // Clicking the row starts a FullActivity for the list, and building it from that intent
        // gives its page under FullActivity.TAG.
        Intent opened = shadowOf(page.getActivity()).getNextStartedActivity();
        FullActivity listHost = Robolectric.buildActivity(FullActivity.class, opened).setup().get();
        Fragment listPage = listHost.getSupportFragmentManager().findFragmentByTag(FullActivity.TAG);
        TestProcess.waitFor(() -> ((ListView) listPage.getView().findViewById(R.id.listview)).getCount() >= 2);
        listPage.getView().findViewById(R.id.playlist_batch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Batch mode shows its page in full_content_fragment; row 0 is ticked and deleted after
        // confirming, which leaves "1首" in the home page's row.
        Fragment batch = listHost.getSupportFragmentManager().findFragmentById(R.id.full_content_fragment);
        ListView songs = (ListView) batch.getView().findViewById(R.id.select_item_listview);
        songs.getAdapter().getView(0, null, songs).performClick();
        batch.getView().findViewById(R.id.bottom_del).performClick();
        ((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
        row(page, 3, MyPlayListViewHolder.class, h -> "1首".equals(h.mSubtitleTv.getText().toString()));

        // The other list is deleted from its row's more button.
        row(page, 2, MyPlayListViewHolder.class, h -> "夜读".equals(h.mTitleTv.getText().toString())).mMoreIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The more button's dialog is searched for the text 删除, and a second dialog confirms the
        // delete.
        assertTrue(MyPlayListServerTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
        shadowOf(Looper.getMainLooper()).idle();
        ((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
        // With 夜读 gone the server keeps one list, the header reads "(1)", and 跑步 moves up to
        // position 2.
        TestProcess.waitFor(() -> server.users.playlistNames(USER).size() == 1);
        row(page, 1, MyPlayListHeaderViewHolder.class, h -> "(1)".equals(h.mCountTv.getText().toString()));
        MyPlayListViewHolder left = row(page, 2, MyPlayListViewHolder.class, h -> true);
        assertEquals("跑步", left.mTitleTv.getText().toString());

        // Its details, from the more button: its labels are picked on the label page.
        left.mMoreIv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyPlayListServerTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑歌单信息"));
        // Choosing 编辑歌单信息 starts PlayListInfoActivity, which is built here from the intent started
        // by the home page's activity.
        PlayListInfoActivity info = Robolectric.buildActivity(PlayListInfoActivity.class, shadowOf(page.getActivity()).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.playlist_info_tags).performClick();
        // The label page is a FullActivity kept through its controller so that it can be paused
        // and stopped later.
        ActivityController<FullActivity> labels = Robolectric.buildActivity(FullActivity.class, shadowOf(info).getNextStartedActivity()).setup();
        // Labels load asynchronously, so one is clicked by its text only once the layout has
        // children.
        TestProcess.waitFor(() -> ((ViewGroup) labels.get().findViewById(R.id.playlist_label_layout)).getChildCount() > 0);
        assertTrue(MyPlayListServerTest.clickText(labels.get().getWindow().getDecorView(), "运动"));
        // The label page is paused and stopped, as leaving it would, before the info page's tags
        // field is checked for 运动.
        labels.pause().stop();
        assertEquals("运动", ((TextView) info.findViewById(R.id.playlist_info_tags)).getText().toString());
        info.findViewById(R.id.playlist_info_ok).performClick();
        // The OK button is expected to finish the info activity, which the wait polls for.
        TestProcess.waitFor(info::isFinishing);
    }
}
