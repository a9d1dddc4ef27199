/*
 * Checks that deleting a saved search keyword through the adapter's row button edits both the
 * in-memory list and the comma-separated string in SharedPreferences. The adapter is given a
 * newest-first list and the preferences holding the same keywords oldest-first, and it must keep
 * the two in step. The test deletes the middle entry, then empties the list, and checks that the
 * callback fires.
 */
package com.telmerex.imusic.controller.diy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.fenberen.imusicdiy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Deleting a DIY search keyword removes it from the list and from the stored history (oldest
 * first, comma-ended), and hides the history once it is empty.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DiyHistoryAdapterTest {

	@Test
	public void deletingKeywordsRewritesTheStoredHistory() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences spf = context.getSharedPreferences("diy_search_test", 0);
		// Stored oldest-first with a trailing comma after each keyword, which is the reverse of
		// the list order the adapter receives below.
		spf.edit().putString("keyword", "a,b,c,").commit();
		// The adapter changes this same list in place, so the later assertions read it directly
		// rather than asking the adapter.
		List<String> newestFirst = new ArrayList<String>(Arrays.asList("c", "b", "a"));
		// A one-element array lets the anonymous callback record the call, because a captured
		// local must be effectively final.
		final boolean[] hidden = {false};
		DiyHistoryAdapter adapter = new DiyHistoryAdapter(context, newestFirst, spf);
		adapter.setActionCallBack(new DiyHistoryAdapter.ActionCallBack() {
			@Override
			public void dissMiss() {
				hidden[0] = true;
			}
		});
		FrameLayout parent = new FrameLayout(context);

		// Position 1 of the newest-first list ["c","b","a"] is "b", so this row's delete button
		// removes the middle keyword.
		View row = adapter.getView(1, null, parent);
		row.findViewById(R.id.diy_history_delete).performClick();
		assertEquals(Arrays.asList("c", "a"), newestFirst);
		// After "b" is removed the list is ["c","a"]; written back oldest-first it becomes "a,c,",
		// so the reversal and the trailing commas are kept.
		assertEquals("a,c,", spf.getString("keyword", null));

		// Each click removes whatever is now at position 0, first "c" and then "a", so the row is
		// rebuilt before every click.
		adapter.getView(0, null, parent).findViewById(R.id.diy_history_delete).performClick();
		adapter.getView(0, null, parent).findViewById(R.id.diy_history_delete).performClick();
		// With no keywords left, the stored value is the empty string rather than a removed key.
		assertEquals("", spf.getString("keyword", null));
		assertTrue(hidden[0]);
	}
}
