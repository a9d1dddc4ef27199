/*
 * Drives the DIY screens against a local replacement server. Each test starts or restarts the
 * server and the app process, then signs in or authorises, and builds the activities with
 * Robolectric. Because Robolectric does not launch activities itself, every started intent is
 * taken from the shadow application and built by hand. Background work is awaited with polling
 * helpers that idle the main looper. The static helpers walk the view tree to find which
 * DiyProduct names each ListView shows. The server-side effects (works, reports, ring-back
 * settings) are then read back from `server.rings`.
 */
package com.telmerex.imusic.controller.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenberen.imusicdiy.R;
import com.kkmusicfm1.activity.cat.DIYLyricShowMusicActivity;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.DiyCutSaveServerTest;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.RingdroidEditActivity;
import com.telmerex.imusic.controller.diy.ringedit.ringdroid.WaveformView;
import com.telmerex.imusic.controller.diy.tools.DIYOrderDialog;
import com.telmerex.imusic.controller.diy.utils.FunctionUtil;
import com.telmerex.imusic.controller.diy.utils.ReportDialog;
import com.telmerex.imusic.controller.LaunchTest;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.cr.RingOrderServerTest;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.DiyProduct;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import replacementserver.ReplacementServer;

/**
 * DIY works against the replacement server: the discover page's hot list, a user's own works,
 * reporting a work, and setting a work as ring-back tone, which needs the DIY ring-back service
 * the server's data gives (its subscription is a purchase that is never paid here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiyWorksServerTest {
    /** Has the ring-back service but not DIY ring-back (stubs/server-data.json "ringBack"). */
    private static final String TELECOM = "13900000002";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Gives each test a fresh process state, so a login or player state left by an earlier
        // test does not leak into this one.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        // the DIY folders are on the (test's own) external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** The names of the works each list under view shows, list by list. */
    private static List<List<String>> shownWorks(View view) {
        // One entry per ListView found, in depth-first order, so a ListView with no DiyProduct
        // rows still adds an empty list.
        List<List<String>> lists = new ArrayList<>();
        // A ListView is handled before the general ViewGroup case, so its own child row views are
        // never searched.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            List<String> names = new ArrayList<>();
            // A list with no adapter yet contributes an empty list, so callers can poll while data
            // is still loading.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Only DiyProduct items are named; headers or other item types in the same adapter
                // are skipped.
                if (adapter.getItem(i) instanceof DiyProduct) {
                    names.add(((DiyProduct) adapter.getItem(i)).diyName);
                }
            }
            lists.add(names);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(shownWorks(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    /** The list under view that shows the work of that name. */
    private static ListView listShowing(View view, String name) {
        // Depth-first; the first ListView whose adapter holds a DiyProduct with exactly that name
        // wins. A ListView that lacks the name gives null without searching inside it.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof DiyProduct && name.equals(((DiyProduct) adapter.getItem(i)).diyName)) {
                    return (ListView) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no list shows the work yet; the tests poll on this.
        return null;
    }

    /** The DIY member's badge on the row of the work of that name. */
    private static View badgeOf(View root, String name) {
        // Expects the work to be shown already; with no matching list, `list` is null and the loop
        // below throws.
        ListView list = listShowing(root, name);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof DiyProduct && name.equals(((DiyProduct) list.getAdapter().getItem(i)).diyName)) {
                // The row is built fresh from the adapter rather than taken from the screen, so
                // the badge can be read even when the row is not laid out.
                return list.getAdapter().getView(i, null, list).findViewById(R.id.diy_vip);
            }
        }
        return null;
    }

    /**
     * Builds only the fields the report and ring-back calls below read: id, name, type 1 and the
     * owner's member id.
     */
    private static DiyProduct work(long diyId, String name, String memberId) {
        DiyProduct product = new DiyProduct();
        product.diyId = diyId;
        product.diyName = name;
        product.diyType = 1;
        product.memberId = memberId;
        return product;
    }

    /**
     * Progress callbacks that do nothing, so functionDiyColouring can run without a progress
     * dialog covering the dialogs the tests look for.
     */
    private static final Lib_Discover_Hot.ProgressImpl NO_PROGRESS = new Lib_Discover_Hot.ProgressImpl() {
        @Override
        public void showPregressImpl(String title, boolean cancelable) {
        }

        @Override
        public void closePregressImpl() {
        }
    };

    @Test
    public void anOnlineSongPickedToCutOpensTheEditorOnItsFullAddress() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            // setting the cut as the phone ring needs a signed-in user and the settings permission
            RingOrderServerTest.signIn(app, TELECOM, "secret2");
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
            // setup() runs the create-to-resume lifecycle, which starts loading the online catalog
            // from the server.
            LocalOnlineChosiceActivity pick = Robolectric.buildActivity(LocalOnlineChosiceActivity.class).setup().get();
            ListView online = (ListView) pick.findViewById(R.id.listview_music);
            // Waits until at least four songs are loaded, so that position 2 exists.
            LoginServerTest.waitFor(() -> online.getAdapter() != null && online.getAdapter().getCount() >= 4);
            // the third song of the cutter's catalog, 30 s long
            online.performItemClick(online.getAdapter().getView(2, null, online), 2, 2);
            // The pick starts the editor asynchronously, so the test polls until an intent is
            // recorded.
            LoginServerTest.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent editor = shadowOf(app).getNextStartedActivity();
            assertEquals(RingdroidEditActivity.class.getName(), editor.getComponent().getClassName());
            // The editor receives the song's full address on the replacement server, not a
            // relative path.
            assertEquals(server.url() + "media/1003.mp3", editor.getDataString());
            assertEquals("雨天.mp3", editor.getStringExtra("musicName"));

            // the editor downloads and decodes it; 5 s to 20 s of it is saved as the phone ring
            RingdroidEditActivity cutter = Robolectric.buildActivity(RingdroidEditActivity.class, editor).setup().get();
            // The waveform is initialised only after the download and decoding, so nothing can be
            // selected before then.
            WaveformView waveform = (WaveformView) cutter.findViewById(R.id.waveform);
            DiyCutSaveServerTest.waitLong(() -> waveform.isInitialized());
            // From 5 s to 20 s, which is a 15 s selection.
            DiyCutSaveServerTest.select(cutter, 5, 20);
            DiyCutSaveServerTest.saveAs(cutter, 1); // online: colour ring, phone, alarm, SMS, share, publish
            DiyCutSaveServerTest.waitLong(() -> shadowOf(app).peekNextStartedActivity() != null);
            // The activity started after saving carries the written file's path in "output_path".
            File saved = new File(shadowOf(app).getNextStartedActivity().getStringExtra("output_path"));
            // Duration is derived from the MP3 frame count; 0.2 s allows for frame rounding (one
            // 1152-sample frame at 44.1 kHz is about 0.026 s).
            assertEquals(15.0, DiyCutSaveServerTest.seconds(saved), 0.2);
        } finally {
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster fits its text by measuring it
    public void aLyricPosterOfTheChosenLinesIsSavedAsAnImage() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            // resId 1001 matches the server's song, whose lyric supplies the second line;
            // "lyricStr" is the line the poster opens with.
            Intent intent = new Intent(app, LyricShowActivity.class).putExtra("resId", 1001L).putExtra("musicName", "清晨练习曲")
                    .putExtra("singer", "示例歌手甲").putExtra("lyricStr", "第一句");
            // visible() attaches the window, so the poster view is measured and drawn as it would
            // be on screen.
            LyricShowActivity poster = Robolectric.buildActivity(LyricShowActivity.class, intent).setup().visible().get();
            ListView lines = (ListView) poster.findViewById(R.id.lv_select_lyric);
            // the row to change the song, then the song's two lines
            LoginServerTest.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3);
            assertEquals("第二句", lines.getAdapter().getItem(2));
            // The folder the poster image is written to; it is expected to be empty before the
            // save.
            File folder = new File(BitmapUitl.getSDPath(poster));
            poster.findViewById(R.id.tv_save_image).performClick();
            // its progress dialog closes once the image is written (the file exists before that)
            Dialog saving = ShadowDialog.getLatestDialog();
            LoginServerTest.waitFor(() -> !saving.isShowing());
            // Exactly one file after one save, so the save does not leave temporary files behind.
            assertEquals(1, folder.list().length);
            assertTrue(new File(folder, folder.list()[0]).length() > 0);
            // the image is written as a JPEG, so its name says .jpg
            assertTrue(folder.list()[0].endsWith(".jpg"));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "h900dp") // tall enough to show both lines under the square poster
    public void theLaunchLineStaysOnThePosterWhenAnotherLineIsChosen() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            Intent intent = new Intent(app, LyricShowActivity.class).putExtra("resId", 1001L).putExtra("musicName", "清晨练习曲")
                    .putExtra("singer", "示例歌手甲").putExtra("lyricStr", "第一句");
            LyricShowActivity poster = Robolectric.buildActivity(LyricShowActivity.class, intent).setup().visible().get();
            ListView lines = (ListView) poster.findViewById(R.id.lv_select_lyric);
            LoginServerTest.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3);
            // Runs posted main-thread work, so the list and preview are settled before the click.
            shadowOf(Looper.getMainLooper()).idle();
            // A null view is accepted here; position 2 is the second lyric line.
            lines.performItemClick(null, 2, 2);
            TextImageView preview = (TextImageView) poster.findViewById(R.id.tiv_lyric_show);
            // The selection is private to TextImageView, so it is read by reflection and polled
            // until the new line appears.
            LoginServerTest.waitFor(() -> ReflectionHelpers.<List<String>>getField(preview, "selectedLyricList").contains("第二句"));
            // The launch line stays first and the chosen line is appended after it, not put in its
            // place.
            assertEquals(Arrays.asList("第一句", "第二句"), ReflectionHelpers.getField(preview, "selectedLyricList"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void thePosterOfTheLyricLongPressedChangesToASongPickedFromTheServer() throws Exception {
        // Starts the server with the app already authorised, so the main screen can open directly.
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            PlayModel song = new PlayModel();
            song.resID = 1001;
            song.musicName = "清晨练习曲";
            song.songerName = "示例歌手甲";
            // Two timed LRC lines; the poster lists their text without the time tags.
            song.lrc = "[00:01.00]第一句\n[00:05.00]第二句";
            // The player page reads the current song from the shared play manager, so it must be
            // set before the main screen is built.
            MusicPlayManager.getInstance(app).setPlayModel(song);
            // the main screen's player bar opens the player page; a long press on its lyric makes a poster
            IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
            main.findViewById(com.fenberen.common.R.id.mini_player).performClick();
            // Built from the intent the mini-player click recorded, since Robolectric only records
            // started activities.
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            player.findViewById(com.fenberen.common.R.id.lrc_view).performLongClick();
            // A long press on the lyric view starts the poster for the current song.
            LyricShowActivity poster = Robolectric.buildActivity(LyricShowActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            ListView lines = (ListView) poster.findViewById(R.id.lv_select_lyric);
            LoginServerTest.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 3);

            // 更换歌曲 lists the server's DIY songs; the one tapped comes back with its lyric
            lines.performItemClick(null, 0, 0);
            // The change-song row starts the picker for a result, so the request intent is needed
            // to deliver the answer.
            Intent ask = shadowOf(poster).getNextStartedActivityForResult().intent;
            DIYLyricShowMusicActivity picker = Robolectric.buildActivity(DIYLyricShowMusicActivity.class, ask).setup().get();
            // Four songs from the server; each row reads as "name - singer".
            LoginServerTest.waitFor(() -> picker.getListAdapter().getCount() == 4);
            assertEquals("晚风 - 示例歌手丙", picker.getListAdapter().getItem(3));
            picker.getListView().performItemClick(null, 3, 3);
            // Hands the picker's result back to the poster by hand; Robolectric does not return it
            // on its own.
            shadowOf(poster).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // The lyric rows are reloaded for the picked song, so the second line row changes to
            // its text.
            LoginServerTest.waitFor(() -> "晚风 第二句".equals(lines.getAdapter().getItem(2)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theDiscoverPageListsTheMostListenedWorksFirst() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            LoginServerTest.authorise(app);
            Activity discover = Robolectric.buildActivity(DiyDiscoverActivity.class).setup().get();
            View root = discover.getWindow().getDecorView();
            // contains() on a list of lists needs one ListView showing exactly these three names
            // in this order.
            List<String> hot = Arrays.asList("清晨闹铃", "夏日来电", "雨天短信");
            LoginServerTest.waitFor(() -> shownWorks(root).contains(hot));
            // the DIY member's (13900000001's, stubs/server-data.json "ringBack") works carry the badge
            assertEquals(View.GONE, badgeOf(root, "清晨闹铃").getVisibility());
            // The badge depends on each work's owner, not on the row's position.
            assertEquals(View.VISIBLE, badgeOf(root, "夏日来电").getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void myWorksAreTheSignedInUsersOwnNewestFirstAndOneIsDeleted() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            // Signs in as the DIY member, whose works the server stores.
            RingOrderServerTest.signIn(app, "13900000001", "secret1");
            Activity mine = Robolectric.buildActivity(DIYUserMainActivity.class).setup().get();
            View root = mine.getWindow().getDecorView();
            // Newest first: 雨天短信 before 夏日来电, and no other works.
            LoginServerTest.waitFor(() -> shownWorks(root).contains(Arrays.asList("雨天短信", "夏日来电")));

            // the row's menu offers rename and delete on one's own work
            ListView works = listShowing(root, "雨天短信");
            // Position 0 is 雨天短信, the newest work; its more button opens the row menu.
            works.getAdapter().getView(0, null, works).findViewById(R.id.iv_more).performClick();
            // Item 1 of the menu is delete; item 0 is rename.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            LoginServerTest.waitFor(() -> shownWorks(root).contains(Arrays.asList("夏日来电")));
            // The delete reaches the server, not only the list on screen.
            assertEquals(Arrays.asList("夏日来电"), server.rings.workNames("13900000001"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void myWorkIsOfferedAsOneContactsRing() throws Exception {
        ReplacementServer server = TestProcess.startAuthorised(app);
        try {
            // A real login against the server, then a wait until the user manager reports the
            // signed-in state.
            assertTrue(LoginServerTest.login(app, "13900000001", "secret1"));
            LoginServerTest.waitFor(() -> UserInfoManager.getInstance().isLogin());
            // side menu DIY彩铃, then the "my" tab lists my works
            IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
            ((ListView) main.findViewById(com.fenberen.common.R.id.main_menu_list)).performItemClick(null, 3, 3);
            // Menu position 3 starts DIYMainActivity; it is built from the recorded intent.
            DIYMainActivity diy = Robolectric.buildActivity(DIYMainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            // The third tab lists the signed-in user's own works, which load asynchronously.
            diy.findViewById(R.id.btn_tab3).performClick();
            View root = diy.getWindow().getDecorView();
            LoginServerTest.waitFor(() -> listShowing(root, "雨天短信") != null);
            ListView works = listShowing(root, "雨天短信");
            // The row's set-ring area opens a dialog of ring targets.
            works.getAdapter().getView(0, null, works).findViewById(R.id.setphone_ll).performClick();
            // Item 3 of that dialog is the contact ring, which opens the contact picker.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
            Intent contacts = shadowOf(app).getNextStartedActivity();
            assertEquals(DiyContactActivity.class.getName(), contacts.getComponent().getClassName());
            // The whole DiyProduct is passed as a serializable extra, so the picker knows which
            // work to set.
            assertEquals("雨天短信", ((DiyProduct) contacts.getSerializableExtra(DiyContactActivity.EXTRA_DIYPRODUCT)).diyName);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aReportOfAWorkReachesTheServer() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            RingOrderServerTest.signIn(app, TELECOM, "secret2");
            Activity host = Robolectric.buildActivity(DiyDiscoverActivity.class).setup().get();
            // The dialog needs an activity context, so an idle discover screen hosts it.
            ReportDialog report = new ReportDialog(host, work(60001, "夏日来电", "30001"));
            report.show();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The second reason row; its text is what the server receives as the report content.
            dialog.findViewById(R.id.report_ll2).performClick();
            dialog.findViewById(R.id.report_ok).performClick();
            // The toast appears only after the server answers, so the test polls on it.
            LoginServerTest.waitFor(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
            // The first report the server received, holding the work id and the chosen reason.
            JSONObject received = server.rings.reports().get(0);
            assertEquals(60001, received.getLong("diyId"));
            assertEquals("营销广告", received.getString("content"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutDiyRingBackTheSubscriptionIsOfferedAndStaysUnpaid() throws Exception {
        ReplacementServer server = ReplacementServer.startDefault();
        try {
            RingOrderServerTest.signIn(app, TELECOM, "secret2");
            Activity host = Robolectric.buildActivity(DiyDiscoverActivity.class).setup().get();
            // The last argument is the source label of the request; both handlers run on the main
            // looper, so idling it delivers their messages.
            new FunctionUtil().functionDiyColouring(host, work(60002, "清晨闹铃", "30002"), NO_PROGRESS,
                    new Handler(Looper.getMainLooper()), new Handler(Looper.getMainLooper()), "热门");
            // The order dialog opens only after the server says the user lacks DIY ring-back, so
            // the test waits for its type and for it to be showing.
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DIYOrderDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog order = ShadowDialog.getLatestDialog();
            // The dialog shows the monthly price of the subscription.
            assertTrue(LaunchTest.findByText(order.getWindow().getDecorView(), "5元/月") != null);
            order.findViewById(R.id.tvOK).performClick();
            // The order is not completed because the purchase is never paid, and the app reports
            // that in a toast.
            LoginServerTest.waitFor(() -> "订购未完成：未支付".equals(ShadowToast.getTextOfLatestToast()));
            // Zero means no DIY work is set as this user's ring-back tone on the server.
            assertEquals(0, server.rings.diyRing(TELECOM));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withDiyRingBackAWorkIsSetAsTheRingBackTone() throws Exception {
        // the same data, but the telecom user has DIY ring-back too
        ReplacementServer server = RingOrderServerTest.startWith(
                data -> data.getJSONObject("ringBack").getJSONObject("users").getJSONObject(TELECOM).put("crDiyOpen", 1));
        // startWith edits the server's data before it starts, giving the telecom user DIY
        // ring-back.
        try {
            RingOrderServerTest.signIn(app, TELECOM, "secret2");
            Activity host = Robolectric.buildActivity(DiyDiscoverActivity.class).setup().get();
            // A one-element array lets the anonymous handler report back to the test.
            Integer[] result = new Integer[1];
            Handler setDiy = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(android.os.Message msg) {
                    // Records only the message code; the test checks it for 0.
                    result[0] = msg.what;
                }
            };
            new FunctionUtil().functionDiyColouring(host, work(60001, "夏日来电", "30001"), NO_PROGRESS,
                    new Handler(Looper.getMainLooper()), setDiy, "热门");
            // With DIY ring-back already open, a confirmation naming the work opens instead of the
            // order dialog.
            LoginServerTest.waitFor(() -> ShadowDialog.getLatestDialog() != null && LaunchTest.findByText(
                    ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否把 \"夏日来电\" 设置为彩铃？") != null);
            LaunchTest.findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            LoginServerTest.waitFor(() -> result[0] != null);
            // Message code 0 is what this flow sends to the handler on success.
            assertEquals(0, (int) result[0]);
            // The server now holds work 60001 as this user's DIY ring-back tone.
            assertEquals(60001, server.rings.diyRing(TELECOM));
        } finally {
            server.stop();
        }
    }
}
