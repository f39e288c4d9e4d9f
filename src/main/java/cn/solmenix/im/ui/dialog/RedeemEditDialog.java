/*
 * Bottom popup that asks for a quantity and passes the entered text, together with the status it
 * was opened with, to a RedeemEditListener. Status 2 labels the field as an energy amount and any
 * other status as a stock amount. Only status 1 limits input to digits. The confirm button checks
 * the text before passing it on, while cancel just closes the popup.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.interfaces.RedeemEditListener;
import cn.solmenix.im.ui.view.WeChatMoneyEditText;
import cn.solmenix.im.utils.ToastUtils;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.BottomPopupView;

public class RedeemEditDialog extends BottomPopupView {
    private Context context;
    private WeChatMoneyEditText edit_num;
    private TextView qx;
    private TextView tv_num;
    private TextView success;
    private int status;
    private RedeemEditListener redeemEditListener;

    public RedeemEditDialog(Context context, int status, RedeemEditListener redeemEditListener) {
        super(context);
        this.context = context;
        this.status = status;
        this.redeemEditListener = redeemEditListener;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        edit_num = (WeChatMoneyEditText) findViewById(R.id.edit_num);
        qx = (TextView) findViewById(R.id.qx);
        tv_num = (TextView) findViewById(R.id.tv_num);
        success = (TextView) findViewById(R.id.success);

        tv_num.setText(status == 2 ? "能量数量" : "库存数量");

        if (status == 1) {
            // Other statuses keep the input type the field already has.
            edit_num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        initClick();
    }

    private void initClick() {
        qx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        success.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows a toast and keeps the dialog open.
                if (edit_num.getText().toString().isEmpty()) {
                    ToastUtils.showToast("请先填写数量");
                    return;
                }
                // Counts characters, not value: "1234567" passes, "12345678" is refused, and a
                // decimal point counts as one character.
                if (edit_num.getText().toString().length() > 7) {
                    ToastUtils.showToast("不能超出7位数");
                    return;
                }
                // Without a listener the input is dropped, and the dialog still closes.
                if (redeemEditListener != null) {
                    // The raw text is passed, so any parsing is left to the listener.
                    redeemEditListener.onEdit(status, edit_num.getText().toString());
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.redeem_edit;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
