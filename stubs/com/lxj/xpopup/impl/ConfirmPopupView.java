// Stand-in for the XPopup library: title, message and cancel / confirm buttons calling the listeners.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirm, OnCancelListener cancel, boolean hideCancel) {
        super(context);
        // Built in code with fixed padding and a white background, where XPopup inflates its own
        // styled confirm layout.
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(0xFFFFFFFF);
        for (CharSequence s : new CharSequence[]{title, content}) {
            if (TextUtils.isEmpty(s)) continue;
            TextView tv = new TextView(context);
            tv.setText(s);
            box.addView(tv);
        }
        LinearLayout row = new LinearLayout(context);
        if (!hideCancel) row.addView(button(context, TextUtils.isEmpty(cancelText) ? "取消" : cancelText, () -> {
            if (cancel != null) cancel.onCancel();
        }));
        row.addView(button(context, TextUtils.isEmpty(confirmText) ? "确定" : confirmText, () -> {
            if (confirm != null) confirm.onConfirm();
        }));
        box.addView(row);
        addView(box);
    }

    private Button button(Context context, CharSequence text, Runnable then) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener((View v) -> {
            dismiss();
            then.run();
        });
        return b;
    }
}
