/*
 * Bottom popup wrapping a date-time picker that reports the chosen moment to a Datelistener as a
 * "yyyy-MM-dd HH:mm:ss" string. Tapping confirm runs one validation pass over the picker's current
 * value. When state is 2, the value is treated as an end time and must fall strictly after the
 * start string given to the constructor. Only a passing value reaches the listener, together with
 * state, and closes the popup; otherwise a toast is shown and the picker stays open.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.interfaces.Datelistener;
import cn.solmenix.im.utils.ToastUtils;

import com.loper7.date_time_picker.DateTimePicker;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDialog extends BottomPopupView {
    private DateTimePicker dateTimePicker;
    private TextView tv_send_back;
    private TextView tv_send_success;
    private Context mContext;
    private Datelistener datelistener;
    /**
     * Passed back to the listener along with the time; the value 2 also turns on the check against
     * mytv_start.
     */
    private int state;
    /**
     * Start time text, read only when state is 2. It must use the same pattern as the formatter,
     * or parsing fails.
     */
    private String mytv_start;

    public DateDialog(@NonNull Context mContext, Datelistener datelistener,int state,String mytv_start) {
        super(mContext);
        this.mContext = mContext;
        this.datelistener = datelistener;
        this.state=state;
        this.mytv_start=mytv_start;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        dateTimePicker = (com.loper7.date_time_picker.DateTimePicker) findViewById(R.id.dateTimePicker);
        tv_send_back = (TextView) findViewById(R.id.tv_send_back);
        tv_send_success = (TextView) findViewById(R.id.tv_send_success);
        initClick();
    }

    private void initClick() {
        tv_send_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date();
            }
        });
        tv_send_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void Date() {
        // Builds a change listener and calls it once, right away, with the picker's current
        // millisecond value. The check therefore runs on each confirm tap, not on every picker
        // scroll.
        new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker picker, long datetime) {
                //返回是否有错误 0正确 1错误 2其他
                int i = 0;
//                将时间戳转换成时间
                Date date = new Date(datetime);
                // 创建 SimpleDateFormat 对象并指定格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // 将 Date 转换为字符串
                String myTime = sdf.format(date);
                // Formatting drops milliseconds, so the comparison works to the second. A start
                // and an end within the same second count as equal and give code 2.
                if(state==2){
                    try {
                        Date timestart = sdf.parse(mytv_start);
                        Date timeend = sdf.parse(myTime);
                        if(timestart.before(timeend)){
                            i=0;
                        }else if(timestart.after(timeend)){
                            ToastUtils.showToast("结束限时不能早于开始限时");
                            i=1;
                        }else {
                            ToastUtils.showToast("两个时间不能相同");
                            i=2;
                        }
                    } catch (ParseException e) {
                        // A start string in another format makes parse throw, and the exception is
                        // rethrown unchecked out of the click handler.
                        throw new RuntimeException(e);
                    }
                }
                // For any state other than 2, i stays 0, so the time is reported whenever a
                // listener is set. A null listener means the popup neither reports nor closes.
                if(i==0&&datelistener!=null){
                    datelistener.onTextClick(myTime,state);

                    dismiss();
                }

            }
        }.onDateTimeChanged(dateTimePicker, dateTimePicker.getMillisecond());
    }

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

    @Override
    protected int getImplLayoutId() {
        return R.layout.popwindow_date;
    }
}
