/*
 * Interleaves two FileOperation objects made with different folder names to check that initFile on
 * one leaves the folder of the other unchanged.
 */
package com.telmerex.iting.musiclib.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmerex.imusic.TestProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A cache file operation works in the folder it was made with, whatever folder a later one uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FileOperationTest {

	@Before
	public void setUp() throws Exception {
		TestProcess.restart();
	}

	@Test
	public void eachKeepsItsOwnFolder() throws Exception {
		FileOperation first = new FileOperation("folder_a", null);
		FileOperation second = new FileOperation("folder_b", null);
		first.initFile("song");
		assertTrue(first.addLine("first".getBytes()));
		// The written file's parent folder is the name the object was made with.
		assertEquals("folder_a", first.getFile().getParentFile().getName());

		second.initFile("song");
		// folder_b has no file named song yet, so its data is null even though folder_a's file of
		// that name has a line.
		assertNull(second.getData());
		// Calling initFile again on the first object after the second's call must still reach
		// folder_a and find its line.
		first.initFile("song");
		assertEquals("first", new String(first.getData()));
	}
}
