/*
 * Checks that the radio programme adapter rebuilds a section row correctly when handed a recycled
 * progress row: the String item at position 1 yields the progress view, which is then passed back
 * as convertView for the SoundRadioTags section at position 0.
 */
package com.telmerex.imusic.sound;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenberen.common.R;
import com.telmerex.net.imusic.element.SoundRadioTags;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The radio section list: section rows and the trailing progress row share recycled views. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SoundRadioAdaptersTest {

	@Test
	public void aRecycledProgressRowShowsASectionAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SoundRadioTags section = new SoundRadioTags();
		section.tag_type_name = "音乐台";
		List<Object> items = new ArrayList<Object>();
		items.add(section);
		items.add(new String());
		Adapter_SoundProgram adapter = new Adapter_SoundProgram(activity, items, "");
		ListView parent = new ListView(activity);

		View progressRow = adapter.getView(1, null, parent);
		View row = adapter.getView(0, progressRow, parent);

		// The section name must show even though the recycled view was built for the other row
		// type.
		assertEquals("音乐台", ((TextView) row.findViewById(R.id.txt_tag_name)).getText().toString());
	}
}
