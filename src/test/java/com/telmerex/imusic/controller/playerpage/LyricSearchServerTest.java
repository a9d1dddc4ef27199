/*
 * Drives the player page's lyric search dialog against a replacement server that setUp starts for
 * each test and tearDown stops. The test puts a song on the shared MusicPlayManager, opens
 * PlayerActivity, presses the lyric search button and reads the lrc field of the manager's play
 * model after each search. A search for the playing song's own name leaves lrc null. A second
 * search by another song's name fills lrc with that song's lyric text.
 */
package com.telmerex.imusic.controller.playerpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.LoadingActivity;
import com.telmerex.imusic.controller.PlayerActivity;
import com.telmerex.imusic.model.PlayModel;
import com.telmerex.imusic.service.MusicPlayManager;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import replacementserver.ReplacementServer;

/** The player page's lyric search asks the replacement server and fills the playing song's lyric. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LyricSearchServerTest {
	private Application app;
	/**
	 * Set in setUp and stopped in tearDown, so each test talks to its own server.
	 */
	private ReplacementServer server;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		// The returned server is kept so that tearDown can stop it.
		server = TestProcess.startAuthorised(app);
	}

	@After
	public void tearDown() {
		server.stop();
	}


	/**
	 * Searches the view tree depth first, checking a view before its children, and returns the
	 * first TextView whose text equals text exactly, or null if none does. contentEquals compares
	 * against the CharSequence as it is, so styled text matches too. The dialog's search button is
	 * found this way, by its label.
	 */
	private static View findByText(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		// The instanceof test in the loop condition makes a leaf view skip the loop and fall
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findByText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Presses the player's lyric search button and returns the newest dialog Robolectric has
	 * recorded, failing the test if none was shown. A second call returns the dialog that call
	 * opened.
	 */
	private Dialog openSearch(PlayerActivity page) {
		page.findViewById(R.id.player_lyricSearch_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("lyric search dialog", dialog);
		return dialog;
	}

	@Test
	public void searchedLyricBecomesThePlayingSongsLyric() throws Exception {
		// A final local, so the waitFor lambda below can read the same manager the player page
		// uses.
		final MusicPlayManager manager = MusicPlayManager.getInstance(app);
		PlayModel song = new PlayModel();
		song.musicName = "雨天";
		song.songerName = "示例歌手甲";
		// The song is set before the activity is built, so the dialog opens filled with its name.
		manager.setPlayModel(song);
		PlayerActivity page = Robolectric.buildActivity(PlayerActivity.class).setup().get();

		// The dialog comes filled with the playing song; the server has no lyric for it.
		Dialog dialog = openSearch(page);
		assertEquals("雨天", ((EditText) dialog.findViewById(R.id.edtMusicName)).getText().toString());
		findByText(dialog.getWindow().getDecorView(), "搜索").performClick();
		// The real sleep gives the server request time to answer. Idling the main looper then runs
		// whatever the answer posted, before lrc is checked.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// The server has no lyric for this name, so the search leaves lrc unset.
		assertNull(manager.getPlayModel().lrc);

		// Searching by another song's name finds that song's lyric, which the player then shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		dialog = openSearch(page);
		((EditText) dialog.findViewById(R.id.edtMusicName)).setText("清晨练习曲");
		findByText(dialog.getWindow().getDecorView(), "搜索").performClick();
		// Polls until lrc holds a String; instanceof is false while lrc is still null.
		TestProcess.waitFor(() -> manager.getPlayModel().lrc instanceof String);
		assertEquals("[00:01.00]第一句\n[00:05.00]第二句", manager.getPlayModel().lrc);
	}
}
