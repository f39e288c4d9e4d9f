/*
 * A PopupWindow with a title and one text field. The OK button sends the trimmed text to the
 * listener and dismisses; cancel only dismisses.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.solmenix.im.R;

/**
 * 输入卡片弹窗: 标题 + 输入框, 确定时把输入内容交给 OnPositiveListener
 */
public class PopupInputCard extends PopupWindow {
    private final TextView tvTitle;
    private final EditText etContent;
    private OnPositiveListener onPositive;

    public interface OnPositiveListener {
        void onPositiveButtonClick(String str);
    }

    public PopupInputCard(Context context) {
        // The final true makes the popup focusable, which the EditText needs in order to take
        // keyboard input.
        super(View.inflate(context, R.layout.popup_input_card, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        tvTitle = view.findViewById(R.id.tv_input_card_title);
        etContent = view.findViewById(R.id.et_input_card_content);
        view.findViewById(R.id.tv_input_card_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_input_card_ok).setOnClickListener(v -> {
            if (onPositive != null) onPositive.onPositiveButtonClick(etContent.getText().toString().trim());
            dismiss();
        });
        // A background drawable, together with setOutsideTouchable, lets a tap outside close the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        // ADJUST_RESIZE shrinks the layout when the keyboard appears, rather than letting the
        // keyboard cover the popup.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnPositive(OnPositiveListener listener) {
        this.onPositive = listener;
    }

    public void show(View parent, int gravity) {
        // Offsets are 0, so gravity alone places the popup in the parent's window, e.g.
        // Gravity.BOTTOM puts it at the bottom edge.
        showAtLocation(parent, gravity, 0, 0);
    }
}
