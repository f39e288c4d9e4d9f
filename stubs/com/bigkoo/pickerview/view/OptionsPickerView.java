// Stand-in for the Android-PickerView library: up to three linked option wheels; submit reports the chosen indexes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    public OnOptionsSelectChangeListener changeListener;
    private List<T> l1;
    private List<List<T>> l2;
    private List<List<List<T>>> l3;
    private final NumberPicker p1, p2, p3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
        p1 = addWheel();
        p2 = addWheel();
        p3 = addWheel();
        NumberPicker.OnValueChangeListener change = (p, o, n) -> {
            fill();
            if (changeListener != null) changeListener.onOptionsSelectChanged(p1.getValue(), p2.getValue(), p3.getValue());
        };
        p1.setOnValueChangedListener(change);
        p2.setOnValueChangedListener(change);
        p3.setOnValueChangedListener(change);
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        l1 = options1;
        l2 = options2;
        l3 = options3;
        fill();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        p1.setValue(option1);
        fill();
        p2.setValue(option2);
        fill();
        p3.setValue(option3);
    }

    private void fill() {
        values(p1, names(l1));
        int a = p1.getValue();
        List<T> second = l2 != null && a < l2.size() ? l2.get(a) : null;
        values(p2, names(second));
        p2.setVisibility(l2 == null ? android.view.View.GONE : android.view.View.VISIBLE);
        int b = p2.getValue();
        List<T> third = l3 != null && a < l3.size() && b < l3.get(a).size() ? l3.get(a).get(b) : null;
        values(p3, names(third));
        p3.setVisibility(l3 == null ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    /**
     * Labels come from String.valueOf only; the library shows getPickerViewText() for items
     * implementing its IPickerViewData and toString() for others.
     */
    private String[] names(List<T> items) {
        if (items == null) return new String[0];
        String[] s = new String[items.size()];
        for (int i = 0; i < s.length; i++) s[i] = String.valueOf(items.get(i));
        return s;
    }

    @Override
    protected void onSubmit(TextView v) {
        if (listener != null) listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), v);
    }
}
