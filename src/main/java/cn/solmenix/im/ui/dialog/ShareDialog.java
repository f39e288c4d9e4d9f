/*
 * Bottom popup that shows the dialog_share layout; tapping either the re_wechat row or the
 * re_forward row only dismisses it.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;

import com.lxj.xpopup.core.BottomPopupView;

import cn.solmenix.im.R;

/**
 * 分享弹窗(微信 / 转发两项), 调用方未传入分享内容, 点选后关闭
 */
public class ShareDialog extends BottomPopupView {

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initPopupContent() {
        // The parent call comes first so the layout is in place before findViewById.
        super.initPopupContent();
        findViewById(R.id.re_wechat).setOnClickListener(v -> dismiss());
        findViewById(R.id.re_forward).setOnClickListener(v -> dismiss());
    }
}
