/*
 * Parses hand-built JSON through CmdGetGateModuleKsong's response.fromJSON, with no server
 * involved, and checks the parsed modules. The first reply carries the banner, accompaniment and
 * recommended-works modules; the second has only resCode, and each module must still be present
 * with an empty list.
 */
package com.telmerex.iting.musiclib.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The karaoke home modules are read from one reply, kept raw for the offline cache, and each
 * module is empty rather than null when the reply leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KsongModuleCmdTest {

	@Test
	public void modulesAreReadAndTheRawReplyIsKept() throws Exception {
		JSONObject json = new JSONObject("{\"resCode\":\"0\","
				+ "\"banner\":{\"data\":[{\"name\":\"B1\",\"pic_url\":\"http://p/b1.jpg\",\"type\":\"3\",\"url\":\"http://w/1\"}]},"
				+ "\"accompaniment\":{\"title\":\"Sing\",\"data\":[{\"song_id\":5,\"song_name\":\"S5\"}]},"
				+ "\"recommendKSongProduct\":{\"title\":\"Works\",\"data\":[]}}");
		CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
		cmd.response.fromJSON(json);

		// assertSame requires the very JSONObject that was passed in to be kept, not a copy.
		assertSame(json, cmd.response.jsobject);
		assertEquals(1, cmd.response.bannerList.size());
		assertEquals("B1", cmd.response.bannerList.get(0).name);
		assertEquals("3", cmd.response.bannerList.get(0).type);
		assertEquals("Sing", cmd.response.accompaniment.title);
		// song_id is read as a long, so the JSON's 5 compares as 5L.
		assertEquals(5L, cmd.response.accompaniment.data.get(0).song_id);
		assertEquals("Works", cmd.response.recommendKSongProduct.title);
		// An empty data array gives an empty list, not null.
		assertEquals(0, cmd.response.recommendKSongProduct.data.size());
	}

	@Test
	public void missingModulesAreEmpty() throws Exception {
		CmdGetGateModuleKsong cmd = new CmdGetGateModuleKsong();
		cmd.response.fromJSON(new JSONObject("{\"resCode\":\"0\"}"));
		assertEquals(0, cmd.response.bannerList.size());
		// accompaniment exists even though the reply leaves it out, so its data can be reached;
		// here only non-null is asserted.
		assertNotNull(cmd.response.accompaniment.data);
		assertEquals(0, cmd.response.recommendKSongProduct.data.size());
	}
}
