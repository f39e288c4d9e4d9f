// Stand-in for the Android-PickerView library: wheels for the date fields chosen by setType; submit reports the Date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final NumberPicker[] wheel = new NumberPicker[6];
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context);
        this.listener = listener;
        int[] min = {1900, 1, 1, 0, 0, 0}, max = {2100, 12, 31, 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (type != null && !type[i]) continue;
            wheel[i] = addWheel();
            wheel[i].setMinValue(min[i]);
            wheel[i].setMaxValue(max[i]);
            wheel[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(TextView v) {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (wheel[i] != null && i != 2) c.set(FIELDS[i], wheel[i].getValue() - (i == 1 ? 1 : 0));
        }
        int day = wheel[2] != null ? wheel[2].getValue() : date.get(Calendar.DAY_OF_MONTH);
        // The day wheel always spans 1 to 31 and is fitted to the month only on submit (31 in
        // February gives 28 or 29); the library narrows the wheel itself.
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (listener != null) listener.onTimeSelect(c.getTime(), v);
    }
}
