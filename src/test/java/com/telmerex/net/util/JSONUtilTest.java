/*
 * Runs JSONUtil's typed getters against one object holding a null, a number written as a string, a
 * string written as a number and plain text, and checks that malformed text throws JSONException.
 */
package com.telmerex.net.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The defaults JSONUtil gives for missing, null and mistyped values, which every fromJSON relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JSONUtilTest {

    @Test
    public void missingNullAndMistypedValuesGiveTheDefault() throws Exception {
        // "n" is the string "7" and "s" the number 5, so the getters must convert across types;
        // "t" is text that is neither a number nor a boolean.
        JSONObject json = new JSONObject("{\"a\":null,\"n\":\"7\",\"s\":5,\"b\":1,\"t\":\"x\"}");
        assertEquals("d", JSONUtil.getString(json, "missing", "d"));
        assertEquals("d", JSONUtil.getString(json, "a", "d"));
        assertEquals("5", JSONUtil.getString(json, "s", "d"));
        assertEquals(7, JSONUtil.getInt(json, "n", 0));
        assertEquals(-1, JSONUtil.getInt(json, "t", -1));
        // A null object also gives the default, not an exception.
        assertEquals(9L, JSONUtil.getLong(null, "n", 9L));
        assertTrue(JSONUtil.getBoolean(json, "b", false));
        assertFalse(JSONUtil.getBoolean(json, "t", false));
        assertNull(JSONUtil.getJSONArray(json, "s"));
        assertNull(JSONUtil.getJSONObject(json, "missing"));
    }

    @Test(expected = org.json.JSONException.class)
    public void badTextDoesNotParse() throws Exception {
        JSONUtil.getJSONObject("{bad");
    }
}
