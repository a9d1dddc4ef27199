package com.telmerex.imusic.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.telmerex.imusic.view.listview.QLXListView;
import com.telmerex.imusic.view.wheelpicker.WheelDatePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The birthday picker keeps a real date (day follows the month length, year not past the end
 * year) and the paged list shows its "load more" / "no more" footer as the caller asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PickerAndListRulesTest {

    @Test
    public void datePickerKeepsAValidDate() {
        Context context = RuntimeEnvironment.getApplication();
        WheelDatePicker picker = new WheelDatePicker(context);
        picker.setYearEnd(2020);
        picker.setSelectedYear(2019);
        picker.setSelectedMonth(1);
        picker.setSelectedDay(31);
        assertEquals(31, picker.getCurrentDay());
        picker.setSelectedMonth(2);
        assertEquals(2, picker.getCurrentMonth());
        assertEquals(28, picker.getCurrentDay());
        picker.setSelectedYear(2030);
        assertEquals(2019, picker.getCurrentYear());
    }

    @Test
    public void pagedListFooterFollowsTheCaller() {
        Context context = RuntimeEnvironment.getApplication();
        QLXListView list = new QLXListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // one header (pull to refresh) always
        assertEquals(1, list.getFooterViewsCount() + list.getHeaderViewsCount());
        list.setPullLoadEnable(true);
        assertEquals(1, list.getFooterViewsCount());
        list.setPullLoadEnable(false, true);
        assertEquals(1, list.getFooterViewsCount());
        list.setPullLoadEnable(false, false);
        assertEquals(0, list.getFooterViewsCount());
        list.setPullLoadEnable(false);
        assertEquals(0, list.getFooterViewsCount());
    }
}
