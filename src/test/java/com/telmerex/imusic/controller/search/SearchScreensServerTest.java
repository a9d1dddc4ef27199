/*
 * Tests the search screens opened from the main activity's search button, against a replacement
 * server started in setUp. Covered are the result tabs in a ViewPager, the lyric tab's marked
 * lyric, the play list tab, voice search, hot words with typed suggestions, and song
 * identification fed through ShadowAudioRecord. Each test gets a newly built IMusicMainActivity.
 * tearDown clears the shadow microphone's source and stops the server. heardSound turns a song the
 * server serves into the raw audio the shadow microphone returns.
 */
package com.telmerex.imusic.controller.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.globalLibrary.gwidget.IconTextView;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.controller.IMusicMainActivity;
import com.telmerex.imusic.controller.fragment.SearchFragment;
import com.telmerex.imusic.controller.search.identification.IdentifySongMainFragment;
import com.telmerex.imusic.controller.search.model.HistoryListItem;
import com.telmerex.net.imusic.element.SearchKey;
import com.telmerex.net.imusic.element.ResBase;
import com.telmerex.net.imusic.element.Ring;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;
import replacementserver.ReplacementServer;

/**
 * Search as the main screen's search button opens it, against the replacement server: the result
 * tabs, voice search (the server's recogniser stand-in "hears" what the test sets) and song
 * identification (the microphone hears a song's tone as the server serves it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchScreensServerTest {
	private Application app;
	private ReplacementServer server;
	/**
	 * Built in setUp; every screen under test is reached from this activity's fragment manager.
	 */
	private IMusicMainActivity main;

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
		app = RuntimeEnvironment.getApplication();
		server = TestProcess.startAuthorised(app);
		main = Robolectric.buildActivity(IMusicMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// The audio source is static in ShadowAudioRecord, so it is cleared to keep it from
		// leaking into the next test.
		ShadowAudioRecord.clearSource();
		server.stop();
	}

	/**
	 * Searches the manager's fragments in order and returns the first of the given type. For each
	 * added fragment it also searches that fragment's child manager, so fragments nested in other
	 * fragments are found. Returns null when there is no match.
	 */
	private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
		for (Fragment fragment : manager.getFragments()) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
			if (fragment.isAdded()) {
				T inner = shown(fragment.getChildFragmentManager(), type);
				if (inner != null) {
					return inner;
				}
			}
		}
		return null;
	}

	/**
	 * After the click, idling runs the fragment transaction, so the search page can be found
	 * before the method returns.
	 */
	private SearchFragment openSearch() {
		main.findViewById(R.id.main_search_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SearchFragment search = shown(main.getSupportFragmentManager(), SearchFragment.class);
		assertNotNull("search page shown", search);
		return search;
	}

	/**
	 * Collects the text of every TextView in the tree in pre-order, buttons included since they
	 * are TextViews.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/**
	 * Keeps only the ResBase rows of the tab's adapter and drops any other rows. A tab whose
	 * adapter is not set yet gives an empty list.
	 */
	private static List<Object> items(SearchResultListFragment tab) {
		List<Object> items = new ArrayList<>();
		for (int i = 0; tab.adapter != null && i < tab.adapter.getCount(); i++) {
			if (tab.adapter.getItem(i) instanceof ResBase) {
				items.add(tab.adapter.getItem(i));
			}
		}
		return items;
	}

	/** The result tab at position, after selecting it and waiting for its rows. */
	private static SearchResultListFragment tab(ViewPager pager, int position) throws InterruptedException {
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		final SearchResultListFragment tab = (SearchResultListFragment) ((SearchResultListFragmentPagerAdapter) pager.getAdapter()).getItem(position);
		TestProcess.waitFor(() -> !items(tab).isEmpty());
		return tab;
	}

	@Test
	public void eachResultTabShowsItsKindOfMatch() throws Exception {
		// toSearchResult opens the result page for the word directly, without typing.
		openSearch().toSearchResult("晚风");
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultFragment result = shown(main.getSupportFragmentManager(), SearchResultFragment.class);
		assertNotNull("result page shown", result);
		ViewPager pager = (ViewPager) result.getView().findViewById(R.id.search_result_pager);

		List<Object> songs = items(tab(pager, 0));
		assertEquals(1, songs.size());
		assertEquals(1004L, ((Ring) songs.get(0)).resId);

		// The lyric tab: the song whose lyric holds the words, with the matching lines marked.
		Ring lyric = (Ring) items(tab(pager, 1)).get(0);
		assertEquals("晚风", lyric.resName);
		// The stored lyric is the key, a ';', then the matching text, with each match wrapped in a
		// font tag of colour #20bf63.
		assertEquals("晚风;<font color='#20bf63'>晚风</font> <font color='#20bf63'>晚风</font> 第二句", lyric.lyric);
		// Renders row 0 without a parent view, so the text the user would see can be read.
		TextView shownLyric = (TextView) tab(pager, 1).adapter.getView(0, null, null).findViewById(R.id.search_lrc_item_lyric);
		assertEquals("the marks show as colour, not as tags", "晚风;晚风 晚风 第二句", shownLyric.getText().toString());

		// The MV tab: the video named after it.
		List<Object> videos = items(tab(pager, 3));
		assertEquals(1, videos.size());
		assertEquals("晚风 现场版", ((ResBase) videos.get(0)).resName);
		assertEquals(1201L, ((ResBase) videos.get(0)).resId);

		// The ring tab: the ring of the same song.
		List<Object> rings = items(tab(pager, 4));
		assertEquals(1, rings.size());
		assertEquals(1004L, ((Ring) rings.get(0)).resId);
	}

	@Test
	public void playListTabFindsListsByName() throws Exception {
		openSearch().toSearchResult("雨天");
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultFragment result = shown(main.getSupportFragmentManager(), SearchResultFragment.class);
		ViewPager pager = (ViewPager) result.getView().findViewById(R.id.search_result_pager);
		List<Object> lists = items(tab(pager, 2));
		assertEquals(1, lists.size());
		assertEquals("雨天歌单", ((ResBase) lists.get(0)).resName);
		assertEquals(34, ((ResBase) lists.get(0)).resType);
	}

	@Test
	public void voiceSearchOpensTheResultsOfTheWordsHeard() throws Exception {
		// The voice button needs RECORD_AUDIO, so the permission is granted before it is pressed.
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		SearchFragment search = openSearch();
		// Sets the words the server returns for the next recording it is sent.
		server.librarySearch.hear("清晨");
		search.getView().findViewById(R.id.search_voice).performClick();
		// Recording ends by itself after 10 s, then the recording goes to the server.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// The recording is uploaded in the background, so the test polls for the result page
		// instead of idling once.
		TestProcess.waitFor(() -> shown(main.getSupportFragmentManager(), SearchResultFragment.class) != null);
		SearchResultFragment result = shown(main.getSupportFragmentManager(), SearchResultFragment.class);
		ViewPager pager = (ViewPager) result.getView().findViewById(R.id.search_result_pager);
		List<Object> songs = items(tab(pager, 0));
		// Both songs whose names hold the heard word are listed, in the order checked below.
		assertEquals(2, songs.size());
		assertEquals("清晨练习曲", ((Ring) songs.get(0)).resName);
		assertEquals("清晨小夜曲", ((Ring) songs.get(1)).resName);
	}

	/** PCM at 8 kHz, 16 bit, mono of the song's sound as the server serves it, looped. */
	private byte[] heardSound(long resId) throws Exception {
		byte[] mp3;
		try (InputStream in = new URL(server.url() + "media/" + resId + ".mp3").openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reading stops at end of stream; a read of zero bytes would also end it.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			mp3 = out.toByteArray();
		}
		Bitstream frames = new Bitstream(new ByteArrayInputStream(mp3));
		Decoder decoder = new Decoder();
		List<Short> samples = new ArrayList<>();
		// Only used if no frame decodes. Then there are no samples, n is 0, and the result is
		// empty.
		int rate = 44100;
		for (Header header; (header = frames.readFrame()) != null; frames.closeFrame()) {
			SampleBuffer decoded = (SampleBuffer) decoder.decodeFrame(header, frames);
			// Each frame overwrites rate, so the last decoded frame's frequency is used for the
			// whole stream.
			rate = decoded.getSampleFrequency();
			// The decoded buffer interleaves channels, so stepping by the channel count picks the
			// first channel. For stereo, indices 0, 2, 4 are taken.
			for (int i = 0; i < decoded.getBufferLength(); i += decoded.getChannelCount()) {
				samples.add(decoded.getBuffer()[i]);
			}
		}
		// The product is done in long to avoid int overflow. For example, 44100 samples at 44100
		// Hz give n = 44100 * 8000 / 44100 = 8000 samples, or 16000 bytes.
		int n = (int) ((long) samples.size() * 8000 / rate);
		byte[] pcm = new byte[n * 2];
		for (int i = 0; i < n; i++) {
			// For output sample i the source index is i * rate / 8000 rounded down. At 44100 Hz, i
			// = 1 maps to 5 and i = 2 maps to 11.
			short v = samples.get((int) ((long) i * rate / 8000));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		return pcm;
	}

	@Test
	public void identifyFindsTheSongTheMicrophoneHears() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		final byte[] sound = heardSound(1004);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The read position in sound. It wraps to 0 after the last byte, so the microphone
			// loops the song for as long as it is read.
			int at = 0;

			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				for (int i = 0; i < sizeInBytes; i++) {
					audioData[offsetInBytes + i] = sound[at];
					at = (at + 1) % sound.length;
				}
				// Always reports the full request as filled, so the recorder never sees a short
				// read.
				return sizeInBytes;
			}
		});
		openSearch().toSearchResult("晚风");
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultFragment result = shown(main.getSupportFragmentManager(), SearchResultFragment.class);
		result.getView().findViewById(R.id.ll_identify).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final IdentifySongMainFragment identify = shown(main.getSupportFragmentManager(), IdentifySongMainFragment.class);
		assertNotNull("identification page shown", identify);
		identify.getView().findViewById(R.id.search_song_identify_start_record).performClick();

		// resultList is private, so the test reads it by reflection. The test treats it as null
		// until identification has finished.
		Field results = IdentifySongMainFragment.class.getDeclaredField("resultList");
		results.setAccessible(true);
		TestProcess.waitFor(() -> {
			try {
				return results.get(identify) != null;
			} catch (IllegalAccessException e) {
				// The lambda cannot throw a checked exception, so IllegalAccessException is
				// rethrown as an AssertionError that fails the test.
				throw new AssertionError(e);
			}
		});
		@SuppressWarnings("unchecked")
		List<ResBase> found = (List<ResBase>) results.get(identify);
		// 1004's tone, and 1028 that has the same pitch.
		assertEquals(2, found.size());
		assertEquals("晚风", found.get(0).resName);
		assertEquals(1028L, found.get(1).resId);
	}

	@Test
	public void hotWordsOpenTheirResultsAndTypingSuggestsNames() throws Exception {
		SearchFragment search = openSearch();
		final GridView hotWords = (GridView) search.getView().findViewById(R.id.search_hot_words_grid);
		TestProcess.waitFor(() -> hotWords.getAdapter() != null && hotWords.getAdapter().getCount() > 0);
		// The server's hot words, a page at a time.
		assertEquals("晚风", ((SearchKey) hotWords.getAdapter().getItem(0)).name);
		// Holds the index of the last hot word equal to 清晨, or stays -1 when none is shown.
		int clear = -1;
		for (int i = 0; i < hotWords.getAdapter().getCount(); i++) {
			if ("清晨".equals(((SearchKey) hotWords.getAdapter().getItem(i)).name)) {
				clear = i;
			}
		}
		assertTrue("清晨 among the hot words", clear >= 0);
		// Clicking the item with no view is enough to open that word's results.
		hotWords.performItemClick(null, clear, clear);
		shadowOf(Looper.getMainLooper()).idle();
		SearchResultFragment result = shown(main.getSupportFragmentManager(), SearchResultFragment.class);
		ViewPager pager = (ViewPager) result.getView().findViewById(R.id.search_result_pager);
		// The hot word 清晨 matches two songs on the song tab.
		assertEquals(2, items(tab(pager, 0)).size());

		// Typing asks the server for names that hold the text.
		((EditText) result.getView().findViewById(R.id.search_input_txt)).setText("示例歌手");
		final ListView suggestions = (ListView) result.getView().findViewById(R.id.search_history_list);
		TestProcess.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 5);
		assertEquals("示例歌手甲", ((HistoryListItem) suggestions.getAdapter().getItem(0)).key);
		assertEquals(1, ((HistoryListItem) suggestions.getAdapter().getItem(0)).type);
	}

	@Test
	public void voiceSearchThatHearsNothingOffersToTryAgain() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		SearchFragment search = openSearch();
		search.getView().findViewById(R.id.search_voice).performClick();
		// The looper clock moves past the 10 s recording, so the recording is sent with nothing
		// set to be heard.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		// The recogniser heard nothing: the dialog offers to try again.
		TestProcess.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("再试一次"));
		// Nothing was heard, so no result page was opened.
		assertEquals(null, shown(main.getSupportFragmentManager(), SearchResultFragment.class));
	}

	@Test
	public void identifyHearingOnlySilenceEndsWithNoResult() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				// Every byte is zero, so the recorder only ever gets silence.
				Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
				return sizeInBytes;
			}
		});
		openSearch().toSearchResult("晚风");
		shadowOf(Looper.getMainLooper()).idle();
		shown(main.getSupportFragmentManager(), SearchResultFragment.class).getView().findViewById(R.id.ll_identify).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final IdentifySongMainFragment identify = shown(main.getSupportFragmentManager(), IdentifySongMainFragment.class);
		identify.getView().findViewById(R.id.search_song_identify_start_record).performClick();
		// The recording runs its 23 s and the server never matches it.
		for (int i = 0; i < 24; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(50);
		}
		final IconTextView tip = (IconTextView) identify.getView().findViewById(R.id.search_song_identify_result_none_tip);
		// Waits until the "no result" tip shows that exact text and is visible on screen.
		TestProcess.waitFor(() -> "语音无法识别".equals(tip.getText()) && tip.isShown());
		Field results = IdentifySongMainFragment.class.getDeclaredField("resultList");
		results.setAccessible(true);
		// With no match, resultList stays null after the run.
		assertEquals(null, results.get(identify));
	}
}
