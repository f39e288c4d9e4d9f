/*
 * Shows a two-button confirm dialog whose message travels in the fragment arguments, while
 * Builder.build hands over the click listener as a plain field. Both buttons notify the listener,
 * if any, with the arguments Bundle and then dismiss. Subclasses change the layout through
 * getDialogView, or add work by overriding the protected click methods and calling super. A
 * Builder subclass picks the concrete dialog through getCurrentDialog.
 */
package cn.solmenix.im.ui.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import cn.solmenix.im.R;

/**
 * 通用确认对话框: 显示提示内容, 取消/确定按钮回调 OnDialogButtonClickListener 后关闭。
 * 通过 Builder 创建; 子类可重写 getDialogView / onCreateView 定制内容。
 */
public class CommonDialog extends DialogFragment {
    private static final String PARAMS_CONTENT = "params_content";
    private OnDialogButtonClickListener listener;

    public interface OnDialogButtonClickListener {
        void onPositiveClick(View v, Bundle bundle);

        void onNegativeClick(View v, Bundle bundle);
    }

    protected View getDialogView() {
        return View.inflate(getContext(), R.layout.dialog_common_confirm, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getDialogView();
        TextView content = view.findViewById(R.id.dialog_tv_content);
        // With no arguments or no message, the layout's own text stays in place.
        String msg = getArguments() == null ? null : getArguments().getString(PARAMS_CONTENT);
        if (msg != null) {
            // 文案可能带 html 标签(如 *_html_format 字符串)
            content.setText(msg.contains("<") ? Html.fromHtml(msg) : msg);
        }
        // Method references route the clicks to subclasses that override onPositiveClick or
        // onNegativeClick.
        view.findViewById(R.id.dialog_btn_positive).setOnClickListener(this::onPositiveClick);
        view.findViewById(R.id.dialog_btn_negative).setOnClickListener(this::onNegativeClick);
        return view;
    }

    protected void onPositiveClick(View v) {
        if (listener != null) {
            listener.onPositiveClick(v, getArguments());
        }
        dismiss();
    }

    protected void onNegativeClick(View v) {
        if (listener != null) {
            listener.onNegativeClick(v, getArguments());
        }
        dismiss();
    }

    public static class Builder {
        private final Bundle params = new Bundle();
        private OnDialogButtonClickListener listener;

        public Builder setContentMessage(String content) {
            params.putString(PARAMS_CONTENT, content);
            return this;
        }

        public Builder setDialogButtonClickListener(OnDialogButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        //子类设置一些定制配置
        protected CommonDialog getCurrentDialog() {
            return new CommonDialog();
        }

        public CommonDialog build() {
            CommonDialog dialog = getCurrentDialog();
            // The Builder's own Bundle becomes the arguments, so the listener receives the same
            // Bundle that holds the content key.
            dialog.setArguments(params);
            dialog.listener = listener;
            return dialog;
        }
    }
}
