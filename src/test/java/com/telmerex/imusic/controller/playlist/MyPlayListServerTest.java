/*
 * Runs a logged-in user's own play lists end to end against the replacement server. setUp restarts
 * the process, starts the server, logs USER in and waits until UserInfoManager reports a login.
 * The single test first adds songs through the song menu and checks the server's stored names and
 * song ids and the local DefaultDAO rows. It then opens the list's page in a FullActivity,
 * reorders the songs through the sort fragment and renames the list through PlayListInfoActivity.
 * Last, it checks what the song menu offers on the list's own page.
 */
package com.telmerex.imusic.controller.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ListView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.controller.login.LoginServerTest;
import com.telmerex.imusic.controller.menu.MenuAttribute;
import com.telmerex.imusic.controller.menu.MenuConverter;
import com.telmerex.imusic.controller.menu.MenuItemView;
import com.telmerex.imusic.controller.playlist.fragment.MyPlayListInfoFragment;
import com.telmerex.imusic.controller.playlist.fragment.MyPlayListSongSortFragment;
import com.telmerex.imusic.controller.playlist.fragment.PlayListInfoActivity;
import com.telmerex.imusic.dialog.MainDialog;
import com.telmerex.imusic.model.OnlineResource;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.PlayListManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.net.imusic.element.PlayList;
import com.telmerex.net.imusic.element.Ring;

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
import java.util.Arrays;
import java.util.List;

import replacementserver.ReplacementServer;

