// Stand-in for the XPopup library: loading popup with a spinner and an optional text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    public LoadingPopupView(Context context, CharSequence title) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(40, 40, 40, 40);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(context));
        if (title != null && title.length() > 0) {
            TextView tv = new TextView(context);
            tv.setText(title);
            tv.setTextColor(0xFFFFFFFF);
            box.addView(tv);
        }
        addView(box);
    }
}
