/*
 * Adds no behaviour of its own: it is a PayPwdEditText with the same six-cell default until
 * initStyle is called.
 */
package cn.solmenix.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 青少年模式密码输入框, 与支付密码框相同(位数由 initStyle 指定)
 */
public class YoungerPwdEditText extends PayPwdEditText {
    public YoungerPwdEditText(Context context) {
        super(context);
    }

    public YoungerPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
