// Stand-in for the Android-PickerView library: builder of the date picker (look-and-feel setters are accepted and ignored).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private boolean[] type = {true, true, true, false, false, false};
    private String titleText = "", submitText = "确定", cancelText = "取消";
    private boolean outSideCancelable = true;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    /**
     * Labels are dropped here; the library shows them beside the wheels.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

    public TimePickerBuilder setTitleText(String s) {
        titleText = s;
        return this;
    }

    public TimePickerBuilder setSubmitText(String s) {
        submitText = s;
        return this;
    }

    public TimePickerBuilder setCancelText(String s) {
        cancelText = s;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean b) {
        outSideCancelable = b;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean v) { return this; }
    /**
     * Ignored; the library lets the wheels wrap around.
     */
    public TimePickerBuilder isCyclic(boolean v) { return this; }
    /**
     * Ignored: the picker is always a Dialog here, unlike the library's default.
     */
    public TimePickerBuilder isDialog(boolean v) { return this; }
    public TimePickerBuilder setBgColor(int v) { return this; }
    public TimePickerBuilder setCancelColor(int v) { return this; }
    public TimePickerBuilder setContentTextSize(int v) { return this; }
    public TimePickerBuilder setDividerColor(int v) { return this; }
    public TimePickerBuilder setSubmitColor(int v) { return this; }
    public TimePickerBuilder setTextColorCenter(int v) { return this; }
    public TimePickerBuilder setTextColorOut(int v) { return this; }
    public TimePickerBuilder setTitleBgColor(int v) { return this; }
    public TimePickerBuilder setTitleColor(int v) { return this; }
    public TimePickerBuilder setTitleSize(int v) { return this; }

    public TimePickerView build() {
        TimePickerView v = new TimePickerView(context, listener, type);
        v.titleText = titleText;
        v.submitText = submitText;
        v.cancelText = cancelText;
        v.outSideCancelable = outSideCancelable;
        return v;
    }
}
