/*
 * A horizontal "-", number, "+" control built in code. Each button click moves the quantity by one
 * while it stays between minValue and maxValue, and updates the text. getQuantity reads the
 * current value.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QuantitySelector extends LinearLayout {
    private Button btnDecrease;
    private Button btnIncrease;
    private TextView tvQuantity;
    /**
     * Starts at 1 and is shown when init creates the text view.
     */
    private int quantity = 1;
    private int minValue = 1;
    private int maxValue = Integer.MAX_VALUE;

    public QuantitySelector(Context context) {
        super(context);
        init();
    }

    public QuantitySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors end here, so children are always added in the order: decrease button,
     * number, increase button.
     */
    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        
        // 减号按钮
        btnDecrease = new Button(getContext());
        btnDecrease.setText("-");
        btnDecrease.setOnClickListener(v -> decrease());
        
        // 数量显示
        tvQuantity = new TextView(getContext());
        tvQuantity.setText(String.valueOf(quantity));
        tvQuantity.setGravity(Gravity.CENTER);
        tvQuantity.setPadding(20,0,20,0);
        
        // 加号按钮
        btnIncrease = new Button(getContext());
        btnIncrease.setText("+");
        btnIncrease.setOnClickListener(v -> increase());
        
        // 设置布局
        addView(btnDecrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(tvQuantity, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(btnIncrease, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void decrease() {
        // At or below minValue a click leaves the value and the text unchanged.
        if (quantity > minValue) {
            quantity--;
            tvQuantity.setText(String.valueOf(quantity));
        }
    }

    private void increase() {
        // The strict less-than means quantity++ can never pass maxValue, even at
        // Integer.MAX_VALUE.
        if (quantity < maxValue) {
            quantity++;
            tvQuantity.setText(String.valueOf(quantity));
        }
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Changing a bound does not clamp the current quantity or redraw it; after setMinValue(5) with
     * quantity 1, "-" does nothing and "+" moves to 2.
     */
    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    /**
     * The default of Integer.MAX_VALUE leaves the upper end open until a caller sets a bound.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
