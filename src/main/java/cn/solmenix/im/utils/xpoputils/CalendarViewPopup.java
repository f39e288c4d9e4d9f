/*
 * Shows a bottom sheet holding a date-range calendar with cancel and confirm buttons. The
 * calendar's selection callback only caches the start and end dates in two fields. Confirm passes
 * the cached pair to the listener given to the constructor and then closes the sheet. Cancel
 * closes it without calling the listener.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.cleandview.CalendarList;
import cn.solmenix.im.ui.interfaces.CalendartListener;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

public class CalendarViewPopup extends BottomPopupView {
    private CalendartListener chooseListener;            //监听事件
    private Context context;
    /**
     * Both stay null until the calendar reports a selection, so confirming first hands the
     * listener two nulls.
     */
    private String startDateContent,endDateContent;

    public CalendarViewPopup(Context context, CalendartListener chooseListener) {
        super(context);
        this.context=context;
        this.chooseListener=chooseListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.calendar_popup;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        TextView cancel = findViewById(R.id.tv_cancel_date);
        TextView confirm = findViewById(R.id.tv_confirm_date);

        // Cancel only dismisses, so the listener never learns the popup was abandoned.
        cancel.setOnClickListener(v -> dismiss());

        CalendarList calendarList = findViewById(R.id.calendarList);
        // Each selection overwrites the cached pair, so the listener receives only the last range
        // chosen before confirm.
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String startDate, String endDate) {
                startDateContent=startDate;
                endDateContent=endDate;
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the popup is still attached.
                chooseListener.onItemClick(startDateContent,endDateContent);
                dismiss();
            }
        });


    }

    //设置限制的最大宽度
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
