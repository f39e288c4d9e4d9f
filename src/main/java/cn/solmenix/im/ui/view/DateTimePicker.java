/*
 * Row of five NumberPickers for year, month, day, hour and minute, backed by one Calendar set to
 * the current time. Each picker change writes its field into the calendar, clamps the day to the
 * month, refreshes the day picker's range and reports the new time in milliseconds. setDisplayType
 * only hides columns; hidden fields keep their values in the calendar.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期时间滚轮: 年/月/日/时/分, setDisplayType 指定显示哪几列(0 年 1 月 2 日 3 时 4 分),
 * 任一列变化时回调 OnDateTimeChangedListener(毫秒时间戳)
 */
public class DateTimePicker extends LinearLayout {
    /**
     * Calendar fields in column order; the array index is the column number used by setDisplayType
     * and onValueChanged.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] pickers = new NumberPicker[5];
    private final Calendar calendar = Calendar.getInstance();
    private OnDateTimeChangedListener listener;

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(View view, long time);
    }

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int year = calendar.get(Calendar.YEAR);
        // Years run from 1900 to fifty years after the current year. The day column starts at 31
        // and is narrowed by updateDayRange.
        int[][] ranges = {{1900, year + 50}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        for (int i = 0; i < 5; i++) {
            NumberPicker p = new NumberPicker(context);
            p.setMinValue(ranges[i][0]);
            p.setMaxValue(ranges[i][1]);
            // Calendar months run 0–11, so the month column shows the value plus 1.
            p.setValue(calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            final int field = i;
            p.setOnValueChangedListener((picker, oldVal, newVal) -> onValueChanged(field, newVal));
            addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = p;
        }
        updateDayRange();
    }

    private void onValueChanged(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 first so a month or year change cannot roll over; otherwise 31
        // January moved to February would land in early March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Converts the month column back to 0-based. The day is then restored: the day column uses
        // its picked value, and other columns clamp the old day, so 31 with April chosen becomes
        // 30.
        calendar.set(FIELDS[field], field == 1 ? value - 1 : value);
        // 换年/月时日期不越过该月最后一天
        calendar.set(Calendar.DAY_OF_MONTH, field == 2 ? value : Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        updateDayRange();
        if (listener != null) listener.onDateTimeChanged(this, calendar.getTimeInMillis());
    }

    private void updateDayRange() {
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the day column in step with the month, for example 28 or 29 in February.
        pickers[2].setMaxValue(max);
        pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setDisplayType(int[] types) {
        for (int i = 0; i < 5; i++) {
            boolean show = false;
            // A column is shown if its index appears in types. Duplicates have no extra effect,
            // and numbers outside 0–4 match no column.
            for (int t : types) show |= t == i;
            pickers[i].setVisibility(show ? VISIBLE : GONE);
        }
    }

    /** 当前显示的时间(毫秒) */
    public long getMillisecond() {
        return calendar.getTimeInMillis();
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }
}
