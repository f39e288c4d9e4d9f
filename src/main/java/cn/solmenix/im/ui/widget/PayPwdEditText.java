/*
 * PIN box made of a row of cells with a transparent, cursorless edit text stacked over it. Typing
 * goes into the edit text, its watcher puts a dot in each filled cell, and when the text reaches
 * the cell count the finish listener gets the digits. initStyle rebuilds the cells and the length
 * limit together, so the cell count and the maximum input always match.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 密码格子输入框: 一排方格显示已输入位数(圆点), 输满后回调 OnTextFinishListener
 */
public class PayPwdEditText extends RelativeLayout {
    private final EditText editText;
    private final LinearLayout boxes;
    /**
     * Replaced by each initStyle call; the watcher reads whichever array is current.
     */
    private TextView[] cells = new TextView[0];
    private OnTextFinishListener onTextFinishListener;

    public interface OnTextFinishListener {
        void onFinish(String str);
    }

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        boxes = new LinearLayout(context);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (int i = 0; i < cells.length; i++) {
                    cells[i].setText(i < s.length() ? "●" : "");
                }
                // The length filter keeps input at or below the cell count, so this fires each
                // time the last cell fills. A zero-length style fires it with an empty string on
                // the reset in initStyle, if a listener is set.
                if (s.length() == cells.length && onTextFinishListener != null) {
                    onTextFinishListener.onFinish(s.toString());
                }
            }
        });
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the box row, so the edit text lies on top and receives the taps and keyboard
        // focus over the whole area.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(2, Color.LTGRAY);
        // Default style: six cells, a 2px light gray frame, light gray dividers and black 20sp
        // dots. These are color values, unlike the resource ids the public overload takes.
        initStyle(bg, 6, 0.33f, Color.LTGRAY, Color.BLACK, 20);
    }

    /**
     * @param bgdrawable      外框背景
     * @param pwdlength       密码位数
     * @param splilinewidth   分隔线宽度(dp)
     * @param splilinecolor   分隔线颜色资源
     * @param pwdcolor        圆点颜色资源
     * @param pwdsize         圆点大小(sp)
     */
    public void initStyle(int bgdrawable, int pwdlength, float splilinewidth, int splilinecolor, int pwdcolor, int pwdsize) {
        // Resolves the drawable and color resource ids, then delegates.
        initStyle(ContextCompat.getDrawable(getContext(), bgdrawable), pwdlength, splilinewidth,
                ContextCompat.getColor(getContext(), splilinecolor), ContextCompat.getColor(getContext(), pwdcolor), pwdsize);
    }

    private void initStyle(android.graphics.drawable.Drawable bg, int length, float lineWidth, int lineColor, int pwdColor, int pwdSize) {
        boxes.removeAllViews();
        boxes.setBackground(bg);
        cells = new TextView[length];
        // Divider width in pixels, at least 1. For example, 0.33dp at density 3 is 0.99, which
        // truncates to 0 and is raised to 1.
        int line = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, lineWidth, getResources().getDisplayMetrics()));
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(lineColor);
                // Dividers go only between cells, so length cells get length - 1 dividers; the
                // cells share the width equally by weight.
                boxes.addView(divider, new LinearLayout.LayoutParams(line, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(pwdColor);
            cell.setTextSize(pwdSize);
            boxes.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            cells[i] = cell;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        // Clearing triggers the watcher against the new cell array, leaving every cell empty.
        editText.setText("");
    }

    public void setOnTextFinishListener(OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
    }

    public void clearText() {
        editText.setText("");
    }

    /** 获取焦点并弹出键盘 */
    public void setFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
