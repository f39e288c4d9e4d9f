/*
 * Centered XPopup dialog with two actions: the transfer image opens DaoSolmeNixBankActivity and
 * closes the popup, and the close icon only closes it. The click handlers are attached in
 * initPopupContent to views from the transfer_popup layout.
 */
package cn.solmenix.im.ui.activity.packet;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.ui.activity.DaoSolmeNixBankActivity;
import cn.solmenix.im.utils.xpoputils.InputEditReportDialog;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Centered popup that offers to open DaoSolmeNixBankActivity. Its layout comes from
 * getImplLayoutId().
 */
public class TransferPopup extends CenterPopupView {
    private InputEditReportDialog inputEditDialog;
    private Context context;

    public TransferPopup( Context context) {
        super(context);
        // The context is kept so the click handler can start DaoSolmeNixBankActivity.
        this.context = context;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // Both ids must exist in transfer_popup; if one is missing, findViewById returns null and
        // the setOnClickListener call throws.
        ImageView transferView = findViewById(R.id.iv_transfer);
        ImageView closePopView = findViewById(R.id.close_pop);
        transferView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved context should be an Activity, since starting an activity from a
                // non-Activity context without FLAG_ACTIVITY_NEW_TASK fails.
                Intent intent = new Intent(context, DaoSolmeNixBankActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        closePopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This override and the next two only delegate, so the library's default size limits and
     * animation apply.
     */
    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.transfer_popup;
    }
}
