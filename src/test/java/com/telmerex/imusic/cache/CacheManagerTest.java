/*
 * Checks the reply cache against the test's own fresh application database. A key with nothing
 * stored reads as null. Instance saves and reads round-trip for a plain key and for a quoted key.
 * The static cache and getCahce pair then writes over an entry that already exists.
 */
package com.telmerex.imusic.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmerex.imusic.cache.db.entity.CacheEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Cached replies are stored and found by key, and a second save replaces the first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CacheManagerTest {

    @Test
    public void saveThenReadByKeyAndReplace() {
        Context context = RuntimeEnvironment.getApplication();
        CacheManager manager = new CacheManager();
        assertNull(manager.getStringCache(context, "get_catalog_songs"));

        assertTrue(manager.setStringCache(context, "get_catalog_songs", "{\"a\":1}"));
        // A key holding an apostrophe and double quotes must store and read back exactly like a
        // plain one.
        assertTrue(manager.setStringCache(context, "it's \"quoted\"", "v"));
        assertEquals("{\"a\":1}", manager.getStringCache(context, "get_catalog_songs"));
        assertEquals("v", manager.getStringCache(context, "it's \"quoted\""));

        // cache returns 0 here and the entity then holds the second value, so a save over an
        // existing key replaces it; 7 is the character length of {"a":2}.
        assertEquals(0, CacheManager.cache(context, "get_catalog_songs", "{\"a\":2}"));
        CacheEntity entity = CacheManager.getCahce(context, "get_catalog_songs");
        assertEquals("{\"a\":2}", entity.cacheValue);
        assertEquals(7L, entity.cacheValueSize.longValue());
        assertTrue(entity.id > 0);
    }
}
