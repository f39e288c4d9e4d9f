/*
 * Edit text that shows a clear icon on its right whenever it holds text and empties itself when
 * that icon is tapped. A text watcher keeps the icon in step with the content, and the touch
 * handler hit-tests the icon area; it can also play a short horizontal shake.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框: 有内容时右侧显示清除图标, 点击清空; 可抖动提示
 */
public class ClearWriteEditText extends AppCompatEditText {
    private final Drawable clearDrawable;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 18dp square, e.g. 54px at density 3. Explicit bounds are needed because
        // setCompoundDrawables draws with the bounds exactly as set.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Text given in XML is applied by the super constructor before the watcher exists, so the
        // icon state is set once here.
        updateClearIcon();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged; only the right slot is
        // switched.
        setCompoundDrawables(d[0], d[1], length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an up event whose x lies between the right edge of the text area and the right
        // padding counts as a tap on the icon. Clearing the text then fires the watcher, which
        // removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void addCommonTextChangedListener(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    /** 左右抖动提示输入有误 */
    public void setShakeAnimation() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        // Five cycles over 1000 ms make the view swing up to 10px right and back five times.
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
