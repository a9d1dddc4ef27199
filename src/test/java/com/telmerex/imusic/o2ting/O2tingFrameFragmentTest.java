/*
 * Attaches a fragment for a tag user whose group list is present but empty to a bare activity
 * while it is hidden, runs the pending main-thread work, then makes it visible and checks it is
 * still attached.
 */
package com.telmerex.imusic.o2ting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telmerex.imusic.o2ting.element.O2tingTagUser;
import com.telmerex.imusic.o2ting.element.O2tingTagUserGroupDetail;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** One page of the audiobook tab, for one tag user. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class O2tingFrameFragmentTest {

	@Test
	public void aTagUserWithoutGroupsCanBeShown() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		O2tingTagUser tagUser = new O2tingTagUser();
		tagUser.tagUserID = 3;
		tagUser.tagUserName = "评书";
		tagUser.tagUserGroupList = new O2tingTagUser.TagUserGroupList();
		// An empty list that is not null: the test covers a user with no groups, not a user with
		// no group list.
		tagUser.tagUserGroupList.tagUserGroupDetail = new ArrayList<O2tingTagUserGroupDetail>();
		O2tingFrameFragment frame = new O2tingFrameFragment(tagUser);
		// Starting hidden means the later call changes the hint from false to true instead of
		// setting it to the same value again.
		frame.setUserVisibleHint(false);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frame).commitNow();
		// Runs the main-thread work posted during the commit before the hint changes.
		shadowOf(Looper.getMainLooper()).idle();

		frame.setUserVisibleHint(true);

		assertTrue(frame.isAdded());
	}
}
