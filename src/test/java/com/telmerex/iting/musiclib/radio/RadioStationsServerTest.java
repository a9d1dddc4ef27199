/*
 * Drives the radio tab of the main activity against the replacement server. Fragments are found by
 * type with find, and their private fields are read by name with field. Tests switch the main
 * pager to position 2, wait for list adapters filled from server replies, and read station names
 * through names. They cover picking a province, playing a station and opening its schedule, the
 * network tab and search, lists rebuilt when the radio tab comes back, and a search overtaken by a
 * newer one. setUp restarts TestProcess and starts an authorised server, which tearDown stops
 * after each test.
 */
package com.telmerex.iting.musiclib.radio;

import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.field;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.find;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.model.RadioInfo;
import com.telmerex.imusic.o2ting.O2XimalayaFmPlayerActivity;
import com.telmerex.imusic.o2ting.O2tingBooksServerTest;
import com.telmerex.imusic.o2ting.O2tingSearchServerTest;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.music.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * Live radio from the main screen's radio tab: national stations first (the client's address has
 * no province), a province picked from the province screen, a station played, its schedule from
 * the player's programme button, and the station kept among the recent ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioStationsServerTest {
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
     * Only PlayModel items are collected, so other adapter entries do not count toward the sizes
     * the tests wait for.
     */
    private static List<String> names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PlayModel) {
                names.add(((PlayModel) item).musicName);
            }
        }
        return names;
    }

    @Test
    public void stationsByProvincePlayWithTheirScheduleAndStayRecent() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        // Idling lets the pager create the radio tab's fragments before they are looked up.
        idle(100);
        GrobalRadioView stations = find(main.getSupportFragmentManager().getFragments(), GrobalRadioView.class);
        assertNotNull("the province stations tab", stations);
        ListView list = (ListView) field(stations, "listView");
        // Waits until the adapter is set and holds two stations, the list shown before any
        // province is picked.
        TestProcess.waitFor(() -> list.getAdapter() != null && names(list.getAdapter()).size() == 2);
        assertEquals("示例之声", names(list.getAdapter()).get(0));

        // The province screen: the nationwide entry first, then the server's provinces.
        ((TextView) field(stations, "categoryText")).performClick();
        // Clicking the category text starts FmCategoryActivity, and the test only reads the
        // recorded intent.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(FmCategoryActivity.class.getName(), pick.getComponent().getClassName());
        // The recorded intent is not run on its own, so the province screen is built from it here.
        FmCategoryActivity provinces = Robolectric.buildActivity(FmCategoryActivity.class, pick).setup().get();
        TestProcess.waitFor(() -> O2tingSearchServerTest.withText(provinces.getWindow().getDecorView(), "广东") != null);
        assertNotNull(O2tingSearchServerTest.withText(provinces.getWindow().getDecorView(), "全国"));
        View guangdong = O2tingSearchServerTest.withText(provinces.getWindow().getDecorView(), "广东");
        ((View) guangdong.getParent()).performClick();
        // Both the count and the first name are checked, since the earlier list also held two
        // stations.
        TestProcess.waitFor(() -> names(list.getAdapter()).size() == 2 && "广东示例音乐台".equals(names(list.getAdapter()).get(0)));
        assertEquals("广东", ((TextView) field(stations, "categoryText")).getText().toString());
        // The picked province is stored under radio_province_code in the imusic preferences; -2 is
        // only the default returned when nothing is stored.
        assertEquals(440000L, SharedPreferencesUtil.getLongConfig(app, "imusic", "radio_province_code", -2L));

        // A station plays, and the whole list becomes the radio queue.
        idle(900);
        // Position headers plus one is the second station row, 广东示例新闻台.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        row.performClick();
        MusicPlayManager player = MusicPlayManager.getInstance(app);
        // Playback starts asynchronously, so the test waits for the started status.
        TestProcess.waitFor(() -> player.getPlayStatus() == Status.started);
        assertEquals("广东示例新闻台", player.getPlayModel().musicName);
        assertEquals(122, AppUtils.getLastPlayer(app));
        // RadioManager.currRadio is static and holds the station being played.
        assertEquals(9202L, RadioManager.currRadio.resID);

        // The schedule, from the player's programme button: today's programme of the station.
        O2XimalayaFmPlayerActivity screen = Robolectric.buildActivity(O2XimalayaFmPlayerActivity.class).setup().get();
        // The player screen is built fresh and must show 收音机 in its singer line for a radio
        // station.
        assertEquals("收音机", ((TextView) screen.findViewById(R.id.fm_singer_textview)).getText().toString());
        idle(600);
        screen.findViewById(R.id.fm_program_btn).performClick();
        Intent schedule = shadowOf(screen).getNextStartedActivity();
        assertEquals(Ctrl_RadioProgramActivity.class.getName(), schedule.getComponent().getClassName());
        // The programme screen is built from the intent that the programme button recorded.
        Ctrl_RadioProgramActivity programme = Robolectric.buildActivity(Ctrl_RadioProgramActivity.class, schedule).setup().get();
        TestProcess.waitFor(() -> O2tingSearchServerTest.withText(programme.getWindow().getDecorView(), "新闻直播间") != null);

        // The station is kept among the recent ones.
        TestProcess.waitFor(() -> {
            // Polls until exactly one recent station is kept and its id is 9202.
            List<RadioInfo> recent = RadioManager.getInstance(app).getMyRadioList(false, null);
            return recent != null && recent.size() == 1 && recent.get(0).radioId == 9202L;
        });
        assertTrue(RadioManager.getInstance(app).getMyRadioList(false, null).get(0).radioName.contains("新闻台"));
        // ... and listed under the radio tab's 最近.
        Ctrl_Radio radio = find(main.getSupportFragmentManager().getFragments(), Ctrl_Radio.class);
        ((ViewPager) field(radio, "viewPager")).setCurrentItem(Ctrl_Radio.INDEX_MY);
        idle(100);
        ListView recent = (ListView) field(find(main.getSupportFragmentManager().getFragments(), MyRadioView.class), "listView");
        // The 最近 list must show that one station.
        TestProcess.waitFor(() -> recent.getAdapter() != null && recent.getAdapter().getCount() == 1);
    }

    @Test
    public void theNetworkTabAndTheSearchFindStations() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        idle(100);
        Ctrl_Radio radio = find(main.getSupportFragmentManager().getFragments(), Ctrl_Radio.class);
        ((ViewPager) field(radio, "viewPager")).setCurrentItem(Ctrl_Radio.INDEX_NET);
        idle(100);
        // The network stations tab is made once the radio tab's inner pager moves to INDEX_NET.
        RadioView network = find(main.getSupportFragmentManager().getFragments(), RadioView.class);
        assertNotNull("the network stations tab", network);
        ListView networkList = (ListView) field(network, "listView");
        TestProcess.waitFor(() -> networkList.getAdapter() != null && names(networkList.getAdapter()).size() == 1);
        assertEquals("示例网络电台", names(networkList.getAdapter()).get(0));

        // clickMenu returns whether a menu entry named 搜索 was found and clicked.
        assertTrue(O2tingSearchServerTest.clickMenu(radio.getView(), "搜索"));
        idle(100);
        RadioSearchFragment search = find(main.getSupportFragmentManager().getFragments(), RadioSearchFragment.class);
        assertNotNull("the radio search", search);
        ((TextView) search.getView().findViewById(R.id.common_search_bar_edittext)).setText("广东");
        search.getView().findViewById(R.id.common_search_bar_search_textview).performClick();
        ListView found = (ListView) field(search, "listView");
        // The search reply for 广东 must list both of that province's stations, in the order
        // asserted below.
        TestProcess.waitFor(() -> names(found.getAdapter()).size() == 2);
        assertEquals("广东示例音乐台", names(found.getAdapter()).get(0));
        assertEquals("广东示例新闻台", names(found.getAdapter()).get(1));
    }

    @Test
    public void theStationTabsListTheirStationsAgainWhenTheRadioTabComesBack() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ViewPager tabs = (ViewPager) main.findViewById(R.id.main_pager);
        tabs.setCurrentItem(2);
        idle(100);
        GrobalRadioView stations = find(main.getSupportFragmentManager().getFragments(), GrobalRadioView.class);
        RadioView network = find(main.getSupportFragmentManager().getFragments(), RadioView.class);
        Ctrl_Radio radio = find(main.getSupportFragmentManager().getFragments(), Ctrl_Radio.class);
        ((ViewPager) field(radio, "viewPager")).setCurrentItem(Ctrl_Radio.INDEX_NET);
        idle(100);
        // Both tabs must show their lists before the main pager moves away.
        TestProcess.waitFor(() -> names(((ListView) field(stations, "listView")).getAdapter()).size() == 2
                && names(((ListView) field(network, "listView")).getAdapter()).size() == 1);

        // Two tabs away the radio tab's views are dropped; coming back builds them again.
        tabs.setCurrentItem(0);
        idle(500);
        tabs.setCurrentItem(2);
        idle(500);
        // listView is read again from each fragment because the views were rebuilt; the ListView
        // objects read earlier would no longer be the ones shown.
        ListView stationList = (ListView) field(stations, "listView");
        ListView networkList = (ListView) field(network, "listView");
        TestProcess.waitFor(() -> names(stationList.getAdapter()).size() == 2 && names(networkList.getAdapter()).size() == 1);
        assertEquals("示例之声", names(stationList.getAdapter()).get(0));
        assertEquals("示例网络电台", names(networkList.getAdapter()).get(0));
    }

    @Test
    public void aSearchMadeWhileTheLastIsLoadingListsOnlyItsOwnStations() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(2);
        idle(100);
        Ctrl_Radio radio = find(main.getSupportFragmentManager().getFragments(), Ctrl_Radio.class);
        assertTrue(O2tingSearchServerTest.clickMenu(radio.getView(), "搜索"));
        idle(100);
        RadioSearchFragment search = find(main.getSupportFragmentManager().getFragments(), RadioSearchFragment.class);
        TextView keyword = (TextView) search.getView().findViewById(R.id.common_search_bar_edittext);
        View searchButton = search.getView().findViewById(R.id.common_search_bar_search_textview);
        keyword.setText("广东");
        searchButton.performClick();
        // A second keyword before the first one's stations have come back.
        keyword.setText("北京");
        // The second search is started before the first one's stations come back.
        searchButton.performClick();
        ListView found = (ListView) field(search, "listView");
        // After one station shows, the sleep and idle give a late reply to the first search time
        // to arrive; the list must still hold only the 北京 station.
        TestProcess.waitFor(() -> names(found.getAdapter()).size() == 1);
        Thread.sleep(500);
        idle(100);
        assertEquals(Arrays.asList("北京示例交通台"), names(found.getAdapter()));
    }
}
