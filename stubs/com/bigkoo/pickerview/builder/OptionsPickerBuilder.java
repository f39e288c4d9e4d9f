// Stand-in for the Android-PickerView library: builder of the options picker (look-and-feel setters are accepted and ignored).
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * Collects the picker's texts, listeners and starting indexes and hands them to a new
 * OptionsPickerView in build(); the colour, size and wheel-behaviour setters keep nothing, while
 * the library applies them.
 */
public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private OnOptionsSelectChangeListener changeListener;
    private String titleText = "", submitText = "确定", cancelText = "取消";
    private boolean outSideCancelable = true;
    private int o1, o2, o3;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener l) {
        changeListener = l;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        o1 = option1;
        o2 = option2;
        o3 = option3;
        return this;
    }

    /**
     * Ignored here, whereas the library makes the named wheels wrap around.
     */
    public OptionsPickerBuilder setCyclic(boolean c1, boolean c2, boolean c3) { return this; }

    public OptionsPickerBuilder setTitleText(String s) {
        titleText = s;
        return this;
    }

    public OptionsPickerBuilder setSubmitText(String s) {
        submitText = s;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String s) {
        cancelText = s;
        return this;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean b) {
        outSideCancelable = b;
        return this;
    }

    /**
     * Ignored: this stub always shows a Dialog, while the library adds the picker to the
     * activity's window unless this is true.
     */
    public OptionsPickerBuilder isDialog(boolean v) { return this; }
    public OptionsPickerBuilder isRestoreItem(boolean v) { return this; }
    public OptionsPickerBuilder setBgColor(int v) { return this; }
    public OptionsPickerBuilder setCancelColor(int v) { return this; }
    public OptionsPickerBuilder setContentTextSize(int v) { return this; }
    public OptionsPickerBuilder setDividerColor(int v) { return this; }
    public OptionsPickerBuilder setLineSpacingMultiplier(float v) { return this; }
    public OptionsPickerBuilder setSubCalSize(int v) { return this; }
    public OptionsPickerBuilder setSubmitColor(int v) { return this; }
    public OptionsPickerBuilder setTextColorCenter(int v) { return this; }
    public OptionsPickerBuilder setTextColorOut(int v) { return this; }
    public OptionsPickerBuilder setTitleBgColor(int v) { return this; }
    public OptionsPickerBuilder setTitleSize(int v) { return this; }
    public OptionsPickerBuilder setTitleColor(int v) { return this; }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> v = new OptionsPickerView<>(context, listener);
        v.titleText = titleText;
        v.submitText = submitText;
        v.cancelText = cancelText;
        v.outSideCancelable = outSideCancelable;
        v.changeListener = changeListener;
        v.setPicker(null);
        v.setSelectOptions(o1, o2, o3);
        return v;
    }
}
