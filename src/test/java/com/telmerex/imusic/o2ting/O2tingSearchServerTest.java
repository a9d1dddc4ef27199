/*
 * Drives the search page opened from the audiobook tab's title bar. It waits for the server's hot
 * words, runs searches through the input box and search button, reads the result fragment's
 * private fields, and checks the stored history through YQSearchHistoryManager. clickMenu,
 * tapInDialog and withText are public static helpers that the listen history test also uses. Each
 * test restarts the test process and starts an authorised replacement server, which is stopped
 * afterwards.
 */
package com.telmerex.imusic.o2ting;

import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.field;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.find;
import static com.telmerex.imusic.o2ting.O2tingBooksServerTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.o2ting.element.books;
import com.telmerex.imusic.o2ting.search.YQSearchHistoryManager;
import com.telmerex.imusic.o2ting.search.YQSearchHistoryModel;
import com.telmerex.imusic.o2ting.search.YQSearchResultFragment;
import com.telmerex.imusic.o2ting.search.YQSearchResultListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * O2ting search from the audiobook tab's title bar: hot words from the server before a search,
 * books by title from the server, and the search history, newest first, one entry a keyword.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class O2tingSearchServerTest {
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

    /** Taps the title-bar item labelled name. */
    public static boolean clickMenu(View view, String name) {
        // Matches a TextView whose text equals the label exactly and whose parent has a click
        // listener, then clicks the parent, because the label sits inside the clickable item. The
        // result is whatever performClick returns.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())
                && view.getParent() instanceof View && ((View) view.getParent()).hasOnClickListeners()) {
            return ((View) view.getParent()).performClick();
        }
        // Searches children depth first and stops at the first successful click. If nothing
        // matches, the method returns false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickMenu(((ViewGroup) view).getChildAt(i), name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits for a dialog showing a view with that text, and taps it. */
    public static void tapInDialog(String text) throws Exception {
        // Polls until the latest dialog is showing and contains the text. The view is looked up
        // again afterwards because the lambda cannot hand it out.
        TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        // Lets the work posted by the click run before the caller checks its effects.
        idle(10);
    }

    public static View withText(View view, String text) {
        // contentEquals compares against any CharSequence, styled text included. The result is the
        // first match in depth-first order, or null.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> words(ListView list) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns a null item into the text "null" instead of throwing.
            words.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return words;
    }

    private List<String> history() {
        List<String> keys = new ArrayList<>();
        // Reads at most 10 entries in the manager's order. The assertion below expects newest
        // first.
        for (YQSearchHistoryModel model : YQSearchHistoryManager.getInstance(app).getSearchHistories(10)) {
            keys.add(model.searchKey);
        }
        return keys;
    }

    @Test
    public void searchFindsBooksAndKeepsTheHistory() throws Exception {
        IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(4);
        // Page 4 of the main pager is the audiobook tab.
        idle(100);
        O2tingMainFragmentNew tab = find(main.getSupportFragmentManager().getFragments(), O2tingMainFragmentNew.class);
        assertTrue("the search item", clickMenu(tab.getView(), "搜索"));
        idle(100);
        YQSearchResultFragment search = find(main.getSupportFragmentManager().getFragments(), YQSearchResultFragment.class);
        assertNotNull("the search page", search);
        ListView words = (ListView) field(search, "wordsList");
        // Before any search, the server supplies five hot words, and the first is "江湖".
        TestProcess.waitFor(() -> words.getAdapter().getCount() == 5);
        assertEquals("江湖", words.getAdapter().getItem(0));

        View root = search.getView();
        EditText input = (EditText) root.findViewById(R.id.yq_search_input);
        input.setText("江湖");
        root.findViewById(R.id.yq_search_btn).performClick();
        // Page 0 of the result pager is the list that receives the books.
        YQSearchResultListFragment results = (YQSearchResultListFragment)
                ((android.support.v4.app.FragmentPagerAdapter) field(search, "pagerAdapter")).getItem(0);
        assertNotNull("the result list", results);
        // The "江湖" search returns one book from the server, "江湖夜雨" with id 701.
        TestProcess.waitFor(() -> ((List<?>) field(results, "datas")).size() == 1);
        books found = (books) ((List<?>) field(results, "datas")).get(0);
        assertEquals("江湖夜雨", found.getTitle());
        assertEquals(701, found.getiD());

        input.setText("星海");
        root.findViewById(R.id.yq_search_btn).performClick();
        // The new results replace the old ones in the same fragment. Waiting on the title as well
        // as the size keeps the earlier single "江湖" result from passing the check.
        TestProcess.waitFor(() -> ((List<?>) field(results, "datas")).size() == 1
                && "星海远航".equals(((books) ((List<?>) field(results, "datas")).get(0)).getTitle()));

        // A keyword searched again moves to the top; it is kept once.
        idle(10);
        input.setText("江湖");
        root.findViewById(R.id.yq_search_btn).performClick();
        assertEquals(java.util.Arrays.asList("江湖", "星海"), history());
        // After the searches, the word list starts with the history keywords, newest first, and
        // still holds five items.
        ListAdapter shown = words.getAdapter();
        assertEquals("江湖", shown.getItem(0));
        assertEquals("星海", shown.getItem(1));
        assertEquals(5, shown.getCount());
    }
}