/**
 * "Add to play list" in a song's menu: with no list of the user's own yet, a list is made (named
 * by the user) with the song; later songs are added to the list the user picks. The list's page then shows its songs,
 * as the replacement server keeps them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class MyPlayListServerTest {
	/**
	 * The account that logs in; the server's lists are also looked up by this key.
	 */
	private static final String USER = "13900000002";
	private Application app;
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		// The login's effect on UserInfoManager can show up later than the call's result, so the
		// test waits for it before any list action.
		assertTrue(LoginServerTest.login(app, USER, "secret2"));
		TestProcess.waitFor(() -> UserInfoManager.getInstance().isLogin());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Entry 3 with inList 0 means "add to a play list" from outside any list's page.
	 */
	private static void addFromMenu(IMusicMainActivity main, long resId, String name) {
		songMenu(main, resId, name, 0, 3);
	}

	/**
	 * Taps an entry of a song's menu (2: download, 3: add to a play list), as shown on a list's
	 * page (inList) or elsewhere (0).
	 */
	public static void songMenu(Context from, long resId, String name, long inList, int entry) {
		// Only resID, type and name are set. MenuConverter derives the menu attributes from this
		// model, and playlistId is then overwritten with inList.
		PlayModel song = new PlayModel();
		song.resID = resId;
		song.type = 5;
		song.musicName = name;
		final MenuAttribute attribute = MenuConverter.getMenuAttribute(song);
		attribute.playlistId = inList;
		// The anonymous subclass returns the prepared attribute from initAttribute, so the menu
		// acts on this song instead of deriving its own.
		MenuItemView menu = new MenuItemView(from) {
			@Override
			public MenuAttribute initAttribute() {
				return attribute;
			}
		};
		// The menu is shown before its entry is tapped, the same order a user follows.
		menu.showMenu(false, null);
		menu.onItemClick(entry);
	}

	@Test
	public void aListFilledFromTheSongMenuIsShownSortedAndRenamed() throws Exception {
		IMusicMainActivity main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
		addFromMenu(main, 1001, "清晨练习曲");
		shadowOf(Looper.getMainLooper()).idle();
		// With no list of the user's own yet, adding opens a naming dialog. Its first EditText
		// takes the list name.
		MainDialog name = (MainDialog) ShadowDialog.getLatestDialog();
		editText(name.getWindow().getDecorView()).setText("跑步");
		name.getOKButton().performClick();
		// The test waits first for the server to hold one list, then for the local manager to see
		// it. The later steps read the list from the manager.
		TestProcess.waitFor(() -> server.users.playlistNames(USER).size() == 1);
		final PlayListManager lists = PlayListManager.getInstacne(app);
		TestProcess.waitFor(() -> lists.getAllMyPlayList(true).size() == 1);

		addFromMenu(main, 1003, "雨天");
		shadowOf(Looper.getMainLooper()).idle();
		GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_build_grid);
		assertEquals("a new list and the user's one list are offered", 2, targets.getAdapter().getCount());
		// Position 1 picks the user's existing list; per the message above, the other offered
		// entry is a new list.
		targets.performItemClick(null, 1, 1);
		// The user's only list, whose resId is the parentId of its songs' local rows.
		final PlayList list = lists.getAllMyPlayList(true).get(0);
		final DefaultDAO dao = new DefaultDAO(app);
		// The add counts as done once exactly one local OnlineResource row links resource 1003 to
		// this list. Only then are the server's lists compared.
		TestProcess.waitFor(() -> dao.queryCount(OnlineResource.class, false, "resId=? and parentId=?",
				new String[]{"1003", String.valueOf(list.resId)}, null) == 1);
		assertEquals(Arrays.asList("跑步"), server.users.playlistNames(USER));
		// The server keeps songs in the order they were added.
		assertEquals(Arrays.asList(1001L, 1003L), server.users.playlistSongIds(list.resId));

		MyPlayListInfoFragment page = new MyPlayListInfoFragment();
		page.setData(list);
		// Under Robolectric this only records the start intent. The FullActivity is built from
		// that intent below, and it shows page.
		FullActivity.startFullActivity(main, page);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertNotNull(started);
		final FullActivity full = Robolectric.buildActivity(FullActivity.class, started).setup().get();
		// The page's view exists once the FullActivity has been set up.
		final ListView songs = (ListView) page.getView().findViewById(R.id.listview);
		// Only Ring rows are counted, so other adapter rows do not stop the wait.
		TestProcess.waitFor(() -> ringsShown(songs) == 2);
		List<Long> ids = ringIds(songs);
		assertEquals(Arrays.asList(1001L, 1003L), ids);

		// Manual sort: pick the first song, then the place to move it to, then "完成".
		page.showAlterSongOrderDialog();
		((MainDialog) ShadowDialog.getLatestDialog()).getOKButton().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MyPlayListSongSortFragment sort = null;
		// If more than one sort fragment is present, the last one found is used.
		for (Fragment f : full.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyPlayListSongSortFragment) {
				sort = (MyPlayListSongSortFragment) f;
			}
		}
		assertNotNull(sort);
		ListView order = (ListView) sort.getView().findViewById(R.id.collect_list);
		// The first tap selects the song at position 0; the second picks position 1 as where it
		// goes. Pressing "完成" then should give the order 1003, 1001.
		order.performItemClick(null, 0, 0);
		order.performItemClick(null, 1, 1);
		clickText(full.getWindow().getDecorView(), "完成");
		TestProcess.waitFor(() -> ringIds(songs).equals(Arrays.asList(1003L, 1001L)));
		assertEquals("the server keeps the new order", Arrays.asList(1003L, 1001L), server.users.playlistSongIds(list.resId));

		// The header's edit button: rename the list and give it labels.
		page.onClickListener(null, 21);
		// Code 21 with a null view opens the list's info editor as a started activity, which the
		// test then builds itself.
		Intent edit = shadowOf(full).getNextStartedActivity();
		assertEquals(PlayListInfoActivity.class.getName(), edit.getComponent().getClassName());
		PlayListInfoActivity info = Robolectric.buildActivity(PlayListInfoActivity.class, edit).setup().get();
		assertEquals("跑步", ((EditText) info.findViewById(R.id.playlist_info_name)).getText().toString());
		((EditText) info.findViewById(R.id.playlist_info_name)).setText("晨跑");
		((EditText) info.findViewById(R.id.playlist_info_tags)).setText("运动");
		info.findViewById(R.id.playlist_info_ok).performClick();
		// The editor finishes once it has saved, so the server's names are checked only after
		// that.
		TestProcess.waitFor(info::isFinishing);
		assertEquals(Arrays.asList("晨跑"), server.users.playlistNames(USER));

		// On the list's page a song's menu does not offer the list the song is in: with no
		// other list, a new one is to be named.
		songMenu(main, 1002, "清晨小夜曲", list.resId, 3);
		shadowOf(Looper.getMainLooper()).idle();
		MainDialog offered = (MainDialog) ShadowDialog.getLatestDialog();
		// No target grid means no existing list is offered, and the naming dialog is shown
		// instead.
		assertEquals(null, offered.findViewById(R.id.menu_build_grid));
		assertNotNull(editText(offered.getWindow().getDecorView()));
	}

	/**
	 * Depth first, returns the first EditText in the tree, or null when there is none.
	 */
	public static EditText editText(View view) {
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Collects the resId of every Ring row in adapter order, skipping other rows. A list with no
	 * adapter yet gives an empty list.
	 */
	private static List<Long> ringIds(ListView list) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Ring) {
				ids.add(((Ring) list.getAdapter().getItem(i)).resId);
			}
		}
		return ids;
	}

	/**
	 * Finds the first TextView whose text equals text, then climbs to the nearest clickable
	 * ancestor and clicks it. If no ancestor is clickable, it clicks the topmost view reached.
	 * Returns whether any view matched, which stops the search at the first match.
	 */
	public static boolean clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			View clickable = view;
			while (!clickable.isClickable() && clickable.getParent() instanceof View) {
				clickable = (View) clickable.getParent();
			}
			clickable.performClick();
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same walk as ringIds, but only counts the Ring rows.
	 */
	private static int ringsShown(ListView list) {
		int n = 0;
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Ring) {
				n++;
			}
		}
		return n;
	}
}
