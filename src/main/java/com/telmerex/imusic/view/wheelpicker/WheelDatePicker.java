/*
 * Lays out year, month and day wheels at equal width and keeps them consistent. One changing
 * listener serves all three wheels. A year or month change rebuilds the day wheel for that month's
 * length, and every change reports the full date to the listener. Dates are read back from wheel
 * indexes: year = yearStart + index, month = index + 1, day = index + 1.
 */
package com.telmerex.imusic.view.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.imusic.view.wheel.OnWheelChangedListener;
import com.telmerex.imusic.view.wheel.WheelView;
import com.telmerex.imusic.view.wheel.adapters.ArrayWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker of three wheels (year, month, day); the day wheel follows the length of the
 * chosen month.
 */
public class WheelDatePicker extends LinearLayout {

	public interface OnDateSelectedListener {
		void onDateSelected(WheelDatePicker picker, Date date);
	}

	private static final int DEFAULT_YEAR_START = 1900;

	private final WheelView yearWheel;
	private final WheelView monthWheel;
	private final WheelView dayWheel;
	private int yearStart = DEFAULT_YEAR_START;
	/**
	 * Defaults to the current year, so the year wheel ends at this year.
	 */
	private int yearEnd;
	private int selectedItemTextColor = 0xFF333333;
	private boolean atmospheric;
	private boolean curved;
	private OnDateSelectedListener listener;

	public WheelDatePicker(Context context) {
		this(context, null);
	}

	public WheelDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		yearEnd = Calendar.getInstance().get(Calendar.YEAR);
		yearWheel = new WheelView(context);
		monthWheel = new WheelView(context);
		dayWheel = new WheelView(context);
		addView(yearWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(monthWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(dayWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		OnWheelChangedListener changed = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (wheel != dayWheel) {
					// Only the year and the month affect the month length, so day changes do not
					// rebuild the day wheel.
					updateDays();
				}
				if (listener != null) {
					listener.onDateSelected(WheelDatePicker.this, getCurrentDate());
				}
			}
		};
		yearWheel.addChangingListener(changed);
		monthWheel.addChangingListener(changed);
		dayWheel.addChangingListener(changed);
		Calendar now = Calendar.getInstance();
		updateYears();
		monthWheel.setViewAdapter(numbers(1, 12, "月"));
		// The listeners are already added, so this call and the next run updateDays through the
		// shared listener; the date listener field is still null at this point.
		yearWheel.setCurrentItem(now.get(Calendar.YEAR) - yearStart);
		// Calendar.MONTH is zero-based like the wheel index, so March (2) selects the third row.
		monthWheel.setCurrentItem(now.get(Calendar.MONTH));
		updateDays();
		dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
	}

	private ArrayWheelAdapter<String> numbers(int from, int to, final String unit) {
		// When to is below from, the array is empty; numbers(1, 12, "月") gives twelve rows
		// starting at "1月".
		String[] items = new String[Math.max(0, to - from + 1)];
		for (int i = 0; i < items.length; i++) {
			items[i] = (from + i) + unit;
		}
		return new ArrayWheelAdapter<String>(getContext(), items) {
			@Override
			public void configureTextView(TextView view) {
				super.configureTextView(view);
				// The color is read each time a row is built, so a new color shows after the next
				// rebuild.
				view.setTextColor(selectedItemTextColor);
			}
		};
	}

	private void updateYears() {
		int current = getCurrentYear();
		yearWheel.setViewAdapter(numbers(yearStart, yearEnd, "年"));
		// Keeps the selection in range when yearEnd moves below it: with yearEnd 2000 and 2020
		// selected, item 100 (2000) is chosen.
		if (current > yearEnd) {
			current = yearEnd;
		}
		yearWheel.setCurrentItem(Math.max(0, current - yearStart));
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time, so only the year, the month and day 1 are set before the
		// month length is asked for.
		calendar.clear();
		calendar.set(getCurrentYear(), getCurrentMonth() - 1, 1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Keeps the day where possible: 31 January moved to February 2023 gives min(31, 28) = 28;
		// setViewAdapter has already clamped to the last row, so no change is reported.
		int day = Math.min(dayWheel.getCurrentItem() + 1, days);
		dayWheel.setViewAdapter(numbers(1, days, "日"));
		dayWheel.setCurrentItem(day - 1);
	}

	public void setVisibleItemCount(int count) {
		yearWheel.setVisibleItems(count);
		monthWheel.setVisibleItems(count);
		dayWheel.setVisibleItems(count);
	}

	public void setAtmospheric(boolean atmospheric) {
		this.atmospheric = atmospheric;
	}

	public void setCurved(boolean curved) {
		this.curved = curved;
	}

	public void setSelectedItemTextColor(int color) {
		this.selectedItemTextColor = color;
		int year = getCurrentYear();
		int month = getCurrentMonth();
		// Saved before the adapters are replaced; setting each value back calls setCurrentItem,
		// whose rebuild recreates every row with the new color.
		int day = getCurrentDay();
		updateYears();
		monthWheel.setViewAdapter(numbers(1, 12, "月"));
		setSelectedYear(year);
		setSelectedMonth(month);
		setSelectedDay(day);
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	public void setYearEnd(int yearEnd) {
		this.yearEnd = yearEnd;
		updateYears();
		updateDays();
	}

	public void setSelectedYear(int year) {
		yearWheel.setCurrentItem(year - yearStart);
		updateDays();
	}

	public void setSelectedMonth(int month) {
		monthWheel.setCurrentItem(month - 1);
		updateDays();
	}

	public void setSelectedDay(int day) {
		dayWheel.setCurrentItem(day - 1);
	}

	public int getCurrentYear() {
		return yearStart + (yearWheel != null ? yearWheel.getCurrentItem() : 0);
	}

	public int getCurrentMonth() {
		return (monthWheel != null ? monthWheel.getCurrentItem() : 0) + 1;
	}

	public int getCurrentDay() {
		return (dayWheel != null ? dayWheel.getCurrentItem() : 0) + 1;
	}

	public Date getCurrentDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// The fields were cleared, so the date is midnight of the chosen day in the default time
		// zone.
		calendar.set(getCurrentYear(), getCurrentMonth() - 1, getCurrentDay());
		return calendar.getTime();
	}
}
