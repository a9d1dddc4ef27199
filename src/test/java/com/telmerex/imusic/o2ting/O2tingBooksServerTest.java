/*
 * Robolectric tests of the books on the main screen's audiobook tab against an authorised
 * ReplacementServer. They reach the tab's fragments through the recursive find helper and read
 * their private views and lists with the field helper. The main flow runs from channels to a
 * category's books, then a book's 50-chapter pages, a chapter playing through an address on this
 * server, and the range panel. Other tests cover a view rebuilt while channels load, a category's
 * two tabs ordered differently, and the subscription commands sent directly with their expected
 * result codes. field, find and idle are public static.
 */
package com.telmerex.imusic.o2ting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.utils.ServiceManager;
import com.telmerex.imusic.ximalaya.XimalayaAlbumServerTest;
import com.telmerex.net.imusic.CmdCooperateSubscribeSsoemp;
import com.telmerex.net.imusic.CmdGetSmsVerifycodeSsoemp;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.iting.musiclib.model.MySong;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * O2ting books from the main screen's audiobook tab: the channels and their categories, a
 * category's books, and a book's chapters, 50 at a time, picked by range from the range panel; a tapped
 * chapter plays through the audio proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class O2tingBooksServerTest {
    private Application app;
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        TestProcess.restart();
        app = RuntimeEnvironment.getApplication();
        server = TestProcess.startAuthorised(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Walks up the superclasses and returns the first match. Access errors are wrapped in an
     * unchecked exception, so callers inside wait lambdas need no try/catch; a missing field also
     * throws IllegalStateException.
     */
    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
    }

    /**
     * Depth first: each fragment is tested before its children, and children are searched only for
     * fragments that are added. The first match is returned, and null when none matches.
     */
    public static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    public static void idle(long ms) {
        // Moves the main looper's clock on by ms, running whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    static List<String> chapters(O2tingActivity_PlayList book) {
        List<String> names = new ArrayList<>();
        // The list may still be null while the book loads, which gives an empty result.
        List<MySong> songs = (List<MySong>) field(book, "resList");
        if (songs != null) {
            // Iterates over a copy, since loading may change the list while the wait lambdas read
            // it.
            for (MySong song : new ArrayList<>(songs)) {
                names.add(song.song_name);
            }
        }
        return names;
    }

    @Test
    public void aTabWhoseViewIsMadeAgainWhileItsChannelsLoadShowsEachChannelOnce() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        O2tingMainFragmentNew books = find(main.getSupportFragmentManager().getFragments(), O2tingMainFragmentNew.class);
        // A detach and attach made with commitNow runs synchronously and rebuilds the tab's view
        // while its channel request may still be pending.
        main.getSupportFragmentManager().beginTransaction().detach(books).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(books).commitNow();
        ViewPager channels = (ViewPager) field(books, "viewpager_o2ting");
        TestProcess.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        // A further second gives any repeated answer time to arrive, so the count of 2 shows that
        // each channel was added only once.
        idle(1000);
        assertEquals(2, channels.getAdapter().getCount());
    }

    @Test
    public void aCategorysBooksOpenABooksChaptersInRangesOfFifty() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(100);
        O2tingMainFragmentNew books = find(main.getSupportFragmentManager().getFragments(), O2tingMainFragmentNew.class);
        assertNotNull("the audiobook tab", books);
        ViewPager channels = (ViewPager) field(books, "viewpager_o2ting");
        // The channels come from the server, so two are waited for before the title of the first
        // is read.
        TestProcess.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        assertEquals("男生", channels.getAdapter().getPageTitle(0));

        // The first channel: its categories, and the books of the first category's first tag.
        idle(100);
        O2tingFrameFragment channel = find(books.getChildFragmentManager().getFragments(), O2tingFrameFragment.class);
        assertNotNull("the first channel's page", channel);
        RecyclerView list = (RecyclerView) field(channel, "mRecyclerView");
        // The first channel's page loads two books.
        TestProcess.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ListAdapter categories = ((GridView) field(channel, "gridview")).getAdapter();
        assertEquals(3, categories.getCount());
        // The grid has three entries, the third being 全部分类.
        assertEquals("全部分类", ((TextView) categories.getView(2, null, null)).getText().toString());

        // A tap on the first book (the most listened) opens its chapters, the first 50 in order.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // The row is created and bound directly through the adapter, so its layout_book view
        // exists to be clicked.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        ((View) field(row, "layout_book")).performClick();
        idle(200);
        // The book's page is a fragment in the main screen's manager.
        O2tingActivity_PlayList book = find(main.getSupportFragmentManager().getFragments(), O2tingActivity_PlayList.class);
        assertNotNull("the book's page", book);
        TestProcess.waitFor(() -> chapters(book).size() == 50);
        assertEquals("江湖夜雨 第1章", chapters(book).get(0));
        // The count label shows 150 chapters, which gives the three ranges below.
        assertEquals("共150期", ((TextView) field(book, "soundRadioCount")).getText().toString());
        // A tap on the third chapter plays it, through the audio proxy the settings name: this machine's server.
        ((ListView) field(book, "mListView")).performItemClick(null, 3, 3);
        TestProcess.waitFor(() -> MusicPlayManager.getInstance(app).getPlayModel() != null
                && "江湖夜雨 第3章".equals(MusicPlayManager.getInstance(app).getPlayModel().musicName));
        PlayModel playing = MusicPlayManager.getInstance(app).getPlayModel();
        // The address must point at this test server's order path, proving the proxy setting was
        // followed.
        assertTrue(playing.musicUrl, playing.musicUrl.startsWith(server.url() + "order/sdmain-"));
        // A real HTTP request to that address must return 200 with audio/mpeg.
        HttpURLConnection audio = (HttpURLConnection) new URL(playing.musicUrl).openConnection();
        assertEquals(200, audio.getResponseCode());
        assertEquals("audio/mpeg", audio.getContentType());
        // The book's introduction comes from its details.
        TestProcess.waitFor(() -> "一部长篇武侠小说。".equals(((TextView) field(book, "txtdesc")).getText().toString()));

        // The range panel: three ranges of 50; the second loads chapters 51 to 100.
        idle(800);
        ((View) field(book, "select_page_imb")).performClick();
        idle(400);
        View panel = (View) field(book, "groupsView");
        GridView ranges = (GridView) panel.findViewById(R.id.counts_taggroup_gridview);
        // 150 chapters at 50 each make three ranges; index 1 is labelled 51-100.
        assertEquals(3, ranges.getAdapter().getCount());
        assertEquals("51-100", ((TextView) ranges.getAdapter().getView(1, null, ranges).findViewById(R.id.text)).getText().toString());
        ranges.performItemClick(null, 1, 1);
        TestProcess.waitFor(() -> chapters(book).size() == 50 && "江湖夜雨 第51章".equals(chapters(book).get(0)));
        // Index 49 is the 50th chapter of the range, 第100章.
        assertEquals("江湖夜雨 第100章", chapters(book).get(49));
        ranges.performItemClick(null, 2, 2);
        TestProcess.waitFor(() -> chapters(book).size() == 50 && "江湖夜雨 第101章".equals(chapters(book).get(0)));
        // After the ranges are picked this stored flag is expected to be true.
        assertTrue(app.getSharedPreferences("o2ting", 0).getBoolean("isSoundRaidoReverse701", false));
    }

    @Test
    public void aCategoryListsItsTagsBooksMostListenedOrNewestFirst() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        idle(100);
        O2tingMainFragmentNew books = find(main.getSupportFragmentManager().getFragments(), O2tingMainFragmentNew.class);
        ViewPager channels = (ViewPager) field(books, "viewpager_o2ting");
        TestProcess.waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        idle(100);
        O2tingFrameFragment channel = find(books.getChildFragmentManager().getFragments(), O2tingFrameFragment.class);
        GridView categories = (GridView) field(channel, "gridview");
        // The categories load asynchronously; three are waited for before the first is tapped.
        TestProcess.waitFor(() -> categories.getAdapter().getCount() == 3);
        // The first category, 武侠: its two tags, and the books of the first one.
        categories.performItemClick(null, 0, 0);
        idle(100);
        O2tingClassDetailFragment category = find(main.getSupportFragmentManager().getFragments(), O2tingClassDetailFragment.class);
        assertNotNull("the category page", category);
        // The category page's tag grid shows the category's two tags.
        GridView tags = (GridView) field(category, "tagGridView");
        TestProcess.waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 2);

        ViewPager tabs = (ViewPager) field(category, "viewPager");
        // Tab 0 and tab 1 are taken from the pager adapter; tab 1 is shown only after
        // setCurrentItem, so its books are waited for after switching.
        O2tingClassDetailTabFragment hot = (O2tingClassDetailTabFragment) ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(0);
        O2tingClassDetailTabFragment newest = (O2tingClassDetailTabFragment) ((android.support.v4.app.FragmentPagerAdapter) tabs.getAdapter()).getItem(1);
        TestProcess.waitFor(() -> titles(hot).size() == 2);
        assertEquals(java.util.Arrays.asList("江湖夜雨", "剑影江南"), titles(hot));
        tabs.setCurrentItem(1);
        TestProcess.waitFor(() -> titles(newest).size() == 2);
        // The same two books in the opposite order from tab 0.
        assertEquals(java.util.Arrays.asList("剑影江南", "江湖夜雨"), titles(newest));
    }

    /**
     * The gated books' subscription (O2tingActivity_PlayList.openCooperateVip): the offer, then
     * the SMS code; a wrong code is refused, the right one ends unpaid. (The page can't reach it
     * from the start yet: the main screen names no product, and the dialog's layout lacks its title.)
     */
    @Test
    public void theBooksSubscriptionGoesBySmsCodeAndEndsUnpaid() throws Exception {
        assertTrue(LoginServerTest.login(app, "13900000002", "secret2"));
        String[] offer = new String[1];
        // The offer comes back through the callback as a string: a fixed scheme prefix followed by
        // a JSON order.
        ServiceManager.subscribeCooperateProduct(app, "co_1", "6", false, result -> offer[0] = result);
        TestProcess.waitFor(() -> offer[0] != null);
        assertTrue(offer[0], offer[0].startsWith("ssoapi://"));
        JSONObject order = new JSONObject(offer[0].substring("ssoapi://".length()));
        assertEquals("开通会员专区听书包", order.getString("orderText"));
        assertEquals("10659000", order.getString("smsNumber"));
        CmdGetSmsVerifycodeSsoemp ask = new CmdGetSmsVerifycodeSsoemp();
        ask.request.mobile = "13900000002";
        ask.request.product_id = "co_1";
        // order_type is taken from the offer, so the code request matches the order the server
        // made.
        ask.request.order_type = Integer.parseInt(order.getString("order_type"));
        assertEquals("0", XimalayaAlbumServerTest.send(app, ask));
        // The server hands out the code it issued, so the test can send both a wrong and the right
        // one.
        String code = server.account.orderCode("13900000002");
        CmdCooperateSubscribeSsoemp subscribe = new CmdCooperateSubscribeSsoemp();
        subscribe.request.mobile = "13900000002";
        subscribe.request.product_id = "co_1";
        // Picks a code that always differs from the issued one: 111111 when the issued code is
        // 000000, else 000000.
        subscribe.request.verify_code = "000000".equals(code) ? "111111" : "000000";
        assertEquals("-205", XimalayaAlbumServerTest.send(app, subscribe));
        subscribe.request.verify_code = code;
        // The right code is accepted yet ends with -301.
        assertEquals("-301", XimalayaAlbumServerTest.send(app, subscribe));
    }

    @SuppressWarnings("unchecked")
    private static List<String> titles(O2tingClassDetailTabFragment tab) {
        List<String> titles = new ArrayList<>();
        for (com.telmerex.imusic.o2ting.element.O2tingTagBooks book
                : new ArrayList<>((List<com.telmerex.imusic.o2ting.element.O2tingTagBooks>) field(tab, "o2tingTabBookList"))) {
            titles.add(book.title);
        }
        return titles;
    }
}
