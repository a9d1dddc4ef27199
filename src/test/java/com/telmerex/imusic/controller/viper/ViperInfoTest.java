/*
 * Checks ViperInfo's JSON round trip and its equality. Text from toJSONString, fed to
 * fromJSONString on a fresh object, restores every field the test sets. equals compares type, name
 * and bands. The info helper sets only those three fields, so all other fields keep their
 * defaults.
 */
package com.telmerex.imusic.controller.viper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A sound-effect setting survives its JSON form (as it is stored in preferences) and two settings
 * are the same when type, name and bands agree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ViperInfoTest {

	/**
	 * The varargs array is stored as the bands array, so each call gets its own array.
	 */
	private static ViperInfo info(String name, int type, float... bands) {
		ViperInfo info = new ViperInfo();
		info.name = name;
		info.type = type;
		info.bands = bands;
		return info;
	}

	@Test
	public void theJsonFormKeepsEveryField() throws Exception {
		ViperInfo info = info("自定义1", ViperPresetSoundEffectType.USER_DEFINE.ordinal(), 1.5f, -2f, 0f);
		info.isFastSave = true;
		info.bassLevel = 30;
		info.surroundLevel = 40;
		info.channelBalanceLevel = -5;

		ViperInfo copy = new ViperInfo();
		// The copy starts blank, so every asserted field must come from the JSON text.
		copy.fromJSONString(info.toJSONString());

		assertEquals("自定义1", copy.name);
		assertEquals(info.type, copy.type);
		assertTrue(copy.isFastSave);
		// isPreset was never set, so false shows that the default survives the round trip.
		assertFalse(copy.isPreset);
		assertArrayEquals(new float[]{1.5f, -2f, 0f}, copy.bands, 0.0001f);
		assertEquals(30, copy.bassLevel);
		assertEquals(40, copy.surroundLevel);
		assertEquals(-5, copy.channelBalanceLevel);
		assertEquals(info, copy);
	}

	@Test
	public void settingsDifferWhenTheirBandsOrNamesDiffer() {
		int pop = ViperPresetSoundEffectType.ACOUSTIC.ordinal();
		assertEquals(info("流行", pop, 1f, 2f), info("流行", pop, 1f, 2f));
		// Only the last band differs (2 against 3), and that alone makes the settings unequal.
		assertFalse(info("流行", pop, 1f, 2f).equals(info("流行", pop, 1f, 3f)));
		assertFalse(info("流行", pop, 1f, 2f).equals(info("摇滚", pop, 1f, 2f)));
	}
}
