/*
 * Exercises the equalizer bookkeeping of the ViperConfigUtils singleton. updateBandAndFastSave
 * writes a band level and keeps the result as the one unsaved entry, which getDefaultViperInfo
 * then returns. saveAsNewUserDefineViperInfo moves that entry into the user-defined list and
 * empties the unsaved slot. Unsaved entries are named "自定义N", with N the next number not yet
 * taken. The second test checks the level range guard, renaming through saveUserDefineViperInfo,
 * and removal by name.
 */
package com.telmerex.imusic.controller.viper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telmerex.imusic.controller.ImusicApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Editing the equalizer keeps one unsaved "自定义N" setting as the default; saving it files it under
 * its name, and a renamed or removed setting leaves the name list in step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = ImusicApplication.class)
public class ViperConfigUtilsTest {

	@Test
	public void anEditedBandBecomesTheUnsavedDefaultUntilSavedUnderAName() {
		ViperConfigUtils utils = ViperConfigUtils.getInstance();
		ViperInfo info = utils.getFlatPresetViperInfo();
		// Level 4.5 goes into band 3. No user setting is saved yet, so the unsaved entry is named
		// "自定义1".
		utils.updateBandAndFastSave(info, 3, 4.5f);

		ViperInfo fast = utils.getFastSaveViperInfo();
		assertEquals("自定义1", fast.name);
		assertTrue(fast.isFastSave);
		assertEquals(4.5f, fast.bands[3], 0.0001f);
		assertEquals(fast, utils.getDefaultViperInfo());

		utils.saveAsNewUserDefineViperInfo(fast);
		// Saving empties the unsaved slot, so getFastSaveViperInfo returns null until another band
		// is edited.
		assertNull(utils.getFastSaveViperInfo());
		List<ViperInfo> saved = utils.getUserDefineViperInfoList();
		assertEquals(1, saved.size());
		assertEquals("自定义1", saved.get(0).name);
		assertFalse(saved.get(0).isFastSave);

		// The next unsaved setting takes the next free number.
		ViperInfo next = utils.getFlatPresetViperInfo();
		utils.updateBandAndFastSave(next, 0, 1f);
		// "自定义1" now belongs to the saved entry, so the new unsaved entry takes 2.
		assertEquals("自定义2", utils.getFastSaveViperInfo().name);
	}

	@Test
	public void outOfRangeLevelsAreIgnoredAndRenamingKeepsOneEntry() {
		ViperConfigUtils utils = ViperConfigUtils.getInstance();
		ViperInfo info = utils.getFlatPresetViperInfo();
		// 13 is outside the accepted level range, so the call leaves band 2 at the flat preset's
		// 0.
		utils.updateBandAndFastSave(info, 2, 13f);
		assertEquals(0f, info.bands[2], 0.0001f);

		ViperInfo mine = utils.getFlatPresetViperInfo();
		mine.name = "我的";
		mine.isPreset = false;
		// The empty old name stores mine as a new entry. The second call passes "我的" as the old
		// name, so that entry is replaced rather than joined by another, and only the new name
		// remains in the list.
		utils.saveUserDefineViperInfo(mine, "");
		mine.name = "我的2";
		utils.saveUserDefineViperInfo(mine, "我的");
		List<String> names = utils.getUserDefineViperInfoNameList();
		assertTrue(names.contains("我的2"));
		assertFalse(names.contains("我的"));

		// Removing by name also drops the name from the list that getUserDefineViperInfoNameList
		// returns.
		utils.removeUserDefineViperInfoByName("我的2");
		assertFalse(utils.getUserDefineViperInfoNameList().contains("我的2"));
	}
}
