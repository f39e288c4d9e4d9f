/*
 * Wraps PayPwdEditText in a centered dialog. The title and finish listener are buffered in fields
 * until onCreate builds the views, and every show resets the input.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.widget.PayPwdEditText;

/**
 * 支付密码对话框: 输满 6 位密码后回调 OnTextFinishListener
 */
public class PayDialog extends BaseDialog {
    /**
     * Public but null until the first show, because onCreate is where it is looked up.
     */
    public PayPwdEditText payPwdEditText;
    private TextView tvTitle;
    private CharSequence title;
    private PayPwdEditText.OnTextFinishListener onTextFinishListener;

    public PayDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_password);
        tvTitle = findViewById(R.id.tv_pay_title);
        if (title != null) tvTitle.setText(title);
        findViewById(R.id.iv_pay_close).setOnClickListener(v -> dismiss());
        payPwdEditText = findViewById(R.id.pay_pwd_edit);
        // Applies a listener that was given before creation; a later setOnTextFinishListener call
        // reaches the field directly.
        payPwdEditText.setOnTextFinishListener(onTextFinishListener);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so payPwdEditText exists by the next line.
        // Clearing and then focusing means each showing starts with an empty input.
        super.show();
        payPwdEditText.clearText();
        payPwdEditText.setFocus();
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (tvTitle != null) tvTitle.setText(title);
    }

    public void setOnTextFinishListener(PayPwdEditText.OnTextFinishListener listener) {
        this.onTextFinishListener = listener;
        if (payPwdEditText != null) payPwdEditText.setOnTextFinishListener(listener);
    }
}
