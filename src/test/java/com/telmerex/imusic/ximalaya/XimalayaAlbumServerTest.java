/*
 * Drives the Ximalaya screens end to end in Robolectric against a replacement server that setUp
 * starts fresh for each test and tearDown stops. Each test builds the main activity and opens a
 * screen through the same entry the library uses. It reads private fragment state by reflection
 * through field and tracks, and polls with TestProcess.waitFor until the server's answers have
 * landed. Assertions check what the fragments hold and what MusicPlayManager ends up playing. The
 * static helpers are not private, and send is public.
 */
package com.telmerex.imusic.ximalaya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.fragment.SearchFragment;
import com.telmerex.imusic.controller.search.SearchResultFragment;
import com.telmerex.imusic.controller.login.LoginUtils;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.o2ting.O2tingSearchServerTest;
import com.telmerex.iting.musiclib.OnMrlEntryClickListener;
import com.telmerex.iting.musiclib.controller.MrlXimalayaController;
import com.telmerex.iting.musiclib.model.XimalayaAlbum;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Ximalaya albums as the library's shortcut opens them: the albums from the audiobook SDK (its
 * stand-in asks the replacement server), an album's tracks a page of 50 at a time, newest first or
 * from the first episode, a page picked from the range grid, and a tap that plays the track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class XimalayaAlbumServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        // The process is restarted before the server starts, and the server returned by
        // startAuthorised is kept so that tearDown can stop it.
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = TestProcess.startAuthorised(app);
    }

    @After
    public void tearDown() {
        // An @After method runs even when the test fails, so every test's server is stopped before
        // the next setUp starts another.
        server.stop();
    }

    /**
     * Looks the name up on the owner's own class first, then on each superclass, so fields
     * declared in a base fragment are found too. The first class that declares the name wins, so a
     * subclass field hides a same-named superclass field. The cast to T is unchecked: a wrong type
     * at the call site fails only where the value is used, with a ClassCastException.
     */
    static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                T value = (T) field.get(owner);
                return value;
            } catch (NoSuchFieldException e) {
                // Not declared here: move to the superclass and retry. The loop ends when
                // getSuperclass returns null after Object.
                type = type.getSuperclass();
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Idles the main looper first so pending fragment transactions commit. It then returns the
     * first fragment of the given type in the manager's list, or null when none is attached, which
     * the callers assert against.
     */
    static <T extends Fragment> T shown(IMusicMainActivity main, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due, so posted delays
     * inside that window fire without real waiting.
     */
    private static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void albumTracksArePagedSortedAndPlayed() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        // The shortcut's listener is invoked directly with a null view, not through a laid-out
        // button.
        new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_XIMALAYA).onClick(null);
        final XimalayaMainFragment home = shown(main, XimalayaMainFragment.class);
        assertNotNull("the Ximalaya home opens", home);
        final ListView albums = field(home, "listView");
        // Row 0 is read only after the server's albums have filled the list past a single row.
        TestProcess.waitFor(() -> albums.getAdapter().getCount() > 1);
        // Most played first: album 501 of the data file.
        View first = albums.getAdapter().getView(0, null, albums);
        assertEquals("山海故事集", ((TextView) first.findViewById(com.fenberen.common.R.id.txtfm)).getText().toString());
        // Row 0 is built with getView rather than taken from the ListView, so it exists without
        // layout; clicking it opens the album page.
        first.performClick();

        final XimalayaPlayListFragment page = shown(main, XimalayaPlayListFragment.class);
        assertNotNull("the album page opens", page);
        // The album has 60 tracks (see 共60期 below), and the first page holds 50 of them with the
        // newest, episode 60, at the top.
        TestProcess.waitFor(() -> tracks(page).size() == 50);
        assertEquals("山海故事 第60集", tracks(page).get(0).musicName);
        // The header's cover, loaded through the media proxy.
        ImageView cover = field(field(page, "headHolder"), "topBg");
        TestProcess.waitFor(() -> cover.getDrawable() != null);

        // Sort: from the first episode, kept for the album.
        pause(800);
        // The 800 ms pause before this lets delayed work from loading the page run before the sort
        // is tapped.
        TextView reverse = field(page, "reverseText");
        reverse.performClick();
        TestProcess.waitFor(() -> tracks(page).size() == 50 && "山海故事 第1集".equals(tracks(page).get(0).musicName));
        // The key joins isReverse with the album id 501, so the order is kept per album. The
        // default is false, so passing means true was written.
        assertTrue(app.getSharedPreferences("mXimalaya", 0).getBoolean("isReverse501", false));

        // The range grid: the second range holds episodes 51 to 60.
        View selectIndex = field(page, "selectIndexText");
        // Opening the grid takes a pause of 500 ms before countsView holds the ranges.
        selectIndex.performClick();
        pause(500);
        View counts = field(page, "countsView");
        GridView ranges = (GridView) counts.findViewById(com.fenberen.common.R.id.counts_taggroup_gridview);
        // 60 tracks in ranges of 50 give two ranges: 1 to 50 and 51 to 60.
        assertEquals(2, ranges.getAdapter().getCount());
        // Position 1 (id 1) picks the second range; a null view is enough for performItemClick.
        ranges.performItemClick(null, 1, 1);
        // The second range holds 60 − 50 = 10 tracks.
        TestProcess.waitFor(() -> tracks(page).size() == 10);
        assertEquals("山海故事 第51集", tracks(page).get(0).musicName);

        // A tap plays the track, from the album's queue.
        ListView list = field(page, "listView");
        // Position 3 lands on episode 53, which is index 2 of a page that starts at episode 51.
        // The list's position therefore counts the header row above the tracks.
        list.performItemClick(null, 3, 0);
        // Idling lets the play request posted by the click be processed before the player is read.
        shadowOf(Looper.getMainLooper()).idle();
        PlayModel playing = MusicPlayManager.getInstance(app).getPlayModel();
        assertEquals("山海故事 第53集", playing.musicName);
        // The URL begins with the server's media path, so the audio is fetched from the
        // replacement server.
        assertTrue(playing.musicUrl, playing.musicUrl.startsWith(server.url() + "media/"));
        // The whole 10-track range becomes the queue, not only the tapped track.
        assertEquals(10, MusicPlayManager.getInstance(app).getPlayList().size());
        assertEquals(111, AppUtils.getLastPlayer(app));
    }

    @Test
    public void playedTracksAreListedInTheListenHistory() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_XIMALAYA).onClick(null);
        final XimalayaMainFragment home = shown(main, XimalayaMainFragment.class);
        final ListView albums = field(home, "listView");
        TestProcess.waitFor(() -> albums.getAdapter().getCount() > 1);
        // The third album of the home list opens a 12-track album.
        albums.getAdapter().getView(2, null, albums).performClick();
        final XimalayaPlayListFragment page = shown(main, XimalayaPlayListFragment.class);
        TestProcess.waitFor(() -> tracks(page).size() == 12);
        ((ListView) field(page, "listView")).performItemClick(null, 2, 0);
        assertEquals("晚间小说 第11回", MusicPlayManager.getInstance(app).getPlayModel().musicName);

        // clickMenu is asserted true, so a menu item with the text 历史 has to be found in the home
        // view.
        assertTrue(O2tingSearchServerTest.clickMenu(home.getView(), "历史"));
        final XimalayaListenHistoryFragment history = shown(main, XimalayaListenHistoryFragment.class);
        assertNotNull("the listen history opens", history);
        // field throws checked exceptions that a lambda can't pass on, so any failure, such as the
        // list still being null, counts as "not yet".
        TestProcess.waitFor(() -> {
            try {
                List<PlayModel> list = field(history, "historyList");
                return list.size() == 1 && "晚间小说 第11回".equals(list.get(0).musicName);
            } catch (Exception e) {
                return false;
            }
        });

        // Clearing takes a confirmation: the list is expected empty only after 确定 is tapped in the
        // dialog.
        assertTrue(O2tingSearchServerTest.clickMenu(history.getView(), "清空"));
        O2tingSearchServerTest.tapInDialog("确定");
        TestProcess.waitFor(() -> {
            try {
                return ((List<?>) field(history, "historyList")).isEmpty();
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aVipAlbumStaysLockedWhileTheSubscriptionIsUnpaid() throws Exception {
        // A one-element array lets the callback lambda hand back its result; null means login
        // hasn't answered yet.
        Boolean[] signedIn = new Boolean[1];
        // A telecom user, a member of the app but not of the audiobook VIP.
        LoginUtils.login(app, "13900000002", "secret2", ok -> signedIn[0] = ok);
        TestProcess.waitFor(() -> signedIn[0] != null);
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        new OnMrlEntryClickListener(main, OnMrlEntryClickListener.TYPE_XIMALAYA).onClick(null);
        final XimalayaMainFragment home = shown(main, XimalayaMainFragment.class);
        final ListView albums = field(home, "listView");
        TestProcess.waitFor(() -> albums.getAdapter().getCount() > 1);
        // Row 1 of the home list is the VIP album.
        View vip = albums.getAdapter().getView(1, null, albums);
        assertEquals("会员专享讲堂", ((TextView) vip.findViewById(com.fenberen.common.R.id.txtfm)).getText().toString());
        vip.performClick();
        final XimalayaPlayListFragment page = shown(main, XimalayaPlayListFragment.class);
        TestProcess.waitFor(() -> tracks(page).size() == 8);

        // A tap offers the subscription instead of playing: the server's offer (product, the SMS
        // code's number and format) opens the page's SMS-code dialog.
        ListView list = field(page, "listView");
        // For an unsubscribed user, tapping a track opens an offer dialog instead of playing.
        list.performItemClick(null, 1, 0);
        // 前往开通 accepts the offer and leads to the SMS-code dialog, which the next wait detects by
        // its title text.
        O2tingSearchServerTest.tapInDialog("前往开通");
        TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && O2tingSearchServerTest.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通喜马拉雅VIP会员") != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        // The product, the SMS number and the format are read from the page after the server's
        // offer has been applied to it.
        assertEquals("xmly_vip", field(page, "productId"));
        assertEquals("10659000", field(page, "smsNumber"));
        assertEquals("您的验证码为######，请勿泄露。", field(page, "smsFormat"));
        // The code is sent to the phone; a wrong code is refused and the user told so, the right
        // one ends unpaid.
        sms.findViewById(com.fenberen.common.R.id.smsCodeCountTime).performClick();
        // The server keeps the code it sent for each phone number, so the test can read the real
        // code back.
        TestProcess.waitFor(() -> server.audiobook.smsCode("13900000002") != null);
        String code = server.audiobook.smsCode("13900000002");
        EditText input = (EditText) sms.findViewById(com.fenberen.common.R.id.editSmsCode);
        // A wrong code is chosen to differ from the real one: 111111 when the real one is 000000,
        // otherwise 000000.
        input.setText("000000".equals(code) ? "111111" : "000000");
        sms.findViewById(com.fenberen.common.R.id.dialog_single_btnOk).performClick();
        TestProcess.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        input.setText(code);
        sms.findViewById(com.fenberen.common.R.id.dialog_single_btnOk).performClick();
        // The right code gets past verification to billing, which the server refuses, so the
        // subscription stays unpaid.
        TestProcess.waitFor(() -> "计费服务暂不可用，订购未成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Boolean.FALSE, field(page, "canPlay"));
        assertEquals(null, MusicPlayManager.getInstance(app).getPlayModel());

        // Still locked: the next tap asks again and nothing plays.
        list.performItemClick(null, 2, 0);
        // 取消 closes the second offer without subscribing, and the player stays empty.
        O2tingSearchServerTest.tapInDialog("取消");
        assertEquals(null, MusicPlayManager.getInstance(app).getPlayModel());
        // The config reads "0", the same as its fallback, so nothing has set it to another value.
        assertEquals("0", com.telmerex.net.NetConfig.getStringConfig("ximalaya_vip", "0"));
    }

    @Test
    public void theSearchsProgrammeTabFindsTracksToPlay() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        // The search is reached through the main screen's search button, not a shortcut.
        main.findViewById(com.fenberen.common.R.id.main_search_btn).performClick();
        SearchFragment search = shown(main, SearchFragment.class);
        search.toSearchResult("晚间小说 第1");
        SearchResultFragment result = shown(main, SearchResultFragment.class);
        assertNotNull("the search results", result);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager)
                result.getView().findViewById(com.fenberen.common.R.id.search_result_pager);
        // The programme results sit on page 5 of the pager, and the same index is used to fetch
        // that page's fragment from the adapter.
        pager.setCurrentItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        XimalayaSearchAlbumFragment programmes = (XimalayaSearchAlbumFragment)
                ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(5);
        // dataList is typed as a list of Object, so entries are cast to PlayModel where read.
        final List<Object> found = field(programmes, "dataList");
        // Episodes 1, 10, 11 and 12 of the evening serial.
        TestProcess.waitFor(() -> found.size() == 4);
        assertEquals("晚间小说 第1回", ((PlayModel) found.get(0)).musicName);

        ListView list = field(programmes, "listView");
        // Clicking row 1 plays episode 10, and all four results become the queue.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("晚间小说 第10回", MusicPlayManager.getInstance(app).getPlayModel().musicName);
        assertEquals(4, MusicPlayManager.getInstance(app).getPlayList().size());
        assertEquals(111, AppUtils.getLastPlayer(app));
    }

    @Test
    public void theLibrarysModuleOpensAnAlbumFilledFromItsTracks() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        // The module is given one album with only its id and title, with no count or introduction.
        MrlXimalayaController module = new MrlXimalayaController(main);
        XimalayaAlbum album = new XimalayaAlbum();
        album.albumId = 501;
        album.albumTitle = "山海故事集";
        module.setData("有声书", java.util.Collections.singletonList(album));
        module.onItemClick(0, album);
        final XimalayaPlayListFragment page = shown(main, XimalayaPlayListFragment.class);
        assertNotNull("the album page opens", page);
        // The module knows only the album's name: the count and the introduction come with the tracks.
        TestProcess.waitFor(() -> tracks(page).size() == 50);
        TextView count = field(page, "issueCountText");
        TextView intro = field(page, "descView");
        assertEquals("共60期", count.getText().toString());
        assertEquals("一本讲山海旧事的有声书。", intro.getText().toString());
    }

    /** Sends a command as the pages do; the answer's code ("0" when it succeeded). */
    public static String send(Application app, Object cmd) throws Exception {
        // A one-slot array carries the result out of the callbacks; it stays null until one of
        // them fires.
        String[] code = new String[1];
        NetworkManager.getInstance().connector(app, cmd, new QuietHandler(app) {
            @Override
            public void networkEnd(Object value) {
                // Success is reported as "0" whatever value came back.
                code[0] = "0";
            }

            @Override
            public void networkError(Object value, String error, String info) {
                // On failure the handler's error code is returned as it stands.
                code[0] = error;
            }
        });
        // Returns only once either callback has set the slot.
        TestProcess.waitFor(() -> code[0] != null);
        return code[0];
    }

    /**
     * Wraps field's checked exceptions in IllegalStateException so that the track list can be read
     * inside waitFor lambdas.
     */
    static List<PlayModel> tracks(XimalayaPlayListFragment page) {
        try {
            List<PlayModel> tracks = field(page, "playModels");
            return tracks;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
