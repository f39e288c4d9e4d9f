// Stand-in for the date_time_picker library: year / month / day / hour / minute wheels; each change reports the time in ms.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

public class DateTimePicker extends LinearLayout {
    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker picker, long datetime);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar time = Calendar.getInstance();
    private OnDateTimeChangedListener listener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In this stub the day wheel always spans 1 to 31, so changed() clamps the stored day (31
        // in April becomes 30), unlike the library, whose day wheel lists only the chosen month's
        // days.
        int[] min = {1900, 1, 1, 0, 0}, max = {2100, 12, 31, 23, 59};
        for (int i = 0; i < FIELDS.length; i++) {
            final int f = i;
            NumberPicker p = wheels[i] = new NumberPicker(context);
            p.setMinValue(min[i]);
            p.setMaxValue(max[i]);
            p.setValue(time.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            p.setOnValueChangedListener((w, o, n) -> changed(f, n));
            addView(p, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void changed(int field, int value) {
        if (field == 2) time.set(Calendar.DAY_OF_MONTH, Math.min(value, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        else {
            int day = time.get(Calendar.DAY_OF_MONTH);
            time.set(Calendar.DAY_OF_MONTH, 1);
            time.set(FIELDS[field], value - (field == 1 ? 1 : 0));
            time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        wheels[2].setValue(time.get(Calendar.DAY_OF_MONTH));
        if (listener != null) listener.onDateTimeChanged(this, time.getTimeInMillis());
    }

    public long getMillisecond() {
        return time.getTimeInMillis();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener l) {
        listener = l;
    }
}
