/*
 * XPopup centered dialog that shows a title with back and confirm buttons. Each button dismisses
 * the popup and then reports to the callback, with confirm passing the title back as the message.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

import cn.solmenix.im.R;

/**
 * 标题 + 取消 / 确定 的居中弹窗（与 RedeemDelDialog 同一布局）
 */
public class TitleDialog extends CenterPopupView {
    private final String title;
    private final Callback callback;

    public interface Callback {
        void onSuccess(String msg);

        void onError();
    }

    public TitleDialog(Context context, String title, Callback callback) {
        super(context);
        this.title = title;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        // Uses the redeem_del layout, which must contain tv_title, tv_back and tv_success.
        return R.layout.redeem_del;
    }

    @Override
    protected void initPopupContent() {
        // The views are looked up only after the base class has inflated the layout.
        super.initPopupContent();
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_back).setOnClickListener(v -> {
            dismiss();
            callback.onError();
        });
        // onSuccess receives the title text itself, not any user input.
        findViewById(R.id.tv_success).setOnClickListener(v -> {
            dismiss();
            callback.onSuccess(title);
        });
    }
}
