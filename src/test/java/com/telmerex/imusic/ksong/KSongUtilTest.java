/*
 * Checks that KSongUtil.getKsongRecord returns the saved karaoke takes ordered by save time,
 * newest first. Two KSongRecord rows with saveDate 1000 and 2000 are written through DefaultDAO,
 * then read back through the utility from the same application context.
 */
package com.telmerex.imusic.ksong;

import static org.junit.Assert.assertEquals;

import com.telmerex.globalLibrary.database.DefaultDAO;
import com.telmerex.imusic.TestProcess;
import com.telmerex.imusic.model.KSongRecord;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The local karaoke takes are listed newest first. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KSongUtilTest {

	@Before
	public void newProcess() throws Exception {
		TestProcess.restart();
	}

	/**
	 * Builds a record that differs only in name, save time and a mix file path derived from the
	 * name; the singer is the same for every take.
	 */
	private static KSongRecord take(String name, long savedAt) {
		KSongRecord r = new KSongRecord();
		r.ksongName = name;
		r.ksingerName = "singer";
		r.mixFilePath = "/sdcard/" + name + ".mp3";
		r.saveDate = savedAt;
		return r;
	}

	@Test
	public void localTakesAreNewestFirst() {
		DefaultDAO dao = new DefaultDAO(RuntimeEnvironment.getApplication());
		// The older take is inserted first, so a list returned in insertion order would fail the
		// ordering checks below.
		dao.insert(take("older", 1000L));
		dao.insert(take("newer", 2000L));
		List<KSongRecord> takes = KSongUtil.getKsongRecord(RuntimeEnvironment.getApplication());
		assertEquals(2, takes.size());
		assertEquals("newer", takes.get(0).ksongName);
		assertEquals("older", takes.get(1).ksongName);
	}
}
