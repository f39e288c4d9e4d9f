/*
 * Shows a vertical list of twelve month grids, starting with the current month, and lets the user
 * pick a date range by tapping days. Each tap goes to onDayClick, which updates the shared start
 * and end fields and then rebinds every month. onBindViewHolder then recolors the two chosen ends
 * and the days between them. Once an end is set, the listener from setOnDateSelected receives both
 * dates as yyyy-MM-dd strings.
 */
package cn.solmenix.im.cleandview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期区间选择: 从本月起按月列出日历, 先点开始日期再点结束日期(早于开始则重新作为开始),
 * 选好区间后回调 OnDateSelected(开始, 结束), 日期格式 yyyy-MM-dd
 */
public class CalendarList extends RecyclerView {
    /**
     * Number of months listed; position p shows the current month plus p months.
     */
    private static final int MONTHS = 12;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Every day shown is cloned from this anchor, which the constructor sets to day 1. Each day
     * Calendar therefore keeps the same time of day, so two taps on the same date compare equal.
     */
    private final Calendar firstMonth = Calendar.getInstance();
    /**
     * start stays null until the first tap, and end stays null until a second day that is not
     * earlier than start is tapped.
     */
    private Calendar start, end;
    private OnDateSelected onDateSelected;

    public interface OnDateSelected {
        void selected(String startDate, String endDate);
    }

    public CalendarList(Context context) {
        this(context, null);
    }

    public CalendarList(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MonthAdapter());
    }

    public void setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
    }

    /**
     * A tap starts a new range when nothing is chosen, when a full range already exists, or when
     * the day is earlier than start; otherwise it closes the range. Tapping start again gives a
     * one-day range. Example: tap the 5th, then the 3rd, and the 3rd becomes start; tap the 10th
     * and the listener gets 3rd to 10th; tap the 12th and it becomes the new start.
     */
    private void onDayClick(Calendar day) {
        if (start == null || end != null || day.before(start)) {
            start = day;
            end = null;
        } else {
            end = day;
            if (onDateSelected != null) {
                onDateSelected.selected(format.format(start.getTime()), format.format(end.getTime()));
            }
        }
        // Rebinds all months so the highlights follow the new selection.
        getAdapter().notifyDataSetChanged();
    }

    private class MonthAdapter extends Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout month = new LinearLayout(getContext());
            month.setOrientation(LinearLayout.VERTICAL);
            month.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            month.addView(title);
            GridLayout days = new GridLayout(getContext());
            days.setColumnCount(7);
            month.addView(days, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(month) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LinearLayout month = (LinearLayout) holder.itemView;
            Calendar first = (Calendar) firstMonth.clone();
            first.add(Calendar.MONTH, position);
            ((TextView) month.getChildAt(0)).setText(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月");
            GridLayout days = (GridLayout) month.getChildAt(1);
            days.removeAllViews();
            // Each cell is a seventh of the list width, or 100 px before layout has given the list
            // a width.
            int cell = getWidth() > 0 ? getWidth() / 7 : 100;
            // Leading empty cells put day 1 under its weekday, with Sunday in column 0; a month
            // starting on Wednesday (4) gets 3 blanks.
            int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int count = first.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < blanks + count; i++) {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
                lp.width = cell;
                lp.height = cell * 3 / 4;
                days.addView(tv, lp);
                if (i < blanks) continue;
                final Calendar day = (Calendar) first.clone();
                day.set(Calendar.DAY_OF_MONTH, i - blanks + 1);
                tv.setText(String.valueOf(i - blanks + 1));
                boolean edge = day.equals(start) || day.equals(end);
                boolean inRange = start != null && end != null && day.after(start) && day.before(end);
                tv.setBackgroundColor(edge ? Color.parseColor("#FF6A00") : inRange ? Color.parseColor("#FFE0CC") : Color.TRANSPARENT);
                tv.setTextColor(edge ? Color.WHITE : Color.parseColor("#333333"));
                tv.setOnClickListener(v -> onDayClick(day));
            }
        }

        @Override
        public int getItemCount() {
            return MONTHS;
        }
    }
}
