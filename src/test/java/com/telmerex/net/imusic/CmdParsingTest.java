/*
 * Checks AutoParserCommand and the JSON-backed response types without any network. After prepare
 * succeeds, the parser builds GET parameters, exposes reqMethod, and fills the wrapped command
 * from a reply string through setResResult. The other tests call fromJSON and toJSON on response
 * and element classes directly, checking nested objects, subclass choice by resType and round
 * trips.
 */
package com.telmerex.net.imusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.telmerex.net.AutoParserCommand;
import com.telmerex.net.imusic.crbt.CmdCrList;
import com.telmerex.net.imusic.element.Category;
import com.telmerex.net.imusic.element.Ring;
import com.telmerex.net.imusic.element.Singer;
import com.telmerex.net.imusic.playlist.CmdUserPlaylistIssue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * How command POJOs are turned into requests and filled from server replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CmdParsingTest {

	@Test
	public void plainResponseIsFilledByGsonIncludingNestedElements() throws Exception {
		CmdGetRing cmd = new CmdGetRing();
		AutoParserCommand parser = new AutoParserCommand(cmd);
		assertTrue(parser.prepare());
		// The reply includes a nested object (flag) and arrays of objects (pics, rings), and each
		// is expected as a filled element. albumId is a boxed Long, so 7 is compared as
		// Long.valueOf(7).
		parser.setResResult("{\"resCode\":\"0\",\"songer\":\"S\",\"singger\":\"A\",\"albumId\":7,"
				+ "\"flag\":{\"hqFlag\":1},\"pics\":[{\"picUrl\":\"http://p/1.jpg\"}],"
				+ "\"rings\":[{\"ringId\":3,\"ringUrl\":\"http://r/3.mp3\"}]}");

		CmdGetRing.Response res = ((CmdGetRing) parser.getCmdObject()).response;
		assertEquals("S", res.songer);
		assertEquals("A", res.singger);
		assertEquals(Long.valueOf(7), res.albumId);
		assertEquals(1, res.flag.hqFlag);
		assertEquals("http://p/1.jpg", res.pics.get(0).picUrl);
		assertEquals(3L, res.rings.get(0).ringId);
		assertEquals("http://r/3.mp3", res.rings.get(0).ringUrl);
	}

	@Test
	public void requestCarriesItsFieldsAndTheCommandMethod() throws Exception {
		CmdGetRing cmd = new CmdGetRing();
		cmd.request.resId = 42L;
		cmd.request.bitRate = 2;
		AutoParserCommand parser = new AutoParserCommand(cmd);
		assertTrue(parser.prepare());
		// The parameter string holds the request's set fields plus method, which comes from the
		// command's identifier get_ring.
		String params = parser.getGETReqParams();
		assertTrue(params, params.contains("method=get_ring"));
		assertTrue(params, params.contains("resId=42"));
		assertTrue(params, params.contains("bitRate=2"));
		// CmdGetRing is expected to go out as GET.
		assertEquals("GET", parser.reqMethod);
	}

	@Test
	public void uploadCommandIsPosted() {
		AutoParserCommand parser = new AutoParserCommand(new CmdUserPlaylistIssue());
		assertTrue(parser.prepare());
		// This playlist upload command, unlike CmdGetRing, is expected to be sent as POST.
		assertEquals("POST", parser.reqMethod);
	}

	@Test
	public void searchResultsBecomeTheSubclassOfTheirResType() throws Exception {
		CmdSearch.Response res = new CmdSearch.Response();
		// Both singer and each resList entry are built as the subclass chosen by their resType.
		// The assertions expect 5 to give a Ring and 54 a Singer.
		res.fromJSON(new JSONObject("{\"resCode\":\"0\",\"totalPage\":3,\"parentPath\":\"p\","
				+ "\"singer\":{\"resId\":9,\"resType\":54,\"resName\":\"Singer9\"},"
				+ "\"resList\":[{\"resId\":1,\"resType\":5,\"resName\":\"Song1\"},"
				+ "{\"resId\":2,\"resType\":54,\"resName\":\"Singer2\"}]}"));

		assertEquals(3, res.totalPage);
		assertEquals("p", res.parentPath);
		assertNotNull(res.singer);
		assertEquals("Singer9", res.singer.resName);
		assertEquals(2, res.resList.size());
		assertTrue(res.resList.get(0) instanceof Ring);
		assertTrue(res.resList.get(1) instanceof Singer);
		assertEquals(2L, res.resList.get(1).resId);
	}

	@Test
	public void crListParentPathSurvivesARoundTrip() {
		CmdCrList.Response out = new CmdCrList.Response();
		out.parentPath = "ring-list";
		// toJSON is called with null here. Reading its output back with fromJSON must keep
		// parentPath unchanged.
		JSONObject json = out.toJSON(null);

		CmdCrList.Response in = new CmdCrList.Response();
		in.fromJSON(json);
		assertEquals("ring-list", in.parentPath);
	}

	@Test
	public void categoryChildrenCountComesFromItsOwnKey() throws Exception {
		Category category = new Category();
		// childrenCount must come from its own key, so the expected value is 12, not the resScore
		// of 99 beside it.
		category.fromJSON(new JSONObject("{\"resType\":70,\"childrenCount\":12,\"resScore\":99}"));
		assertEquals(Integer.valueOf(12), category.childrenCount);
	}
}
