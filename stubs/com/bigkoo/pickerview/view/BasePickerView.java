// Stand-in for the Android-PickerView library: a bottom Dialog with cancel / title / submit and NumberPicker wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class BasePickerView {
    protected final Context context;
    public String titleText = "", submitText = "确定", cancelText = "取消";
    public boolean outSideCancelable = true;
    protected final LinearLayout wheels;
    private Dialog dialog;

    protected BasePickerView(Context context) {
        this.context = context;
        wheels = new LinearLayout(context);
    }

    protected abstract void onSubmit(TextView v);

    protected NumberPicker addWheel() {
        NumberPicker p = new NumberPicker(context);
        p.setWrapSelectorWheel(false);
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    protected static void values(NumberPicker p, String[] shown) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(Math.max(0, shown.length - 1));
        p.setDisplayedValues(shown.length == 0 ? new String[]{""} : shown);
    }

    /**
     * Every picker here becomes a Dialog pinned to the bottom of the screen, whatever isDialog was
     * given; the library uses a Dialog only in dialog mode and otherwise lays the picker over the
     * activity's own window.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(0xFFFFFFFF);
            content.setId(context.getResources().getIdentifier("content_container", "id", context.getPackageName()));
            LinearLayout bar = new LinearLayout(context);
            TextView cancel = text(cancelText), title = text(titleText), submit = text(submitText);
            title.setGravity(Gravity.CENTER);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(submit);
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                dismiss();
                onSubmit(submit);
            });
            content.addView(bar);
            content.addView(wheels);
            FrameLayout root = new FrameLayout(context);
            root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            dialog.setContentView(root);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    private TextView text(String s) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setPadding(30, 30, 30, 30);
        return t;
    }

    public void show() {
        getDialog().setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
