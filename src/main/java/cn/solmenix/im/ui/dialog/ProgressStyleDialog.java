/*
 * Centered XPopup loading view that inflates progress_style_dialog. When it is built with a
 * non-empty title, that text replaces the default text in tv_loading_text.
 */
package cn.solmenix.im.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solmenix.im.R;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;

public class ProgressStyleDialog extends CenterPopupView {

    Context activity;
    String title;

    public ProgressStyleDialog(@NonNull Context context) {
        super(context);
        this.activity = context;
    }

    public ProgressStyleDialog(@NonNull Context context, String title) {
        super(context);
        this.activity = context;
        this.title = title;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        TextView tv_loading_text = findViewById(R.id.tv_loading_text);
        // A null or empty title keeps the text defined in the layout.
        if (title != null && !title.equals("")) {
            tv_loading_text.setText(title);
        }
    }

    /**
     * These overrides return the superclass values unchanged.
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
        return R.layout.progress_style_dialog;
    }
}
