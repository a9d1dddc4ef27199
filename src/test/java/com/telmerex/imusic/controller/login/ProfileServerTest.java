/*
 * Drives the profile screens against a ReplacementServer while signed in as the first sample
 * account. Each test opens the own page from the main activity's side menu. Screens that open in a
 * FullActivity are then built from the intent the previous screen started, and the wanted fragment
 * is taken out of it. Views are found by their text after a forced layout. To prove that a change
 * was kept by the server, a test restarts the process, signs in again and reads the user info the
 * server sends back.
 */
package com.telmerex.imusic.controller.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.homeview.UserInfoFragment;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.view.wheel.WheelView;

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

import java.time.Duration;

import replacementserver.ReplacementServer;

/**
 * Editing the profile as the home page's edit entry opens it: the gender shown and changed, the
 * location picked from the server's regions and the music tags picked from the server's tags are
 * kept by the server and come back after the app starts again; the tag picker stops at five.
 * 我的关注, from the own page, lists the users the sample user follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileServerTest {
    /**
     * Set per test after the restart.
     */
    private Application app;
    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The restart comes before fetching the application and starting the server.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = ReplacementServer.startDefault();
        // Every test starts signed in.
        signIn();
    }

    @After
    public void tearDown() {
        // Stops this test's server, which setUp started.
        server.stop();
    }

    /**
     * Authorises, logs in the first sample account, then waits for the user info that follows the
     * login.
     */
    private void signIn() throws Exception {
        LoginServerTest.authorise(app);
        assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
        TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
    }

    /**
     * Waits for the next activity that from started, builds a FullActivity from that intent, and
     * returns the first hosted fragment of the given type; it throws if none is found.
     */
    private static <T extends Fragment> T openFull(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent once it is seen, and next[0] !=
        // null stops later polls from asking again.
        TestProcess.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        FullActivity host = Robolectric.buildActivity(FullActivity.class, next[0]).setup().get();
        // Lets the host's fragment transaction run before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search that returns the first TextView whose text equals text exactly, checking
     * a view before its children. It returns null if none matches.
     */
    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * 480 px wide exactly and at most 4000 px tall. Laying the tree out lets adapter-backed lists
     * create their row views, so withText can find them and isShown holds.
     */
    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 480, root.getMeasuredHeight());
    }

    /** The own page as the user opens it: the side menu's account row, with the user's name shown. */
    private Fragment openOwnPage() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_account).performClick();
        Fragment own = openFull(main, UserInfoFragment.class);
        View page = own.getView();
        // Lays the page out again on each poll, because the user info arrives asynchronously.
        TestProcess.waitFor(() -> {
            layout(page);
            TextView name = (TextView) page.findViewById(R.id.user_info_name);
            return name != null && name.getText().length() > 0;
        });
        return own;
    }

    /** 我的资料 as the user opens it: 编辑资料 on the own page. */
    private LoginUserInfoFragment openProfile() throws Exception {
        Fragment own = openOwnPage();
        own.getView().findViewById(R.id.user_info_edit).performClick();
        return openFull(own.getActivity(), LoginUserInfoFragment.class);
    }

    @Test
    public void myFollowsListTheUsersFollowed() throws Exception {
        Fragment own = openOwnPage();
        // The follows entry starts MyFocusActivity, built next from that same intent.
        own.getView().findViewById(R.id.user_info_focus_layout).performClick();
        Intent next = shadowOf(own.getActivity()).getNextStartedActivity();
        View page = Robolectric.buildActivity(MyFocusActivity.class, next).setup().get().getWindow().getDecorView();
        TestProcess.waitFor(() -> {
            layout(page);
            TextView first = withText(page, "示例用户乙");
            TextView second = withText(page, "示例用户丙");
            // Both followed users must appear in a shown row.
            return first != null && first.isShown() && second != null && second.isShown();
        });
    }

    @Test
    public void genderIsShownAndAChangeIsKept() throws Exception {
        LoginUserInfoFragment profile = openProfile();
        TextView gender = (TextView) profile.getView().findViewById(R.id.login_info_gender);
        // The sample account starts as 男.
        assertEquals("男", gender.getText().toString());
        profile.getView().findViewById(R.id.login_info_gender_layout).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View female = withText(dialog, "女");
        // The matched text itself may not take clicks, so the search climbs to the nearest
        // clickable ancestor.
        while (!female.isClickable()) {
            female = (View) female.getParent();
        }
        female.performClick();
        // The field updates once the change is saved.
        TestProcess.waitFor(() -> "女".equals(gender.getText().toString()));

        // A new process and a new sign-in, so the gender read next comes from the server.
        TestProcess.restart();
        signIn();
        // The choice of 女 is stored as "0".
        assertEquals("0", UserInfoManager.getInstance().getUserInfo().gender);
    }

    @Test
    public void locationFromTheServersRegionsIsKeptAcrossARestart() throws Exception {
        LoginUserInfoFragment profile = openProfile();
        profile.getView().findViewById(R.id.login_info_city_layout).performClick();
        // Waits for the region picker dialog, which is built once the server's regions arrive.
        TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MainDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.provice) != null);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.provice)).setCurrentItem(2);
        ((WheelView) picker.findViewById(R.id.city)).setCurrentItem(1);
        ((MainDialog) picker).getOKButton().performClick();
        // Wheel positions 2 and 1 pick 四川 and 绵阳 from the server's region list.
        TextView city = (TextView) profile.getView().findViewById(R.id.login_info_city);
        TestProcess.waitFor(() -> "四川绵阳".equals(city.getText().toString()));

        TestProcess.restart();
        signIn();
        assertEquals("四川", UserInfoManager.getInstance().getUserInfo().province);
        assertEquals("绵阳", UserInfoManager.getInstance().getUserInfo().city);
        // The untouched gender is still "1", the value shown as 男 in the gender test.
        assertEquals("1", UserInfoManager.getInstance().getUserInfo().gender);
    }

    /** A picked picture, cropped by the system's crop screen, is uploaded and becomes the head image. */
    @Test
    public void aPickedAndCroppedPictureIsUploadedAndKept() throws Exception {
        LoginUserInfoFragment profile = openProfile();
        Activity host = profile.getActivity();
        // The photo entry opens a dialog whose 从相册选择 row starts a gallery pick.
        profile.getView().findViewById(R.id.login_info_photo_layout).performClick();
        View gallery = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        while (!gallery.isClickable()) {
            gallery = (View) gallery.getParent();
        }
        gallery.performClick();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a content URI as the picked image, which leads to a crop request.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));

        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        // The crop is requested at 180 px wide.
        assertEquals(180, crop.getIntExtra("outputX", 0));
        android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(180, 180, android.graphics.Bitmap.Config.ARGB_8888);
        // The cropped image comes back as a 180 by 180 bitmap in the "data" extra, which the
        // screen then uploads.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        TestProcess.waitFor(() -> ShadowToast.showedToast("上传头像完成"));
        String head = UserInfoManager.getInstance().getUserInfo().headImage;
        // The server names the stored image after the account's mobile, under media/ on its own
        // URL.
        assertTrue(head, head.startsWith(server.url() + "media/head_13900000001_"));

        TestProcess.restart();
        signIn();
        // The new head image outlives a restart and a fresh sign-in.
        assertEquals(head, UserInfoManager.getInstance().getUserInfo().headImage);
    }

    @Test
    public void musicTagsFromTheServerAreSavedAtMostFive() throws Exception {
        LoginUserInfoFragment profile = openProfile();
        // The tags entry starts UserMusicTagSelect in its own FullActivity.
        profile.getView().findViewById(R.id.login_music_tag_favorite_layout).performClick();
        UserMusicTagSelect select = openFull(profile.getActivity(), UserMusicTagSelect.class);
        View root = select.getActivity().getWindow().getDecorView();
        // Polls until the server's tags have been laid out as views.
        TestProcess.waitFor(() -> {
            layout(root);
            return withText(root, "流行") != null;
        });
        // Six clicks: the first five are selected, and 电子, the sixth, is refused.
        for (String name : new String[] {"流行", "摇滚", "民谣", "古典", "爵士", "电子"}) {
            withText(root, name).performClick();
        }
        // The refusal shows this toast.
        assertEquals("最多只能选择5个", ShadowToast.getTextOfLatestToast());
        // Deselecting 流行 leaves 摇滚, 民谣, 古典 and 爵士, which are saved in that order.
        withText(root, "流行").performClick();
        ((View) withText(root, "保存").getParent()).performClick();

        // The profile queries the saved tags again and shows them.
        View page = profile.getView();
        // The fourth slot is awaited, so all four saved tags have been shown before the other
        // slots are read.
        TestProcess.waitFor(() -> "爵士".equals(((TextView) page.findViewById(R.id.login_music_tag_4)).getText().toString()));
        assertEquals("摇滚", ((TextView) page.findViewById(R.id.login_music_tag_1)).getText().toString());
        assertEquals("古典", ((TextView) page.findViewById(R.id.login_music_tag_3)).getText().toString());
        // Runs the main-looper work due in the next 100 ms before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
