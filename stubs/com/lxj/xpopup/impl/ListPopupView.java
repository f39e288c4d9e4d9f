// Stand-in for the XPopup library: centre / attach list popup; a tapped row closes it and calls OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ListPopupView extends CenterPopupView {
    public ListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(context);
            tv.setText(title);
            box.addView(tv);
        }
        for (int i = 0; i < data.length; i++) {
            final int pos = i;
            TextView tv = new TextView(context);
            tv.setText(data[i]);
            tv.setPadding(40, 30, 40, 30);
            tv.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onSelect(pos, data[pos]);
            });
            box.addView(tv);
        }
        addView(box);
    }
}
