/*
 * Three NumberPickers in a row pick a Gregorian year (1901 to 2100), a month (1 to 12) and a day.
 * A change on the year or month wheel recomputes the day wheel's upper bound from that month's
 * real length, and NumberPicker pulls a day above the new bound down to it. init() sets the wheels
 * to today, and getCalendarData() reads the three wheels into a Calendar.
 */
package com.obnolio.library_date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Gregorian date picker: year, month and day wheels side by side. The day wheel follows the
 * length of the chosen month.
 */
public class GregorianLunarCalendarView extends LinearLayout {

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * addPicker attaches it to each wheel.
     */
    private final NumberPicker.OnValueChangeListener mListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Only the year and month decide the month's length, so a change on the day wheel
            // leaves the bound as it is.
            if (picker != mDay) {
                updateDays();
            }
        }
    };
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYear = addPicker(1901, 2100);
        mMonth = addPicker(1, 12);
        mDay = addPicker(1, 31);
    }

    private NumberPicker addPicker(int min, int max) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setOnValueChangedListener(mListener);
        // Width 0 with weight 1 splits the row into three equal columns.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows today's date. */
    public void init() {
        Calendar today = Calendar.getInstance();
        mYear.setValue(today.get(Calendar.YEAR));
        mMonth.setValue(today.get(Calendar.MONTH) + 1);
        // Calling setValue from code does not fire the change listener, so the day bound is
        // refreshed here by hand.
        updateDays();
        mDay.setValue(today.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        // Calendar months count from 0, hence the minus one. For month 2 of a leap year
        // getActualMaximum gives 29, and setMaxValue lowers an already chosen day of 31 to 29.
        Calendar month = new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public CalendarData getCalendarData() {
        // The month is shifted to 0-based here too, as in updateDays.
        return new CalendarData(new GregorianCalendar(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue()));
    }

    /** The picked date. */
    public static class CalendarData {

        private final Calendar mCalendar;

        CalendarData(Calendar calendar) {
            mCalendar = calendar;
        }

        public Calendar getCalendar() {
            return mCalendar;
        }
    }
}
