/*
 * A single Robolectric test drives SearchAdapter with a song row (type 3) and a keyword row, and
 * logs each listener call as a string. Tapping the song row twice turns its isSelect flag on and
 * then off. Tapping the keyword row reports select1=true but leaves its flag false, and no delete
 * callback is logged.
 */
package com.telmerex.imusic.controller.base.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A tapped song row toggles its selection; a tapped keyword row is a search, never a selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchAdapterTest {

    @Test
    public void songRowsToggleAndKeywordRowsSearch() {
        Context context = RuntimeEnvironment.getApplication();
        SearchAdapter adapter = new SearchAdapter(context);
        List<SearchClass> rows = new ArrayList<SearchClass>();
        SearchClass song = new SearchClass();
        song.type = 3;
        song.key = "song";
        rows.add(song);
        // The keyword row is built with the three-argument constructor, with its values as they
        // stand.
        rows.add(new SearchClass(7, 1, "history word"));
        adapter.setData(rows);
        final List<String> events = new ArrayList<String>();
        adapter.setOnClickListener(new SearchAdapter.OnClickListener() {
            @Override
            public void onDelItem(int position) {
                events.add("del" + position);
            }

            @Override
            public void onSelectItem(int position, boolean selected) {
                events.add("select" + position + "=" + selected);
            }
        });
        // The parent is used only to build rows. Passing a null convertView makes the adapter
        // create each row instead of reusing one.
        FrameLayout parent = new FrameLayout(context);
        View songRow = adapter.getView(0, null, parent);
        songRow.performClick();
        assertTrue(song.isSelect);
        songRow.performClick();
        assertFalse(song.isSelect);
        View keywordRow = adapter.getView(1, null, parent);
        keywordRow.performClick();
        assertFalse(rows.get(1).isSelect);
        // The log order shows that row 0 reported its new state on each toggle. Row 1 reported
        // true even though its own flag stayed false.
        assertEquals("[select0=true, select0=false, select1=true]", events.toString());
    }
}
