/*
 * Checks RadioRecyclerAdapter's position arithmetic on three sections holding 0, 3 and 2 tags.
 * Each section takes one title row plus one row per tag, so the count is 1 + 4 + 3 = 8.
 */
package com.telmerex.imusic.controller.songForm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telmerex.net.imusic.element.RadioTags;
import com.telmerex.net.imusic.element.TagClassily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The radio grid is a run of sections, each a title row followed by its tags; the ruler on the
 * left maps between section numbers and list positions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RadioRecyclerAdapterTest {

	/**
	 * Builds a named section with that many empty tags; only the number of tags matters to the
	 * positions checked here.
	 */
	private static RadioTags section(String name, int tags) {
		RadioTags section = new RadioTags();
		section.tag_type_name = name;
		section.tag = new ArrayList<TagClassily>();
		for (int i = 0; i < tags; i++) {
			section.tag.add(new TagClassily());
		}
		return section;
	}

	/**
	 * The sections start at 0 (最近, a title only), 1 (心情, title plus positions 2 to 4) and 5 (场景,
	 * title plus positions 6 and 7).
	 */
	private final List<RadioTags> sections = Arrays.asList(section("最近", 0), section("心情", 3), section("场景", 2));

	@Test
	public void eachSectionTakesATitleRowPlusItsTags() {
		RadioRecyclerAdapter adapter = new RadioRecyclerAdapter(RuntimeEnvironment.getApplication(), sections);
		assertEquals(1 + 4 + 3, adapter.getItemCount());
		assertEquals(0, adapter.getItemPositionBySection(0));
		assertEquals(1, adapter.getItemPositionBySection(1));
		assertEquals(5, adapter.getItemPositionBySection(2));
	}

	@Test
	public void aPositionMapsBackToItsSectionAndPlace() {
		RadioRecyclerAdapter adapter = new RadioRecyclerAdapter(RuntimeEnvironment.getApplication(), sections);
		// Each pair is the section index and the place within that section's tags, with -1 marking
		// a title row. Position 4 is the third tag of section 1 and position 7 is the second tag
		// of section 2. Position 8, one past the end, gives -1 for both.
		assertArrayEquals(new int[]{0, -1}, adapter.getSectionIndexAndRelativePosition(0));
		assertArrayEquals(new int[]{1, -1}, adapter.getSectionIndexAndRelativePosition(1));
		assertArrayEquals(new int[]{1, 2}, adapter.getSectionIndexAndRelativePosition(4));
		assertArrayEquals(new int[]{2, 1}, adapter.getSectionIndexAndRelativePosition(7));
		assertArrayEquals(new int[]{-1, -1}, adapter.getSectionIndexAndRelativePosition(8));
	}
}
