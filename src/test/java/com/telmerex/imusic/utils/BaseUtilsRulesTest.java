/*
 * Pins the results of small static helpers with concrete inputs: DateUtils slot checks, month
 * lengths and duration text, EventHelper tap de-duplication keyed by event name,
 * SharedPreferencesUtil and SharedPreferencesListUtil writes with their commit callbacks, and URI
 * encoding. The list test only reads after its commit callback has fired.
 */
package com.telmerex.imusic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Rules of the small helpers the screens lean on: radio slots (live / coming / past), month
 * lengths, tap de-duplication, preference writes and URI encoding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BaseUtilsRulesTest {

    /**
     * Today's date at the given hour and minute with seconds zeroed, so a slot check depends only
     * on the clock time.
     */
    private static Calendar at(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    @Test
    public void radioSlotIsLiveComingOrPast() {
        // 0 means live, 1 coming, -1 past; the end counts as past, so 10:15 in 08:30-10:15 is
        // already -1, while 07:59 is before 08:30 and still coming.
        assertEquals(0, DateUtils.isInTime("08:30-10:15", at(9, 0)));
        assertEquals(1, DateUtils.isInTime("08:30-10:15", at(7, 59)));
        assertEquals(-1, DateUtils.isInTime("08:30-10:15", at(10, 15)));
        // a slot that runs past midnight
        assertEquals(0, DateUtils.isInTime("23:00-01:00", at(0, 30)));
        // 22:00 is before the 23:00 start of the overnight slot, so it is coming rather than past.
        assertEquals(1, DateUtils.isInTime("23:00-01:00", at(22, 0)));
        // unreadable slots count as past
        assertEquals(-1, DateUtils.isInTime("", at(9, 0)));
        assertEquals(-1, DateUtils.isInTime("morning", at(9, 0)));
    }

    @Test
    public void monthLengthsAndNumbers() {
        // February follows leap years: 2024 gives 29, 2023 gives 28.
        assertEquals(29, DateUtils.getYearMonthForDays(2024, 2));
        assertEquals(28, DateUtils.getYearMonthForDays(2023, 2));
        assertEquals(31, DateUtils.getYearMonthForDays(2023, 12));
        assertTrue(DateUtils.isNumeric("2019"));
        assertFalse(DateUtils.isNumeric("20a9"));
        assertFalse(DateUtils.isNumeric(""));
        // Durations are in seconds: 65 is 1 min 5 s, shown as 01:05, and 3725 is 1 h 2 min 5 s,
        // where the hour appears unpadded as 1:02:05.
        assertEquals("01:05", DateUtils.getTimeFormat(65));
        assertEquals("1:02:05", DateUtils.getTimeFormat(3725));
    }

    @Test
    public void repeatedTapWithinIntervalIsRubbish() {
        Context context = RuntimeEnvironment.getApplication();
        // The first tap under a name passes and starts its 60000 ms window; a second tap inside
        // that window is flagged.
        assertFalse(EventHelper.isRubbish(context, "base_test_tap", 60000));
        assertTrue(EventHelper.isRubbish(context, "base_test_tap", 60000));
        // another event name is judged on its own
        assertFalse(EventHelper.isRubbish(context, "base_test_other", 60000));
    }

    @Test
    public void commitListenerAndRemoval() {
        Context context = RuntimeEnvironment.getApplication();
        final String[] told = new String[1];
        SharedPreferencesUtil.setConfig(context, "imusic", "lyric_size", 18, new SharedPreferencesUtil.OnSharedataCommitListener() {
            @Override
            public void onSharedataCommit(String key, Object data) {
                told[0] = key + "=" + data;
            }
        });
        // The listener has already fired by the time setConfig returns, reporting the key and the
        // stored value.
        assertEquals("lyric_size=18", told[0]);
        assertEquals(18, SharedPreferencesUtil.getIntConfig(context, "imusic", "lyric_size", 0));
        assertTrue(SharedPreferencesUtil.removeConfig(context, "imusic", "lyric_size"));
        SharedPreferences prefs = context.getSharedPreferences("imusic", Context.MODE_PRIVATE);
        // Checked on the private imusic preferences file itself, the same name the helper was
        // given.
        assertFalse(prefs.contains("lyric_size"));
    }

    @Test
    public void aStoredListComesBackInItsOrder() throws Exception {
        List<String> songs = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            songs.add("song " + i);
        }
        final CountDownLatch committed = new CountDownLatch(1);
        SharedPreferencesListUtil.setConfig("base_test_list", "songs", songs, new SharedPreferencesListUtil.OnSharedataCommitListener() {
            @Override
            public void onSharedataCommit(String key, List<?> list) {
                committed.countDown();
            }
        });
        // Waits up to 10 seconds for the commit callback before reading, so the read sees the
        // stored list of 12 in order.
        assertTrue(committed.await(10, TimeUnit.SECONDS));
        assertEquals(songs, SharedPreferencesListUtil.getConfigList("base_test_list", "songs"));
    }

    @Test
    public void uriComponentEncoding() throws Exception {
        // Space becomes %20, slash and question mark are escaped, and 中 is written as its three
        // UTF-8 bytes.
        assertEquals("a%20b%2Fc%3F%E4%B8%AD", URLEncoderURI.encode("a b/c?中", "UTF-8"));
        // The scheme check ignores case, and a plain file path is not an HTTP URL.
        assertTrue(URLUtils.isHttpUrl("HTTPS://example.org/a.mp3"));
        assertFalse(URLUtils.isHttpUrl("/sdcard/a.mp3"));
    }
}
