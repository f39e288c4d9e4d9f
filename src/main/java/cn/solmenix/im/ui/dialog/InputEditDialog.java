/*
 * Bottom-anchored input dialog. The hint and listener may be set before or after the window is
 * created. Pressing send passes the trimmed text to the listener, clears the field and dismisses.
 */
package cn.solmenix.im.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 底部评论输入框: 点发送按钮把输入内容交给 OnTextSendListener 并关闭
 */
public class InputEditDialog extends Dialog {
    private final String buttonText;
    private EditText etInput;
    /**
     * Kept so that a hint set before onCreate is applied once etInput exists; after that, setHint
     * updates the field directly.
     */
    private String hint;
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputEditDialog(Context context, int theme, String buttonText) {
        super(context, theme);
        this.buttonText = buttonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_edit);
        etInput = findViewById(R.id.et_input_message);
        TextView send = findViewById(R.id.tv_input_send);
        send.setText(buttonText);
        if (hint != null) etInput.setHint(hint);
        send.setOnClickListener(v -> {
            // The trimmed text is delivered even when empty, e.g. "  hi " arrives as "hi" and "
            // " arrives as "".
            String msg = etInput.getText().toString().trim();
            if (mOnTextSendListener != null) mOnTextSendListener.onTextSend(msg);
            // Clearing before dismiss means the next show of the same instance starts with an
            // empty field.
            etInput.setText("");
            dismiss();
        });
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Opens the soft keyboard together with the dialog.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
        if (etInput != null) etInput.setHint(hint);
    }

    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.mOnTextSendListener = listener;
    }
}
