// Stand-in for Android-PickerView (com.bigkoo.pickerview): year/month/day/hour/minute/second wheels.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * One wheel per column switched on in the type array, each showing its label after the number.
 * The date is kept inside the range given to setRangDate.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final int index = i;
                final String label = i < options.labels.length && options.labels[i] != null ? options.labels[i] : "";
                NumberPicker picker = addWheel();
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        set(FIELDS[index], index == 1 ? newVal - 1 : newVal);
                    }
                });
                pickers[i] = picker;
            }
        }
        update();
    }

    /**
     * Changes one field, keeping the day within the new month's length.
     */
    private void set(int field, int value) {
        int day = date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(field, value);
        if (field != Calendar.DAY_OF_MONTH) {
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        update();
    }

    private void update() {
        if (options.startDate != null && date.before(options.startDate)) {
            date.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && date.after(options.endDate)) {
            date.setTimeInMillis(options.endDate.getTimeInMillis());
        }
        int[] max = {options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, 12,
                date.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        int[] min = {options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
                setRange(pickers[i], min[i], max[i], value, false);
            }
        }
    }

    public void setDate(Calendar calendar) {
        date.setTimeInMillis(calendar.getTimeInMillis());
        update();
    }

    /**
     * Reports the wheels' date to the OnTimeSelectListener.
     */
    public void returnData() {
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(date.getTime(), null);
        }
    }
}
