/*
 * TextView that forwards each text change, as a String, to an optional OnTextChangeListener after
 * the base class has handled it.
 */
package cn.solmenix.im.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 文字变化时回调 OnTextChangeListener 的 TextView
 */
public class MyTextView extends AppCompatTextView {
    private OnTextChangeListener onTextChangeListener;

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is null until setOnTextChangeListener is called, including while the super
        // constructor sets the initial text, so this check is required.
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChanged(text.toString());
        }
    }
}
