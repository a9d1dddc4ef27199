/*
 * Checks how MenuBuild filters, shows and dispatches its items, through a small subclass that
 * records what reaches it. TestMenu offers three items with ids 4, 8 and 16, hides id 8 through
 * onItemEnable, logs ids passed to onItemClick and counts closeMenu calls. Each test shows the
 * menu on a bare activity and reads the grid adapter from the latest dialog.
 */
package com.telmerex.imusic.controller.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MenuItem;
import android.widget.GridView;

import com.telmerex.imusic.controller.base.MenuDataItem;
import com.fenberen.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom menu shows only the items its subclass leaves visible, hands a tap to onItemClick
 * with the item's id, and closes itself first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MenuBuildTest {

	static class TestMenu extends MenuBuild {
		/**
		 * Ids handed to onItemClick, in tap order.
		 */
		final List<Integer> clicked = new ArrayList<Integer>();
		/**
		 * Counts closeMenu calls; the override still calls super so the dialog really closes.
		 */
		int closed;

		TestMenu(Activity activity) {
			super(activity);
		}

		@Override
		public List<MenuDataItem> onCreateItems() {
			List<MenuDataItem> items = new ArrayList<MenuDataItem>();
			items.add(new MenuDataItem(R.drawable.menu_share, "分享", 4));
			items.add(new MenuDataItem(R.drawable.menu_mv, "播放MV", 8));
			items.add(new MenuDataItem(R.drawable.menu_comment, "评论", 16));
			return items;
		}

		@Override
		public MenuAttribute getMenuAttribute() {
			return new MenuAttribute();
		}

		@Override
		public void onItemClick(int id) {
			clicked.add(id);
		}

		@Override
		public void onItemEnable(MenuDataItem data, MenuItem menuItem) {
			// Hiding id 8 leaves two of the three items, which is what the adapter count checks.
			if (data.id == 8) {
				menuItem.setVisible(false);
			}
		}

		@Override
		public void closeMenu() {
			closed++;
			super.closeMenu();
		}
	}

	@Test
	public void hiddenItemsAreLeftOutAndATapReachesOnItemClick() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestMenu menu = new TestMenu(activity);
		menu.showMenu("歌名", null);

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		GridView grid = (GridView) dialog.findViewById(R.id.menu_build_grid);
		assertEquals(2, grid.getAdapter().getCount());

		// Position 1 indexes the visible list: share is 0, the hidden MV item is gone, so 1 is the
		// comment item with id 16.
		grid.performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();

		assertEquals(1, menu.clicked.size());
		assertEquals(16, (int) menu.clicked.get(0));
		assertFalse(dialog.isShowing());
		// Asserted as at least one so the test does not fix how many times the closing path calls
		// closeMenu.
		assertTrue(menu.closed >= 1);
	}

	@Test
	public void refreshMenuItemRelabelsAShownItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestMenu menu = new TestMenu(activity);
		menu.showMenu(null, null);
		// The refreshed item carries the same id 16 as the shown comment item, so it replaces that
		// entry's title at grid position 1.
		menu.refreshMenuItem(new MenuDataItem(R.drawable.menu_comment, "评论(12)", 16));

		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
		assertEquals("评论(12)", ((MenuDataItem) grid.getAdapter().getItem(1)).title);
	}
}
