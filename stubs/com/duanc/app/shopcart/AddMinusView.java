// Stand-in for the shop-cart AddMinusView: "-" number "+" stepper from 1 up to the inventory; each change is reported.
package com.duanc.app.shopcart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AddMinusView extends LinearLayout {
    public interface onNumListener {
        void onNowNum(int nowNum);
    }

    private final TextView num;
    private int now = 1, inventory = Integer.MAX_VALUE;
    private onNumListener listener;

    public AddMinusView(Context context) {
        this(context, null);
    }

    public AddMinusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        num = new TextView(context);
        addView(button("-", -1));
        addView(num);
        addView(button("+", 1));
        show();
    }

    private TextView button(String text, int step) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setPadding(24, 8, 24, 8);
        b.setOnClickListener(v -> {
            int to = now + step;
            if (to < 1 || to > inventory) return;
            now = to;
            show();
            if (listener != null) listener.onNowNum(now);
        });
        return b;
    }

    private void show() {
        num.setText(String.valueOf(now));
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
        if (now > inventory && inventory >= 1) {
            now = inventory;
            show();
        }
    }

    public void setOnNowNumListener(onNumListener l) {
        listener = l;
    }
}
